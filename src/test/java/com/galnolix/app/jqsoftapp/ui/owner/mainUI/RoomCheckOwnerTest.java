/*
 * Drives the owner's room-acceptance and handover screens under Robolectric against a StubServer.
 * Each test answers API paths with canned JSON, opens the electronic documents screen, and taps
 * through rows and dialogs. It then checks both the request fields the app sent and what the
 * screens show. setUp gives every test an owner session and one room (roomId 5, yzId 9). A test
 * can change an answer between two taps, and the second tap then sees the new answer, so answers
 * set right before a tap decide what that tap gets.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import static com.galnolix.app.jqsoftapp.AppRun.click;
import static com.galnolix.app.jqsoftapp.AppRun.dialogWith;
import static com.galnolix.app.jqsoftapp.AppRun.follow;
import static com.galnolix.app.jqsoftapp.AppRun.ok;
import static com.galnolix.app.jqsoftapp.AppRun.open;
import static com.galnolix.app.jqsoftapp.AppRun.quiet;
import static com.galnolix.app.jqsoftapp.AppRun.row;
import static com.galnolix.app.jqsoftapp.AppRun.sent;
import static com.galnolix.app.jqsoftapp.AppRun.tap;
import static com.galnolix.app.jqsoftapp.AppRun.text;
import static com.galnolix.app.jqsoftapp.AppRun.waitFor;
import static com.galnolix.app.jqsoftapp.AppRun.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.AppRun;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.RoomCheckResultDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Owner side: acceptance results and documents, the handover document, the customer menu. */
@RunWith(RobolectricTestRunner.class)
public class RoomCheckOwnerTest {

    /**
     * Recreated for every test in setUp and closed in tearDown, so answers and recorded requests
     * never carry from one test to the next.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server("stubs/server/data");
        AppRun.session(server, "业主");
        // The single room here feeds later requests: its roomId becomes the roomId the acceptance
        // checks send, and its yzId and takeRoomDate become the customerId and takeDate of the
        // item list request.
        server.answer("/api/CustomerApp/GetCustomerInfo", ok("{\"chList\":[{\"roomId\":5,\"yzId\":9,"
                + "\"takeRoomDate\":\"2024-05-01\",\"roomFullName\":\"一期1栋101\",\"yzName\":\"张三\"}]}"));
    }

    @After
    public void tearDown() throws Exception {
        // the stand-in can't shut down under a request that is still coming in
        quiet(server);
        // Runs only after quiet has returned, so closing does not cut off a request in flight.
        server.close();
    }

    /** Opens a document list from the electronic documents screen (验房文档 is row 1, 交房文档 row 2). */
    private static <T extends Activity> T fromArchives(int row, Class<T> type) {
        ArchivesManageActivity archives = open(ArchivesManageActivity.class);
        // The tap goes to the layout_archives view inside the row, and follow then picks up the
        // activity that this tap started.
        tap(row(archives, R.id.recycle_archives, row).findViewById(R.id.layout_archives));
        return follow(archives, type);
    }

    @Test
    public void ownerViewsTheAcceptanceResultsAndDocumentOfARoom() {
        // The JSON string "是" leads on to the item dialog; the "否" answer in the next test instead
        // shows the not-yet-accepted dialog.
        server.answer("/api/CustomerTakeRoomApp/GetIsEnterYs", ok("\"是\""));
        server.answer("/api/CustomerTakeRoomApp/GetYSXMList", ok("[{\"id\":31,\"ysxmId\":4,\"ysxmName\":\"墙面\","
                + "\"hasYs\":\"1\",\"ysResult\":2}]"));
        server.answer("/api/CustomerTakeRoomApp/GetYSXM", ok("[{\"id\":77,\"ysResult\":2,\"ysRemark\":\"开裂\","
                + "\"ysImgList\":[]}]"));
        RoomCheckInfoActivity rooms = fromArchives(1, RoomCheckInfoActivity.class);
        // The customerId of the room list is "1" and comes from the session, not from the room
        // data.
        assertEquals("1", sent(server, "/api/CustomerApp/GetCustomerInfo", "customerId"));
        View room = row(rooms, R.id.recycle_room_check, 0).findViewById(R.id.card_view);
        assertEquals("一期1栋101", ((TextView) room.findViewById(R.id.tv_room)).getText().toString());
        tap(room);
        tap(dialogWith("验收项目").findViewById(R.id.layout_meter));
        assertEquals("5", sent(server, "/api/CustomerTakeRoomApp/GetIsEnterYs", "roomId"));
        LookRoomCheckActivity items = follow(rooms, LookRoomCheckActivity.class);
        // The item list is requested after LookRoomCheckActivity opens and the request runs in the
        // background, so the test polls for it before reading its fields.
        waitFor(() -> server.last("/api/CustomerTakeRoomApp/GetYSXMList") != null);
        StubServer.Received list = server.last("/api/CustomerTakeRoomApp/GetYSXMList");
        // "9" is the room's yzId, so the item screen takes its customerId from the tapped room
        // rather than from the session.
        assertEquals("9", list.field("customerId"));
        assertEquals("2024-05-01", list.field("takeDate"));
        tap(row(items, R.id.recycle_look_check, 0).findViewById(R.id.layout_next));
        RoomCheckResultDetailActivity detail = follow(items, RoomCheckResultDetailActivity.class);
        assertEquals("31", sent(server, "/api/CustomerTakeRoomApp/GetYSXM", "id"));
        // ysResult 2 is shown as the "不符合标准" text; the wait covers the detail request finishing in
        // the background.
        waitFor(() -> "不符合标准".equals(text(detail, R.id.tv_result)));
        assertEquals("开裂", text(detail, R.id.tv_remark));

        // The document name the server returns is appended to /Upload/CheckRoomFile/, and the app
        // fetches that path from the same server, which is all this part checks.
        server.answer("/api/CustomerTakeRoomApp/GetYSDocName", ok("\"ys5.docx\""));
        tap(room);
        tap(dialogWith("验收文档").findViewById(R.id.layout_word));
        waitFor(() -> server.last("/Upload/CheckRoomFile/ys5.docx") != null);
    }

    @Test
    public void aRoomNotYetAcceptedOrWithoutDocumentSaysSo() {
        server.answer("/api/CustomerTakeRoomApp/GetIsEnterYs", ok("\"否\""));
        RoomCheckInfoActivity rooms = fromArchives(1, RoomCheckInfoActivity.class);
        View room = row(rooms, R.id.recycle_room_check, 0).findViewById(R.id.card_view);
        tap(room);
        dialogWith("该房间还未被验收");
        server.answer("/api/CustomerTakeRoomApp/GetIsEnterYs", ok("\"是\""));
        // An empty document name is treated as no document, so the app shows the cannot-open
        // dialog instead of fetching a file.
        server.answer("/api/CustomerTakeRoomApp/GetYSDocName", ok("\"\""));
        tap(room);
        tap(dialogWith("验收文档").findViewById(R.id.layout_word));
        dialogWith("验收文档暂时无法打开!");
    }

    @Test
    public void ownerOpensTheHandoverDocumentOfARoom() {
        // Starts with an empty handover document name to reach the failure dialog, then answers a
        // real name for the second tap.
        server.answer("/api/CustomerTakeRoomApp/GetJJDocName", ok("\"\""));
        RoomHandInfoActivity rooms = fromArchives(2, RoomHandInfoActivity.class);
        assertEquals("交接文档", text(rooms, R.id.tv_center));
        View room = row(rooms, R.id.recycle_room_check, 0).findViewById(R.id.card_view);
        tap(room);
        dialogWith("房间交接单无法打开!");
        server.answer("/api/CustomerTakeRoomApp/GetJJDocName", ok("\"jj5.docx\""));
        tap(room);
        assertEquals("5", server.last("/api/CustomerTakeRoomApp/GetJJDocName").field("roomId"));
        waitFor(() -> server.last("/Upload/CheckRoomFile/jj5.docx") != null);
    }

    @Test
    public void aFailedRoomListShowsNoData() {
        // Sent raw without ok(), so the body carries success false and null data and the room list
        // gets nothing to show.
        server.answer("/api/CustomerApp/GetCustomerInfo", "{\"success\":false,\"msg\":\"\",\"data\":null}");
        RoomHandInfoActivity rooms = fromArchives(2, RoomHandInfoActivity.class);
        waitForToast("暂无数据");
        // With no data the adapter is never set, so the RecyclerView keeps a null adapter instead
        // of an empty one.
        assertEquals(null, ((RecyclerView) rooms.findViewById(R.id.recycle_room_check)).getAdapter());
    }

    @Test
    public void theCustomerMenuOpensRoomsAcceptanceAndHandover() {
        RoomFunctionActivity menu = Robolectric.buildActivity(RoomFunctionActivity.class).setup().get();
        assertEquals("客户", text(menu, R.id.tv_center));
        click(menu, R.id.layout_room_info);
        // getNextStartedActivity removes the intent it returns, so each click is checked against
        // only the activity it started.
        assertEquals(RoomInfoActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        click(menu, R.id.layout_check_info);
        assertEquals(RoomCheckInfoActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        click(menu, R.id.layout_hand_info);
        assertEquals(RoomHandInfoActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
