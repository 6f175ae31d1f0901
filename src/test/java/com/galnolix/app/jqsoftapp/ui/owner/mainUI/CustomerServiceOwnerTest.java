/*
 * Tests the owner's customer-service screens against a StubServer, with a session set up as the
 * owner role. Each test sets the JSON answers a screen will request before opening or moving to
 * it. It then checks both the fields the stub server recorded and what the views show, following
 * the flow from screen to screen. The helper chooser builds the complaint-or-praise screen from a
 * room list, and the complaint and praise flows go on from it. The tracking and notice tests open
 * their first screen directly with the extras it reads.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import static com.galnolix.app.jqsoftapp.AppRun.click;
import static com.galnolix.app.jqsoftapp.AppRun.dialogWith;
import static com.galnolix.app.jqsoftapp.AppRun.follow;
import static com.galnolix.app.jqsoftapp.AppRun.jump;
import static com.galnolix.app.jqsoftapp.AppRun.ok;
import static com.galnolix.app.jqsoftapp.AppRun.open;
import static com.galnolix.app.jqsoftapp.AppRun.pickPhoto;
import static com.galnolix.app.jqsoftapp.AppRun.row;
import static com.galnolix.app.jqsoftapp.AppRun.sent;
import static com.galnolix.app.jqsoftapp.AppRun.started;
import static com.galnolix.app.jqsoftapp.AppRun.tap;
import static com.galnolix.app.jqsoftapp.AppRun.text;
import static com.galnolix.app.jqsoftapp.AppRun.type;
import static com.galnolix.app.jqsoftapp.AppRun.waitFor;
import static com.galnolix.app.jqsoftapp.AppRun.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.AppRun;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.ui.owner.fragment.SystemNoticeActivity;
import com.galnolix.app.jqsoftapp.ui.owner.fragment.WarmPromptActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;

/** Owner side: complaint registration, tracking and rating, praise, messages and notices. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceOwnerTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, logged in as owner. The customerId and userId of "1" that the
        // tests assert are expected to come from this session.
        server = AppRun.server("stubs/server/data");
        AppRun.session(server, "业主");
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /** The complaint-or-praise screen as the owner home opens it, for the owner's rooms. */
    private ComplainOrPraiseActivity chooser(String rooms) {
        // rooms is spliced into the chList array as is, so callers pass one or more
        // comma-separated room objects. The answer must be set before jump, because the screen
        // requests customer info as soon as it opens.
        server.answer("/api/CustomerApp/GetCustomerInfo", ok("{\"custormerName\":\"张三\",\"chList\":[" + rooms + "]}"));
        ComplainOrPraiseActivity chooser = jump(ComplainOrPraiseActivity.class, "1");
        assertEquals("1", sent(server, "/api/CustomerApp/GetCustomerInfo", "customerId"));
        waitFor(() -> text(chooser, R.id.tv_name).startsWith("业主姓名 : 张三"));
        return chooser;
    }

    @Test
    public void ownerRegistersAComplaintWithAPhoto() throws Exception {
        ComplainOrPraiseActivity chooser = chooser("{\"roomId\":4,\"roomFullName\":\"1栋1-101\"}");
        click(chooser, R.id.btn_complain);
        // The urgency answer is set after the click but before follow, so the register screen
        // finds it ready when it requests urgency types for the room.
        server.answer("/api/ComplainApp/GetUrgencyType", ok("[{\"name\":\"紧急\",\"value\":2}]"));
        ComplainRegisterActivity register = follow(chooser, ComplainRegisterActivity.class);
        assertEquals("1栋1-101", text(register, R.id.tv_roomName));
        assertEquals("4", sent(server, "/api/ComplainApp/GetUrgencyType", "roomId"));
        Spinner urgency = register.findViewById(R.id.sp_urgency);
        waitFor(() -> urgency.getCount() > 0);
        // Gives the spinner 200 ms of main-looper time, so its first selection is delivered before
        // submit. The sent urgencyType of "2" is the value of the only entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        click(register, R.id.btn_urgencu_submit);
        // The first submit has no photo and is expected to stop at this toast, before any
        // RegisterPost.
        waitForToast("没有照片，暂时无法提交");

        pickPhoto(register, R.id.recycler, R.id.album);
        type(register, R.id.et_complain, "楼上噪音");
        // The answer data "TS009" is expected to appear in the success dialog's text, which the
        // test waits for below.
        server.answer("/api/ComplainApp/RegisterPost", ok("\"TS009\""));
        click(register, R.id.btn_urgencu_submit);
        assertEquals("4", sent(server, "/api/ComplainApp/RegisterPost", "roomId"));
        StubServer.Received got = server.last("/api/ComplainApp/RegisterPost");
        assertEquals("1", got.field("userId"));
        assertEquals("2", got.field("urgencyType"));
        assertEquals("楼上噪音", got.field("reasons"));
        assertEquals(1, got.files.size());
        tap(dialogWith("TS009,投诉成功,请到投诉跟踪查看").findViewById(R.id.submit));
        Intent history = started(register);
        assertEquals(ComplainHistoryActivity.class.getName(), history.getComponent().getClassName());
        // Confirming the dialog opens the history for the same room, with roomId 4 passed as
        // actFlag, and empties the complaint text.
        assertEquals("4", history.getStringExtra("actFlag"));
        assertEquals("", text(register, R.id.et_complain));
    }

    @Test
    public void aRefusedRegistrationIsReported() throws Exception {
        server.answer("/api/ComplainApp/GetUrgencyType", ok("[{\"name\":\"一般\",\"value\":1}]"));
        ComplainRegisterActivity register = open(ComplainRegisterActivity.class, "actFlag", "4", "roomName", "1-101");
        Spinner urgency = register.findViewById(R.id.sp_urgency);
        waitFor(() -> urgency.getCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        pickPhoto(register, R.id.recycler, R.id.album);
        // success is false with an empty message, so the screen is expected to fall back to its
        // own failure toast.
        server.answer("/api/ComplainApp/RegisterPost", "{\"success\":false,\"msg\":\"\",\"data\":null}");
        click(register, R.id.btn_urgencu_submit);
        waitForToast("登记失败");
    }

    @Test
    public void ownerTracksAComplaintAndRatesTheHandling() {
        server.answer("/api/ComplainApp/GetComplainByRoomId", ok("[{\"id\":12,\"state\":\"待评价\",\"complaintNo\":\"TS002\"}]"));
        server.answer("/api/ComplainApp/GetComplainOperation", ok("[{\"userName\":\"张三\",\"linkNo\":\"投诉单号：TS002\","
                + "\"stateName\":\"待处理\"},{\"userName\":\"李四\",\"linkNo\":\"处理单号：CL002\",\"stateName\":\"待评价\"}]"));
        server.answer("/api/ComplainApp/GetDisposeDetails", ok("{\"disposeNo\":\"CL002\",\"disposeContent\":\"已修好\"}"));
        ComplainHistoryActivity history = open(ComplainHistoryActivity.class, "actFlag", "4", "roomName", "1-101");
        View item = row(history, R.id.recycler_ts, 0);
        assertEquals("4", sent(server, "/api/ComplainApp/GetComplainByRoomId", "roomId"));
        assertEquals("1", server.last("/api/ComplainApp/GetComplainByRoomId").field("userId"));
        // The first list request goes out with state "0". Choosing spinner position 3 is expected
        // to send state "3", and the test waits for that newer request.
        assertEquals("0", server.last("/api/ComplainApp/GetComplainByRoomId").field("state"));
        assertEquals("待评价", text(item, R.id.tv_zt));
        ((Spinner) history.findViewById(R.id.sp_check_type)).setSelection(3);
        waitFor(() -> "3".equals(server.last("/api/ComplainApp/GetComplainByRoomId").field("state")));
        waitFor(() -> row(history, R.id.recycler_ts, 0).findViewById(R.id.card_view) != null);

        tap(row(history, R.id.recycler_ts, 0).findViewById(R.id.card_view));
        ComplainDPJActivity timeline = follow(history, ComplainDPJActivity.class);
        assertEquals("12", sent(server, "/api/ComplainApp/GetComplainOperation", "complainId"));
        // Row 1 is the second operation, the one whose linkNo carries CL002. Tapping it opens the
        // handling details for that number.
        tap(row(timeline, R.id.recycler_view, 1).findViewById(R.id.layout_op));
        DisposeDetailsActivity handling = follow(timeline, DisposeDetailsActivity.class);
        assertEquals("CL002", sent(server, "/api/ComplainApp/GetDisposeDetails", "disposeNo"));
        waitFor(() -> "已修好".equals(text(handling, R.id.tv_disposecontent)));
        assertEquals(View.VISIBLE, handling.findViewById(R.id.btn_feedback_submit).getVisibility());

        click(handling, R.id.btn_feedback_submit);
        Dialog rating = ShadowDialog.getLatestDialog();
        ((Spinner) rating.findViewById(R.id.sp_score)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ((TextView) rating.findViewById(R.id.et_remark)).setText("很及时");
        server.answer("/api/ComplainApp/Feedback", ok("\"评价成功\""));
        tap(rating.findViewById(R.id.btn_appraise_submit));
        assertEquals("CL002", sent(server, "/api/ComplainApp/Feedback", "disposeNo"));
        assertEquals("2", server.last("/api/ComplainApp/Feedback").field("score"));
        assertEquals("很及时", server.last("/api/ComplainApp/Feedback").field("remark"));
        tap(dialogWith("评价成功").findViewById(R.id.submit));
        // After the rating succeeds, the details screen finishes with result code 120.
        assertEquals(120, shadowOf(handling).getResultCode());
        // The last operation request is kept by reference. Delivering result 120 to the timeline
        // should trigger a new request, which the loop detects as a different Received object.
        StubServer.Received first = server.last("/api/ComplainApp/GetComplainOperation");
        shadowOf(timeline).receiveResult(handling.getIntent(), 120, new Intent());
        waitFor(() -> first != server.last("/api/ComplainApp/GetComplainOperation"));
    }

    @Test
    public void ownerChoosesARoomAndPraisesTheStaff() throws Exception {
        ComplainOrPraiseActivity chooser = chooser("{\"roomId\":4,\"roomFullName\":\"1栋1-101\"},"
                + "{\"roomId\":5,\"roomFullName\":\"2栋2-202\"}");
        click(chooser, R.id.btn_praise);
        // Without a chosen room, praise is refused with a toast and nothing is started.
        waitForToast("请选择房间");
        assertNull(started(chooser));
        // Ticks the second room, so the praise screen gets roomId 5 as actFlag and that room's
        // name.
        tap(row(chooser, R.id.recycleRoom, 1).findViewById(R.id.id_cb_select_parent));
        click(chooser, R.id.btn_praise);
        AddPraiseActivity praise = follow(chooser, AddPraiseActivity.class);
        assertEquals("5", praise.getIntent().getStringExtra("actFlag"));
        assertEquals("2栋2-202", text(praise, R.id.tv_roomName));

        click(praise, R.id.btn_submit);
        waitForToast("请上传照片,以便查看");
        pickPhoto(praise, R.id.recycler, R.id.album);
        type(praise, R.id.tv_content, "保安很热心");
        server.answer("/api/ComplainApp/AddPraise", ok("\"ok\""));
        click(praise, R.id.btn_submit);
        assertEquals("5", sent(server, "/api/ComplainApp/AddPraise", "roomId"));
        assertEquals("保安很热心", server.last("/api/ComplainApp/AddPraise").field("textContent"));
        assertEquals(1, server.last("/api/ComplainApp/AddPraise").files.size());
        // GetPraise is answered before the dialog is confirmed, because the praise list requests
        // its first page (start "0") as soon as it opens.
        server.answer("/api/ComplainApp/GetPraise", ok("[{\"customerName\":\"张三\",\"textContent\":\"保安很热心\","
                + "\"praiseImgsList\":[]}]"));
        tap(dialogWith("表扬成功,请查看表扬记录").findViewById(R.id.submit));
        PraiseListActivity list = follow(praise, PraiseListActivity.class);
        assertEquals("1", sent(server, "/api/ComplainApp/GetPraise", "projectId"));
        assertEquals("0", server.last("/api/ComplainApp/GetPraise").field("start"));
        assertEquals("保安很热心", text(row(list, R.id.recycler_praise, 0), R.id.tv_content));
    }

    @Test
    public void ownerReadsMessagesAndOpensANotice() {
        // Three notices of different types and read states. The tip list is expected to show only
        // the one of type 温馨提示, id 3. The headers show each type's latest title and an unread
        // count: 1 for the unread system notice, empty for the property notice that is already
        // read.
        server.answer("/api/NoticeApp/GetNoticeAll", ok("[{\"id\":1,\"title\":\"停水\",\"noticeType\":\"系统通知\",\"isLoad\":\"未读\"},"
                + "{\"id\":2,\"title\":\"缴费\",\"noticeType\":\"物业通知\",\"isLoad\":\"已读\"},"
                + "{\"id\":3,\"title\":\"天冷加衣\",\"noticeType\":\"温馨提示\",\"isLoad\":\"未读\"}]"));
        // detailType marks the detail as an outside link, so the detail page is expected to load
        // htmlOrUrl into its WebView rather than render HTML.
        server.answer("/api/NoticeApp/GetNoticeDetail", ok("{\"detailType\":\"外部链接\",\"htmlOrUrl\":\"http://example.org/n3\"}"));
        WarmPromptActivity messages = open(WarmPromptActivity.class);
        View tip = row(messages, R.id.recycle_notice, 0);
        assertEquals("1", sent(server, "/api/NoticeApp/GetNoticeAll", "userType"));
        assertEquals("天冷加衣", text(tip, R.id.tv_notice_title));
        assertEquals("1", text(messages, R.id.tv_num));
        assertEquals("", text(messages, R.id.tv_property_num));
        assertEquals("停水", text(messages, R.id.tv_title));
        assertEquals("缴费", text(messages, R.id.tv_property_title));

        tap(tip.findViewById(R.id.card_view));
        // Tapping the tip sends LoadNotice and then GetNoticeDetail, both with the notice id 3.
        assertEquals("3", sent(server, "/api/NoticeApp/LoadNotice", "id"));
        NoticeDetailsActivity notice = follow(messages, NoticeDetailsActivity.class);
        assertEquals("3", sent(server, "/api/NoticeApp/GetNoticeDetail", "id"));
        WebView page = notice.findViewById(R.id.wv_content);
        waitFor(() -> "http://example.org/n3".equals(shadowOf(page).getLastLoadedUrl()));

        // Pairs each header view with the activity its click is expected to start. Each click is
        // checked against started(messages) right after it, before the next click.
        Object[][] entries = {{R.id.layout_Notice, SystemNoticeActivity.class},
                {R.id.layout_property_Notice, PropertyNoticeActivity.class}, {R.id.tv_right, NoticeAllActivity.class}};
        for (Object[] entry : entries) {
            click(messages, (Integer) entry[0]);
            assertEquals(((Class<?>) entry[1]).getName(), started(messages).getComponent().getClassName());
        }
        SystemNoticeActivity system = open(SystemNoticeActivity.class);
        assertEquals("停水", text(row(system, R.id.recycle_notice, 0), R.id.tv_notice_title));
        // Opened on its own with the same GetNoticeAll answer, the system notice list is expected
        // to keep only the one system notice.
        assertEquals(1, ((RecyclerView) system.findViewById(R.id.recycle_notice)).getAdapter().getItemCount());
    }
}
