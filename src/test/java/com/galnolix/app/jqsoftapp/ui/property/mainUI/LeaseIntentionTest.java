/*
 * Robolectric tests that drive the lease-intention screens against a StubServer which answers each
 * API path with canned JSON and records every request it receives. setUp builds a fresh server,
 * opens a session and registers the default answers; each test then builds or follows an activity,
 * drives it through the AppRun helpers, and asserts on the fields of the last recorded request for
 * a path. A test that needs other data calls answer again for the same path before the screen asks
 * for it, and later answers take effect, as the room-picker test relies on. The private helpers
 * list, row and dialogView find tab lists, laid-out rows and dialog views; tearDown closes the
 * server after every test.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import static com.galnolix.app.jqsoftapp.AppRun.click;
import static com.galnolix.app.jqsoftapp.AppRun.count;
import static com.galnolix.app.jqsoftapp.AppRun.find;
import static com.galnolix.app.jqsoftapp.AppRun.follow;
import static com.galnolix.app.jqsoftapp.AppRun.settle;
import static com.galnolix.app.jqsoftapp.AppRun.shown;
import static com.galnolix.app.jqsoftapp.AppRun.signOnPad;
import static com.galnolix.app.jqsoftapp.AppRun.tap;
import static com.galnolix.app.jqsoftapp.AppRun.text;
import static com.galnolix.app.jqsoftapp.AppRun.type;
import static com.galnolix.app.jqsoftapp.AppRun.waitFor;
import static com.galnolix.app.jqsoftapp.AppRun.waitForToast;
import static java.util.stream.Collectors.toSet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.AppRun;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.ui.property.fragment.IntentionCompanyFragment;
import com.galnolix.app.jqsoftapp.ui.property.fragment.IntentionPersonFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stubserver.StubServer;

/** Lease intentions: the list and its actions, register, edit, collect, sign, refund audits. */
@RunWith(RobolectricTestRunner.class)
public class LeaseIntentionTest {

    /**
     * One answer serves both tabs, because the stub answers by path and not by the type field, so
     * both tabs show the same three rows. Tests use the rows by index: row 0 (id 7, 待签字) is
     * unsigned and can be edited or deleted, row 1 (id 8, 待收款) is unpaid and can be collected or
     * voided, and row 2 (id 9, 已作废) is voided.
     */
    private static final String LIST = "{\"success\":true,\"data\":["
            + "{\"id\":7,\"name\":\"张三\",\"phone\":\"13900000001\",\"state\":\"待签字\",\"intentionMoney\":\"500\"},"
            + "{\"id\":8,\"name\":\"李四\",\"phone\":\"13900000002\",\"state\":\"待收款\",\"intentionMoney\":\"800\"},"
            + "{\"id\":9,\"name\":\"王五\",\"phone\":\"13900000003\",\"state\":\"已作废\",\"intentionMoney\":\"300\"}]}";

    /**
     * A new server for each test, so recorded requests and per-test answers never carry over
     * between tests.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server("stubs/server/data");
        // The session is opened before any activity is built, because the screens read it when
        // they first send requests.
        AppRun.session(server, "物业");
        // Default answers that every screen opened by these tests asks for; a test that needs
        // other data overrides a path before the screen requests it.
        server.answer("/api/LeaseApp/GetIntentionList", LIST);
        server.answer("/api/LeaseApp/GetLeaseProjectList", "{\"success\":true,\"data\":[{\"id\":3,\"name\":\"一号园区\"}]}");
        server.answer("/api/CustomerApp/GetWordBook", "{\"success\":true,\"data\":[{\"name\":\"现金\",\"value\":1},{\"name\":\"转账\",\"value\":2}]}");
        // The single form field with id 41 is built from this answer; the registration sends what
        // is typed into it as a_41, and the form finds it by its 请输入行业 hint.
        server.answer("/api/LeaseApp/GetIntentionDynamicUI", "{\"success\":true,\"data\":[{\"id\":41,\"name\":\"行业\",\"textType\":\"文本框\"}]}");
    }

    @After
    public void tearDown() throws Exception {
        // Closing here releases the server even when a test fails, so the next test can start its
        // own.
        server.close();
    }

    /** The staff menu's 意向客户 entry opens IntentionActivity; both tabs load their lists. */
    private IntentionActivity openIntentions() {
        // Waiting for company row 2 rather than only the adapters makes sure all three rows are
        // bound and laid out before a test touches any of them.
        IntentionActivity activity = Robolectric.buildActivity(IntentionActivity.class).setup().get();
        waitFor(() -> list(activity, IntentionPersonFragment.class).getAdapter() != null
                && list(activity, IntentionCompanyFragment.class).getAdapter() != null
                && row(list(activity, IntentionCompanyFragment.class), 2) != null);
        return activity;
    }

    @Test
    public void browseTheListsAndOpenTheDetails() {
        // The room list yxfj holds two comma-separated rooms, so the detail's room list must show
        // two items (asserted at the end).
        server.answer("/api/LeaseApp/GetIntentionDetail", "{\"success\":true,\"data\":{\"name\":\"王五\","
                + "\"phone\":\"13900000003\",\"intentionMoney\":\"300\",\"yxfj\":\"A101,A102\",\"isLock\":\"是\"}}");
        server.answer("/api/LeaseApp/GetIntentionCancelInfo", "{\"success\":true,\"data\":{\"zfMaster\":\"管理员\","
                + "\"zfReason\":\"客户放弃\",\"zfTime\":\"2024-05-02\"}}");
        IntentionActivity activity = openIntentions();
        // Both tabs request the same list path, one with type 1 and one with type 2; collecting
        // into a set makes the check independent of which tab loads first.
        assertEquals(new HashSet<>(Arrays.asList("1", "2")), server.requests().stream()
                .filter(r -> r.path.equals("/api/LeaseApp/GetIntentionList")).map(r -> r.field("type")).collect(toSet()));
        RecyclerView persons = list(activity, IntentionPersonFragment.class);
        assertEquals("张三", text(row(persons, 0), R.id.tv_name));

        // a voided intention offers details and agreement only; its details show who voided it and why
        row(persons, 2).findViewById(R.id.card_view).performClick();
        // The voided row's action menu must not offer 修改意向; only details and the agreement remain.
        assertNull(shown("修改意向"));
        tap("意向详情");
        IntentionDetailActivity detail = follow(activity, IntentionDetailActivity.class);
        waitFor(() -> "客户放弃".equals(text(detail, R.id.tv_zfReason)) && "王五".equals(text(detail, R.id.tv_name)));
        // Row 2 is the voided intention, so the detail request carries id 9.
        assertEquals("9", server.last("/api/LeaseApp/GetIntentionDetail").field("id"));
        assertEquals("是", text(detail, R.id.tv_isLock));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_zf).getVisibility());
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recycle_yxfj)).getAdapter().getItemCount());
    }

    @Test
    public void deleteAnUnsignedAndVoidAnUnpaidIntention() {
        IntentionActivity activity = openIntentions();
        RecyclerView persons = list(activity, IntentionPersonFragment.class);
        // Long-pressing the unsigned row 0 asks for confirmation and then deletes id 7.
        server.answer("/api/LeaseApp/DeleteIntention", "{\"success\":true,\"data\":\"删除成功\"}");
        row(persons, 0).findViewById(R.id.card_view).performLongClick();
        tap("确定");
        waitFor(() -> shown("删除成功") != null);
        assertEquals("7", server.last("/api/LeaseApp/DeleteIntention").field("id"));
        // The count is taken before 知道了 is tapped, because it is the acknowledgement that reloads
        // the list; a later count above this one proves the reload happened.
        long loads = count(server, "/api/LeaseApp/GetIntentionList");
        tap("知道了");
        waitFor(() -> count(server, "/api/LeaseApp/GetIntentionList") > loads);

        // voiding sends the typed reason; a refusal shows the screen's own message
        server.answer("/api/LeaseApp/CancelIntention", "{\"success\":false,\"data\":null}");
        // Long-pressing the unpaid row 1 opens the void dialog; its tip field is filled directly
        // and its positive button sends the reason.
        row(persons, 1).findViewById(R.id.card_view).performLongClick();
        ((TextView) dialogView(R.id.txt_dialog_tip)).setText("客户放弃");
        dialogView(R.id.btn_selectPositive).performClick();
        waitFor(() -> shown("该意向信息无法作废") != null);
        // The refusal carries null data, so the expected text is the screen's own message and not
        // anything from the server.
        StubServer.Received cancel = server.last("/api/LeaseApp/CancelIntention");
        assertEquals("8", cancel.field("id"));
        assertEquals("客户放弃", cancel.field("zfReason"));
        assertEquals("2", cancel.field("userId"));
    }

    /** 个人登记 in the screen's menu, then the customer picker; the empty form is refused first. */
    private RegisterIntentionPersonActivity pickPerson(IntentionActivity activity) {
        // layout_left opens the screen's menu, where 个人登记 leads to the person registration form.
        click(activity, R.id.layout_left);
        tap("个人登记");
        RegisterIntentionPersonActivity register = follow(activity, RegisterIntentionPersonActivity.class);
        // The form counts as ready only once the project spinner is filled and the field built
        // from GetIntentionDynamicUI is present.
        waitFor(() -> ((Spinner) register.findViewById(R.id.sp_proId)).getAdapter() != null
                && find(register.findViewById(R.id.layout_custome), "请输入行业") != null);
        // Applying before any customer is picked must be refused with a toast and must send
        // nothing.
        click(register, R.id.btn_apply);
        waitForToast("请选择登记客户");
        // The person list is answered only now, just before the picker is opened, and its single
        // customer (id 21) is the one registered later.
        server.answer("/api/LeaseApp/GetPersonList", "{\"success\":true,\"data\":[{\"id\":21,\"name\":\"赵六\"}]}");
        pick(register, SelectPersonActivity.class);
        assertEquals("赵六", text(register, R.id.tv_name));
        return register;
    }

    /** The customer picker: its first row, checked and confirmed, goes back to the register screen. */
    private static void pick(Activity register, Class<? extends Activity> picker) {
        // iv_add opens the picker given as its class; the same steps serve both the person and the
        // company picker.
        click(register, R.id.iv_add);
        Activity select = follow(register, picker);
        RecyclerView rows = select.findViewById(R.id.recycle_lease_per);
        waitFor(() -> rows.getAdapter() != null && row(rows, 0) != null);
        // Ticking the first row and confirming with tv_right sets the picker's result.
        row(rows, 0).findViewById(R.id.id_cb_select_parent).performClick();
        click(select, R.id.tv_right);
        // Robolectric does not route a finished activity's result to its caller, so the picker's
        // result code and intent are handed to the register screen here.
        shadowOf(register).receiveResult(new Intent(register, picker),
                shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    @Test
    public void registerAnIntentionForAPickedCustomer() {
        IntentionActivity activity = openIntentions();
        RegisterIntentionPersonActivity register = pickPerson(activity);
        // With a customer picked, the next missing input is the deposit, and the form must refuse
        // it.
        click(register, R.id.btn_apply);
        waitForToast("请填写订金");
        type(register, R.id.et_intentionMoney, "500");
        ((TextView) find(register.findViewById(R.id.layout_custome), "请输入行业")).setText("餐饮");
        click(register, R.id.btn_apply);
        waitFor(() -> shown("租赁意向登记成功") != null);
        StubServer.Received sent = server.last("/api/LeaseApp/RegisterIntention");
        // merchantsId is the picked customer's id 21, type 1 marks a person, and proId 3 is the
        // only project in the default list.
        assertEquals("21", sent.field("merchantsId"));
        assertEquals("1", sent.field("type"));
        assertEquals("3", sent.field("proId"));
        assertEquals("500", sent.field("intentionMoney"));
        // wordBook_ytlx is sent as 1, the value of the first word-book entry in the default
        // answer.
        assertEquals("1", sent.field("wordBook_ytlx"));
        assertEquals("餐饮", sent.field("a_41"));
        // No rooms were picked, so intentionRoomIds goes out as an empty string and not as a
        // missing field.
        assertEquals("", sent.field("intentionRoomIds"));
        tap("确定");
        assertTrue(register.isFinishing());
        // the registration's result reloads both tabs
        long loads = count(server, "/api/LeaseApp/GetIntentionList");
        shadowOf(activity).receiveResult(new Intent(activity, RegisterIntentionPersonActivity.class),
                shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        waitFor(() -> count(server, "/api/LeaseApp/GetIntentionList") == loads + 2);
    }

    /** Another project rebuilds the form's own fields once, and what is typed there is sent. */
    @Test
    public void anotherProjectShowsItsFieldsOnce() {
        // Two projects, so choosing spinner position 1 selects project id 4.
        server.answer("/api/LeaseApp/GetLeaseProjectList", "{\"success\":true,\"data\":[{\"id\":3,\"name\":\"一号园区\"},"
                + "{\"id\":4,\"name\":\"二号园区\"}]}");
        RegisterIntentionPersonActivity register = pickPerson(openIntentions());
        AppRun.choose(register.findViewById(R.id.sp_proId), 1);
        // Choosing the other project requests its fields again with projectId 4; settle then lets
        // the form finish rebuilding.
        waitFor(() -> "4".equals(server.last("/api/LeaseApp/GetIntentionDynamicUI").field("projectId")));
        settle();
        type(register, R.id.et_intentionMoney, "500");
        ((TextView) find(register.findViewById(R.id.layout_custome), "请输入行业")).setText("餐饮");
        // The texts of the fields area must be one label and one value; a field left over from
        // project 3 next to the rebuilt one would add a second pair.
        assertEquals("行业\n餐饮\n", AppRun.texts(register.findViewById(R.id.layout_custome)));
        click(register, R.id.btn_apply);
        waitFor(() -> shown("租赁意向登记成功") != null);
        assertEquals("4", server.last("/api/LeaseApp/RegisterIntention").field("proId"));
        assertEquals("餐饮", server.last("/api/LeaseApp/RegisterIntention").field("a_41"));
    }

    @Test
    public void lockedRoomsNeedValidLockDatesAndARefusalShowsTheServersMessage() {
        RegisterIntentionPersonActivity register = pickPerson(openIntentions());
        // The deposit is filled first so that the lock dates are the only inputs left for the form
        // to check.
        type(register, R.id.et_intentionMoney, "500");
        // the room picker (LeaseRoomListActivity) answers 103 with the chosen rooms
        click(register, R.id.iv_add_room);
        // The room picker is skipped: its answer is handed straight to the form with result code
        // 103 and comma-separated ids, old states and names, the three lists in the same order.
        Intent rooms = new Intent().putExtra("intentionRoomId", "11,12").putExtra("intentionRoomOldStates", "空置,空置")
                .putExtra("intentionRoom", "A101,A102");
        shadowOf(register).receiveResult(new Intent(register, LeaseRoomListActivity.class), 103, rooms);
        // The room field shows the room names, while the request carries the ids (11,12), as
        // asserted below.
        assertEquals("A101,A102", text(register, R.id.et_intentionRoomIds));
        // With rooms chosen, lock dates are required. They are checked in this order: start
        // present, start in the full date-and-time format, then end present. A date without a time
        // is refused.
        click(register, R.id.btn_apply);
        waitForToast("请选择锁定起始日期");
        type(register, R.id.et_lockStartTime, "2024-05-01");
        click(register, R.id.btn_apply);
        waitForToast("锁定起始日期格式不正确");
        type(register, R.id.et_lockStartTime, "2024-05-01 00:00:00");
        click(register, R.id.btn_apply);
        waitForToast("请选择锁定截止日期");
        type(register, R.id.et_lockEndTime, "2024-06-01 00:00:00");
        // None of the refused attempts reached the server.
        assertNull(server.last("/api/LeaseApp/RegisterIntention"));

        // A refusal carrying msg shows the server's message instead of a fixed one.
        server.answer("/api/LeaseApp/RegisterIntention", "{\"success\":false,\"msg\":\"房间已被锁定\"}");
        click(register, R.id.btn_apply);
        waitFor(() -> shown("房间已被锁定") != null);
        StubServer.Received sent = server.last("/api/LeaseApp/RegisterIntention");
        assertEquals("11,12", sent.field("intentionRoomIds"));
        assertEquals("2024-05-01 00:00:00", sent.field("lockStartTime"));
    }

    /** Rooms with the same number in two buildings are both returned by the room picker. */
    @Test
    public void theRoomPickerKeepsRoomsWithTheSameNumber() {
        // Two buildings; the picker loads the rooms of the first (id 5) on its own, and selecting
        // position 1 loads building 6.
        server.answer("/api/LeaseApp/GetLeasebuildList", "{\"success\":true,\"data\":[{\"id\":5,\"buildName\":\"A栋\"},"
                + "{\"id\":6,\"buildName\":\"B栋\"}]}");
        server.answer("/api/LeaseApp/GetLeaseRoomCurrentStateStr", "{\"success\":true,\"data\":\"1,1,\"}");
        // The rooms of both buildings share number 101 but have different ids (11 and 21), so only
        // the ids tell them apart.
        server.answer("/api/LeaseApp/GetLeaseRoomList", "{\"success\":true,\"data\":[{\"id\":11,\"roomNumber\":\"101\",\"leaseSize\":\"30\"}]}");
        LeaseRoomListActivity picker = Robolectric.buildActivity(LeaseRoomListActivity.class).setup().get();
        RecyclerView rooms = picker.findViewById(R.id.recycle_LeaseRoom);
        waitFor(() -> rooms.getChildCount() > 0 && rooms.getChildAt(0).findViewById(R.id.rb_name) != null);
        assertEquals("5", server.last("/api/LeaseApp/GetLeaseRoomList").field("buildId"));
        rooms.getChildAt(0).findViewById(R.id.rb_name).performClick();
        // The answer is replaced before building 6 is selected, so the next room-list request gets
        // room 21.
        server.answer("/api/LeaseApp/GetLeaseRoomList", "{\"success\":true,\"data\":[{\"id\":21,\"roomNumber\":\"101\",\"leaseSize\":\"40\"}]}");
        ((Spinner) picker.findViewById(R.id.sp_Leasebuild)).setSelection(1);
        waitFor(() -> "6".equals(server.last("/api/LeaseApp/GetLeaseRoomList").field("buildId")));
        settle();
        rooms.getChildAt(0).findViewById(R.id.rb_name).performClick();
        // Each tick asks for the current room states, so two requests mean both rooms were ticked;
        // settle lets the second answer be applied.
        waitFor(() -> count(server, "/api/LeaseApp/GetLeaseRoomCurrentStateStr") == 2);
        settle();
        click(picker, R.id.tv_right);
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        // Both ids must come back. The result is compared as a set because the ids are joined in
        // no fixed order.
        assertEquals(new HashSet<>(Arrays.asList("11", "21")),
                new HashSet<>(Arrays.asList(result.getStringExtra("intentionRoomId").split(","))));
        // The last state check was sent with exactly the id string the picker returns.
        assertEquals(result.getStringExtra("intentionRoomId"), server.last("/api/LeaseApp/GetLeaseRoomCurrentStateStr").field("roomIdStr"));
    }

    @Test
    public void registerACompanyIntention() {
        IntentionActivity activity = openIntentions();
        click(activity, R.id.layout_left);
        tap("企业登记");
        RegisterIntentionCompanyActivity register = follow(activity, RegisterIntentionCompanyActivity.class);
        // The company form is checked without dynamic fields; only the picked company and the
        // deposit are filled.
        server.answer("/api/LeaseApp/GetCompanyList", "{\"success\":true,\"data\":[{\"id\":22,\"companyName\":\"某某公司\"}]}");
        pick(register, SelectCompanyActivity.class);
        assertEquals("某某公司", text(register, R.id.tv_name));
        type(register, R.id.et_intentionMoney, "600");
        click(register, R.id.btn_apply);
        waitFor(() -> shown("意向登记成功") != null);
        assertEquals("22", server.last("/api/LeaseApp/RegisterIntention").field("merchantsId"));
        // type 2 marks a company registration, against 1 for a person.
        assertEquals("2", server.last("/api/LeaseApp/RegisterIntention").field("type"));
    }

    /** A customer ticked and then unticked is not picked: 确定 leaves the picker open. */
    @Test
    public void anUntickedCustomerIsNotPicked() {
        server.answer("/api/LeaseApp/GetPersonList", "{\"success\":true,\"data\":[{\"id\":21,\"name\":\"赵六\"}]}");
        SelectPersonActivity select = Robolectric.buildActivity(SelectPersonActivity.class).setup().get();
        RecyclerView rows = select.findViewById(R.id.recycle_lease_per);
        waitFor(() -> rows.getAdapter() != null && row(rows, 0) != null);
        // The row is looked up again before the second tap, because the first tap may rebind the
        // list and replace the row's view.
        tap(row(rows, 0).findViewById(R.id.id_cb_select_parent));
        waitFor(() -> row(rows, 0) != null);
        tap(row(rows, 0).findViewById(R.id.id_cb_select_parent));
        click(select, R.id.tv_right);
        // With the customer unticked nothing is picked, so confirming must leave the picker open
        // and set no result.
        assertFalse(select.isFinishing());
    }

    /** Scrolled to its end, the company picker asks for the next page of the staff user's customers. */
    @Test
    public void theCompanyPickerPagesTheUsersCustomers() {
        // Builds fifteen companies, ids 1 to 15, comma-joined without a leading comma, as one
        // page.
        StringBuilder page = new StringBuilder();
        for (int id = 1; id <= 15; id++) {
            page.append(id == 1 ? "" : ",").append("{\"id\":").append(id).append(",\"companyName\":\"公司").append(id).append("\"}");
        }
        server.answer("/api/LeaseApp/GetCompanyList", "{\"success\":true,\"data\":[" + page + "]}");
        SelectCompanyActivity select = Robolectric.buildActivity(SelectCompanyActivity.class).setup().get();
        RecyclerView rows = select.findViewById(R.id.recycle_lease_per);
        NestedScrollView scroll = select.findViewById(R.id.nestedSV);
        // Paging can only be triggered once the list's content is taller than the scroll view, so
        // the test waits for that after measurement.
        waitFor(() -> rows.getAdapter() != null && scroll.getChildAt(0).getMeasuredHeight() > scroll.getMeasuredHeight());
        long loads = count(server, "/api/LeaseApp/GetCompanyList");
        // Content height minus viewport height is the largest scroll offset, which puts the view
        // at its end.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        // The stub answers the same fifteen rows again, so a second page appended to the first
        // gives 30 items.
        waitFor(() -> count(server, "/api/LeaseApp/GetCompanyList") > loads && rows.getAdapter().getItemCount() == 30);
        StubServer.Received more = server.last("/api/LeaseApp/GetCompanyList");
        // start is 15, the number of rows already loaded, and userId 2 is sent with each page.
        assertEquals("15", more.field("start"));
        assertEquals("2", more.field("userId"));
    }

    @Test
    public void editAnUnsignedIntentionOfEitherTab() {
        // The stored intention has no own fields (empty dList); isLock 否 must be sent back as "0"
        // and proId comes from proId_yxqy.
        server.answer("/api/LeaseApp/GetIntentionDetail", "{\"success\":true,\"data\":{\"type\":\"1\",\"merchantsId\":\"21\","
                + "\"name\":\"张三\",\"proId_yxqy\":\"3\",\"yxqy\":\"一号园区\",\"intentionMoney\":\"500\",\"isLock\":\"否\","
                + "\"leaseBrand\":\"小店\",\"dList\":[]}}");
        IntentionActivity activity = openIntentions();
        // Each tab is edited with a different amount, so each UpdateIntention request can be told
        // apart from the other.
        edit(activity, IntentionPersonFragment.class, UpdateIntentionPersonActivity.class, "900");
        edit(activity, IntentionCompanyFragment.class, UpdateIntentionCompanyActivity.class, "950");
    }

    /** The form's own fields the user leaves as loaded are sent with their stored values, on either tab. */
    @Test
    public void anEditKeepsTheStoredValuesOfUntouchedOwnFields() {
        // Two stored own fields, a text box and a date picker; the date is stored without zero
        // padding and must be sent back unchanged.
        server.answer("/api/LeaseApp/GetIntentionDetail", "{\"success\":true,\"data\":{\"type\":\"1\",\"merchantsId\":\"21\","
                + "\"name\":\"张三\",\"intentionMoney\":\"500\",\"isLock\":\"否\",\"dList\":["
                + "{\"id\":41,\"name\":\"行业\",\"textType\":\"文本框\",\"value\":\"餐饮\"},"
                + "{\"id\":42,\"name\":\"签约日\",\"textType\":\"时间选择框\",\"value\":\"2024-5-6\"}]}}");
        IntentionActivity activity = openIntentions();
        saveUntouched(activity, IntentionPersonFragment.class, UpdateIntentionPersonActivity.class);
        saveUntouched(activity, IntentionCompanyFragment.class, UpdateIntentionCompanyActivity.class);
    }

    /** 修改意向 on the tab's first row, saved as loaded; its own fields go back with their stored values. */
    private void saveUntouched(IntentionActivity activity, Class<? extends Fragment> tab, Class<? extends Activity> screen) {
        // Row 0 of the given tab is the unsigned intention, whose menu offers 修改意向.
        row(list(activity, tab), 0).findViewById(R.id.card_view).performClick();
        tap("修改意向");
        Activity update = follow(activity, screen);
        // The deposit appearing in the form shows the stored intention has been loaded before
        // anything is saved.
        waitFor(() -> "500".equals(text(update, R.id.et_intentionMoney)));
        click(update, R.id.btn_apply);
        waitFor(() -> shown("意向修改成功") != null);
        StubServer.Received sent = server.last("/api/LeaseApp/UpdateIntention");
        assertEquals("餐饮", sent.field("a_41"));
        assertEquals("2024-5-6", sent.field("a_42"));
        // Confirming the success dialog leaves the activity list ready for the next tab's run.
        tap("确定");
    }

    /** 修改意向 on the tab's first (unsigned) row loads the intention; the changed amount goes back. */
    private void edit(IntentionActivity activity, Class<? extends Fragment> tab, Class<? extends Activity> screen, String money) {
        row(list(activity, tab), 0).findViewById(R.id.card_view).performClick();
        tap("修改意向");
        Activity update = follow(activity, screen);
        // The same wait as in saveUntouched: applying before the detail arrives would send an
        // empty form.
        waitFor(() -> "500".equals(text(update, R.id.et_intentionMoney)));
        assertEquals("张三", text(update, R.id.tv_name));
        type(update, R.id.et_intentionMoney, money);
        click(update, R.id.btn_apply);
        waitFor(() -> shown("意向修改成功") != null);
        StubServer.Received sent = server.last("/api/LeaseApp/UpdateIntention");
        // id 7 is row 0 on either tab, because both tabs share the same list answer.
        assertEquals("7", sent.field("id"));
        assertEquals("21", sent.field("merchantsId"));
        assertEquals("3", sent.field("proId"));
        assertEquals(money, sent.field("intentionMoney"));
        assertEquals("0", sent.field("isLock"));
        assertEquals("小店", sent.field("leaseBrand"));
        tap("确定");
        // Confirming the success finishes the update screen with result code 101.
        assertEquals(101, shadowOf(update).getResultCode());
    }

    @Test
    public void collectTheIntentionMoneyOfAnUnpaidIntention() {
        // The fee date comes from the server's time, and the screen shows only its date part.
        server.answer("/api/LoginApp/GetSystemTime", "{\"success\":true,\"data\":\"2024-05-01 10:00:00\"}");
        server.answer("/api/LeaseApp/PayIntentionMoney", "{\"success\":true,\"data\":\"收款成功\"}");
        IntentionActivity activity = openIntentions();
        // Company row 1 is the unpaid intention id 8, whose menu offers 订金收款.
        row(list(activity, IntentionCompanyFragment.class), 1).findViewById(R.id.card_view).performClick();
        tap("订金收款");
        PayIntentionMoneyActivity pay = follow(activity, PayIntentionMoneyActivity.class);
        RecyclerView types = pay.findViewById(R.id.recycle_payType);
        waitFor(() -> "2024-05-01".equals(text(pay, R.id.tv_feeDate)) && types.getAdapter() != null && row(types, 1) != null);
        // The amount due is the intention's 800, shown with a ￥ prefix and sent without it.
        assertEquals("￥800", text(pay, R.id.tv_paidFee));
        // Confirming before a payment type is ticked is refused with a toast.
        click(pay, R.id.btn_confirm);
        waitForToast("请选择付款方式");
        // Payment-type row 1 is the word-book entry with value 2, so payType is sent as 2.
        row(types, 1).findViewById(R.id.id_cb_select_parent).performClick();
        click(pay, R.id.btn_confirm);
        waitFor(() -> shown("收款成功") != null);
        StubServer.Received sent = server.last("/api/LeaseApp/PayIntentionMoney");
        assertEquals("8", sent.field("intentionId"));
        assertEquals("800", sent.field("paidFee"));
        assertEquals("2", sent.field("payType"));
        assertEquals("2024-05-01", sent.field("feeDate"));
        tap("确定");
        // Confirming the success finishes the payment screen with result code 103.
        assertEquals(103, shadowOf(pay).getResultCode());
    }

    @Test
    public void signTheAgreementAsTheOwner() {
        // The answers describe an agreement whose tenant side holds a signature file and whose
        // owner side is unsigned.
        server.answer("/api/LeaseApp/GetIntentionFileName", "{\"success\":true,\"data\":\"意向协议7.docx\"}");
        server.answer("/api/LeaseApp/GetIntentionIsJFQZ", "{\"success\":true,\"data\":\"未签\"}");
        server.answer("/api/LeaseApp/GetIntentionIsYFQZ", "{\"success\":true,\"data\":\"partB7.png\"}");
        server.answer("/api/LeaseApp/IntentionJFQZ", "{\"success\":true,\"data\":\"甲方签字成功\"}");
        IntentionActivity activity = openIntentions();
        row(list(activity, IntentionPersonFragment.class), 0).findViewById(R.id.card_view).performClick();
        tap("意向协议");
        IntentionFileActivity file = follow(activity, IntentionFileActivity.class);
        waitFor(() -> "乙方已签字".equals(text(file, R.id.btn_partB_sign)) && "意向协议7.docx".equals(text(file, R.id.tv_name)));
        settle(); // the owner's state ("未签") shows nothing, so wait for every answer
        // The tenant's button only reports that it is already signed; its dialog is dismissed with
        // 知道了.
        click(file, R.id.btn_partB_sign);
        assertNotNull(shown("乙方已签字"));
        tap("知道了");
        // Owner signing without a drawn signature is refused with a toast.
        click(file, R.id.btn_owner_sign);
        waitForToast("甲方未签字");

        // iv_owner opens the signing pad; once a signature is drawn the owner sign button uploads
        // it.
        click(file, R.id.iv_owner);
        signOnPad();
        click(file, R.id.btn_owner_sign);
        waitFor(() -> shown("甲方签字成功") != null);
        StubServer.Received sent = server.last("/api/LeaseApp/IntentionJFQZ");
        assertEquals("7", sent.field("id"));
        // The drawn signature goes up as exactly one file with intention id 7.
        assertEquals(1, sent.files.size());
        assertEquals("甲方已签字", text(file, R.id.btn_owner_sign));
    }

    @Test
    public void auditARefundAndOpenAnAuditedOne() {
        // Row 0 (待审) awaits audit, so its tap opens a menu; row 1 (有效) is already audited and
        // opens its details directly.
        server.answer("/api/LeaseApp/GetIntentionBackFeeList", "{\"success\":true,\"data\":["
                + "{\"id\":31,\"name\":\"张三\",\"state\":\"待审\",\"backType\":\"现金\",\"backMoney\":\"500\"},"
                + "{\"id\":32,\"name\":\"李四\",\"state\":\"有效\",\"backType\":\"转账\",\"backMoney\":\"800\"}]}");
        server.answer("/api/LeaseApp/IntentionBackFeeAudit", "{\"success\":true,\"data\":\"审核完成\"}");
        IntentionActivity activity = openIntentions();
        click(activity, R.id.layout_left);
        tap("订金退款");
        IntentionBackFeeActivity backFee = follow(activity, IntentionBackFeeActivity.class);
        RecyclerView refunds = backFee.findViewById(R.id.recycle_backfee);
        waitFor(() -> refunds.getAdapter() != null && row(refunds, 1) != null);

        row(refunds, 0).findViewById(R.id.card_view).performClick();
        tap("订金退款审核");
        // Ticking 不通过 in the audit dialog sends shState 0 together with the typed idea.
        dialogView(R.id.id_cb_select_no).performClick();
        ((TextView) dialogView(R.id.txt_idea)).setText("材料不全");
        dialogView(R.id.btn_selectPositive).performClick();
        waitFor(() -> shown("审核完成") != null);
        StubServer.Received sent = server.last("/api/LeaseApp/IntentionBackFeeAudit");
        assertEquals("31", sent.field("id"));
        assertEquals("0", sent.field("shState"));
        assertEquals("材料不全", sent.field("idea"));
        tap("知道了");

        // an audited refund opens its details straight away, with its audit records
        row(refunds, 1).findViewById(R.id.card_view).performClick();
        // The audited refund's details show its state and amount straight from the list row, then
        // request its audit records by id 32.
        IntentionBackFeeDetailsActivity details = follow(backFee, IntentionBackFeeDetailsActivity.class);
        assertEquals("有效", text(details, R.id.tv_state));
        assertEquals("800", text(details, R.id.tv_backMoney));
        waitFor(() -> server.last("/api/LeaseApp/GetIntentionBackFeeAuditRecord") != null);
        assertEquals("32", server.last("/api/LeaseApp/GetIntentionBackFeeAuditRecord").field("id"));
    }

    /** Pasting three characters onto eight in the refund search keeps nine and searches with them. */
    @Test
    public void aPasteOverTheLimitInTheRefundSearchKeepsNineCharacters() {
        server.answer("/api/LeaseApp/GetIntentionBackFeeList", "{\"success\":true,\"data\":[]}");
        IntentionBackFeeActivity backFee = Robolectric.buildActivity(IntentionBackFeeActivity.class).setup().get();
        EditText search = backFee.findViewById(R.id.et_search);
        // Eight characters with the cursor at their end, then three inserted there, gives eleven;
        // the limit of nine keeps the first nine.
        search.setText("12345678");
        search.setSelection(8);
        search.getText().insert(8, "abc");
        // The search request must carry the cut text and not the eleven characters that were
        // pasted.
        waitFor(() -> server.last("/api/LeaseApp/GetIntentionBackFeeList") != null
                && "12345678a".equals(server.last("/api/LeaseApp/GetIntentionBackFeeList").field("search")));
        assertEquals("12345678a", search.getText().toString());
        waitForToast("只能输入九个字");
    }

    private static RecyclerView list(IntentionActivity activity, Class<? extends Fragment> type) {
        // Both tab fragments use the recycler id recycle_intention_per, so the tab is chosen by
        // fragment class; a fragment without a view is skipped.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.recycle_intention_per);
            }
        }
        // Throwing an AssertionError makes a missing tab fail the test with its name.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View row(RecyclerView list, int position) {
        // findViewByPosition returns null for a position that is not laid out yet, so the waits in
        // the tests check row(...) != null before using a row.
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** A view of the newest showing dialog. */
    private static View dialogView(int id) {
        // The shown-dialog list can still hold dialogs that have been closed, so it is walked from
        // newest to oldest and only dialogs still showing are searched.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (view != null) {
                return view;
            }
        }
        // No showing dialog holds the view, so the test fails with the id it was looking for.
        throw new AssertionError("no dialog view " + id);
    }
}
