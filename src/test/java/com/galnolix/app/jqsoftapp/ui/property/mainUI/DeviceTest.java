/*
 * Robolectric tests for the property-side equipment screens: scanning device codes, route
 * inspections, upkeep from start through item entry, sign-off and documents, inspection report
 * counts with their detail lists, and meter reading. Each test answers API paths on a StubServer
 * with canned JSON, drives screens with taps, dialogs, fake scan results and signatures, and
 * asserts both on shown text and on fields of the requests sent. A screen started by another is
 * not launched by itself: the test takes the started intent and builds the child with the local
 * open(Class, Intent). returnResult then hands the child's result back, and the tests count list
 * requests before and after it to prove the parent reloads. setUp fixes the server time, so every
 * time field and opTime can be compared with one string.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import static com.galnolix.app.jqsoftapp.AppRun.click;
import static com.galnolix.app.jqsoftapp.AppRun.confirm;
import static com.galnolix.app.jqsoftapp.AppRun.count;
import static com.galnolix.app.jqsoftapp.AppRun.dialogWith;
import static com.galnolix.app.jqsoftapp.AppRun.follow;
import static com.galnolix.app.jqsoftapp.AppRun.menu;
import static com.galnolix.app.jqsoftapp.AppRun.ok;
import static com.galnolix.app.jqsoftapp.AppRun.pickDate;
import static com.galnolix.app.jqsoftapp.AppRun.pickPhoto;
import static com.galnolix.app.jqsoftapp.AppRun.row;
import static com.galnolix.app.jqsoftapp.AppRun.scan;
import static com.galnolix.app.jqsoftapp.AppRun.sent;
import static com.galnolix.app.jqsoftapp.AppRun.signOnPad;
import static com.galnolix.app.jqsoftapp.AppRun.started;
import static com.galnolix.app.jqsoftapp.AppRun.tab;
import static com.galnolix.app.jqsoftapp.AppRun.tap;
import static com.galnolix.app.jqsoftapp.AppRun.tapInDialog;
import static com.galnolix.app.jqsoftapp.AppRun.text;
import static com.galnolix.app.jqsoftapp.AppRun.type;
import static com.galnolix.app.jqsoftapp.AppRun.waitFor;
import static com.galnolix.app.jqsoftapp.AppRun.waitForToast;
import static java.util.stream.Collectors.toSet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.galnolix.app.jqsoftapp.AppRun;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.DeviceInspectionDetailsActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.ReportFormDetailsGZActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.ReportFormDetailsYActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.ReportFormDetailsYCActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.ReportFormDetailsYQActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.ReportFormsActivity;
import com.galnolix.app.jqsoftapp.ui.property.fragment.DeviceUpkeepFragment;
import com.galnolix.app.jqsoftapp.ui.property.fragment.DeviceWUpKeepFragment;
import com.galnolix.app.jqsoftapp.ui.property.fragment.DeviceYUpKeepFragment;
import com.galnolix.app.jqsoftapp.ui.property.fragment.NoRemoteMeterFragment;
import com.galnolix.app.jqsoftapp.ui.property.fragment.OkRemoteMeterFragment;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stubserver.StubServer;

/** Equipment scanning, route inspection, upkeep, inspection reports and meter reading. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    /**
     * An upkeep plan in JSON left open right after the opening quote of its state value; plans()
     * supplies the state and closes the object. Its id 41 and upkmId 51 are the values later
     * requests carry as id, actFlag, ukpmId or upkmId.
     */
    private static final String PLAN = "{\"id\":41,\"upkmId\":\"51\",\"deviceName\":\"2号风机\",\"deviceNo\":\"FJ-02\","
            + "\"deviceAdd\":\"屋顶\",\"upkeepType\":\"月保\",\"planDate\":\"2024-05-01\",\"planContents\":\"清洁叶片\",\"state\":\"";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server("stubs/server/data");
        AppRun.session(server, "物业");
        // The fixed server time is what the start-time fields show and what opTime carries, so
        // tests can wait on it and compare exactly.
        server.answer("/api/LoginApp/GetSystemTime", ok("\"2024-05-01 10:00:00\""));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /** The upkeep plan list with one plan in the given state. */
    private void plans(String state) {
        // For example plans("待保养") answers a one-element array holding PLAN with state 待保养 and its
        // closing quote and brace appended.
        server.answer("/api/DeviceApp/GetUpkeepAll", ok("[" + PLAN + state + "\"}]"));
    }

    /** Brings up the screen of an intent that a screen started. */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checking the component first makes a test fail on the wrong target screen instead of
        // quietly building another activity from the intent; setup() then takes the activity
        // through create, start and resume.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** What the scanner hands back after reading a device code. */
    private static Intent scanned(String code) {
        // result_type 1 with result_string is the success shape the scanner hands back; the
        // equipment menu test shows that a scan returned without it gives the parse-failure toast.
        return new Intent().putExtra("result_type", 1).putExtra("result_string", code);
    }

    /** Hands the finished child's result back to the screen that started it. */
    private static void returnResult(Activity parent, Activity child) {
        // The child's own intent, result code and result intent go to the parent's result
        // handling, which is what makes lists reload after a save.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Taps the signature image, draws a stroke on the pad it opens and saves it. */
    private static void sign(Activity activity, int image) {
        // The latest popup is remembered before the tap so the wait ends only when the pad this
        // tap opens appears, not an earlier one.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(activity, image);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        signOnPad();
    }

    @Test
    public void theEquipmentMenuOpensTheScannerAndItsThreeLists() {
        EquipmentActivity menu = AppRun.open(EquipmentActivity.class);
        assertEquals("设备管理", text(menu, R.id.tv_center));
        click(menu, R.id.layout_scan);
        Intent scan = started(menu);
        // the stand-in scanner has no camera and answers a failed read
        CaptureActivity scanner = open(CaptureActivity.class, scan);
        // Handing back the scanner's own result, which carries no code, must end in the
        // parse-failure toast.
        shadowOf(menu).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        waitForToast("解析二维码失败");
        // A successful read opens the device screen with the scanned code as actFlag.
        shadowOf(menu).receiveResult(scan, Activity.RESULT_OK, scanned("D01"));
        Intent info = started(menu);
        assertEquals(DeviceInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("D01", info.getStringExtra("actFlag"));

        // Each row pairs a menu entry with the screen it must start; the loop taps each and reads
        // the latest started intent.
        Object[][] entries = {{R.id.layout_plan, DeviceInspectionDetailActivity.class},
                {R.id.layout_upkeep, DeviceUpkeepAllActivity.class}, {R.id.layout_search, ReportFormsActivity.class}};
        for (Object[] entry : entries) {
            click(menu, (Integer) entry[0]);
            assertEquals(((Class<?>) entry[1]).getName(), started(menu).getComponent().getClassName());
        }
    }

    @Test
    public void aScannedDeviceShowsItsDataParametersUpkeepAndInspections() {
        server.answer("/api/DeviceApp/GetDeviceInfoById", ok("{\"deviceName\":\"1号水泵\"}"));
        server.answer("/api/DeviceApp/GetDeviceParamsById", ok("[{\"name\":\"功率\",\"value\":\"15kW\"}]"));
        server.answer("/api/DeviceApp/GetDeviceUpkeepById", ok("[{\"upKeepTime\":\"2024-04-01\",\"user\":\"张工\","
                + "\"description\":\"更换密封圈\",\"upkeepList\":[{\"itemName\":\"密封\",\"isUpKeep\":\"是\"}]}]"));
        server.answer("/api/DeviceApp/GetDeviceInspectionById", ok("[{\"planName\":\"每日巡检\",\"isGood\":\"正常\","
                + "\"itemEntities\":[{\"itemName\":\"振动\",\"result\":1}]}]"));
        MenuManageActivity menu = menu("设备扫描");
        scan(menu, 1, "D01");
        DeviceInfoActivity info = follow(menu, DeviceInfoActivity.class);
        waitFor(() -> "1号水泵".equals(text(info, R.id.tv_deviceName)));
        assertEquals("D01", sent(server, "/api/DeviceApp/GetDeviceInfoById", "id"));

        click(info, R.id.btn_DeviceParams);
        Dialog params = ShadowDialog.getLatestDialog();
        // The parameter dialog lists the device's parameters; row 0 shows the value the server
        // sent.
        assertEquals("15kW", text(row(params.getWindow().getDecorView(), R.id.recycel_param, 0), R.id.tv_value));
        assertEquals("D01", sent(server, "/api/DeviceApp/GetDeviceParamsById", "id"));
        // The dialog's submit button only closes it.
        tap(params.findViewById(R.id.submit));
        assertFalse(params.isShowing());

        click(info, R.id.btn_DeviceUpkeep);
        DeviceUpkeepActivity upkeeps = follow(info, DeviceUpkeepActivity.class);
        assertEquals("D01", sent(server, "/api/DeviceApp/GetDeviceUpkeepById", "id"));
        // Tapping an upkeep record opens its details, with the item list taken from upkeepList.
        tap(row(upkeeps, R.id.recycle_upkeep, 0).findViewById(R.id.card_view));
        DeviceUpKeepDetailsActivity upkeep = follow(upkeeps, DeviceUpKeepDetailsActivity.class);
        assertEquals("更换密封圈", text(upkeep, R.id.tv_description));
        assertEquals("密封", text(row(upkeep, R.id.recycle_keep_pro, 0), R.id.tv_item_name));

        click(info, R.id.btn_DeviceInspection);
        DeviceInspectionActivity inspections = follow(info, DeviceInspectionActivity.class);
        assertEquals("D01", sent(server, "/api/DeviceApp/GetDeviceInspectionById", "id"));
        tap(row(inspections, R.id.recycle_Inspection, 0).findViewById(R.id.card_view));
        DeviceInspectionDetailsActivity inspection = follow(inspections, DeviceInspectionDetailsActivity.class);
        assertEquals("每日巡检", text(inspection, R.id.tv_planName));
        assertEquals("振动", text(row(inspection, R.id.recycle_item, 0), R.id.tv_item_name));
    }

    @Test
    public void deviceRecordsShowTheServersRefusal() {
        server.answer("/api/DeviceApp/GetDeviceUpkeepById", "{\"success\":false,\"msg\":\"设备不存在\",\"data\":null}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceUpkeepActivity.class).putExtra("actFlag", "D09");
        DeviceUpkeepActivity upkeeps = open(DeviceUpkeepActivity.class, intent);
        confirm("设备不存在");
        assertEquals(View.GONE, upkeeps.findViewById(R.id.recycle_upkeep).getVisibility());

        server.answer("/api/DeviceApp/GetDeviceInspectionById", "{\"success\":false,\"msg\":\"无巡检记录\",\"data\":null}");
        // setClass reuses the intent so the inspection screen gets the same actFlag.
        open(DeviceInspectionActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), DeviceInspectionActivity.class));
        waitForToast("无巡检记录");
    }

    /** Routes of the day: one not yet inspected, one waiting for its summary, one done. */
    private DeviceInspectionDetailActivity routes() {
        server.answer("/api/DeviceApp/GetDeviceInspectionByUserId", ok("[{\"id\":31,\"deviceName\":\"1号水泵\",\"state\":\"未执行\"},"
                + "{\"id\":32,\"deviceName\":\"2号水泵\",\"state\":\"待总结\"},{\"id\":33,\"deviceName\":\"3号水泵\",\"state\":\"已执行\"}]"));
        DeviceInspectionDetailActivity routes = follow(menu("设备巡检"), DeviceInspectionDetailActivity.class);
        assertEquals("2", sent(server, "/api/DeviceApp/GetDeviceInspectionByUserId", "userId"));
        // The routes are asked for the date shown in the start-time field, and with an empty
        // state, which asks for all states.
        assertEquals(text(routes, R.id.tv_time_start), server.last("/api/DeviceApp/GetDeviceInspectionByUserId").field("date"));
        assertEquals("", server.last("/api/DeviceApp/GetDeviceInspectionByUserId").field("state"));
        return routes;
    }

    @Test
    public void anInspectorScansTheRoutesDeviceAndSubmitsItsItems() {
        server.answer("/api/DeviceApp/GetIsInspectionCourse", ok("\"是\""));
        server.answer("/api/DeviceApp/GetInspectionItem", ok("[{\"id\":35,\"itemName\":\"振动\",\"result\":1}]"));
        server.answer("/api/DeviceApp/SubmitInspection", ok("\"提交成功\""));
        DeviceInspectionDetailActivity routes = routes();
        tap(row(routes, R.id.recycle_xjlx, 0).findViewById(R.id.card_view));
        // The camera permission is granted before the scan entry is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tapInDialog(R.id.layout_scan);
        scan(routes, 1, "D01");
        // The route check sends both the scanned code as deviceId and the route id 31.
        assertEquals("D01", sent(server, "/api/DeviceApp/GetIsInspectionCourse", "deviceId"));
        assertEquals("31", server.last("/api/DeviceApp/GetIsInspectionCourse").field("id"));
        confirm("是当前设备的巡检路线");
        InspectionItemListActivity items = follow(routes, InspectionItemListActivity.class);
        assertEquals("31", sent(server, "/api/DeviceApp/GetInspectionItem", "id"));
        assertEquals("振动", text(row(items, R.id.recycle_item, 0), R.id.tv_item_name));

        click(items, R.id.btn_commit);
        View submit = ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit);
        // The submit dialog fills its time from the server after it opens; waiting keeps the sent
        // opTime equal to the fixed time.
        waitFor(() -> "2024-05-01 10:00:00".equals(text(submit.getRootView(), R.id.tv_opTime)));
        tap(submit);
        assertEquals("2024-05-01 10:00:00", sent(server, "/api/DeviceApp/SubmitInspection", "opTime"));
        assertEquals("31", server.last("/api/DeviceApp/SubmitInspection").field("id"));
        confirm("巡检提交成功");
        // Counting route loads before handing the result back, then waiting for a higher count,
        // proves the list reloads after submission.
        long loads = count(server, "/api/DeviceApp/GetDeviceInspectionByUserId");
        returnResult(routes, items);
        waitFor(() -> count(server, "/api/DeviceApp/GetDeviceInspectionByUserId") > loads);
    }

    @Test
    public void anInspectorSummarisesARouteWithAPhotoAndReadsADoneOne() throws Exception {
        server.answer("/api/DeviceApp/InspectionExecute", ok("\"2号水泵\""));
        server.answer("/api/DeviceApp/GetInspectionExecuteOneById", ok("{\"planName\":\"周巡\",\"description\":\"运行正常\","
                + "\"itemList\":[]}"));
        DeviceInspectionDetailActivity routes = routes();
        tap(row(routes, R.id.recycle_xjlx, 1).findViewById(R.id.card_view));
        tapInDialog(R.id.layout_execute);
        InspectionExecuteActivity execute = open(InspectionExecuteActivity.class, started(routes));
        // The entry screen fetches the server time on opening; waiting for it keeps the submission
        // from racing that load.
        waitFor(() -> server.last("/api/LoginApp/GetSystemTime") != null);
        pickPhoto(execute, R.id.recycle_pic, R.id.layout_album);
        type(execute, R.id.et_description, "运行正常");
        click(execute, R.id.btn_commit);
        // The message joins the server's answer with a fixed suffix.
        confirm("2号水泵, 录入成功");
        StubServer.Received got = server.last("/api/DeviceApp/InspectionExecute");
        assertEquals("32", got.field("id"));
        // With the spinners left untouched the entry is sent as isGood "1" and isException "0".
        assertEquals("1", got.field("isGood"));
        assertEquals("0", got.field("isException"));
        assertEquals("运行正常", got.field("description"));
        // The one photo picked from the album is the one file uploaded.
        assertEquals(1, got.files.size());
        long loads = count(server, "/api/DeviceApp/GetDeviceInspectionByUserId");
        returnResult(routes, execute);
        waitFor(() -> count(server, "/api/DeviceApp/GetDeviceInspectionByUserId") > loads);

        tap(row(routes, R.id.recycle_xjlx, 2).findViewById(R.id.card_view));
        // A done route starts the record screen at once, with no action dialog in between.
        InspectionExecuteDetailActivity done = open(InspectionExecuteDetailActivity.class, started(routes));
        assertEquals("33", sent(server, "/api/DeviceApp/GetInspectionExecuteOneById", "id"));
        waitFor(() -> "周巡".equals(text(done, R.id.tv_planName)));
    }

    @Test
    public void aPhotoDeletedFromAnInspectionIsNotUploaded() throws Exception {
        server.answer("/api/DeviceApp/InspectionExecute", ok("\"2号水泵\""));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspectionExecuteActivity.class).putExtra("actFlag", "32");
        InspectionExecuteActivity execute = open(InspectionExecuteActivity.class, intent);
        waitFor(() -> server.last("/api/LoginApp/GetSystemTime") != null);
        pickPhoto(execute, R.id.recycle_pic, R.id.layout_album);
        tap(row(execute, R.id.recycle_pic, 0).findViewById(R.id.iv_del));
        type(execute, R.id.et_description, "运行正常");
        click(execute, R.id.btn_commit);
        confirm("2号水泵, 录入成功");
        assertEquals(0, server.last("/api/DeviceApp/InspectionExecute").files.size());
    }

    @Test
    public void aRouteNeedsItsOwnDeviceAndAnEntryNeedsItsExplanations() {
        server.answer("/api/DeviceApp/GetIsInspectionCourse", ok("\"否\""));
        DeviceInspectionDetailActivity routes = routes();
        tap(row(routes, R.id.recycle_xjlx, 0).findViewById(R.id.card_view));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tapInDialog(R.id.layout_scan);
        scan(routes, 1, "D07");
        confirm("不是当前设备的路线");
        // No screen was started after the refusal.
        assertNull(started(routes));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspectionExecuteActivity.class).putExtra("actFlag", "32");
        InspectionExecuteActivity execute = open(InspectionExecuteActivity.class, intent);
        click(execute, R.id.btn_commit);
        // An empty description is refused first.
        waitForToast("检查过程说明不能为空");
        type(execute, R.id.et_description, "有异响");
        ((Spinner) execute.findViewById(R.id.sp_exception)).setSelection(1);
        // Choosing exception option 1 makes a handling explanation required; idling the main
        // looper lets the spinner's selection reach the screen before commit.
        shadowOf(Looper.getMainLooper()).idle();
        click(execute, R.id.btn_commit);
        waitForToast("异常处理方式说明不能为空");
        // Neither refused commit reached the server.
        assertNull(server.last("/api/DeviceApp/InspectionExecute"));
    }

    @Test
    public void staffScanAPlannedDeviceAndStartItsUpkeep() {
        plans("待保养");
        server.answer("/api/DeviceApp/GetIsUpkeepImplement", ok("\"是\""));
        server.answer("/api/DeviceApp/UpkeepImplement", ok("\"51\""));
        DeviceUpkeepAllActivity all = follow(menu("设备保养"), DeviceUpkeepAllActivity.class);
        // The planned plans live in the DeviceWUpKeepFragment tab.
        View planned = tab(all, DeviceWUpKeepFragment.class);
        tap(row(planned, R.id.recycle_upkeep, 0).findViewById(R.id.card_view));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tapInDialog(R.id.layout_scan);
        scan(all, 1, "D02");
        assertEquals("D02", sent(server, "/api/DeviceApp/GetIsUpkeepImplement", "deviceId"));
        // The check sends the scanned code and the plan id 41.
        assertEquals("41", server.last("/api/DeviceApp/GetIsUpkeepImplement").field("id"));
        confirm("是当前保养设备");
        Intent start = started(all);
        UpkeepImplementActivity implement = open(UpkeepImplementActivity.class, start);
        // The start screen gets the plan id, not the upkmId.
        assertEquals("41", start.getStringExtra("actFlag"));
        // The start time fills from the server time; waiting keeps opTime equal to the fixed
        // value.
        waitFor(() -> "2024-05-01 10:00:00".equals(text(implement, R.id.tv_time_start)));
        type(implement, R.id.et_description, "开始月保");
        click(implement, R.id.btn_commit);
        confirm("设备保养基本信息录入成功");
        StubServer.Received got = server.last("/api/DeviceApp/UpkeepImplement");
        assertEquals("2", got.field("userId"));
        assertEquals("41", got.field("id"));
        assertEquals("2024-05-01 10:00:00", got.field("opTime"));
        assertEquals("开始月保", got.field("description"));
        long loads = count(server, "/api/DeviceApp/GetUpkeepAll");
        returnResult(all, implement);
        waitFor(() -> count(server, "/api/DeviceApp/GetUpkeepAll") > loads);
        // The reload after the result asks with state "0".
        assertEquals("0", server.last("/api/DeviceApp/GetUpkeepAll").field("state"));
    }

    /** The 保养中 tab of the upkeep screen, with the menu of its first plan open. */
    private DeviceUpkeepAllActivity upkeepMenu() {
        DeviceUpkeepAllActivity all = AppRun.open(DeviceUpkeepAllActivity.class);
        tap(row(tab(all, DeviceUpkeepFragment.class), R.id.recycle_upkeep, 0).findViewById(R.id.card_view));
        return all;
    }

    @Test
    public void staffEnterAnUpkeepItemWithAPhoto() throws Exception {
        plans("待保养");
        server.answer("/api/DeviceApp/GetUpkeepImplementList", ok("[{\"itemSetId\":71,\"itemId\":\"81\",\"itemName\":\"叶片清洁\",\"isKeep\":\"0\"}]"));
        server.answer("/api/DeviceApp/GetUpkeepImplementById", ok("{\"id\":51,\"user\":\"张工\",\"description\":\"开始月保\"}"));
        server.answer("/api/DeviceApp/GetUpkeepImplementItemById", ok("{\"upkResult\":\"2\",\"upDemad\":\"清洁\","
                + "\"itemFilelist\":[{\"id\":5,\"fileName\":\"old.png\",\"fileType\":1}]}"));
        server.answer("/api/DeviceApp/UpkeepImplementItem", ok("\"保存成功\""));
        server.answer("/api/DeviceApp/DeleteUpkListFile", ok("\"已删除\""));
        DeviceUpkeepAllActivity all = upkeepMenu();
        // Opening the screen loads only states "0" and "2"; the third tab, which asks with state
        // "1", loads only once the pager moves to it, as
        // staffReadACompletedUpkeepItsItemsAndDocument shows.
        assertEquals(new HashSet<>(Arrays.asList("0", "2")), server.requests().stream()
                .filter(r -> r.path.equals("/api/DeviceApp/GetUpkeepAll")).map(r -> r.field("state")).collect(toSet()));
        tapInDialog(R.id.layout_upkeep_add);
        Intent add = started(all);
        UpkeepImplementItemActivity items = open(UpkeepImplementItemActivity.class, add);
        // The item list asks with upkmId 51, the implementation with plan id 41.
        assertEquals("51", sent(server, "/api/DeviceApp/GetUpkeepImplementList", "id"));
        assertEquals("41", sent(server, "/api/DeviceApp/GetUpkeepImplementById", "id"));
        waitFor(() -> "张工".equals(text(items, R.id.tv_name)));
        assertEquals("2号风机", text(items, R.id.sp_deviceName));

        tap(row(items, R.id.recycle_Implement, 0).findViewById(R.id.card_view));
        UpkeepActivity item = follow(items, UpkeepActivity.class);
        // The item is opened by its itemId 81, not by itemSetId 71.
        assertEquals("81", sent(server, "/api/DeviceApp/GetUpkeepImplementItemById", "itemId"));
        assertEquals("叶片清洁", text(item, R.id.tv_project_name));
        // The item's saved data arrives after the screen opens; waiting for the demand text means
        // the saved photo row is there too.
        waitFor(() -> "清洁".equals(text(item, R.id.et_upkeep_demand)));
        // a photo saved before is deleted on a long press, and the item reloads
        row(item, R.id.recycle_pic, 0).findViewById(R.id.iv_album_content_image).performLongClick();
        // Confirming the long-press dialog deletes the saved photo.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // The delete names the file and its id 5 as well as upkmId 51.
        assertEquals("old.png", sent(server, "/api/DeviceApp/DeleteUpkListFile", "fileName"));
        assertEquals("5", server.last("/api/DeviceApp/DeleteUpkListFile").field("id"));
        assertEquals("51", server.last("/api/DeviceApp/DeleteUpkListFile").field("upkmId"));
        // Counting item loads before confirming proves the item reloads once the deletion is
        // acknowledged.
        long shown = count(server, "/api/DeviceApp/GetUpkeepImplementItemById");
        confirm("已删除");
        waitFor(() -> count(server, "/api/DeviceApp/GetUpkeepImplementItemById") > shown);
        // New photos go in the upload grid, apart from the saved ones.
        pickPhoto(item, R.id.recycle_pic_upload, R.id.layout_album);
        type(item, R.id.et_remark, "已清洁");
        click(item, R.id.btn_commit);
        confirm("保存成功");
        StubServer.Received got = server.last("/api/DeviceApp/UpkeepImplementItem");
        assertEquals("81", got.field("id"));
        assertEquals("71", got.field("itemSetId"));
        // The saved upkResult "2" is sent back unchanged when no new result is chosen.
        assertEquals("2", got.field("upkResult"));
        assertEquals("已清洁", got.field("remark"));
        assertEquals(1, got.files.size());
        // Handing the result back must reload the item list.
        long loads = count(server, "/api/DeviceApp/GetUpkeepImplementList");
        returnResult(items, item);
        waitFor(() -> count(server, "/api/DeviceApp/GetUpkeepImplementList") > loads);
    }

    @Test
    public void submittingAllItemsNeedsConsentAndAPendingUpkeep() {
        server.answer("/api/DeviceApp/GetUpkeepImplementList", "{\"success\":false,\"msg\":\"保养实施id不存在\",\"data\":null}");
        server.answer("/api/DeviceApp/SubmitAllUpkeepImplementItem", "{\"success\":false,\"msg\":\"存在未完成项目\",\"data\":null}");
        plans("待保养");
        DeviceUpkeepAllActivity all = upkeepMenu();
        tapInDialog(R.id.layout_upkeep_add);
        UpkeepImplementItemActivity items = open(UpkeepImplementItemActivity.class, started(all));
        // A failed item list shows a fixed message, not the server's msg.
        dialogWith("该设备没有保养项目!");
        click(items, R.id.btn_all_commit);
        // Without consent nothing is sent.
        waitForToast("请选择同意");
        click(items, R.id.rb_agree);
        click(items, R.id.btn_all_commit);
        assertEquals("51", sent(server, "/api/DeviceApp/SubmitAllUpkeepImplementItem", "ukpmId"));
        // The dialog adds ",请每项提交!" to the server's msg.
        dialogWith("存在未完成项目,请每项提交!");

        // Re-answering the plans before reopening puts the plan in 待签字.
        plans("待签字");
        all = upkeepMenu();
        tapInDialog(R.id.layout_upkeep_add);
        UpkeepImplementItemActivity signing = open(UpkeepImplementItemActivity.class, started(all));
        // Plans waiting for signatures hide the whole submit-all block.
        assertEquals(View.GONE, signing.findViewById(R.id.layout_all).getVisibility());
    }

    @Test
    public void staffSignOffAnUpkeepInOrderAndOpenItsDocument() {
        plans("待签字");
        server.answer("/api/DeviceApp/GetUpkeepImplementFile", ok("[]"));
        server.answer("/api/DeviceApp/GetUpkeepIsAll", ok("\"2\""));
        server.answer("/api/DeviceApp/AddUpkFile", ok("\"签字成功\""));
        server.answer("/api/DeviceApp/GetUpkeepImplementDoc", ok("\"upkeep51.docx\""));
        DeviceUpkeepAllActivity all = upkeepMenu();
        tapInDialog(R.id.layout_upkeep_sign);
        UpkeepSignActivity signing = open(UpkeepSignActivity.class, started(all));
        assertEquals("51", sent(server, "/api/DeviceApp/GetUpkeepImplementFile", "ukpmId"));
        click(signing, R.id.btn_main_sign);
        // Signing off with no signature drawn is refused.
        waitForToast("请签字!");
        click(signing, R.id.iv_safety_signature);
        // The safety pad is refused until the main signature has been submitted.
        waitForToast("请提交维保人员签字");

        // items still open: the sign pad is refused and the item screen offered instead
        click(signing, R.id.iv_main_signature);
        // Tapping the main pad first asks whether all items are done, with ukpmId 51.
        assertEquals("51", sent(server, "/api/DeviceApp/GetUpkeepIsAll", "ukpmId"));
        // The answer "2" gets a not-done dialog instead of the pad; its submit opens the item
        // screen for 51.
        waitFor(() -> AppRun.dialogText().contains("未保养"));
        tapInDialog(R.id.tv_submit);
        Intent items = started(signing);
        assertEquals(UpkeepImplementItemActivity.class.getName(), items.getComponent().getClassName());
        assertEquals("51", items.getStringExtra("actFlag"));

        // Answering "0" lets the next tap open the pad.
        server.answer("/api/DeviceApp/GetUpkeepIsAll", ok("\"0\""));
        sign(signing, R.id.iv_main_signature);
        click(signing, R.id.btn_main_sign);
        confirm("签字成功");
        StubServer.Received main = server.last("/api/DeviceApp/AddUpkFile");
        // qzType "1" marks the main signature; the drawn image is the one file.
        assertEquals("1", main.field("qzType"));
        assertEquals("51", main.field("upkmId"));
        assertEquals(1, main.files.size());
        // After the main signature its button reads 完成.
        assertEquals("完成", text(signing, R.id.btn_main_sign));

        sign(signing, R.id.iv_safety_signature);
        click(signing, R.id.btn_safety_sign);
        // The safety signature is sent with qzType "2".
        waitFor(() -> "2".equals(server.last("/api/DeviceApp/AddUpkFile").field("qzType")));
        confirm("签字成功");
        // Once both are signed the safety button reads 查看签字, and tapping it fetches the document
        // named by GetUpkeepImplementDoc from the upkeep's folder 51.
        assertEquals("查看签字", text(signing, R.id.btn_safety_sign));
        click(signing, R.id.btn_safety_sign);
        waitFor(() -> server.last("/Upload/DeviceFile/UpkImpIement/Files/51/upkeep51.docx") != null);
    }

    @Test
    public void staffReadACompletedUpkeepItsItemsAndDocument() {
        plans("已保养");
        server.answer("/api/DeviceApp/GetUpkeepImplementById", ok("{\"id\":51,\"user\":\"张工\",\"description\":\"月保完成\"}"));
        server.answer("/api/DeviceApp/GetUpkeepImplementList", ok("[{\"itemSetId\":71,\"itemId\":\"81\",\"itemName\":\"叶片清洁\",\"isKeep\":\"1\"}]"));
        server.answer("/api/DeviceApp/GetUpkeepImplementItemById", ok("{\"upName\":\"叶片清洁\",\"upkResult\":\"1\",\"remark\":\"良好\","
                + "\"itemFilelist\":[{\"id\":1,\"fileName\":\"a.png\",\"fileType\":1},{\"id\":2,\"fileName\":\"b.amr\",\"fileType\":2}]}"));
        server.answer("/api/DeviceApp/GetUpkeepImplementDoc", ok("\"upkeep51.docx\""));
        DeviceUpkeepAllActivity all = AppRun.open(DeviceUpkeepAllActivity.class);
        ((ViewPager) all.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Idling after moving to page 2 lets the pager attach the completed-plans fragment, whose
        // load asks with state "1".
        shadowOf(Looper.getMainLooper()).idle();
        View done = tab(all, DeviceYUpKeepFragment.class);
        waitFor(() -> server.last("/api/DeviceApp/GetUpkeepAll") != null
                && "1".equals(server.last("/api/DeviceApp/GetUpkeepAll").field("state")));
        tap(row(done, R.id.recycle_upkeep, 0).findViewById(R.id.card_view));
        tapInDialog(R.id.layout_upkeep_details);
        DeviceUpKeepInfoActivity record = open(DeviceUpKeepInfoActivity.class, started(all));
        assertEquals("41", sent(server, "/api/DeviceApp/GetUpkeepImplementById", "id"));
        waitFor(() -> "月保完成".equals(text(record, R.id.tv_description)));
        // The device name comes from the plan, not from the implementation answer.
        assertEquals("2号风机", text(record, R.id.sp_deviceName));
        assertEquals("51", sent(server, "/api/DeviceApp/GetUpkeepImplementList", "id"));
        tap(row(record, R.id.recycle_project, 0).findViewById(R.id.card_view));
        UpkeepItemDetailsActivity item = follow(record, UpkeepItemDetailsActivity.class);
        assertEquals("81", sent(server, "/api/DeviceApp/GetUpkeepImplementItemById", "itemId"));
        // upkResult "1" shows as 已保养.
        waitFor(() -> "已保养".equals(text(item, R.id.sp_upResult)));
        assertEquals("良好", text(item, R.id.et_remark));
        // A file of fileType 1 makes the picture area visible.
        assertEquals(View.VISIBLE, item.findViewById(R.id.layout_pic).getVisibility());
        // a voice clip plays from the server's upkeep folder until its name is tapped
        List<MediaPlayer> players = new ArrayList<>();
        // Every player the screen creates is collected so the test can see whether one is playing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // ShadowMediaPlayer plays only sources it has media info for: here the clip's URL under
        // folder 51 of the server, with a duration of 1000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "/Upload/DeviceFile/UpkImpIement/Files/51/b.amr"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        View voice = row(item, R.id.recycle_voice, 0);
        tap(voice.findViewById(R.id.iv_voice));
        // Tapping the clip starts it and relabels its row.
        assertEquals("暂停播放", text(voice, R.id.tv_name));
        waitFor(() -> players.stream().anyMatch(MediaPlayer::isPlaying));
        tap(voice.findViewById(R.id.tv_name));
        // Tapping the name stops it and restores the label built from the clip's row index 0.
        assertEquals("语音-0", text(voice, R.id.tv_name));

        tap(row(done, R.id.recycle_upkeep, 0).findViewById(R.id.card_view));
        tapInDialog(R.id.layout_upkeep_word);
        // The document is asked for by ukpmId 51 and then fetched by name from the same folder.
        assertEquals("51", sent(server, "/api/DeviceApp/GetUpkeepImplementDoc", "ukpmId"));
        waitFor(() -> server.last("/Upload/DeviceFile/UpkImpIement/Files/51/upkeep51.docx") != null);
    }

    @Test
    public void inspectionReportsCountByTypeAndOpenEachCountsRecords() {
        server.answer("/api/DeviceApp/GetInspectionExecuteReport", ok("[{\"inspectionType\":3,\"inspectionTypeName\":\"消防巡检\","
                + "\"allCount\":5,\"notCount\":0,\"hasCount\":2,\"hasYqCount\":1,\"faultCount\":1,\"exceptionCount\":1}]"));
        server.answer("/api/DeviceApp/GetInspectionExecuteDetailReport", ok("[{\"id\":91,\"deviceName\":\"1号水泵\",\"ldLocation\":\"泵房\"}]"));
        server.answer("/api/DeviceApp/GetInspectionExecuteDetailById", ok("{\"projectName\":\"一期\",\"exeOpMasterName\":\"张工\","
                + "\"fileList\":[{\"id\":1,\"fileName\":\"a.png\",\"fileType\":1}]}"));
        ReportFormsActivity reports = follow(menu("数据分析"), ReportFormsActivity.class);
        // The range sent is the text of the two date fields.
        assertEquals(text(reports, R.id.tv_time_start), sent(server, "/api/DeviceApp/GetInspectionExecuteReport", "beginDate"));
        assertEquals(text(reports, R.id.tv_time_end), server.last("/api/DeviceApp/GetInspectionExecuteReport").field("endDate"));
        assertEquals("2", server.last("/api/DeviceApp/GetInspectionExecuteReport").field("userId"));
        View report = row(reports, R.id.recycle_report_form, 0);
        assertEquals("消防巡检", text(report, R.id.tv_InspectionTypeName));
        assertEquals("2", text(report, R.id.tv_hasCount));

        tap(report.findViewById(R.id.layout_notCount));
        // A count of zero starts no screen.
        assertNull(started(reports));
        // Each row holds a count cell, the screen it must start and the stateType it passes; every
        // one also gets dipType "3", the row's inspectionType.
        Object[][] cells = {{R.id.layout_hasYqCount, ReportFormDetailsYQActivity.class, "3"},
                {R.id.layout_faultCount, ReportFormDetailsGZActivity.class, "4"},
                {R.id.layout_exceptionCount, ReportFormDetailsYCActivity.class, "5"},
                {R.id.layout_hasCount, ReportFormDetailsYActivity.class, "2"}};
        // The last intent, from the hasCount cell, is kept and opened after the loop.
        Intent list = null;
        for (Object[] cell : cells) {
            tap(report.findViewById((Integer) cell[0]));
            list = started(reports);
            assertEquals(((Class<?>) cell[1]).getName(), list.getComponent().getClassName());
            assertEquals(cell[2], list.getStringExtra("stateType"));
            assertEquals("3", list.getStringExtra("dipType"));
        }
        ReportFormDetailsYActivity details = open(ReportFormDetailsYActivity.class, list);
        // stateType "2" opens under the title 已巡检 and asks for its records with the same stateType
        // and range.
        assertEquals("已巡检", text(details, R.id.tv_center));
        assertEquals("2", sent(server, "/api/DeviceApp/GetInspectionExecuteDetailReport", "stateType"));
        assertEquals(text(reports, R.id.tv_time_start), server.last("/api/DeviceApp/GetInspectionExecuteDetailReport").field("beginDate"));
        tap(row(details, R.id.recycle_details, 0).findViewById(R.id.card_view));
        InspectionExecuteDetailsActivity one = follow(details, InspectionExecuteDetailsActivity.class);
        assertEquals("91", sent(server, "/api/DeviceApp/GetInspectionExecuteDetailById", "id"));
        waitFor(() -> "一期".equals(text(one, R.id.tv_projectName)));
        assertEquals("张工", text(one, R.id.tv_opMaster));
        // A fileList entry of fileType 1 makes the image area visible.
        assertEquals(View.VISIBLE, one.findViewById(R.id.layout_img).getVisibility());

        click(reports, R.id.iv_date_start);
        pickDate(2024, 3, 5);
        // Picking a new start date reloads the counts, and the day is sent without leading zeros.
        waitFor(() -> "2024-3-5".equals(server.last("/api/DeviceApp/GetInspectionExecuteReport").field("beginDate")));
    }

    /** A count's details ask for the range picked on the report screen. */
    @Test
    public void reportDetailsAskForThePickedRange() {
        server.answer("/api/DeviceApp/GetInspectionExecuteReport", ok("[{\"inspectionType\":3,\"hasCount\":2}]"));
        server.answer("/api/DeviceApp/GetInspectionExecuteDetailReport", ok("[]"));
        ReportFormsActivity reports = Robolectric.buildActivity(ReportFormsActivity.class).setup().get();
        // Reading the row waits for the first load before dates are changed.
        row(reports, R.id.recycle_report_form, 0);
        click(reports, R.id.iv_date_start);
        pickDate(2024, 3, 5);
        click(reports, R.id.iv_date_end);
        pickDate(2024, 4, 6);
        // Waiting for the reload with the new end date makes sure both picks are stored before the
        // count is tapped.
        waitFor(() -> "2024-4-6".equals(server.last("/api/DeviceApp/GetInspectionExecuteReport").field("endDate")));
        tap(row(reports, R.id.recycle_report_form, 0).findViewById(R.id.layout_hasCount));
        open(ReportFormDetailsYActivity.class, started(reports));
        assertEquals("2024-3-5", sent(server, "/api/DeviceApp/GetInspectionExecuteDetailReport", "beginDate"));
        // The details screen gets both picked dates, not the range first shown.
        assertEquals("2024-4-6", server.last("/api/DeviceApp/GetInspectionExecuteDetailReport").field("endDate"));
    }

    @Test
    public void staffReadMetersByBuildingAndOpenAReading() {
        server.answer("/api/ProjectApp/GetProjectByUserId", ok("[{\"id\":1,\"name\":\"一期\"}]"));
        server.answer("/api/BuildingApp/GetBuildingAll", ok("[{\"id\":2,\"buildName\":\"1栋\"}]"));
        server.answer("/api/MeterApp/GetRoomMeter", ok("[{\"id\":101,\"customerName\":\"王五\",\"meterName\":\"水表\","
                + "\"roomInfo\":\"1-101\",\"digit\":12,\"state\":\"已抄\"}]"));
        server.answer("/api/MeterApp/GetMeterById", ok("{\"lastNum\":\"100\",\"thisNum\":\"112\",\"opDate\":\"2024-05-03 09:00:00\"}"));
        RemoteMeterActivity meters = follow(menu("抄表管理"), RemoteMeterActivity.class);
        // Buildings are asked for the only project's id 1.
        assertEquals("1", sent(server, "/api/BuildingApp/GetBuildingAll", "proId"));
        // Both tabs ask for building 2, one with 未抄 and one with 已抄; the wait ends only once both
        // states have been requested.
        waitFor(() -> server.requests().stream().filter(r -> r.path.equals("/api/MeterApp/GetRoomMeter")
                && "2".equals(r.field("buildId"))).map(r -> r.field("state")).collect(toSet())
                .equals(new HashSet<>(Arrays.asList("未抄", "已抄"))));
        View unread = tab(meters, NoRemoteMeterFragment.class);
        assertEquals("王五", text(row(unread, R.id.recycle_y_cb, 0), R.id.tv_customerName));

        View read = tab(meters, OkRemoteMeterFragment.class);
        tap(row(read, R.id.recycle_y_cb, 0).findViewById(R.id.card_view));
        Dialog reading = ShadowDialog.getLatestDialog();
        assertEquals("101", sent(server, "/api/MeterApp/GetMeterById", "id"));
        // The reading dialog fills after its answer arrives, so the test waits on the old reading.
        waitFor(() -> "100".equals(text(reading.getWindow().getDecorView(), R.id.tv_old_reading)));
        assertEquals("112", text(reading.getWindow().getDecorView(), R.id.et_new_reading));
        assertEquals("2024-05-03 09:00:00", text(reading.getWindow().getDecorView(), R.id.tv_time_start));
        // The dialog's submit button closes it.
        tap(reading.findViewById(R.id.submit));
        assertFalse(reading.isShowing());

        // a tenth character typed into the search is refused
        EditText search = read.findViewById(R.id.et_search);
        // The text is set to nine characters with the cursor at the end, so the next character is
        // appended.
        search.setText("123456789");
        search.setSelection(9);
        search.getText().append("0");
        // A tenth character is refused with a toast and the text stays nine characters.
        waitForToast("只能输入九个字");
        assertEquals("123456789", search.getText().toString());
        // The search sent to the server is the nine-character text.
        waitFor(() -> "123456789".equals(server.last("/api/MeterApp/GetRoomMeter").field("search")));
    }
}
