package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import static com.galnolix.app.jqsoftapp.AppRun.click;
import static com.galnolix.app.jqsoftapp.AppRun.follow;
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
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import stubserver.StubServer;

/** Part 01 (staff side): repair requests and work orders, from registration to archive. */
@RunWith(RobolectricTestRunner.class)
public class RepairJobsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server("stubs/server/data");
        AppRun.session(server, "物业");
        server.answer("/api/LoginApp/GetSystemTime", ok("\"2024-05-01 10:00:00\""));
        server.answer("/api/RepairApp/GetRepairByState", ok("[{\"applyId\":7,\"surveyId\":0,\"taskingId\":8,"
                + "\"checkId\":9,\"roomName\":\"1-101\",\"applyNo\":\"BX001\"}]"));
    }

    @After
    public void tearDown() throws Exception {
        // the stand-in can't shut down under a request that is still coming in
        long[] seen = {-1, 0};
        waitFor(() -> {
            if (server.requests().size() != seen[0]) {
                seen[0] = server.requests().size();
                seen[1] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - seen[1] > 300;
        });
        server.close();
    }

    private static String ok(String data) {
        return "{\"success\":true,\"msg\":\"\",\"data\":" + data + "}";
    }

    /** Opens a screen with the string extras its caller puts (key, value, ...). */
    private static <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen the activity started, passing over the system's permission requests. */
    private static Intent started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    /** Chooses an entry of a spinner once it has entries, and lets it report the choice. */
    private static void choose(Activity activity, int id, int position) {
        Spinner spinner = activity.findViewById(id);
        waitFor(() -> spinner.getCount() > position);
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The row at a position of a list, once the list shows it. */
    private static View row(View root, int list, int position) {
        RecyclerView view = root.findViewById(list);
        waitFor(() -> view.getAdapter() != null && view.getAdapter().getItemCount() > position);
        view.scrollToPosition(position);
        waitFor(() -> view.findViewHolderForAdapterPosition(position) != null);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a showing dialog holding this text and returns it. */
    private static Dialog dialogWith(String text) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppRun.dialogText().contains(text));
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the request to a path, then returns one of its fields. */
    private String sent(String path, String field) {
        waitFor(() -> server.last(path) != null);
        return server.last(path).field(field);
    }

    /** Projects, buildings, rooms and repair items, as the pickers read them. */
    private void repairItems() {
        server.answer("/api/ProjectApp/GetProjectByUserId", ok("[{\"id\":1,\"name\":\"一期\"}]"));
        server.answer("/api/BuildingApp/GetBuildingAll", ok("[{\"id\":2,\"buildName\":\"1栋\"}]"));
        server.answer("/api/RoomApp/GetRoomAll", ok("[{\"id\":3,\"roomNumber\":\"1-101\"}]"));
        server.answer("/api/RepairApp/GetRepairkind", ok("[{\"id\":1,\"kindName\":\"公共报修\"}]"));
        server.answer("/api/RepairApp/GetRepairType", ok("[{\"id\":5,\"typeName\":\"水电\"}]"));
        server.answer("/api/RepairApp/GetRepairItemParent", ok("[{\"value\":10,\"name\":\"水管\"}]"));
        server.answer("/api/RepairApp/GetRepairItem", ok("[{\"value\":11,\"name\":\"漏水\"}]"));
    }

    /** Ticks the first item in the repair item dialog and confirms it. */
    private static void pickRepairItem(Activity activity) {
        click(activity, R.id.iv_add_project);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ExpandableListView list = dialog.findViewById(R.id.el_content);
        waitFor(() -> list.getExpandableListAdapter() != null);
        list.expandGroup(0);
        waitFor(() -> list.getChildCount() > 1);
        tap(list.getChildAt(1).findViewById(R.id.id_cb_select_parent));
        tap(dialog.findViewById(R.id.submit));
    }

    @Test
    public void staffRegistersARepairForARoom() {
        repairItems();
        RepairApplyPropertyActivity apply = open(RepairApplyPropertyActivity.class);
        click(apply, R.id.iv_select_room);
        SelectRoomActivity select = follow(apply, SelectRoomActivity.class);
        tap(row(select.getWindow().getDecorView(), R.id.recycle_room, 0).findViewById(R.id.iv_add));
        shadowOf(apply).receiveResult(new Intent(apply, SelectRoomActivity.class),
                shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("1-101", text(apply, R.id.tv_room));

        choose(apply, R.id.sp_bx_style, 0);
        pickRepairItem(apply);
        assertEquals("漏水", text(apply, R.id.tv_bx_project));
        type(apply, R.id.et_repairContent, "厨房水管漏水");
        click(apply, R.id.btn_urgencu_submit);
        assertEquals("3", sent("/api/RepairApp/RepairApply", "roomId"));
        StubServer.Received got = server.last("/api/RepairApp/RepairApply");
        assertEquals("5", got.field("repairTypeId"));
        assertEquals("11", got.field("repairItemIds"));
        assertEquals("0", got.field("isYZ"));
        assertEquals("厨房水管漏水", got.field("repairContent"));
        dialogWith("申请成功");
    }

    @Test
    public void aRepairWithoutRoomOrContentIsNotSent() {
        repairItems();
        RepairApplyPropertyActivity apply = open(RepairApplyPropertyActivity.class);
        click(apply, R.id.btn_urgencu_submit);
        waitForToast("房间id为空，暂时无法提交");
        assertNull(server.last("/api/RepairApp/RepairApply"));
    }

    /** The survey screen as the survey list opens it for its first row. */
    private SurveyInputActivity openSurvey() {
        RepairSurveyActivity list = open(RepairSurveyActivity.class);
        tap(row(list.getWindow().getDecorView(), R.id.recyle_dc, 0).findViewById(R.id.card_view));
        assertEquals("1", sent("/api/RepairApp/GetRepairByState", "state"));
        return follow(list, SurveyInputActivity.class);
    }

    @Test
    public void staffSurveysAnApplicationAndEntersAPlan() {
        SurveyInputActivity survey = openSurvey();
        type(survey, R.id.et_survey, "水管老化");
        server.answer("/api/RepairApp/Survey", ok("\"调查完成\""));
        click(survey, R.id.btn_next);
        assertEquals("7", sent("/api/RepairApp/Survey", "applyId"));
        assertEquals("1", server.last("/api/RepairApp/Survey").field("isAccepted"));
        assertEquals("2024-05-01 10:00:00", server.last("/api/RepairApp/Survey").field("surveyDate"));
        tap(dialogWith("请录入维修计划").findViewById(R.id.submit));
        assertEquals("维修计划录入", text(survey, R.id.tv_center));
        type(survey, R.id.et_planContents, "更换水管");
        server.answer("/api/RepairApp/Plan", ok("\"计划完成\""));
        click(survey, R.id.btn_complete);
        assertEquals("更换水管", sent("/api/RepairApp/Plan", "planContents"));
        assertEquals("2024-05-01", server.last("/api/RepairApp/Plan").field("planStartDate"));
        tap(dialogWith("计划完成").findViewById(R.id.submit));
        assertEquals(101, shadowOf(survey).getResultCode());
    }

    @Test
    public void staffRecordsNonAcceptanceWithAReason() {
        SurveyInputActivity survey = openSurvey();
        click(survey, R.id.btn_next);
        waitForToast("请填写调查内容");
        choose(survey, R.id.sp_isAccepted, 1);
        type(survey, R.id.et_survey, "非物业责任");
        server.answer("/api/RepairApp/Survey", ok("\"调查完成\""));
        click(survey, R.id.btn_next);
        waitFor(() -> "0".equals(sent("/api/RepairApp/Survey", "isAccepted")));
        tap(dialogWith("请录入维修计划").findViewById(R.id.submit));
        Dialog reason = ShadowDialog.getLatestDialog();
        ((TextView) reason.findViewById(R.id.et_notAcceptance)).setText("业主自行维修");
        server.answer("/api/RepairApp/NotAcceptance", ok("\"不受理原因录入完成\""));
        tap(reason.findViewById(R.id.submit));
        assertEquals("业主自行维修", sent("/api/RepairApp/NotAcceptance", "notAcceptance"));
        tap(dialogWith("录入完成").findViewById(R.id.submit));
        assertEquals(101, shadowOf(survey).getResultCode());
    }

    /** A list fragment of the dispatched-repairs screen, by its class. */
    private static View tab(RepairMaintainActivity host, Class<?> type) {
        for (android.support.v4.app.Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type);
    }

    @Test
    public void staffTakesADispatchedOrder() {
        RepairMaintainActivity host = open(RepairMaintainActivity.class);
        tap(row(tab(host, RepairOrderFragment.class),
                R.id.recycle_order, 0).findViewById(R.id.card_view));
        Dialog order = ShadowDialog.getLatestDialog();
        ((TextView) order.findViewById(R.id.tv_receiveTime)).setText("2024-05-02 09:00:00");
        server.answer("/api/RepairApp/Receive", ok("\"抢单成功\""));
        tap(order.findViewById(R.id.submit));
        assertEquals("7", sent("/api/RepairApp/Receive", "applyId"));
        assertEquals("2024-05-02 09:00:00", server.last("/api/RepairApp/Receive").field("receiveTime"));
        assertEquals("2", server.last("/api/RepairApp/Receive").field("userId"));
        dialogWith("抢单成功");
    }

    /** Adds one photo through the add tile, the album choice and the picker's answer. */
    private static void pickPhoto(Activity activity) throws Exception {
        tap(row(activity.getWindow().getDecorView(), R.id.recycler, 0).findViewById(R.id.tv_add));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.album));
        Activity picker = follow(activity, PictureSelectorActivity.class);
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia(photo.getPath(), "image/png");
        media.setCompressed(true);
        media.setCompressPath(photo.getPath());
        ArrayList<LocalMedia> picks = new ArrayList<>(Collections.singletonList(media));
        shadowOf(activity).receiveResult(picker.getIntent(), Activity.RESULT_OK,
                new Intent().putExtra("picture_result", picks));
    }

    @Test
    public void staffCarriesOutARepairWithPhotosRecordAndSignature() throws Exception {
        server.answer("/api/RepairApp/GetRepairGetOutMat", ok("[{\"sjSumMoney\":\"12.50\",\"type\":1}]"));
        RepairMaintainActivity host = open(RepairMaintainActivity.class);
        tap(row(tab(host, RepairMaintenanceFragment.class), R.id.recycle_order, 0).findViewById(R.id.card_view));
        assertEquals("8", sent("/api/RepairApp/GetRepairGetOutMat", "taskingId"));
        waitFor(() -> "12.50".equals(new SPUtil(host).getString("materialsMoney", "")));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.layout_repair_order));
        TaskingRepairActivity tasking = follow(host, TaskingRepairActivity.class);

        click(tasking, R.id.btn_upload_submit);
        waitForToast("没有图片，请添加图片");
        pickPhoto(tasking);
        server.answer("/api/RepairApp/UploadTaskingRepairFile", ok("\"上传成功\""));
        click(tasking, R.id.btn_upload_submit);
        assertEquals("8", sent("/api/RepairApp/UploadTaskingRepairFile", "taskingId"));
        assertEquals(1, server.last("/api/RepairApp/UploadTaskingRepairFile").files.size());
        tap(dialogWith("上传成功").findViewById(R.id.submit));
        assertEquals("维修记录录入", text(tasking, R.id.tv_center));

        click(tasking, R.id.btn_sub);
        waitForToast("请填写维修人员");
        type(tasking, R.id.et_maintainer, "王师傅");
        type(tasking, R.id.et_description, "更换水管");
        type(tasking, R.id.et_laborMoney, "30");
        assertEquals("42.5元", text(tasking, R.id.tv_countMoney));
        server.answer("/api/RepairApp/TaskingRepair", ok("\"录入成功\""));
        click(tasking, R.id.btn_sub);
        assertEquals("王师傅", sent("/api/RepairApp/TaskingRepair", "maintainer"));
        assertEquals("12.50", server.last("/api/RepairApp/TaskingRepair").field("materialsMoney"));
        assertEquals("42.5", server.last("/api/RepairApp/TaskingRepair").field("countMoney"));
        tap(dialogWith("请确认签字").findViewById(R.id.submit));
        assertEquals("客户确认签字", text(tasking, R.id.tv_center));

        click(tasking, R.id.btn_commit_sign);
        waitForToast("请签字!");
        click(tasking, R.id.tv_right);
        View pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor(() -> pad.findViewById(R.id.view).getWidth() > 0);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            pad.findViewById(R.id.view).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 20 + action * 30, 40, 0));
        }
        tap(pad.findViewById(R.id.save));
        server.answer("/api/RepairApp/Signature", ok("\"sign.png\""));
        click(tasking, R.id.btn_commit_sign);
        assertEquals("2024-05-01", sent("/api/RepairApp/Signature", "date"));
        assertEquals(1, server.last("/api/RepairApp/Signature").files.size());
        tap(dialogWith("签字完成").findViewById(R.id.submit));
        assertEquals(server.url() + "/Upload/RepairFile/sign.png", new SPUtil(tasking).getString("signUrl", ""));
    }

    @Test
    public void staffAddsEditsAndDeletesRepairMaterials() {
        server.answer("/api/RepairApp/GetRepairGetOutMat", ok("[{\"id\":21,\"getOutNo\":\"CK001\",\"sjSumMoney\":\"12.50\","
                + "\"type\":1,\"dList\":[{\"id\":31,\"matName\":\"水管\"}]}]"));
        RepairGetOutMatActivity mat = open(RepairGetOutMatActivity.class, "actFlag", "8");
        click(mat, R.id.btn_sub_yc);
        waitForToast("输入出库单号");
        type(mat, R.id.et_yc_NO, "CK001");
        server.answer("/api/RepairApp/RepairGetOutMat", ok("\"添加成功\""));
        click(mat, R.id.btn_sub_yc);
        assertEquals("CK001", sent("/api/RepairApp/RepairGetOutMat", "getOutNo"));
        assertEquals("1", server.last("/api/RepairApp/RepairGetOutMat").field("type"));
        assertEquals("8", server.last("/api/RepairApp/RepairGetOutMat").field("taskingId"));
        tap(dialogWith("添加成功").findViewById(R.id.submit));
        View order = row(mat.getWindow().getDecorView(), R.id.recycle_yc, 0);
        assertEquals("有偿", ((TextView) order.findViewById(R.id.tv_type)).getText().toString());

        tap(order.findViewById(R.id.layout_mat));
        MaterialsDetailsActivity details = follow(mat, MaterialsDetailsActivity.class);
        assertEquals("有偿材料详情", text(details, R.id.tv_center));
        tap(row(details.getWindow().getDecorView(), R.id.recycle_mat, 0).findViewById(R.id.layour_up));
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText("3");
        server.answer("/api/RepairApp/UpdateRepairGetOutMat", ok("\"修改成功\""));
        tap(input.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("3", sent("/api/RepairApp/UpdateRepairGetOutMat", "newValue"));
        assertEquals("31", server.last("/api/RepairApp/UpdateRepairGetOutMat").field("id"));
        tap(dialogWith("修改成功").findViewById(R.id.submit));
        assertEquals(102, shadowOf(details).getResultCode());

        order.findViewById(R.id.layout_mat).performLongClick();
        server.answer("/api/RepairApp/DeleteRepairGetOutMat", ok("\"删除成功\""));
        tap(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("21", sent("/api/RepairApp/DeleteRepairGetOutMat", "id"));
    }

    /** The acceptance form as the acceptance list opens it for its first row. */
    private CheckRepairActivity openAcceptance() {
        RepairCheckActivity list = open(RepairCheckActivity.class);
        tap(row(list.getWindow().getDecorView(), R.id.recyle_ys, 0).findViewById(R.id.card_view));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.layout_input_Meter));
        CheckRepairActivity check = follow(list, CheckRepairActivity.class);
        click(check, R.id.btn_sub);
        waitForToast("请填写验收过程描述");
        type(check, R.id.et_description, "已修好");
        server.answer("/api/RepairApp/CheckRepair", ok("\"15\""));
        return check;
    }

    @Test
    public void staffAcceptsAFinishedRepairWithPhotos() throws Exception {
        CheckRepairActivity check = openAcceptance();
        click(check, R.id.btn_sub);
        assertEquals("8", sent("/api/RepairApp/CheckRepair", "taskingId"));
        StubServer.Received got = server.last("/api/RepairApp/CheckRepair");
        assertEquals("1", got.field("isHG"));
        assertEquals("2", got.field("checkType"));
        assertEquals("2024-05-01", got.field("checkDate"));
        tap(dialogWith("录入成功").findViewById(R.id.submit));
        assertEquals("上传验收照片", text(check, R.id.tv_center));
        pickPhoto(check);
        server.answer("/api/RepairApp/UploadCheckRepairFile", ok("\"上传成功\""));
        click(check, R.id.btn_upload_submit);
        assertEquals("15", sent("/api/RepairApp/UploadCheckRepairFile", "checkId"));
        assertEquals(1, server.last("/api/RepairApp/UploadCheckRepairFile").files.size());
        tap(dialogWith("上传成功").findViewById(R.id.submit));
        assertEquals(102, shadowOf(check).getResultCode());
    }

    @Test
    public void staffSendsAFailedRepairBackForRedo() {
        CheckRepairActivity check = openAcceptance();
        click(check, R.id.rb_not);
        click(check, R.id.btn_sub);
        assertEquals("2", sent("/api/RepairApp/CheckRepair", "isHG"));
        tap(dialogWith("录入成功").findViewById(R.id.submit));
        RejectRepairActivity reject = follow(check, RejectRepairActivity.class);
        click(reject, R.id.btn_sub);
        waitForToast("请填写重修原因");
        type(reject, R.id.et_cxyy, "仍然漏水");
        server.answer("/api/RepairApp/RejectRepair", ok("\"已驳回重修\""));
        click(reject, R.id.btn_sub);
        assertEquals("15", sent("/api/RepairApp/RejectRepair", "id"));
        assertEquals("仍然漏水", server.last("/api/RepairApp/RejectRepair").field("cxyy"));
        dialogWith("已驳回重修");
    }

    @Test
    public void staffLooksAtAndDeletesRepairPhotosBeforeAcceptance() {
        server.answer("/api/RepairApp/GetTaskingRepairFileList", ok("[{\"id\":41,\"filePath\":\"/Upload/a.png\"}]"));
        RepairCheckActivity list = open(RepairCheckActivity.class);
        tap(row(list.getWindow().getDecorView(), R.id.recyle_ys, 0).findViewById(R.id.card_view));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.layout_look_pic));
        TaskingRepairFileListActivity photos = follow(list, TaskingRepairFileListActivity.class);
        assertEquals("8", sent("/api/RepairApp/GetTaskingRepairFileList", "taskingId"));
        row(photos.getWindow().getDecorView(), R.id.recycle_RepairFileList, 0)
                .findViewById(R.id.iv_album_content_image).performLongClick();
        waitFor(() -> server.last("/Upload/a.png") != null);
        server.answer("/api/RepairApp/GetTaskingRepairFileList", ok("[]"));
        server.answer("/api/RepairApp/DeleteTaskingRepairFile", ok("\"删除成功\""));
        tap(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("41", sent("/api/RepairApp/DeleteTaskingRepairFile", "ids"));
        waitForToast("删除成功");
    }

    @Test
    public void staffEntersACallbackAfterARepair() {
        server.answer("/api/RepairApp/GetCallBackSetList", ok("[{\"callBackSetId\":51,\"cbName\":\"服务态度\"}]"));
        RepairCallbackActivity list = open(RepairCallbackActivity.class);
        tap(row(list.getWindow().getDecorView(), R.id.recyle_hf, 0).findViewById(R.id.card_view));
        assertEquals("5", sent("/api/RepairApp/GetRepairByState", "state"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.layout_input_Meter));
        CallBackListActivity callback = follow(list, CallBackListActivity.class);
        View item = row(callback.getWindow().getDecorView(), R.id.recycle_call, 0);
        assertEquals("服务态度", ((TextView) item.findViewById(R.id.tv_cbName)).getText().toString());
        tap(item.findViewById(R.id.card_view));
        server.answer("/api/RepairApp/CallBackList", ok("\"已记录\""));
        tap(dialogWith("提交回访项目结果").findViewById(R.id.submit));
        assertEquals("51", sent("/api/RepairApp/CallBackList", "callBackSetId"));
        assertEquals("1", server.last("/api/RepairApp/CallBackList").field("cbResult"));
        assertEquals("7", server.last("/api/RepairApp/CallBackList").field("applyId"));
        tap(dialogWith("已记录").findViewById(R.id.submit));

        choose(callback, R.id.sp_sfmy, 1);
        server.answer("/api/RepairApp/CallBack", ok("\"回访完成\""));
        waitFor(() -> ((TextView) callback.findViewById(R.id.tv_callBackTime)).length() > 0);
        click(callback, R.id.btn_next);
        assertEquals("0", sent("/api/RepairApp/CallBack", "sfmy"));
        assertEquals("2024-05-01 10:00:00", server.last("/api/RepairApp/CallBack").field("callBackTime"));
        tap(dialogWith("回访完成").findViewById(R.id.submit));
        assertEquals(101, shadowOf(callback).getResultCode());
    }

    @Test
    public void staffArchivesAClosedRepair() {
        RepairArchivekActivity archive = open(RepairArchivekActivity.class);
        tap(row(archive.getWindow().getDecorView(), R.id.recyle_hf, 0).findViewById(R.id.card_view));
        assertEquals("7", sent("/api/RepairApp/GetRepairByState", "state"));
        tap(dialogWith("是否归档?").findViewById(R.id.submit));
        assertEquals("7", sent("/api/RepairApp/Archive", "applyId"));
        assertEquals("2", server.last("/api/RepairApp/Archive").field("userId"));
        waitFor(() -> server.requests().get(server.requests().size() - 1).path.equals("/api/RepairApp/GetRepairByState"));
    }

    @Test
    public void staffQueriesRepairsAndOpensOnesTracking() {
        repairItems();
        server.answer("/api/RepairApp/GetRepair", ok("[{\"applyId\":7,\"applyNo\":\"BX001\",\"state\":\"待验收\"}]"));
        GetRepairActivity query = open(GetRepairActivity.class);
        choose(query, R.id.sp_building, 0);
        choose(query, R.id.sp_bx_style, 0);
        pickRepairItem(query);
        choose(query, R.id.sp_complain_state, 4);
        type(query, R.id.et_applyNo, "BX001");
        click(query, R.id.btn_sub);
        assertEquals("4", sent("/api/RepairApp/GetRepair", "state"));
        StubServer.Received got = server.last("/api/RepairApp/GetRepair");
        assertEquals("1", got.field("projectId"));
        assertEquals("2", got.field("buildId"));
        assertEquals("11", got.field("repairItemIds"));
        assertEquals("BX001", got.field("applyNo"));
        QueryRepairActivity found = follow(query, QueryRepairActivity.class);
        View item = row(found.getWindow().getDecorView(), R.id.recycle_repair, 0);
        assertEquals("待验收", ((TextView) item.findViewById(R.id.tv_state)).getText().toString());
        tap(item.findViewById(R.id.layout_repair));
        server.answer("/api/RepairApp/GetRepairRecord", ok("[]"));
        follow(found, ManageRepairRecordActivity.class);
        assertEquals("7", sent("/api/RepairApp/GetRepairRecord", "applyId"));
    }

    @Test
    public void anEmptyQueryResultIsReported() {
        repairItems();
        server.answer("/api/RepairApp/GetRepair", ok("[]"));
        GetRepairActivity query = open(GetRepairActivity.class);
        click(query, R.id.btn_sub);
        dialogWith("查询暂无数据");
        assertNull(shadowOf(query).getNextStartedActivity());
    }

    @Test
    public void theTrackingTimelineOpensEachStagesDetails() {
        server.answer("/api/RepairApp/GetRepairRecord", ok("[{\"linkId\":61,\"userName\":\"张三\",\"num\":\"BX001\","
                + "\"opContents\":\"报修申请\"},{\"linkId\":62,\"opContents\":\"情况调查\"},"
                + "{\"linkId\":63,\"opContents\":\"填写维修单\"},{\"linkId\":64,\"opContents\":\"回访完成\"}]"));
        server.answer("/api/RepairApp/GetRepairApplyDetail", ok("{\"customerName\":\"张三\"}"));
        server.answer("/api/RepairApp/GetRepairSurveyDetail", ok("{\"surveyUser\":\"李四\"}"));
        server.answer("/api/RepairApp/GetTaskingRepairDetail", ok("{\"maintainer\":\"王师傅\"}"));
        server.answer("/api/RepairApp/GetCallBackDetail", ok("{\"callBackUser\":\"赵六\"}"));
        server.answer("/api/RepairApp/GetRepairApplyFileList", ok("[]"));
        ManageRepairRecordActivity record = open(ManageRepairRecordActivity.class, "actFlag", "7");
        assertEquals("7", sent("/api/RepairApp/GetRepairRecord", "applyId"));
        View timeline = record.getWindow().getDecorView();
        row(timeline, R.id.recycler_view, 0);
        assertEquals("报修人: 张三  BX001", text(record, R.id.tv_top));
        Object[][] stages = {
                {RepairApplyDetailActivity.class, "/api/RepairApp/GetRepairApplyDetail", R.id.tv_repairUser, "张三"},
                {RepairSurveyDetailActivity.class, "/api/RepairApp/GetRepairSurveyDetail", R.id.tv_suevey_user, "李四"},
                {TaskingRepairDetailActivity.class, "/api/RepairApp/GetTaskingRepairDetail", R.id.tv_maintainer, "王师傅"},
                {CallBackDetailActivity.class, "/api/RepairApp/GetCallBackDetail", R.id.tv_callBackUser, "赵六"}};
        for (int i = 0; i < stages.length; i++) {
            Object[] stage = stages[i];
            tap(row(timeline, R.id.recycler_view, i).findViewById(R.id.layout_op));
            @SuppressWarnings("unchecked")
            Activity detail = follow(record, (Class<Activity>) stage[0]);
            assertEquals(String.valueOf(61 + i), sent((String) stage[1], "id"));
            waitFor(() -> stage[3].equals(text(detail, (Integer) stage[2])));
        }
    }

    @Test
    public void ownerSubmitsARepairRequest() throws Exception {
        AppRun.session(server, "业主");
        repairItems();
        server.answer("/api/RoomApp/GetEasyRoomList", ok("[{\"id\":4,\"name\":\"2-202\"}]"));
        RepairApplyActivity apply = open(RepairApplyActivity.class);
        assertEquals("1", sent("/api/RoomApp/GetEasyRoomList", "userId"));
        choose(apply, R.id.sp_room, 0);
        choose(apply, R.id.sp_bx_style, 0);
        click(apply, R.id.btn_urgencu_submit);
        waitForToast("未选择报修项，暂时无法提交");
        pickRepairItem(apply);
        type(apply, R.id.et_repairContent, "灯不亮");
        click(apply, R.id.btn_urgencu_submit);
        assertEquals("4", sent("/api/RepairApp/RepairApply", "roomId"));
        assertEquals("1", server.last("/api/RepairApp/RepairApply").field("isYZ"));
        assertEquals("11", server.last("/api/RepairApp/RepairApply").field("repairItemIds"));
        tap(dialogWith("申请成功,请前往历史记录查看").findViewById(R.id.submit));
        assertEquals(RepairHistoryActivity.class.getName(), started(apply).getComponent().getClassName());
    }

    @Test
    public void ownerAddsPhotosToAPendingRequestFromTheHistory() throws Exception {
        AppRun.session(server, "业主");
        server.answer("/api/RoomApp/GetEasyRoomList", ok("[{\"id\":4,\"name\":\"2-202\"}]"));
        server.answer("/api/RepairApp/GetRepairByUser", ok("[{\"applyId\":7,\"applyNo\":\"BX001\",\"state\":\"待调查\"},"
                + "{\"applyId\":6,\"applyNo\":\"BX000\",\"state\":\"已归档\"}]"));
        RepairHistoryActivity history = open(RepairHistoryActivity.class);
        View list = history.getWindow().getDecorView();
        tap(row(list, R.id.recycle_manage_repair, 1).findViewById(R.id.card_view));
        Intent record = started(history);
        assertEquals(ManageRepairRecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("6", record.getStringExtra("actFlag"));
        waitFor(() -> "4".equals(server.last("/api/RepairApp/GetRepairByUser").field("roomId")));
        tap(row(list, R.id.recycle_manage_repair, 0).findViewById(R.id.card_view));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.layout_upload));
        UploadRepairApplyFileActivity upload = follow(history, UploadRepairApplyFileActivity.class);
        pickPhoto(upload);
        server.answer("/api/RepairApp/UploadRepairApplyFile", ok("\"上传成功\""));
        click(upload, R.id.btn_upload_submit);
        assertEquals("7", sent("/api/RepairApp/UploadRepairApplyFile", "applyId"));
        assertEquals(1, server.last("/api/RepairApp/UploadRepairApplyFile").files.size());
        tap(dialogWith("上传成功").findViewById(R.id.submit));
        assertTrue(upload.isFinishing());
    }
}
