/*
 * Keeps one TCP connection to a call server open inside an Android service and turns incoming
 * packets into ssrc, unlock, hang-up and incoming-call actions. Start and stop requests arrive as
 * intents in onStartCommand and become messages on a private HandlerThread, where handleMessage
 * runs restart, stop, send and timed-shutdown steps one at a time. startConnect registers the
 * service as KeepAliveClient's callback and submits a lookup or connect task to the client's
 * executor. The socket arrives in onSocketReady, which blocks in a read loop parsing 10-byte
 * headers and always ends by scheduling a stop. The disable flag, the call-in flag, the house
 * number and the ssrc are shared with other code through CommonUtils and SettingsStore.
 */
package com.welbefen.call.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import com.welbefen.call.utlis.AppLog;
import com.welbefen.call.utlis.ByteCodec;
import com.welbefen.call.utlis.CommonUtils;
import com.welbefen.call.utlis.Packets;
import com.welbefen.call.utlis.Record;
import com.welbefen.call.utlis.SettingsStore;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class KeepAliveService extends Service implements Handler.Callback, ConnectCallback {
    static final String TAG = KeepAliveService.class.getSimpleName();
    public static final String NAME = KeepAliveService.class.getName();

    /**
     * Action CmdReceiver listens for. The intent must carry the raw packet as a byte array under
     * the "cmd" extra.
     */
    public static final String SENDCMD = "com.welbefen.call.SENDCMD";
    /**
     * Codes handled in handleMessage; they only need to be distinct within this handler's queue.
     */
    private static final int MSG_RESTART_TCP = 83;
    private static final int MSG_STOP_TCP = 84;
    private static final int MSG_STOP_SERVER = 86;
    private static final int MSG_SEND_CMD = 85;

    public static final String PREF_STARTED = "isStarted";
    public static final String ACTION_RECONNECT = "com.welbefen.call.keepalive.RECONNECT";
    public static final String ACTION_KEEPALIVE = "com.welbefen.call.keepalive.KEEP_ALIVE";
    public static final String ACTION_START_REQUEST_SERVER = "com.welbefen.call.keepalive.START_REQUEST_SERVER";
    public static final String ACTION_STOP_REQUEST_SERVER = "com.welbefen.call.keepalive.STOP_REQUEST_SERVER";
    public static boolean isCallIn = false;
    private CmdReceiver cmdReceiver;
    /**
     * Initial server address from a system property. Every start request and every restart
     * replaces it with CommonUtils.getDebugServer.
     */
    private String serverAddress = System.getProperty("callserver.url", "http://callserver.example:2222");
    private boolean debugMode = false;
    // 这都是私有协议参数
    private int ssrc = 0;

    /**
     * The current connection. Only onSocketReady sets it; closeSocket and the disable path clear
     * it. Null means there is no connection.
     */
    private Socket socket = null;

    private NotificationManager notificationManager;

    private ConnectivityManager connectivityManager;

    /**
     * Signatures used in onCreate to look up startForeground and stopForeground by reflection. If
     * either lookup fails, both Method fields are null, and onDestroy cancels notification 2000
     * directly instead.
     */
    private static final Class[] startForegroundSignature = new Class[]{
            int.class, Notification.class};
    private static final Class[] stopForegroundSignature = new Class[]{
            boolean.class};

    private Method mStartForeground;
    private Method mStopForeground;

    private Object[] mStartForegroundArgs = new Object[2];
    private Object[] mStopForegroundArgs = new Object[1];

    Notification mForegroundNotification = null;

    /**
     * Counts how often MSG_STOP_SERVER was postponed because a call was in progress. It is capped
     * at 3 and reset to 0 when the stop goes through.
     */
    private int mRetryCount = 0;

    // 最近一次启动请求的 startId
    private volatile int lastStartId;

    /**
     * Static because log() is static. It is created only when the AppLog level is at least 6 and
     * the log file could be prepared; otherwise log() writes to AppLog alone.
     */
    private static FileLogger fileLogger;

    private SettingsStore prefs;

    /**
     * Always writes to AppLog. The line also goes to the file when the level is at least 6 and a
     * file logger exists. A file write failure is only printed, so logging never throws to the
     * caller.
     */
    public static void log(String str) {
        AppLog.i(TAG, str);
        if (AppLog.getLevel() >= 6 && fileLogger != null) {
            try {
                fileLogger.write(str);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate() {
        log(TAG + "---->Service_onCreate");
        // Quits any earlier worker thread before creating a new one, so every MSG_* message runs
        // on a single looper.
        if (workerThread != null) {
            workerThread.quit();
            workerThread.interrupt();
        }
        workerThread = new HandlerThread("call service");
        workerThread.start();
        // 实例化handler 用来接收一些命令
        this.handler = new Handler(workerThread.getLooper(), this);

        File dir, logs, callog = null;
        // Prepares the log file under external storage. Any IOException is swallowed, which leaves
        // fileLogger null so log() skips file output.
        try {
            dir = new File(Environment.getExternalStorageDirectory()
                    .toString() + "/DoorBell");
            if (!dir.exists()) {
                dir.mkdir();
            } else {
                logs = new File(dir.getPath() + "/logs");
                if (!logs.exists()) {
                    logs.mkdir();
                } else {
                    logs.isDirectory();
                }
            }
            callog = new File(Environment.getExternalStorageDirectory()
                    .toString() + "/DoorBell/call/log");
            if (!callog.exists()) {
                callog.createNewFile();
            }

            if (AppLog.getLevel() >= 6) {
                fileLogger = new FileLogger(callog.getPath());
                log(TAG + "---->Opened log at " + fileLogger.getPath());
            }
        } catch (IOException e) {
        }

        // 设置正在呼叫标志为 false
        CommonUtils.setCallIn(getApplicationContext(), false);
        // 添加广播接收者接收命令广播
        cmdReceiver = new CmdReceiver(this);
        // Registered here and unregistered in onDestroy. While registered, SENDCMD broadcasts
        // reach enqueueCommand through CmdReceiver.
        IntentFilter intentFilter = new IntentFilter(SENDCMD);
        registerReceiver(cmdReceiver, intentFilter);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        try {
            // Looked up on this class, so the framework methods are found through inheritance.
            mStartForeground = KeepAliveService.class.getMethod("startForeground", startForegroundSignature);
            mStopForeground = KeepAliveService.class.getMethod("stopForeground", stopForegroundSignature);
        } catch (NoSuchMethodException e) {
            mStartForeground = mStopForeground = null;
        }
        // Created lazily; onStartCommand repeats the same check.
        if (prefs == null) {
            prefs = new SettingsStore(getApplicationContext());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        log(TAG + "---->Service_onStartCommand");
        // Remembered for MSG_STOP_TCP. There, stopSelf(startId) leaves the service running if a
        // newer start request arrived after this one.
        lastStartId = startId;
        if (prefs == null) {
            prefs = new SettingsStore(getApplicationContext());
        }
        // A null intent arrives when the system recreates this sticky service. It is only logged,
        // and no connection is started until a new start request comes.
        if (intent != null && !"".equals(intent.getAction())) {
            AppLog.e(TAG, "intent.getAction():" + intent.getAction());
            if (intent.getAction() != null && intent.getAction().equals(ACTION_START_REQUEST_SERVER)) {
                log(TAG + "---->ACTION_START_REQUEST_SERVER");
                // The "address" extra becomes pendingAddress, which decides in startConnect
                // whether to connect directly or look the server up first. A start without the
                // extra sets it to null.
                pendingAddress = intent.getStringExtra("address");
                debugMode = CommonUtils.getDebugMode(getApplicationContext());
                serverAddress = CommonUtils.getDebugServer(getApplicationContext());
                // In debug mode, all queued messages are dropped, including a pending 90-second
                // stop timer, and the restart runs at once. Otherwise only an earlier restart is
                // replaced and the new one waits 300 ms, so a burst of start requests collapses
                // into one restart.
                if (debugMode) {
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessage(MSG_RESTART_TCP);
                } else {
                    handler.removeMessages(MSG_RESTART_TCP);
                    handler.sendEmptyMessageDelayed(MSG_RESTART_TCP, 300);
                }
            } else if (intent.getAction() != null
                    && intent.getAction().equals(ACTION_STOP_REQUEST_SERVER)) {
                scheduleClose();
            }
        } else {
            log(TAG + "---->handleCommand() intent.getAction()==null");
        }
        // Asks the system to recreate the service after it is killed. The recreated start arrives
        // with a null intent.
        return START_STICKY;
    }

    /**
     * Compares className with the class names of at most 30 running services reported by
     * ActivityManager. Returns false when the list is empty or no name matches.
     */
    public static boolean isServiceRunning(Context context, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    @Override
    public void onDestroy() {
        AppLog.e(TAG, "---->Service_Destroying");
        log(TAG + "---->Service_Destroying");

        if (mStopForeground != null) {
            // Passing true also removes the foreground notification.
            mStopForegroundArgs[0] = Boolean.TRUE;
            try {
                mStopForeground.invoke(this, mStopForegroundArgs);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            notificationManager.cancel(2000);
        }

        unregisterReceiver(cmdReceiver);
        handler.removeCallbacksAndMessages(null);
        // shutdownNow interrupts tasks still running on the client's shared executor, such as a
        // connection in progress, before the static field is cleared.
        if (KeepAliveClient.executor != null && !KeepAliveClient.executor.isShutdown()) {
            KeepAliveClient.executor.shutdownNow();
            KeepAliveClient.executor = null;
        }

        if (connectManager != null) {
            connectManager = null;
        }

        // Once the looper quits, handleMessage no longer runs and messages posted afterwards are
        // never processed.
        if (workerThread != null) {
            workerThread.quit();
            workerThread.interrupt();
            workerThread = null;
        }
        super.onDestroy();
    }

    /**
     * Replaces any queued stop or timeout with a single immediate MSG_STOP_TCP, so the stop path
     * runs once on the worker thread however many callers ask. Because MSG_STOP_SERVER is removed
     * too, a stop also cancels the 90-second timer.
     */
    private void scheduleClose() {
        handler.removeMessages(MSG_STOP_SERVER);
        handler.removeMessages(MSG_STOP_TCP);

        handler.sendEmptyMessage(MSG_STOP_TCP);
    }

    /**
     * Posts the packet instead of writing it directly. Packets from CmdReceiver and from the read
     * loop in onSocketReady therefore reach writeCommand one at a time on the worker thread.
     */
    final void enqueueCommand(byte[] command) {
        Message message = new Message();
        message.what = MSG_SEND_CMD;
        message.obj = command;
        message.arg1 = 0;
        handler.sendMessage(message);
    }

    public static void actionStartRequestServer(Context context, String houseNO, int delay_sec) {
        Intent intent = new Intent(context, KeepAliveService.class);
        intent.setAction(ACTION_START_REQUEST_SERVER);
        context.startService(intent);
    }

    /**
     * Carries the address as the "address" extra; onStartCommand then schedules MSG_RESTART_TCP.
     */
    public static void actionStartRequestServer(Context context, String houseNO) {
        Intent intent = new Intent(context, KeepAliveService.class);
        intent.setAction(ACTION_START_REQUEST_SERVER);
        intent.putExtra("address", houseNO);
        context.startService(intent);
    }

    /**
     * Leads to scheduleClose through onStartCommand, so the connection is closed on the worker
     * thread.
     */
    public static void actionStopRequestServer(Context context) {
        Intent intent = new Intent(context, KeepAliveService.class);
        intent.setAction(ACTION_STOP_REQUEST_SERVER);
        context.startService(intent);
    }

    /**
     * Parses the payload as a JSON object, and targetHouseNo falls back to "roomcode" when empty.
     * If parsing fails, targetHouseNo stays null and the payload is used as plain text. It is kept
     * only if it contains a comma, and a cid that parses to 0 becomes the address instead.
     * Example: cid "5" with payload "a,b" gives address "a,b"; cid "0" gives address "0"; a
     * non-numeric cid with payload "ab" gives null.
     */
    public static void handlePushMsg(Context context, String cid, String payload) {
        String targetHouseNo = null;
        String address = null;

        if (payload != null) {
            try {
                JSONObject jsonObj = (JSONObject) new JSONTokener(payload).nextValue();
                targetHouseNo = jsonObj.optString("targetHouseNo");
                if (targetHouseNo == null || targetHouseNo.length() == 0) {
                    targetHouseNo = jsonObj.optString("roomcode");
                }
                address = jsonObj.optString("address");

            } catch (Exception e) {
                e.printStackTrace();
                payload = payload.contains(",") ? payload : null;
                try {
                    long longtemp = Long.parseLong(cid);
                    if (longtemp == 0) {
                        address = cid;
                    } else {
                        address = payload;
                    }
                } catch (NumberFormatException e1) {
                    e1.printStackTrace();
                    address = payload;
                }
            }
        }
        connectServer(context, targetHouseNo, address);


    }

    public static void connectServer(Context context, String targetHouseNo) {
        connectServer(context, targetHouseNo, null);

    }

    /**
     * The address falls back to "roomcode" when missing or empty, and the result goes to the
     * three-argument connectServer.
     */
    public static void connectServer(Context context, Map<String, String> payloadresponse) {

        String targetHouseNo = payloadresponse.get("targetHouseNo");
        String address = payloadresponse.get("address");
        if (address == null || address.length() == 0) {
            address = payloadresponse.get("roomcode");
        }

        connectServer(context, targetHouseNo, address);
    }

    public static void connectServer(Context context, String targetHouseNo, String address) {

        // When the service already runs, an ongoing call or a push for the house number already
        // stored returns without any change. Otherwise the disable flag is set and a stop request
        // is sent, so the old connection is torn down before the new start. The 10 ms sleep only
        // gives that stop intent a head start.
        if (isServiceRunning(context, NAME)) {
            System.out.println("keepAliveService is exist!!");
            // 是否有正在呼叫的
            SettingsStore mPrefs = new SettingsStore(context);
            boolean isCallIn = mPrefs.getBoolean("isCallIn");

            if (isCallIn) {
                log(TAG + "--->is call in");
                AppLog.w(TAG, "--->is call in");
                return;
            }
            if (targetHouseNo != null) {
                if (targetHouseNo.equals(CommonUtils.getHouseNo(context))) {
                    log(TAG + "--->is the same HouseNo");
                    AppLog.w(TAG, "--->is the same HouseNo");
                    return;
                }
            }
            AppLog.w(TAG, "--->need to start");
            log(TAG + "--->need to start");

            CommonUtils.setDisableService(context, true);
            actionStopRequestServer(context);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

        if (targetHouseNo != null) {
            AppLog.d("DoorBell", "set HouseNo:" + targetHouseNo);
            // The house number is stored as a one-element array with a ",0" suffix; for example,
            // "1203" becomes "1203,0".
            String hnc = targetHouseNo + ",0";
            CommonUtils.setHouseNo(context, new String[]{hnc});
        } else {
            AppLog.e("DoorBell", "House Number error!");
        }

        // When targetHouseNo is null, a house number stored earlier still allows the start. The
        // disable flag must be cleared before the start request, because MSG_RESTART_TCP and the
        // onSocketReady loop both stop when it is set.
        if (CommonUtils.getHouseNo(context) != null) {
            // 服务开启前,出入此推送携带的信息
            CommonUtils.setDisableService(context, false);
            KeepAliveService.actionStartRequestServer(context, address);
        }
    }

    /**
     * Owned by the service: created in onCreate and quit in onDestroy. It carries every message
     * sent to handler.
     */
    HandlerThread workerThread;
    public Handler handler;

    @Override
    public boolean handleMessage(Message msg1) {
        switch (msg1.what) {
            case MSG_RESTART_TCP:
                // Closes the old socket and drops every queued message. It reconnects only when a
                // network is active and the service is not disabled.
                handler.removeCallbacksAndMessages(null);

                closeSocket();

                AppLog.e(TAG, "...重启线程...");
                log(TAG + "---->handleMessage--->RESTART_TCP ...重启线程。。。。");
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                boolean isConnected = info != null ? info.isConnected() : false;// 连接服务器是否有网络

                // Without a network nothing is scheduled, so no reconnect happens until another
                // start request arrives.
                if (isConnected) {
                    debugMode = CommonUtils.getDebugMode(getApplicationContext());
                    serverAddress = CommonUtils.getDebugServer(getApplicationContext());

                    if (!CommonUtils.getDisableService(getApplicationContext())) {
                        handler.removeCallbacksAndMessages(null);
                        // Starts the 90-second timer. When MSG_STOP_SERVER fires, the connection
                        // ends unless a call is in progress.
                        handler.sendEmptyMessageDelayed(MSG_STOP_SERVER, 90 * 1000);
                        startConnect(debugMode, serverAddress);
                    } else {
                        AppLog.e(TAG, "RESTART_TCP>>>>服务被禁止启动。。。");
                        log(TAG
                                + "RESTART_TCP>>>>服务被禁止启动。。。");
                        // just stop
                        scheduleClose();
                    }
                } else {

                    AppLog.e(TAG, "未开启网络连接！。。。");
                    log(TAG + "---->未开启网络连接！。。。");

                }

                // Drops any restart queued while this one ran, so each restart message produces at
                // most one connect attempt.
                handler.removeMessages(MSG_RESTART_TCP);
                break;

            case MSG_STOP_TCP:
                AppLog.e(TAG, "CLOSE_SOCKET");
                // cancel all messages left
                handler.removeCallbacksAndMessages(null);
                // Read only after the queue is cleared. In the disabled case the service stops
                // unconditionally; otherwise stopSelf(stopId) has no effect if a start request
                // arrived after stopId.
                int stopId = lastStartId;
                // cancel call ring
                CommonUtils.callCancel(getApplicationContext());
                // 设置呼叫标志为false
                CommonUtils.setCallIn(getApplicationContext(), false);
                // close tcp
                stopConnect();

                // 如果禁止服务,将停止之
                if (CommonUtils.getDisableService(getApplicationContext())) {
                    AppLog.i(TAG, "try to stopSelf");
                    log(TAG + "--->try to stopSelf");
                    stopSelf();
                } else {
                    // 之后又有启动请求时 stopSelf(stopId) 不停止服务
                    stopSelf(stopId);
                }
                break;

            case MSG_SEND_CMD:
                if (msg1.arg1 == 0)
                    writeCommand((byte[]) msg1.obj);
                else
                    writeCommand((byte[]) msg1.obj);
                break;
            case MSG_STOP_SERVER://停止服务
                AppLog.i(TAG, "try to STOP_SERVER:" + mRetryCount);
                log(TAG + "--->try to STOP_SERVER:" + mRetryCount);
                // 重试3次
                boolean isCallIn = prefs.getBoolean("isCallIn");
                // Postpones the stop by another 90 s while the stored call-in flag is true, up to
                // 3 times. A call that keeps the flag set is therefore cut about 360 s after
                // connecting: 90 s for the first timer plus three postponements.
                if (isCallIn && mRetryCount < 3) {
                    mRetryCount++;
                    handler.removeMessages(MSG_STOP_SERVER);
                    handler.sendEmptyMessageDelayed(MSG_STOP_SERVER, 90 * 1000);
                    break;
                }

                AppLog.i(TAG, "STOP_SERVER:" + mRetryCount);
                log(TAG + "--->STOP_SERVER:" + mRetryCount);

                prefs.putBoolean("isCallIn", false);
                mRetryCount = 0;
                // With the disable flag set, MSG_STOP_TCP stops the service outright instead of
                // calling stopSelf(stopId).
                CommonUtils.setDisableService(getApplicationContext(), true);
                scheduleClose();

                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Synchronized like startConnect and writeCommand, so closing cannot interleave with them on
     * this object.
     */
    private synchronized void stopConnect() {
        AppLog.e(TAG, "stopConnect()>>>>>>>");
        log(TAG + "---->stopConnect()>>>>>>>");
        closeSocket();
    }

    /**
     * Shared KeepAliveClient instance. onDestroy clears it, and startConnect fetches it again when
     * it is null.
     */
    private KeepAliveClient connectManager = KeepAliveClient.getInstance();
    /**
     * Address from the latest start request; null or empty makes startConnect look the server up
     * first.
     */
    private String pendingAddress = null;

    /**
     * Re-applies context, callback, debug flag and server address to the shared client on every
     * attempt, then submits one task to the client's static executor.
     */
    private synchronized void startConnect(boolean isDebug, String serverAddress) {
        AppLog.e(TAG, "startConnect()>>>>>>>");

        if (connectManager == null) {
            connectManager = KeepAliveClient.getInstance();
        }

        connectManager.setContext(getApplicationContext());
        connectManager.setCallback(this);
        connectManager.setDebugMode(isDebug);
        connectManager.setCustomUrl(serverAddress);

        // 有推送地址时直接按地址连接,否则先查询服务器
        if (pendingAddress == null || "".equals(pendingAddress)) {
            // Without a pushed address, ServerLookupTask runs; with one, ConfigConnectTask
            // receives it. Either way, setCallback(this) has registered onSocketReady as the
            // receiver of the socket.
            KeepAliveClient.executor.submit(new ServerLookupTask(connectManager));
        } else {
            KeepAliveClient.executor.submit(new ConfigConnectTask(connectManager, pendingAddress));
        }

    }

    private synchronized void writeCommand(byte[] command) {
        // Bytes 2 to 5 are read as a little-endian int only for logging, in the same type position
        // the read loop parses. Any write failure, including having no socket yet, leads to
        // scheduleClose rather than a retry.
        int type = ByteCodec.toIntLittleEndian(Arrays.copyOfRange(command, 2,
                6));
        AppLog.e(TAG, "---->start sendCMD>>>type:" + type + "\nCMD HEX String is:"
                + ByteCodec.toHexString(command));
        log(TAG + "---->start sendCMD>>>type:" + type + "\nCMD HEX String is:"
                + ByteCodec.toHexString(command));
        try {
            socket.getOutputStream().write(command);
            AppLog.e(TAG, "start sendCMD SUCCESS>>>>>>>");
        } catch (Exception e) {
            AppLog.e(TAG, "start sendCMD FAILED>>>>>>>");
            AppLog.e(TAG, "ping命令异常-->重连");
            e.printStackTrace();
            scheduleClose();
        }
    }

    @Override
    public final void onSocketReady(Socket socket, Record record) {

        // An earlier socket is closed first, so only one connection is held at a time.
        if (this.socket != null) {
            try {
                this.socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.socket = null;
        }

        // A null socket is treated as no connection and leads straight to a stop.
        if (socket == null) {
            scheduleClose();
            return;
        }
        this.socket = socket;

        DataInputStream dis = null;

        try {
            dis = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            AppLog.e(TAG, "成功连接上了...");
            while (true) {
                // The loop ends when closeSocket clears or closes the socket. A read blocked at
                // that moment fails instead and falls through to scheduleClose.
                if (this.socket == null || this.socket.isClosed())
                    break;

                // Checked before every header, so connectServer or MSG_STOP_SERVER setting the
                // disable flag ends the loop within one packet.
                boolean disableService = CommonUtils.getDisableService(getApplicationContext());
                if (disableService) {
                    socket.close();
                    this.socket = null;
                    scheduleClose();
                    log(TAG + "---> 禁用连接，关闭socket");
                    AppLog.i(TAG, "---> 禁用连接，关闭socket");
                    return;
                }

                // Header layout: a 2-byte marker, a 4-byte little-endian type and a 4-byte
                // little-endian payload length. A header with any other marker is skipped without
                // reading a payload.
                byte[] cmd = new byte[10];
                dis.readFully(cmd, 0, 10);

                int s = ByteCodec.toIntLittleEndian(Arrays.copyOfRange(cmd, 0,
                        2));
                // 包头标志
                if (s == 0x0AE0) {
                    byte[] arrayType = Arrays.copyOfRange(cmd, 2, 6);
                    byte[] arrayDataLen = Arrays.copyOfRange(cmd, 6, 10);

                    int nType = ByteCodec.toIntLittleEndian(arrayType);
                    int nDatalen = ByteCodec.toIntLittleEndian(arrayDataLen);
                    int ssrc11 = 0;

                    // The payload is read in full and decoded as a little-endian int. With no
                    // payload, the value stays 0, which is what the type cases below then use.
                    if (nDatalen > 0) {
                        byte[] datastr = readPayload(dis, nDatalen);
                        ssrc11 = ByteCodec.toIntLittleEndian(datastr);
                        AppLog.i("read package", ByteCodec.toHexString(cmd)
                                + ByteCodec.toHexString(datastr));
                        log(TAG
                                + "---->recv package:\n\r\t\t"
                                + ByteCodec.toHexString(cmd)
                                + ByteCodec.toHexString(datastr));
                    }

                    AppLog.e(TAG, "nType:" + nType + "  nDatalen:" + nDatalen);
                    switch (nType) {
                        case 0x4E2A:// 私有协议ssrc值
                            // 以下-->收到ssrc值
                            AppLog.e(TAG, "---->" + TAG + "收到SSRC：" + ssrc11);
                            log(TAG
                                    + "---->type:20010"
                                    + ",SSRC："
                                    + ssrc11);
                            // Stored in the field, the connection Record and SettingsStore, so the
                            // later incoming-call step and other components see the same value.
                            ssrc = ssrc11;
                            record.setSsrc(ssrc);
                            prefs.putInt("ssrc", ssrc11);

                            break;
                        case 0x4E2F:// 这个类型是开锁返回的状态码
                            // 解锁回调
                            Intent intent = new Intent();
                            // The payload value is broadcast as the "status" extra under the
                            // "called.unlock" action.
                            intent.setAction("called.unlock");
                            intent.putExtra("status", ssrc11);
                            sendBroadcast(intent);
                            break;
                        case 0x4E28:// 这个就是通话挂机 命令类型
                            // 以下-->挂机
                            AppLog.e(TAG, "收到挂机命令！");
                            log(TAG + "---->type:20008"
                                    + ",挂机命令！");
                            // Clears the call-in flag and closes the socket. The next loop check
                            // then sees a null socket, and the method ends with scheduleClose.
                            SettingsStore mPrefs = new SettingsStore(this);
                            // 接听已经挂断
                            mPrefs.putBoolean("isCallIn", false);
                            closeSocket();
                            //关闭锁屏
                            CommonUtils.callCancel(getApplicationContext());
                            break;
                        case 0x4E21:// 收到呼叫命令
                            AppLog.e(TAG, "---->" + TAG + "收到呼叫命令" + ssrc11);

                            log(TAG
                                    + "---->type:20001"
                                    + " 呼叫命令:" + ssrc11);

                            // Queues a fixed reply packet through the worker thread. It then calls
                            // wakeUpAndUnlock with the host, ports and ssrc held in the record.
                            enqueueCommand(Packets.tenthPacket);
                            // 以下-->进入锁屏界面
                            CommonUtils.wakeUpAndUnlock(getApplicationContext(), record.getHostIp(),
                                    record.getPort(), record.getUdpPort(), record.getSsrc());
                            break;
                        default:
                            break;
                    }
                }
            }

            log(TAG + "---> 关闭已socket");
            AppLog.i(TAG, "---> 关闭已socket");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached after every exit from the loop and after any exception, so each ended connection
        // leads to MSG_STOP_TCP.
        scheduleClose();
    }

    /**
     * Reads exactly length bytes in chunks of at most 8192, so the buffer grows only as data
     * actually arrives. End of stream before then throws EOFException. Example: length 10000 needs
     * at least two reads, the first of up to 8192 bytes and then the remaining 1808 or fewer.
     */
    private static byte[] readPayload(DataInputStream in, int length) throws IOException {
        byte[] chunk = new byte[8192];
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, chunk.length));
        int remaining = length;
        while (remaining > 0) {
            int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0) {
                throw new EOFException();
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    private void closeSocket() {
        // Input is shut down first, so reads in onSocketReady see end of stream. Each step catches
        // its own IOException, so close and the null assignment always run.
        if (socket != null) {
            try {
                socket.shutdownInput();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                socket.shutdownOutput();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
}
