/*
 * Drives the owner's construction-site screens under Robolectric against a StubServer. These cover
 * registering, editing, deleting and photographing workers, viewing spot-check and acceptance
 * results, and answering rectification notices. setUp logs in as the owner with one room (5), one
 * permit (7, up to "3" people) and one worker (31). Tests either walk in from the decoration menu
 * or open a screen directly with the extras its parent would pass. They check each request through
 * server.last(path).field(name) and the result code the screen returns. ok(...) builds the
 * successful answers, while failing bodies are spelled out by hand.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import static com.galnolix.app.jqsoftapp.AppRun.app;
import static com.galnolix.app.jqsoftapp.AppRun.click;
import static com.galnolix.app.jqsoftapp.AppRun.confirm;
import static com.galnolix.app.jqsoftapp.AppRun.dialogText;
import static com.galnolix.app.jqsoftapp.AppRun.follow;
import static com.galnolix.app.jqsoftapp.AppRun.ok;
import static com.galnolix.app.jqsoftapp.AppRun.open;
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
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galnolix.app.jqsoftapp.AppRun;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.ui.camera.CameraActivity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.CheckRecordDetailActivity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.DecResultDetailActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import stubserver.StubServer;

/**
 * Owner side: registering construction workers, viewing spot-check and acceptance
 * results, answering a rectification notice and signing its recheck.
 */
@RunWith(RobolectricTestRunner.class)
public class DecorationSiteOwnerTest {

    private static final String API = "/api/DecorationApp/";
    /**
     * Two results for the shared list test. Record 11 passed and must open details, and record 12
     * failed and must offer notices.
     */
    private static final String CHECKS = "[{\"id\":11,\"crIsPk\":\"合格\",\"crUser\":\"staff\"},"
            + "{\"id\":12,\"crIsPk\":\"不合格\",\"crUser\":\"staff\"}]";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Room 5 is the only room, so each list asks for roomId "5".
        server = AppRun.server("stubs/server/data");
        AppRun.session(server, "业主");
        server.answer("/api/RoomApp/GetEasyRoomList", ok("[{\"id\":5,\"name\":\"1-101\"}]"));
        // Permit 7 allows "3" people and the worker list holds one, leaving room for more.
        server.answer(API + "GetPermissionForRepairUser",
                ok("[{\"permissionId\":7,\"personNumbers\":\"3\",\"customerName\":\"张三\"}]"));
        server.answer(API + "GetRepairUserLIst", ok("[{\"id\":31,\"userName\":\"李四\"}]"));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void ownerRegistersAWorker() {
        server.answer(API + "RegisterUser", ok("\"登记成功\""));
        PersonnelListActivity permits = fromDecorationMenu(R.id.layout_dec_register, PersonnelListActivity.class);
        // Tapping the permit opens its worker list. The permit request is checked first to confirm
        // it used room 5.
        row(permits, R.id.recycle_user).findViewById(R.id.card_view).performClick();
        assertEquals("5", server.last(API + "GetPermissionForRepairUser").field("roomId"));
        RepairPersonListactivity workers = follow(permits, RepairPersonListactivity.class);
        assertEquals("李四", text(row(workers, R.id.recycle_user), R.id.tv_userName));
        // The worker list is loaded for the tapped permit, 7.
        assertEquals("7", server.last(API + "GetRepairUserLIst").field("permissionId"));

        click(workers, R.id.tv_right);
        // The add button opens a dialog, and this entry leads to manual registration.
        tapInDialog(R.id.layout_sd_input);
        PersonRegisterActivity register = follow(workers, PersonRegisterActivity.class);
        click(register, R.id.btn_register);
        // The name is validated first, and nothing is sent yet.
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_name, "赵六");
        type(register, R.id.et_phone, "13700000000");
        click(register, R.id.btn_register);
        waitFor(() -> dialogText().contains("登记成功"));
        StubServer.Received sent = server.last(API + "RegisterUser");
        assertEquals("7", sent.field("permissionId"));
        assertEquals("赵六", sent.field("userName"));
        // Sex and the money flag are not touched by the test, so "1" and "1" are what the form
        // sends by default.
        assertEquals("1", sent.field("userSex"));
        assertEquals("1", sent.field("isHaveMoney"));
        confirm();
        // After confirming, the register screen returns result code 101 to the worker list.
        assertEquals(101, shadowOf(register).getResultCode());
    }

    @Test
    public void aFullPermitTakesNoMoreWorkers() {
        // Only "1" person allowed and one worker listed, so the limit is already reached.
        RepairPersonListactivity workers = openWorkers("1");
        // Called before tapping add so the listed worker exists when the count is compared with
        // the limit.
        row(workers, R.id.recycle_user);
        click(workers, R.id.tv_right);
        assertTrue(dialogText().contains("超出改许可的进场人数上限，不能继续登记!"));
    }

    @Test
    public void ownerDeletesAWorker() {
        server.answer(API + "DeleteRepairUser", ok("\"已删除\""));
        RepairPersonListactivity workers = openWorkers("3");
        row(workers, R.id.recycle_user).findViewById(R.id.card_view).performClick();
        tapInDialog(R.id.layout_person_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> dialogText().contains("已删除"));
        // The id sent is the tapped worker's, 31.
        assertEquals("31", server.last(API + "DeleteRepairUser").field("id"));
    }

    @Test
    public void ownerCorrectsAWorkersDetails() {
        // Loaded detail values "女" and "否" are expected back as "2" and "0", unlike the "1" and
        // "1" a new registration sends.
        server.answer(API + "GetRepairUserDetail", ok("{\"userName\":\"李四\",\"userSex\":\"女\",\"isHaveMoney\":\"否\",\"phone\":\"139\"}"));
        server.answer(API + "UpdateRepairUser", ok("\"已修改\""));
        RepairPersonListactivity workers = openWorkers("3");
        row(workers, R.id.recycle_user).findViewById(R.id.card_view).performClick();
        tapInDialog(R.id.layout_person_update);
        UpdateRepairUserActivity update = follow(workers, UpdateRepairUserActivity.class);
        // Waits until the detail fills the phone field, so the retyped value overwrites loaded
        // data rather than being overwritten by it.
        waitFor(() -> "139".equals(text(update.findViewById(android.R.id.content), R.id.et_phone)));
        type(update, R.id.et_phone, "13600000000");
        click(update, R.id.btn_update);
        waitFor(() -> dialogText().contains("已修改"));
        StubServer.Received sent = server.last(API + "UpdateRepairUser");
        assertEquals("31", sent.field("id"));
        assertEquals("13600000000", sent.field("phone"));
        assertEquals("2", sent.field("userSex"));
        assertEquals("0", sent.field("isHaveMoney"));
    }

    /** The photo upload of the first worker, from the worker's dialog, with the server taking uploads. */
    private UploadUserImgActivity openPhotoUpload() {
        server.answer(API + "UploadUserImg", ok("\"上传成功\""));
        RepairPersonListactivity workers = openWorkers("3");
        row(workers, R.id.recycle_user).findViewById(R.id.card_view).performClick();
        // This dialog entry opens the photo upload for worker 31.
        tapInDialog(R.id.layout_upload);
        UploadUserImgActivity upload = follow(workers, UploadUserImgActivity.class);
        return upload;
    }

    @Test
    public void ownerUploadsTheFrontOfAnIdCard() throws Exception {
        UploadUserImgActivity upload = openPhotoUpload();
        click(upload, R.id.btn_upload_front);
        // Uploading before any photo is taken is refused with this toast.
        assertEquals("请拍摄身份证正面", ShadowToast.getTextOfLatestToast());

        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        // Registers a fake camera so CameraActivity's resolveActivity check passes instead of
        // finishing at once.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(capture, camera);
        // FileProvider keeps the folders of the first test that used it, and each test has new ones.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        click(upload, R.id.iv_front);
        CameraActivity shot = follow(upload, CameraActivity.class);
        // The capture intent CameraActivity started carries the FileProvider URI of its target
        // file.
        Intent shoot = shadowOf(shot).getNextStartedActivity();
        Uri output = shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes 5000 bytes where CameraActivity's file lives, the external cache under the URI's
        // last segment. The non-empty file drives the activity down its normal branch.
        Files.write(new File(app().getExternalCacheDir(), output.getLastPathSegment()).toPath(), new byte[5000]);
        // Null data shows the file alone is enough for a result.
        shadowOf(shot).receiveResult(shoot, Activity.RESULT_OK, null);
        assertTrue(shot.isFinishing());
        // The returned path must point to the same 5000-byte file.
        assertEquals(5000, new File(CameraActivity.getImagePath(shadowOf(shot).getResultIntent())).length());
        // Forwards CameraActivity's result to the upload screen, using the request intent it was
        // started with.
        shadowOf(upload).receiveResult(shot.getIntent(), shadowOf(shot).getResultCode(), shadowOf(shot).getResultIntent());

        click(upload, R.id.btn_upload_front);
        waitFor(() -> dialogText().contains("上传成功"));
        assertEquals("31", server.last(API + "UploadUserImg").field("id"));
        // The front of the ID card is sent as type "3", and the header photo in the next test as
        // "1".
        assertEquals("3", server.last(API + "UploadUserImg").field("type"));
        assertEquals(1, server.last(API + "UploadUserImg").files.size());
    }

    /** A small photo that the picker leaves uncompressed is uploaded as it is. */
    @Test
    public void ownerUploadsAnUncompressedPhoto() throws Exception {
        UploadUserImgActivity upload = openPhotoUpload();
        click(upload, R.id.iv_customer_header);
        tapInDialog(R.id.album);
        Activity picker = follow(upload, PictureSelectorActivity.class);
        // A temporary empty PNG stands for the picked photo, small enough that no compressed copy
        // is made.
        LocalMedia photo = new LocalMedia(File.createTempFile("photo", ".png").getPath(), "image/png");
        shadowOf(upload).receiveResult(picker.getIntent(), Activity.RESULT_OK,
                new Intent().putExtra("picture_result", new ArrayList<>(Collections.singletonList(photo))));
        click(upload, R.id.btn_upload_header);
        waitFor(() -> dialogText().contains("上传成功"));
        assertEquals("1", server.last(API + "UploadUserImg").field("type"));
        // The original file is uploaded as the single file.
        assertEquals(1, server.last(API + "UploadUserImg").files.size());
    }

    @Test
    public void ownerViewsSpotCheckResults() {
        server.answer(API + "GetCheckRecord", ok(CHECKS));
        SpotCheckActivity checks = fromDecorationMenu(R.id.layout_spot_check, SpotCheckActivity.class);
        // Spot checks pass kind "1" to the notices screen.
        passedOpensDetailsFailedOpensNotices(checks, "GetCheckRecord", CheckRecordDetailActivity.class, "1");
    }

    @Test
    public void ownerViewsAcceptanceResults() {
        server.answer(API + "GetDecResult", ok(CHECKS));
        DecorateReceiveActivity checks = fromDecorationMenu(R.id.layout_dec_check, DecorateReceiveActivity.class);
        // Acceptance results pass kind "2" to the same notices screen.
        passedOpensDetailsFailedOpensNotices(checks, "GetDecResult", DecResultDetailActivity.class, "2");
    }

    /**
     * The results of the chosen room: a passed one opens its details, a failed one offers the
     * rectification notices of its kind (1 spot check, 2 acceptance).
     */
    private void passedOpensDetailsFailedOpensNotices(Activity checks, String action, Class<?> details, String kind) {
        RecyclerView list = checks.findViewById(R.id.recycle_spot_check);
        // Waits for a request made for room 5 and for both records to show, so the taps below hit
        // loaded rows.
        waitFor(() -> server.last(API + action) != null
                && "5".equals(server.last(API + action).field("roomId")) && list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.card_view).performClick();
        Intent detail = shadowOf(checks).getNextStartedActivity();
        assertEquals(details.getName(), detail.getComponent().getClassName());
        // The passed record opens its details with its id under "actFlag".
        assertEquals("11", detail.getStringExtra("actFlag"));

        list.getChildAt(1).findViewById(R.id.card_view).performClick();
        // The failed record opens a dialog, and its rectification entry starts the notices screen.
        tapInDialog(R.id.layout_reform);
        Intent notices = shadowOf(checks).getNextStartedActivity();
        assertEquals(DecReformOwnerActivity.class.getName(), notices.getComponent().getClassName());
        // The notices screen gets the failed record's id and the kind.
        assertEquals("12", notices.getStringExtra("id"));
        assertEquals(kind, notices.getStringExtra("type"));
    }

    @Test
    public void ownerAnswersARectificationNotice() {
        // The "待整改" state sends the row to the answering screen, and "待确认" in ownerSignsTheRecheck
        // opens the recheck instead.
        server.answer(API + "GetDecReform", ok("[{\"id\":40,\"state\":\"待整改\"}]"));
        server.answer(API + "GetDecReformDetail", ok("{\"items\":\"违建\",\"dateTime\":\"2024-5-1\"}"));
        server.answer(API + "MendDecReform", ok("\"整改已提交\""));
        DecReformOwnerActivity notices = openNotices();
        row(notices, R.id.recycle_reform).findViewById(R.id.card_view).performClick();
        DecReformDetailOwnerActivity mend = follow(notices, DecReformDetailOwnerActivity.class);
        // Waits for the detail's items, so the date loaded with them is in place before
        // committing.
        waitFor(() -> "违建".equals(text(mend.findViewById(android.R.id.content), R.id.et_items)));
        click(mend, R.id.iv_signature);
        // The signature pad closes once signed.
        assertFalse(signOnPad().isShowing());
        click(mend, R.id.btn_commit);
        waitFor(() -> dialogText().contains("整改已提交"));
        StubServer.Received sent = server.last(API + "MendDecReform");
        assertEquals("40", sent.field("id"));
        assertEquals("1", sent.field("type"));
        // The date comes from the loaded detail, because the test picked none. The type is the "1"
        // that openNotices passed.
        assertEquals("2024-5-1", sent.field("dateTime"));
        assertEquals(1, sent.files.size());
        confirm();
        // A successful answer finishes with result code 103 for the notices list.
        assertEquals(103, shadowOf(mend).getResultCode());
    }

    @Test
    public void aRectificationNeedsADateAndARefusalClosesWithoutResult() {
        // This detail has no date, so the commit below must be refused.
        server.answer(API + "GetDecReformDetail", ok("{\"items\":\"违建\"}"));
        // A failing body carrying a message, to show how a server refusal ends the screen.
        server.answer(API + "MendDecReform", "{\"success\":false,\"msg\":\"通知已归档\",\"data\":null}");
        DecReformDetailOwnerActivity mend = open(new Intent(app(), DecReformDetailOwnerActivity.class)
                .putExtra("id", "40").putExtra("type", "1").putExtra("state", "待整改"));
        waitFor(() -> server.last(API + "GetDecReformDetail") != null);
        click(mend, R.id.btn_commit);
        // Without a date nothing is sent, and the toast names the missing field.
        assertEquals("请选择整改时间", ShadowToast.getTextOfLatestToast());
        assertNull(server.last(API + "MendDecReform"));
        click(mend, R.id.iv_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so 2024, 4, 6 is sent as "2024-5-6".
        picker.updateDate(2024, 4, 6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the date dialog posted, so the date is set before committing.
        shadowOf(Looper.getMainLooper()).idle();
        click(mend, R.id.btn_commit);
        waitFor(() -> dialogText().contains("通知已归档"));
        assertEquals("2024-5-6", server.last(API + "MendDecReform").field("dateTime"));
        confirm();
        assertTrue(mend.isFinishing());
        // After a refusal the screen closes without setting a result, leaving RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(mend).getResultCode());
    }

    @Test
    public void ownerSignsTheRecheck() {
        // A "待确认" row with a file path opens the recheck screen, and the file path is expected to
        // show layout_look.
        server.answer(API + "GetDecReform", ok("[{\"id\":41,\"state\":\"待确认\",\"filePath\":\"a.pdf\"}]"));
        server.answer(API + "GetDecReformDetail", ok("{\"items\":\"违建\"}"));
        server.answer(API + "RecheckDecReformYZ", ok("\"复检已确认\""));
        DecReformOwnerActivity notices = openNotices();
        row(notices, R.id.recycle_reform).findViewById(R.id.card_view).performClick();
        DecReformRecheckOwnerActivity recheck = follow(notices, DecReformRecheckOwnerActivity.class);
        assertEquals(View.VISIBLE, recheck.findViewById(R.id.layout_look).getVisibility());
        click(recheck, R.id.iv_signature);
        assertFalse(signOnPad().isShowing());
        // a second signature replaces the first
        click(recheck, R.id.iv_signature);
        // Signing twice still leads to one uploaded file below.
        assertFalse(signOnPad().isShowing());
        click(recheck, R.id.btn_commit);
        waitFor(() -> dialogText().contains("复检已确认"));
        StubServer.Received sent = server.last(API + "RecheckDecReformYZ");
        assertEquals("41", sent.field("id"));
        assertEquals("1", sent.field("type"));
        assertEquals(1, sent.files.size());
        confirm();
        // A confirmed recheck finishes with result code 104.
        assertEquals(104, shadowOf(recheck).getResultCode());
    }

    /** Opens a row of the owner's decoration menu (DecorateActivity). */
    private static <T extends Activity> T fromDecorationMenu(int entry, Class<T> screen) {
        DecorateActivity menu = open(DecorateActivity.class);
        click(menu, entry);
        return follow(menu, screen);
    }

    /** The workers of permit 7, opened as PersonnelListActivity opens them. */
    private static RepairPersonListactivity openWorkers(String allowed) {
        // "actFlag" carries the permit id and "PersonNumbers" the allowed head count, which tests
        // vary to reach or stay under the limit.
        return open(new Intent(app(), RepairPersonListactivity.class).putExtra("actFlag", "7")
                .putExtra("PersonNumbers", allowed));
    }

    /** The notices of spot check 12, opened as SpotCheckActivity opens them. */
    private static DecReformOwnerActivity openNotices() {
        // Spot check 12 with type "1", the extras the failed-result dialog passes for a spot
        // check.
        return open(new Intent(app(), DecReformOwnerActivity.class).putExtra("id", "12").putExtra("type", "1"));
    }
}
