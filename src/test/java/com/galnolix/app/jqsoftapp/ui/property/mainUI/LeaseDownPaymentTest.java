/*
 * Drives the lease down-payment screens under Robolectric against a StubServer. setUp answers the
 * calls every screen makes: a one-entry word book, the server time, a detail for payment 9, a
 * non-intention flag and an empty dynamic form. openList builds the list from the given rows.
 * fromMenu and fromPopup reach the screens behind a row's menu or the registration popup, and pick
 * returns a picker result to a form. Each test then checks the posted fields and the dialog text.
 * Every screen that loads a detail gets the same record, whichever row was used.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import static com.galnolix.app.jqsoftapp.AppRun.child;
import static com.galnolix.app.jqsoftapp.AppRun.click;
import static com.galnolix.app.jqsoftapp.AppRun.dialog;
import static com.galnolix.app.jqsoftapp.AppRun.dialogText;
import static com.galnolix.app.jqsoftapp.AppRun.follow;
import static com.galnolix.app.jqsoftapp.AppRun.ok;
import static com.galnolix.app.jqsoftapp.AppRun.settle;
import static com.galnolix.app.jqsoftapp.AppRun.sent;
import static com.galnolix.app.jqsoftapp.AppRun.shown;
import static com.galnolix.app.jqsoftapp.AppRun.signOnPad;
import static com.galnolix.app.jqsoftapp.AppRun.tap;
import static com.galnolix.app.jqsoftapp.AppRun.text;
import static com.galnolix.app.jqsoftapp.AppRun.type;
import static com.galnolix.app.jqsoftapp.AppRun.waitFor;
import static com.galnolix.app.jqsoftapp.AppRun.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.AppRun;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.LeaseCompanyEntity;
import com.galnolix.app.jqsoftapp.entity.LeasePersonEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Lease down payments: browse, register, edit, collect, convert intention money, sign, audit refunds. */
@RunWith(RobolectricTestRunner.class)
public class LeaseDownPaymentTest {

    /**
     * Each test answers this list path through openList, with its own rows.
     */
    private static final String LIST = "/api/LeaseApp/GetDownPaymentList";
    private static final String DETAIL = "/api/LeaseApp/GetDownPaymentDetail";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server("stubs/server/data");
        AppRun.session(server, "物业");
        // This single entry serves every dictionary, so each spinner has one choice. Its name 10%
        // is shown as the ratio and sent as penaltyRatio, and its value 2 is the only pay type.
        server.answer("/api/CustomerApp/GetWordBook", ok("[{\"name\":\"10%\",\"value\":2}]"));
        // Only the date part of this time fills the fee date fields.
        server.answer("/api/LoginApp/GetSystemTime", ok("\"2024-05-06 09:30:00\""));
        // The default detail is for a non-intention customer. The conversion tests swap in
        // detail(1).
        server.answer(DETAIL, detail(0));
        server.answer("/api/LeaseApp/GetIsIntention", ok("{\"isIntention\":0}"));
        server.answer("/api/LeaseApp/GetDownPaymentDynamicUI", ok("[]"));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void browseFilterAndViewAVoidedPaymentsDetails() {
        DownPaymentActivity list = openList(row(9, "张三", "已作废"));
        assertEquals("状态: 已作废", ((TextView) listRow(list, 0).findViewById(R.id.tv_state)).getText().toString());
        ((Spinner) list.findViewById(R.id.sp_state)).setSelection(3);
        waitFor(() -> "3".equals(server.last(LIST).field("state")));

        server.answer("/api/LeaseApp/GetDownPaymentCancelInfo",
                ok("{\"zfMaster\":\"李四\",\"zfReason\":\"客户放弃\",\"zfTime\":\"2024-05-02\"}"));
        DownPaymentDetailActivity detail = fromMenu(list, "定金详细", DownPaymentDetailActivity.class);
        waitFor(() -> "客户放弃".equals(text(detail, R.id.tv_zfReason)));
        assertEquals("9", server.last(DETAIL).field("id"));
        assertEquals("张三", text(detail, R.id.tv_name));
        // The detail holds the ratio 0.1, yet the screen shows 10%.
        assertEquals("10%", text(detail, R.id.tv_penaltyRatio));
        assertEquals("9", server.last("/api/LeaseApp/GetDownPaymentCancelInfo").field("id"));
    }

    @Test
    public void anUnsignedPaymentIsDeletedAndAnUnpaidOneVoidedWithAReason() {
        // The two states get different long-press actions. An unsigned payment is deleted, and an
        // unpaid one is voided with a reason.
        DownPaymentActivity list = openList(row(9, "张三", "待签字") + "," + row(10, "王五", "待收款"));
        server.answer("/api/LeaseApp/DeleteDownPayment", ok("\"删除成功\""));
        listRow(list, 0).performLongClick();
        // tap presses the button whose text is 确定 in the dialog now shown.
        tap("确定");
        waitFor(() -> dialogText().contains("删除成功"));
        assertEquals("9", server.last("/api/LeaseApp/DeleteDownPayment").field("id"));

        // A failure with an empty msg. The screen shows its own text that the record can't be
        // voided.
        server.answer("/api/LeaseApp/CancelDownPayment", "{\"success\":false,\"msg\":\"\",\"data\":null}");
        listRow(list, 1).performLongClick();
        ((EditText) dialog().findViewById(R.id.txt_dialog_tip)).setText("客户放弃");
        tap("确定");
        waitFor(() -> dialogText().contains("该意向信息无法作废"));
        StubServer.Received cancel = server.last("/api/LeaseApp/CancelDownPayment");
        assertEquals("10", cancel.field("id"));
        // userId is the signed-in user's id, and zfReason is the text typed into the dialog's
        // field.
        assertEquals("2", cancel.field("userId"));
        assertEquals("客户放弃", cancel.field("zfReason"));
    }

    @Test
    public void registerAPersonWithThePickedCustomerRoomsAndPenalty() {
        // With the intention flag set and one dynamic field of id 7, the form gains a custom text
        // box. That box is sent as a_7.
        server.answer("/api/LeaseApp/GetIsIntention", ok("{\"isIntention\":1}"));
        server.answer("/api/LeaseApp/GetDownPaymentDynamicUI",
                ok("[{\"id\":7,\"name\":\"经营范围\",\"textType\":\"文本框\",\"storeName\":\"\"}]"));
        server.answer("/api/LeaseApp/RegisterDownPayment", ok("\"登记成功\""));
        RegisterDownPaymentPersonActivity reg = fromPopup(openList(row(9, "张三", "有效")), "个人登记",
                RegisterDownPaymentPersonActivity.class);
        // With nothing picked, the customer check comes first.
        click(reg, R.id.btn_apply);
        waitForToast("请选择登记客户");

        LeasePersonEntity.DataEntity person = JSON.parseObject(
                "{\"id\":5,\"name\":\"赵六\",\"phone\":\"13900000000\",\"cardId\":\"110101\"}", LeasePersonEntity.DataEntity.class);
        // The person picker answers with request code 102. The entity travels under the key
        // "parma", next to type 1.
        pick(reg, R.id.iv_add, SelectPersonActivity.class, 102, new Intent().putExtra("parma", person).putExtra("type", "1"));
        assertEquals("个人客户", text(reg, R.id.tv_typeName));
        pickRooms(reg);
        // The room sizes are summed: 30.5 plus 20 gives 50.5.
        assertEquals("50.5", text(reg, R.id.et_leaseSize));
        LinearLayout custom = reg.findViewById(R.id.layout_custome);
        ((EditText) ((ViewGroup) ((ViewGroup) custom.getChildAt(0)).getChildAt(0)).getChildAt(1)).setText("餐饮");

        ((Spinner) reg.findViewById(R.id.sp_penaltyCondition)).setSelection(1);
        type(reg, R.id.et_reserveDays, "30");
        type(reg, R.id.et_downPayment, "5000");
        waitFor(() -> "500.0".equals(text(reg, R.id.et_penaltyMoney)));
        click(reg, R.id.btn_apply);
        waitFor(() -> dialogText().contains("租赁定金登记成功"));
        StubServer.Received sent = server.last("/api/LeaseApp/RegisterDownPayment");
        assertEquals("5", sent.field("merchantsId"));
        assertEquals("1", sent.field("type"));
        // The room ids pass through unchanged, trailing comma included.
        assertEquals("12,15,", sent.field("reserveRoomIds"));
        assertEquals("30", sent.field("reserveDays"));
        assertEquals("5000", sent.field("downPayment"));
        assertEquals("10%", sent.field("penaltyRatio"));
        assertEquals("500.0", sent.field("penaltyMoney"));
        assertEquals("1", sent.field("isIntention"));
        assertEquals("餐饮", sent.field("a_7"));
        tap("确定");
        // The success dialog's 确定 closes the form with result code 101.
        assertEquals(101, shadowOf(reg).getResultCode());
    }

    @Test
    public void aCompanyRegistrationTheServerRefusesShowsItsMessage() {
        // The refusal's own msg is shown as is.
        server.answer("/api/LeaseApp/RegisterDownPayment", "{\"success\":false,\"msg\":\"房间已被预定\",\"data\":null}");
        RegisterDownPaymentCompanyActivity reg = fromPopup(openList(row(9, "张三", "有效")), "企业登记",
                RegisterDownPaymentCompanyActivity.class);
        LeaseCompanyEntity.DataEntity company = JSON.parseObject(
                "{\"id\":8,\"companyName\":\"某公司\",\"phone\":\"010-1\"}", LeaseCompanyEntity.DataEntity.class);
        // The company picker answers with type 2, which RegisterDownPayment posts as the customer
        // type.
        pick(reg, R.id.iv_add, SelectCompanyActivity.class, 102, new Intent().putExtra("parma", company).putExtra("type", "2"));
        assertEquals("某公司", text(reg, R.id.tv_name));
        pickRooms(reg);
        type(reg, R.id.et_reserveDays, "10");
        click(reg, R.id.btn_apply);
        // The deposit is checked after the room and reserve days, so its toast comes only once
        // those are filled.
        waitForToast("请输入定金");
        type(reg, R.id.et_downPayment, "800");
        click(reg, R.id.btn_apply);
        waitFor(() -> dialogText().contains("房间已被预定"));
        assertEquals("2", server.last("/api/LeaseApp/RegisterDownPayment").field("type"));
    }

    @Test
    public void editAnUnsignedPaymentSendsTheChangedDeposit() {
        server.answer("/api/LeaseApp/UpdateDownPayment", ok("\"修改成功\""));
        UpdateDownPaymentPersonActivity edit = fromMenu(openList(row(9, "张三", "待签字")), "修改定金",
                UpdateDownPaymentPersonActivity.class);
        // Waits for the detail to fill the form before it is read and changed.
        settle();
        assertEquals("张三", text(edit, R.id.tv_name));
        // The detail's numeric 5000 is shown as 5000.0.
        assertEquals("5000.0", text(edit, R.id.et_downPayment));
        type(edit, R.id.et_downPayment, "6000");
        click(edit, R.id.btn_apply);
        waitFor(() -> dialogText().contains("租赁定金修改成功"));
        StubServer.Received sent = server.last("/api/LeaseApp/UpdateDownPayment");
        assertEquals("9", sent.field("id"));
        assertEquals("5", sent.field("merchantsId"));
        // Untouched values come from the detail: merchantsId 5 and the single room "12,".
        assertEquals("12,", sent.field("reserveRoomIds"));
        assertEquals("6000", sent.field("downPayment"));
    }

    @Test
    public void collectAPaymentWithTheChosenPayType() {
        PayDownPaymentActivity pay = fromMenu(openList(row(10, "王五", "待收款")), "定金收款",
                PayDownPaymentActivity.class);
        // The amount shown comes from the list row's downPayment.
        assertEquals("￥5000", text(pay, R.id.tv_paidFee));
        // The fee date comes from the server time's date part. The pay-type list fills from the
        // word book.
        waitFor(() -> "2024-05-06".equals(text(pay, R.id.tv_feeDate)) && child(pay, R.id.recycle_payType, 0) != null);
        click(pay, R.id.btn_confirm);
        waitForToast("请选择付款方式");
        server.answer("/api/LeaseApp/PayDownPayment", ok("\"收款成功\""));
        // Ticking the only pay type selects the value 2, sent as payType.
        child(pay, R.id.recycle_payType, 0).findViewById(R.id.id_cb_select_parent).performClick();
        click(pay, R.id.btn_confirm);
        waitFor(() -> dialogText().contains("收款成功"));
        StubServer.Received sent = server.last("/api/LeaseApp/PayDownPayment");
        assertEquals("10", sent.field("downPaymentId"));
        assertEquals("5000", sent.field("paidFee"));
        assertEquals("2", sent.field("payType"));
        assertEquals("2024-05-06", sent.field("feeDate"));
        tap("确定");
        // Collecting a payment returns result code 103.
        assertEquals(103, shadowOf(pay).getResultCode());
    }

    @Test
    public void convertAnIntentionCustomersSingleReceipt() {
        // An intention customer's collect entry first asks whether to convert the intention money
        // into the deposit.
        server.answer(DETAIL, detail(1));
        // A non-empty feeDate_i means one receipt, shown as fields on the screen.
        server.answer("/api/LeaseApp/GetIntentionMoneyByDPId", ok("{\"feeDate_i\":\"2024-04-01\",\"receiptNo_i\":\"R001\","
                + "\"paidFee_i\":\"300\",\"downPaymentMoney\":\"5000\",\"turnFee\":\"300\",\"merchantsId\":\"5\",\"type\":\"1\"}"));
        server.answer("/api/LeaseApp/TurnDownPayment", ok("\"转款成功\""));
        DownPaymentActivity list = openList(row(10, "王五", "待收款"));
        listRow(list, 0).performClick();
        waitFor(() -> shown("定金收款") != null);
        tap("定金收款");
        assertTrue(dialogText().contains("该客户为意向客户，是否将意向订金转为定金？"));
        tap("确定");
        TurnDownPaymentActivity turn = follow(list, TurnDownPaymentActivity.class);
        waitFor(() -> "R001".equals(text(turn, R.id.tv_receiptNo_i)));
        click(turn, R.id.btn_confirm);
        waitFor(() -> dialogText().contains("转款成功"));
        StubServer.Received sent = server.last("/api/LeaseApp/TurnDownPayment");
        assertEquals("R001", sent.field("receiptNo_i"));
        // turnPaidFee takes the record's turnFee, 300.
        assertEquals("300", sent.field("turnPaidFee"));
        assertEquals("10", sent.field("downPaymentId"));
    }

    @Test
    public void severalReceiptsAreSummedAndTheTransferCappedAtTheDownPayment() {
        // An empty feeDate_i sends the screen to GetIntentionPayFeeList for several receipts.
        server.answer("/api/LeaseApp/GetIntentionMoneyByDPId",
                ok("{\"feeDate_i\":\"\",\"merchantsId\":\"5\",\"type\":\"1\",\"downPaymentMoney\":\"500\"}"));
        server.answer("/api/LeaseApp/GetIntentionPayFeeList", ok("[{\"id\":1,\"receiptNo\":\"R1\",\"paidFee\":300},"
                + "{\"id\":2,\"receiptNo\":\"R2\",\"paidFee\":0},{\"id\":3,\"receiptNo\":\"R3\",\"paidFee\":400}]"));
        server.answer("/api/LeaseApp/TurnDownPayment", ok("\"转款成功\""));
        // The screen is built directly. actFlag carries the payment id 10.
        TurnDownPaymentActivity turn = Robolectric.buildActivity(TurnDownPaymentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TurnDownPaymentActivity.class)
                        .putExtra("actFlag", "10").putExtra("paidFee", "500")).setup().get();
        waitFor(() -> child(turn, R.id.recycle_PayFee, 0) != null);
        // Three receipts come back but only two rows appear. The receipt with paidFee 0 is not
        // listed.
        assertEquals(2, ((RecyclerView) turn.findViewById(R.id.recycle_PayFee)).getAdapter().getItemCount());
        click(turn, R.id.cb_all);
        // Ticking all adds 300 and 400 to make 700. The transfer field is capped at the deposit of
        // 500.
        assertEquals("合计 :￥700", text(turn, R.id.shop_allmoney));
        assertEquals("500", text(turn, R.id.et_turnPaidFees));
        click(turn, R.id.btn_submit);
        waitFor(() -> dialogText().contains("转款成功"));
        assertEquals("500", server.last("/api/LeaseApp/TurnDownPayment").field("turnPaidFee"));
        // The ids of the ticked receipts are joined with trailing commas. The zero-fee receipt is
        // left out.
        assertEquals("1,3,", server.last("/api/LeaseApp/TurnDownPayment").field("ipfIdStr"));
    }

    @Test
    public void theOwnerSignsTheAgreementWhilePartyBHasSigned() {
        // Signing needs storage and camera permissions before the pad can save its image.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        server.answer("/api/LeaseApp/GetDownPaymentFileName", ok("\"agreement9.docx\""));
        // The owner side reads as unsigned, while party B has a signature file. The B button
        // therefore reads as signed.
        server.answer("/api/LeaseApp/GetDownPaymentJFQZ", ok("\"未签\""));
        server.answer("/api/LeaseApp/GetDownPaymentYFQZ", ok("\"b9.png\""));
        server.answer("/api/LeaseApp/DownPaymentJFQZ", ok("\"甲方签字成功\""));
        DownPaymentFileActivity file = fromMenu(openList(row(9, "张三", "有效")), "定金协议", DownPaymentFileActivity.class);
        settle();
        assertEquals("agreement9.docx", text(file, R.id.tv_name));
        assertEquals("乙方已签字", text(file, R.id.btn_partB_sign));
        click(file, R.id.btn_owner_sign);
        // Pressing the owner's sign button before anything is drawn only toasts.
        waitForToast("甲方未签字");

        click(file, R.id.iv_owner);
        // The owner's picture is drawn and saved, so the next press uploads it.
        signOnPad();
        click(file, R.id.btn_owner_sign);
        waitFor(() -> dialogText().contains("甲方签字成功"));
        StubServer.Received sent = server.last("/api/LeaseApp/DownPaymentJFQZ");
        assertEquals("9", sent.field("id"));
        assertEquals(1, sent.files.size());
        // The upload carries one file, named with the owner signature prefix.
        assertTrue(sent.files.get(0).startsWith("Signature_owner_"));
        assertEquals("甲方已签字", text(file, R.id.btn_owner_sign));
    }

    /** When the signing states could not be read, the signature and sign buttons do nothing. */
    @Test
    public void signingWaitsForTheSigningStates() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        server.answer("/api/LeaseApp/GetDownPaymentFileName", ok("\"agreement9.docx\""));
        // Both signing-state reads fail, so the screen never learns either side's state.
        server.answer("/api/LeaseApp/GetDownPaymentJFQZ", "{\"success\":false,\"msg\":\"\",\"data\":null}");
        server.answer("/api/LeaseApp/GetDownPaymentYFQZ", "{\"success\":false,\"msg\":\"\",\"data\":null}");
        DownPaymentFileActivity file = fromMenu(openList(row(9, "张三", "有效")), "定金协议", DownPaymentFileActivity.class);
        // Waits until both failed reads have come back, so the clicks below meet the final state.
        waitFor(() -> "agreement9.docx".equals(text(file, R.id.tv_name)) && server.last("/api/LeaseApp/GetDownPaymentJFQZ") != null
                && server.last("/api/LeaseApp/GetDownPaymentYFQZ") != null);
        settle();
        click(file, R.id.btn_owner_sign);
        click(file, R.id.iv_owner);
        click(file, R.id.btn_partB_sign);
        click(file, R.id.iv_partB);
        settle();
        // None of the four taps closed the screen or sent a signature.
        assertFalse(file.isFinishing());
        assertNull(server.last("/api/LeaseApp/DownPaymentJFQZ"));
        assertNull(server.last("/api/LeaseApp/DownPaymentYFQZ"));
    }

    @Test
    public void auditAPendingRefundAndViewAnAuditedOnesRecord() {
        // Two refunds are listed. The pending one, 21, offers an audit. The valid one, 22, opens
        // its record.
        server.answer("/api/LeaseApp/GetDownPaymentBackFeeList", ok("[{\"id\":21,\"name\":\"张三\",\"state\":\"待审\"},"
                + "{\"id\":22,\"name\":\"王五\",\"rooms\":\"A101\",\"backMoney\":\"4500\",\"state\":\"有效\"}]"));
        server.answer("/api/LeaseApp/DownPaymentBackFeeAudit", ok("\"审核完成\""));
        DownPaymentBackFeeActivity audit = fromPopup(openList(row(9, "张三", "有效")), "定金退款",
                DownPaymentBackFeeActivity.class);
        waitFor(() -> child(audit, R.id.recycle_backfee, 1) != null);
        // The pending row opens a menu, and its audit entry opens the audit dialog.
        child(audit, R.id.recycle_backfee, 0).performClick();
        tap("定金退款审核");
        // The "no" box sends shState 0, together with the typed opinion.
        dialog().findViewById(R.id.id_cb_select_no).performClick();
        ((EditText) dialog().findViewById(R.id.txt_idea)).setText("违约金有误");
        tap("提交");
        waitFor(() -> dialogText().contains("审核完成"));
        StubServer.Received sent = server.last("/api/LeaseApp/DownPaymentBackFeeAudit");
        assertEquals("21", sent.field("id"));
        assertEquals("0", sent.field("shState"));
        assertEquals("违约金有误", sent.field("idea"));

        server.answer("/api/LeaseApp/GetDownPaymentBackBackFeeAuditRecord",
                ok("[{\"stepName\":\"财务审核\",\"shName\":\"李四\",\"shState\":\"通过\",\"idea\":\"同意\"}]"));
        // The audited row skips the menu and opens the detail screen directly.
        child(audit, R.id.recycle_backfee, 1).performClick();
        DownPaymentBackFeeDetailActivity detail = follow(audit, DownPaymentBackFeeDetailActivity.class);
        assertEquals("4500", text(detail, R.id.tv_backMoney));
        waitFor(() -> child(detail, R.id.recycle_audit, 0) != null);
        // The audit steps are requested with the row's id, 22.
        assertEquals("22", sent(server, "/api/LeaseApp/GetDownPaymentBackFeeDetailList", "id"));
    }

    /** The list as the menu entry 定金客户 opens it, with the given rows and a person's detail. */
    private DownPaymentActivity openList(String rows) {
        // The rows are joined into one array inside a success envelope.
        server.answer(LIST, ok("[" + rows + "]"));
        DownPaymentActivity list = Robolectric.buildActivity(DownPaymentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DownPaymentActivity.class)).setup().get();
        settle();
        return list;
    }

    /** Taps the first row and the given entry of the menu it opens; returns the screen it starts. */
    private <T extends Activity> T fromMenu(DownPaymentActivity list, String entry, Class<T> type) {
        listRow(list, 0).performClick();
        waitFor(() -> shown(entry) != null);
        tap(entry);
        return follow(list, type);
    }

    private <T extends Activity> T fromPopup(DownPaymentActivity list, String entry, Class<T> type) {
        // layout_left opens the popup with the registration and refund entries.
        click(list, R.id.layout_left);
        tap(entry);
        return follow(list, type);
    }

    /** Taps the view, checks that it opened the picker, and hands back the picker's answer. */
    private static void pick(Activity from, int view, Class<?> picker, int code, Intent answer) {
        click(from, view);
        // The started intent is taken here, so a later check sees only newer starts.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(picker.getName(), started.getComponent().getClassName());
        // The request code is passed where the result code goes, so the form must accept 102 or
        // 103 rather than RESULT_OK.
        shadowOf(from).receiveResult(started, code, answer);
        settle();
    }

    /** Two rooms as LeaseRoomListActivity returns them. */
    private void pickRooms(Activity reg) {
        // The room picker answers with code 103. Each extra is a list with a trailing comma, and
        // its items line up by position.
        pick(reg, R.id.iv_add_room, LeaseRoomListActivity.class, 103, new Intent().putExtra("intentionRoomId", "12,15,")
                .putExtra("intentionRoomOldStates", "1,1,").putExtra("intentionRoom", "A101,A102,")
                .putExtra("leaseSize", "30.5,20,"));
        // Picking rooms reloads the dynamic form with the chosen room ids.
        assertEquals("12,15,", server.last("/api/LeaseApp/GetDownPaymentDynamicUI").field("roomIds"));
        assertEquals("A101,A102,", text(reg, R.id.et_reserveRoom));
    }

    private static String row(int id, String name, String state) {
        // Every row is a person customer with a deposit of 5000. Only the id, name and state vary.
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"type\":\"个人客户\",\"phone\":\"139\",\"state\":\""
                + state + "\",\"downPayment\":\"5000\"}";
    }

    private static String detail(int isIntention) {
        // The detail is always payment 9 for customer 5, with one room, 12, of size 30.5. It holds
        // a deposit of 5000, a ratio of 0.1 and a penalty of 500, and only isIntention changes.
        return ok("{\"id\":9,\"type\":1,\"typeName\":\"个人客户\",\"merchantsId\":5,\"name\":\"张三\",\"rooms\":\"A101,\","
                + "\"reserveRoomIds\":\"12,\",\"reserveRoomOldStates\":\"1,\",\"leaseSize\":30.5,\"wordBook_ytlx\":1,"
                + "\"reserveStartTime\":\"2024-05-01 10:00:00\",\"reserveDays\":30,\"reserveEndTime\":\"2024-05-31 10:00:00\","
                + "\"downPayment\":5000,\"penaltyCondition\":1,\"penaltyRatio\":0.1,\"penaltyMoney\":500,"
                + "\"isIntention\":" + isIntention + ",\"dList\":[]}");
    }

    private static View listRow(Activity activity, int index) {
        return child(activity, R.id.recycle_down_payment, index);
    }
}
