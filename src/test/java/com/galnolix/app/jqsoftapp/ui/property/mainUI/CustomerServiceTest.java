/*
 * Drives the staff-side service screens through Robolectric against a StubServer. Each test
 * registers canned JSON answers for the API paths it will reach, opens a screen, taps through it,
 * and checks two things: the fields of the requests the server received, and the text the screens
 * show. setUp starts the server from the stub data folder, opens a session for the staff role, and
 * answers the project list. It also gives empty lists to the tabs that load beside the one under
 * test. tearDown closes the server, so no answer or recorded request carries over between tests.
 * An answer must be registered before the step that requests it; tests that replace an answer
 * mid-flow rely on later requests getting the new body.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import static com.galnolix.app.jqsoftapp.AppRun.choose;
import static com.galnolix.app.jqsoftapp.AppRun.click;
import static com.galnolix.app.jqsoftapp.AppRun.count;
import static com.galnolix.app.jqsoftapp.AppRun.dialogWith;
import static com.galnolix.app.jqsoftapp.AppRun.emptyLists;
import static com.galnolix.app.jqsoftapp.AppRun.follow;
import static com.galnolix.app.jqsoftapp.AppRun.menu;
import static com.galnolix.app.jqsoftapp.AppRun.ok;
import static com.galnolix.app.jqsoftapp.AppRun.open;
import static com.galnolix.app.jqsoftapp.AppRun.pickDate;
import static com.galnolix.app.jqsoftapp.AppRun.row;
import static com.galnolix.app.jqsoftapp.AppRun.scan;
import static com.galnolix.app.jqsoftapp.AppRun.sent;
import static com.galnolix.app.jqsoftapp.AppRun.started;
import static com.galnolix.app.jqsoftapp.AppRun.tab;
import static com.galnolix.app.jqsoftapp.AppRun.tap;
import static com.galnolix.app.jqsoftapp.AppRun.tapInDialog;
import static com.galnolix.app.jqsoftapp.AppRun.text;
import static com.galnolix.app.jqsoftapp.AppRun.type;
import static com.galnolix.app.jqsoftapp.AppRun.waitFor;
import static com.galnolix.app.jqsoftapp.AppRun.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.AppRun;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.ComplainCLZActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.ComplainDPJActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.ComplainDetailsActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.DisposeDetailsActivity;
import com.galnolix.app.jqsoftapp.ui.property.fragment.ComplainAllFragment;
import com.galnolix.app.jqsoftapp.ui.property.fragment.RemindAllActivity;
import com.galnolix.app.jqsoftapp.ui.property.fragment.SatisfyComplainCheckFragment;
import com.galnolix.app.jqsoftapp.ui.property.fragment.SatisfyRepairsCheckFragment;
import com.galnolix.app.jqsoftapp.ui.property.fragment.WaitDisposeFragment;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Staff side: complaints, satisfaction, visitors, pass scan, service menu, reminders. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    /**
     * Created fresh in setUp for every test and closed in tearDown; tests both program its answers
     * and read back what it received.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Starting from the stub data folder gives default answers to paths a test does not answer
        // itself; a later answer() for the same path overrides the default.
        server = AppRun.server("stubs/server/data");
        AppRun.session(server, "物业");
        // The single project has id 1, which is why every proId and projectId assertion below
        // expects "1".
        server.answer("/api/ProjectApp/GetProjectByUserId", ok("[{\"id\":1,\"name\":\"一期\"}]"));
        // the lists the tabbed screens load beside the one a test looks at
        emptyLists(server, "/api/ComplainApp/GetWaitDispose", "/api/ComplainApp/GetComplainAll", "/api/BuildingApp/GetBuildingAll",
                "/api/RoomApp/GetRoomAll", "/api/RepairApp/GetRepairkind", "/api/RepairApp/GetCallBackCount");
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * Shared details body: complaint TS001 with reasons the tests wait on, and one log entry whose
     * cznr text is what the operation log row shows.
     */
    private static final String DETAILS = ok("{\"complaintNo\":\"TS001\",\"reasons\":\"噪音\","
            + "\"list\":[{\"opMaster\":\"李四\",\"cznr\":\"已受理\"}]}");

    /**
     * Full dispose flow: pending list, then details, then dispose dialog; a blank remark is
     * refused, a filled one is submitted, and the list reloads once the result code comes back.
     */
    @Test
    public void staffDisposesAPendingComplaint() {
        server.answer("/api/ComplainApp/GetWaitDispose", ok("[{\"complaintId\":7,\"complaintNo\":\"TS001\","
                + "\"state\":\"待处理\",\"dz\":\"1-101\",\"reasons\":\"噪音\"}]"));
        server.answer("/api/ComplainApp/GetWaitDisposeDetails", DETAILS);
        ManageComplainActivity host = open(ManageComplainActivity.class);
        View list = tab(host, WaitDisposeFragment.class);
        View item = row(list, R.id.recycle_wait_dispose, 0);
        assertEquals("1", sent(server, "/api/ComplainApp/GetWaitDispose", "proId"));
        assertEquals("2", server.last("/api/ComplainApp/GetWaitDispose").field("userId"));
        assertEquals("1-101,噪音", text(item, R.id.tv_content));
        // The one-row answer above yields the count label "1条".
        assertEquals("1条", text(list, R.id.tv_time_end));
        tap(item.findViewById(R.id.card_view));
        WaitDisposeDetailsActivity details = follow(host, WaitDisposeDetailsActivity.class);
        // complaintId 7 comes from the tapped row's complaintId, not from its list position.
        assertEquals("7", sent(server, "/api/ComplainApp/GetWaitDisposeDetails", "complaintId"));
        waitFor(() -> "噪音".equals(text(details, R.id.tv_reasons)));

        // Submitting with the remark still empty must stop at the toast before any Dispose answer
        // exists.
        click(details, R.id.btn_dispose);
        Dialog dispose = ShadowDialog.getLatestDialog();
        tap(dispose.findViewById(R.id.btn_dispose_submit));
        waitForToast("请输入处理内容");
        ((TextView) dispose.findViewById(R.id.et_dispose_remark)).setText("已协调邻居");
        // Registered only after the refused submit, so the accepted submit is the one that
        // receives this body.
        server.answer("/api/ComplainApp/Dispose", ok("\"处理成功\""));
        tap(dispose.findViewById(R.id.btn_dispose_submit));
        assertEquals("已协调邻居", sent(server, "/api/ComplainApp/Dispose", "disposeContent"));
        assertEquals("7", server.last("/api/ComplainApp/Dispose").field("complaintId"));
        assertEquals("2", server.last("/api/ComplainApp/Dispose").field("userId"));
        tap(dialogWith("处理成功").findViewById(R.id.submit));
        // 121 is the result code the details screen sets after a successful dispose; the host is
        // expected to reload on it.
        assertEquals(121, shadowOf(details).getResultCode());
        assertTrue(details.isFinishing());
        // Keeps the last list request so the wait below can compare by identity; a new Received
        // object proves a fresh load rather than the initial one.
        StubServer.Received first = server.last("/api/ComplainApp/GetWaitDispose");
        // Hands the result to the host by hand, because Robolectric does not deliver activity
        // results on its own.
        shadowOf(host).receiveResult(details.getIntent(), 121, null);
        waitFor(() -> first != server.last("/api/ComplainApp/GetWaitDispose"));
    }

    /**
     * The details screen is opened directly with extras: actFlag "7" becomes the complaintId and
     * projectId "1" drives the role lookup.
     */
    @Test
    public void staffReportsAComplaintToARoleAndReadsItsLog() {
        server.answer("/api/ComplainApp/GetWaitDisposeDetails", DETAILS);
        server.answer("/api/ComplainApp/GetSBZDRoles", ok("[{\"id\":3,\"roleName\":\"客服主管\"}]"));
        server.answer("/api/ComplainApp/GetSBZDMaster", ok("[{\"id\":9,\"name\":\"王五\"}]"));
        WaitDisposeDetailsActivity details = open(WaitDisposeDetailsActivity.class, "actFlag", "7", "projectId", "1");
        waitFor(() -> "TS001".equals(text(details, R.id.tv_complainNo)));
        click(details, R.id.btn_operation);
        OperationActivity log = follow(details, OperationActivity.class);
        // The log row text comes from DETAILS' single list entry (cznr).
        assertEquals("已受理", text(row(log, R.id.recycle_op, 0), R.id.tv_disposecontent));

        click(details, R.id.btn_report);
        Dialog report = ShadowDialog.getLatestDialog();
        // Opening the report dialog loads roles for the project, then loads people for the first
        // role (id 3) without any selection, hence roleId "3".
        assertEquals("1", sent(server, "/api/ComplainApp/GetSBZDRoles", "projectId"));
        assertEquals("3", sent(server, "/api/ComplainApp/GetSBZDMaster", "roleId"));
        // Position 0 of the person spinner is 王五 with id 9, which is what zdMasterId must carry.
        choose(report.findViewById(R.id.sp_name), 0);
        tap(report.findViewById(R.id.btn_report_submit));
        waitForToast("请输入上报说明");
        ((TextView) report.findViewById(R.id.et_report_content)).setText("请主管协调");
        server.answer("/api/ComplainApp/Report", ok("\"上报成功\""));
        tap(report.findViewById(R.id.btn_report_submit));
        assertEquals("9", sent(server, "/api/ComplainApp/Report", "zdMasterId"));
        StubServer.Received got = server.last("/api/ComplainApp/Report");
        assertEquals("3", got.field("roleId"));
        assertEquals("7", got.field("complaintId"));
        assertEquals("请主管协调", got.field("reportContent"));
        tap(dialogWith("上报成功").findViewById(R.id.submit));
        assertEquals(121, shadowOf(details).getResultCode());
    }

    /**
     * Picks a person under role 3, then switches to role 4 while its people fail to load; the
     * report must carry role 4 and no person id. Carrying over id 9 from the earlier role would be
     * the wrong result.
     */
    @Test
    public void reportingToARoleWhosePeopleFailToLoadSendsNoEarlierPerson() {
        server.answer("/api/ComplainApp/GetWaitDisposeDetails", DETAILS);
        server.answer("/api/ComplainApp/GetSBZDRoles", ok("[{\"id\":3,\"roleName\":\"客服主管\"},{\"id\":4,\"roleName\":\"工程主管\"}]"));
        server.answer("/api/ComplainApp/GetSBZDMaster", ok("[{\"id\":9,\"name\":\"王五\"}]"));
        WaitDisposeDetailsActivity details = open(WaitDisposeDetailsActivity.class, "actFlag", "7", "projectId", "1");
        waitFor(() -> "TS001".equals(text(details, R.id.tv_complainNo)));
        click(details, R.id.btn_report);
        Dialog report = ShadowDialog.getLatestDialog();
        choose(report.findViewById(R.id.sp_name), 0);
        // A raw envelope with success false, not wrapped by ok(), so the people request for role 4
        // fails.
        server.answer("/api/ComplainApp/GetSBZDMaster", "{\"success\":false,\"msg\":\"\",\"data\":null}");
        choose(report.findViewById(R.id.sp_position), 1);
        // Waits until the people request for role 4 has actually been sent, so the failed answer
        // has been applied before submitting.
        waitFor(() -> "4".equals(server.last("/api/ComplainApp/GetSBZDMaster").field("roleId")));
        ((TextView) report.findViewById(R.id.et_report_content)).setText("请主管协调");
        // No Report answer is registered; the test only checks what was sent.
        tap(report.findViewById(R.id.btn_report_submit));
        assertEquals("4", sent(server, "/api/ComplainApp/Report", "roleId"));
        // An empty string rather than "9": the person list was cleared when role 4's people
        // failed.
        assertEquals("", server.last("/api/ComplainApp/Report").field("zdMasterId"));
    }

    /**
     * Filters the query tab, opens a complaint's timeline, and follows each timeline entry to its
     * own detail screen. It then opens a complaint awaiting rating, where staff must not see the
     * rating button.
     */
    @Test
    public void staffQueriesComplaintsAndFollowsTheirTimeline() {
        server.answer("/api/BuildingApp/GetBuildingAll", ok("[{\"id\":2,\"buildName\":\"1栋\"}]"));
        server.answer("/api/RoomApp/GetRoomAll", ok("[{\"id\":3,\"roomNumber\":\"1-101\"}]"));
        server.answer("/api/ComplainApp/GetComplainAll", ok("[{\"id\":11,\"state\":\"处理中\",\"complaintNo\":\"TS001\"},"
                + "{\"id\":12,\"state\":\"待评价\",\"complaintNo\":\"TS002\"}]"));
        server.answer("/api/ComplainApp/GetComplainOperation", ok("[{\"userName\":\"张三\",\"linkNo\":\"投诉单号：TS001\","
                + "\"stateName\":\"待处理\"},{\"userName\":\"李四\",\"linkNo\":\"处理单号：CL001\",\"stateName\":\"处理中\"}]"));
        server.answer("/api/ComplainApp/GetComplainDetails", ok("{\"complaintNo\":\"TS001\",\"reasons\":\"噪音\"}"));
        server.answer("/api/ComplainApp/GetDisposeDetails", ok("{\"disposeNo\":\"CL001\",\"disposeContent\":\"已协调\"}"));
        ManageComplainActivity host = open(ManageComplainActivity.class);
        View query = tab(host, ComplainAllFragment.class);
        // Room spinner position 1 maps to the room with id 3 and complaint state position 2 to
        // state "2", as the wait below shows; each choice triggers its own reload.
        choose(query.findViewById(R.id.sp_room), 1);
        choose(query.findViewById(R.id.sp_complain_state), 2);
        // Both conditions are checked on the latest request, because the first choice already
        // sends a request with the old state.
        waitFor(() -> "3".equals(sent(server, "/api/ComplainApp/GetComplainAll", "roomId"))
                && "2".equals(server.last("/api/ComplainApp/GetComplainAll").field("state")));
        assertEquals("1", server.last("/api/ComplainApp/GetComplainAll").field("projectId"));
        assertEquals("2", server.last("/api/ComplainApp/GetComplainAll").field("buildId"));
        // Two complaints in the answer give "2条".
        assertEquals("2条", text(query, R.id.tv_time_end));

        // Row 0 has state 处理中 and opens the timeline screen; row 1 (待评价) opens the rating screen
        // further down.
        tap(row(query, R.id.recycle_manage_ts, 0).findViewById(R.id.card_view));
        ComplainCLZActivity timeline = follow(host, ComplainCLZActivity.class);
        assertEquals("11", sent(server, "/api/ComplainApp/GetComplainOperation", "complainId"));
        tap(row(timeline, R.id.recycler_view, 0).findViewById(R.id.layout_op));
        // The header joins the first entry's userName with its linkNo, e.g. "张三" and "投诉单号：TS001"
        // give "投诉人: 张三  投诉单号：TS001".
        assertEquals("投诉人: 张三  投诉单号：TS001", text(timeline, R.id.tv_top));
        ComplainDetailsActivity complaint = follow(timeline, ComplainDetailsActivity.class);
        // The complaint number sent is the part of linkNo after the colon, TS001. The second
        // entry's "处理单号：CL001" likewise yields disposeNo CL001.
        assertEquals("TS001", sent(server, "/api/ComplainApp/GetComplainDetails", "complainNo"));
        waitFor(() -> "噪音".equals(text(complaint, R.id.tv_reasons)));
        tap(row(timeline, R.id.recycler_view, 1).findViewById(R.id.layout_op));
        DisposeDetailsActivity handling = follow(timeline, DisposeDetailsActivity.class);
        assertEquals("CL001", sent(server, "/api/ComplainApp/GetDisposeDetails", "disposeNo"));
        waitFor(() -> "已协调".equals(text(handling, R.id.tv_disposecontent)));

        // a complaint waiting for the owner's rating: staff see the handling without the rating button
        long asked = count(server, "/api/ComplainApp/GetComplainOperation");
        tap(row(query, R.id.recycle_manage_ts, 1).findViewById(R.id.card_view));
        ComplainDPJActivity rating = follow(host, ComplainDPJActivity.class);
        waitFor(() -> count(server, "/api/ComplainApp/GetComplainOperation") > asked);
        assertEquals("12", sent(server, "/api/ComplainApp/GetComplainOperation", "complainId"));
        tap(row(rating, R.id.recycler_view, 1).findViewById(R.id.layout_op));
        DisposeDetailsActivity staffView = follow(rating, DisposeDetailsActivity.class);
        assertEquals(View.GONE, staffView.findViewById(R.id.btn_feedback_submit).getVisibility());
    }

    /**
     * The complaint and repair satisfaction tabs both default to today for start and end. An end
     * date earlier than the start is refused without a reload, and a new start date reloads with
     * that date.
     */
    @Test
    public void staffReadsSatisfactionCountsForComplaintsAndRepairs() {
        server.answer("/api/ComplainApp/GetFeedbackCount", ok("[{\"name\":\"非常满意\",\"value\":3}]"));
        server.answer("/api/RepairApp/GetCallBackCount", ok("[{\"name\":\"满意\",\"value\":2}]"));
        ManageSatisfactionActivity host = open(ManageSatisfactionActivity.class);
        View complaints = tab(host, SatisfyComplainCheckFragment.class);
        // Each row shows name and value separated by two spaces, e.g. "非常满意" and 3 give "非常满意  3".
        assertEquals("非常满意  3", text(row(complaints, R.id.recycle_Feedback, 0), R.id.tv_cbName));
        String today = DateContentUtils.getTodayDateTime();
        assertEquals("1", sent(server, "/api/ComplainApp/GetFeedbackCount", "projectId"));
        assertEquals(today, server.last("/api/ComplainApp/GetFeedbackCount").field("startTime"));
        assertEquals(today, server.last("/api/ComplainApp/GetFeedbackCount").field("endTime"));

        // Captured so assertSame below can prove the refused date sent no new request.
        StubServer.Received before = server.last("/api/ComplainApp/GetFeedbackCount");
        tap(complaints.findViewById(R.id.iv_date_end));
        // 2000-1-1 is before today's start date, so the end date is refused and its label keeps
        // today.
        pickDate(2000, 1, 1);
        waitForToast("开始日期不能大于截止日期");
        assertEquals(today, text(complaints, R.id.tv_titme_end));
        assertSame(before, server.last("/api/ComplainApp/GetFeedbackCount"));
        tap(complaints.findViewById(R.id.iv_date_start));
        pickDate(2024, 3, 5);
        // Dates are sent without zero padding: 2024, 3, 5 become "2024-3-5".
        waitFor(() -> "2024-3-5".equals(server.last("/api/ComplainApp/GetFeedbackCount").field("startTime")));

        // GetCallBackCount was emptied in setUp, but this test's answer above replaces it.
        View repairs = tab(host, SatisfyRepairsCheckFragment.class);
        assertEquals("满意  2", text(row(repairs, R.id.recycle_Feedback, 0), R.id.tv_cbName));
        assertEquals("1", sent(server, "/api/RepairApp/GetCallBackCount", "projectId"));
        assertEquals(today, server.last("/api/RepairApp/GetCallBackCount").field("endTime"));
    }

    /**
     * Confirms a pending visitor, then checks three follow-ups: the list reloads after the success
     * dialog, typing sends a search, and the history screen shows the ID card number in its
     * dialog.
     */
    @Test
    public void staffConfirmsAPendingVisitorAndReadsTheHistory() {
        server.answer("/api/VisitorApp/GetVisitorRegister", ok("[{\"id\":5,\"visitorName\":\"赵六\",\"state\":\"未确认\"}]"));
        server.answer("/api/VisitorApp/GetVisitorAffirm", ok("[{\"id\":5,\"visitorName\":\"赵六\","
                + "\"visitorIDCard\":\"620102\",\"state\":\"已确认\"}]"));
        VisitorRegisterActivity pending = open(VisitorRegisterActivity.class);
        View item = row(pending, R.id.recycle_Visitor, 0);
        assertEquals("2", sent(server, "/api/VisitorApp/GetVisitorRegister", "userId"));
        assertEquals("未确认", text(item, R.id.tv_state));
        tap(item.findViewById(R.id.layout_visitor));
        // Registered after the row tap and before the dialog's OK, which is the step that sends
        // AffirmVisitor.
        server.answer("/api/VisitorApp/AffirmVisitor", ok("\"确认成功\""));
        tapInDialog(R.id.btn_update_id_ok);
        assertEquals("5", sent(server, "/api/VisitorApp/AffirmVisitor", "id"));
        // Any request after dismissing the success dialog counts as the reload; the size is taken
        // first so the wait cannot pass on earlier requests.
        int loads = server.requests().size();
        tap(dialogWith("确认成功").findViewById(R.id.submit));
        waitFor(() -> server.requests().size() > loads);

        type(pending, R.id.et_name_rearch, "赵");
        waitFor(() -> "赵".equals(server.last("/api/VisitorApp/GetVisitorRegister").field("search")));

        click(pending, R.id.tv_right);
        VisitorAffirmActivity history = follow(pending, VisitorAffirmActivity.class);
        assertEquals("2", sent(server, "/api/VisitorApp/GetVisitorAffirm", "userId"));
        tap(row(history, R.id.recycle_Visitor, 0).findViewById(R.id.layout_visitor));
        assertTrue(AppRun.dialogText().contains("620102"));
    }

    /**
     * A pass scanned from the menu is looked up by the scanned text, and a valid result leads to
     * the visitor screen.
     */
    @Test
    public void staffScansAVisitorPassFromTheMenuAndSeesTheVisitor() {
        // Not wrapped by ok(), because this answer needs its own msg; the dialog text below is
        // that msg followed by a fixed suffix.
        server.answer("/api/VisitorApp/GetVisitorDetail", "{\"success\":true,\"msg\":\"通行证有效\","
                + "\"data\":{\"visitorName\":\"赵六\",\"targetMaster\":\"张三\"}}");
        MenuManageActivity menu = menu("通行证扫描");
        scan(menu, 1, "V5");
        assertEquals("V5", sent(server, "/api/VisitorApp/GetVisitorDetail", "id"));
        tap(dialogWith("通行证有效,请查看来访者信息!").findViewById(R.id.submit));
        VisitorDetailActivity visitor = follow(menu, VisitorDetailActivity.class);
        waitFor(() -> "赵六".equals(text(visitor, R.id.tv_visitor_name)));
        assertEquals("张三", text(visitor, R.id.tv_targetMaster));
    }

    /**
     * The table pairs each tile's layout id with the screen it must start; the loop checks each
     * started intent's component class.
     */
    @Test
    public void theServiceMenuOpensItsScreensAndRefusesABadPass() {
        ServiceManageActivity menu = open(ServiceManageActivity.class);
        Object[][] tiles = {{R.id.layout_complain, ManageComplainActivity.class},
                {R.id.layout_visit, VisitorRegisterActivity.class}, {R.id.layout_satisf, ManageSatisfactionActivity.class}};
        for (Object[] tile : tiles) {
            click(menu, (Integer) tile[0]);
            assertEquals(((Class<?>) tile[1]).getName(), started(menu).getComponent().getClassName());
        }
        click(menu, R.id.layout_pass);
        // A scan with no text must be rejected with the parse-failure toast and send no lookup.
        scan(menu, 2, null);
        waitForToast("解析二维码失败");
        // The pass tile is tapped again because each scan consumes one launch of the scanner.
        click(menu, R.id.layout_pass);
        server.answer("/api/VisitorApp/GetVisitorDetail", "{\"success\":false,\"msg\":\"通行证已过期\",\"data\":null}");
        scan(menu, 1, "V6");
        assertEquals("V6", sent(server, "/api/VisitorApp/GetVisitorDetail", "id"));
        tap(dialogWith("通行证已过期,请重新登记!").findViewById(R.id.submit));
        // After an expired pass no screen is started: the dialog only reports the server's msg
        // with its re-register suffix.
        assertNull(started(menu));
    }

    /**
     * Opening a reminder marks it read and shows its text. Returning from it reloads the reminder
     * list, and the all-reminders screen starts paging from 0.
     */
    @Test
    public void staffReadsAReminderAndOpensAllReminders() {
        server.answer("/api/RemindApp/GetRemind", ok("[{\"id\":4,\"contents\":\"水费到期\",\"isLoad\":\"未读\"}]"));
        RemindActivity reminders = open(RemindActivity.class);
        assertEquals("2", sent(server, "/api/RemindApp/GetRemind", "userType"));
        assertEquals("2", server.last("/api/RemindApp/GetRemind").field("userId"));
        tap(row(reminders, R.id.recycle_remind, 0).findViewById(R.id.card_view));
        // Registered after the row tap; the detail screen sends LoadRemind once it starts, and id
        // 4 is the tapped reminder's id.
        server.answer("/api/RemindApp/LoadRemind", ok("\"已读\""));
        RemindDetailActivity detail = follow(reminders, RemindDetailActivity.class);
        assertEquals("水费到期", text(detail, R.id.tv_content));
        assertEquals("4", sent(server, "/api/RemindApp/LoadRemind", "id"));
        waitForToast("读取成功");
        click(detail, R.id.layout_back);
        int loads = server.requests().size();
        // The detail's own result code and an empty Intent are delivered by hand, since
        // Robolectric does not return results automatically.
        shadowOf(reminders).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), new Intent());
        waitFor(() -> server.requests().size() > loads);
        // get(loads) is the first request after returning, which must be the list reload and not
        // some other path.
        assertEquals("/api/RemindApp/GetRemind", server.requests().get(loads).path);

        click(reminders, R.id.tv_right);
        follow(reminders, RemindAllActivity.class);
        assertEquals("0", sent(server, "/api/RemindApp/GetRemindAll", "start"));
        assertEquals("2", server.last("/api/RemindApp/GetRemindAll").field("userType"));
    }
}
