/*
 * Robolectric tests that drive the staff-side account and content screens against a local stub
 * server, checking both the fields each request carries and what the screens show or start
 * afterwards. Each test gets a fresh server and a logged-in 物业 session from setUp, and tearDown
 * closes the server, so replies registered with server.answer last for one test only. Tests move
 * between screens with the static AppRun helpers (jump, follow, click, type, dialogWith,
 * tapInDialog). They read requests back through server.last and stored preferences through SPUtil.
 * A request that must never be sent is checked by asserting that server.last returns null for its
 * path.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import static com.galnolix.app.jqsoftapp.AppRun.click;
import static com.galnolix.app.jqsoftapp.AppRun.dialogText;
import static com.galnolix.app.jqsoftapp.AppRun.dialogWith;
import static com.galnolix.app.jqsoftapp.AppRun.follow;
import static com.galnolix.app.jqsoftapp.AppRun.jump;
import static com.galnolix.app.jqsoftapp.AppRun.menu;
import static com.galnolix.app.jqsoftapp.AppRun.row;
import static com.galnolix.app.jqsoftapp.AppRun.started;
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
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.AppRun;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.ui.login.LoginActivity;
import com.galnolix.app.jqsoftapp.ui.merchant.activity.AuditActivity;
import com.galnolix.app.jqsoftapp.ui.merchant.activity.InfoAuditedActivity;
import com.galnolix.app.jqsoftapp.ui.merchant.activity.InformationReleaseAllActivity;
import com.galnolix.app.jqsoftapp.ui.merchant.activity.InformationReleaseDetailsActivity;
import com.galnolix.app.jqsoftapp.ui.merchant.activity.MerchantDetailsaActivity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.AboutContentActivity;
import com.galnolix.app.jqsoftapp.ui.property.personalUI.FeedbackActivity;
import com.galnolix.app.jqsoftapp.ui.property.personalUI.IntroduceActivity;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;

import stubserver.StubServer;

/**
 * The staff's account and content screens: password, settings and logout, about and
 * update, the download code, introduction, feedback, the company card and the merchant audit.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeContentStaffTest {

    /**
     * Stub server built from the stubs/server/data fixtures; answer overrides the reply for one
     * path, and last returns the latest request captured on a path.
     */
    private StubServer server;
    /**
     * Preferences wrapper over the test application, used to see what the password change, logout
     * and cancellation leave stored, such as userId, role and user.
     */
    private SPUtil sp;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server("stubs/server/data");
        // The session set up here is the one whose userId the tests expect as 2, for example in
        // the UpdatePwd, Like and audit requests.
        AppRun.session(server, "物业");
        sp = new SPUtil(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // Closing in @After keeps one test's server, and the answers it overrode, from reaching
        // the next test.
        server.close();
    }

    @Test
    public void staffChangesThePasswordAndLogsInAgain() {
        SystemSettingActivity settings = jump(SystemSettingActivity.class, "2");
        click(settings, R.id.layoutPassWord);
        ChangePassWordActivity change = follow(settings, ChangePassWordActivity.class);
        // with the space a keyboard leaves after a word, which the login screen trims
        type(change, R.id.etNewPwd, "654321 ");
        type(change, R.id.etConfirmPwd, "654321 ");
        click(change, R.id.btnSubmit);
        dialogWith("密码修改成功,请重新登录!");
        StubServer.Received sent = server.last("/api/LoginApp/UpdatePwd");
        assertEquals("2", sent.field("userId"));
        assertEquals("2", sent.field("userType"));
        // The sent password has lost the trailing space typed into both fields, so the value is
        // trimmed before it is sent, and the equality check on the confirmation still passes.
        assertEquals("654321", sent.field("newPwd"));
        // Confirming the success dialog is the step that starts the login screen and empties
        // userId and role in preferences.
        tapInDialog(R.id.submit);
        assertEquals(LoginActivity.class.getName(), started(change).getComponent().getClassName());
        // Both keys read back as the empty default, so the stored session was removed and the
        // screen did not merely change.
        assertEquals("", sp.getString("userId", ""));
        assertEquals("", sp.getString("role", ""));
    }

    @Test
    public void thePasswordFormChecksItsFieldsAndARefusalKeepsTheSession() {
        ChangePassWordActivity change = jump(ChangePassWordActivity.class, null);
        click(change, R.id.btnSubmit);
        // The checks run in a fixed order: empty new password, then empty confirmation, then
        // mismatch, and each one stops before any request is made.
        waitForToast("请输入密码");
        type(change, R.id.etNewPwd, "1");
        click(change, R.id.btnSubmit);
        waitForToast("请确认密码");
        type(change, R.id.etConfirmPwd, "2");
        click(change, R.id.btnSubmit);
        waitForToast("两次密码输入不一致，请重新输入");
        // None of the three refused submits reached UpdatePwd.
        assertNull(server.last("/api/LoginApp/UpdatePwd"));

        // A success:false reply must leave the session in place, which the last two checks
        // confirm.
        server.answer("/api/LoginApp/UpdatePwd", "{\"success\":false,\"msg\":\"失败\"}");
        type(change, R.id.etConfirmPwd, "1");
        click(change, R.id.btnSubmit);
        waitFor(() -> server.last("/api/LoginApp/UpdatePwd") != null);
        // The always-true wait gives the waiting helper one more pass after the request, before
        // the test asserts that no dialog appeared.
        waitFor(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
        // The userId is still 2, so the refusal neither forced a new login nor cleared the
        // session.
        assertEquals("2", sp.getString("userId", ""));
    }

    @Test
    public void settingsListThePermissionsAndLogOutWithoutTheIntercomForStaff() {
        SystemSettingActivity settings = jump(SystemSettingActivity.class, "2");
        click(settings, R.id.layoutPermissionSetting);
        SystemPermissionSettingActivity permissions = follow(settings, SystemPermissionSettingActivity.class);
        RecyclerView list = permissions.findViewById(R.id.recyclePermission);
        // The permission list holds 11 entries, and the first is the read-external-storage
        // permission.
        assertEquals(11, list.getAdapter().getItemCount());
        View first = row(permissions, R.id.recyclePermission);
        assertEquals("读取外部存储", ((TextView) first.findViewById(R.id.tvName)).getText().toString());
        first.findViewById(R.id.layoutPermission).performClick();
        // Tapping a row opens the system's application-details settings instead of asking for the
        // permission in place.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started(permissions).getAction());

        click(settings, R.id.layoutExit);
        dialogWith("是否退出客户端");
        tapInDialog(R.id.submit);
        assertEquals(LoginActivity.class.getName(), started(settings).getComponent().getClassName());
        // A plain logout keeps the user key stored, unlike the account cancellation in the next
        // test, which empties it.
        assertEquals("staff", sp.getString("user", ""));
        waitFor(() -> true);
        // Staff logout sends no UserLogout request; in this file only the owner cancellation below
        // calls it.
        assertNull(server.last("/api/User/UserLogout"));
    }

    @Test
    public void anOwnerCancellingTheAccountForgetsItAndLeavesTheIntercom() {
        // The phone and lobby id are seeded so the test can see the phone sent to UserLogout and
        // the lobby key cleared.
        sp.put("phone", "13800000000");
        sp.put("lobby_id1", "L1");
        server.answer("/api/User/UserLogout", "{\"code\":\"0\"}");
        SystemSettingActivity settings = jump(SystemSettingActivity.class, "1");
        click(settings, R.id.layoutCancellation);
        dialogWith("是否注销账户");
        tapInDialog(R.id.submit);
        assertEquals(LoginActivity.class.getName(), started(settings).getComponent().getClassName());
        assertEquals("", sp.getString("user", ""));
        assertEquals("", sp.getString("lobby_id1", ""));
        // The logout request is awaited separately because the login screen is already asserted as
        // started before the request is checked.
        waitFor(() -> server.last("/api/User/UserLogout") != null);
        assertEquals("POST", server.last("/api/User/UserLogout").method);
        assertEquals("YOUR_INTERFACE_ID", server.last("/api/User/UserLogout").field("interface_id"));
        assertEquals("13800000000", server.last("/api/User/UserLogout").field("user_phone"));
    }

    @Test
    public void aboutOffersANewerVersionAndDownloadsIt() {
        // A reply with versionsNum 2 against the installed 1.0 (tvVersionName reads v1.0) makes
        // the screen report a newer version and offer it.
        server.answer("/api/PropertyApp/GetAppVersions", "{\"success\":true,\"data\":{\"versionsNum\":2,"
                + "\"versionsName\":\"2.0\",\"appfileName\":\"app.apk\",\"remark\":\"修复问题\"}}");
        AboutUsActivity about = jump(AboutUsActivity.class, "2");
        waitFor(() -> "有最新版本，请更新".equals(text(about, R.id.tvVersion)));
        assertEquals("2", server.last("/api/PropertyApp/GetAppVersions").field("versionType"));
        assertEquals("v1.0", text(about, R.id.tvVersionName));

        click(about, R.id.layoutUpdate);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "是否升级到2版本？".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复问题", shadowOf(offer).getMessage().toString());
        // Accepting the offer fetches the apk from /Upload/AppVersions/ under appfileName, then
        // starts the installer for a result with the package-archive type.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(about).peekNextStartedActivityForResult() != null);
        assertTrue(server.last("/Upload/AppVersions/app.apk") != null);
        Intent install = shadowOf(about).getNextStartedActivityForResult().intent;
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Answering the installer with RESULT_CANCELED drives the cancel branch, which shows a
        // toast.
        shadowOf(about).receiveResult(install, Activity.RESULT_CANCELED, null);
        waitForToast("用户取消了安装包的更新");
    }

    @Test
    public void aboutShowsTheVersionNotesOrTheServersRefusal() {
        AboutUsActivity about = jump(AboutUsActivity.class, "2");
        // With the default fixture reply the screen shows the up-to-date label, and the update row
        // then opens the notes screen instead of a dialog.
        waitFor(() -> "最新版本".equals(text(about, R.id.tvVersion)));
        click(about, R.id.layoutUpdate);
        VersionDetailsActivity details = follow(about, VersionDetailsActivity.class);
        assertEquals("当前已经是最新的版本,暂无更新内容", text(details, R.id.tv_remark));

        // A success:false reply turns the same tap into a dialog titled as an update notice that
        // carries the server's msg.
        server.answer("/api/PropertyApp/GetAppVersions", "{\"success\":false,\"msg\":\"暂无版本信息\"}");
        click(about, R.id.layoutUpdate);
        dialogWith("暂无版本信息");
        assertTrue(dialogText().contains("更新提示"));
    }

    /**
     * Native graphics mode is needed so the QR bitmap holds real pixels that ZXing can decode.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDownloadCodeLeadsToThisServersDownloadPageAndCanBeSaved() throws Exception {
        AboutUsActivity about = jump(AboutUsActivity.class, "2");
        click(about, R.id.layoutDes);
        AboutContentActivity content = follow(about, AboutContentActivity.class);
        assertEquals("1.0", text(content, R.id.tv_ver));
        ImageView code = content.findViewById(R.id.iv_QR);
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // The pixels are copied out as ARGB ints, the form RGBLuminanceSource reads.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // PURE_BARCODE tells the reader that the image holds only the code, so it can skip
        // searching for the code's position in the image.
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The code points to the download page on the server the app talks to, and passes that
        // same server address as the url parameter.
        assertEquals(server.url() + "/Scripts/WebDownLoadApp/downLoad.html?url=" + server.url(), read);

        // A long press offers a one-item list, and choosing item 0 saves the image.
        code.performLongClick();
        android.support.v7.app.AlertDialog choice = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("保存图片", choice.getListView().getAdapter().getItem(0));
        choice.getListView().performItemClick(null, 0, 0);
        waitForToast("保存成功");
        String[] saved = new File(Environment.getExternalStorageDirectory(), "ExampleQR").list();
        // Saved files go under ExampleQR in external storage, named with digits between the
        // app_down_QR_ prefix and .jpg.
        assertTrue(saved[0].matches("app_down_QR_\\d+\\.jpg"));
    }

    @Test
    public void theIntroductionLoadsTheIntroPage() {
        IntroduceActivity intro = jump(IntroduceActivity.class, null);
        assertEquals("产品简介", text(intro, R.id.tv_center));
        // The page URL is built from the server address, so it follows the stub server wherever
        // that server runs.
        assertEquals(server.url() + "/functionIntroduction.html",
                shadowOf((WebView) intro.findViewById(R.id.wv_agreement)).getLastLoadedUrl());
    }

    @Test
    public void feedbackNeedsTextAndAPhoneThenSendsBoth() {
        AboutUsActivity about = jump(AboutUsActivity.class, "2");
        click(about, R.id.layoutFeedBack);
        FeedbackActivity feedback = follow(about, FeedbackActivity.class);
        click(feedback, R.id.btnSubmit);
        // Content is checked before the phone, and both refusals come as dialogs, with no request
        // sent.
        dialogWith("请填写反馈内容");
        type(feedback, R.id.et_feedback, "希望增加夜间模式");
        click(feedback, R.id.btnSubmit);
        dialogWith("请留下你的联系方式");
        assertNull(server.last("/api/PropertyApp/SaveAppFeedBack"));

        server.answer("/api/PropertyApp/SaveAppFeedBack", "{\"success\":true,\"msg\":\"感谢您的反馈\"}");
        type(feedback, R.id.etPhone, "13900000000");
        click(feedback, R.id.btnSubmit);
        // The success dialog shows the msg text from the server's reply.
        dialogWith("感谢您的反馈");
        StubServer.Received sent = server.last("/api/PropertyApp/SaveAppFeedBack");
        assertEquals("13900000000", sent.field("telephone"));
        assertEquals("希望增加夜间模式", sent.field("feedback"));
        tapInDialog(R.id.submit);
        // Confirming the dialog clears both fields, leaving the form ready for another entry.
        assertEquals("", text(feedback, R.id.et_feedback));
        assertEquals("", text(feedback, R.id.etPhone));
    }

    @Test
    public void theCompanyCardShowsTheCompanyCountsLikesAndCalls() {
        server.answer("/api/PropertyApp/GetWYXX", "{\"success\":true,\"data\":[{\"companyName\":\"兰州物业\","
                + "\"phone\":\"0931-1000\",\"repairPhone\":\"0931-2000\",\"dz\":5}]}");
        // CALL_PHONE is granted before the screen opens, so tapping the repair number starts an
        // ACTION_CALL intent directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        PropertyCompanyInfoActivity card = jump(PropertyCompanyInfoActivity.class, "1");
        waitFor(() -> "兰州物业".equals(text(card, R.id.tv_company_name)));
        assertEquals("1", server.last("/api/PropertyApp/GetWYXX").field("proId"));
        assertEquals("2", server.last("/api/PropertyApp/GetWYXX").field("appVersionType"));
        assertEquals("0931-1000", text(card, R.id.tv_phone_contact));

        click(card, R.id.iv_dz);
        // The like count changes locally right away: dz 5 from the reply shows as 6 after the
        // first tap, and the second tap takes it back to 5 and sends isLike 0.
        assertEquals("6", text(card, R.id.tv_praise));
        waitFor(() -> server.last("/api/PropertyApp/Like") != null);
        assertEquals("2", server.last("/api/PropertyApp/Like").field("userId"));
        assertEquals("1", server.last("/api/PropertyApp/Like").field("isLike"));
        click(card, R.id.iv_dz);
        assertEquals("5", text(card, R.id.tv_praise));
        waitFor(() -> "0".equals(server.last("/api/PropertyApp/Like").field("isLike")));

        // The repair row dials repairPhone, not the contact phone shown in tv_phone_contact.
        click(card, R.id.iv_phone_bx);
        Intent call = started(card);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0931-2000", call.getDataString());
    }

    @Test
    public void staffAuditsPendingMerchantInformation() {
        server.answer("/api/MerchantApp/GetInformationReleaseListDS", "{\"success\":true,\"data\":[{\"id\":9,"
                + "\"merchantName\":\"好邻居超市\",\"title\":\"开业大酬宾\",\"state\":\"待审\"}]}");
        server.answer("/api/MerchantApp/AuditInformationRelease", "{\"success\":true,\"data\":\"审核成功\"}");
        // The audit list is opened from the menu entry and loads with the staff userId 2.
        AuditActivity audit = follow(menu("信息审核"), AuditActivity.class);
        View item = row(audit, R.id.recycle_info);
        assertEquals("开业大酬宾", ((TextView) item.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2", server.last("/api/MerchantApp/GetInformationReleaseListDS").field("userId"));

        item.findViewById(R.id.card_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> true);
        dialog.findViewById(R.id.btn_audit).performClick();
        // An empty audit opinion is refused with a toast before any request.
        waitForToast("请输入审核意见");
        ((EditText) dialog.findViewById(R.id.et_idea)).setText("内容属实");
        dialog.findViewById(R.id.btn_audit).performClick();
        dialogWith("审核成功");
        StubServer.Received sent = server.last("/api/MerchantApp/AuditInformationRelease");
        assertEquals("9", sent.field("id"));
        assertEquals("2", sent.field("userId"));
        assertEquals("内容属实", sent.field("idea"));
        // The audit button sends shState 1 together with the tapped row's id, 9, and the typed
        // opinion.
        assertEquals("1", sent.field("shState"));

        type(audit, R.id.et_search, "超市");
        // Typing in the search box reloads the list with the typed text as the search field, and
        // the wait allows for that reload arriving after the typing.
        waitFor(() -> "超市".equals(server.last("/api/MerchantApp/GetInformationReleaseListDS").field("search")));
    }

    @Test
    public void staffBrowsesAllInformationItsMerchantsAndTheAuditedList() {
        server.answer("/api/MerchantApp/GetInformationReleaseAll", "{\"success\":true,\"data\":[{\"id\":9,"
                + "\"merchantId\":4,\"merchantName\":\"好邻居超市\",\"title\":\"开业大酬宾\"}]}");
        server.answer("/api/MerchantApp/GetInformationReleaseDetails",
                "{\"success\":true,\"data\":{\"title\":\"开业大酬宾\",\"contents\":\"全场八折\",\"fileList\":[]}}");
        server.answer("/api/MerchantApp/GetMerchantDetails", "{\"success\":true,\"data\":{\"merchantName\":\"好邻居超市\"}}");
        InformationReleaseAllActivity all = follow(menu("全部信息"), InformationReleaseAllActivity.class);
        View item = row(all, R.id.recycle_info_all);
        item.findViewById(R.id.card_view).performClick();
        // The row's dialog offers two choices: information details, looked up by id 9, and
        // merchant details, looked up by merchantId 4.
        tapInDialog(R.id.tv_info_detail);
        InformationReleaseDetailsActivity details = follow(all, InformationReleaseDetailsActivity.class);
        waitFor(() -> "全场八折".equals(text(details, R.id.tv_content)));
        assertEquals("9", server.last("/api/MerchantApp/GetInformationReleaseDetails").field("id"));

        item.findViewById(R.id.card_view).performClick();
        tapInDialog(R.id.tv_merchant_detail);
        MerchantDetailsaActivity merchant = follow(all, MerchantDetailsaActivity.class);
        waitFor(() -> "好邻居超市".equals(text(merchant, R.id.tv_merchant_name)));
        assertEquals("4", server.last("/api/MerchantApp/GetMerchantDetails").field("merchantId"));

        server.answer("/api/MerchantApp/GetInformationReleaseListByUserId",
                "{\"success\":true,\"data\":[{\"id\":9,\"title\":\"开业大酬宾\",\"state\":\"生效\"}]}");
        InfoAuditedActivity audited = follow(menu("已审核"), InfoAuditedActivity.class);
        row(audited, R.id.recycle_info).findViewById(R.id.card_view).performClick();
        // From the audited list a row opens the details screen directly, passing the row id as the
        // string extra actFlag.
        assertEquals("9", follow(audited, InformationReleaseDetailsActivity.class).getIntent().getStringExtra("actFlag"));
        assertEquals("2", server.last("/api/MerchantApp/GetInformationReleaseListByUserId").field("userId"));
    }
}
