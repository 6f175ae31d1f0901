/*
 * Drives the staff-side screens under Robolectric against a StubServer that setUp starts, signs in
 * with the 物业 role, and primes with a server time and one idle-room detail. Each test opens an
 * activity and taps through its views, popups and dialogs. It then checks the rendered text, the
 * fields the app sent to the server, and often that the screen finished with result code 102 or
 * that its list loaded again. The private helpers open the idle detail for the fixed row, read the
 * class of the next started activity, tap a text's clickable ancestor, and pick an entry from the
 * latest list popup. tearDown quiets the server before closing it.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import static com.galnolix.app.jqsoftapp.AppRun.click;
import static com.galnolix.app.jqsoftapp.AppRun.count;
import static com.galnolix.app.jqsoftapp.AppRun.dialogWith;
import static com.galnolix.app.jqsoftapp.AppRun.find;
import static com.galnolix.app.jqsoftapp.AppRun.follow;
import static com.galnolix.app.jqsoftapp.AppRun.ok;
import static com.galnolix.app.jqsoftapp.AppRun.open;
import static com.galnolix.app.jqsoftapp.AppRun.quiet;
import static com.galnolix.app.jqsoftapp.AppRun.row;
import static com.galnolix.app.jqsoftapp.AppRun.sent;
import static com.galnolix.app.jqsoftapp.AppRun.signOnPad;
import static com.galnolix.app.jqsoftapp.AppRun.started;
import static com.galnolix.app.jqsoftapp.AppRun.tap;
import static com.galnolix.app.jqsoftapp.AppRun.tapInDialog;
import static com.galnolix.app.jqsoftapp.AppRun.text;
import static com.galnolix.app.jqsoftapp.AppRun.type;
import static com.galnolix.app.jqsoftapp.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnolix.app.jqsoftapp.AppRun;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.github.mikephil.charting.charts.PieChart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/** Staff side: the full function menu, idle rooms, move-in archives, room statistics. */
@RunWith(RobolectricTestRunner.class)
public class IdleArchivesMenuTest {

    /**
     * Path prefix shared by every idle-room endpoint that the tests answer and inspect.
     */
    private static final String IDLE = "/api/IdleRoomApp/";
    /**
     * JSON of one idle-room row, cut off right after "state":, so a test appends a quoted state
     * and the closing brace. For example, ROW + "\"待审\"}" gives a complete object with id 5 and
     * roomId 7, the same ids that detail() passes as extras.
     */
    private static final String ROW = "{\"id\":5,\"roomId\":7,\"roomInfo\":\"1-101\",\"customerName\":\"张三\","
            + "\"startDate\":\"2024-01\",\"endDate\":\"2024-03\",\"idleFile\":\"agree.docx\",\"state\":";

    /**
     * Created in setUp for each test and closed in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // After the session is set up, the requests the tests inspect carry userId "2", as the
        // assertions on GetIdleRoomList, AuditIdleRoom and GetEnterAppList expect.
        server = AppRun.server("stubs/server/data");
        AppRun.session(server, "物业");
        // This time string comes back as the wyqzDate field of the signature upload in
        // staffSignsTheIdleAgreement.
        server.answer("/api/LoginApp/GetSystemTime", ok("\"2024-05-01 10:00:00\""));
        // Every test that opens the detail gets this answer; its feePercent and stopOpMaster
        // values are what the valid-state and stopped-state tests wait for.
        server.answer(IDLE + "GetIdleRoomDetail", ok("{\"roomInfo\":\"1-101\",\"customerName\":\"张三\",\"idleMonth\":3,"
                + "\"feePercent\":\"50%\",\"stopOpMaster\":\"王经理\"}"));
    }

    @After
    public void tearDown() throws Exception {
        // the stand-in can't shut down under a request that is still coming in
        quiet(server);
        server.close();
    }

    /** The idle detail as IdleRoomActivity opens it for the row above in the given state. */
    private static IdleRoomDetailActivity detail(String state) {
        // actFlag carries the row id 5, which the audit, stop, accept and signature requests send
        // back as idStr or id. path is the agreement file that later appears under
        // /Upload/IdleRoomFile/.
        return open(IdleRoomDetailActivity.class, "actFlag", "5", "path", "agree.docx", "state", state, "roomId", "7");
    }

    /**
     * Returns null when the tap started no activity, which is how the tests prove a notice dialog
     * replaced navigation. Otherwise it returns the class name of the started component.
     */
    private static String startedClass(Activity from) {
        Intent next = started(from);
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Taps the view showing the text, or the nearest parent that takes the click. */
    private static void tapText(View root, String text) {
        View view = find(root, text);
        // Climbs from the view holding the text to the first ancestor with a click listener. The
        // caller must make sure such an ancestor exists below the root, because the loop has no
        // other stop.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /** Picks an entry of the list popup (ListPopupWindow) showing last. */
    private static void pick(int position) {
        // The popup's content view is wrapped in containers, so the loop goes down through first
        // children until it reaches the ListView that holds the entries.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        while (!(content instanceof ListView)) {
            content = ((ViewGroup) content).getChildAt(0);
        }
        ((ListView) content).performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theAllTileOpensTheMenuOfTheLoginsFunctions() {
        SPUtil sp = new SPUtil(RuntimeEnvironment.getApplication());
        // The (?s) flag lets . match line breaks, so everything from "allfunList": to the end of
        // the stored function JSON is replaced. The replacement then closes the list and the two
        // enclosing objects. The new list has group 40 with three entries and group 50 with two,
        // all with flag 1.
        sp.put("function", sp.getString("function", "").replaceAll("(?s)\"allfunList\":.*",
                "\"allfunList\":[{\"id\":40,\"funName\":\"房源统计\",\"sonList\":[{\"funName\":\"房屋闲置\",\"flag\":1},"
                        + "{\"funName\":\"房源统计分析\",\"flag\":1},{\"funName\":\"建筑面积比例\",\"flag\":1}]},"
                        + "{\"id\":50,\"funName\":\"物业档案\",\"sonList\":[{\"funName\":\"电子档案\",\"flag\":1},"
                        + "{\"funName\":\"智慧停车\",\"flag\":1}]}]}}"));
        PropertyActivity home = Robolectric.buildActivity(PropertyActivity.class).setup().get();
        RecyclerView tiles = home.findViewById(R.id.recycle_fun);
        // The tile at adapter position 5 is the one that leads to MenuManageActivity here. The
        // wait covers the RecyclerView binding its holders after setup.
        waitFor(() -> tiles.findViewHolderForAdapterPosition(5) != null);
        tap(tiles.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.layout_fun));
        MenuManageActivity menu = follow(home, MenuManageActivity.class);
        View screen = menu.getWindow().getDecorView();
        assertEquals("全部应用", text(menu, R.id.tv_center));
        assertNotNull(find(screen, "物业档案"));
        // Groups that are missing from the rewritten allfunList must not appear, which shows the
        // menu is built from the stored function list.
        assertNull(find(screen, "房屋管理"));
        assertNull(find(screen, "收房验收"));

        // Each entry is tapped in turn, and startedClass shows which activity that entry launches.
        tapText(screen, "房屋闲置");
        assertEquals(IdleRoomActivity.class.getName(), startedClass(menu));
        tapText(screen, "房源统计分析");
        assertEquals(PropertyRoomCenterActivity.class.getName(), startedClass(menu));
        tapText(screen, "建筑面积比例");
        assertEquals(RoomStateJZSizeActivity.class.getName(), startedClass(menu));
        tapText(screen, "电子档案");
        assertEquals(ArchivesManagerActivity.class.getName(), startedClass(menu));
        tapText(screen, "智慧停车");
        // This entry shows a notice dialog instead of navigating; the null next-started class
        // confirms that nothing opened.
        assertTrue(AppRun.dialogText().contains("后续功能正在研发中，请继续关注!"));
        assertNull(startedClass(menu));
    }

    @Test
    public void staffAuditsAPendingIdleApplication() {
        // One row in the pending state, which leads the detail screen to offer the audit action.
        server.answer(IDLE + "GetIdleRoomList", ok("[" + ROW + "\"待审\"}]"));
        IdleRoomActivity list = open(IdleRoomActivity.class);
        View item = row(list, R.id.recycle_idle, 0);
        assertEquals("2", server.last(IDLE + "GetIdleRoomList").field("userId"));
        assertEquals("张三", text(item, R.id.tv_customer_name));
        tap(item.findViewById(R.id.card_view));
        // Tapping the card opens a dialog, and its details entry starts the detail activity with
        // the extras checked next.
        tapInDialog(R.id.layout_idle_details);
        Intent open = started(list);
        assertEquals("5", open.getStringExtra("actFlag"));
        assertEquals("7", open.getStringExtra("roomId"));
        // The detail is built from the captured intent, so it gets exactly the extras the list
        // sent.
        IdleRoomDetailActivity detail = Robolectric.buildActivity(IdleRoomDetailActivity.class, open).setup().get();
        waitFor(() -> "1-101".equals(text(detail, R.id.tv_room_info)));
        assertEquals("待审", text(detail, R.id.tv_state));
        // In the pending state the audit-record entry is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_audit_record).getVisibility());

        assertEquals("审核", text(detail, R.id.tv_right));
        click(detail, R.id.tv_right);
        Dialog audit = ShadowDialog.getLatestDialog();
        ((Spinner) audit.findViewById(R.id.sp_state)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ((TextView) audit.findViewById(R.id.et_idea)).setText("材料不全");
        server.answer(IDLE + "AuditIdleRoom", ok("\"审核完成\""));
        // On this dialog tv_cancel sends AuditIdleRoom; the request fields are checked right
        // after.
        tap(audit.findViewById(R.id.tv_cancel));
        assertEquals("5", sent(server, IDLE + "AuditIdleRoom", "idStr"));
        assertEquals("0", server.last(IDLE + "AuditIdleRoom").field("shState"));
        assertEquals("材料不全", server.last(IDLE + "AuditIdleRoom").field("idea"));
        assertEquals("2", server.last(IDLE + "AuditIdleRoom").field("userId"));
        tap(dialogWith("审核完成").findViewById(R.id.submit));
        // 102 is the result the detail screen sets after the server confirms the action; the list
        // reacts to it below.
        assertEquals(102, shadowOf(detail).getResultCode());
        assertTrue(detail.isFinishing());

        // The load count is captured before the result is delivered, so the wait can require
        // exactly one more list request.
        long loads = count(server, IDLE + "GetIdleRoomList");
        shadowOf(list).receiveResult(open, 102, new Intent());
        waitFor(() -> count(server, IDLE + "GetIdleRoomList") == loads + 1);
    }

    @Test
    public void theIdleListFiltersByStateAndSearchAndShowsAFailedAnswer() {
        IdleRoomActivity list = open(IdleRoomActivity.class);
        // The first list load must be in before the filter changes, otherwise the state check
        // could read that first request.
        waitFor(() -> server.last(IDLE + "GetIdleRoomList") != null);
        Spinner state = list.findViewById(R.id.sp_state);
        // Spinner position 3 is sent as state "3".
        state.setSelection(3);
        waitFor(() -> "3".equals(server.last(IDLE + "GetIdleRoomList").field("state")));
        // The failing answer is set before typing, so the search request gets it and its msg must
        // show in a dialog.
        server.answer(IDLE + "GetIdleRoomList", "{\"success\":false,\"msg\":\"查询失败\",\"data\":null}");
        type(list, R.id.et_search, "张三");
        waitFor(() -> "张三".equals(server.last(IDLE + "GetIdleRoomList").field("search")));
        // The search request still carries the earlier state filter.
        assertEquals("3", server.last(IDLE + "GetIdleRoomList").field("state"));
        dialogWith("查询失败");
    }

    @Test
    public void staffStopsAValidIdleRoomAndSeesItsAuditRecord() {
        IdleRoomDetailActivity detail = detail("有效");
        // In the valid state, the fee percent from the detail answer is shown while the fee-name
        // list and the stop operator stay hidden.
        waitFor(() -> "50%".equals(text(detail, R.id.tv_feePercent)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_feePercent).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.layout_FeeName).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.layout_stop_opMaster).getVisibility());

        server.answer(IDLE + "GetAuditRecord", ok("[{\"stepName\":\"物业审核\",\"shName\":\"王经理\",\"shState\":\"通过\"}]"));
        click(detail, R.id.layout_audit_record);
        IdleAuditRecordActivity record = follow(detail, IdleAuditRecordActivity.class);
        assertEquals("物业审核", text(row(record, R.id.recycle_audit_record, 0), R.id.tv_step_name));
        // The audit record is requested with the row id from actFlag.
        assertEquals("5", server.last(IDLE + "GetAuditRecord").field("id"));

        assertEquals("终止", text(detail, R.id.tv_right));
        click(detail, R.id.tv_right);
        Dialog stop = ShadowDialog.getLatestDialog();
        ((TextView) stop.findViewById(R.id.et_idea)).setText("业主提前入住");
        // The stop request gets a failing answer, so after the dialog is dismissed the detail must
        // stay open.
        server.answer(IDLE + "StopIdleRoom", "{\"success\":false,\"msg\":\"状态已变更\",\"data\":null}");
        tap(stop.findViewById(R.id.tv_cancel));
        // Unlike AuditIdleRoom's "5", the stop request sends the id followed by a comma.
        assertEquals("5,", sent(server, IDLE + "StopIdleRoom", "idStr"));
        assertEquals("业主提前入住", server.last(IDLE + "StopIdleRoom").field("stopRemark"));
        tap(dialogWith("状态已变更").findViewById(R.id.submit));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void theStopDetailsShowOnlyForAStoppedRoom() {
        IdleRoomDetailActivity detail = detail("终止");
        // The stop operator from the detail answer is shown only in the stopped state.
        waitFor(() -> "王经理".equals(text(detail, R.id.tv_stop_opMaster)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_stop_opMaster).getVisibility());
        // A stopped room leaves the right-hand action empty, so no audit or stop is offered.
        assertEquals("", text(detail, R.id.tv_right));
    }

    @Test
    public void staffAcceptsAnIdleRoomWithAFeeDerate() {
        // One fee item, solItemsId 11. The percent options hold one entry whose value 0.5 differs
        // from its display name.
        server.answer(IDLE + "GetFeeNameByRoomIds", ok("[{\"solItemsId\":11,\"mailName\":\"物业费\",\"standardName\":\"2元/平米\"}]"));
        server.answer(IDLE + "GetPercentWord", ok("[{\"name\":\"五折\",\"value\":\"0.5\"}]"));
        IdleRoomDetailActivity detail = detail("待受理");
        View fee = row(detail, R.id.recycle_feeName, 0);
        // roomIdStr is the roomId extra 7 followed by a comma.
        assertEquals("7,", server.last(IDLE + "GetFeeNameByRoomIds").field("roomIdStr"));
        assertEquals(View.GONE, detail.findViewById(R.id.layout_feePercent).getVisibility());
        assertEquals("物业费", text(fee, R.id.tv_solItem));

        tap(fee.findViewById(R.id.id_cb_select_parent));
        // Checking a fee row before choosing a derate type and value is refused with this toast.
        assertEquals("请添加减免方式或减免值", ShadowToast.getTextOfLatestToast());
        tap(fee.findViewById(R.id.tv_derateTpe));
        // pick(0) chooses the first derate type, which the row then shows.
        pick(0);
        assertEquals("百分比", text(fee, R.id.tv_derateTpe));
        // Choosing the type triggers the percent-option request. The 200 ms idle lets its answer
        // fill the options before the percent field is tapped.
        waitFor(() -> server.last(IDLE + "GetPercentWord") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        tap(fee.findViewById(R.id.tv_feePercent));
        pick(0);
        assertEquals("五折", text(fee, R.id.tv_feePercent));
        // With type and value set, the same checkbox tap is now accepted.
        tap(fee.findViewById(R.id.id_cb_select_parent));

        server.answer(IDLE + "AcceptIdleRoom", ok("\"受理成功\""));
        click(detail, R.id.btn_accept_idle);
        assertEquals("5", sent(server, IDLE + "AcceptIdleRoom", "idStr"));
        // fpjson is a JSON array string. Its first element carries solItemsId 11, the type label,
        // and the option's value "0.5" rather than its name.
        JSONObject derate = JSON.parseArray(server.last(IDLE + "AcceptIdleRoom").field("fpjson")).getJSONObject(0);
        assertEquals(11, derate.getIntValue("solItemsId"));
        assertEquals("百分比", derate.getString("derateTpe"));
        assertEquals("0.5", derate.getString("feePercent"));
        tap(dialogWith("受理成功").findViewById(R.id.submit));
        assertEquals(102, shadowOf(detail).getResultCode());
    }


    @Test
    public void aPercentDerateBeforeItsOptionsLoadedIsRefused() {
        server.answer(IDLE + "GetFeeNameByRoomIds", ok("[{\"solItemsId\":11,\"mailName\":\"物业费\",\"standardName\":\"2元/平米\"}]"));
        // A failed percent-option answer leaves no options, so choosing a percentage is refused
        // with a toast.
        server.answer(IDLE + "GetPercentWord", "{\"success\":false,\"msg\":\"\",\"data\":null}");
        IdleRoomDetailActivity detail = detail("待受理");
        View fee = row(detail, R.id.recycle_feeName, 0);
        tap(fee.findViewById(R.id.tv_derateTpe));
        pick(0);
        tap(fee.findViewById(R.id.tv_feePercent));
        assertEquals("减免比例尚未加载，请稍后再试", ShadowToast.getTextOfLatestToast());
    }
    @Test
    public void staffSignsTheIdleAgreement() {
        IdleRoomDetailActivity detail = detail("待签字");
        waitFor(() -> "1-101".equals(text(detail, R.id.tv_room_info)));
        // The GetIsWYQZ answer chooses the branch. Here the signed answer leads to a dialog and
        // then a download of the path extra from /Upload/IdleRoomFile/.
        server.answer(IDLE + "GetIsWYQZ", ok("\"已签\""));
        click(detail, R.id.layout_idle_file);
        tap(dialogWith("业主已签字，请查看文档").findViewById(R.id.submit));
        waitFor(() -> server.last("/Upload/IdleRoomFile/agree.docx") != null);
        assertEquals("5", server.last(IDLE + "GetIsWYQZ").field("id"));

        server.answer(IDLE + "GetIsWYQZ", ok("\"未签\""));
        click(detail, R.id.layout_idle_file);
        tap(dialogWith("协议签字").findViewById(R.id.layout_idle_file_sign));
        // Saving the pad with nothing drawn shows a toast and uploads nothing.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.save));
        assertEquals("您没有签名~", ShadowToast.getTextOfLatestToast());
        assertNull(server.last(IDLE + "UploadWYSignImg"));

        click(detail, R.id.layout_idle_file);
        tap(dialogWith("协议签字").findViewById(R.id.layout_idle_file_sign));
        server.answer(IDLE + "UploadWYSignImg", ok("\"签字成功\""));
        // The upload carries id 5, the server time from setUp as wyqzDate, and one file.
        signOnPad();
        assertEquals("5", sent(server, IDLE + "UploadWYSignImg", "id"));
        assertEquals("2024-05-01 10:00:00", server.last(IDLE + "UploadWYSignImg").field("wyqzDate"));
        assertEquals(1, server.last(IDLE + "UploadWYSignImg").files.size());
        tap(dialogWith("签字成功").findViewById(R.id.submit));
        assertEquals(102, shadowOf(detail).getResultCode());
    }

    @Test
    public void staffSignsAMoveInArchiveTheOwnerHasSigned() {
        ArchivesManagerActivity manager = open(ArchivesManagerActivity.class);
        // Row 1 has no document set, so tapping it shows a notice and starts nothing.
        tap(row(manager, R.id.recycle_archives, 1).findViewById(R.id.layout_archives));
        assertTrue(AppRun.dialogText().contains("请先设置文档"));
        assertNull(startedClass(manager));
        server.answer("/api/SignArchivesApp/GetEnterAppList", ok("[{\"id\":3,\"fileCount\":2,\"customerName\":\"张三\",\"roomInfo\":\"1-101\"}]"));
        tap(row(manager, R.id.recycle_archives, 0).findViewById(R.id.layout_archives));
        ArchivesActivity rooms = follow(manager, ArchivesActivity.class);
        View room = row(rooms, R.id.recycle_record, 0);
        assertEquals("2", server.last("/api/SignArchivesApp/GetEnterAppList").field("userId"));
        // The room list is requested in pages of 8.
        assertEquals("8", server.last("/api/SignArchivesApp/GetEnterAppList").field("limit"));
        tap(room.findViewById(R.id.card_view));
        server.answer("/api/SignArchivesApp/GetArchivesForWY", ok("[{\"id\":21,\"name\":\"入伙协议\",\"state\":\"业主已签字\","
                + "\"isSignWY\":\"是\",\"isSignYZ\":\"是\",\"filePath\":\"join.docx\"},{\"id\":22,\"name\":\"装修须知\","
                + "\"state\":\"未签字\",\"isSignWY\":\"是\",\"isSignYZ\":\"是\",\"filePath\":\"dec.docx\"}]"));
        ArchivesRecordActivity docs = follow(rooms, ArchivesRecordActivity.class);
        // The title count 2 is the fileCount of the room row that was opened.
        assertEquals("入伙电子文档(2)", text(docs, R.id.tv_center));
        View unsigned = row(docs, R.id.recycle_record, 1);
        assertEquals("3", server.last("/api/SignArchivesApp/GetArchivesForWY").field("id"));
        assertEquals("未签字", text(unsigned, R.id.tv_state));

        tap(unsigned.findViewById(R.id.card_view));
        // For an unsigned document the notice is shown, and dismissing it downloads the file from
        // /Upload/EnterFile/.
        tap(dialogWith("请先让业主签字!").findViewById(R.id.submit));
        waitFor(() -> server.last("/Upload/EnterFile/dec.docx") != null);

        tap(row(docs, R.id.recycle_record, 0).findViewById(R.id.card_view));
        tapInDialog(R.id.layout_record_sign);
        server.answer("/api/SignArchivesApp/SignImgForWY", ok("\"签字成功\""));
        signOnPad();
        // Signing the document the owner has signed sends its id 21 with one image.
        assertEquals("21", sent(server, "/api/SignArchivesApp/SignImgForWY", "id"));
        assertEquals(1, server.last("/api/SignArchivesApp/SignImgForWY").files.size());
        long loads = count(server, "/api/SignArchivesApp/GetArchivesForWY");
        tap(dialogWith("签字成功").findViewById(R.id.submit));
        // Dismissing the success dialog reloads the document list exactly once.
        waitFor(() -> count(server, "/api/SignArchivesApp/GetArchivesForWY") == loads + 1);

        // signing again uploads only the new signature
        tap(row(docs, R.id.recycle_record, 0).findViewById(R.id.card_view));
        tapInDialog(R.id.layout_record_sign);
        signOnPad();
        // Two uploads in total, and the second still carries a single file.
        waitFor(() -> count(server, "/api/SignArchivesApp/SignImgForWY") == 2);
        assertEquals(1, server.last("/api/SignArchivesApp/SignImgForWY").files.size());
        tap(dialogWith("签字成功").findViewById(R.id.submit));

        // a refused list shows the server's reason
        server.answer("/api/SignArchivesApp/GetArchivesForWY", "{\"success\":false,\"msg\":\"无权查看\"}");
        // Choosing filter entry 1 reloads the list; this failing answer has no data field and its
        // msg must show in a dialog.
        AppRun.choose(docs.findViewById(R.id.sp_state), 1);
        dialogWith("无权查看");
    }

    @Test
    public void roomAndFloorAreaStatisticsShowEachStatesShare() {
        // Of the two projects, only one reaches the spinner, and the statistics request uses id 2.
        server.answer("/api/ProjectApp/GetProjectByUserId", ok("[{\"id\":1,\"name\":\"示例公司\"},{\"id\":2,\"name\":\"一期\"}]"));
        server.answer("/api/PropertyDecisionApp/GetPropertyRoomState", ok("[{\"season\":\"空置\",\"total\":30},{\"season\":\"入住\",\"total\":10}]"));
        PropertyRoomCenterActivity center = open(PropertyRoomCenterActivity.class);
        View vacant = row(center, R.id.recycel_room, 0);
        assertEquals(1, ((Spinner) center.findViewById(R.id.sp_polt)).getCount());
        assertEquals("2", server.last("/api/PropertyDecisionApp/GetPropertyRoomState").field("projectId"));
        assertEquals("空置", text(vacant, R.id.tv_name));
        assertEquals("30", text(vacant, R.id.tv_total));
        // Percentages are total over the sum with two decimals: 30 of 40 gives 75.00%, and 10 of
        // 40 gives 25.00%.
        assertEquals("75.00%", text(vacant, R.id.tv_Percentage));
        assertEquals("25.00%", text(row(center, R.id.recycel_room, 1), R.id.tv_Percentage));

        PieChart chart = center.findViewById(R.id.chart1);
        assertEquals(2, chart.getData().getEntryCount());
        waitFor(() -> chart.getWidth() > 0 && chart.getHeight() > 0);
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP one eighth of the smaller side to the right of the centre selects the
        // vacant slice. Its toast lists the name, the share and the count as the float 30.0.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                chart.getWidth() / 2f + Math.min(chart.getWidth(), chart.getHeight()) / 8f, chart.getHeight() / 2f, 0));
        assertEquals("房源统计分析\n房间状态：空置\n 所占比例：75.00%\n 数量：30.0", ShadowToast.getTextOfLatestToast());

        // This time only project 2 is answered, for the floor-area screen.
        server.answer("/api/ProjectApp/GetProjectByUserId", ok("[{\"id\":2,\"name\":\"一期\"}]"));
        server.answer("/api/PropertyDecisionApp/GetPropertyRoomStateJZSize", ok("{\"countSize\":1000,"
                + "\"jzSizeList\":[{\"season\":\"空置\",\"total\":250},{\"season\":\"入住\",\"total\":750}]}"));
        RoomStateJZSizeActivity area = open(RoomStateJZSizeActivity.class);
        vacant = row(area, R.id.recycel_room, 0);
        assertEquals("2", server.last("/api/PropertyDecisionApp/GetPropertyRoomStateJZSize").field("projectId"));
        // 250 of 1000 square metres gives 25.00%.
        assertEquals("25.00%", text(vacant, R.id.tv_Percentage));
        assertEquals(2, ((PieChart) area.findViewById(R.id.chart1)).getData().getEntryCount());
    }
}
