/*
 * Robolectric tests drive the owner's door-opening and intercom screens against two fakes: the
 * StubServer from AppRun, which answers HTTP paths with canned JSON, and DoorPeer, a loopback TCP
 * socket that plays the intercom's door server by logging each command and replying to the ones it
 * knows. setUp builds both fresh for every test with an owner session and three default answers,
 * and tearDown closes them. Helpers launch the all-services screen with the peer's port, follow
 * the intents the screens start, find RecyclerView rows and dialogs by text, and read back the
 * room sent to the door endpoints. Each test clicks through one flow and checks UI text, toasts,
 * stored preferences, server requests and peer commands.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import static com.galnolix.app.jqsoftapp.AppRun.click;
import static com.galnolix.app.jqsoftapp.AppRun.follow;
import static com.galnolix.app.jqsoftapp.AppRun.sent;
import static com.galnolix.app.jqsoftapp.AppRun.started;
import static com.galnolix.app.jqsoftapp.AppRun.tap;
import static com.galnolix.app.jqsoftapp.AppRun.text;
import static com.galnolix.app.jqsoftapp.AppRun.texts;
import static com.galnolix.app.jqsoftapp.AppRun.type;
import static com.galnolix.app.jqsoftapp.AppRun.waitFor;
import static com.galnolix.app.jqsoftapp.AppRun.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnolix.app.jqsoftapp.AppRun;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.Entity.CallOutEntity;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.activity.CallInQueryActivity;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.activity.PhoneShowActivity;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.activity.ShareOpenDoorPassWordActivity;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.activity.UserLobbyQueryActivity;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.activity.UserRoomQueryActivity;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.activity.VisitAuthorActivity;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.welbefen.call.service.KeepAliveService;
import com.welbefen.call.utlis.CommonUtils;
import com.welbefen.called.MonitorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/** Door opening and intercom: the all-services page, phone, QR and visitor door codes, cloud and AoMa intercom. */
@RunWith(RobolectricTestRunner.class)
public class OpenDoorTest {

    /**
     * The customer info built by rooms() carries this mobile, and the tests expect it back as the
     * user_phone field of requests and in the "AndroidLogon <mobile>" command to the peer.
     */
    private static final String PHONE = "13800000000";
    /**
     * The asserts show how a room becomes the code the door server gets: roomName "1-2-301" with
     * proNumber P01 comes back from doorCodeSent as "01020301/P01", each part padded to two digits
     * except the last.
     */
    private static final String ROOM_1 = "{\"roomId\":5,\"roomName\":\"1-2-301\",\"roomFullName\":\"1栋2单元301\",\"proNumber\":\"P01\"}";
    /**
     * The second room is only offered when a test re-answers customer info with rooms(ROOM_1,
     * ROOM_2); its code comes back as "12101501/P02", and the cloud test expects "P0212101501",
     * which is proNumber followed by that code.
     */
    private static final String ROOM_2 = "{\"roomId\":6,\"roomName\":\"12-10-1501\",\"roomFullName\":\"12栋10单元1501\",\"proNumber\":\"P02\"}";
    /**
     * The phone QR, single-room QR and visitor flows all request this path; setUp answers it with
     * door code 8866, which the visitor result shows as "*#8866".
     */
    private static final String DOOR_CODE = "/smarthome/opendoor/generateDoorCode";
    /**
     * One unit door L1 of lobby_type 1, which carries pass fields, and one fence door F1 of
     * lobby_type 2, which carries none; the key package and visit authorisation tests both list
     * these.
     */
    private static final String LOBBIES = "{\"code\":\"0\",\"rows\":[{\"lobby_id\":\"L1\",\"lobby_name\":\"1单元门口机\",\"lobby_type\":\"1\","
            + "\"pass_A1\":7,\"pass_A2\":8,\"pass_A3\":9,\"pass_Adr1\":12,\"pass_Adr2\":34},"
            + "{\"lobby_id\":\"F1\",\"lobby_name\":\"南门围墙机\",\"lobby_type\":\"2\"}]}";

    /**
     * Each of these three fields is rebuilt in setUp, so no test sees another test's requests,
     * peer commands or connections.
     */
    private StubServer server;
    private DoorPeer peer;
    /**
     * The tests seed and inspect keys such as lobby_id1, lobby_id2 and AoMaIsLogin through this,
     * on the same application the screens run in.
     */
    private SPUtil sp;

    /**
     * The server comes first because the session is opened on it, and the peer is opened before
     * any screen so its port can go into the intents; a test that answers one of these paths again
     * replaces the default before it opens a screen.
     */
    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        AppRun.session(server, "业主");
        peer = new DoorPeer();
        sp = new SPUtil(RuntimeEnvironment.getApplication());
        // Code "0" marks the user query as found, and its community name later reaches the visit
        // screen as actFlag; the test that answers code "1" instead gets no community.
        server.answer("/api/User/UserQuery", "{\"code\":\"0\",\"community_name\":\"幸福小区\"}");
        // By default the owner has only ROOM_1, which is why the single-room QR flow skips the
        // room chooser.
        server.answer("/api/CustomerApp/GetCustomerInfo", rooms(ROOM_1));
        server.answer(DOOR_CODE, "{\"code\":0,\"data\":{\"door_code\":\"8866\",\"star_date\":\"2024-05-01 08:00:00\",\"end_date\":\"2024-05-01 20:00:00\"}}");
    }

    /**
     * Closing the peer makes its accept loop end by an IOException, so no thread keeps listening
     * into the next test.
     */
    @After
    public void tearDown() throws Exception {
        peer.close();
        server.close();
    }

    /**
     * Builds the customer-info answer; for example rooms(ROOM_1, ROOM_2) puts both room objects in
     * chList, joined by a comma in that order, so row 1 of a room list is ROOM_2.
     */
    private static String rooms(String... rooms) {
        return "{\"success\":true,\"data\":{\"custormerName\":\"张三\",\"mobile\":\"" + PHONE + "\",\"chList\":["
                + String.join(",", rooms) + "]}}";
    }

    /** The all-services page as the owner home opens it, with the door address that ConfigQuery gave. */
    private OtherActivity allServices() {
        // The extras copy what the owner home passes: actFlag "1", the loopback address and the
        // peer's port as a string, so the screen's logon and door commands reach DoorPeer.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherActivity.class)
                .putExtra("actFlag", "1").putExtra("intentIp", "127.0.0.1").putExtra("intentPort", peer.port());
        // setup() takes the activity through create, start and resume, so its requests and its
        // logon begin at once.
        return Robolectric.buildActivity(OtherActivity.class, intent).setup().get();
    }

    /** Taps an entry of the all-services page and brings up the screen it opens. */
    private <T extends Activity> T fromAllServices(int entry, Class<T> type) {
        // Every call builds a new all-services screen with its own logon, and follow brings up the
        // activity that the tap started.
        OtherActivity all = allServices();
        click(all, entry);
        return follow(all, type);
    }

    /**
     * Takes the RecyclerView itself or any view holding one; asking for position 1 waits until the
     * adapter has at least two items and that row is laid out.
     */
    private static View row(View list, int position) {
        RecyclerView view = list instanceof RecyclerView ? (RecyclerView) list : find(list, RecyclerView.class);
        waitFor(() -> view.getAdapter() != null && view.getAdapter().getItemCount() > position
                && view.findViewHolderForAdapterPosition(position) != null);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Searches depth-first in child order and returns the first match, the view itself included,
     * or null when there is none; a view that is not a ViewGroup ends the loop at once.
     */
    private static <V> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits for a showing dialog with this text. */
    private static Dialog dialogWith(String text) {
        // The one-element array lets the lambda hand the match out of waitFor.
        Dialog[] found = new Dialog[1];
        // Keeps the last showing dialog in the shown list whose decor view holds the text, so when
        // several match, the one shown most recently wins.
        waitFor(() -> (found[0] = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing)
                .filter(d -> texts(d.getWindow().getDecorView()).contains(text)).reduce((a, b) -> b).orElse(null)) != null);
        return found[0];
    }

    /** The text handed to the system's share sheet. */
    private static String shared(Activity from) {
        // The screen must have started a chooser; the shared text sits in the intent wrapped
        // inside it.
        Intent chooser = started(from);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** The room and community of the last request to the door server (a JSON body). */
    private String doorCodeSent(String path) {
        // Waits for a request on that path first, because the screens send it after they open.
        waitFor(() -> server.last(path) != null);
        Object data = JSON.parseObject(server.last(path).body).get("data");
        // The request's data may be one object or an array, and only the array's first room is
        // read.
        JSONObject room = data instanceof JSONObject ? (JSONObject) data : ((JSONArray) data).getJSONObject(0);
        return room.getString("room_code") + "/" + room.getString("community_code");
    }

    /**
     * Ticks a room row's checkbox; the room screens refuse to go on until a row is ticked.
     */
    private static void check(View row) {
        tap(row.findViewById(R.id.id_cb_select_parent));
    }

    @Test
    public void allServicesLogsOnToTheDoorAndOpensTheDefaultUnitDoor() {
        // Storing lobby_id1 first makes the unit button open L1 without asking the owner to choose
        // a default key.
        sp.put("lobby_id1", "{\"lobby_id\":\"L1\",\"lobby_name\":\"1单元门口机\",\"lobby_type\":\"1\"}");
        OtherActivity all = allServices();
        assertEquals("全部服务", text(all.findViewById(R.id.tv_center)));
        // The intercom entries stay hidden until a successful logon has been stored, and this is
        // the first logon of the test.
        assertEquals(View.GONE, all.findViewById(R.id.layoutAoMa).getVisibility());
        waitForToast("门禁连接成功");
        assertTrue(peer.received.contains("AndroidLogon " + PHONE));
        assertTrue(sp.getBoolean("AoMaIsLogin", false));
        assertEquals(PHONE, sent(server, "/api/User/UserQuery", "user_phone"));

        click(all, R.id.layout_Unit);
        // The peer's default reply "AndroidOpenDoor0" is what the screen shows as a successful
        // opening.
        waitFor(() -> peer.received.contains("AndroidOpenDoor L1"));
        dialogWith("开门成功");
        // the remembered logon shows the intercom entries from then on
        assertEquals(View.VISIBLE, allServices().findViewById(R.id.layoutAoMa).getVisibility());
    }

    @Test
    public void withoutADefaultKeyOrAnIntercomAccountTheEntriesSayWhatIsMissing() {
        // The stored logon flag starts out true and the peer answers "AndroidLogon1", so the wait
        // below passes only once the screen clears the flag after that reply.
        sp.put("AoMaIsLogin", true);
        peer.answers.put("AndroidLogon", "AndroidLogon1");
        // User query code "1" leaves the screen without a community, so the visit entry shows the
        // no-customer tip instead of starting a screen.
        server.answer("/api/User/UserQuery", "{\"code\":\"1\"}");
        OtherActivity all = allServices();
        waitFor(() -> !sp.getBoolean("AoMaIsLogin", true));
        // The test waits for this listener, because a click before the listener is attached does
        // nothing.
        waitFor(() -> all.findViewById(R.id.layout_one).hasOnClickListeners());
        click(all, R.id.layout_one);
        dialogWith(all.getString(R.string.no_custome_Tips));
        assertNull(started(all));

        // No lobby_id2 is stored, so the fence button asks to set a default key; accepting opens
        // the key package with the peer's port passed on, and no door command is sent.
        click(all, R.id.layout_fence);
        tap(dialogWith("您还未设置默认围墙机钥匙，是否现在进行设置？").findViewById(R.id.submit));
        Intent keys = started(all);
        assertEquals(UserLobbyQueryActivity.class.getName(), keys.getComponent().getClassName());
        assertEquals(peer.port(), keys.getStringExtra("intentPort"));
        assertFalse(peer.received.stream().anyMatch(m -> m.startsWith("AndroidOpenDoor")));
    }

    @Test
    public void phoneQrCodeOpensTheChosenRoomsDoorForTwoMinutes() {
        // Two rooms make a choice necessary; a click before any row is ticked toasts and starts
        // nothing.
        server.answer("/api/CustomerApp/GetCustomerInfo", rooms(ROOM_1, ROOM_2));
        OpenDoorToPhoneActivity phone = fromAllServices(R.id.layoutOpenPhone, OpenDoorToPhoneActivity.class);
        View second = row(phone.findViewById(R.id.recycel_room), 1);
        assertEquals("业主姓名 : 张三   电话 : " + PHONE, text(phone.findViewById(R.id.tv_name)));
        click(phone, R.id.layout_qrCode);
        assertEquals("请选择房间", ShadowToast.getTextOfLatestToast());
        assertNull(started(phone));

        check(second);
        click(phone, R.id.layout_qrCode);
        OpenORCodeDoorActivity qr = follow(phone, OpenORCodeDoorActivity.class);
        assertEquals("二维码开门(12栋10单元1501)", text(qr.findViewById(R.id.tv_center)));
        assertEquals("12101501/P02", doorCodeSent(DOOR_CODE));
        waitFor(() -> "有效".equals(text(qr.findViewById(R.id.tv_state))));
        assertNotNull(((ImageView) qr.findViewById(R.id.iv_QR)).getDrawable());
        // Advances the main looper's clock by two minutes and runs the delayed tasks due by then,
        // so the code's countdown ends without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals("失效", text(qr.findViewById(R.id.tv_state)));
        assertEquals("时间已到", text(qr.findViewById(R.id.tv_time)));
    }

    /** Makes this a phone with Bluetooth LE and an accelerometer; the action returned shakes it. */
    private static Runnable bluetoothPhone() {
        // Without the Bluetooth LE feature the Bluetooth screen toasts and finishes in create, as
        // the test below shows, so this must run before any screen is built.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // The returned action sends one reading of 30 on the x axis and 0 on y and z, a jolt
        // strong enough for the screen to take as a shake.
        return () -> shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{30f, 0f, 0f}).build());
    }

    @Test
    public void phoneBluetoothFetchesTheRoomsCodeAndTriesItOnAShake() {
        Runnable shake = bluetoothPhone();
        // Result 0 with one bluetooth_code in data is the answer the screen takes as a usable
        // unlock code.
        server.answer("/smarthome/bluetooth/generateBluetoothCode", "{\"result\":0,\"data\":[{\"bluetooth_code\":\"BT01\"}]}");
        OpenDoorToPhoneActivity phone = fromAllServices(R.id.layoutOpenPhone, OpenDoorToPhoneActivity.class);
        row(phone.findViewById(R.id.recycel_room), 0);
        click(phone, R.id.layout_blueth);
        OpenDoorActivity door = follow(phone, OpenDoorActivity.class);
        assertEquals("蓝牙开门(1栋2单元301)", text(door.findViewById(R.id.tv_center)));
        assertEquals("01020301/P01", doorCodeSent("/smarthome/bluetooth/generateBluetoothCode"));
        // Waits half a second of wall time, since the code's arrival leaves no sign the test can
        // watch.
        long asked = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() - asked > 500); // the code's answer comes in
        shake.run();
        // no door's Bluetooth is in reach here
        dialogWith("未找到指定门禁蓝牙");
        assertTrue(AppRun.dialogText().contains("开门提示"));
    }

    /** A shake before any unlock code has come is answered, and the progress dialog closes. */
    @Test
    public void aShakeWithoutAnUnlockCodeSaysSo() {
        Runnable shake = bluetoothPhone();
        // Result 1 gives the screen no unlock code, so the shake can only report that.
        server.answer("/smarthome/bluetooth/generateBluetoothCode", "{\"result\":1}");
        // The screen is built straight from an intent that carries the room name as actFlag,
        // skipping the phone screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenDoorActivity.class).putExtra("actFlag", "1栋2单元301");
        Robolectric.buildActivity(OpenDoorActivity.class, intent).setup();
        shake.run();
        dialogWith("无开锁码,未扫描到门禁蓝牙");
    }

    @Test
    public void aPhoneWithoutBluetoothLeLeavesTheBluetoothScreen() {
        // bluetoothPhone is not called, so the feature is missing, and create() alone is enough to
        // get the toast and the finish.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenDoorActivity.class).putExtra("actFlag", "1栋2单元301");
        OpenDoorActivity door = Robolectric.buildActivity(OpenDoorActivity.class, intent).create().get();
        assertEquals("蓝牙版本过低", ShadowToast.getTextOfLatestToast());
        assertTrue(door.isFinishing());
    }

    @Test
    public void singleRoomQrCodeIsMadeForTheOwnersOnlyRoom() {
        // With the default single room no chooser appears, and customerId "1" is what the request
        // carries.
        SingleOpenORCodeDoorActivity qr = fromAllServices(R.id.layoutQRCode, SingleOpenORCodeDoorActivity.class);
        assertEquals("1", sent(server, "/api/CustomerApp/GetCustomerInfo", "customerId"));
        assertEquals("01020301/P01", doorCodeSent(DOOR_CODE));
        assertEquals("二维码开门(1栋2单元301)", text(qr.findViewById(R.id.tv_center)));
        waitFor(() -> "有效".equals(text(qr.findViewById(R.id.tv_state))));
        assertNotNull(((ImageView) qr.findViewById(R.id.iv_QR)).getDrawable());
    }

    @Test
    public void withSeveralRoomsTheQrCodeWaitsForAChosenRoom() {
        // With two rooms a chooser dialog lists them, and confirming with nothing ticked shows a
        // message and sends no door-code request.
        server.answer("/api/CustomerApp/GetCustomerInfo", rooms(ROOM_1, ROOM_2));
        fromAllServices(R.id.layoutQRCode, SingleOpenORCodeDoorActivity.class);
        Dialog choose = dialogWith("12栋10单元1501");
        tap(choose.findViewById(R.id.btn_ok));
        dialogWith("未选中需要开门的房间，请重新选择");
        assertNull(server.last(DOOR_CODE));

        // The retry builds a fresh all-services screen; ticking row 1 of the dialog's own list and
        // confirming closes the dialog and asks for room 2's code.
        SingleOpenORCodeDoorActivity qr = fromAllServices(R.id.layoutQRCode, SingleOpenORCodeDoorActivity.class);
        choose = dialogWith("12栋10单元1501");
        check(row(choose.findViewById(R.id.recycle_room), 1));
        tap(choose.findViewById(R.id.btn_ok));
        assertFalse(choose.isShowing());
        assertEquals("二维码开门(12栋10单元1501)", text(qr.findViewById(R.id.tv_center)));
        assertEquals("12101501/P02", doorCodeSent(DOOR_CODE));
    }

    @Test
    public void visitorGetsAPassCodeToShareOrAQrCode() {
        OpenDoorToVisitorActivity visitor = fromAllServices(R.id.layoutVisitors, OpenDoorToVisitorActivity.class);
        // Waits until the room list has loaded, because the entries below act on that loaded room.
        row(visitor.findViewById(R.id.recycleRoom), 0);
        click(visitor, R.id.layout_pwd);
        OpenDoorToPwdActivity pass = follow(visitor, OpenDoorToPwdActivity.class);
        assertEquals("访客通行码(1栋2单元301)", text(pass.findViewById(R.id.tv_center)));
        // An empty name is refused with a toast before any request is made.
        click(pass, R.id.btn_submit);
        assertEquals("请输入客户姓名", ShadowToast.getTextOfLatestToast());
        assertNull(server.last(DOOR_CODE));

        type(pass, R.id.et_name, "李四");
        type(pass, R.id.et_carNum, "甘A12345");
        click(pass, R.id.btn_submit);
        assertEquals("01020301/P01", doorCodeSent(DOOR_CODE));
        OpenDoorToPwdResultActivity result = follow(pass, OpenDoorToPwdResultActivity.class);
        // The result shows the server's door_code with "*#" put in front, and that same text goes
        // into the shared pass.
        assertEquals("*#8866", text(result.findViewById(R.id.tv_doorCode)));
        assertEquals("甘A12345", text(result.findViewById(R.id.tv_carNum)));
        assertEquals("2024-05-01 20:00:00", text(result.findViewById(R.id.tv_endDate)));
        click(result, R.id.btn_send);
        String text = shared(result);
        assertTrue(text, text.startsWith("【李四访客通行证】"));
        assertTrue(text, text.contains("访客密码: *#8866\n 发证时间：2024-05-01 08:00:00"));

        // The visitor screen is still open behind the pass result, so its QR entry can be used
        // next.
        click(visitor, R.id.layout_qrCode);
        OpenDoorToQrCodeActivity qr = follow(visitor, OpenDoorToQrCodeActivity.class);
        type(qr, R.id.et_name, "王五");
        click(qr, R.id.btn_submit);
        OpenDoorToQrCodeResultActivity code = follow(qr, OpenDoorToQrCodeResultActivity.class);
        assertEquals("访客姓名:王五", text(code.findViewById(R.id.tv_name)));
        assertEquals("有效期至:2024-05-01 20:00:00", text(code.findViewById(R.id.tv_time)));
        assertNotNull(((ImageView) code.findViewById(R.id.iv_QR)).getDrawable());
    }

    @Test
    public void cloudIntercomStartsTheDoorBellServiceForTheChosenRoom() {
        server.answer("/api/CustomerApp/GetCustomerInfo", rooms(ROOM_1, ROOM_2));
        CloudOpenDoorActivity cloud = fromAllServices(R.id.layoutCloud, CloudOpenDoorActivity.class);
        View second = row(cloud.findViewById(R.id.recycel_room), 1);
        click(cloud, R.id.layout_cloud);
        assertEquals("请选择房间", ShadowToast.getTextOfLatestToast());
        // peekNextStartedService only looks, so the started-service queue is not consumed before
        // the second click.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());

        check(second);
        click(cloud, R.id.layout_cloud);
        // The house number is stored as proNumber followed by room 2's code before the service
        // starts.
        assertEquals("P0212101501", CommonUtils.getHouseNo(cloud));
        // getNextStartedService takes the start intent off the queue, so the asserts below read
        // the intent that came from this click.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(KeepAliveService.class.getName(), start.getComponent().getClassName());
        assertEquals(KeepAliveService.ACTION_START_REQUEST_SERVER, start.getAction());
    }

    @Test
    public void keyPackageOpensADoorAndSetsTheDefaultFenceKey() {
        server.answer("/api/User/UserLobbyQuery1", LOBBIES);
        OtherActivity all = allServices();
        // The key package screen requests the lobby list with the owner's mobile.
        click(all, R.id.layout_two);
        UserLobbyQueryActivity keys = follow(all, UserLobbyQueryActivity.class);
        assertEquals("钥匙包", text(keys.findViewById(R.id.tv_center)));
        assertEquals(PHONE, sent(server, "/api/User/UserLobbyQuery1", "user_phone"));
        View unit = row(keys.findViewById(R.id.recycleLobbyunit), 0);
        assertEquals("1单元门口机", text(unit.findViewById(R.id.tv_lobby_name)));
        // The open is tapped only after the mobile's logon has reached the peer twice, once from
        // each screen, so it comes after the second logon.
        waitFor(() -> peer.received.stream().filter(("AndroidLogon " + PHONE)::equals).count() == 2);
        tap(unit.findViewById(R.id.ivOpenDoor));
        waitFor(() -> peer.received.contains("AndroidOpenDoor L1"));
        dialogWith("开门成功");

        View fence = row(keys.findViewById(R.id.recycleLobbyFence), 0);
        tap(fence.findViewById(R.id.iv_state));
        // Accepting stores the fence lobby as JSON under lobby_id2 and reloads the key list, which
        // the second UserLobbyQuery1 request shows.
        tap(dialogWith("是否将南门围墙机设置为默认围墙机？").findViewById(R.id.submit));
        assertTrue(sp.getString("lobby_id2", "").contains("\"F1\""));
        waitFor(() -> server.requests().stream().filter(r -> r.path.equals("/api/User/UserLobbyQuery1")).count() == 2);
        // the all-services fence button now opens that door
        click(all, R.id.layout_fence);
        waitFor(() -> peer.received.contains("AndroidOpenDoor F1"));
    }

    @Test
    public void visitAuthorisationMakesAPasswordToCopyAndShare() {
        server.answer("/api/User/LobbyPassQuery", LOBBIES);
        OtherActivity all = allServices();
        // The visit entry works only once the user query has given the community, which then
        // arrives as the next screen's actFlag.
        waitFor(() -> all.findViewById(R.id.layout_one).hasOnClickListeners());
        click(all, R.id.layout_one);
        VisitAuthorActivity visits = follow(all, VisitAuthorActivity.class);
        assertEquals("幸福小区", visits.getIntent().getStringExtra("actFlag"));
        assertEquals(PHONE, sent(server, "/api/User/LobbyPassQuery", "user_phone"));
        assertEquals("南门围墙机", text(row(visits.findViewById(R.id.recycleLobbyFence), 0).findViewById(R.id.tv_lobby_name)));
        // Tapping the unit row's card opens the password screen for that lobby.
        tap(row(visits.findViewById(R.id.recycleLobbyunit), 0).findViewById(R.id.card_view));
        ShareOpenDoorPassWordActivity share = follow(visits, ShareOpenDoorPassWordActivity.class);
        assertEquals("1单元门口机", text(share.findViewById(R.id.tv_center)));
        String password = text(share.findViewById(R.id.tv_openDoorPass));
        // eight digits that mix the time into the lobby's address digits 1, 2, 3 and 4
        assertTrue(password, password.matches("\\d{8}"));
        // Only the presence of each digit is checked, not its place or count.
        for (char digit : "1234".toCharArray()) {
            assertTrue(password, password.indexOf(digit) >= 0);
        }
        assertNotNull(((ImageView) share.findViewById(R.id.iv_QR)).getDrawable());

        click(share, R.id.btn_copy);
        assertEquals("密码已经复制成功！", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(password, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(share, R.id.btn_send);
        // The send button first offers a choice of sharing ways, and the pass option hands a fixed
        // message to the system chooser.
        tap(dialogWith("选择分享方式").findViewById(R.id.tv_sharePass));
        assertEquals("您要拜访的【幸福小区】,【1单元门口机】，临时开门密码: " + password + "\n(此通行证在2小时内有效)", shared(share));
    }

    @Test
    public void callInRecordsListTheVisitsAndShowTheSnapshot() {
        // Empty picture fields are enough here, as the test only checks that a picture dialog
        // opens and closes.
        server.answer("/api/AppLobby/CallinQuery", "{\"code\":\"0\",\"rows\":[{\"callin_id\":\"C1\",\"callin_title\":\"1单元门口机来访\","
                + "\"callin_date\":\"2024-05-01 10:00\",\"callin_text\":\"访客呼叫301\",\"callin_pic\":\"\",\"callin_pic_thumb\":\"\"}]}");
        CallInQueryActivity calls = fromAllServices(R.id.layout_four, CallInQueryActivity.class);
        assertEquals("来访记录", text(calls.findViewById(R.id.tv_center)));
        View call = row(calls.findViewById(R.id.recycle_call), 0);
        // The first page requested is page 1.
        assertEquals("1", server.last("/api/AppLobby/CallinQuery").field("page_num"));
        assertEquals(PHONE, server.last("/api/AppLobby/CallinQuery").field("user_phone"));
        assertEquals("1单元门口机来访", text(call.findViewById(R.id.tv_callin_title)));
        assertEquals("2024-05-01 10:00", text(call.findViewById(R.id.tv_callin_date)));
        assertEquals("访客呼叫301", text(call.findViewById(R.id.tv_callin_text)));
        tap(call.findViewById(R.id.ivcallin_pic_thumb));
        // The latest dialog is the picture dialog the thumbnail tap opened.
        Dialog picture = ShadowDialog.getLatestDialog();
        assertNotNull(picture.findViewById(R.id.iv_callin));
        tap(picture.findViewById(R.id.tv_colse));
        assertFalse(picture.isShowing());
    }

    @Test
    public void answeringRoomsSwitchAnsweringOnAndOffAndOpenThePhoneSettings() {
        server.answer("/api/User/UserRoomQuery", "{\"code\":\"0\",\"rows\":[{\"room_id\":\"R1\",\"community_name\":\"幸福小区\",\"build_room_name\":\"1栋2单元301\"}]}");
        // IsRoomAnswerQuery code "0" shows the room as answering, so its checkbox starts ticked;
        // tapping it removes answering.
        server.answer("/api/Room/IsRoomAnswerQuery", "{\"code\":\"0\"}");
        server.answer("/api/Room/DelRoomAnswer", "{\"code\":\"0\"}");
        server.answer("/api/Room/AddRoomAnswer", "{\"code\":\"0\"}");
        UserRoomQueryActivity rooms = answeringRooms();
        View room = row(rooms.findViewById(R.id.recycle_userRoom), 0);
        assertEquals(PHONE, server.last("/api/User/UserRoomQuery").field("user_phone"));
        assertEquals("1栋2单元301", text(room.findViewById(R.id.tv_build_room_name)));
        assertEquals("R1", server.last("/api/Room/IsRoomAnswerQuery").field("room_id"));
        assertTrue(((CheckBox) room.findViewById(R.id.id_cb_select_parent)).isChecked());
        tap(room.findViewById(R.id.id_cb_select_parent));
        dialogWith("关闭接听");
        assertEquals("R1", server.last("/api/Room/DelRoomAnswer").field("room_id"));
        assertEquals(PHONE, server.last("/api/Room/DelRoomAnswer").field("user_phone"));
        // After a change the room list is requested again, and the wait for a second UserRoomQuery
        // makes sure the reload has happened.
        waitFor(() -> server.requests().stream().filter(r -> r.path.equals("/api/User/UserRoomQuery")).count() == 2);

        // The state is read when a screen loads, so a new answer needs a new screen for code "1"
        // to show the room unticked.
        server.answer("/api/Room/IsRoomAnswerQuery", "{\"code\":\"1\"}");
        View off = row(answeringRooms().findViewById(R.id.recycle_userRoom), 0).findViewById(R.id.id_cb_select_parent);
        assertFalse(((CheckBox) off).isChecked());
        tap(off);
        dialogWith("开启接听");
        assertEquals("R1", server.last("/api/Room/AddRoomAnswer").field("room_id"));

        // The title bar's right button leads to the permission settings, whose two rows start the
        // system's app details and battery optimisation requests.
        click(rooms, R.id.tv_right);
        Intent next = started(rooms);
        assertEquals(PermissionSettingActivity.class.getName(), next.getComponent().getClassName());
        PermissionSettingActivity settings = Robolectric.buildActivity(PermissionSettingActivity.class, next).setup().get();
        click(settings, R.id.layoutSetting);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started(settings).getAction());
        click(settings, R.id.layoutIgnoreBattery);
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, started(settings).getAction());
    }

    /** The answering rooms as the personal page's entry opens them, once each room's state is in. */
    private static UserRoomQueryActivity answeringRooms() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserRoomQueryActivity.class);
        UserRoomQueryActivity rooms = Robolectric.buildActivity(UserRoomQueryActivity.class, intent).setup().get();
        // Only row 0 is waited for, which is enough for these one-room answers.
        waitFor(() -> row(rooms.findViewById(R.id.recycle_userRoom), 0).findViewById(R.id.id_cb_select_parent).hasOnClickListeners());
        return rooms;
    }

    /** The incoming-call screen with the call that the intercom pushed. */
    private PhoneShowActivity incomingCall() {
        // fastjson maps the JSON fields onto the call entity by name, and the screen builds its
        // title from city_1 to city_3, the community and the lobby name.
        CallOutEntity call = JSON.parseObject("{\"lobby_id\":\"L1\",\"room_id\":\"R1\",\"city_1\":\"甘肃省\",\"city_2\":\"兰州市\","
                + "\"city_3\":\"城关区\",\"community_name\":\"幸福小区\",\"lobby_name\":\"1单元门口机\"}", CallOutEntity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneShowActivity.class)
                .putExtra("LobbyCallin", call).putExtra("intentIp", "127.0.0.1").putExtra("intentPort", peer.port())
                .putExtra("intentServer", "127.0.0.1:7781").putExtra("deviceid", "DEV1");
        // the phone's player stands in for the ringtone's decoder
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        PhoneShowActivity phone = Robolectric.buildActivity(PhoneShowActivity.class, intent).setup().get();
        // Waiting for the logon keeps later commands behind it on the peer.
        waitFor(() -> peer.received.contains("AndroidLogon " + PHONE));
        return phone;
    }

    @Test
    public void ownerAnswersAnIncomingCallOpensTheDoorAndHangsUp() {
        PhoneShowActivity phone = incomingCall();
        // The title joins the three city parts and the community with no separator, then a CRLF
        // and the lobby name.
        assertEquals("甘肃省兰州市城关区幸福小区\r\n1单元门口机", text(phone.findViewById(R.id.tv_call_title)));
        click(phone, R.id.btnStart);
        // Answering sends the lobby and room ids, and after the peer's default reply the open
        // button becomes visible.
        waitFor(() -> peer.received.contains("AndroidCallon L1 R1"));
        dialogWith("接听成功");
        assertEquals(View.VISIBLE, phone.findViewById(R.id.btnOpen).getVisibility());
        click(phone, R.id.btnOpen);
        waitFor(() -> peer.received.contains("AndroidOpenDoor L1"));
        dialogWith("开门成功");
        // Hanging up after an answer tells the door with AndroidCalloff before the screen
        // finishes.
        click(phone, R.id.btnStopAuio);
        waitFor(() -> peer.received.contains("AndroidCalloff L1"));
        dialogWith("大厅机已挂断");
        assertTrue(phone.isFinishing());
    }

    @Test
    public void aCallEndedAtTheDoorOrLeftUnansweredClosesTheCallScreen() throws Exception {
        PhoneShowActivity phone = incomingCall();
        // Pushes to the newest connection, which is the call screen's, as if the visitor hung up
        // at the door.
        peer.push("LobbyCalloff");
        dialogWith("访客已挂断接听");
        assertTrue(phone.isFinishing());

        PhoneShowActivity second = incomingCall();
        // Hanging up a call that was never answered just closes the screen, with no AndroidCalloff
        // sent.
        click(second, R.id.btnStopAuio);
        assertTrue(second.isFinishing());
        assertFalse(peer.received.stream().anyMatch(m -> m.startsWith("AndroidCalloff")));
    }

    @Test
    public void monitoringADeviceWaitsForItsVideoUntilHungUp() {
        // AppRun.open is given extras as name and value pairs; the house number has the same form
        // the cloud test stores.
        MonitorActivity monitor = AppRun.open(MonitorActivity.class, "houseNo", "P0212101501", "title", "1单元门口机");
        assertEquals("1单元门口机", text(monitor.findViewById(R.id.top_title)));
        // no video has come: the waiting image shows and the time does not count
        View video = monitor.findViewById(R.id.rlyt_video_area);
        // find returns the first ImageView and the first TextView inside the video area, in
        // depth-first order.
        assertEquals(View.VISIBLE, find(video, ImageView.class).getVisibility());
        assertNotNull(find(video, ImageView.class).getDrawable());
        assertEquals("", text(find(video, TextView.class)));
        assertFalse(monitor.isFinishing());
        click(monitor, R.id.btn_hang_off);
        assertTrue(monitor.isFinishing());
    }

    /**
     * The intercom's door server on 127.0.0.1: records each command the app sends (they come
     * without separators, each starting with "Android") and answers those it knows, one at a time.
     */
    private static final class DoorPeer implements Closeable {
        /**
         * Reader threads add while the test thread reads, hence a copy-on-write list.
         */
        final List<String> received = new CopyOnWriteArrayList<>();
        /**
         * Keyed by a command's first word; a command with no entry is logged and gets no reply.
         */
        final Map<String, String> answers = new ConcurrentHashMap<>();
        /**
         * Port 0 lets the system pick a free port, with a backlog of 5, bound to loopback only.
         */
        private final ServerSocket socket = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        /**
         * Connections are kept in accept order, so the last one is the screen that connected most
         * recently.
         */
        private final List<Socket> clients = new CopyOnWriteArrayList<>();

        DoorPeer() throws IOException {
            // The default reply to each command is the command followed by "0"; a test can replace
            // one, as with "AndroidLogon1".
            for (String command : new String[]{"AndroidLogon", "AndroidOpenDoor", "AndroidCallon", "AndroidCalloff"}) {
                answers.put(command, command + "0");
            }
            // Accepting and reading run on daemon threads, so a thread still blocked in a read
            // cannot keep the JVM alive.
            Thread accept = new Thread(() -> {
                try {
                    while (true) {
                        Socket client = socket.accept();
                        clients.add(client);
                        Thread read = new Thread(() -> serve(client));
                        read.setDaemon(true);
                        read.start();
                    }
                } catch (IOException closed) {
                    // the test is over
                }
            });
            accept.setDaemon(true);
            accept.start();
        }

        /**
         * Returned as a string because the screens take intentPort as a string extra.
         */
        String port() {
            return String.valueOf(socket.getLocalPort());
        }

        /**
         * Each read of up to 1024 bytes is split before every "Android", so "AndroidLogon
         * xAndroidOpenDoor L1" gives two messages, and each is looked up by its first word, for
         * example "AndroidOpenDoor L1" gets "AndroidOpenDoor0".
         */
        private void serve(Socket client) {
            byte[] buffer = new byte[1024];
            try {
                InputStream in = client.getInputStream();
                for (int length; (length = in.read(buffer)) != -1; ) {
                    for (String message : new String(buffer, 0, length, StandardCharsets.UTF_8).trim().split("(?=Android)")) {
                        received.add(message.trim());
                        String answer = answers.get(message.trim().split(" ")[0]);
                        if (answer != null) {
                            send(client, answer);
                        }
                    }
                }
            } catch (IOException | InterruptedException closed) {
                // the app or the test closed the connection
            }
        }

        /** Sends a message of the door's own (a call's state) to the last connection. */
        void push(String message) throws IOException, InterruptedException {
            send(clients.get(clients.size() - 1), message);
        }

        /**
         * static synchronized holds one lock for every reply and push, so with the pause below no
         * two messages go out together, even from different reader threads.
         */
        private static synchronized void send(Socket client, String message) throws IOException, InterruptedException {
            OutputStream out = client.getOutputStream();
            out.write(message.getBytes(StandardCharsets.UTF_8));
            out.flush();
            // the app reads no separators: one message per read
            Thread.sleep(150);
        }

        @Override
        public void close() throws IOException {
            // Closing the listening socket ends the accept loop, and closing each client ends its
            // reader thread.
            socket.close();
            for (Socket client : clients) {
                client.close();
            }
        }
    }
}
