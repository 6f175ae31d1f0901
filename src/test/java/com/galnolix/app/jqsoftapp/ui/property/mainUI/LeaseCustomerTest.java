/*
 * Drives the lease-customer screens under Robolectric against a StubServer. setUp opens the
 * server, signs a session in and answers the authority, project, person and company list calls
 * that the screens make on start. Each test builds an activity and works its rows, menus and
 * dialogs through the AppRun helpers. It then reads the posted request back with sent or
 * server.last and checks its fields, the dialog or toast text and the result code. A test replaces
 * a default by answering the same action again before it builds the screen.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import static com.galnolix.app.jqsoftapp.AppRun.click;
import static com.galnolix.app.jqsoftapp.AppRun.count;
import static com.galnolix.app.jqsoftapp.AppRun.dialog;
import static com.galnolix.app.jqsoftapp.AppRun.dialogText;
import static com.galnolix.app.jqsoftapp.AppRun.find;
import static com.galnolix.app.jqsoftapp.AppRun.follow;
import static com.galnolix.app.jqsoftapp.AppRun.ok;
import static com.galnolix.app.jqsoftapp.AppRun.row;
import static com.galnolix.app.jqsoftapp.AppRun.settle;
import static com.galnolix.app.jqsoftapp.AppRun.tab;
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
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.AppRun;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.ui.property.fragment.RegisterCompanyFragment;
import com.galnolix.app.jqsoftapp.utils.FilePicker.FilePickerActivity;
import com.galnolix.app.jqsoftapp.utils.FilePicker.PickerManager;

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

import stubserver.StubServer;

/** Lease customers: register, browse, edit and delete them, their files, survey and call records. */
@RunWith(RobolectricTestRunner.class)
public class LeaseCustomerTest {

    /**
     * Every lease action shares this prefix, and answer and sent append the action name to it. The
     * word-book calls live under another prefix, so tests answer them on the server directly.
     */
    private static final String API = "/api/LeaseApp/";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for each test means answers and recorded requests from one test never reach
        // the next.
        server = AppRun.server("stubs/server/data");
        // This has to come before any activity is built. The screens show the signed-in user as
        // "staff" and post that user's id as 2, as later asserts expect.
        AppRun.session(server, "物业");
        // The defaults give one project with id 7, one person with id 5 and one company with id 8.
        // The projectId and id fields asserted below come from these.
        answer("GetLeaseDataAuthority", "\"全局\"");
        answer("GetLeaseProjectList", "[{\"id\":7,\"name\":\"一号园区\"}]");
        answer("GetPersonList", "[{\"id\":5,\"name\":\"张三\",\"phone\":\"13900000000\"}]");
        answer("GetCompanyList", "[{\"id\":8,\"companyName\":\"远航科技\",\"phone\":\"02100000000\"}]");
    }

    @After
    public void tearDown() throws Exception {
        // the screens' last requests finish before the stand-in closes
        settle();
        // Closing only after settle keeps requests that are still running from hitting a closed
        // server.
        server.close();
    }

    @Test
    public void registersAnIndividualCustomerUnderTheStaffUser() {
        // Under the authority 个人 the register screen fills the salesperson with the signed-in user
        // itself, so no picker is opened.
        answer("GetLeaseDataAuthority", "\"个人\"");
        answer("RegisterPerson", "\"登记成功\"");
        LeaseClientRegisterActivity host = Robolectric.buildActivity(LeaseClientRegisterActivity.class).setup().get();
        // Both must be ready before submitting: the user's name and id come from the session, and
        // the project spinner gets its adapter from GetLeaseProjectList.
        waitFor(() -> "staff".equals(text(host, R.id.et_ywMaster))
                && ((Spinner) host.findViewById(R.id.sp_project)).getAdapter() != null);
        waitFor(() -> true);
        type(host, R.id.et_name, "张三");
        type(host, R.id.et_phone, "13900000000");
        click(host, R.id.btn_add_submit);
        StubServer.Received sent = sent("RegisterPerson");
        assertEquals("张三", sent.field("name"));
        assertEquals("13900000000", sent.field("phone"));
        // Fields left untouched go out with the form's defaults: sex 1, nationality 中国, and
        // projectId 7 from the only project.
        assertEquals("1", sent.field("sex"));
        assertEquals("中国", sent.field("nationality"));
        // ywMaster carries the signed-in user's id 2, not the name shown in the field.
        assertEquals("2", sent.field("ywMaster"));
        assertEquals("7", sent.field("projectId"));
        waitFor(() -> dialogText().contains("登记成功"));
        confirm();
        // Confirming the success dialog moves on to the person list.
        follow(host, LeasePersonActivity.class);
    }

    @Test
    public void registersACompanyWithASalespersonPickedByOrganisation() {
        answer("GetOrganizationForCBO", "[{\"name\":\"招商部\",\"value\":\"11\"}]");
        answer("GetMasterByOrgId", "[{\"name\":\"李四\",\"value\":\"21\"}]");
        answer("RegisterCompany", "\"登记成功\"");
        LeaseClientRegisterActivity host = Robolectric.buildActivity(LeaseClientRegisterActivity.class).setup().get();
        // The recorded authority request shows the screen's start-up calls have gone out before
        // the tab is switched.
        waitFor(() -> server.last(API + "GetLeaseDataAuthority") != null);
        ((TabLayout) host.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        // The tab helper hands back the view of the company form fragment now shown in tab 1.
        View page = tab(host, RegisterCompanyFragment.class);
        // Opening the salesperson picker loads the organisations and then the salespeople of the
        // first one, so orgId is 11.
        page.findViewById(R.id.iv_add_ywMaster).performClick();
        assertEquals("11", sent("GetMasterByOrgId").field("orgId"));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        waitFor(() -> ((Spinner) picker.findViewById(R.id.sp_master)).getAdapter() != null);
        waitFor(() -> true);
        // The positive button copies the picked salesperson's name into the form and keeps its
        // value, 21. That value is what RegisterCompany sends as ywMaster.
        picker.findViewById(R.id.btn_selectPositive).performClick();
        assertEquals("李四", ((TextView) page.findViewById(R.id.et_ywMaster)).getText().toString());
        ((TextView) page.findViewById(R.id.et_companyName)).setText("远航科技");
        ((TextView) page.findViewById(R.id.et_phone)).setText("02100000000");
        page.findViewById(R.id.btn_add_submit).performClick();
        StubServer.Received sent = sent("RegisterCompany");
        assertEquals("远航科技", sent.field("companyName"));
        assertEquals("21", sent.field("ywMaster"));
        waitFor(() -> dialogText().contains("登记成功"));
        confirm();
        // A company registration ends on the company list, not the person list.
        follow(host, LeaseCompanyActivity.class);
    }

    @Test
    public void anOrganisationWithoutSalespeopleClearsTheEarlierPick() {
        answer("GetOrganizationForCBO", "[{\"name\":\"招商部\",\"value\":\"11\"},{\"name\":\"工程部\",\"value\":\"12\"}]");
        answer("GetMasterByOrgId", "[{\"name\":\"李四\",\"value\":\"21\"}]");
        LeaseClientRegisterActivity host = Robolectric.buildActivity(LeaseClientRegisterActivity.class).setup().get();
        waitFor(() -> server.last(API + "GetLeaseDataAuthority") != null);
        ((TabLayout) host.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        View page = tab(host, RegisterCompanyFragment.class);
        page.findViewById(R.id.iv_add_ywMaster).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The first organisation yields exactly one salesperson.
        waitFor(() -> ((Spinner) picker.findViewById(R.id.sp_master)).getCount() == 1);
        // The answer is replaced before the selection changes, so the lookup for the second
        // organisation, id 12, gets an empty list.
        answer("GetMasterByOrgId", "[]");
        ((Spinner) picker.findViewById(R.id.sp_org)).setSelection(1);
        // Only once the spinner is empty does the positive press run the no-salesperson branch.
        waitFor(() -> ((Spinner) picker.findViewById(R.id.sp_master)).getCount() == 0);
        picker.findViewById(R.id.btn_selectPositive).performClick();
        assertEquals("12", sent("GetMasterByOrgId").field("orgId"));
        // An empty result blanks the earlier pick instead of leaving the first organisation's
        // salesperson in place.
        assertEquals("", ((TextView) page.findViewById(R.id.et_ywMaster)).getText().toString());
        waitForToast("该组织机构下，暂未业务员");
    }

    @Test
    public void registrationNeedsNamePhoneAndSalesperson() {
        // Under the default authority 全局 the salesperson field starts empty, so all three checks
        // can be reached.
        LeaseClientRegisterActivity host = Robolectric.buildActivity(LeaseClientRegisterActivity.class).setup().get();
        waitFor(() -> server.last(API + "GetLeaseDataAuthority") != null);
        // The checks run in a fixed order of name, phone and then salesperson. Each press stops at
        // the first gap with its own toast.
        click(host, R.id.btn_add_submit);
        waitForToast("请填写客户姓名");
        type(host, R.id.et_name, "张三");
        click(host, R.id.btn_add_submit);
        waitForToast("请填客户联系电话");
        type(host, R.id.et_phone, "13900000000");
        click(host, R.id.btn_add_submit);
        waitForToast("请选择业务员");
        // None of the three refused presses posted a registration.
        assertNull(server.last(API + "RegisterPerson"));
    }

    @Test
    public void browsesViewsAndEditsAnIndividualCustomer() {
        // The detail's sex is 女 and its salesperson id is 21. The update below must send both back
        // unchanged.
        answer("GetPersonDetailById", "{\"name\":\"张三\",\"sex\":\"女\",\"phone\":\"13900000000\","
                + "\"ywMaster\":21,\"ywMasterName\":\"李四\",\"remark\":\"老客户\"}");
        answer("UpdatePerson", "\"修改成功\"");
        LeasePersonActivity list = Robolectric.buildActivity(LeasePersonActivity.class).setup().get();
        // The row helper gives the first row of the list, filled from the default GetPersonList
        // answer.
        View row = row(list, R.id.recycle_lease_per);
        assertEquals("张三", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // A tap on a row opens a bottom menu instead of a screen, and chooseMenu then picks the
        // entry.
        row.performClick();
        chooseMenu("客户详情");
        PersonDetailActivity detail = follow(list, PersonDetailActivity.class);
        waitFor(() -> "老客户".equals(text(detail, R.id.tv_remark)));
        // The detail is requested by the row's id, 5.
        assertEquals("5", server.last(API + "GetPersonDetailById").field("id"));
        assertEquals("李四", text(detail, R.id.tv_ywMasterName));

        // The same row view is tapped again. The list activity stays the one that starts the next
        // screen, which is why follow is given list.
        row.performClick();
        chooseMenu("修改客户");
        UpdatePersonActivity update = follow(list, UpdatePersonActivity.class);
        // Waiting until the form shows the detail's salesperson means the fields left untouched
        // hold the loaded values when submit reads them.
        waitFor(() -> "李四".equals(text(update, R.id.et_ywMaster)));
        type(update, R.id.et_phone, "13911111111");
        click(update, R.id.btn_add_submit);
        StubServer.Received sent = sent("UpdatePerson");
        assertEquals("5", sent.field("id"));
        assertEquals("13911111111", sent.field("phone"));
        // The loaded sex 女 goes out as 2, and ywMaster keeps the id 21 behind the displayed name.
        assertEquals("2", sent.field("sex"));
        assertEquals("21", sent.field("ywMaster"));
        waitFor(() -> dialogText().contains("修改成功"));
        confirm();
        // The edit screen closes with result code 101 after the success dialog is confirmed.
        assertEquals(101, shadowOf(update).getResultCode());
        assertTrue(update.isFinishing());
    }

    @Test
    public void deletingACustomerShowsTheAnswerOrTheRefusal() {
        answer("DeletePerson", "\"删除成功\"");
        LeasePersonActivity list = Robolectric.buildActivity(LeasePersonActivity.class).setup().get();
        // A long press asks for confirmation first, and confirm presses the app's own dialog
        // button.
        row(list, R.id.recycle_lease_per).performLongClick();
        confirm();
        assertEquals("5", sent("DeletePerson").field("id"));
        waitFor(() -> dialogText().contains("删除成功"));
        // The load count is taken before OK so the next wait can prove that OK triggers a fresh
        // list load.
        long loads = count(server, API + "GetPersonList");
        pressOk();
        waitFor(() -> count(server, API + "GetPersonList") > loads);

        // This is a failure envelope with an empty msg. The screen shows its own refusal text for
        // it.
        server.answer(API + "DeletePerson", "{\"success\":false,\"msg\":\"\",\"data\":null}");
        row(list, R.id.recycle_lease_per).performLongClick();
        confirm();
        waitFor(() -> dialogText().contains("该客户已有业务办理，不能删除！"));
    }

    /** A long name pasted into the search box is cut to nine characters with the notice, and searched. */
    @Test
    public void aPastedLongSearchKeepsNineCharacters() {
        LeaseCompanyActivity list = Robolectric.buildActivity(LeaseCompanyActivity.class).setup().get();
        // Waiting for the first row lets the initial list load finish, so the last GetCompanyList
        // checked below is the search.
        row(list, R.id.recycle_lease_per);
        EditText search = list.findViewById(R.id.et_search);
        // append puts all 13 characters in as one edit. The field keeps the first nine and shows
        // the notice.
        search.append("远航科技有限公司上海分公司");
        waitForToast("只能输入九个字");
        assertEquals("远航科技有限公司上", search.getText().toString());
        waitFor(() -> "远航科技有限公司上".equals(server.last(API + "GetCompanyList").field("search")));
    }

    @Test
    public void viewsAndEditsACompanyCustomer() {
        answer("GetCompanyDetailById", "{\"companyName\":\"远航科技\",\"phone\":\"02100000000\","
                + "\"ywMaster\":21,\"ywMasterName\":\"李四\"}");
        answer("UpdateCompany", "\"修改成功\"");
        LeaseCompanyActivity list = Robolectric.buildActivity(LeaseCompanyActivity.class).setup().get();
        View row = row(list, R.id.recycle_lease_per);
        row.performClick();
        chooseMenu("客户详情");
        CompanyDetailActivity detail = follow(list, CompanyDetailActivity.class);
        waitFor(() -> "远航科技".equals(text(detail, R.id.tv_companyName)));
        // The company detail is requested by the default company's id, 8.
        assertEquals("8", server.last(API + "GetCompanyDetailById").field("id"));

        row.performClick();
        chooseMenu("修改客户");
        UpdateCompanyActivity update = follow(list, UpdateCompanyActivity.class);
        waitFor(() -> "远航科技".equals(text(update, R.id.et_companyName)));
        type(update, R.id.et_address, "滨江路1号");
        click(update, R.id.btn_add_submit);
        StubServer.Received sent = sent("UpdateCompany");
        assertEquals("8", sent.field("id"));
        assertEquals("滨江路1号", sent.field("address"));
        // The address is the only field changed. ywMaster still carries the loaded id 21.
        assertEquals("21", sent.field("ywMaster"));
        waitFor(() -> dialogText().contains("修改成功"));
        confirm();
        assertEquals(101, shadowOf(update).getResultCode());
    }

    /** A company whose record names a project loads and saves though the project list was not had. */
    @Test
    public void editsACompanyWhenTheProjectListFails() {
        // The project list fails. The company record names its project only by name, which the
        // form has to accept.
        server.answer(API + "GetLeaseProjectList", "{\"success\":false,\"msg\":\"\",\"data\":null}");
        answer("GetCompanyDetailById", "{\"companyName\":\"远航科技\",\"phone\":\"02100000000\",\"project\":\"一号园区\","
                + "\"ywMaster\":21,\"ywMasterName\":\"李四\"}");
        answer("UpdateCompany", "\"修改成功\"");
        LeaseCompanyActivity list = Robolectric.buildActivity(LeaseCompanyActivity.class).setup().get();
        row(list, R.id.recycle_lease_per).performClick();
        chooseMenu("修改客户");
        UpdateCompanyActivity update = follow(list, UpdateCompanyActivity.class);
        // The salesperson name is among the last detail fields shown, so the form counts as loaded
        // once it appears.
        waitFor(() -> "李四".equals(text(update, R.id.et_ywMaster)));
        assertEquals("远航科技", text(update, R.id.et_companyName));
        click(update, R.id.btn_add_submit);
        // The save still goes out with the company's id even though no project list was ever
        // loaded.
        assertEquals("8", sent("UpdateCompany").field("id"));
        waitFor(() -> dialogText().contains("修改成功"));
    }

    /** A refused edit of a person closes the progress box and says so. */
    @Test
    public void aRefusedPersonEditSaysSoAndFreesTheScreen() {
        answer("GetPersonDetailById", "{\"name\":\"张三\",\"sex\":\"女\",\"phone\":\"13900000000\","
                + "\"ywMaster\":21,\"ywMasterName\":\"李四\"}");
        // A refused update with an empty msg. The screen has to show 修改失败 and close its progress
        // box.
        server.answer(API + "UpdatePerson", "{\"success\":false,\"msg\":\"\",\"data\":null}");
        LeasePersonActivity list = Robolectric.buildActivity(LeasePersonActivity.class).setup().get();
        row(list, R.id.recycle_lease_per).performClick();
        chooseMenu("修改客户");
        UpdatePersonActivity update = follow(list, UpdatePersonActivity.class);
        waitFor(() -> "李四".equals(text(update, R.id.et_ywMaster)));
        click(update, R.id.btn_add_submit);
        waitForToast("修改失败");
        // No dialog still showing has the loading text in its views. Dialogs that were dismissed
        // are skipped by the isShowing check.
        assertTrue(ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && AppRun.texts(d.getWindow().getDecorView()).contains("加载中")));
    }

    @Test
    public void uploadsAPickedFileAndDeletesItFromTheList() throws Exception {
        // Without this grant the picker could not list external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Picked files live in the PickerManager singleton. They are cleared so the test starts
        // with nothing picked.
        PickerManager.getInstance().files.clear();
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        // A three-byte file at the storage root gives the picker a row to select.
        Files.write(new File(dir, "合同.pdf").toPath(), new byte[]{1, 2, 3});
        answer("UploadFile", "\"上传成功\"");
        answer("GetFileList", "[{\"id\":31,\"name\":\"合同.pdf\"}]");
        answer("DeleteFile", "\"删除成功\"");
        LeaseCompanyActivity list = Robolectric.buildActivity(LeaseCompanyActivity.class).setup().get();
        row(list, R.id.recycle_lease_per).performClick();
        chooseMenu("附件管理");
        LeaseFileActivity files = follow(list, LeaseFileActivity.class);
        CheckBox upload = files.findViewById(R.id.cb_is_upload);
        // One button does two jobs, chosen by this checkbox. When checked it uploads, and with
        // nothing picked it only toasts. When unchecked it opens the file picker.
        upload.setChecked(true);
        click(files, R.id.btn_UploadOrAdd_idle);
        waitForToast("请添加附件");
        assertNull(server.last(API + "UploadFile"));

        upload.setChecked(false);
        click(files, R.id.btn_UploadOrAdd_idle);
        // The request intent is peeked before follow takes the picker, so the result can be
        // delivered against that same request.
        Intent pick = shadowOf(files).peekNextStartedActivityForResult().intent;
        FilePickerActivity picker = follow(files, FilePickerActivity.class);
        row(picker, R.id.recycle_file_picker).performClick();
        // tv_right confirms the selection, and the picker finishes itself.
        click(picker, R.id.tv_right);
        assertTrue(picker.isFinishing());
        // The result carries no data, so the upload below takes its file from the picked list and
        // not from the intent.
        shadowOf(files).receiveResult(pick, Activity.RESULT_OK, null);
        upload.setChecked(true);
        click(files, R.id.btn_UploadOrAdd_idle);
        StubServer.Received sent = sent("UploadFile");
        assertEquals("8", sent.field("id"));
        // type is 2 because the screen was reached from the company list. The id is the company's,
        // 8.
        assertEquals("2", sent.field("type"));
        assertEquals("合同.pdf", sent.files.get(0));
        waitFor(() -> dialogText().contains("上传成功,请查看附件列表"));

        ((TabLayout) files.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        View file = row(files, R.id.recycle_file);
        assertEquals("合同.pdf", ((TextView) file.findViewById(R.id.tv_file_name)).getText().toString());
        file.performLongClick();
        confirm();
        // The delete is sent with the file's id from the list, 31.
        assertEquals("31", sent("DeleteFile").field("id"));
        waitFor(() -> dialogText().contains("删除成功"));
    }

    @Test
    public void fillsInTheSurveyOfACustomer() {
        answer("GetSurvey", "{\"yqwz\":\"2\",\"yt\":\"1\",\"khbzsm\":\"预算有限\"}");
        // This is a full envelope under the CustomerApp prefix. Both entries, with values 1 and 2,
        // serve every dictionary on the screen.
        server.answer("/api/CustomerApp/GetWordBook",
                "{\"success\":true,\"data\":[{\"name\":\"网络\",\"value\":1},{\"name\":\"朋友\",\"value\":2}]}");
        answer("SaveSurvey", "\"保存成功\"");
        LeasePersonActivity list = Robolectric.buildActivity(LeasePersonActivity.class).setup().get();
        row(list, R.id.recycle_lease_per).performClick();
        chooseMenu("问卷调查");
        LeaseSaveSurveyActivity survey = follow(list, LeaseSaveSurveyActivity.class);
        // The button reads 修改 once an earlier survey has been loaded into the form.
        waitFor(() -> "修改".equals(text(survey, R.id.btn_add_submit)));
        assertEquals("预算有限", text(survey, R.id.et_khbzsm));
        assertEquals("5", server.last(API + "GetSurvey").field("id"));
        // The survey is asked for by the person's id 5, with type 1 for an individual.
        assertEquals("1", server.last(API + "GetSurvey").field("type"));
        // Ticking the first jzqy row picks the word-book entry with value 1.
        row(survey, R.id.recycle_jzqy).findViewById(R.id.id_cb_select_parent).performClick();
        // Position 1 is the second entry, value 2, which matches the loaded yqwz of "2".
        // Submitting before it is selected would send the wrong yqwz.
        waitFor(() -> ((Spinner) survey.findViewById(R.id.sp_yt)).getAdapter() != null
                && ((Spinner) survey.findViewById(R.id.sp_yqwz)).getSelectedItemPosition() == 1);
        waitFor(() -> true);
        click(survey, R.id.btn_add_submit);
        StubServer.Received sent = sent("SaveSurvey");
        assertEquals("5", sent.field("id"));
        assertEquals("1", sent.field("type"));
        assertEquals("2", sent.field("yqwz"));
        assertEquals("1", sent.field("yt"));
        assertEquals("1", sent.field("jzqy"));
        assertEquals("预算有限", sent.field("khbzsm"));
        waitFor(() -> dialogText().contains("保存成功"));
        pressOk();
        // Saving a survey returns result code 105.
        assertEquals(105, shadowOf(survey).getResultCode());
    }

    @Test
    public void aSurveyWithoutItsDictionaryAsksForTheLocation() {
        answer("GetSurvey", "{}");
        server.answer("/api/CustomerApp/GetWordBook", "{\"success\":false,\"data\":null}");
        // The screen is built straight from an intent. actFlag carries the customer id and type
        // carries the customer kind.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaseSaveSurveyActivity.class)
                .putExtra("actFlag", "5").putExtra("type", "1");
        LeaseSaveSurveyActivity survey = Robolectric.buildActivity(LeaseSaveSurveyActivity.class, intent).setup().get();
        // The screen makes seven word-book requests. Waiting for the seventh means every
        // dictionary has failed and stayed empty before submit.
        waitFor(() -> count(server, "/api/CustomerApp/GetWordBook") == 7);
        waitFor(() -> true);
        click(survey, R.id.btn_add_submit);
        // With its dictionary empty the required location can't be chosen, so submit stops with a
        // toast and posts nothing.
        waitForToast("请选择要求位置");
        assertNull(server.last(API + "SaveSurvey"));
    }

    @Test
    public void logsViewsAndEditsTheCallsOfACustomer() {
        // Under the authority 个人 the call form fills the receiving person (jdry) with the
        // signed-in user.
        answer("GetLeaseDataAuthority", "\"个人\"");
        answer("GetCallList", "[{\"id\":41,\"jdry\":\"李四\",\"jqsj\":\"2024-05-06\",\"fwlx\":\"来访\","
                + "\"yxqd\":\"三星\",\"jdxx\":\"看房\",\"remark\":\"\"}]");
        answer("CallRegister", "\"登记成功\"");
        answer("UpdateCall", "\"修改成功\"");
        // This list shows persons from GetPersonList, and a tap goes straight to that person's
        // calls without a menu.
        LeaseCallActivity host = Robolectric.buildActivity(LeaseCallActivity.class).setup().get();
        row(host, R.id.recycle_lease_per).performClick();
        CallListActivity calls = follow(host, CallListActivity.class);
        View call = row(calls, R.id.recycle_call_per);
        assertEquals("5", server.last(API + "GetCallList").field("id"));
        // The calls are listed by the person's id 5, with type 1.
        assertEquals("1", server.last(API + "GetCallList").field("type"));

        // tv_right opens a new call record.
        click(calls, R.id.tv_right);
        CallRegisterActivity register = follow(calls, CallRegisterActivity.class);
        waitFor(() -> "staff".equals(text(register, R.id.et_jdry)));
        type(register, R.id.et_jdxx, "咨询租金");
        click(register, R.id.btn_add_submit);
        StubServer.Received sent = sent("CallRegister");
        assertEquals("5", sent.field("id"));
        // jdry goes out as the user id 2. fwlx keeps the form's default of 来电.
        assertEquals("2", sent.field("jdry"));
        assertEquals("来电", sent.field("fwlx"));
        assertEquals("咨询租金", sent.field("jdxx"));
        waitFor(() -> dialogText().contains("登记成功"));
        confirm();
        assertEquals(101, shadowOf(register).getResultCode());

        // The call row captured before registering still holds the call with id 41 from
        // GetCallList.
        call.performClick();
        chooseMenu("来访详情");
        CallDetailsActivity details = follow(calls, CallDetailsActivity.class);
        assertEquals("看房", text(details, R.id.et_jdxx));
        assertEquals("三星", text(details, R.id.tv_yxqd));

        call.performClick();
        chooseMenu("来访修改");
        UpdateCallActivity update = follow(calls, UpdateCallActivity.class);
        waitFor(() -> true);
        type(update, R.id.et_remark, "已带看");
        click(update, R.id.btn_add_submit);
        sent = sent("UpdateCall");
        assertEquals("41", sent.field("id"));
        // The fields not typed into, fwlx and yxqd, come back as the call record held them.
        assertEquals("来访", sent.field("fwlx"));
        assertEquals("三星", sent.field("yxqd"));
        assertEquals("已带看", sent.field("remark"));
    }

    /** A success envelope whose data is the given JSON. */
    private void answer(String action, String data) {
        // ok wraps the data in a success envelope, and the action name is appended to the lease
        // prefix.
        server.answer(API + action, ok(data));
    }

    /**
     * Waits until the screen's request has arrived so the asserts don't race its background post.
     * It returns the most recent request for the action.
     */
    private StubServer.Received sent(String action) {
        waitFor(() -> server.last(API + action) != null);
        return server.last(API + action);
    }

    /** Taps an entry of the bottom menu showing last. */
    private static void chooseMenu(String entry) {
        View root = dialog();
        // The entry is found by its text anywhere in the last dialog's view tree.
        find(root, entry).performClick();
        waitFor(() -> true);
    }

    /** Presses the confirm button of the app's own dialog showing last. */
    private static void confirm() {
        // This acts on the newest dialog of any kind, so it has to be called while the app's
        // confirm dialog is the one shown last.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        waitFor(() -> true);
    }

    /** Presses the button of the message box showing last. */
    private static void pressOk() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }
}
