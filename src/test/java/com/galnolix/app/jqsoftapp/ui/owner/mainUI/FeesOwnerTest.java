/*
 * Drives the owner's fee screens under Robolectric against a stub HTTP server: a room's deposit
 * list with its total and per-deposit details, and one month's bill with its pay button. Each test
 * starts a fresh server with the shared and owner stub data. It logs in as an owner and stores a
 * room name in preferences before any screen opens, and closes the server afterwards. A canned
 * answer is set for each path before the screen that queries it is built, because the screens ask
 * the server as they start.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import static com.galnolix.app.jqsoftapp.AppRun.child;
import static com.galnolix.app.jqsoftapp.AppRun.follow;
import static com.galnolix.app.jqsoftapp.AppRun.text;
import static com.galnolix.app.jqsoftapp.AppRun.texts;
import static com.galnolix.app.jqsoftapp.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.AppRun;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.ui.pay.PayActivity;
import com.galnolix.app.jqsoftapp.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Fees, owner side: the deposits paid for a room and a month's bill breakdown. */
@RunWith(RobolectricTestRunner.class)
public class FeesOwnerTest {

    /**
     * Path the deposit list screen posts to; tests swap its canned answer and read back the fields
     * that were sent.
     */
    private static final String DEPOSITS = "/api/FeePayApp/GetDepositListByRoomId";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server("stubs/server/data", "stubs/server/data-owner");
        AppRun.session(server, "业主");
        // The stored room name becomes the prefix of the room label, joined to the roomName extra
        // with three dashes, as asserted below.
        new SPUtil(RuntimeEnvironment.getApplication()).put("roomName", "阳光小区");
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void depositsOfARoomAreTotalledAndARefundedOneShowsItsRefund() {
        // Two deposits: 100 with nothing refunded and 50.5 with 20 refunded, so the expected total
        // is 100 + 50.5 = 150.5.
        server.answer(DEPOSITS, "{\"success\":true,\"data\":[" + deposit("B1", "100", "0") + "," + deposit("B2", "50.5", "20") + "]}");
        DepositListByRoomActivity list = deposits();
        // Rows are bound asynchronously; waiting for the second row means both deposits are shown
        // before anything is read.
        waitFor(() -> row(list, 1) != null);
        StubServer.Received sent = server.last(DEPOSITS);
        assertEquals("11", sent.field("roomId"));
        // The request's start time must equal the date the screen displays, so the query and the
        // label share one value.
        assertEquals(text(list, R.id.tv_time_start), sent.field("startTime"));
        assertEquals("阳光小区---101", text(list, R.id.tv_room));
        assertEquals("￥150.5", text(list, R.id.tv_all_money));
        assertEquals("票据号：B1", ((TextView) row(list, 0).findViewById(R.id.tv_deposit_history_name)).getText().toString());

        // Each card opens a details screen; a zero refund keeps the refund block hidden, while the
        // second deposit's refund of 20 shows it with the refunding operator.
        row(list, 0).findViewById(R.id.card_view).performClick();
        DepositListByRoomDetailsActivity kept = follow(list, DepositListByRoomDetailsActivity.class);
        assertEquals("B1", text(kept, R.id.tv_billNo));
        assertEquals(View.GONE, kept.findViewById(R.id.layout_tk).getVisibility());
        // The payment types each deposit carries are listed in its details once bound.
        waitFor(() -> ((RecyclerView) kept.findViewById(R.id.recycle_payType)).getChildCount() > 0);

        row(list, 1).findViewById(R.id.card_view).performClick();
        DepositListByRoomDetailsActivity refunded = follow(list, DepositListByRoomDetailsActivity.class);
        assertEquals(View.VISIBLE, refunded.findViewById(R.id.layout_tk).getVisibility());
        assertEquals("李四", text(refunded, R.id.tv_opMaster_tk));
    }

    @Test
    public void noDepositsShowAZeroTotalAndARefusedQueryAWarning() {
        // A null data list still counts as success and yields a total of ￥0.0 rather than an
        // error.
        server.answer(DEPOSITS, "{\"success\":true,\"data\":null}");
        DepositListByRoomActivity list = deposits();
        waitFor(() -> "￥0.0".equals(text(list, R.id.tv_all_money)));

        // A refused query on a freshly opened screen must raise the generic failure dialog.
        server.answer(DEPOSITS, "{\"success\":false,\"data\":null}");
        deposits();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && AppRun.dialogText().contains("操作失败，请稍后重试"));
    }

    @Test
    public void aMonthsBillShowsTheChosenNonZeroItemAndPaysItsAmount() {
        // The first item has a zero count and the second 120.5; with intFlag 0 the screen is
        // expected to show the second, so the index skips zero-count items.
        String bill = "{\"success\":true,\"data\":[{\"itemName\":\"水费\",\"count\":0,\"monthList\":[]},"
                + "{\"itemName\":\"物业费\",\"count\":120.5,\"state\":\"未缴\",\"monthList\":["
                + "{\"month\":\"2024-01\",\"money\":\"60\"},{\"month\":\"2024-02\",\"money\":\"60.5\"}]}]}";
        TheMonthBillDetailActivity detail = Robolectric.buildActivity(TheMonthBillDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TheMonthBillDetailActivity.class)
                        .putExtra("actFlag", bill).putExtra("intFlag", 0)).setup().get();
        assertEquals("物业费", text(detail, R.id.tv_bill_name));
        assertEquals("未缴", text(detail, R.id.tv_bill_state));
        assertEquals("120.5元", text(detail, R.id.tv_bill_num));
        // Each month of the chosen item becomes a row with its amount, filled after the screen
        // starts.
        waitFor(() -> texts(detail.findViewById(R.id.el_the_month)).contains("60.5元"));
        assertTrue(texts(detail.findViewById(R.id.el_the_month)).contains("2024-01"));

        // Paying starts the payment screen with the bill's count, as a string, in actFlag.
        detail.findViewById(R.id.btn_online_pay).performClick();
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("120.5", pay.getStringExtra("actFlag"));
    }

    /** The room's deposit list, opened with the extras its screen reads. */
    private DepositListByRoomActivity deposits() {
        // Opens the list for room 11, whose id the request must echo back.
        return Robolectric.buildActivity(DepositListByRoomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DepositListByRoomActivity.class)
                        .putExtra("roomId", "11").putExtra("roomName", "101")).setup().get();
    }

    /**
     * Builds one deposit as JSON; its single cash payment repeats the deposit amount, and every
     * deposit names the same refunding operator.
     */
    private static String deposit(String billNo, String money, String backMoney) {
        return "{\"billNo\":\"" + billNo + "\",\"money\":\"" + money + "\",\"backMoney\":\"" + backMoney
                + "\",\"opMaster_tk\":\"李四\",\"payTypeList\":[{\"zffs\":\"现金\",\"money\":\"" + money + "\"}]}";
    }

    /**
     * The index-th card of the deposit list; it can be null until the list has loaded.
     */
    private static View row(Activity activity, int index) {
        return child(activity, R.id.recycle_deposit_history, index);
    }
}
