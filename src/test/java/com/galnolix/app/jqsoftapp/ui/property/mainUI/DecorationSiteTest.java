/*
 * Robolectric tests that drive the staff screens for decoration site work against a StubServer.
 * These cover registered workers and their photos, spot and acceptance checks, and rectification
 * notices with their rechecks. setUp loads the server from a stub data folder, opens a session,
 * and registers shared default answers. By default there is an empty project list, one failed
 * check (id 12) served as both the spot-check and the acceptance list, no notices, and one valid
 * permit (id 9). Tests that need other data register the same path again before opening a screen.
 * The helpers fillCheck, dialogRow and openNotices cover the permit dialog, form filling and
 * opening notices directly.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import static com.galnolix.app.jqsoftapp.AppRun.app;
import static com.galnolix.app.jqsoftapp.AppRun.click;
import static com.galnolix.app.jqsoftapp.AppRun.confirm;
import static com.galnolix.app.jqsoftapp.AppRun.dialogText;
import static com.galnolix.app.jqsoftapp.AppRun.follow;
import static com.galnolix.app.jqsoftapp.AppRun.ok;
import static com.galnolix.app.jqsoftapp.AppRun.open;
import static com.galnolix.app.jqsoftapp.AppRun.pickDate;
import static com.galnolix.app.jqsoftapp.AppRun.row;
import static com.galnolix.app.jqsoftapp.AppRun.signOnPad;
import static com.galnolix.app.jqsoftapp.AppRun.tapInDialog;
import static com.galnolix.app.jqsoftapp.AppRun.text;
import static com.galnolix.app.jqsoftapp.AppRun.type;
import static com.galnolix.app.jqsoftapp.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.AppRun;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.ProjectByUserIdEntity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Staff side: reviewing registered workers, spot checks, acceptance checks, rectification
 * notices and their rechecks.
 */
@RunWith(RobolectricTestRunner.class)
public class DecorationSiteTest {

    private static final String API = "/api/DecorationApp/";
    /**
     * One failed record with id 12 serves both check lists. That id reappears as the reform list's
     * id, the notice's crId and the id to delete.
     */
    private static final String FAILED_CHECK =
            "[{\"id\":12,\"crIsPk\":\"不合格\",\"customerName\":\"张三\",\"roomInfo\":\"1-101\"}]";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server("stubs/server/data");
        AppRun.session(server, "物业");
        // An empty project list by default, so screens with a project filter load without data.
        server.answer("/api/ProjectApp/GetProjectByUserId", ok("[]"));
        server.answer(API + "GetCheckRecord", ok(FAILED_CHECK));
        server.answer(API + "GetDecResult", ok(FAILED_CHECK));
        server.answer(API + "GetDecReform", ok("[]"));
        // Permit 9 and its repairUser are what fillCheck and the date test expect: permissionId
        // "9", room "1-101" and leader "王五".
        server.answer(API + "GetValidPermission",
                ok("[{\"permissionId\":9,\"customerName\":\"张三\",\"roomInfo\":\"1-101\",\"repairUser\":\"王五\"}]"));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void staffReviewsRegisteredWorkers() {
        server.answer(API + "GetPermissionForRepairUser",
                ok("[{\"permissionId\":7,\"customerName\":\"张三\",\"roomInfo\":\"1-101\"}]"));
        server.answer(API + "GetRepairUserLIst", ok("[{\"id\":31,\"userName\":\"李四\",\"phone\":\"13900000000\"}]"));
        server.answer(API + "GetRepairUserDetail", ok("{\"userName\":\"李四\",\"cardNo\":\"110101199001011234\"}"));
        PersonRegisterListActivity list = open(PersonRegisterListActivity.class);
        View row = row(list, R.id.recycle_person);
        // The permit list is requested for userId "2".
        assertEquals("2", server.last(API + "GetPermissionForRepairUser").field("userId"));
        assertEquals("张三", text(row, R.id.tv_name));

        row.findViewById(R.id.card_view).performClick();
        RepairUserListActivity workers = follow(list, RepairUserListActivity.class);
        View worker = row(workers, R.id.recycle_user);
        // Tapping the permit row opens its workers, and that request carries the row's
        // permissionId 7.
        assertEquals("7", server.last(API + "GetRepairUserLIst").field("permissionId"));
        assertEquals("李四", text(worker, R.id.tv_userName));

        worker.findViewById(R.id.card_view).performClick();
        RepairUserDetailActivity detail = follow(workers, RepairUserDetailActivity.class);
        // The detail loads asynchronously, so the test waits until the ID number field, searched
        // within the content view, holds the server's value.
        waitFor(() -> "110101199001011234".equals(text(detail.findViewById(android.R.id.content), R.id.et_ID)));
        assertEquals("31", server.last(API + "GetRepairUserDetail").field("id"));
    }

    /** The company's own project is left out of the project filter, even when the server lists it first. */
    @Test
    public void theProjectFilterLeavesOutTheOwnCompany() {
        server.answer("/api/ProjectApp/GetProjectByUserId",
                ok("[{\"id\":1,\"name\":\"金桥物业\"},{\"id\":2,\"name\":\"一期\"},{\"id\":3,\"name\":\"二期\"}]"));
        // Building lists are answered empty for any load the project spinner starts.
        server.answer("/api/BuildingApp/GetBuildingAll", ok("[]"));
        server.answer(API + "GetPermissionForRepairUser", ok("[]"));
        PersonRegisterListActivity list = open(PersonRegisterListActivity.class);
        Spinner projects = list.findViewById(R.id.sp_polt);
        waitFor(() -> projects.getAdapter() != null);
        // Three projects come from the server and the adapter still holds three entries, with
        // positions 1 and 2 holding the second and third names.
        assertEquals(3, projects.getAdapter().getCount());
        assertEquals("一期", ((ProjectByUserIdEntity.DataEntity) projects.getAdapter().getItem(1)).getName());
        assertEquals("二期", ((ProjectByUserIdEntity.DataEntity) projects.getAdapter().getItem(2)).getName());
    }

    @Test
    public void aPermitWithoutWorkersSaysSoAndClosesTheList() {
        server.answer(API + "GetRepairUserLIst", ok("[]"));
        // actFlag "7" stands in for the permit id the list would pass.
        RepairUserListActivity workers = open(new Intent(app(), RepairUserListActivity.class).putExtra("actFlag", "7"));
        waitFor(() -> dialogText().contains("暂无施工人员信息"));
        confirm();
        // Confirming the empty-list dialog closes the worker screen.
        assertTrue(workers.isFinishing());
    }

    @Test
    public void aLongPressDeletesAWorkerPhoto() {
        server.answer(API + "GetUserImg", ok("\"a.jpg\""));
        server.answer(API + "GetRepairUserDetail", ok("{\"userName\":\"李四\"}"));
        server.answer(API + "DeleteUserImg", ok("\"已删除\""));
        RepairUserDetailActivity detail = open(new Intent(app(), RepairUserDetailActivity.class).putExtra("actFlag", "31"));
        View photo = detail.findViewById(R.id.iv_user);
        // The photo becomes long-clickable only after the screen's loads, so the test waits for
        // that before pressing.
        waitFor(photo::isLongClickable);
        photo.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> dialogText().contains("已删除"));
        assertEquals("31", server.last(API + "DeleteUserImg").field("id"));
        // Deleting a worker photo sends the worker id with type "1".
        assertEquals("1", server.last(API + "DeleteUserImg").field("type"));
    }

    /** A worker photo that arrives after the worker's screen is closed is not shown. */
    @Test
    public void aWorkerPhotoAfterTheScreenClosesIsDropped() throws InterruptedException {
        server.answer(API + "GetUserImg", ok("\"a.jpg\""));
        server.answer(API + "GetRepairUserDetail", ok("{\"userName\":\"李四\"}"));
        // The controller is only created, never resumed, and is then destroyed below.
        ActivityController<RepairUserDetailActivity> detail = Robolectric.buildActivity(RepairUserDetailActivity.class,
                new Intent(app(), RepairUserDetailActivity.class).putExtra("actFlag", "31")).create();
        // the answers come in before the screen closes, and the app handles them after
        okhttp3.Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // The loop polls OkHttp's dispatcher until no call is running or queued, so both answers
        // have arrived and their callbacks wait on the main looper.
        while (calls.runningCallsCount() + calls.queuedCallsCount() > 0) {
            Thread.sleep(10);
        }
        detail.destroy();
        // Running the queued callbacks after destroy exercises the late photo; the test passes
        // when nothing throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void staffRecordsASpotCheck() {
        server.answer(API + "AddDecCheckRecord", ok("\"登记成功\""));
        SpotCheckApplyActivity list = open(SpotCheckApplyActivity.class);
        // The check's crIsPk text is shown as is in the row.
        assertEquals("不合格", text(row(list, R.id.recycle_spot), R.id.tv_HG));
        click(list, R.id.tv_right);
        SpotApplyActivity apply = follow(list, SpotApplyActivity.class);
        fillCheck(apply);
        click(apply, R.id.btn_commit);
        waitFor(() -> dialogText().contains("登记成功"));
        StubServer.Received sent = server.last(API + "AddDecCheckRecord");
        assertEquals("9", sent.field("permissionId"));
        assertEquals("2024-5-6", sent.field("crDateTime"));
        // crUser is the signed-in staff name, and crIsPk goes out as "1".
        assertEquals("staff", sent.field("crUser"));
        assertEquals("1", sent.field("crIsPk"));
        assertEquals(1, sent.files.size());
        confirm();
        // A saved spot check ends the form with result code 101.
        assertEquals(101, shadowOf(apply).getResultCode());
    }

    @Test
    public void aCheckNeedsADateAndASignature() {
        SpotApplyActivity apply = open(SpotApplyActivity.class);
        click(apply, R.id.iv_select_room);
        // Choosing the permit fills the leader field from its repairUser.
        dialogRow(R.id.recycle_permission).findViewById(R.id.iv_add_room).performClick();
        assertEquals("王五", ((TextView) apply.findViewById(R.id.et_leader)).getText().toString());
        click(apply, R.id.btn_commit);
        // Validation runs in order: date first, then signature. Each failure stops with a toast,
        // and nothing is sent.
        assertEquals("请选择抽查日期", ShadowToast.getTextOfLatestToast());
        click(apply, R.id.iv_date);
        pickDate(2024, 5, 6);
        type(apply, R.id.et_content, "水电");
        type(apply, R.id.et_result, "良好");
        click(apply, R.id.btn_commit);
        assertEquals("请签字", ShadowToast.getTextOfLatestToast());
        assertNull(server.last(API + "AddDecCheckRecord"));
    }

    @Test
    public void aLongPressDeletesASpotCheck() {
        server.answer(API + "DeleteDecCheckRecord", ok("\"删除成功\""));
        SpotCheckApplyActivity list = open(SpotCheckApplyActivity.class);
        row(list, R.id.recycle_spot).findViewById(R.id.card_view).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> dialogText().contains("删除成功"));
        // The long press on the check row deletes record 12 once confirmed.
        assertEquals("12", server.last(API + "DeleteDecCheckRecord").field("id"));
    }

    @Test
    public void staffRecordsAnAcceptanceCheck() {
        server.answer(API + "AddDecResult", ok("\"验收已登记\""));
        DecorateReceiveApplyActivity list = open(DecorateReceiveApplyActivity.class);
        // row waits for the acceptance list to load before the request is read.
        row(list, R.id.recycle_spot);
        assertEquals("2", server.last(API + "GetDecResult").field("userId"));
        click(list, R.id.tv_right);
        DecCheckApplyActivity apply = follow(list, DecCheckApplyActivity.class);
        fillCheck(apply);
        click(apply, R.id.btn_commit);
        waitFor(() -> dialogText().contains("验收已登记"));
        StubServer.Received sent = server.last(API + "AddDecResult");
        assertEquals("9", sent.field("permissionId"));
        // Acceptance uses its own field names, dateTime, contents, result and isPk, where spot
        // checks use crDateTime and crIsPk.
        assertEquals("2024-5-6", sent.field("dateTime"));
        assertEquals("水电", sent.field("contents"));
        assertEquals("良好", sent.field("result"));
        assertEquals("1", sent.field("isPk"));
        assertEquals(1, sent.files.size());
    }

    @Test
    public void aRefusedAcceptanceShowsTheMessageAndReturnsNoResult() {
        // A refusal carries success false with the reason in msg and null data.
        server.answer(API + "AddDecResult", "{\"success\":false,\"msg\":\"许可已过期\",\"data\":null}");
        DecCheckApplyActivity apply = open(DecCheckApplyActivity.class);
        fillCheck(apply);
        click(apply, R.id.btn_commit);
        waitFor(() -> dialogText().contains("许可已过期"));
        confirm();
        assertTrue(apply.isFinishing());
        // A refused acceptance finishes the form without setting a result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(apply).getResultCode());
    }

    @Test
    public void staffIssuesARectificationNotice() {
        server.answer(API + "AddDecReform", ok("\"整改已登记\""));
        DecorateReceiveApplyActivity checks = open(DecorateReceiveApplyActivity.class);
        // Tapping the failed check opens a dialog whose rectification entry leads to the notices.
        row(checks, R.id.recycle_spot).findViewById(R.id.card_view).performClick();
        tapInDialog(R.id.layout_reform);
        DecReformActivity notices = follow(checks, DecReformActivity.class);
        waitFor(() -> server.last(API + "GetDecReform") != null);
        // The notices are loaded for check 12 with type "2".
        assertEquals("12", server.last(API + "GetDecReform").field("id"));
        assertEquals("2", server.last(API + "GetDecReform").field("type"));

        click(notices, R.id.tv_right);
        AddDecReformActivity add = follow(notices, AddDecReformActivity.class);
        // A first commit without a signature is stopped by a toast.
        click(add, R.id.btn_commit);
        assertEquals("请签字", ShadowToast.getTextOfLatestToast());
        click(add, R.id.iv_signature);
        // signOnPad returns the pad dialog, which must be closed once signing is done.
        assertFalse(signOnPad().isShowing());
        type(add, R.id.et_idea, "拆除");
        type(add, R.id.et_items, "违建");
        click(add, R.id.btn_commit);
        waitFor(() -> dialogText().contains("整改已登记"));
        StubServer.Received sent = server.last(API + "AddDecReform");
        // crId ties the notice to the failed check. operators is the staff name.
        assertEquals("12", sent.field("crId"));
        assertEquals("2", sent.field("type"));
        assertEquals("违建", sent.field("items"));
        assertEquals("staff", sent.field("operators"));
        confirm();
        // A saved notice ends the form with result code 101.
        assertEquals(101, shadowOf(add).getResultCode());
    }

    @Test
    public void aPassedCheckOffersNoRectification() {
        server.answer(API + "GetCheckRecord", ok("[{\"id\":13,\"crIsPk\":\"合格\"}]"));
        SpotCheckApplyActivity list = open(SpotCheckApplyActivity.class);
        row(list, R.id.recycle_spot).findViewById(R.id.card_view).performClick();
        // For a passed check, the row dialog hides the rectification entry.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.layout_reform).getVisibility());
    }

    @Test
    public void staffRechecksARectifiedNotice() {
        // A notice awaiting recheck offers the recheck entry in its row dialog.
        server.answer(API + "GetDecReform", ok("[{\"id\":40,\"state\":\"待复检\",\"roomInfo\":\"1-101\"}]"));
        server.answer(API + "RecheckDecReform", ok("\"复检完成\""));
        DecReformActivity notices = openNotices();
        row(notices, R.id.recycle_reform).findViewById(R.id.card_view).performClick();
        tapInDialog(R.id.layout_reform_recheck);
        RecheckDecReformActivity recheck = follow(notices, RecheckDecReformActivity.class);
        click(recheck, R.id.iv_signature);
        assertFalse(signOnPad().isShowing());
        click(recheck, R.id.iv_date);
        pickDate(2024, 5, 6);
        type(recheck, R.id.et_recheckResult, "已整改");
        click(recheck, R.id.btn_commit);
        waitFor(() -> dialogText().contains("复检完成"));
        StubServer.Received sent = server.last(API + "RecheckDecReform");
        assertEquals("40", sent.field("id"));
        assertEquals("2", sent.field("type"));
        assertEquals("2024-5-6", sent.field("recheckDateTime"));
        assertEquals("staff", sent.field("recheckOperator"));
        confirm();
        // A finished recheck ends with result code 103, unlike the 101 of the other forms.
        assertEquals(103, shadowOf(recheck).getResultCode());
    }

    @Test
    public void aPendingNoticeCanBeDeleted() {
        // A notice still awaiting rectification offers the delete entry in its row dialog.
        server.answer(API + "GetDecReform", ok("[{\"id\":41,\"state\":\"待整改\"}]"));
        server.answer(API + "DeleteDecReform", ok("\"通知已删除\""));
        DecReformActivity notices = openNotices();
        row(notices, R.id.recycle_reform).findViewById(R.id.card_view).performClick();
        tapInDialog(R.id.layout_reform_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> dialogText().contains("通知已删除"));
        assertEquals("41", server.last(API + "DeleteDecReform").field("id"));
        // Deleting sends the notice id with the same type "2" as the list.
        assertEquals("2", server.last(API + "DeleteDecReform").field("type"));
    }

    /** The notices of a failed acceptance check, opened as DecorateReceiveApplyActivity opens them. */
    private static DecReformActivity openNotices() {
        // actFlag "12" and type "2" match the failed check and the type used in the notice
        // requests.
        return open(new Intent(app(), DecReformActivity.class).putExtra("actFlag", "12").putExtra("type", "2"));
    }

    private static View dialogRow(int list) {
        // The list inside the latest dialog fills asynchronously. After the wait, the dialog and
        // list are looked up again to take the first row.
        waitFor(() -> ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(list)).getChildCount() > 0);
        return ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(list)).getChildAt(0);
    }

    /** Chooses the permit in the permit dialog, fills the check and signs it. */
    private static void fillCheck(Activity apply) {
        click(apply, R.id.iv_select_room);
        dialogRow(R.id.recycle_permission).findViewById(R.id.iv_add_room).performClick();
        // Choosing permit 9 fills the room field with its roomInfo.
        assertEquals("1-101", text(apply.findViewById(android.R.id.content), R.id.et_room));
        click(apply, R.id.iv_date);
        // The picked date is later sent as "2024-5-6", with no zero padding.
        pickDate(2024, 5, 6);
        type(apply, R.id.et_content, "水电");
        type(apply, R.id.et_result, "良好");
        click(apply, R.id.iv_signature);
        // The pad dialog must close after signing, or the commit that follows would run behind it.
        assertFalse(signOnPad().isShowing());
    }
}
