/*
 * Drives the owner's decoration-approval screens under Robolectric against a StubServer. Each test
 * queues server answers, opens a screen, fills and taps views, then reads back the request the
 * screen sent with server.last(path).field(name). setUp logs in as the owner "业主" and gives one
 * room (id 3) and an empty application list, and tests replace these answers where they need more.
 * Answers must be queued before the screen that loads them opens or is re-chosen. A changed answer
 * only takes effect on a later request, as the permit-blocking test shows.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import static com.galnolix.app.jqsoftapp.AppRun.choose;
import static com.galnolix.app.jqsoftapp.AppRun.click;
import static com.galnolix.app.jqsoftapp.AppRun.confirm;
import static com.galnolix.app.jqsoftapp.AppRun.dialogWith;
import static com.galnolix.app.jqsoftapp.AppRun.follow;
import static com.galnolix.app.jqsoftapp.AppRun.open;
import static com.galnolix.app.jqsoftapp.AppRun.pickDate;
import static com.galnolix.app.jqsoftapp.AppRun.returnAndReload;
import static com.galnolix.app.jqsoftapp.AppRun.signOnPad;
import static com.galnolix.app.jqsoftapp.AppRun.text;
import static com.galnolix.app.jqsoftapp.AppRun.type;
import static com.galnolix.app.jqsoftapp.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.AppRun;
import com.galnolix.app.jqsoftapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Owner side of decoration approvals: applications, permits and extension requests. */
@RunWith(RobolectricTestRunner.class)
public class DecorationApprovalOwnerTest {

    /**
     * Prefix shared by every decoration endpoint the screens call.
     */
    private static final String API = "/api/DecorationApp/";
    /**
     * Created fresh for each test in setUp and closed in tearDown, so answers and received
     * requests never leak between tests.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        // The room list holds only room 3, so screens that pick the first room send roomId "3"
        // unless a test answers with more rooms.
        AppRun.session(server, "业主");
        server.answer("/api/RoomApp/GetEasyRoomList", "{\"success\":true,\"data\":[{\"id\":3,\"name\":\"1栋101\"}]}");
        // An empty history by default. Tests that need rows answer again before opening, and the
        // later answer is the one served.
        server.answer(API + "GetApply", "{\"success\":true,\"data\":[]}");
    }

    @After
    public void tearDown() throws Exception {
        // Closing frees the server so the next test's server starts with no requests recorded.
        server.close();
    }

    /** The owner's decoration menu (OtherActivity opens it with a plain intent), then one of its rows. */
    private static <T extends Activity> T fromMenu(int row, Class<T> type) {
        // Opened directly, not through its parent menu, and the wanted row is clicked to reach the
        // screen under test.
        DecorateActivity menu = open(DecorateActivity.class);
        click(menu, row);
        return follow(menu, type);
    }

    private static String toast() {
        // Reads only the most recent toast, so each validation check must come right after the
        // click that shows it.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The application form, opened from the history's 装修申请 button, with its room and projects loaded. */
    private DecorationApplyActivity openApplication(DecorateApplyHistoryActivity history, String allowed) {
        // allowed is the data string the form checks. "是" lets the form proceed, and "否" makes it
        // show msg and block, as aRoomThatMayNotGoOnIsBlockedWithTheReason shows.
        server.answer(API + "IsDecByRoomId", "{\"success\":true,\"msg\":\"该房间正在装修\",\"data\":\"" + allowed + "\"}");
        // One extra field with id 11. The form builds a row for it in layout_info and later sends
        // its value as a_11.
        server.answer(API + "GetDecApplyUI", "{\"success\":true,\"data\":[{\"id\":11,\"name\":\"施工人数\",\"textType\":\"文本框\"}]}");
        // Two projects, so the project list must reach two rows before the form counts as loaded.
        server.answer(API + "GetDecProSet", "{\"success\":true,\"data\":[{\"id\":3,\"proName\":\"水电改造\"},"
                + "{\"id\":4,\"proName\":\"墙面粉刷\"}]}");
        click(history, R.id.tv_right);
        DecorationApplyActivity apply = follow(history, DecorationApplyActivity.class);
        RecyclerView projects = apply.findViewById(R.id.recycle_decorate_pro);
        ViewGroup extra = apply.findViewById(R.id.layout_info);
        // All three loads must finish before the tests type or tap. Otherwise a late response
        // could rebuild the rows they fill, or the room check could arrive after the first click.
        waitFor(() -> projects.getChildCount() == 2 && extra.getChildCount() > 0
                && server.last(API + "IsDecByRoomId") != null);
        return apply;
    }

    @Test
    public void ownerAppliesForDecorationAndSeesTheHistoryReload() {
        // A single valid row replaces setUp's empty list, so the history shows one row whose state
        // label the test checks.
        server.answer(API + "GetApply", "{\"success\":true,\"data\":[{\"id\":7,\"roomInfo\":\"1栋101\",\"state\":\"有效\"}]}");
        server.answer(API + "Apply", "{\"success\":true,\"data\":\"ok\"}");
        DecorateApplyHistoryActivity history = fromMenu(R.id.layout_dec_apply, DecorateApplyHistoryActivity.class);
        RecyclerView rows = history.findViewById(R.id.recycle_dec_history);
        // Waits for both the row and the request, so the history is known to have asked for the
        // only room, 3.
        waitFor(() -> rows.getChildCount() == 1 && "3".equals(server.last(API + "GetApply").field("roomId")));
        assertEquals("有效", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());
        DecorationApplyActivity apply = openApplication(history, "是");
        click(apply, R.id.btn_apply);
        // An empty form is rejected locally with a toast before any request is made, and the
        // leader name is the first field checked.
        assertEquals("请填写负责人", toast());
        type(apply, R.id.et_leader, "李四");
        type(apply, R.id.et_ID, "110101199001011234");
        type(apply, R.id.et_leader_phone, "13900000000");
        type(apply, R.id.et_huilder, "好家装饰");
        // the one extra field GetDecApplyUI asked for: its row holds an icon, a label and the editor
        ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) apply.findViewById(R.id.layout_info)).getChildAt(0)).getChildAt(0);
        ((TextView) row.getChildAt(2)).setText("5");
        click(apply, R.id.iv_start_time);
        // The picked month arrives unpadded in the request, so 2024, 3, 1 is sent as "2024-3-1".
        pickDate(2024, 3, 1);
        click(apply, R.id.iv_end_time);
        pickDate(2024, 6, 30);
        RecyclerView projects = apply.findViewById(R.id.recycle_decorate_pro);
        // Ticks only the first project (id 3), so repairProject carries just "3".
        projects.getChildAt(0).findViewById(R.id.checkbox).performClick();
        click(apply, R.id.btn_apply);
        // Every other field is valid by now, so the missing signature is what the toast reports.
        assertEquals("请签字!", toast());
        click(apply, R.id.iv_yz_signature);
        signOnPad();
        click(apply, R.id.btn_apply);
        dialogWith("申请成功");
        StubServer.Received sent = server.last(API + "Apply");
        assertEquals("3", sent.field("roomId"));
        // The form sends "1" for a new application, while the edit test keeps the "2" from the
        // loaded detail.
        assertEquals("1", sent.field("decType"));
        assertEquals("李四", sent.field("repairUser"));
        assertEquals("2024-3-1", sent.field("repairBeginDate"));
        assertEquals("2024-6-30", sent.field("repairEndDate"));
        assertEquals("3", sent.field("repairProject"));
        assertEquals("5", sent.field("a_11"));
        // The signature is the only image produced, so exactly one file is uploaded.
        assertEquals(1, sent.files.size());
        confirm();
        // The history is expected to ask for GetApply again after the form closes, so the new
        // application would appear.
        returnAndReload(server, history, apply, API + "GetApply");
    }

    @Test
    public void ownerEditsAPendingApplication() {
        // The "待审" state is what the row's dialog needs to offer the edit entry used below.
        server.answer(API + "GetApply", "{\"success\":true,\"data\":[{\"id\":7,\"state\":\"待审\"}]}");
        server.answer(API + "GetApplyDetail", "{\"success\":true,\"data\":{\"decType\":2,\"repairUser\":\"李四\","
                + "\"repairMneCode\":\"1101\",\"repairMoblie\":\"139\",\"repairComPany\":\"好家装饰\","
                + "\"repairBeginDate\":\"2024-3-1\",\"repairEndDate\":\"2024-6-30\",\"repairProject\":\"3\",\"hList\":[]}}");
        server.answer(API + "GetDecProSet", "{\"success\":true,\"data\":[{\"id\":3,\"proName\":\"水电改造\"}]}");
        server.answer(API + "UpdateApply", "{\"success\":true,\"data\":\"ok\"}");
        // A second room, 4, lets the test check that the edit keeps the room chosen in the
        // history.
        server.answer("/api/RoomApp/GetEasyRoomList", "{\"success\":true,\"data\":[{\"id\":3,\"name\":\"1栋101\"},"
                + "{\"id\":4,\"name\":\"1栋102\"}]}");
        DecorateApplyHistoryActivity history = fromMenu(R.id.layout_dec_apply, DecorateApplyHistoryActivity.class);
        // the application of the second room stays with that room
        choose(history.findViewById(R.id.sp_room), 1);
        RecyclerView rows = history.findViewById(R.id.recycle_dec_history);
        // Both conditions matter: the row must be the one loaded for room 4, not a leftover from
        // room 3.
        waitFor(() -> rows.getChildCount() == 1 && "4".equals(server.last(API + "GetApply").field("roomId")));
        rows.getChildAt(0).findViewById(R.id.layout_dec_apply).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_apply_update).performClick();
        UpdateApplyActivity edit = follow(history, UpdateApplyActivity.class);
        RecyclerView projects = edit.findViewById(R.id.recycle_decorate_pro);
        // The detail has filled the form and the project list is built, so the edit starts from
        // loaded values.
        waitFor(() -> "李四".equals(text(edit, R.id.et_leader)) && projects.getChildCount() == 1);
        type(edit, R.id.et_huilder, "新家装饰");
        click(edit, R.id.btn_apply);
        dialogWith("装修申请信息修改成功");
        StubServer.Received sent = server.last(API + "UpdateApply");
        // The id comes from the row (7) and the room from the spinner (4). decType and
        // repairProject come unchanged from the detail, and only the company was retyped.
        assertEquals("7", sent.field("id"));
        assertEquals("4", sent.field("roomId"));
        assertEquals("2", sent.field("decType"));
        assertEquals("新家装饰", sent.field("repairComPany"));
        assertEquals("3", sent.field("repairProject"));
        confirm();
        returnAndReload(server, history, edit, API + "GetApply");
    }

    @Test
    public void ownerRegistersAPermitAndEditsIt() {
        // The state "未处理" is what lets the row's dialog offer editing later in this test.
        server.answer(API + "GetPermission", "{\"success\":true,\"data\":[{\"id\":9,\"permissionNo\":\"XK-9\","
                + "\"state\":\"未处理\",\"fireSafeUser\":\"王五\",\"personNumbers\":\"6\"}]}");
        // Supplies the approved application that the new permit attaches to. Its applyId and
        // repairDays are sent back unchanged.
        server.answer(API + "GetApplyForPermission", "{\"success\":true,\"data\":{\"applyId\":7,\"applyNo\":\"SQ-7\","
                + "\"repairDays\":30}}");
        server.answer(API + "AddPermission", "{\"success\":true,\"data\":\"登记成功\"}");
        server.answer(API + "UpdatePermission", "{\"success\":true,\"data\":\"修改成功\"}");
        PermissionActivity list = fromMenu(R.id.layout_dec_allow, PermissionActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycle_permission);
        waitFor(() -> rows.getChildCount() == 1 && "3".equals(server.last(API + "GetPermission").field("roomId")));
        click(list, R.id.tv_right);
        AddPermissionActivity add = follow(list, AddPermissionActivity.class);
        // The button text reports whether the application lookup succeeded, so waiting for it
        // ensures the form has its applyId.
        waitFor(() -> "装修许可登记".equals(text(add, R.id.btn_register)));
        assertEquals("SQ-7", text(add, R.id.et_No));
        click(add, R.id.btn_register);
        // The fire-safety officer is checked first, before any request is made.
        assertEquals("请输入安全防火责任人", toast());
        type(add, R.id.et_fireSafeUser, "王五");
        type(add, R.id.et_personNumbers, "6");
        click(add, R.id.iv_yz_signature);
        signOnPad();
        click(add, R.id.btn_register);
        dialogWith("登记成功");
        StubServer.Received sent = server.last(API + "AddPermission");
        assertEquals("7", sent.field("applyId"));
        // repairDays is not typed by the test, so "30" shows the form forwards the looked-up
        // value.
        assertEquals("30", sent.field("repairDays"));
        assertEquals("王五", sent.field("fireSafeUser"));
        assertEquals(1, sent.files.size());
        confirm();
        returnAndReload(server, list, add, API + "GetPermission");
        // an unprocessed permit is edited from its row
        rows.getChildAt(0).findViewById(R.id.layout_permission).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_per_update).performClick();
        UpdatePermissionActivity edit = follow(list, UpdatePermissionActivity.class);
        assertEquals("王五", text(edit, R.id.et_fireSafeUser));
        type(edit, R.id.et_personNumbers, "8");
        click(edit, R.id.btn_update);
        dialogWith("修改成功");
        assertEquals("9", server.last(API + "UpdatePermission").field("id"));
        // Only the retyped person count changes, and the id still names the listed permit.
        assertEquals("8", server.last(API + "UpdatePermission").field("personNumbers"));
        confirm();
        returnAndReload(server, list, edit, API + "GetPermission");
    }

    @Test
    public void aRoomWithoutAnApplicationBlocksThePermitThatAnotherRoomEnabled() {
        server.answer("/api/RoomApp/GetEasyRoomList", "{\"success\":true,\"data\":[{\"id\":3,\"name\":\"1栋101\"},"
                + "{\"id\":4,\"name\":\"1栋102\"}]}");
        server.answer(API + "GetApplyForPermission", "{\"success\":true,\"data\":{\"applyId\":7,\"applyNo\":\"SQ-7\"}}");
        // Opened directly, so it looks up the first room, 3, and succeeds with application SQ-7.
        AddPermissionActivity add = open(AddPermissionActivity.class);
        waitFor(() -> "装修许可登记".equals(text(add, R.id.btn_register)));
        // Swapped only after the first load finished. The failure therefore answers just the
        // lookup caused by choosing room 4.
        server.answer(API + "GetApplyForPermission", "{\"success\":false}");
        choose(add.findViewById(R.id.sp_room), 1);
        dialogWith("该房间未提交装修申请或装修申请未审核").cancel();
        assertEquals("4", server.last(API + "GetApplyForPermission").field("roomId"));
        // The earlier success for room 3 does not survive. The button now reports that
        // registration is impossible.
        assertEquals("无法登记装修许可", text(add, R.id.btn_register));
    }

    @Test
    public void ownerRequestsAnExtension() {
        server.answer(API + "GetDecExtensionList", "{\"success\":true,\"data\":[]}");
        // The permit's end date seeds the extension start date verbatim, zero-padded as the server
        // sent it.
        server.answer(API + "GetDecInfoByRoomId", "{\"success\":true,\"data\":{\"permissionId\":9,"
                + "\"permissionNo\":\"XK-9\",\"repairEndDate\":\"2024-06-30\"}}");
        server.answer(API + "DecExtension", "{\"success\":true,\"data\":\"申请成功\"}");
        DecExtensionListActivity list = fromMenu(R.id.layout_dec_extension, DecExtensionListActivity.class);
        // the list follows the room chosen
        waitFor(() -> server.last(API + "GetDecExtensionList") != null
                && "3".equals(server.last(API + "GetDecExtensionList").field("roomId")));
        click(list, R.id.tv_right);
        DecExtensionApplyActivity apply = follow(list, DecExtensionApplyActivity.class);
        // Waiting on the start date means the permit lookup has returned, so permissionId 9 is
        // known before the form is submitted.
        waitFor(() -> "2024-06-30".equals(text(apply, R.id.et_startDate)));
        assertEquals("XK-9", text(apply, R.id.et_No));
        click(apply, R.id.btn_apply);
        // The end date is the first field validated.
        assertEquals("请选择延期截止时间", toast());
        click(apply, R.id.iv_end_time);
        pickDate(2024, 9, 30);
        type(apply, R.id.et_reason, "材料延误");
        click(apply, R.id.btn_apply);
        dialogWith("申请成功");
        StubServer.Received sent = server.last(API + "DecExtension");
        assertEquals("9", sent.field("permissionId"));
        assertEquals("2024-06-30", sent.field("startDate"));
        // The server's padded start date passes through unchanged, while the picked end date is
        // sent unpadded.
        assertEquals("2024-9-30", sent.field("endDate"));
        assertEquals("材料延误", sent.field("reason"));
        confirm();
        returnAndReload(server, list, apply, API + "GetDecExtensionList");
    }

    @Test
    public void aRoomThatMayNotGoOnIsBlockedWithTheReason() {
        // under decoration: no new application
        DecorateApplyHistoryActivity history = fromMenu(R.id.layout_dec_apply, DecorateApplyHistoryActivity.class);
        // "否" makes the room check refuse, and the dialog shows the msg from IsDecByRoomId.
        DecorationApplyActivity apply = openApplication(history, "否");
        dialogWith("该房间正在装修");
        confirm();
        // Confirming the refusal closes the form, and the button text also tells the owner that
        // applying is not possible.
        assertTrue(apply.isFinishing());
        assertEquals("暂时无法申请", text(apply, R.id.btn_apply));
        // no approved application: no permit
        server.answer(API + "GetApplyForPermission", "{\"success\":false}");
        // The lookup answer was queued before opening, so the refusal dialog appears as the screen
        // loads.
        AddPermissionActivity add = open(AddPermissionActivity.class);
        dialogWith("该房间未提交装修申请或装修申请未审核");
        confirm();
        type(add, R.id.et_fireSafeUser, "王五");
        type(add, R.id.et_personNumbers, "6");
        click(add, R.id.btn_register);
        assertEquals("无法登记装修许可", text(add, R.id.btn_register));
        // Even with valid fields, tapping register on a blocked form changes nothing and sends no
        // request.
        assertNull(server.last(API + "AddPermission"));
        // no permit: no extension
        server.answer(API + "GetDecInfoByRoomId", "{\"success\":false,\"msg\":\"当前房间没有有效的装修许可\"}");
        DecExtensionApplyActivity extension = open(DecExtensionApplyActivity.class);
        dialogWith("当前房间没有有效的装修许可");
        confirm();
        assertEquals("当前房间暂时无法申请", text(extension, R.id.btn_apply));
    }
}
