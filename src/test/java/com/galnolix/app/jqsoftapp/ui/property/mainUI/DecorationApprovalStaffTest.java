/*
 * Robolectric tests that drive the staff screens for decoration applications, permits and
 * extension requests against a StubServer. Each test registers canned JSON answers per endpoint
 * path, opens an activity, taps through it as a user would, and then checks three things: the
 * fields the server received, the dialogs and toasts shown, and view state. setUp gives every test
 * a fresh server and passes it to AppRun.session before any screen opens, and tearDown closes that
 * server. The clickRow, shows and openPermit helpers cover list taps, pixel checks and opening a
 * permit screen directly.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import static com.galnolix.app.jqsoftapp.AppRun.click;
import static com.galnolix.app.jqsoftapp.AppRun.confirm;
import static com.galnolix.app.jqsoftapp.AppRun.dialogText;
import static com.galnolix.app.jqsoftapp.AppRun.dialogWith;
import static com.galnolix.app.jqsoftapp.AppRun.follow;
import static com.galnolix.app.jqsoftapp.AppRun.open;
import static com.galnolix.app.jqsoftapp.AppRun.returnAndReload;
import static com.galnolix.app.jqsoftapp.AppRun.signOnPad;
import static com.galnolix.app.jqsoftapp.AppRun.text;
import static com.galnolix.app.jqsoftapp.AppRun.type;
import static com.galnolix.app.jqsoftapp.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.galnolix.app.jqsoftapp.AppRun;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.DecApplyEntity;
import com.galnolix.app.jqsoftapp.entity.DecExtensionListEntity;
import com.galnolix.app.jqsoftapp.entity.PermissionListEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.stream.IntStream;

import stubserver.StubServer;

/** Staff side of decoration approvals: applications, permits and extension requests. */
@RunWith(RobolectricTestRunner.class)
public class DecorationApprovalStaffTest {

    /**
     * Every answer and every lookup appends an endpoint name to this prefix, so a typo in either
     * place makes the path miss the request the app actually sent.
     */
    private static final String API = "/api/DecorationApp/";
    /**
     * Replaced in each setUp, so answers registered by one test never reach another.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        AppRun.session(server, "物业");
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /** Taps the view with this id in the first row of the list. */
    private static void clickRow(Activity activity, int list, int id) {
        // The list fills asynchronously after its load returns, so the code waits for a first
        // child; without the wait getChildAt(0) would be null.
        RecyclerView view = activity.findViewById(list);
        waitFor(() -> view.getChildCount() > 0);
        view.getChildAt(0).findViewById(id).performClick();
    }

    /** Whether the view, drawn with its overlay (where the badges sit), shows this colour anywhere. */
    private static boolean shows(Activity activity, int id, int colour) {
        View view = activity.findViewById(id);
        // The bitmap takes the view's laid-out size. If either dimension is zero, createBitmap
        // throws, so the view must have been measured first.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int[] pixels = new int[view.getWidth() * view.getHeight()];
        bitmap.getPixels(pixels, 0, view.getWidth(), 0, 0, view.getWidth(), view.getHeight());
        // An exact ARGB match against the resolved colour resource. One pixel is enough, while
        // blended edge pixels of another shade never count.
        return IntStream.of(pixels).anyMatch(pixel -> pixel == activity.getResources().getColor(colour));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void overviewMarksPendingApplicationsAndOpensTheQueues() {
        server.answer(API + "GetApply", "{\"success\":true,\"data\":[{\"state\":\"待审\"},{\"state\":\"待审\"}]}");
        server.answer(API + "GetDecExtensionList", "{\"success\":true,\"data\":[]}");
        DecorateManageActivity manage = open(DecorateManageActivity.class);
        // the two pending applications put a red dot on their row
        waitFor(() -> server.requests().size() == 5 && shows(manage, R.id.layout_one, R.color.btn_red));
        // The two queue loads ask for different states, "1" for applications and "0" for permits.
        assertEquals("1", server.last(API + "GetApply").field("state"));
        assertEquals("0", server.last(API + "GetPermission").field("state"));
        click(manage, R.id.layout_dec_extension);
        follow(manage, NotDecExtensionAppAuditActivity.class);
    }

    @Test
    public void staffAuditsAnApplication() {
        // Id 7 and roomId 3 come back later, id 7 as the id field of ApplyAudit.
        server.answer(API + "GetApply", "{\"success\":true,\"data\":[{\"id\":7,\"roomId\":3,"
                + "\"roomInfo\":\"1栋101\",\"state\":\"待审\",\"applyDate\":\"2024-03-01\"}]}");
        // repairProject names two ids from GetDecProSet, so the project list should show two rows.
        // decType 2 appears as the text checked below.
        server.answer(API + "GetApplyDetail", "{\"success\":true,\"data\":{\"customerName\":\"张三\",\"decType\":2,"
                + "\"repairProject\":\"4,3\",\"hList\":[]}}");
        server.answer(API + "GetDecProSet", "{\"success\":true,\"data\":[{\"id\":3,\"proName\":\"水电改造\"},"
                + "{\"id\":4,\"proName\":\"墙面粉刷\"}]}");
        // The step id 5 and step name here are what the audit later sends and displays.
        server.answer(API + "GetIsHaveAudit", "{\"success\":true,\"data\":{\"isHave\":\"yes\",\"processStepTabId\":5,"
                + "\"stepName\":\"物业审核\"}}");
        server.answer(API + "ApplyAudit", "{\"success\":true,\"data\":\"成功\"}");
        ApplyAuditActivity list = open(ApplyAuditActivity.class);
        clickRow(list, R.id.recycle_dec_history, R.id.layout_dec_apply);
        AuditDecApplyActivity audit = follow(list, AuditDecApplyActivity.class);
        RecyclerView projects = audit.findViewById(R.id.recycle_decorate_pro);
        waitFor(() -> projects.getChildCount() == 2);
        assertEquals("装修单位装修", text(audit, R.id.et_dec_type));
        ((Spinner) audit.findViewById(R.id.sp_audit_shState)).setSelection(1);
        type(audit, R.id.et_idea, "材料不全");
        click(audit, R.id.btn_apply_audit);
        // The success dialog appears only after ApplyAudit has answered, so the request can be
        // read right after it.
        dialogWith("审核成功");
        StubServer.Received sent = server.last(API + "ApplyAudit");
        assertEquals("7", sent.field("id"));
        assertEquals("5", sent.field("processStepTabId"));
        assertEquals("材料不全", sent.field("idea"));
        assertEquals("0", sent.field("shState"));
        assertEquals("物业审核", text(audit, R.id.tv_StepName));
        confirm();
        // The dialog is confirmed first, then returnAndReload gets the list, the audit screen and
        // the list's endpoint.
        returnAndReload(server, list, audit, API + "GetApply");
    }

    @Test
    public void staffProcessesAPermit() {
        server.answer(API + "GetPermission", "{\"success\":true,\"data\":[{\"id\":9,\"roomInfo\":\"1栋101\","
                + "\"customerName\":\"张三\",\"permissionNo\":\"XK-9\",\"state\":\"未处理\"}]}");
        server.answer(API + "DisposePermission", "{\"success\":true,\"data\":\"处理成功\"}");
        NotDealPermissionActivity list = open(NotDealPermissionActivity.class);
        clickRow(list, R.id.recycle_permission, R.id.layout_permission);
        DisposePermissionActivity deal = follow(list, DisposePermissionActivity.class);
        assertEquals("XK-9", text(deal, R.id.et_No));
        // For a permit in the "未处理" state, the layout_look section stays hidden.
        assertEquals(View.GONE, deal.findViewById(R.id.layout_look).getVisibility());
        click(deal, R.id.btn_deal);
        // Tapping deal before signing only raises this toast, so no DisposePermission request goes
        // out yet.
        assertEquals("你还未签字，无法处理", ShadowToast.getTextOfLatestToast());
        click(deal, R.id.iv_signature);
        signOnPad();
        // The text typed into the receive-time field is sent unchanged as permissionDate.
        type(deal, R.id.tv_receiveTime, "2024-3-5");
        click(deal, R.id.btn_deal);
        dialogWith("处理成功");
        StubServer.Received sent = server.last(API + "DisposePermission");
        assertEquals("9", sent.field("id"));
        assertEquals("2024-3-5", sent.field("permissionDate"));
        // The single uploaded file is the signature drawn on the pad.
        assertEquals(1, sent.files.size());
        confirm();
        returnAndReload(server, list, deal, API + "GetPermission");
    }

    @Test
    public void staffAuditsAnExtensionRequest() {
        server.answer(API + "GetDecExtensionList", "{\"success\":true,\"data\":[{\"id\":4,\"customerName\":\"张三\","
                + "\"roomInfo\":\"1栋101\",\"state\":\"待审\"}]}");
        server.answer(API + "GetDecExtensionDetail", "{\"success\":true,\"data\":{\"roomInfo\":\"1栋101\","
                + "\"permissionNo\":\"XK-9\",\"endDate\":\"2024-06-30\",\"reason\":\"材料延误\"}}");
        // Step id 8 is echoed as processStepTabId in ExtensionAudit.
        server.answer(API + "GetIsHaveAuditExtension", "{\"success\":true,\"data\":{\"isHave\":\"yes\","
                + "\"processStepTabId\":8}}");
        server.answer(API + "ExtensionAudit", "{\"success\":true,\"data\":\"审核通过\"}");
        NotDecExtensionAppAuditActivity list = open(NotDecExtensionAppAuditActivity.class);
        clickRow(list, R.id.recycle_extension, R.id.card_view);
        // The extension queue requests state "1".
        assertEquals("1", server.last(API + "GetDecExtensionList").field("state"));
        ExtensionAuditActivity audit = follow(list, ExtensionAuditActivity.class);
        // The detail loads asynchronously, so the test waits for the reason text before reading
        // the other fields.
        waitFor(() -> "材料延误".equals(text(audit, R.id.et_reason)));
        assertEquals("张三", text(audit, R.id.et_name));
        type(audit, R.id.et_audit, "同意");
        click(audit, R.id.btn_audit_submit);
        dialogWith("审核通过");
        StubServer.Received sent = server.last(API + "ExtensionAudit");
        assertEquals("4", sent.field("id"));
        assertEquals("8", sent.field("processStepTabId"));
        assertEquals("同意", sent.field("idea"));
        // No spinner is touched here, yet ExtensionAudit carries shState "1".
        assertEquals("1", sent.field("shState"));
        confirm();
        returnAndReload(server, list, audit, API + "GetDecExtensionList");
    }

    @Test
    public void theApplicationQueueCutsLongSearchesAndShowsAnEmptyList() {
        server.answer(API + "GetApply", "{\"success\":true,\"data\":[]}");
        ApplyAuditActivity list = open(ApplyAuditActivity.class);
        waitFor(() -> server.last(API + "GetApply") != null);
        EditText search = list.findViewById(R.id.et_search);
        // Nine characters fill the search box to its limit.
        search.setText("一二三四五六七八九");
        // Placing the cursor at the end makes the insert below a tenth character typed after the
        // others.
        search.setSelection(9);
        search.getText().insert(9, "十");
        // the first load, the nine characters, then the cut text (twice: cut, set again)
        waitFor(() -> server.requests().size() == 4);
        // The tenth character is dropped with a toast, and the last search sent is the
        // nine-character text.
        assertEquals("只能输入九个字", ShadowToast.getTextOfLatestToast());
        assertEquals("一二三四五六七八九", search.getText().toString());
        assertEquals("一二三四五六七八九", server.last(API + "GetApply").field("search"));
        // An empty data array hides the list.
        assertEquals(View.GONE, list.findViewById(R.id.recycle_dec_history).getVisibility());

        // a load that fails stops the pull-to-refresh indicator
        SwipeRefreshLayout refresh = list.findViewById(R.id.refresh);
        // The indicator is set by hand so the test can see a failed load turn it off.
        refresh.setRefreshing(true);
        // Registering the path again replaces the earlier empty answer with an HTTP 500.
        server.answer(API + "GetApply", 500, "");
        // Changing the search text triggers the reload that now fails.
        search.setText("一");
        waitFor(() -> !refresh.isRefreshing());
    }

    @Test
    public void withoutTheAuditRightNothingIsSubmitted() {
        // One "no" answer serves both permission checks, for applications and for extensions.
        String no = "{\"success\":true,\"data\":{\"isHave\":\"no\"}}";
        server.answer(API + "GetIsHaveAudit", no);
        server.answer(API + "GetIsHaveAuditExtension", no);
        // A minimal detail and project set let the audit screen finish loading without a list
        // screen in front of it.
        server.answer(API + "GetApplyDetail", "{\"success\":true,\"data\":{\"repairProject\":\"\",\"hList\":[]}}");
        server.answer(API + "GetDecProSet", "{\"success\":true,\"data\":[]}");
        server.answer(API + "GetDecExtensionDetail", "{\"success\":true,\"data\":{}}");
        DecApplyEntity.DataEntity application = new DecApplyEntity.DataEntity();
        application.setState("待审");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuditDecApplyActivity.class)
                .putExtra("dec", application).putExtra("actFlag", "7").putExtra("roomId", "3");
        AuditDecApplyActivity audit = Robolectric.buildActivity(AuditDecApplyActivity.class, intent).setup().get();
        // Waiting for the project load keeps the click from racing the screen's setup requests.
        waitFor(() -> server.last(API + "GetDecProSet") != null);
        click(audit, R.id.btn_apply_audit);
        dialogWith("当前用户没有审核权限");
        DecExtensionListEntity.DataEntity extension = new DecExtensionListEntity.DataEntity();
        extension.setState("待审");
        intent = new Intent(RuntimeEnvironment.getApplication(), ExtensionAuditActivity.class)
                .putExtra("id", "4").putExtra("data", extension);
        ExtensionAuditActivity extensionAudit = Robolectric.buildActivity(ExtensionAuditActivity.class, intent).setup().get();
        waitFor(() -> server.last(API + "GetDecExtensionDetail") != null);
        click(extensionAudit, R.id.btn_audit_submit);
        // The extension screen reports the missing right in a titled dialog, so the body text is
        // checked separately.
        dialogWith("延期审核提示");
        assertTrue(dialogText().contains("没有审核权限"));
        // Neither audit request ever reached the server.
        assertNull(server.last(API + "ApplyAudit"));
        assertNull(server.last(API + "ExtensionAudit"));
    }

    @Test
    public void aFailedProjectListIsReportedInsteadOfLoadingOnForever() {
        server.answer(API + "GetApplyDetail", "{\"success\":true,\"data\":{\"repairProject\":\"\",\"hList\":[]}}");
        // A 500 on the project set must end in an error dialog that includes the status code.
        server.answer(API + "GetDecProSet", 500, "");
        DecApplyEntity.DataEntity application = new DecApplyEntity.DataEntity();
        application.setState("待审");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuditDecApplyActivity.class)
                .putExtra("dec", application).putExtra("actFlag", "7").putExtra("roomId", "3");
        Robolectric.buildActivity(AuditDecApplyActivity.class, intent).setup();
        dialogWith("服务器异常(500)");
    }

    @Test
    public void signingAgainSendsOnlyTheNewSignature() {
        server.answer(API + "DisposePermission", "{\"success\":true,\"data\":\"处理成功\"}");
        DisposePermissionActivity deal = openPermit();
        click(deal, R.id.iv_signature);
        signOnPad();
        // each save is named by the millisecond
        long first = System.currentTimeMillis();
        // The test busy-waits until the clock has moved at least a millisecond, so the second
        // signature is saved under a different name from the first.
        waitFor(() -> System.currentTimeMillis() > first);
        click(deal, R.id.iv_signature);
        signOnPad();
        click(deal, R.id.btn_deal);
        dialogWith("处理成功");
        // Even after signing twice, only one file goes up with the request.
        assertEquals(1, server.last(API + "DisposePermission").files.size());
    }

    @Test
    public void aRefusedPermitShowsTheServersMessage() {
        // With success false, the server's msg text is what the dialog shows.
        server.answer(API + "DisposePermission", "{\"success\":false,\"msg\":\"许可已作废\"}");
        DisposePermissionActivity deal = openPermit();
        click(deal, R.id.iv_signature);
        signOnPad();
        click(deal, R.id.btn_deal);
        dialogWith("许可已作废");
        confirm();
        // After confirming the refusal, the screen closes without a result.
        assertTrue(deal.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(deal).getResultCode());
    }

    /** Opens an unhandled permit on the staff's permit screen. */
    private DisposePermissionActivity openPermit() {
        PermissionListEntity.DataEntity permit = new PermissionListEntity.DataEntity();
        permit.setState("未处理");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisposePermissionActivity.class)
                .putExtra("data", permit).putExtra("actFlag", "9");
        return Robolectric.buildActivity(DisposePermissionActivity.class, intent).setup().get();
    }
}
