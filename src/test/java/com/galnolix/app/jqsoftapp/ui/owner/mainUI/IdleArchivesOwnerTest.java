/*
 * Robolectric tests for the owner side of idle-room applications and move-in archives, run against
 * a stub server under an 业主 session whose userId is expected as 1. setUp also fixes the server
 * time, a two-room list (ids 7 and 8) and an application detail, so each test adds only the
 * replies its own path needs. The applications helper reaches the application list through the
 * apply screen with one row, and that row's state decides what the owner may do with it. The
 * confirm helper presses the positive button of the latest support-library dialog. Signatures are
 * drawn with signOnPad, and tests assert the request fields that the screens send.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import static com.galnolix.app.jqsoftapp.AppRun.click;
import static com.galnolix.app.jqsoftapp.AppRun.count;
import static com.galnolix.app.jqsoftapp.AppRun.dialogWith;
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
import static com.galnolix.app.jqsoftapp.AppRun.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.galnolix.app.jqsoftapp.AppRun;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.IdleAuditRecordActivity;
import com.galnolix.app.jqsoftapp.utils.FilePicker.FilePickerActivity;
import com.galnolix.app.jqsoftapp.utils.FilePicker.PickerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Year;

import stubserver.StubServer;

/** Owner side: applying for idle rooms, managing and signing them, move-in archives. */
@RunWith(RobolectricTestRunner.class)
public class IdleArchivesOwnerTest {

    /**
     * Common path prefix of the idle-room API endpoints.
     */
    private static final String IDLE = "/api/IdleRoomApp/";
    /**
     * One application row, left open after "state": so a caller appends the quoted state and the
     * closing brace; its id 5, roomId 7 and idleFile agree.docx come back in the assertions.
     */
    private static final String ROW = "{\"id\":5,\"roomId\":7,\"roomInfo\":\"1-101\",\"customerName\":\"李四\","
            + "\"idleFile\":\"agree.docx\",\"state\":";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server("stubs/server/data");
        AppRun.session(server, "业主");
        // The server time is fixed so that the signing date sent later can be asserted exactly.
        server.answer("/api/LoginApp/GetSystemTime", ok("\"2024-05-01 10:00:00\""));
        server.answer("/api/RoomApp/GetEasyRoomList", ok("[{\"id\":7,\"name\":\"1-101\"},{\"id\":8,\"name\":\"1-102\"}]"));
        server.answer(IDLE + "GetIdleRoomDetail", ok("{\"roomInfo\":\"1-101\",\"customerName\":\"李四\",\"idleMonth\":3,\"feePercent\":\"50%\"}"));
    }

    @After
    public void tearDown() throws Exception {
        // the stand-in can't shut down under a request that is still coming in
        quiet(server);
        server.close();
    }

    /** Confirms the (support library) alert dialog showing last. */
    private static void confirm() {
        tap(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** The owner's application list, reached from the apply screen's 历史 button, showing one row. */
    private IdleRoomOwenActivity applications(String state) {
        // For the state 有效, for example, the reply body becomes a one-element array holding ROW
        // followed by "有效"}.
        server.answer(IDLE + "GetIdleRoomList", ok("[" + ROW + "\"" + state + "\"}]"));
        ApplyIdleRoomActivity apply = open(ApplyIdleRoomActivity.class);
        click(apply, R.id.tv_right);
        IdleRoomOwenActivity list = follow(apply, IdleRoomOwenActivity.class);
        // the list loads twice (state, then room spinner); a row is only stable after both
        quiet(server);
        return list;
    }

    @Test
    public void ownerAppliesForAnIdleRoom() {
        ApplyIdleRoomActivity apply = open(ApplyIdleRoomActivity.class);
        Spinner rooms = apply.findViewById(R.id.sp_room);
        // The spinner fills from GetEasyRoomList with the two fixture rooms, and index 1 picks
        // room 8.
        waitFor(() -> rooms.getCount() == 2);
        assertEquals("1", server.last("/api/RoomApp/GetEasyRoomList").field("userId"));
        rooms.setSelection(1);
        // Idling the main looper for 200 ms lets the selection callback run before the apply
        // button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        click(apply, R.id.btn_apply_idle);
        // Without a month count the form is refused with a toast, and no request is sent.
        waitForToast("请输入闲置月数");
        assertNull(server.last(IDLE + "ApplyIdleRoom"));

        String year = Year.now().toString();
        // The start date defaults to the first month of the current year, so the expected text is
        // built from Year.now rather than a fixed year.
        assertEquals(year + "-01", text(apply, R.id.tv_start_date));
        type(apply, R.id.et_idle_month, "3");
        // The end month counts the start month itself: a start in 01 with 3 months ends in 03, not
        // 04.
        assertEquals(year + "-03", text(apply, R.id.tv_end_time));
        type(apply, R.id.et_remark, "外出务工");
        server.answer(IDLE + "ApplyIdleRoom", ok("\"申请成功，等待审核\""));
        click(apply, R.id.btn_apply_idle);
        assertEquals("8", sent(server, IDLE + "ApplyIdleRoom", "roomId"));
        StubServer.Received sent = server.last(IDLE + "ApplyIdleRoom");
        assertEquals(year + "-01", sent.field("startDate"));
        assertEquals("3", sent.field("idleMonth"));
        assertEquals(year + "-03", sent.field("endDate"));
        assertEquals(text(apply, R.id.tv_apply_date), sent.field("applyDate"));
        assertEquals("外出务工", sent.field("remark"));
        // Confirming the success dialog opens the application list and clears the month count and
        // the end date.
        tap(dialogWith("申请成功，等待审核").findViewById(R.id.submit));
        assertEquals(IdleRoomOwenActivity.class.getName(), started(apply).getComponent().getClassName());
        assertEquals("", text(apply, R.id.et_idle_month));
        assertEquals("", text(apply, R.id.tv_end_time));
    }

    @Test
    public void ownerDeletesAndSignsAPendingApplication() {
        IdleRoomOwenActivity list = applications("待受理");
        waitFor(() -> server.last(IDLE + "GetIdleRoomList") != null
                && "7".equals(server.last(IDLE + "GetIdleRoomList").field("roomId")));
        View item = row(list, R.id.recycle_idle, 0);
        assertEquals("1", server.last(IDLE + "GetIdleRoomList").field("userId"));
        assertEquals("李四", text(item, R.id.tv_customer_name));

        // A long press on a pending row offers deletion; the DeleteIdleRoom answer is set before
        // confirming so that the request sees it.
        item.findViewById(R.id.card_view).performLongClick();
        server.answer(IDLE + "DeleteIdleRoom", ok("\"删除成功\""));
        confirm();
        assertEquals("5", sent(server, IDLE + "DeleteIdleRoom", "id"));
        long loads = count(server, IDLE + "GetIdleRoomList");
        tap(dialogWith("删除成功").findViewById(R.id.submit));
        // Confirming the success dialog triggers exactly one more list load, counted against the
        // total taken before.
        waitFor(() -> count(server, IDLE + "GetIdleRoomList") == loads + 1);

        tap(row(list, R.id.recycle_idle, 0).findViewById(R.id.card_view));
        tapInDialog(R.id.layout_idle_details);
        IdleRoomOwnerDetailActivity detail = follow(list, IdleRoomOwnerDetailActivity.class);
        waitFor(() -> "1-101".equals(text(detail, R.id.tv_room_info)));
        assertEquals("待受理", text(detail, R.id.tv_state));
        // For a pending application, the fee-percent and audit-record rows stay hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_feePercent).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.layout_audit_record).getVisibility());

        // With 未签 answered, the file row's dialog offers the view and sign options used below.
        server.answer(IDLE + "GetIsYZQZ", ok("\"未签\""));
        click(detail, R.id.layout_idle_file);
        assertEquals("5", sent(server, IDLE + "GetIsYZQZ", "id"));
        tap(dialogWith("查看协议").findViewById(R.id.layout_idle_file_details));
        // Viewing downloads the agreement from /Upload/IdleRoomFile/ under the row's idleFile
        // name.
        waitFor(() -> server.last("/Upload/IdleRoomFile/agree.docx") != null);
        click(detail, R.id.layout_idle_file);
        tap(dialogWith("协议签字").findViewById(R.id.layout_idle_file_sign));
        server.answer(IDLE + "UploadYZSignImg", "{\"success\":false}");
        signOnPad();
        tap(dialogWith("文件有异常，无法签字").findViewById(R.id.submit));
        // signing again after a refusal sends only the new signature
        click(detail, R.id.layout_idle_file);
        tap(dialogWith("协议签字").findViewById(R.id.layout_idle_file_sign));
        server.answer(IDLE + "UploadYZSignImg", ok("\"签字成功\""));
        signOnPad();
        // Two sign uploads reach the server in total: the refused one and this retry.
        waitFor(() -> count(server, IDLE + "UploadYZSignImg") == 2);
        assertEquals("5", sent(server, IDLE + "UploadYZSignImg", "id"));
        // wyqzDate takes the server time fixed in setUp, not the device clock.
        assertEquals("2024-05-01 10:00:00", server.last(IDLE + "UploadYZSignImg").field("wyqzDate"));
        assertEquals(1, server.last(IDLE + "UploadYZSignImg").files.size());
        tap(dialogWith("签字成功").findViewById(R.id.submit));
        // After the success dialog, the detail screen sets result code 102.
        assertEquals(102, shadowOf(detail).getResultCode());
    }

    @Test
    public void ownerUploadsAndDeletesAttachmentsOfAnApplicationToSign() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The picker's shared selection is emptied first because it lives in a singleton and could
        // hold files from an earlier test.
        PickerManager.getInstance().files.clear();
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        // A three-byte deed.pdf in external storage gives the picker a file to list.
        Files.write(new File(dir, "deed.pdf").toPath(), new byte[]{1, 2, 3});
        IdleRoomOwenActivity list = applications("待签字");
        tap(row(list, R.id.recycle_idle, 0).findViewById(R.id.card_view));
        tapInDialog(R.id.layout_idle_file);
        UploadIdleRoomFileActivity upload = follow(list, UploadIdleRoomFileActivity.class);

        CheckBox toUpload = upload.findViewById(R.id.cb_is_upload);
        toUpload.setChecked(true);
        // With the upload box checked and nothing picked, the button refuses with a toast; with
        // the box unchecked, the same button opens the file picker.
        click(upload, R.id.btn_UploadOrAdd_idle);
        waitForToast("请添加附件");
        toUpload.setChecked(false);
        click(upload, R.id.btn_UploadOrAdd_idle);
        Intent pick = shadowOf(upload).peekNextStartedActivityForResult().intent;
        FilePickerActivity picker = follow(upload, FilePickerActivity.class);
        row(picker, R.id.recycle_file_picker, 0).performClick();
        click(picker, R.id.tv_right);
        // The picker's result is handed back by hand with RESULT_OK and no data, so the picked
        // file has to reach the upload through the picker's shared selection.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, null);
        toUpload.setChecked(true);
        type(upload, R.id.tv_remark, "房产证");
        server.answer(IDLE + "UploadIdleRoomFile", ok("\"上传成功\""));
        click(upload, R.id.btn_UploadOrAdd_idle);
        assertEquals("5", sent(server, IDLE + "UploadIdleRoomFile", "id"));
        assertEquals("房产证", server.last(IDLE + "UploadIdleRoomFile").field("remark"));
        // The upload carries the application id 5, the remark and the picked file by name.
        assertEquals("deed.pdf", server.last(IDLE + "UploadIdleRoomFile").files.get(0));

        server.answer(IDLE + "GetIdleRoomFileList", ok("[{\"id\":31,\"fileName\":\"deed.pdf\",\"remark\":\"房产证\"}]"));
        // Confirming success opens the attachment list, whose reply is set just before the tap.
        tap(dialogWith("上传成功").findViewById(R.id.submit));
        IdleRoomFileOwnerActivity files = follow(upload, IdleRoomFileOwnerActivity.class);
        View file = row(files, R.id.recycle_idle_file, 0);
        assertEquals("5", server.last(IDLE + "GetIdleRoomFileList").field("id"));
        tap(file.findViewById(R.id.card_view));
        waitFor(() -> server.last("/Upload/IdleRoomFile/deed.pdf") != null);
        // Opening an attachment downloads it by fileName, and a long press offers deletion by the
        // attachment's own id, 31.
        file.findViewById(R.id.card_view).performLongClick();
        server.answer(IDLE + "DeleteIdleRoomFile", ok("\"删除成功\""));
        confirm();
        assertEquals("31", sent(server, IDLE + "DeleteIdleRoomFile", "id"));
        dialogWith("删除成功");
    }

    @Test
    public void aValidApplicationIsViewOnlyAndShowsItsAuditRecord() {
        IdleRoomOwenActivity list = applications("有效");
        View item = row(list, R.id.recycle_idle, 0);
        int shown = ShadowDialog.getShownDialogs().size();
        item.findViewById(R.id.card_view).performLongClick();
        // A valid application ignores the long press, so the number of shown dialogs stays the
        // same.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        tap(item.findViewById(R.id.card_view));
        tapInDialog(R.id.layout_idle_file);
        server.answer(IDLE + "GetIdleRoomFileList", ok("[{\"id\":31,\"fileName\":\"deed.pdf\"}]"));
        IdleRoomFileOwnerActivity files = follow(list, IdleRoomFileOwnerActivity.class);
        View file = row(files, R.id.recycle_idle_file, 0);
        // Waits until the latest dialog is no longer showing, so the count taken next is stable.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        shown = ShadowDialog.getShownDialogs().size();
        file.findViewById(R.id.card_view).performLongClick();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        tap(item.findViewById(R.id.card_view));
        tapInDialog(R.id.layout_idle_details);
        IdleRoomOwnerDetailActivity detail = follow(list, IdleRoomOwnerDetailActivity.class);
        waitFor(() -> "50%".equals(text(detail, R.id.tv_feePercent)));
        click(detail, R.id.layout_audit_record);
        Intent record = started(detail);
        assertEquals(IdleAuditRecordActivity.class.getName(), record.getComponent().getClassName());
        // The audit-record screen receives the application id as actFlag and 2 as intFlag.
        assertEquals("5", record.getStringExtra("actFlag"));
        assertEquals(2, record.getIntExtra("intFlag", 0));
    }


    @Test
    public void anAttachmentWithoutAnExtensionIsListedByItsName() {
        IdleRoomOwenActivity list = applications("有效");
        tap(row(list, R.id.recycle_idle, 0).findViewById(R.id.card_view));
        tapInDialog(R.id.layout_idle_file);
        server.answer(IDLE + "GetIdleRoomFileList", ok("[{\"id\":31,\"fileName\":\"5_deed\"}]"));
        IdleRoomFileOwnerActivity files = follow(list, IdleRoomFileOwnerActivity.class);
        // The shown name drops the part up to the underscore even when the file has no extension.
        assertEquals("deed", text(row(files, R.id.recycle_idle_file, 0), R.id.tv_file_name));
    }

    @Test
    public void ownerSignsAMoveInArchive() {
        ArchivesManageActivity manage = open(ArchivesManageActivity.class);
        // Row 3 has no document set and only shows a notice, while row 0 below opens the room
        // choice.
        tap(row(manage, R.id.recycle_archives, 3).findViewById(R.id.layout_archives));
        assertTrue(AppRun.dialogText().contains("请先设置文档"));
        server.answer("/api/CustomerApp/GetCustomerInfo", ok("{\"chList\":[{\"yzId\":9,\"yzName\":\"李四\",\"roomFullName\":\"一期1-101\"}]}"));
        tap(row(manage, R.id.recycle_archives, 0).findViewById(R.id.layout_archives));
        JoinRecordRoomActivity rooms = follow(manage, JoinRecordRoomActivity.class);
        View room = row(rooms, R.id.recycle_room_check, 0);
        // The room list is requested with the session's customer id 1 and filled from chList.
        assertEquals("1", server.last("/api/CustomerApp/GetCustomerInfo").field("customerId"));
        assertEquals("一期1-101", text(room, R.id.tv_room));

        server.answer("/api/SignArchivesApp/GetArchivesForYZ", ok("[{\"id\":21,\"name\":\"入伙协议\",\"state\":\"未签字\","
                + "\"isSignYZ\":\"是\",\"isSignWY\":\"是\",\"filePath\":\"join.docx\"},{\"id\":22,\"name\":\"管理公约\","
                + "\"state\":\"业主已签字\",\"isSignYZ\":\"是\",\"isSignWY\":\"否\",\"filePath\":\"rule.docx\"}]"));
        tap(room.findViewById(R.id.card_view));
        JoinRecordActivity docs = follow(rooms, JoinRecordActivity.class);
        View signed = row(docs, R.id.recycle_record, 1);
        // Archives are fetched for the yzId of the chosen room, 9, not for the session user.
        assertEquals("9", server.last("/api/SignArchivesApp/GetArchivesForYZ").field("userId"));
        assertEquals("业主已签字", text(signed, R.id.tv_state));
        tap(signed.findViewById(R.id.card_view));
        // A document the owner has already signed opens as a download from /Upload/EnterFile/
        // under its filePath.
        waitFor(() -> server.last("/Upload/EnterFile/rule.docx") != null);

        tap(row(docs, R.id.recycle_record, 0).findViewById(R.id.card_view));
        tapInDialog(R.id.layout_record_sign);
        server.answer("/api/SignArchivesApp/SignImgForYZ", "{\"success\":false,\"msg\":\"文档已失效\",\"data\":null}");
        signOnPad();
        assertEquals("21", sent(server, "/api/SignArchivesApp/SignImgForYZ", "id"));
        // A refusal shows the server's msg and leaves the row available, so the same document can
        // be signed again below.
        tap(dialogWith("文档已失效").findViewById(R.id.submit));

        tap(row(docs, R.id.recycle_record, 0).findViewById(R.id.card_view));
        tapInDialog(R.id.layout_record_sign);
        server.answer("/api/SignArchivesApp/SignImgForYZ", ok("\"签字成功\""));
        signOnPad();
        // Loads are counted before confirming, so the single reload after success can be told
        // apart from earlier loads.
        long loads = count(server, "/api/SignArchivesApp/GetArchivesForYZ");
        tap(dialogWith("签字成功").findViewById(R.id.submit));
        waitFor(() -> count(server, "/api/SignArchivesApp/GetArchivesForYZ") == loads + 1);
    }
}
