package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import static com.galnolix.app.jqsoftapp.AppRun.click;
import static com.galnolix.app.jqsoftapp.AppRun.dialogText;
import static com.galnolix.app.jqsoftapp.AppRun.follow;
import static com.galnolix.app.jqsoftapp.AppRun.type;
import static com.galnolix.app.jqsoftapp.AppRun.waitFor;
import static com.galnolix.app.jqsoftapp.AppRun.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.AppRun;
import com.galnolix.app.jqsoftapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Owner side of decoration approvals: applications, permits and extension requests. */
@RunWith(RobolectricTestRunner.class)
public class DecorationApprovalOwnerTest {

    private static final String API = "/api/DecorationApp/";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        AppRun.session(server, "业主");
        server.answer("/api/RoomApp/GetEasyRoomList", "{\"success\":true,\"data\":[{\"id\":3,\"name\":\"1栋101\"}]}");
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /** The owner's decoration menu (OtherActivity opens it with a plain intent), then one of its rows. */
    private static <T extends Activity> T fromMenu(int row, Class<T> type) {
        DecorateActivity menu = Robolectric.buildActivity(DecorateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DecorateActivity.class)).setup().get();
        click(menu, row);
        return follow(menu, type);
    }

    private void waitForCall(String path) {
        waitFor(() -> server.last(path) != null);
    }

    private static void waitForDialog(String text) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains(text));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Hands the finished child's result back to the screen that started it. */
    private static void returnResult(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Picks a date (month counted from 0) in the picker that the icon opens. */
    private static void pickDate(Activity activity, int icon, int year, int month, int day) {
        click(activity, icon);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Draws a stroke on the signature pad that the view opens and saves it. */
    private static void sign(Activity activity, int button) {
        click(activity, button);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View pad = pop.findViewById(R.id.view);
        waitFor(() -> pad.getWidth() > 0);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 80, 40, 0));
        pop.findViewById(R.id.save).performClick();
    }

    private static EditText byHint(View view, String hint) {
        if (view instanceof EditText && hint.equals(String.valueOf(((EditText) view).getHint()))) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = byHint(((ViewGroup) view).getChildAt(i), hint);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The application form, opened from the history's 装修申请 button, with its room and projects loaded. */
    private DecorationApplyActivity openApplication(DecorateApplyHistoryActivity history, String allowed) {
        server.answer(API + "IsDecByRoomId", "{\"success\":true,\"msg\":\"该房间正在装修\",\"data\":\"" + allowed + "\"}");
        server.answer(API + "GetDecApplyUI", "{\"success\":true,\"data\":[{\"id\":11,\"name\":\"施工人数\",\"textType\":\"文本框\"}]}");
        server.answer(API + "GetDecProSet", "{\"success\":true,\"data\":[{\"id\":3,\"proName\":\"水电改造\"},"
                + "{\"id\":4,\"proName\":\"墙面粉刷\"}]}");
        click(history, R.id.tv_right);
        DecorationApplyActivity apply = follow(history, DecorationApplyActivity.class);
        RecyclerView projects = apply.findViewById(R.id.recycle_decorate_pro);
        waitFor(() -> projects.getChildCount() == 2 && server.last(API + "IsDecByRoomId") != null);
        return apply;
    }

    @Test
    public void ownerAppliesForDecorationAndSeesTheHistoryReload() {
        server.answer(API + "GetApply", "{\"success\":true,\"data\":[{\"id\":7,\"roomInfo\":\"1栋101\",\"state\":\"有效\"}]}");
        server.answer(API + "Apply", "{\"success\":true,\"data\":\"ok\"}");
        DecorateApplyHistoryActivity history = fromMenu(R.id.layout_dec_apply, DecorateApplyHistoryActivity.class);
        RecyclerView rows = history.findViewById(R.id.recycle_dec_history);
        waitFor(() -> rows.getChildCount() == 1 && "3".equals(server.last(API + "GetApply").field("roomId")));
        assertEquals("有效", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());
        DecorationApplyActivity apply = openApplication(history, "是");
        assertEquals("13800000000", text(apply, R.id.et_phone));
        type(apply, R.id.et_leader, "李四");
        type(apply, R.id.et_ID, "110101199001011234");
        type(apply, R.id.et_leader_phone, "13900000000");
        type(apply, R.id.et_huilder, "好家装饰");
        byHint(apply.findViewById(R.id.layout_info), "请输入施工人数").setText("5");
        pickDate(apply, R.id.iv_start_time, 2024, 2, 1);
        pickDate(apply, R.id.iv_end_time, 2024, 5, 30);
        RecyclerView projects = apply.findViewById(R.id.recycle_decorate_pro);
        projects.getChildAt(0).findViewById(R.id.checkbox).performClick();
        sign(apply, R.id.iv_yz_signature);
        click(apply, R.id.btn_apply);
        waitForDialog("申请成功");
        StubServer.Received sent = server.last(API + "Apply");
        assertEquals("3", sent.field("roomId"));
        assertEquals("1", sent.field("decType"));
        assertEquals("李四", sent.field("repairUser"));
        assertEquals("110101199001011234", sent.field("repairMneCode"));
        assertEquals("好家装饰", sent.field("repairComPany"));
        assertEquals("2024-3-1", sent.field("repairBeginDate"));
        assertEquals("2024-6-30", sent.field("repairEndDate"));
        assertEquals("3", sent.field("repairProject"));
        assertEquals("5", sent.field("a_11"));
        assertEquals(1, sent.files.size());
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        int calls = server.requests().size();
        returnResult(history, apply);
        waitFor(() -> server.requests().size() > calls);
        assertEquals(API + "GetApply", server.requests().get(calls).path);
    }
}
