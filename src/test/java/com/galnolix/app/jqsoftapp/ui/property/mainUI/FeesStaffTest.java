/*
 * Robolectric tests that drive the staff-side fee screens against a StubServer, opening each
 * activity, following the activities it starts and checking both what the screens show and the
 * fields of the requests they send. Every test gets a fresh server from setUp, which logs in a
 * session, stubs the project and building lists and gives the list endpoints that screens load on
 * open an answer, so each test only stubs the paths it checks. Lists and dialogs load
 * asynchronously, so every step waits until the expected row exists and no progress dialog is
 * showing before it reads or taps anything. Popup lists, dialog lookups and the progress check are
 * shared helpers at the end of the class.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import static com.galnolix.app.jqsoftapp.AppRun.child;
import static com.galnolix.app.jqsoftapp.AppRun.click;
import static com.galnolix.app.jqsoftapp.AppRun.confirm;
import static com.galnolix.app.jqsoftapp.AppRun.count;
import static com.galnolix.app.jqsoftapp.AppRun.dialog;
import static com.galnolix.app.jqsoftapp.AppRun.dialogText;
import static com.galnolix.app.jqsoftapp.AppRun.emptyLists;
import static com.galnolix.app.jqsoftapp.AppRun.follow;
import static com.galnolix.app.jqsoftapp.AppRun.ok;
import static com.galnolix.app.jqsoftapp.AppRun.open;
import static com.galnolix.app.jqsoftapp.AppRun.pickDate;
import static com.galnolix.app.jqsoftapp.AppRun.tab;
import static com.galnolix.app.jqsoftapp.AppRun.tap;
import static com.galnolix.app.jqsoftapp.AppRun.text;
import static com.galnolix.app.jqsoftapp.AppRun.type;
import static com.galnolix.app.jqsoftapp.AppRun.waitFor;
import static com.galnolix.app.jqsoftapp.AppRun.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.galnolix.app.jqsoftapp.AppRun;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.customeView.PriceDetailDialog;
import com.galnolix.app.jqsoftapp.ui.property.fragment.DepositBackFeeFragment;
import com.galnolix.app.jqsoftapp.ui.property.fragment.DerateApplyFragment;
import com.galnolix.app.jqsoftapp.ui.property.fragment.FeePayUnlockWFragment;
import com.galnolix.app.jqsoftapp.ui.property.fragment.PayFeeDerateApplyFragment;
import com.galnolix.app.jqsoftapp.ui.property.fragment.RefundFragment;
import com.github.mikephil.charting.charts.BarChart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Predicate;

import stubserver.StubServer;

/** Fees, staff side: payment info, derate and refund audits, fee unlock, deposit totals, fee statistics. */
@RunWith(RobolectricTestRunner.class)
public class FeesStaffTest {

    /**
     * API paths that several tests stub or read back, kept as constants so a stub and the later
     * server.last lookup always name the same path.
     */
    private static final String PROJECTS = "/api/ProjectApp/GetProjectByUserId";
    private static final String BUILDINGS = "/api/BuildingApp/GetBuildingAll";
    private static final String PAYFEE_DERATES = "/api/FeePayApp/GetPayFeeDerateApply";
    private static final String ROOM_DERATES = "/api/RoomDerateApp/GetDerateApply";
    private static final String DERATE_DETAILS = "/api/RoomDerateApp/GetDerateDetails";
    private static final String UNLOCKS = "/api/FeePayApp/GetFeePayUnlockByUserId";

    /**
     * Created fresh in setUp and closed in tearDown, so stubs and recorded requests never carry
     * over from one test to the next.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Stub answers are based on the "stubs/server/data" fixture directory; the tests below add
        // or override single paths on top of it.
        server = AppRun.server("stubs/server/data");
        AppRun.session(server, "物业");
        // Two projects are stubbed, ids 1 and 3; tests that need a single project answer PROJECTS
        // again with only id 3.
        server.answer(PROJECTS, ok("[{\"id\":1,\"name\":\"金桥物业\"},{\"id\":3,\"name\":\"阳光小区\"}]"));
        server.answer(BUILDINGS, ok("[{\"id\":5,\"buildName\":\"1号楼\"}]"));
        // These list endpoints are loaded when the derate and refund screens open; tests that need
        // rows answer the same path again with their own data.
        emptyLists(server, PAYFEE_DERATES, ROOM_DERATES, "/api/BackFeeApp/GetBackFeeDS", "/api/BackFeeApp/GetDepositBackFeeDS");
    }

    @After
    public void tearDown() throws Exception {
        // Closing here runs even when a test fails, so the server from one test cannot answer
        // requests from the next.
        server.close();
    }

    @Test
    public void paymentInfoListsBuildingsWithFeesThenARoomsBillItems() {
        // Two buildings, one with 1234.567 and one with 0; the test later checks that only the
        // first becomes a row.
        server.answer("/api/BuildingApp/GetBuildingFin", ok("[{\"id\":5,\"buildName\":\"1号楼\",\"countMoney\":1234.567},"
                + "{\"id\":6,\"buildName\":\"2号楼\",\"countMoney\":0}]"));
        // As with buildings, room 102 has money 0 and is expected not to appear in the room list.
        server.answer("/api/RoomApp/GetRoomFin", ok("[{\"roomId\":11,\"roomNumber\":\"101\",\"money\":50.5},"
                + "{\"roomId\":12,\"roomNumber\":\"102\",\"money\":0}]"));
        server.answer("/api/RoomApp/GetRoomFinDetail", ok("[{\"name\":\"物业费\",\"money\":\"50.5\"}]"));
        PaymentInfoActivity info = open(PaymentInfoActivity.class);
        // Waiting for the first row alone is not enough: the progress dialog must also be gone, or
        // the total may not be set yet.
        waitFor(() -> child(info, R.id.recycle_payment_info, 0) != null && !progressShowing());
        StubServer.Received fin = server.last("/api/BuildingApp/GetBuildingFin");
        // The request asks for project 3, the second of the two stubbed projects, and carries
        // userId 2; the same values recur in the other tests.
        assertEquals("3", fin.field("proId"));
        assertEquals("2", fin.field("userId"));
        // Only one row although two buildings came back: the building whose countMoney is 0 is not
        // listed.
        assertNull(child(info, R.id.recycle_payment_info, 1));
        // Worked number: countMoney 1234.567 is shown rounded to two decimals as "￥1234.57".
        assertEquals("￥1234.57", text(info, R.id.tv_money_totall));

        child(info, R.id.recycle_payment_info, 0).findViewById(R.id.card_view).performClick();
        ManagerCostDetailActivity cost = follow(info, ManagerCostDetailActivity.class);
        waitFor(() -> child(cost, R.id.recycle_cost_detail, 0) != null && !progressShowing());
        StubServer.Received rooms = server.last("/api/RoomApp/GetRoomFin");
        assertEquals("5", rooms.field("buildId"));
        // The room request reuses the start time of the building request, so the date range chosen
        // on the first screen carries into the room list.
        assertEquals(fin.field("startTime"), rooms.field("startTime"));
        assertEquals("阳光小区", text(cost, R.id.tv_polt));
        // As with buildings, room 102 with money 0 gives no second row.
        assertNull(child(cost, R.id.recycle_cost_detail, 1));
        // 50.5 is shown as "￥50.5", so amounts are not padded to two decimals here.
        assertEquals("￥50.5", text(cost, R.id.tv_money));

        child(cost, R.id.recycle_cost_detail, 0).findViewById(R.id.layout_price).performClick();
        // Tapping a room's price area sends GetRoomFinDetail for that room (roomId 11) and shows a
        // PriceDetailDialog.
        waitFor(() -> server.last("/api/RoomApp/GetRoomFinDetail") != null && !progressShowing());
        assertEquals("11", server.last("/api/RoomApp/GetRoomFinDetail").field("roomId"));
        // Rows of the price dialog live in its window, not in the activity, so they are searched
        // from the dialog's decor view.
        View prices = shown(PriceDetailDialog.class).getWindow().getDecorView();
        waitFor(() -> child(prices, R.id.recycle_content, 0) != null);
        assertEquals("物业费", text(child(prices, R.id.recycle_content, 0), R.id.tv_bill_name));
        assertEquals("￥50.5", text(child(prices, R.id.recycle_content, 0), R.id.tv_bill_num));
    }

    @Test
    public void auditARoomDerateOnThePrepaidTab() {
        server.answer(ROOM_DERATES, ok("[{\"id\":7,\"opMaster\":\"张三\",\"applyTime\":\"2024-05-01\",\"roomInfo\":\"1-101\"}]"));
        server.answer(DERATE_DETAILS, ok("{\"state\":1,\"roomInfo\":\"1-101\",\"startMonth\":\"2024-01\",\"endMonth\":\"2024-03\"}"));
        server.answer("/api/RoomDerateApp/AuditDerate", ok("\"审核成功\""));
        DerateApplyAuditActivity host = open(DerateApplyAuditActivity.class);
        ((TabLayout) host.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        // Room derates are on the second tab, so the tab is selected before its fragment's view is
        // looked up.
        View page = tab(host, DerateApplyFragment.class);
        waitFor(() -> child(page, R.id.recycle_derate, 0) != null && !progressShowing());
        assertEquals("张三", text(child(page, R.id.recycle_derate, 0), R.id.tv_apply_name));
        child(page, R.id.recycle_derate, 0).findViewById(R.id.layout_apply).performClick();

        DerateDetailsActivity detail = follow(host, DerateDetailsActivity.class);
        // The detail loads asynchronously; state 1 from the stub is shown as "待审", and waiting for
        // that text means the detail has arrived.
        waitFor(() -> "待审".equals(text(detail, R.id.tv_state)));
        assertEquals("7", server.last(DERATE_DETAILS).field("id"));
        assertEquals("2024-01~2024-03", text(detail, R.id.tv_time));
        // With no stop data and no recordList in the answer, both the stop section and the record
        // section stay hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_stop).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.layout_recoder).getVisibility());
        click(detail, R.id.btn_audit_submit);
        Dialog audit = ShadowDialog.getLatestDialog();
        // Submitting with an empty opinion only shows the "请输入审核意见" toast; the request is checked
        // later to carry the typed text.
        audit.findViewById(R.id.btn_audit_submit).performClick();
        waitForToast("请输入审核意见");
        ((Spinner) audit.findViewById(R.id.sp_state)).setSelection(1);
        ((EditText) audit.findViewById(R.id.et_audit)).setText("面积有误");
        // Gives the wait a condition that already holds before the submit tap, letting the test
        // pass through waitFor once after editing the dialog.
        waitFor(() -> true);
        audit.findViewById(R.id.btn_audit_submit).performClick();
        // The success message returned by AuditDerate is shown in a dialog; confirm() closes it
        // and the detail finishes with result code 121.
        waitFor(() -> dialogText().contains("审核成功"));
        StubServer.Received sent = server.last("/api/RoomDerateApp/AuditDerate");
        assertEquals("7", sent.field("id"));
        assertEquals("2", sent.field("userId"));
        assertEquals("面积有误", sent.field("idea"));
        assertEquals("0", sent.field("shState"));
        confirm();
        // 121 is the result code the detail screen sets after a successful audit, which a host can
        // check to reload its list.
        assertEquals(121, shadowOf(detail).getResultCode());
    }

    @Test
    public void aStoppedDerateOpenedFromTheHistoryIsReadOnly() {
        server.answer("/api/RoomDerateApp/GetDerateAll", ok("[{\"id\":9,\"state\":\"终止\",\"roomInfo\":\"1-102\"}]"));
        // State 5 with stop fields and one audit record: the stopped case, which the detail shows
        // read-only.
        server.answer(DERATE_DETAILS, ok("{\"state\":5,\"stopOpMaster\":\"李四\",\"stopRemark\":\"已退租\","
                + "\"recordList\":[{\"stepName\":\"财务审核\",\"shName\":\"王五\",\"shState\":\"通过\"}]}"));
        DerateApplyAuditActivity host = open(DerateApplyAuditActivity.class);
        // The right-hand title text opens a menu; the history screen is reached by tapping its
        // entry.
        click(host, R.id.tv_right);
        tap("预交减免历史");
        DerateAllActivity all = follow(host, DerateAllActivity.class);
        waitFor(() -> child(all, R.id.recycle_derate_all, 0) != null && !progressShowing());
        child(all, R.id.recycle_derate_all, 0).findViewById(R.id.layout_apply).performClick();

        DerateDetailsActivity detail = follow(all, DerateDetailsActivity.class);
        // State 5 from the stub is shown as "终止".
        waitFor(() -> "终止".equals(text(detail, R.id.tv_state)));
        assertEquals("9", server.last(DERATE_DETAILS).field("id"));
        assertEquals("李四", text(detail, R.id.tv_stop_master));
        assertEquals("已退租", text(detail, R.id.tv_stop_remark));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_stop).getVisibility());
        // A non-empty recordList fills the record list, unlike the pending case where the record
        // section is hidden.
        waitFor(() -> child(detail, R.id.recycle_recoder, 0) != null);
        // The button bar is hidden for a stopped derate, so no audit can be started from the
        // history.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_btn).getVisibility());
    }

    @Test
    public void aSixteenthCharacterTypedAtTheStartOfTheDerateHistorySearchIsCut() {
        server.answer("/api/RoomDerateApp/GetDerateAll", ok("[]"));
        DerateAllActivity all = open(DerateAllActivity.class);
        EditText search = all.findViewById(R.id.et_room_rearch);
        // Exactly 15 characters, the most the field accepts, with the cursor then moved to the
        // front.
        search.setText("123456789012345");
        search.setSelection(0);
        // A 16th character inserted at position 0 is rejected: the text goes back to the original
        // 15 characters, a toast reports the limit, and the cursor stays at 0.
        search.getText().insert(0, "0");
        waitForToast("只能输入15个字");
        assertEquals("123456789012345", search.getText().toString());
        assertEquals(0, search.getSelectionStart());
    }

    @Test
    public void auditAPendingArrearsDerateAndViewAnAuditedOnesReceivables() {
        // Two arrears derates: id 8 pending and id 9 valid; payFee gives them room infos "1-108"
        // and "1-109".
        server.answer(PAYFEE_DERATES, ok("[" + payFee(8, "待审") + "," + payFee(9, "有效") + "]"));
        server.answer("/api/FeePayApp/AuditPayFeeDerate", ok("\"审核完成\""));
        DerateApplyAuditActivity host = open(DerateApplyAuditActivity.class);
        View page = tab(host, PayFeeDerateApplyFragment.class);
        // Waits for the second row so both the pending and the valid row exist before either is
        // tapped.
        waitFor(() -> child(page, R.id.recycle_derate, 1) != null && !progressShowing());
        child(page, R.id.recycle_derate, 0).findViewById(R.id.layout_apply).performClick();
        // Tapping a pending row opens a menu; its audit entry opens the audit dialog instead of a
        // new activity.
        tap("减免审核");
        // Ticking the "no" box makes the audit a rejection, sent as shState "0".
        dialog().findViewById(R.id.id_cb_select_no).performClick();
        ((EditText) dialog().findViewById(R.id.txt_idea)).setText("证明不足");
        dialog().findViewById(R.id.btn_selectPositive).performClick();
        waitFor(() -> dialogText().contains("审核完成"));
        StubServer.Received sent = server.last("/api/FeePayApp/AuditPayFeeDerate");
        // The id goes out in a field named "ids", unlike the other audit requests, which use "id".
        assertEquals("8", sent.field("ids"));
        assertEquals("2", sent.field("userId"));
        assertEquals("证明不足", sent.field("idea"));
        assertEquals("0", sent.field("shState"));
        // Counts list loads before confirming, so the wait below can check that closing the result
        // dialog reloads the list exactly once.
        long loads = count(server, PAYFEE_DERATES);
        confirm();
        waitFor(() -> count(server, PAYFEE_DERATES) == loads + 1 && !progressShowing());

        // Stubbed only now because they are needed just for the valid row's detail screen.
        server.answer("/api/FeePayApp/GetReceivableByRdaId", ok("[{\"mailName\":\"物业费\",\"month\":\"2024-03\","
                + "\"countPay\":\"100\",\"countFee\":\"300\",\"derateFee\":\"20\"}]"));
        server.answer("/api/FeePayApp/GetPayFeeDerateAuditRecord", ok("[{\"stepName\":\"财务审核\",\"shName\":\"李四\"}]"));
        child(page, R.id.recycle_derate, 1).findViewById(R.id.layout_apply).performClick();
        PayFeeDerateApplyDetailsActivity detail = follow(host, PayFeeDerateApplyDetailsActivity.class);
        // The state is read without waiting, so the detail screen shows it from the tapped row
        // before any request returns.
        assertEquals("有效", text(detail, R.id.tv_state));
        // Receivables and audit records are two separate requests, both for row 9; the wait needs
        // a first row in each list.
        waitFor(() -> child(detail, R.id.recycle_Receivable, 0) != null && child(detail, R.id.recycle_AuditRecord, 0) != null);
        assertEquals("9", server.last("/api/FeePayApp/GetReceivableByRdaId").field("id"));
        assertEquals("9", server.last("/api/FeePayApp/GetPayFeeDerateAuditRecord").field("id"));
        // The item name is shown with the prefix "费用项目: ".
        assertEquals("费用项目: 物业费", text(child(detail, R.id.recycle_Receivable, 0), R.id.tv_mailName));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_AuditRecord).getVisibility());
        child(detail, R.id.recycle_Receivable, 0).findViewById(R.id.card_view).performClick();
        // Tapping a receivable opens a dialog showing its derate amount, 20 from the stub.
        assertEquals("20", text(dialog(), R.id.tv_derateFee));
    }

    @Test
    public void auditAnOrdinaryRefundShowingItsFeeSections() {
        server.answer("/api/BackFeeApp/GetBackFeeDS", ok("[{\"id\":4,\"name\":\"李四\",\"roomInfo\":\"2-202\"}]"));
        // State 2 with one zqlList entry and every other list empty, so only the zql section
        // should be visible.
        server.answer("/api/BackFeeApp/GetBackFeeDetail", ok("{\"state\":2,\"name\":\"李四\",\"backMoney\":\"300\","
                + "\"zqlList\":[{\"month\":\"2024-03\",\"fyxm\":\"物业费\",\"ytje\":\"300\"}],\"ycxList\":[],\"clycxList\":[],"
                + "\"wxList\":[],\"yjList\":[],\"yjzblList\":[],\"auditList\":[]}"));
        server.answer("/api/BackFeeApp/AuditBackFee", ok("\"审核成功\""));
        BackFeeActivity host = open(BackFeeActivity.class);
        View page = tab(host, RefundFragment.class);
        waitFor(() -> child(page, R.id.recycle_refund, 0) != null && !progressShowing());
        child(page, R.id.recycle_refund, 0).findViewById(R.id.card_view).performClick();

        RefundDetailsActivity detail = follow(host, RefundDetailsActivity.class);
        // State 2 is shown as "审核中"; waiting on that text means the detail has loaded.
        waitFor(() -> "审核中".equals(text(detail, R.id.tv_state)));
        assertEquals("4", server.last("/api/BackFeeApp/GetBackFeeDetail").field("id"));
        assertEquals("300", text(detail, R.id.tv_backMoney));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_zql).getVisibility());
        // An empty wxList hides its section; the zql section is visible because its list has one
        // entry.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_wx).getVisibility());
        // On a refund detail, the right-hand title text opens the audit dialog directly.
        click(detail, R.id.tv_right);
        ((EditText) dialog().findViewById(R.id.txt_idea)).setText("同意");
        dialog().findViewById(R.id.btn_selectPositive).performClick();
        waitFor(() -> dialogText().contains("审核成功"));
        StubServer.Received sent = server.last("/api/BackFeeApp/AuditBackFee");
        assertEquals("4", sent.field("id"));
        assertEquals("2", sent.field("userId"));
        assertEquals("同意", sent.field("idea"));
        // The reject box is not ticked here, so the audit goes out as an approval, shState "1".
        assertEquals("1", sent.field("shState"));
        confirm();
        assertEquals(121, shadowOf(detail).getResultCode());
    }

    @Test
    public void auditAPendingDepositRefundAndViewAnAuditedOnesRecord() {
        // Two deposit refunds, id 3 pending with an amount and id 4 valid; no detail endpoint is
        // stubbed, so the amount shown comes from the list row.
        server.answer("/api/BackFeeApp/GetDepositBackFeeDS", ok("[{\"id\":3,\"name\":\"王五\",\"state\":\"待审\",\"backMoney\":\"1000\"},"
                + "{\"id\":4,\"name\":\"赵六\",\"state\":\"有效\"}]"));
        server.answer("/api/BackFeeApp/AuditDepositBackFee", ok("\"审核成功\""));
        server.answer("/api/BackFeeApp/GetDepositBackFeeAuditRecord", ok("[{\"stepName\":\"财务审核\",\"shName\":\"李四\"}]"));
        BackFeeActivity host = open(BackFeeActivity.class);
        ((TabLayout) host.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        // Deposit refunds are on the second tab of the same host as ordinary refunds.
        View page = tab(host, DepositBackFeeFragment.class);
        waitFor(() -> child(page, R.id.recycle_DepositBackFee, 1) != null && !progressShowing());
        child(page, R.id.recycle_DepositBackFee, 0).findViewById(R.id.card_view).performClick();

        DepositBackFeeDetailsActivity pending = follow(host, DepositBackFeeDetailsActivity.class);
        assertEquals("1000", text(pending, R.id.tv_backMoney));
        // A pending deposit refund hides the audit-record section.
        assertEquals(View.GONE, pending.findViewById(R.id.layout_audit).getVisibility());
        click(pending, R.id.tv_right);
        dialog().findViewById(R.id.id_cb_select_no).performClick();
        // No opinion is typed; unlike the unlock and derate audits, this dialog accepts the
        // rejection without one.
        dialog().findViewById(R.id.btn_selectPositive).performClick();
        waitFor(() -> dialogText().contains("审核成功"));
        assertEquals("3", server.last("/api/BackFeeApp/AuditDepositBackFee").field("id"));
        assertEquals("0", server.last("/api/BackFeeApp/AuditDepositBackFee").field("shState"));
        confirm();
        // Same result code 121 as the other audit screens after confirming the success dialog.
        assertEquals(121, shadowOf(pending).getResultCode());

        // The list is still the same fragment view, so its second row can be tapped after the
        // first detail has finished.
        child(page, R.id.recycle_DepositBackFee, 1).findViewById(R.id.card_view).performClick();
        DepositBackFeeDetailsActivity audited = follow(host, DepositBackFeeDetailsActivity.class);
        // For the audited row the audit-record section is shown and filled from
        // GetDepositBackFeeAuditRecord for id 4.
        assertEquals(View.VISIBLE, audited.findViewById(R.id.layout_audit).getVisibility());
        waitFor(() -> child(audited, R.id.recycle_audit, 0) != null);
        assertEquals("4", server.last("/api/BackFeeApp/GetDepositBackFeeAuditRecord").field("id"));
        // The right-hand text is empty for an audited refund, so no audit action is offered.
        assertEquals("", text(audited, R.id.tv_right));
    }

    @Test
    public void aPastedDepositRefundSearchIsCutToFifteenCharacters() {
        BackFeeActivity host = open(BackFeeActivity.class);
        ((TabLayout) host.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        EditText search = tab(host, DepositBackFeeFragment.class).findViewById(R.id.et_room_rearch);
        // A 17-character paste into an empty field is cut to its first 15 characters, with the
        // same toast as typed input.
        search.getText().insert(0, "12345678901234567");
        waitForToast("只能输入15个字");
        assertEquals("123456789012345", search.getText().toString());
    }

    @Test
    public void auditAFeeUnlockRequestNeedsAnOpinion() {
        server.answer(UNLOCKS, ok("[{\"id\":57,\"roomInfo\":\"1-101\",\"reason\":\"补缴\",\"unlockMonth\":\"2024-03\","
                + "\"state\":\"待审\",\"opMaster\":\"张三\"}]"));
        server.answer("/api/FeePayApp/FeePayUnlock", ok("\"解锁成功\""));
        FeePayUnlockActivity host = open(FeePayUnlockActivity.class);
        View page = tab(host, FeePayUnlockWFragment.class);
        waitFor(() -> child(page, R.id.recycle_w, 0) != null && !progressShowing());
        // The pending tab loads unlock requests with state "0"; any recorded request is checked,
        // since the screen may send others to the same path.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals(UNLOCKS) && "0".equals(r.field("state"))));
        child(page, R.id.recycle_w, 0).findViewById(R.id.layout_unlock).performClick();

        FeedPayNotLockActivity unlock = follow(host, FeedPayNotLockActivity.class);
        assertEquals("补缴", text(unlock, R.id.tv_season));
        assertEquals("2024-03", text(unlock, R.id.tv_unlock_month));
        // Submitting without an opinion only shows a toast; the assertion below checks that
        // nothing was sent.
        click(unlock, R.id.btn_idea_submit);
        waitForToast("请输入审核意见");
        assertNull(server.last("/api/FeePayApp/FeePayUnlock"));
        type(unlock, R.id.et_idea, "同意解锁");
        click(unlock, R.id.btn_idea_submit);
        waitFor(() -> dialogText().contains("解锁成功"));
        StubServer.Received sent = server.last("/api/FeePayApp/FeePayUnlock");
        assertEquals("57", sent.field("id"));
        assertEquals("同意解锁", sent.field("idea"));
        // An unlock submitted with an opinion goes out as an approval, shState "1", with the row
        // id 57.
        assertEquals("1", sent.field("shState"));
        confirm();
        // This screen finishes with result code 20, not the 121 used by the audit detail screens.
        assertEquals(20, shadowOf(unlock).getResultCode());
    }

    @Test
    public void noPendingUnlocksShowsTheNoDataBackground() {
        server.answer(UNLOCKS, ok("[]"));
        FeePayUnlockActivity host = open(FeePayUnlockActivity.class);
        View page = tab(host, FeePayUnlockWFragment.class);
        waitFor(() -> server.last(UNLOCKS) != null && !progressShowing());
        // An empty answer hides the list view, leaving the no-data background; the wait allows for
        // the hide to happen after the load.
        waitFor(() -> page.findViewById(R.id.recycle_w).getVisibility() == View.GONE);
    }

    @Test
    public void depositTotalsByProjectBuildingAndRoom() {
        // A single project, id 3, so the building and room screens have only that project to use.
        server.answer(PROJECTS, ok("[{\"id\":3,\"name\":\"阳光小区\"}]"));
        // Shared JSON fields so the project, building and room rows all carry the same totals.
        String totals = "\"haveMoney\":\"1000\",\"backMoney\":\"200\","
                + "\"itemFeeList\":[{\"mailName\":\"装修押金\",\"money_sk\":\"1000\",\"money_tk\":\"200\"}]";
        server.answer("/api/FeePayApp/GetCountDepositForProject", ok("[{\"proName\":\"阳光小区\"," + totals + "}]"));
        server.answer("/api/FeePayApp/GetCountDepositForBuild", ok("[{\"buildName\":\"1号楼\"," + totals + "}]"));
        server.answer("/api/FeePayApp/GetCountDepositForRoom", ok("[{\"roomNumber\":\"101\"," + totals + "}]"));
        DepositManagerActivity menu = open(DepositManagerActivity.class);
        click(menu, R.id.layout_project);
        DepositForProjectActivity project = follow(menu, DepositForProjectActivity.class);
        waitFor(() -> child(project, R.id.recycle_Deposit, 0) != null && !progressShowing());
        assertEquals("2", server.last("/api/FeePayApp/GetCountDepositForProject").field("userId"));
        // The list row shows the received amount with the prefix "已收 : ".
        assertEquals("已收 : 1000", text(child(project, R.id.recycle_Deposit, 0), R.id.tv_haveMoney));
        type(project, R.id.et_search, "阳光");
        // Typing in the search box sends a new project request with the typed text as proName.
        waitFor(() -> "阳光".equals(server.last("/api/FeePayApp/GetCountDepositForProject").field("proName")) && !progressShowing());
        child(project, R.id.recycle_Deposit, 0).findViewById(R.id.card_view).performClick();
        DepositForProjectDetailsActivity details = follow(project, DepositForProjectDetailsActivity.class);
        assertEquals("阳光小区", text(details, R.id.tv_project));
        waitFor(() -> child(details, R.id.recycle_Deposit_details, 0) != null);
        // The same 1000 appears on the details screen with a different prefix, "收款 : ".
        assertEquals("收款 : 1000", text(child(details, R.id.recycle_Deposit_details, 0), R.id.tv_haveMoney));

        // The menu activity stays usable after the project screens, so the next entries start from
        // it again.
        click(menu, R.id.layout_building);
        DepositForBuildActivity build = follow(menu, DepositForBuildActivity.class);
        waitFor(() -> child(build, R.id.recycle_Deposit, 0) != null && !progressShowing());
        // Building totals are requested for project 3, the only stubbed project.
        assertEquals("3", server.last("/api/FeePayApp/GetCountDepositForBuild").field("projectId"));

        click(menu, R.id.layout_room);
        DepositForRoomActivity room = follow(menu, DepositForRoomActivity.class);
        waitFor(() -> child(room, R.id.recycle_Deposit, 0) != null && !progressShowing());
        // The room screen first loads buildings for project 3, then room totals for building 5,
        // the only stubbed building.
        assertEquals("3", server.last(BUILDINGS).field("proId"));
        assertEquals("5", server.last("/api/FeePayApp/GetCountDepositForRoom").field("buildId"));
        assertEquals("101", text(child(room, R.id.recycle_Deposit, 0), R.id.tv_roomName));
    }

    @Test
    public void aNewStartDateReloadsTheBuildingDeposits() {
        server.answer(PROJECTS, ok("[{\"id\":3,\"name\":\"阳光小区\"}]"));
        String build = "/api/FeePayApp/GetCountDepositForBuild";
        server.answer(build, ok("[]"));
        DepositForBuildActivity deposits = open(DepositForBuildActivity.class);
        // The first load must have finished before the date is changed, so the reload checked
        // below is not the initial one.
        waitFor(() -> server.last(build) != null && !progressShowing());
        click(deposits, R.id.iv_date_start);
        pickDate(2024, 5, 6);
        // Worked example: year 2024, month 5, day 6 are shown without zero padding as "2024-5-6".
        assertEquals("2024-5-6", text(deposits, R.id.tv_time_start));
        // The new start date triggers a reload that sends the same unpadded text as startTime.
        waitFor(() -> "2024-5-6".equals(server.last(build).field("startTime")) && !progressShowing());
        assertEquals("3", server.last(build).field("projectId"));
    }

    @Test
    public void feeStatisticsChartTheItemsAndFollowTheChosenProjectAndBuilding() {
        String count = "/api/PropertyDecisionApp/GetPropertyFeePayCount";
        server.answer(count, ok("[{\"season\":\"2024-01\",\"total\":800}]"));
        server.answer("/api/PropertyDecisionApp/GetPropertyFeePaySolItems", ok("[{\"season\":\"物业费\",\"total\":1200}]"));
        server.answer("/api/RoomApp/GetRoomAll", ok("[]"));
        PropertyFeePayActivity stats = open(PropertyFeePayActivity.class);
        BarChart bars = stats.findViewById(R.id.chart_bar);
        waitFor(() -> bars.getData() != null && server.last(PROJECTS) != null && !progressShowing());
        // Before any project is picked, the count request goes out with an empty projectId.
        assertEquals("", server.last(count).field("projectId"));
        assertEquals(text(stats, R.id.tv_time_start), server.last(count).field("startMonth"));
        // The default start month ends in "-01", and the count request sends that same text as
        // startMonth.
        assertTrue(text(stats, R.id.tv_time_start).endsWith("-01"));
        // Drawing the chart once into an offscreen bitmap lays out its bars before the tap; the
        // bitmap uses the chart's own size.
        bars.draw(new Canvas(Bitmap.createBitmap(bars.getWidth(), bars.getHeight(), Bitmap.Config.ARGB_8888)));
        float x = bars.getWidth() / 2f;
        float y = bars.getHeight() / 2f;
        // A down and up event at the same point, 10 ms apart, form a tap at the middle of the
        // chart.
        bars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        bars.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // The tap shows a toast with the item from GetPropertyFeePaySolItems; total 1200 is
        // printed as a float, "1200.0".
        assertEquals("实收费用明细\n费用项目：物业费\n 实收费用：1200.0", ShadowToast.getTextOfLatestToast());

        pickFromList(stats, R.id.et_plot);
        // Picking the first project reloads the counts with projectId 3 and loads that project's
        // buildings.
        waitFor(() -> "3".equals(server.last(count).field("projectId")) && server.last(BUILDINGS) != null);
        assertEquals("阳光小区", text(stats, R.id.et_plot));
        pickFromList(stats, R.id.et_bluding);
        waitFor(() -> "5".equals(server.last(count).field("buildId")));
        // Choosing a building adds buildId 5 while keeping projectId 3 in the count request.
        assertEquals("3", server.last(count).field("projectId"));
    }

    @Test
    public void switchingTheProjectDropsTheChosenBuildingFromTheFeeStatistics() {
        String stat = "/api/PropertyDecisionApp/GetPropertyFeePayCount";
        server.answer(stat, ok("[{\"season\":\"2024-01\",\"total\":800}]"));
        server.answer("/api/PropertyDecisionApp/GetPropertyFeePaySolItems", ok("[{\"season\":\"物业费\",\"total\":1200}]"));
        server.answer("/api/RoomApp/GetRoomAll", ok("[]"));
        PropertyFeePayActivity stats = open(PropertyFeePayActivity.class);
        waitFor(() -> server.last(PROJECTS) != null && !progressShowing());
        pickFromList(stats, R.id.et_plot);
        waitFor(() -> server.last(BUILDINGS) != null && !progressShowing());
        pickFromList(stats, R.id.et_bluding);
        waitFor(() -> "5".equals(server.last(stat).field("buildId")) && !progressShowing());

        // The count request total before the project is picked again, so the wait can match
        // exactly one reload.
        long loads = count(server, stat);
        pickFromList(stats, R.id.et_plot);
        waitFor(() -> count(server, stat) == loads + 1);
        assertEquals("3", server.last(stat).field("projectId"));
        // Picking a project again sends the reload with an empty buildId and clears the building
        // field, even though the same project was chosen.
        assertEquals("", server.last(stat).field("buildId"));
        assertEquals("", text(stats, R.id.et_bluding));
    }

    /** Opens the view's list popup (ListPopupWindow) until its list has loaded, and taps the first entry. */
    private static void pickFromList(Activity activity, int view) {
        // One-element array so the lambda below can hand the found ListView back to this method.
        ListView[] list = new ListView[1];
        // The click is repeated inside the wait: the popup's list may still be empty while its
        // data loads, and each round reads the latest popup again.
        waitFor(() -> {
            click(activity, view);
            View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            list[0] = (ListView) find(content, v -> v instanceof ListView);
            return list[0].getCount() > 0;
        });
        // Taps position 0 with no row view and id 0, then runs the main looper so the screen
        // handles the pick before the caller checks anything.
        list[0].performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that tests the root before its children and returns the first match, or
     * null when no view matches.
     */
    private static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        // The instanceof check is in the loop condition, so a view that is not a ViewGroup ends
        // the loop at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String payFee(int id, String state) {
        // Builds one arrears-derate row; roomInfo is "1-10" followed by the id, for example id 8
        // gives "1-108".
        return "{\"id\":" + id + ",\"state\":\"" + state + "\",\"roomInfo\":\"1-10" + id + "\",\"customerName\":\"张三\"}";
    }

    /**
     * Returns the first shown dialog of the given class, so when several are shown the earliest
     * matching one wins; fails the test with the class name if none matches.
     */
    private static Dialog shown(Class<? extends Dialog> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                return dialog;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Whether a screen's progress dialog (DialogUtils) is up. */
    private static boolean progressShowing() {
        // A dialog counts only while it is still showing and its pb_progress view is visible;
        // shown dialogs without that view are ignored.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.pb_progress) != null
                    && dialog.findViewById(R.id.pb_progress).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }
}
