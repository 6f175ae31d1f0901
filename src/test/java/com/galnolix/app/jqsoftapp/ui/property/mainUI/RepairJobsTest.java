/*
 * Drives the repair screens end to end under Robolectric against a local StubServer. Each test
 * opens an activity, taps and types through the AppRun helpers, then checks the form fields the
 * app posted and the dialogs or toasts it shows. setUp starts the server, opens a staff session
 * and answers the system time and the by-state repair list. tearDown closes the server after each
 * test. assertSent is the shared check: it waits for a request on a path and compares named
 * fields. Owner tests switch the session role first, and tests that need other picker data answer
 * a path again after repairItems.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import static com.galnolix.app.jqsoftapp.AppRun.choose;
import static com.galnolix.app.jqsoftapp.AppRun.click;
import static com.galnolix.app.jqsoftapp.AppRun.confirm;
import static com.galnolix.app.jqsoftapp.AppRun.dialogWith;
import static com.galnolix.app.jqsoftapp.AppRun.follow;
import static com.galnolix.app.jqsoftapp.AppRun.ok;
import static com.galnolix.app.jqsoftapp.AppRun.open;
import static com.galnolix.app.jqsoftapp.AppRun.pickPhoto;
import static com.galnolix.app.jqsoftapp.AppRun.row;
import static com.galnolix.app.jqsoftapp.AppRun.settle;
import static com.galnolix.app.jqsoftapp.AppRun.signOnPad;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.AppRun;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.CallBackDetailActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.RepairApplyActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.RepairApplyDetailActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.RepairHistoryActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.RepairSurveyDetailActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.TaskingRepairDetailActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.UploadRepairApplyFileActivity;
import com.galnolix.app.jqsoftapp.ui.property.fragment.RepairMaintenanceFragment;
import com.galnolix.app.jqsoftapp.ui.property.fragment.RepairOrderFragment;
import com.galnolix.app.jqsoftapp.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Repair requests and work orders, staff side from registration to archive, and the owner side. */
@RunWith(RobolectricTestRunner.class)
public class RepairJobsTest {

    /**
     * One server per test: created in setUp, closed in tearDown, and read through last(path) and
     * requests() by assertSent and by tests that wait on the request order.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Every test starts from the canned data in this folder and then registers its own answers
        // on top.
        server = AppRun.server("stubs/server/data");
        // Staff role; the owner tests call session again with the owner role before opening any
        // screen.
        AppRun.session(server, "物业");
        // The survey, acceptance and callback forms fill their date fields from this answer, so
        // the tests compare dates against this time and not the device clock.
        server.answer("/api/LoginApp/GetSystemTime", ok("\"2024-05-01 10:00:00\""));
        // A single row whose ids reappear in later assertions: applyId 7 in the survey, receive,
        // callback and archive requests, and taskingId 8 in the material slip request.
        server.answer("/api/RepairApp/GetRepairByState", ok("[{\"applyId\":7,\"surveyId\":0,\"taskingId\":8,"
                + "\"checkId\":9,\"roomName\":\"1-101\",\"applyNo\":\"BX001\"}]"));
    }

    @After
    public void tearDown() throws Exception {
        // Closes the server so the next test's setUp can start a fresh one.
        server.close();
    }

    /** Waits for the request to a path and checks its fields ("name=value"). */
    private StubServer.Received assertSent(String path, String... fields) {
        // Polls because the screens send their requests asynchronously; last(path) is then read
        // again for the newest request on that path.
        waitFor(() -> server.last(path) != null);
        StubServer.Received got = server.last(path);
        for (String field : fields) {
            // Splits at the first '=', so a value may itself contain '='; a field given as
            // "buildId=" passes only if field returns an empty string for that name.
            String name = field.substring(0, field.indexOf('='));
            // The path is the assertion message, so a failure names the request that differed; the
            // expected text is the whole "name=value" string as given.
            assertEquals(path, field, name + "=" + got.field(name));
        }
        // Returned so callers can also count the files uploaded with the request.
        return got;
    }

    /** Projects, buildings, rooms and repair items, as the pickers read them. */
    private void repairItems() {
        // One entry per list, so each picker has a single choice at index 0; project 1, building
        // 2, room 3 and type 5 are the ids later asserted in RepairApply and GetRepair.
        server.answer("/api/ProjectApp/GetProjectByUserId", ok("[{\"id\":1,\"name\":\"一期\"}]"));
        server.answer("/api/BuildingApp/GetBuildingAll", ok("[{\"id\":2,\"buildName\":\"1栋\"}]"));
        server.answer("/api/RoomApp/GetRoomAll", ok("[{\"id\":3,\"roomNumber\":\"1-101\"}]"));
        server.answer("/api/RepairApp/GetRepairkind", ok("[{\"id\":1,\"kindName\":\"公共报修\"}]"));
        server.answer("/api/RepairApp/GetRepairType", ok("[{\"id\":5,\"typeName\":\"水电\"}]"));
        // Parent item 10 groups child item 11; pickRepairItem ticks the first child, so 11 is the
        // id submitted as repairItemIds.
        server.answer("/api/RepairApp/GetRepairItemParent", ok("[{\"value\":10,\"name\":\"水管\"}]"));
        server.answer("/api/RepairApp/GetRepairItem", ok("[{\"value\":11,\"name\":\"漏水\"}]"));
    }

    /** Ticks the first item in the repair item dialog and confirms it. */
    private static void pickRepairItem(Activity activity) {
        // Opens the item dialog, which getLatestDialog then returns because it is the newest
        // dialog shown.
        click(activity, R.id.iv_add_project);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ExpandableListView list = dialog.findViewById(R.id.el_content);
        // The adapter appears only once the item lists have loaded, so expanding earlier would
        // find no group.
        waitFor(() -> list.getExpandableListAdapter() != null);
        list.expandGroup(0);
        // More than one child view means the group header at index 0 and its first child at index
        // 1 are both laid out before the child is ticked.
        waitFor(() -> list.getChildCount() > 1);
        tap(list.getChildAt(1).findViewById(R.id.id_cb_select_parent));
        tap(dialog.findViewById(R.id.submit));
    }

    @Test
    public void staffRegistersARepairForARoom() {
        // The picker answers must be registered before the screen opens and requests them.
        repairItems();
        RepairApplyPropertyActivity apply = open(RepairApplyPropertyActivity.class);
        // Submitting before a room is chosen is refused with a toast, so the room check runs
        // before the other checks.
        click(apply, R.id.btn_urgencu_submit);
        waitForToast("房间id为空，暂时无法提交");
        click(apply, R.id.iv_select_room);
        SelectRoomActivity select = follow(apply, SelectRoomActivity.class);
        tap(row(select, R.id.recycle_room, 0).findViewById(R.id.iv_add));
        // Robolectric does not deliver the picker's result by itself, so the result code and
        // intent set by SelectRoomActivity are handed back to the apply screen by hand.
        shadowOf(apply).receiveResult(new Intent(apply, SelectRoomActivity.class),
                shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("1-101", text(apply, R.id.tv_room));
        choose(apply.findViewById(R.id.sp_bx_style), 0);
        pickRepairItem(apply);
        assertEquals("漏水", text(apply, R.id.tv_bx_project));
        click(apply, R.id.btn_urgencu_submit);
        waitForToast("报修内容未填写，暂时无法提交");
        // The empty content check stops the submit before any RepairApply request is sent.
        assertNull(server.last("/api/RepairApp/RepairApply"));
        type(apply, R.id.et_repairContent, "厨房水管漏水");
        click(apply, R.id.btn_urgencu_submit);
        // The staff screen sends isYZ=0 and processType=1, while the owner screen in
        // ownerSubmitsARepairRequest sends isYZ=1.
        assertSent("/api/RepairApp/RepairApply", "roomId=3", "repairTypeId=5", "repairItemIds=11", "isYZ=0",
                "processType=1", "repairContent=厨房水管漏水");
        dialogWith("申请成功");
    }

    /** The survey screen as the survey list opens it for its first row. */
    private SurveyInputActivity openSurvey() {
        // The survey list shows the single row answered in setUp.
        RepairSurveyActivity list = open(RepairSurveyActivity.class);
        tap(row(list, R.id.recyle_dc, 0).findViewById(R.id.card_view));
        // Opening the list asks for state 1; the tapped row carries applyId 7 into the survey
        // form.
        assertSent("/api/RepairApp/GetRepairByState", "state=1");
        SurveyInputActivity survey = follow(list, SurveyInputActivity.class);
        settle(); // the server's date fills the form
        // An empty survey text is refused with a toast, so both callers start from a form that has
        // failed validation once.
        click(survey, R.id.btn_next);
        waitForToast("请填写调查内容");
        // Registered after the refused submit, ready for the caller's first valid one.
        server.answer("/api/RepairApp/Survey", ok("\"调查完成\""));
        return survey;
    }

    @Test
    public void staffSurveysAnApplicationAndEntersAPlan() {
        SurveyInputActivity survey = openSurvey();
        type(survey, R.id.et_survey, "水管老化");
        click(survey, R.id.btn_next);
        // With the acceptance spinner untouched isAccepted is 1, and surveyDate is the server time
        // from setUp.
        assertSent("/api/RepairApp/Survey", "applyId=7", "isAccepted=1", "surveyDate=2024-05-01 10:00:00");
        // Confirming the prompt switches the same activity to the plan form, which the title check
        // proves.
        confirm("请录入维修计划");
        assertEquals("维修计划录入", text(survey, R.id.tv_center));
        type(survey, R.id.et_planContents, "更换水管");
        server.answer("/api/RepairApp/Plan", ok("\"计划完成\""));
        click(survey, R.id.btn_complete);
        // planStartDate is only the date part of the server time.
        assertSent("/api/RepairApp/Plan", "applyId=7", "planContents=更换水管", "planStartDate=2024-05-01");
        confirm("计划完成");
        // The screen must set result code 101 once the plan is saved.
        assertEquals(101, shadowOf(survey).getResultCode());
    }

    @Test
    public void staffRecordsNonAcceptanceWithAReason() {
        SurveyInputActivity survey = openSurvey();
        // Index 1 of the acceptance spinner is sent as isAccepted=0 below.
        choose(survey.findViewById(R.id.sp_isAccepted), 1);
        type(survey, R.id.et_survey, "非物业责任");
        click(survey, R.id.btn_next);
        assertSent("/api/RepairApp/Survey", "isAccepted=0");
        // After non-acceptance the same prompt leads to a reason dialog instead of the plan form.
        confirm("请录入维修计划");
        Dialog reason = ShadowDialog.getLatestDialog();
        ((TextView) reason.findViewById(R.id.et_notAcceptance)).setText("业主自行维修");
        server.answer("/api/RepairApp/NotAcceptance", ok("\"不受理原因录入完成\""));
        tap(reason.findViewById(R.id.submit));
        assertSent("/api/RepairApp/NotAcceptance", "applyId=7", "notAcceptance=业主自行维修");
        confirm("录入完成");
        // Non-acceptance ends with the same result code 101 as the plan path.
        assertEquals(101, shadowOf(survey).getResultCode());
    }

    @Test
    public void staffTakesADispatchedOrder() {
        RepairMaintainActivity host = open(RepairMaintainActivity.class);
        // tab picks the order fragment inside the host; tapping its first row opens a dialog for
        // taking the order.
        tap(row(tab(host, RepairOrderFragment.class), R.id.recycle_order, 0).findViewById(R.id.card_view));
        Dialog order = ShadowDialog.getLatestDialog();
        ((TextView) order.findViewById(R.id.tv_receiveTime)).setText("2024-05-02 09:00:00");
        server.answer("/api/RepairApp/Receive", ok("\"抢单成功\""));
        tap(order.findViewById(R.id.submit));
        // applyId 7 comes from the setUp row; userId 2 is the id the staff session yields.
        assertSent("/api/RepairApp/Receive", "applyId=7", "userId=2", "receiveTime=2024-05-02 09:00:00");
        dialogWith("抢单成功");
    }

    @Test
    public void staffCarriesOutARepairWithPhotosRecordAndSignature() throws Exception {
        // A single type 1 slip of 12.50 gives the materials total that the record form adds labor
        // to.
        server.answer("/api/RepairApp/GetRepairGetOutMat", ok("[{\"sjSumMoney\":\"12.50\",\"type\":1}]"));
        RepairMaintainActivity host = open(RepairMaintainActivity.class);
        tap(row(tab(host, RepairMaintenanceFragment.class), R.id.recycle_order, 0).findViewById(R.id.card_view));
        // taskingId 8 comes from the setUp row, and type=1 asks for slips of that type.
        assertSent("/api/RepairApp/GetRepairGetOutMat", "taskingId=8", "type=1");
        // The fragment stores the summed slips in SPUtil under materialsMoney; waiting for it
        // ensures TaskingRepairActivity reads 12.50 when it opens.
        waitFor(() -> "12.50".equals(new SPUtil(host).getString("materialsMoney", "")));
        // The row's dialog offers the repair record action, tapped in the newest dialog.
        tapInDialog(R.id.layout_repair_order);
        TaskingRepairActivity tasking = follow(host, TaskingRepairActivity.class);

        click(tasking, R.id.btn_upload_submit);
        // Uploading without a photo is refused.
        waitForToast("没有图片，请添加图片");
        pickPhoto(tasking, R.id.recycler, R.id.album);
        server.answer("/api/RepairApp/UploadTaskingRepairFile", ok("\"上传成功\""));
        click(tasking, R.id.btn_upload_submit);
        // Exactly one file part, the picked photo, goes with taskingId 8.
        assertEquals(1, assertSent("/api/RepairApp/UploadTaskingRepairFile", "taskingId=8").files.size());
        confirm("上传成功");
        // After the upload the same activity shows the record form.
        assertEquals("维修记录录入", text(tasking, R.id.tv_center));

        click(tasking, R.id.btn_sub);
        // The maintainer field is checked first, before the amounts.
        waitForToast("请填写维修人员");
        type(tasking, R.id.et_maintainer, "王师傅");
        type(tasking, R.id.et_description, "更换水管");
        type(tasking, R.id.et_laborMoney, "30");
        // The total is materials plus labor: 12.50 + 30 = 42.5, shown with one decimal and a unit
        // suffix.
        assertEquals("42.5元", text(tasking, R.id.tv_countMoney));
        server.answer("/api/RepairApp/TaskingRepair", ok("\"录入成功\""));
        click(tasking, R.id.btn_sub);
        // materialsMoney is sent as stored, 12.50, while countMoney is the computed 42.5.
        assertSent("/api/RepairApp/TaskingRepair", "taskingId=8", "maintainer=王师傅", "materialsMoney=12.50",
                "laborMoney=30", "countMoney=42.5", "startDate=2024-05-01");
        confirm("请确认签字");
        // The third stage, the customer's signature, runs in the same activity.
        assertEquals("客户确认签字", text(tasking, R.id.tv_center));

        click(tasking, R.id.btn_commit_sign);
        // Committing before anything is signed is refused.
        waitForToast("请签字!");
        // tv_right opens the signing pad that signOnPad draws on.
        click(tasking, R.id.tv_right);
        signOnPad();
        server.answer("/api/RepairApp/Signature", ok("\"sign.png\""));
        click(tasking, R.id.btn_commit_sign);
        // The signature image is the single file, and date is the date part of the server time.
        assertEquals(1, assertSent("/api/RepairApp/Signature", "taskingId=8", "date=2024-05-01").files.size());
        confirm("签字完成");
        // The file name the server returns is joined to the server url under the repair file
        // folder and stored in SPUtil as signUrl.
        assertEquals(server.url() + "/Upload/RepairFile/sign.png", new SPUtil(tasking).getString("signUrl", ""));
    }

    /** A slip without an amount ends the material sum instead of crashing the screen. */
    @Test
    public void aSlipWithoutAnAmountEndsTheMaterialSum() {
        // The second slip has no sjSumMoney: summing stops there, so the total is 5 from the first
        // slip only.
        server.answer("/api/RepairApp/GetRepairGetOutMat", ok("[{\"sjSumMoney\":\"5\",\"type\":1},{\"type\":1}]"));
        RepairMaintainActivity host = open(RepairMaintainActivity.class);
        tap(row(tab(host, RepairMaintenanceFragment.class), R.id.recycle_order, 0).findViewById(R.id.card_view));
        // The stored total is formatted with two decimals, so 5 is kept as 5.00.
        waitFor(() -> "5.00".equals(new SPUtil(host).getString("materialsMoney", "")));
        tapInDialog(R.id.layout_repair_order);
        // The record form shows the stored total with the unit suffix.
        assertEquals("5.00元", text(follow(host, TaskingRepairActivity.class), R.id.tv_materialsMoney));
    }

    /** A labor cost typed from its decimal point keeps the materials total until it is a number. */
    @Test
    public void aLaborCostStartingWithAPointKeepsTheTotal() {
        // Opened directly with extras: actFlag carries tasking id 8 and materialsMoney the total
        // the form starts from.
        TaskingRepairActivity tasking = open(TaskingRepairActivity.class, "actFlag", "8", "materialsMoney", "12.50");
        type(tasking, R.id.et_laborMoney, ".");
        // A lone "." is not a number, so the total stays at the materials sum: 12.50 shown as
        // 12.5.
        assertEquals("12.5元", text(tasking, R.id.tv_countMoney));
        type(tasking, R.id.et_laborMoney, ".5");
        // ".5" parses to 0.5: 12.5 + 0.5 = 13.0, still with one decimal.
        assertEquals("13.0元", text(tasking, R.id.tv_countMoney));
    }

    @Test
    public void repairPhotoUploadShowsTheServersMessage() throws Exception {
        // The standalone upload screen, with tasking id 8 passed in actFlag.
        UploadTaskingRepairFileActivity upload = open(UploadTaskingRepairFileActivity.class, "actFlag", "8");
        pickPhoto(upload, R.id.recycler, R.id.album);
        server.answer("/api/RepairApp/UploadTaskingRepairFile", ok("\"维修照片已上传\""));
        click(upload, R.id.btn_upload_submit);
        assertEquals(1, assertSent("/api/RepairApp/UploadTaskingRepairFile", "taskingId=8").files.size());
        // The dialog shows the server's own answer text, not a fixed message.
        confirm("维修照片已上传");
        // Confirming the dialog closes the screen.
        assertTrue(upload.isFinishing());
    }

    @Test
    public void staffAddsEditsAndDeletesRepairMaterials() {
        // One slip with id 21 holding one material line with id 31; the edit targets 31 and the
        // delete targets 21.
        server.answer("/api/RepairApp/GetRepairGetOutMat", ok("[{\"id\":21,\"getOutNo\":\"CK001\",\"sjSumMoney\":\"12.50\","
                + "\"type\":1,\"dList\":[{\"id\":31,\"matName\":\"水管\"}]}]"));
        RepairGetOutMatActivity mat = open(RepairGetOutMatActivity.class, "actFlag", "8");
        // An empty slip number is refused.
        click(mat, R.id.btn_sub_yc);
        waitForToast("输入出库单号");
        type(mat, R.id.et_yc_NO, "CK001");
        server.answer("/api/RepairApp/RepairGetOutMat", ok("\"添加成功\""));
        click(mat, R.id.btn_sub_yc);
        // The slip is added with type=1, and the row below shows the label for that type.
        assertSent("/api/RepairApp/RepairGetOutMat", "taskingId=8", "getOutNo=CK001", "type=1");
        confirm("添加成功");
        // After the add the list shows the slip answered by GetRepairGetOutMat.
        View order = row(mat, R.id.recycle_yc, 0);
        assertEquals("有偿", ((TextView) order.findViewById(R.id.tv_type)).getText().toString());

        tap(order.findViewById(R.id.layout_mat));
        MaterialsDetailsActivity details = follow(mat, MaterialsDetailsActivity.class);
        // The details title follows the slip's type.
        assertEquals("有偿材料详情", text(details, R.id.tv_center));
        tap(row(details, R.id.recycle_mat, 0).findViewById(R.id.layour_up));
        // Editing a line opens an AlertDialog whose custom view is the EditText for the new value.
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText("3");
        server.answer("/api/RepairApp/UpdateRepairGetOutMat", ok("\"修改成功\""));
        tap(input.getButton(AlertDialog.BUTTON_POSITIVE));
        // id is the line's id 31 and newValue the typed text.
        assertSent("/api/RepairApp/UpdateRepairGetOutMat", "id=31", "newValue=3");
        confirm("修改成功");
        // The details screen sets result code 102 after an edit.
        assertEquals(102, shadowOf(details).getResultCode());

        // The slip row of the list screen, still held from before, is long-clicked to open the
        // delete confirmation.
        order.findViewById(R.id.layout_mat).performLongClick();
        server.answer("/api/RepairApp/DeleteRepairGetOutMat", ok("\"删除成功\""));
        // The delete confirmation is a support library AlertDialog, so it is cast to that class
        // rather than the framework one.
        tap(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // The delete sends the slip id 21, not the line id.
        assertSent("/api/RepairApp/DeleteRepairGetOutMat", "id=21");
    }

    /** The acceptance form as the acceptance list opens it for its first row, filled in. */
    private CheckRepairActivity openAcceptance() {
        RepairCheckActivity list = open(RepairCheckActivity.class);
        // The first acceptance row opens a dialog whose input entry leads to the form.
        tap(row(list, R.id.recyle_ys, 0).findViewById(R.id.card_view));
        tapInDialog(R.id.layout_input_Meter);
        CheckRepairActivity check = follow(list, CheckRepairActivity.class);
        settle(); // the server's date fills the form
        // An empty description is refused.
        click(check, R.id.btn_sub);
        waitForToast("请填写验收过程描述");
        type(check, R.id.et_description, "已修好");
        // The answer body is the new check id, 15, later used by the photo upload and by the redo
        // request.
        server.answer("/api/RepairApp/CheckRepair", ok("\"15\""));
        return check;
    }

    @Test
    public void staffAcceptsAFinishedRepairWithPhotos() throws Exception {
        CheckRepairActivity check = openAcceptance();
        click(check, R.id.btn_sub);
        // The passed radio is the default, sent as isHG=1, with checkType=2 and the date part of
        // the server time.
        assertSent("/api/RepairApp/CheckRepair", "taskingId=8", "isHG=1", "checkType=2", "checkDate=2024-05-01",
                "description=已修好");
        confirm("录入成功");
        // The same activity then switches to the photo upload stage.
        assertEquals("上传验收照片", text(check, R.id.tv_center));
        pickPhoto(check, R.id.recycler, R.id.album);
        server.answer("/api/RepairApp/UploadCheckRepairFile", ok("\"上传成功\""));
        click(check, R.id.btn_upload_submit);
        // checkId=15 is the id CheckRepair returned.
        assertEquals(1, assertSent("/api/RepairApp/UploadCheckRepairFile", "checkId=15").files.size());
        confirm("上传成功");
        // The screen sets result code 102 after the photos are uploaded.
        assertEquals(102, shadowOf(check).getResultCode());
    }

    @Test
    public void staffSendsAFailedRepairBackForRedo() {
        CheckRepairActivity check = openAcceptance();
        // rb_not marks the repair as failed, sent as isHG=2.
        click(check, R.id.rb_not);
        click(check, R.id.btn_sub);
        assertSent("/api/RepairApp/CheckRepair", "isHG=2");
        confirm("录入成功");
        // A failed check opens RejectRepairActivity instead of the photo stage.
        RejectRepairActivity reject = follow(check, RejectRepairActivity.class);
        click(reject, R.id.btn_sub);
        // An empty redo reason is refused.
        waitForToast("请填写重修原因");
        type(reject, R.id.et_cxyy, "仍然漏水");
        server.answer("/api/RepairApp/RejectRepair", ok("\"已驳回重修\""));
        click(reject, R.id.btn_sub);
        // id=15 is the check id from the CheckRepair answer.
        assertSent("/api/RepairApp/RejectRepair", "id=15", "cxyy=仍然漏水");
        dialogWith("已驳回重修");
    }

    @Test
    public void staffEntersACallbackAfterARepair() {
        // One callback item, id 51, listed for the chosen request.
        server.answer("/api/RepairApp/GetCallBackSetList", ok("[{\"callBackSetId\":51,\"cbName\":\"服务态度\"}]"));
        RepairCallbackActivity list = open(RepairCallbackActivity.class);
        tap(row(list, R.id.recyle_hf, 0).findViewById(R.id.card_view));
        // The callback list asks for state 5.
        assertSent("/api/RepairApp/GetRepairByState", "state=5");
        tapInDialog(R.id.layout_input_Meter);
        CallBackListActivity callback = follow(list, CallBackListActivity.class);
        View item = row(callback, R.id.recycle_call, 0);
        assertEquals("服务态度", ((TextView) item.findViewById(R.id.tv_cbName)).getText().toString());
        // Tapping an item asks to submit its result, which is sent as cbResult=1 with nothing
        // changed.
        tap(item.findViewById(R.id.card_view));
        server.answer("/api/RepairApp/CallBackList", ok("\"已记录\""));
        confirm("提交回访项目结果");
        assertSent("/api/RepairApp/CallBackList", "applyId=7", "callBackSetId=51", "cbResult=1");
        confirm("已记录");

        // Index 1 of the satisfaction spinner is sent as sfmy=0.
        choose(callback.findViewById(R.id.sp_sfmy), 1);
        server.answer("/api/RepairApp/CallBack", ok("\"回访完成\""));
        // Waits until the callback time is filled from the server time, so the request carries it.
        waitFor(() -> text(callback, R.id.tv_callBackTime).length() > 0);
        click(callback, R.id.btn_next);
        assertSent("/api/RepairApp/CallBack", "applyId=7", "sfmy=0", "callBackTime=2024-05-01 10:00:00");
        confirm("回访完成");
        assertEquals(101, shadowOf(callback).getResultCode());
    }

    @Test
    public void staffArchivesAClosedRepair() {
        RepairArchivekActivity archive = open(RepairArchivekActivity.class);
        tap(row(archive, R.id.recyle_hf, 0).findViewById(R.id.card_view));
        // The archive list asks for state 7.
        assertSent("/api/RepairApp/GetRepairByState", "state=7");
        // Tapping a row asks whether to archive; confirming posts Archive with the session's
        // userId.
        confirm("是否归档?");
        assertSent("/api/RepairApp/Archive", "applyId=7", "userId=2");
        // After archiving the list reloads, so the newest request seen must again be
        // GetRepairByState.
        waitFor(() -> server.requests().get(server.requests().size() - 1).path.equals("/api/RepairApp/GetRepairByState"));
    }

    @Test
    public void staffQueriesRepairsAndOpensOnesTracking() {
        repairItems();
        server.answer("/api/RepairApp/GetRepair", ok("[{\"applyId\":7,\"applyNo\":\"BX001\",\"state\":\"待验收\"}]"));
        GetRepairActivity query = open(GetRepairActivity.class);
        // The building spinner's first entry is building 2 under the default project 1.
        choose(query.findViewById(R.id.sp_building), 0);
        choose(query.findViewById(R.id.sp_bx_style), 0);
        pickRepairItem(query);
        // State index 4 is sent as state=4.
        choose(query.findViewById(R.id.sp_complain_state), 4);
        type(query, R.id.et_applyNo, "BX001");
        click(query, R.id.btn_sub);
        // All filters go into one GetRepair request; repairItemIds comes from the item dialog.
        assertSent("/api/RepairApp/GetRepair", "projectId=1", "buildId=2", "state=4", "applyNo=BX001", "repairItemIds=11");
        QueryRepairActivity found = follow(query, QueryRepairActivity.class);
        View item = row(found, R.id.recycle_repair, 0);
        assertEquals("待验收", ((TextView) item.findViewById(R.id.tv_state)).getText().toString());
        // Tapping a result opens its tracking timeline, which asks for the records of applyId 7.
        tap(item.findViewById(R.id.layout_repair));
        server.answer("/api/RepairApp/GetRepairRecord", ok("[]"));
        follow(found, ManageRepairRecordActivity.class);
        assertSent("/api/RepairApp/GetRepairRecord", "applyId=7");
    }

    @Test
    public void aProjectWithoutBuildingsIsQueriedWithoutTheLastBuilding() {
        repairItems();
        // A second project, id 4, whose buildings come back empty.
        server.answer("/api/ProjectApp/GetProjectByUserId", ok("[{\"id\":1,\"name\":\"一期\"},{\"id\":4,\"name\":\"二期\"}]"));
        server.answer("/api/RepairApp/GetRepair", ok("[]"));
        GetRepairActivity query = open(GetRepairActivity.class);
        // A building is selected under project 1 first, so the test checks that it is not carried
        // over.
        choose(query.findViewById(R.id.sp_building), 0);
        // Registered before the project change that asks for the new project's buildings.
        server.answer("/api/BuildingApp/GetBuildingAll", ok("[]"));
        choose(query.findViewById(R.id.sp_polt), 1);
        // Waits until the reload has emptied the building spinner.
        waitFor(() -> ((Spinner) query.findViewById(R.id.sp_building)).getCount() == 0);
        click(query, R.id.btn_sub);
        // buildId is sent empty rather than as building 2 picked under project 1.
        assertSent("/api/RepairApp/GetRepair", "projectId=4", "buildId=");
    }

    @Test
    public void anEmptyQueryResultIsReported() {
        repairItems();
        server.answer("/api/RepairApp/GetRepair", ok("[]"));
        GetRepairActivity query = open(GetRepairActivity.class);
        // Submitted with each spinner left at its default choice.
        click(query, R.id.btn_sub);
        dialogWith("查询暂无数据");
        // An empty result starts no result screen.
        assertNull(shadowOf(query).getNextStartedActivity());
    }

    @Test
    public void theTrackingTimelineOpensEachStagesDetails() {
        // Four records, one per stage, with linkIds 61 to 64; only the first carries the user name
        // and number the header shows.
        server.answer("/api/RepairApp/GetRepairRecord", ok("[{\"linkId\":61,\"userName\":\"张三\",\"num\":\"BX001\","
                + "\"opContents\":\"报修申请\"},{\"linkId\":62,\"opContents\":\"情况调查\"},"
                + "{\"linkId\":63,\"opContents\":\"填写维修单\"},{\"linkId\":64,\"opContents\":\"回访完成\"}]"));
        server.answer("/api/RepairApp/GetRepairApplyDetail", ok("{\"customerName\":\"张三\"}"));
        server.answer("/api/RepairApp/GetRepairApplyFileList", ok("[]"));
        server.answer("/api/RepairApp/GetRepairSurveyDetail", ok("{\"surveyUser\":\"李四\"}"));
        server.answer("/api/RepairApp/GetTaskingRepairDetail", ok("{\"maintainer\":\"王师傅\"}"));
        server.answer("/api/RepairApp/GetCallBackDetail", ok("{\"callBackUser\":\"赵六\"}"));
        ManageRepairRecordActivity record = open(ManageRepairRecordActivity.class, "actFlag", "7");
        assertSent("/api/RepairApp/GetRepairRecord", "applyId=7");
        // row waits for the first row to exist, so the header is filled by then.
        row(record, R.id.recycler_view, 0);
        // The header joins the first record's userName and num.
        assertEquals("报修人: 张三  BX001", text(record, R.id.tv_top));
        // Each entry holds the detail activity, its request path, the view to read and the text
        // expected there, in the order of the records.
        Object[][] stages = {
                {RepairApplyDetailActivity.class, "/api/RepairApp/GetRepairApplyDetail", R.id.tv_repairUser, "张三"},
                {RepairSurveyDetailActivity.class, "/api/RepairApp/GetRepairSurveyDetail", R.id.tv_suevey_user, "李四"},
                {TaskingRepairDetailActivity.class, "/api/RepairApp/GetTaskingRepairDetail", R.id.tv_maintainer, "王师傅"},
                {CallBackDetailActivity.class, "/api/RepairApp/GetCallBackDetail", R.id.tv_callBackUser, "赵六"}};
        for (int i = 0; i < stages.length; i++) {
            Object[] stage = stages[i];
            tap(row(record, R.id.recycler_view, i).findViewById(R.id.layout_op));
            @SuppressWarnings("unchecked")
            Activity detail = follow(record, (Class<Activity>) stage[0]);
            // The id sent is the record's linkId, 61 + i: row 2 sends id=63 to
            // GetTaskingRepairDetail.
            assertSent((String) stage[1], "id=" + (61 + i));
            // Waits until the detail view shows the text from the server answer.
            waitFor(() -> stage[3].equals(text(detail, (Integer) stage[2])));
        }
    }

    /** A request without records answers with no list: the timeline stays empty instead of crashing. */
    @Test
    public void aRequestWithoutRecordsShowsAnEmptyTimeline() {
        ManageRepairRecordActivity record = open(ManageRepairRecordActivity.class, "actFlag", "7");
        assertSent("/api/RepairApp/GetRepairRecord", "applyId=7");
        // Waiting for the adapter means the check below runs after the answer has been handled.
        waitFor(() -> ((RecyclerView) record.findViewById(R.id.recycler_view)).getAdapter() != null);
        // With no first record the header stays empty.
        assertEquals("", text(record, R.id.tv_top));
    }

    @Test
    public void ownerSubmitsARepairRequest() throws Exception {
        // Owner role for the rest of this test.
        AppRun.session(server, "业主");
        repairItems();
        server.answer("/api/RoomApp/GetEasyRoomList", ok("[{\"id\":4,\"name\":\"2-202\"}]"));
        RepairApplyActivity apply = open(RepairApplyActivity.class);
        // The owner's rooms are listed for userId 1.
        assertSent("/api/RoomApp/GetEasyRoomList", "userId=1");
        choose(apply.findViewById(R.id.sp_room), 0);
        choose(apply.findViewById(R.id.sp_bx_style), 0);
        click(apply, R.id.btn_urgencu_submit);
        // With a type chosen but no item picked, the submit is refused before any request.
        waitForToast("未选择报修项，暂时无法提交");
        pickRepairItem(apply);
        type(apply, R.id.et_repairContent, "灯不亮");
        click(apply, R.id.btn_urgencu_submit);
        // The owner screen sends isYZ=1 and its own userId; processType is not among the fields
        // checked.
        assertSent("/api/RepairApp/RepairApply", "userId=1", "roomId=4", "isYZ=1", "repairTypeId=5", "repairItemIds=11",
                "repairContent=灯不亮");
        confirm("申请成功,请前往历史记录查看");
        // Confirming the dialog starts the history screen.
        assertEquals(RepairHistoryActivity.class.getName(), started(apply).getComponent().getClassName());
    }

    @Test
    public void changingTheRepairTypeDropsTheItemPickedForTheOldOne() throws Exception {
        AppRun.session(server, "业主");
        repairItems();
        // Two types, so the chosen type can change after an item is picked.
        server.answer("/api/RepairApp/GetRepairType", ok("[{\"id\":5,\"typeName\":\"水电\"},{\"id\":6,\"typeName\":\"门窗\"}]"));
        server.answer("/api/RoomApp/GetEasyRoomList", ok("[{\"id\":4,\"name\":\"2-202\"}]"));
        RepairApplyActivity apply = open(RepairApplyActivity.class);
        choose(apply.findViewById(R.id.sp_bx_style), 0);
        pickRepairItem(apply);
        // Switching to the second type drops the item picked under the first, so the submit is
        // refused again.
        choose(apply.findViewById(R.id.sp_bx_style), 1);
        click(apply, R.id.btn_urgencu_submit);
        waitForToast("未选择报修项，暂时无法提交");
        assertNull(server.last("/api/RepairApp/RepairApply"));
    }

    @Test
    public void ownerAddsPhotosToAPendingRequestFromTheHistory() throws Exception {
        AppRun.session(server, "业主");
        server.answer("/api/RoomApp/GetEasyRoomList", ok("[{\"id\":4,\"name\":\"2-202\"}]"));
        // Row 0 is a pending request and row 1 an archived one, and tapping them leads to
        // different screens.
        server.answer("/api/RepairApp/GetRepairByUser", ok("[{\"applyId\":7,\"applyNo\":\"BX001\",\"state\":\"待调查\"},"
                + "{\"applyId\":6,\"applyNo\":\"BX000\",\"state\":\"已归档\"}]"));
        RepairHistoryActivity history = open(RepairHistoryActivity.class);
        // The archived row opens its timeline directly, passing its applyId as a string extra.
        tap(row(history, R.id.recycle_manage_repair, 1).findViewById(R.id.card_view));
        assertSent("/api/RepairApp/GetRepairByUser", "userId=1");
        Intent record = started(history);
        assertEquals(ManageRepairRecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("6", record.getStringExtra("actFlag"));

        // The pending row instead shows a dialog offering the photo upload.
        tap(row(history, R.id.recycle_manage_repair, 0).findViewById(R.id.card_view));
        tapInDialog(R.id.layout_upload);
        UploadRepairApplyFileActivity upload = follow(history, UploadRepairApplyFileActivity.class);
        click(upload, R.id.btn_upload_submit);
        waitForToast("没有图片，请添加图片");
        pickPhoto(upload, R.id.recycler, R.id.album);
        server.answer("/api/RepairApp/UploadRepairApplyFile", ok("\"上传成功\""));
        click(upload, R.id.btn_upload_submit);
        // applyId 7 is the pending row's id.
        assertEquals(1, assertSent("/api/RepairApp/UploadRepairApplyFile", "applyId=7").files.size());
        confirm("上传成功");
        assertTrue(upload.isFinishing());
    }
}
