/*
 * Drives the owner's payment screens under Robolectric against a stub HTTP server, checking both
 * what each screen shows and which request fields it sends. setUp starts the server, opens an
 * owner session, seeds shared preferences and registers a receiver that collects payment-success
 * broadcasts into paid; tearDown closes the server. Each test first answers the endpoints it needs
 * with canned JSON, then opens a screen and polls with waitFor until rows or dialogs appear,
 * because server results arrive after setup returns. Helpers open screens with room 11's extras,
 * pick pay channels, replay WeChat's callback and the bank page's redirect, and read RecyclerView
 * rows that may not be laid out yet.
 */
package com.galnolix.app.jqsoftapp.ui.owner.pay;

import static com.galnolix.app.jqsoftapp.AppRun.count;
import static com.galnolix.app.jqsoftapp.AppRun.dialogText;
import static com.galnolix.app.jqsoftapp.AppRun.emptyLists;
import static com.galnolix.app.jqsoftapp.AppRun.tab;
import static com.galnolix.app.jqsoftapp.AppRun.text;
import static com.galnolix.app.jqsoftapp.AppRun.texts;
import static com.galnolix.app.jqsoftapp.AppRun.waitFor;
import static com.galnolix.app.jqsoftapp.AppRun.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.AppRun;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.ui.owner.fragment.PayHistoryActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.ChargeDetailActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.DepositReceivableActivity;
import com.galnolix.app.jqsoftapp.ui.pay.GsBankPayActivity;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.apache.commons.codec.binary.Base64;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import stubserver.StubServer;

/** Owner payment: rooms to pay, fees and prepayments, deposits, channels, payment results, history and invoices. */
@RunWith(RobolectricTestRunner.class)
public class OwnerPayTest {

    /**
     * Common prefix of the fee endpoints; tests append the action name both when answering and
     * when reading back requests, so a change here moves every stub at once.
     */
    private static final String FEE = "/api/FeePayApp/";
    /**
     * Outstanding-fees endpoint, read by the normal payment tab and answered with FEES or a
     * failure body.
     */
    private static final String BEFORE = "/api/ReceivableApp/GetBeforeList";
    /**
     * Three fee items, of which the zero-count one is expected to be left off the screen: two rows
     * remain and the total is 120.5 + 30 = 150.5. Only the third item carries a monthList, which
     * is what its detail dialog lists.
     */
    private static final String FEES = "{\"success\":true,\"data\":[{\"itemName\":\"物业费\",\"count\":120.5,\"state\":\"未缴\"},"
            + "{\"itemName\":\"水费\",\"count\":0},{\"itemName\":\"电费\",\"count\":30,\"state\":\"未缴\",\"monthList\":[{\"month\":\"2024-01\",\"money\":\"30\"}]}]}";
    /**
     * Pay channels in order: index 0 opens the bank cashier and index 1 goes to WeChat, the
     * indexes payWith picks by.
     */
    private static final String CHANNELS = "{\"success\":true,\"data\":[{\"channelName\":\"甘肃银行\"},{\"channelName\":\"微信\"}]}";

    /**
     * Created anew for each test in setUp and closed in tearDown, so stubbed answers and recorded
     * requests never leak between tests.
     */
    private StubServer server;
    /**
     * Broadcasts caught by the receiver registered in setUp, in arrival order; tests wait for it
     * to become non-empty and then read the extras of its first entry.
     */
    private final List<Intent> paid = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Backs every endpoint the tests leave unanswered with the files under this directory.
        server = AppRun.server("stubs/server/data");
        // Opens a session for the owner role before any screen starts, so screens that read the
        // session find it in place.
        AppRun.session(server, "业主");
        // Stored under the key "roomName"; the room labels the tests assert read "name---room", so
        // this value has to agree with the customerName extra that open sends.
        new SPUtil(RuntimeEnvironment.getApplication()).put("roomName", "李四");
        // Both prepay item lists answer empty by default, so the fee screens load without failing;
        // prepay tests answer them again with real items.
        emptyLists(server, FEE + "GetSolItemsListByRoomId", FEE + "GetCarSolItemsListByRoomId");
        // Registered on the application context via the local broadcast manager, so it catches the
        // success broadcast that the WeChat and bank result screens send once the owner confirms.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                paid.add(intent);
            }
        }, new IntentFilter("com.galnolix.pay.Success"));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * Room list to payment type: a tapped room card asks which payment to start, and each choice
     * starts a different screen with the same room extras.
     */
    @Test
    public void aRoomOfTheOwnerOpensANormalOrADepositPayment() {
        server.answer("/api/CustomerApp/GetCustomerInfo", "{\"success\":true,\"data\":{\"custormerName\":\"张三\","
                + "\"chList\":[{\"roomId\":11,\"roomFullName\":\"1栋101\",\"yzImgUrl\":\"\"}]}}");
        PayToRoomInfoActivity rooms = Robolectric.buildActivity(PayToRoomInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayToRoomInfoActivity.class)).setup().get();
        waitFor(() -> row(rooms.findViewById(R.id.recycle_room), 0) != null);
        // The customer lookup is expected to carry customerId 1, the id of the session that setUp
        // opened.
        assertEquals("1", server.last("/api/CustomerApp/GetCustomerInfo").field("customerId"));
        assertEquals("张三", text(rooms.findViewById(R.id.tv_customer_name)));
        View room = row(rooms.findViewById(R.id.recycle_room), 0);
        assertEquals("1栋101", text(room.findViewById(R.id.tv_room)));

        room.findViewById(R.id.card_view).performClick();
        Dialog type = ShadowDialog.getLatestDialog();
        assertTrue(dialogText().contains("缴费类型"));
        type.findViewById(R.id.layout_normal_pay).performClick();
        // Picking a type dismisses the dialog before the next screen starts; the second tap below
        // opens a fresh dialog.
        assertFalse(type.isShowing());
        assertRoomExtras(shadowOf(rooms).getNextStartedActivity(), ReceivablePayActivity.class);

        room.findViewById(R.id.card_view).performClick();
        // The layout id is spelled this way in the resources and must stay as written.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_depaosit_pay).performClick();
        assertRoomExtras(shadowOf(rooms).getNextStartedActivity(), DepositReceivableActivity.class);
    }

    /**
     * With nothing checked the pay button only toasts; checking the first row totals 120.5, and
     * the select-all box adds the remaining 30 for 150.5.
     */
    @Test
    public void outstandingFeesAreListedAndTotalledAsTheyAreChecked() {
        server.answer(BEFORE, FEES);
        ReceivablePayActivity pay = open(ReceivablePayActivity.class);
        View fees = tab(pay, ReceivablePayFragment.class);
        RecyclerView list = fees.findViewById(R.id.recycleCost);
        waitFor(() -> row(list, 1) != null);
        assertEquals("11", server.last(BEFORE).field("roomId"));
        assertEquals("李四---1栋101", text(fees.findViewById(R.id.tv_room)));
        // The header total sums every listed fee whether checked or not: 120.5 + 30 = 150.5.
        assertEquals("￥150.5", text(fees.findViewById(R.id.tv_all_money)));
        assertEquals(2, list.getAdapter().getItemCount());

        pay.findViewById(R.id.tv_pay).performClick();
        waitForToast("请选择要缴纳的费用");
        row(list, 0).findViewById(R.id.id_cb_select_parent).performClick();
        // The fragment's own sum and the activity's total bar are separate labels with different
        // separators, so both are checked after one selection.
        assertEquals("合计 :￥120.5", text(fees.findViewById(R.id.tv_addAll)));
        assertEquals("合计：￥120.5", text(pay.findViewById(R.id.tv_total)));
        fees.findViewById(R.id.cb_all).performClick();
        assertEquals("合计：￥150.5", text(pay.findViewById(R.id.tv_total)));

        // The select-all click can rebind the rows, so the second row is fetched again before it
        // is tapped.
        waitFor(() -> row(list, 1) != null);
        row(list, 1).findViewById(R.id.card_view).performClick();
        waitFor(() -> dialogText().contains("电费明细"));

        // A body with success false should raise a dialog saying the operation failed and keep the
        // summary block hidden, so no total shows for a list that never loaded.
        server.answer(BEFORE, "{\"success\":false}");
        View refused = tab(open(ReceivablePayActivity.class), ReceivablePayFragment.class);
        waitFor(() -> showing("操作失败，请稍后重试"));
        assertEquals(View.GONE, refused.findViewById(R.id.layout_all).getVisibility());
    }

    /**
     * Room and parking prepayments each have their own dialog and label, and both amounts feed the
     * activity total: 360 + 300 = 660.
     */
    @Test
    public void prepaidRoomAndParkingFeesAreAddedToTheTotal() {
        server.answer(FEE + "GetSolItemsListByRoomId", "{\"success\":true,\"data\":[{\"value\":5,\"name\":\"物业费\",\"feeType\":\"周期类\"}]}");
        server.answer(FEE + "GetCarSolItemsListByRoomId", "{\"success\":true,\"data\":[{\"value\":8,\"name\":\"停车费\",\"feeType\":\"周期类\"}]}");
        server.answer(FEE + "GetPrepayInfo", "{\"success\":true,\"data\":{\"price\":\"120\",\"startMonth\":\"2024-07\"}}");
        server.answer(FEE + "GetPrepayLimit", "{\"success\":true,\"data\":{\"maxMonth\":\"2025-06\",\"peroidNum\":[\"3\",\"6\"]}}");
        server.answer(FEE + "GetPrepayMoneyAndEndMonth", prepay(360, "物业费", 5, ""));
        server.answer(FEE + "GetCarNumByRoomId", "{\"success\":true,\"data\":[{\"carId\":3,\"carnum\":\"甘A12345\"}]}");
        server.answer(FEE + "GetCarPrepayInfo", "{\"success\":true,\"data\":{\"price\":\"100\",\"startMonth\":\"2024-07\"}}");
        server.answer(FEE + "GetCarPrepayMoneyAndEndMonth", prepay(300, "停车费", 8, ",\"carId\":3,\"carnum\":\"甘A12345\""));
        ReceivablePayActivity pay = open(ReceivablePayActivity.class);
        View prepay = tab(pay, AcceptingCostFragment.class);
        waitFor(() -> row(prepay.findViewById(R.id.recycle_Accepting), 0) != null && row(prepay.findViewById(R.id.recycle_ParkingCost), 0) != null);
        assertEquals("11", server.last(FEE + "GetSolItemsListByRoomId").field("roomId"));

        row(prepay.findViewById(R.id.recycle_Accepting), 0).findViewById(R.id.card_view).performClick();
        Dialog room = ShadowDialog.getLatestDialog();
        // The dialog title shows the amount the server computed, as a double, hence 360.0 where
        // the total bar later shows 360.
        waitFor(() -> "添加预交(￥360.0)".equals(text(room.findViewById(R.id.tv_title))));
        StubServer.Received asked = server.last(FEE + "GetPrepayMoneyAndEndMonth");
        // The first period offered by GetPrepayLimit (3 of 3 and 6) and the start month from
        // GetPrepayInfo are what the calculation request is expected to carry.
        assertEquals("3", asked.field("period"));
        assertEquals("2024-07", asked.field("startMonth"));
        room.findViewById(R.id.tv_confirm).performClick();
        assertFalse(room.isShowing());
        assertEquals("房间预交费用 (￥360.0)", text(prepay.findViewById(R.id.tv_RoomPrice)));
        waitFor(() -> "￥360.0".equals(text(row(prepay.findViewById(R.id.recycle_Accepting), 0).findViewById(R.id.tv_price))));
        assertEquals("合计：￥360", text(pay.findViewById(R.id.tv_total)));

        row(prepay.findViewById(R.id.recycle_ParkingCost), 0).findViewById(R.id.card_view).performClick();
        Dialog car = ShadowDialog.getLatestDialog();
        waitFor(() -> "添加预交(￥300.0)".equals(text(car.findViewById(R.id.tv_title))));
        // The car chosen from GetCarNumByRoomId (carId 3) travels with the parking calculation
        // request.
        assertEquals("3", server.last(FEE + "GetCarPrepayMoneyAndEndMonth").field("carId"));
        car.findViewById(R.id.tv_confirm).performClick();
        assertEquals("停车场费用 (￥300.0)", text(prepay.findViewById(R.id.tv_CarPrice)));
        assertEquals("合计：￥660", text(pay.findViewById(R.id.tv_total)));
    }

    /**
     * Runs under a locale whose decimal separator is a comma and expects 361.5 to still show with
     * a dot, so amount formatting must not follow the default locale.
     */
    @Test
    public void aPeriodPrepaymentWithCentsShowsUnderACommaLocale() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            server.answer(FEE + "GetSolItemsListByRoomId", "{\"success\":true,\"data\":[{\"value\":5,\"name\":\"物业费\",\"feeType\":\"周期类\"}]}");
            server.answer(FEE + "GetPrepayInfo", "{\"success\":true,\"data\":{\"price\":\"120\",\"startMonth\":\"2024-07\"}}");
            server.answer(FEE + "GetPrepayLimit", "{\"success\":true,\"data\":{\"maxMonth\":\"2025-06\",\"peroidNum\":[\"3\"]}}");
            server.answer(FEE + "GetPrepayMoneyAndEndMonth", "{\"success\":true,\"data\":{\"money\":361.5,\"preEndMonth\":\"2024-09\"}}");
            View prepay = tab(open(ReceivablePayActivity.class), AcceptingCostFragment.class);
            waitFor(() -> row(prepay.findViewById(R.id.recycle_Accepting), 0) != null);
            row(prepay.findViewById(R.id.recycle_Accepting), 0).findViewById(R.id.card_view).performClick();
            Dialog room = ShadowDialog.getLatestDialog();
            waitFor(() -> "添加预交(￥361.5)".equals(text(room.findViewById(R.id.tv_title))));
        } finally {
            // The default locale is process-wide, so it is restored in finally even when an
            // assertion fails, keeping later tests on the original locale.
            Locale.setDefault(locale);
        }
    }

    /**
     * A metered item (走表类) takes a typed amount bounded by minMoney 10 and maxMoney 500 from
     * GetPrepayInfo, while a period item (周期类) is refused when its computed end month passes
     * maxMonth.
     */
    @Test
    public void aMeteredPrepaymentKeepsWithinItsLimitsAndAPeriodOneWithinTheLastMonth() {
        server.answer(FEE + "GetSolItemsListByRoomId", "{\"success\":true,\"data\":[{\"value\":6,\"name\":\"电费\",\"feeType\":\"走表类\"},"
                + "{\"value\":5,\"name\":\"物业费\",\"feeType\":\"周期类\"}]}");
        server.answer(FEE + "GetPrepayInfo", "{\"success\":true,\"data\":{\"price\":\"1\",\"minMoney\":\"10\",\"maxMoney\":\"500\"}}");
        server.answer(FEE + "GetPrepayMoneyAndEndMonth", prepay(5, "电费", 6, ""));
        View prepay = tab(open(ReceivablePayActivity.class), AcceptingCostFragment.class);
        RecyclerView items = prepay.findViewById(R.id.recycle_Accepting);
        waitFor(() -> row(items, 1) != null);

        row(items, 0).findViewById(R.id.card_view).performClick();
        Dialog metered = ShadowDialog.getLatestDialog();
        // A metered item relabels the dialog's first field as a minimum amount instead of a start
        // month; the wait confirms that branch was chosen.
        waitFor(() -> "最少预交".equals(text(metered.findViewById(R.id.tv_start_name))));
        metered.findViewById(R.id.tv_confirm).performClick();
        waitForToast("请输入预交金额");
        ((TextView) metered.findViewById(R.id.et_yc_zq)).setText("5");
        // The title follows the typed text directly, before any server calculation.
        assertEquals("添加预交(￥5)", text(metered.findViewById(R.id.tv_title)));
        metered.findViewById(R.id.tv_confirm).performClick();
        // Confirming while the amount is still being calculated only toasts; the button reads 添加
        // once the answer has arrived.
        waitForToast("正在计算预交费用");
        waitFor(() -> "添加".equals(text(metered.findViewById(R.id.tv_confirm))));
        // The metered calculation request is expected to carry 10, the minMoney value, in its
        // startMonth field.
        assertEquals("10", server.last(FEE + "GetPrepayMoneyAndEndMonth").field("startMonth"));
        metered.findViewById(R.id.tv_confirm).performClick();
        // 5 is below minMoney 10, so adding is refused; 600 below is above maxMoney 500 and is
        // refused the same way.
        waitForToast("预交金额不能小于10");
        ((TextView) metered.findViewById(R.id.et_yc_zq)).setText("600");
        waitFor(() -> "添加".equals(text(metered.findViewById(R.id.tv_confirm))));
        metered.findViewById(R.id.tv_confirm).performClick();
        waitForToast("预交金额不能大于500");
        metered.findViewById(R.id.tv_cancel).performClick();

        // New answers for the period item: starting 2025-05 for 3 periods, the server returns an
        // end month of 2025-07, past maxMonth 2025-06.
        server.answer(FEE + "GetPrepayInfo", "{\"success\":true,\"data\":{\"price\":\"120\",\"startMonth\":\"2025-05\"}}");
        server.answer(FEE + "GetPrepayLimit", "{\"success\":true,\"data\":{\"maxMonth\":\"2025-06\",\"peroidNum\":[\"3\"]}}");
        server.answer(FEE + "GetPrepayMoneyAndEndMonth", "{\"success\":true,\"data\":{\"money\":360,\"preEndMonth\":\"2025-07\","
                + "\"preDetailList\":[{\"mailName\":\"物业费\",\"solItemsId\":5,\"feeType\":\"周期类\"}]}}");
        row(items, 1).findViewById(R.id.card_view).performClick();
        Dialog period = ShadowDialog.getLatestDialog();
        waitFor(() -> "添加预交(￥360.0)".equals(text(period.findViewById(R.id.tv_title))));
        period.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> dialogText().contains("预交截止月不能超过预交最大月份"));
        // The refused prepayment leaves the room label without an amount, so nothing was added to
        // the total.
        assertEquals("房间预交费用", text(prepay.findViewById(R.id.tv_RoomPrice)));
    }

    /**
     * Two metered items are added one after the other; their amounts 0.1 and 0.2 must stay apart
     * per item and sum to 0.3 on the label, with no floating-point tail such as
     * 0.30000000000000004.
     */
    @Test
    public void twoMeteredPrepaymentsKeepTheirOwnAmountsInTheTotal() {
        server.answer(FEE + "GetSolItemsListByRoomId", "{\"success\":true,\"data\":[{\"value\":6,\"name\":\"电费\",\"feeType\":\"走表类\"},"
                + "{\"value\":7,\"name\":\"水费\",\"feeType\":\"走表类\"}]}");
        server.answer(FEE + "GetPrepayInfo", "{\"success\":true,\"data\":{\"price\":\"1\"}}");
        View prepay = tab(open(ReceivablePayActivity.class), AcceptingCostFragment.class);
        RecyclerView items = prepay.findViewById(R.id.recycle_Accepting);
        waitFor(() -> row(items, 1) != null);
        String[][] meters = {{"电费", "6", "0.1"}, {"水费", "7", "0.2"}};
        for (int i = 0; i < meters.length; i++) {
            String[] meter = meters[i];
            // Effectively final copy of i, needed because the lambdas below capture it.
            int at = i;
            // The calculation is answered per item before its dialog opens, so each dialog's
            // result names its own item id.
            server.answer(FEE + "GetPrepayMoneyAndEndMonth", "{\"success\":true,\"data\":{\"money\":0,\"preDetailList\":[{\"mailName\":\""
                    + meter[0] + "\",\"solItemsId\":" + meter[1] + ",\"feeType\":\"走表类\"}]}}");
            waitFor(() -> row(items, at) != null);
            row(items, at).findViewById(R.id.card_view).performClick();
            Dialog metered = ShadowDialog.getLatestDialog();
            waitFor(() -> "最少预交".equals(text(metered.findViewById(R.id.tv_start_name))));
            ((TextView) metered.findViewById(R.id.et_yc_zq)).setText(meter[2]);
            waitFor(() -> "添加".equals(text(metered.findViewById(R.id.tv_confirm))));
            metered.findViewById(R.id.tv_confirm).performClick();
        }
        assertEquals("房间预交费用 (￥0.3)", text(prepay.findViewById(R.id.tv_RoomPrice)));
    }

    /**
     * Deposits follow the same pay dialog as fees but are chosen by tapping the row card, and
     * their order is sent with type 2 and the chosen deposit names.
     */
    @Test
    public void aDepositIsChosenBeforeItIsPaid() {
        server.answer(FEE + "GetDepositReceivable", "{\"success\":true,\"data\":[{\"mailName\":\"装修押金\",\"money\":2000},{\"mailName\":\"门禁卡押金\",\"money\":50}]}");
        server.answer(FEE + "GetPayChannel", CHANNELS);
        DepositReceivableActivity deposit = open(DepositReceivableActivity.class);
        RecyclerView list = deposit.findViewById(R.id.recycle_deposit);
        waitFor(() -> row(list, 1) != null);
        assertEquals("11", server.last(FEE + "GetDepositReceivable").field("roomId"));
        assertEquals("李四---1栋101", text(deposit.findViewById(R.id.tv_room)));
        // For deposits the checkbox itself carries the item name.
        assertEquals("门禁卡押金", text(row(list, 1).findViewById(R.id.id_cb_select_parent)));

        deposit.findViewById(R.id.tv_pay).performClick();
        waitForToast("请选择要缴纳的押金");
        row(list, 1).findViewById(R.id.card_view).performClick();
        assertEquals("合计：￥50", text(deposit.findViewById(R.id.tv_total)));
        deposit.findViewById(R.id.tv_pay).performClick();
        // The pay dialog is an AlertDialog showing the selected total; an earlier dialog would
        // fail the instanceof check.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && dialogText().contains("￥50"));
        assertEquals("11", server.last(FEE + "GetPayChannel").field("roomId"));
        payWith(1);
        StubServer.Received order = server.last(FEE + "CreatePayOrder");
        // Type 2 marks a deposit order; the fee test below expects 1 for receivables.
        assertEquals("2", order.field("type"));
        assertTrue(order.field("deposit").contains("门禁卡押金"));
    }

    /**
     * One fee order paid twice: through the bank channel, which starts the cashier with the
     * order's id and amount, and through WeChat, which records the order in preferences before
     * handing off.
     */
    @Test
    public void aChosenChannelStartsTheBankCashierOrWeChat() {
        server.answer(BEFORE, FEES);
        server.answer(FEE + "GetPayChannel", CHANNELS);
        server.answer(FEE + "CreatePayOrder", "{\"success\":true,\"data\":{\"transName\":\"PAY\",\"Plain\":\"a=1\",\"Signature\":\"S\","
                + "\"cifSeq\":\"C9\",\"isInvoice\":\"1\",\"prepayId\":\"wx1\"}}");
        ReceivablePayActivity pay = open(ReceivablePayActivity.class);
        RecyclerView list = tab(pay, ReceivablePayFragment.class).findViewById(R.id.recycleCost);
        waitFor(() -> row(list, 0) != null);
        row(list, 0).findViewById(R.id.id_cb_select_parent).performClick();
        pay.findViewById(R.id.tv_pay).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && dialogText().contains("￥120.5"));
        // Paying with no channel chosen keeps the dialog open and only toasts.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay).performClick();
        waitForToast("请选择支付方式");

        payWith(0);
        StubServer.Received order = server.last(FEE + "CreatePayOrder");
        assertEquals("甘肃银行", order.field("channelName"));
        assertEquals("120.5", order.field("money"));
        assertEquals("1", order.field("type"));
        assertTrue(order.field("receivable").contains("物业费"));
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent bank = shadowOf(pay).getNextStartedActivity();
        assertEquals(GsBankPayActivity.class.getName(), bank.getComponent().getClassName());
        // The orderId the app sent in CreatePayOrder is the one handed to the cashier, so it must
        // come from the app's own request rather than the canned answer.
        assertEquals(order.field("orderId"), bank.getStringExtra("orderId"));
        assertEquals("120.5", bank.getStringExtra("payment"));

        pay.findViewById(R.id.tv_pay).performClick();
        // The dialog may appear once the channels load, so the wait also requires it to be
        // showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        payWith(1);
        // WeChat is not installed in the Robolectric environment, so the hand-off is expected to
        // end in this toast.
        waitForToast("请先安装微信");
        SPUtil sp = new SPUtil(pay);
        // The order number and channel are saved in preferences before WeChat is called, since the
        // WeChat result screen reads them back from there.
        assertEquals(server.last(FEE + "CreatePayOrder").field("orderId"), sp.getString("orderNo", ""));
        assertEquals("微信", sp.getString("payType", ""));
    }

    /**
     * The WeChat result screen trusts only the server: a cancelled payment shows failure without a
     * lookup, a failing lookup toasts its HTTP status, and a confirmed one loads the receipt
     * details.
     */
    @Test
    public void weChatsAnswerIsCheckedWithTheServerBeforeThePaidItemsShow() {
        // Seeds the preferences the pay step would have left: order number, order type (1 fee, 2
        // deposit), total and channel.
        SPUtil sp = new SPUtil(RuntimeEnvironment.getApplication());
        sp.put("orderNo", "O1");
        sp.put("Type", "1");
        sp.put("total", "120.5");
        sp.put("payType", "微信");
        server.answer(FEE + "ReadBankPayOrder", "{\"success\":true,\"data\":{\"result\":\"1\",\"receiptNo\":\"R1\"}}");
        server.answer(FEE + "GetHistoryDetails", "{\"success\":true,\"data\":{\"receiptNo\":\"R1\",\"payTypeMoney\":\"微信:120.5\","
                + "\"list\":[{\"itemName\":\"物业费\",\"money\":120.5}]}}");
        WXPayEntryActivity cancelled = weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("支付失败", text(cancelled.findViewById(R.id.tv_pay)));
        assertEquals(View.GONE, cancelled.findViewById(R.id.layout_pay_details).getVisibility());

        // a lookup that fails says so
        server.answer(FEE + "ReadBankPayOrder", 500, "");
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        waitForToast("服务器异常(500)");
        server.answer(FEE + "ReadBankPayOrder", "{\"success\":true,\"data\":{\"result\":\"1\",\"receiptNo\":\"R1\"}}");

        WXPayEntryActivity result = weChatAnswers(BaseResp.ErrCode.ERR_OK);
        waitFor(() -> "R1".equals(text(result.findViewById(R.id.tv_receiptNo))));
        // Two lookups: the one answered 500 and the successful one; the cancelled answer made
        // none.
        assertEquals(2, count(server, FEE + "ReadBankPayOrder"));
        assertEquals("O1", server.last(FEE + "ReadBankPayOrder").field("orderId"));
        assertEquals("微信", server.last(FEE + "ReadBankPayOrder").field("channelName"));
        assertEquals("R1", server.last(FEE + "GetHistoryDetails").field("receiptNo"));
        assertEquals("支付成功", text(result.findViewById(R.id.tv_pay)));
        assertEquals("微信:120.5", text(result.findViewById(R.id.tv_payTypemoney)));
        result.findViewById(R.id.btn_selectPositive).performClick();
        // Confirming broadcasts success with the receipt number and closes the screen.
        waitFor(() -> !paid.isEmpty());
        assertTrue(paid.get(0).getBooleanExtra("isSuccess", false));
        assertEquals("R1", paid.get(0).getStringExtra("receiptNo"));
        assertTrue(result.isFinishing());

        // Type 2 switches to deposit handling, where a result text and a depositList replace the
        // receipt lookup; one deposit bill gives one detail row.
        sp.put("Type", "2");
        server.answer(FEE + "ReadBankPayOrder", "{\"success\":true,\"data\":{\"result\":\"下账成功\",\"depositList\":[{\"depositBillNo\":\"D1\"}]}}");
        WXPayEntryActivity deposit = weChatAnswers(BaseResp.ErrCode.ERR_OK);
        waitFor(() -> "支付成功".equals(text(deposit.findViewById(R.id.tv_pay))));
        assertEquals(1, ((RecyclerView) deposit.findViewById(R.id.recycle_details)).getAdapter().getItemCount());
    }

    /**
     * The bank cashier's page ends by loading the server's receipt address; the screen then hides
     * the page, asks the server for the order's result and shows success or a balance failure.
     */
    @Test
    public void theBankCashiersEndIsCheckedWithTheServer() {
        server.answer(FEE + "ReadBankPayOrder", "{\"success\":true,\"data\":{\"result\":\"1\",\"receiptNo\":\"R2\"}}");
        server.answer(FEE + "GetHistoryDetails", "{\"success\":true,\"data\":{\"receiptNo\":\"R2\",\"list\":[]}}");
        GsBankPayActivity bank = cashier();
        assertEquals("￥120.5", text(bank.findViewById(R.id.tv_payment)));
        bankReturns(bank);
        waitFor(() -> "R2".equals(text(bank.findViewById(R.id.tv_receiptNo))));
        assertEquals("O2", server.last(FEE + "ReadBankPayOrder").field("orderId"));
        assertEquals("甘肃银行", server.last(FEE + "ReadBankPayOrder").field("channelName"));
        assertEquals("支付成功", text(bank.findViewById(R.id.tv_pay)));
        bank.findViewById(R.id.layout_back).performClick();
        // Leaving after success asks the owner to check payment history; the positive button sends
        // the success broadcast and finishes.
        waitFor(() -> dialogText().contains("支付成功,请查看缴费历史"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !paid.isEmpty());
        assertTrue(paid.get(0).getBooleanExtra("isSuccess", false));
        assertTrue(bank.isFinishing());

        // Result -1 is expected to mean insufficient balance: a dialog asks the owner to recharge
        // and the status line reports failure.
        server.answer(FEE + "ReadBankPayOrder", "{\"success\":true,\"data\":{\"result\":\"-1\"}}");
        GsBankPayActivity poor = cashier();
        bankReturns(poor);
        waitFor(() -> dialogText().contains("账户余额不足，请充值"));
        assertEquals("账户余额不足，支付失败", text(poor.findViewById(R.id.tv_pay)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_selectPositive).performClick();
        waitForToast("银行支付服务不可用");
        // After the unavailable-service toast the cashier is expected to stay open.
        assertFalse(poor.isFinishing());
    }

    /**
     * History lists receipts for room 11 and totals them; a receipt with an invoiceUrl offers an
     * invoice lookup whose order payload is DES-encrypted, and a failure shows the service's error
     * message.
     */
    @Test
    public void paymentHistoryShowsItsItemsAndQueriesAnElectronicInvoice() throws Exception {
        server.answer(FEE + "GetHistoryList", "{\"success\":true,\"data\":[{\"receiptNo\":\"R1\",\"payType\":\"微信\",\"money\":120.5,"
                + "\"feeDate\":\"2024-07-01\",\"invoiceUrl\":\"http://inv\"},{\"receiptNo\":\"R2\",\"money\":30}]}");
        server.answer(FEE + "GetHistoryDetails", "{\"success\":true,\"data\":{\"receiptNo\":\"R1\",\"payTypeMoney\":\"微信:120.5\","
                + "\"list\":[{\"itemName\":\"物业费\",\"money\":120.5}]}}");
        String invoice = "/shop/buyer/allow/ecOd/queryElectricKp.action";
        // Answer in the invoice service's own format: result success and a list of invoice
        // records, distinct from the success/data envelope of the app's API.
        server.answer(invoice, "{\"result\":\"success\",\"list\":[{\"c_fphm\":\"F001\",\"c_buyername\":\"张三\",\"c_status\":\"2\",\"c_kprq\":0}]}");
        ReceivablePayActivity pay = open(ReceivablePayActivity.class);
        pay.findViewById(R.id.tv_right).performClick();
        PayHistoryActivity history = AppRun.follow(pay, PayHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.recycle_bill_history);
        waitFor(() -> row(list, 1) != null);
        StubServer.Received sent = server.last(FEE + "GetHistoryList");
        assertEquals("11", sent.field("roomId"));
        // The request's endTime is expected to match the end date the screen shows.
        assertEquals(text(history.findViewById(R.id.tv_time_end)), sent.field("endTime"));
        assertEquals("李四---1栋101", text(history.findViewById(R.id.tv_room)));
        // 120.5 + 30 = 150.5, the sum of both receipts.
        assertEquals("￥150.5", text(history.findViewById(R.id.tv_all_money)));
        // The second receipt has no invoiceUrl, so its invoice control is hidden.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.layout_sendOrlook).getVisibility());

        row(list, 0).findViewById(R.id.card_view).performClick();
        ChargeDetailActivity detail = AppRun.follow(history, ChargeDetailActivity.class);
        waitFor(() -> "R1".equals(text(detail.findViewById(R.id.tv_receiptNo))));
        assertEquals("R1", server.last(FEE + "GetHistoryDetails").field("receiptNo"));
        assertEquals("微信:120.5", text(detail.findViewById(R.id.tv_payTypemoney)));

        row(list, 0).findViewById(R.id.iv_sendOrlook).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("F001"));
        // The order field decrypts to JSON naming the receipt number of the tapped row.
        assertEquals("{\"identity\":\"YOUR_IDENTITY\",\"orderno\":[\"R1\"]}", decrypt(server.last(invoice).field("order")));
        assertTrue(dialogText().contains("张三"));

        // A failure answer puts errorMsg in a dialog instead of invoice details.
        server.answer(invoice, "{\"result\":\"failure\",\"errorMsg\":\"未开票\"}");
        row(list, 0).findViewById(R.id.iv_sendOrlook).performClick();
        waitFor(() -> dialogText().contains("未开票"));
    }

    /**
     * A bill item with an endMonth and no start month is still listed by name.
     */
    @Test
    public void aBillItemWithOnlyAnEndMonthIsListed() {
        server.answer(FEE + "GetHistoryDetails", "{\"success\":true,\"data\":{\"receiptNo\":\"R3\","
                + "\"list\":[{\"itemName\":\"水费\",\"money\":8,\"endMonth\":\"2024-07\"}]}}");
        ChargeDetailActivity detail = Robolectric.buildActivity(ChargeDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChargeDetailActivity.class).putExtra("actFlag", "R3")).setup().get();
        RecyclerView list = detail.findViewById(R.id.recycle_details);
        waitFor(() -> row(list, 0) != null);
        assertEquals("水费", text(row(list, 0).findViewById(R.id.tv_cost_name)));
    }

    /** A screen of room 11 opened with the extras that PayToRoomInfoActivity sends. */
    private static <T extends Activity> T open(Class<T> type) {
        // Fixed extras: room 11, its name, and the customer name; several tests assert these come
        // back as the roomId request field and the "name---room" label.
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("roomId", "11").putExtra("roomName", "1栋101").putExtra("customerName", "李四")).setup().get();
    }

    private static void assertRoomExtras(Intent intent, Class<?> type) {
        // Compares class names because the started intent is only recorded, not launched.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertEquals("11", intent.getStringExtra("roomId"));
        assertEquals("1栋101", intent.getStringExtra("roomName"));
        assertEquals("李四", intent.getStringExtra("customerName"));
    }

    /** Picks a channel in the pay dialog showing and pays; waits for the order request. */
    private void payWith(int channel) {
        // Taken before the clicks, so the waits below follow this dialog even if another one
        // appears.
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> row(dialog.findViewById(R.id.recycle_PayType), channel) != null);
        row(dialog.findViewById(R.id.recycle_PayType), channel).findViewById(R.id.id_cb_select_parent).performClick();
        // Counts earlier orders first, so the wait below sees this payment's request even in a
        // test that has already ordered once.
        long before = count(server, FEE + "CreatePayOrder");
        dialog.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> count(server, FEE + "CreatePayOrder") > before);
        // The dialog closes once the order is sent.
        assertFalse(dialog.isShowing());
    }

    /** The WeChat result screen as WeChat opens it, handed the result code that WeChat reports. */
    private static WXPayEntryActivity weChatAnswers(int errCode) {
        // Built with no extras, as the result screen is expected to get the order from preferences
        // rather than the intent.
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // onResp is called directly with only the error code set, as the WeChat SDK would call it
        // after a payment.
        result.onResp(resp);
        // Runs work the screen posted to the main looper, so status labels are updated before the
        // caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return result;
    }

    /** The bank cashier with the extras that the pay step sends for a Gansu Bank order. */
    private static GsBankPayActivity cashier() {
        // These extras mirror the CreatePayOrder answer in the channel test, with order O2 and the
        // bank channel name that the later lookup is expected to send.
        return Robolectric.buildActivity(GsBankPayActivity.class, new Intent(RuntimeEnvironment.getApplication(), GsBankPayActivity.class)
                .putExtra("transName", "PAY").putExtra("Plain", "a=1").putExtra("Signature", "S").putExtra("orderId", "O2")
                .putExtra("payment", "120.5").putExtra("cifSeq", "C9").putExtra("channelName", "甘肃银行")
                .putExtra("isInvoice", "1")).setup().get();
    }

    /** The bank's page sends the browser on to the server's CreateReceipt address. */
    private void bankReturns(GsBankPayActivity bank) {
        WebView page = bank.findViewById(R.id.wb_pay);
        // Only the finished-page callback is fired, with the server's CreateReceipt address, which
        // the cashier is expected to treat as the payment's end.
        shadowOf(page).getWebViewClient().onPageFinished(page, server.url() + "/api/FeePayApp/CreateReceipt?orderId=O2");
        // The page is hidden once the receipt address is reached, leaving the result view.
        assertEquals(View.GONE, page.getVisibility());
    }

    private static String decrypt(String order) throws Exception {
        // DES in ECB mode with PKCS5 padding, matching what the invoice request is expected to
        // use.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // The key comes from the invoice.key system property when it is set, otherwise from the
        // default in this call; the decrypt only succeeds when it agrees with the key the app
        // encrypted with.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(System.getProperty("invoice.key", "YOUR_INVOICE_KEY").getBytes(StandardCharsets.UTF_8))));
        // The field is Base64 text; decoding and decrypting give the UTF-8 JSON payload.
        return new String(cipher.doFinal(Base64.decodeBase64(order)), StandardCharsets.UTF_8);
    }

    /**
     * Builds a one-item prepay calculation answer covering 2024-07 to 2024-09 whose total and item
     * amount are both money; car holds extra JSON fields, starting with a comma, for parking
     * items, or is empty for room items.
     */
    private static String prepay(int money, String name, int item, String car) {
        return "{\"success\":true,\"data\":{\"money\":" + money + ",\"preEndMonth\":\"2024-09\",\"preDetailList\":[{\"mailName\":\"" + name
                + "\",\"currentMoney\":" + money + ",\"curStartMonth\":\"2024-07\",\"curEndMonth\":\"2024-09\",\"solItemsId\":" + item
                + ",\"feeType\":\"周期类\"" + car + "}]}}";
    }

    /** Whether a dialog showing holds this text. */
    private static boolean showing(String text) {
        // Checks every dialog shown, not just the latest, so a message dialog is found even if
        // another dialog opened after it.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && texts(d.getWindow().getDecorView()).contains(text));
    }

    private static View row(RecyclerView list, int index) {
        // Null while the adapter is unset or the row at index is not bound yet, which lets waitFor
        // poll on it without throwing.
        RecyclerView.ViewHolder holder = list.getAdapter() == null ? null : list.findViewHolderForAdapterPosition(index);
        return holder == null ? null : holder.itemView;
    }
}
