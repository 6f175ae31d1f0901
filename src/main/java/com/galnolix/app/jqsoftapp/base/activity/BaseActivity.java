/*
 * Shared base of the signed-in screens. onCreate reads the stored session and calls initView even
 * when the logout dialog is shown, so subclasses always build their views. Besides toasts,
 * dialogs, permission and battery helpers, it runs a TCP client for the door system: a
 * single-thread executor connects and sends, a separate reader thread posts every received chunk
 * to the main thread, and dispatchSocketMessage gives it to the oldest pending command it mentions
 * or else to the getMessageSocket listener. closeSocket must end each connection; onDestroy calls
 * it.
 */
package com.galnolix.app.jqsoftapp.base.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.galnolix.app.jqsoftapp.ui.login.LoginActivity;
import com.galnolix.app.jqsoftapp.utils.ActivityManager;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.StringUtil;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialog.v2.MessageDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base activity of the logged-in screens: registers itself with ActivityManager, caches view
 * lookups by id and loads the stored session (url, userId, role, phone) before initView runs.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public Context mContext;
    /**
     * Cache of findViewById results keyed by view id, filled lazily by getView.
     */
    private final SparseArray<View> mViews;
    private static final String TAG = BaseActivity.class.getSimpleName();
    private SPUtil spUtil;
    /**
     * Session values, read once in onCreate from SPUtil with "" as the default when a key is
     * missing.
     */
    private String url = "";
    private String userId = "";
    private String roleType = "";
    private String phone = "";

    public BaseActivity() {
        this.mViews = new SparseArray<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        // Registered first so the logout dialog's finishActivitys also closes this screen.
        ActivityManager.getInstance().addActivity(this);

        spUtil = new SPUtil(this);
        this.url = spUtil.getString("url", "");
        this.userId = spUtil.getString("userId", "");
        this.roleType = spUtil.getString("role", "");
        this.phone = spUtil.getString("phone", "");

        // Without a server address the session is gone: the dialog sends the user back to login.
        if (StringUtil.isNull(this.url)) {
            showDilaog("服务器有异常，请重新登录");
        }

        // Runs after the session fields are set, so a subclass's initView can already use getUrl
        // and the other getters.
        initView();
    }

    /**
     * A missed id is stored as null and looked up again next time. Cached views keep pointing to
     * the old views if the content view is later replaced. The cast is unchecked, so a wrong type
     * fails at the caller.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Subclasses that override this call super first so the layout exists before they look up
     * views.
     */
    public void initView() {
        setContentView(getContentViewId());
    }

    protected abstract int getContentViewId();

    protected abstract int getFragmentContentId();

    /**
     * Removes the stored login except "url", starts LoginActivity, and then finishes every
     * activity ActivityManager tracks.
     */
    private void showDilaog(String message) {
        MessageDialog.show(this, "消息提示", message, "知道了", (dialog, which) -> {
            spUtil.remove("user");
            spUtil.remove("pwd");
            spUtil.remove("userId");
            spUtil.remove("role");
            spUtil.remove("roomName");
            spUtil.remove("phone");
            spUtil.remove("lobby_id1");
            spUtil.remove("lobby_id2");
            JumpUtil.startAct(this, LoginActivity.class);
            ActivityManager.getInstance().finishActivitys();
        });
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * The logged-in user's id ("userId"). Named apart from Context's own getUserId().
     */
    public String getLoginUserId() {
        return userId;
    }

    public String getRoleType() {
        return roleType;
    }

    public String getPhone() {
        return phone;
    }

    public void LogE(String text) {
        Log.e(TAG, text);
    }

    public void showToast(String text) {
        ToastUtil.showToast(this.getApplicationContext(), text);
    }

    public void showToast(int resources) {
        ToastUtil.showToast(this.getApplicationContext(), resources);
    }

    /**
     * Shows at most the first 100 characters. The button only closes the dialog.
     */
    public void showDialog(String info) {
        String message;
        // info must not be null. A 250-character text shows only its first 100 characters.
        if (info.length() > 100) {
            message = info.substring(0, 100);
        } else {
            message = info;
        }
        MessageDialog.show(this.mContext, "消息提示", message, "知道了", (dialog, which) -> {

        });
    }

    /**
     * Asks the system to stop optimizing the app's battery use, so the intercom keeps running in
     * the background.
     */
    public void setBattery() {
        // Battery optimization exemptions exist from API 23 (M); on older systems this does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // Already exempt: only a toast, and no settings page opens.
            if (powerManager != null && powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                showToast("已忽略电池优化");
                return;
            }
            try {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            } catch (Exception e) {
                // Reached when the direct request cannot start, for example when no activity
                // handles it; the general optimization list opens instead.
                startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
            }
        }
    }

    /**
     * Opens the system settings page of this app.
     */
    public void baseSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI points the details page at this app rather than the app list.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * Asks for the storage permissions.
     */
    public void getPermission() {
        getPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * Asks for the given permissions; one denied for good opens the app's settings page.
     */
    public void getPermission(String[] permissions) {
        XXPermissions.with(this)
                .permission(permissions)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        // all is false when only some of the requested permissions were granted.
                        if (!all) {
                            showToast("获取部分权限成功，但部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> denied, boolean never) {
                        // never means at least one permission was denied for good, so the system
                        // will not ask again and only the settings page can grant it.
                        if (never) {
                            showToast("被永久拒绝授权，请手动授予权限");
                            baseSetting();
                        } else {
                            showToast("获取权限失败");
                        }
                    }
                });
    }

    /**
     * The camera and storage permissions, for screens that ask for them themselves.
     */
    public final String[] permission = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Asks for the camera and storage permissions that taking and picking photos need.
     */
    public void applyPermission() {
        // Same three permissions as the permission field, built as a new array.
        getPermission(new String[]{Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * The map's values joined by commas: {"2","5"} gives "2,5"; a null or empty map gives "".
     */
    public static String listToString(Map<String, String> sourceMap) {
        if (sourceMap == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        // Values come in the map's own iteration order: a HashMap gives no fixed order, a
        // LinkedHashMap keeps insertion order.
        for (String value : sourceMap.values()) {
            if (first) {
                first = false;
            } else {
                sb.append(",");
            }
            sb.append(value);
        }
        return sb.toString();
    }

    /**
     * A text message from the door system's socket.
     */
    public interface SocketCallBack {
        void onMessage(String message);
    }

    /**
     * Hands socket messages to the main thread so callbacks can touch views.
     */
    private final Handler socketHandler = new Handler(Looper.getMainLooper());
    /**
     * socketCommands and socketCallBacks are parallel lists: index i of each belongs to one sent
     * command. Both are only touched under synchronized(socketCallBacks).
     */
    private final List<String> socketCommands = new ArrayList<>();
    private final List<SocketCallBack> socketCallBacks = new ArrayList<>();
    /**
     * Executor of the current connection, replaced by each startSocketClient; its shutdown also
     * stops the reader loop and any queued sends.
     */
    private ExecutorService socketExecutor;
    /**
     * volatile because it is written on the executor thread and read by sends and closeSocket.
     */
    private volatile Socket socket;
    /**
     * Makes publishing a new socket and closeSocket exclude each other, so a connection that
     * closeSocket has cancelled is never published.
     */
    private final Object socketLock = new Object();
    private SocketCallBack socketListener;

    /**
     * Connects to the door system at ip:port in the background and starts reading its messages.
     * Messages sent before the connection is up wait for it.
     */
    public void startSocketClient(String ip, String port) {
        // Drops any earlier connection and its pending answers first, so one activity holds at
        // most one connection.
        closeSocket();
        // The local copy lets the task check its own executor even after the field has moved to a
        // newer one or to null.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        socketExecutor = executor;
        executor.execute(() -> {
            final Socket client = new Socket();
            try {
                // Ten-second connect timeout. A non-numeric port throws NumberFormatException,
                // caught as RuntimeException, so the attempt ends with only a log line.
                client.connect(new InetSocketAddress(ip, Integer.parseInt(port)), 10000);
            } catch (IOException | RuntimeException e) {
                LogE("门禁连接失败：" + e.getMessage());
                return;
            }
            synchronized (socketLock) {
                // closeSocket may have run during the connect; this connection is then closed
                // instead of published.
                if (executor.isShutdown()) {
                    try {
                        client.close();
                    } catch (IOException e) {
                        LogE("门禁关闭失败：" + e.getMessage());
                    }
                    return;
                }
                socket = client;
            }
            // Reads block, so they run on their own thread and the executor stays free for sends.
            new Thread(() -> readSocket(client, executor)).start();
        });
    }

    /**
     * Sends a command such as "AndroidLogon <phone>". The first message back that names the
     * command (its first word) goes to callBack on the main thread.
     */
    public void socketSendMessage(String message, SocketCallBack callBack) {
        final ExecutorService executor = socketExecutor;
        if (executor == null || executor.isShutdown()) {
            LogE("门禁未连接：" + message);
            return;
        }
        synchronized (socketCallBacks) {
            // The key is the text before the first space, and it is queued before the write so an
            // answer cannot arrive ahead of its callback. Example: "AndroidLogon x" queues the key
            // "AndroidLogon".
            socketCommands.add(message.split(" ")[0]);
            socketCallBacks.add(callBack);
        }
        // Runs on the same single-thread executor as the connect task, so it starts only after
        // that task ends; if the connect failed, socket is null and no bytes are written.
        executor.execute(() -> {
            Socket client = socket;
            if (client == null) {
                return;
            }
            try {
                OutputStream out = client.getOutputStream();
                // Written as raw UTF-8 bytes; no line end or other delimiter is added here.
                out.write(message.getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                LogE("门禁发送失败：" + e.getMessage());
            }
        });
    }

    /**
     * Receives, on the main thread, every message that answers no sent command (calls, hang-ups,
     * logins elsewhere).
     */
    public void getMessageSocket(SocketCallBack listener) {
        this.socketListener = listener;
    }

    private void readSocket(Socket client, ExecutorService executor) {
        // One read becomes one message whatever its boundaries: a reply longer than 1024 bytes
        // arrives as several messages, and two replies read together arrive as one.
        byte[] buffer = new byte[1024];
        try {
            InputStream in = client.getInputStream();
            int length;
            // The shutdown check only runs between reads; a read blocked on the socket ends when
            // closeSocket closes it and the IOException ends the loop.
            while (!executor.isShutdown() && (length = in.read(buffer)) != -1) {
                String message = new String(buffer, 0, length, StandardCharsets.UTF_8).trim();
                // Trimming turns whitespace-only chunks into empty strings, which are not
                // dispatched.
                if (message.length() > 0) {
                    socketHandler.post(() -> dispatchSocketMessage(message));
                }
            }
        } catch (IOException e) {
            LogE("门禁连接断开：" + e.getMessage());
        }
    }

    /**
     * Runs on the main thread. Pending commands are tried oldest first, and the first key found
     * anywhere in the message takes it, removing only that entry. Example: with "A" then "AB"
     * pending, the message "AB ok" contains "A", so the "A" callback gets it and "AB" stays
     * pending.
     */
    private void dispatchSocketMessage(String message) {
        SocketCallBack callBack = null;
        synchronized (socketCallBacks) {
            Iterator<String> commands = socketCommands.iterator();
            Iterator<SocketCallBack> callBacks = socketCallBacks.iterator();
            while (commands.hasNext()) {
                String command = commands.next();
                // The callback iterator moves in step with the command iterator, which holds
                // because both lists always change together.
                SocketCallBack candidate = callBacks.next();
                if (message.contains(command)) {
                    commands.remove();
                    callBacks.remove();
                    callBack = candidate;
                    break;
                }
            }
        }
        // The chosen callback runs after the lock is released, so a slow callback does not hold up
        // sends from other threads.
        if (callBack != null) {
            callBack.onMessage(message);
        } else if (socketListener != null) {
            socketListener.onMessage(message);
        }
    }

    /**
     * Closes the door system's socket and drops the waiting answers.
     */
    public void closeSocket() {
        synchronized (socketLock) {
            if (socketExecutor != null) {
                // shutdownNow stops queued sends from running and makes the reader loop see
                // isShutdown.
                socketExecutor.shutdownNow();
                socketExecutor = null;
            }
            if (socket != null) {
                try {
                    // Closing the socket ends a read blocked on it, so the reader thread finishes.
                    socket.close();
                } catch (IOException e) {
                    LogE("门禁关闭失败：" + e.getMessage());
                }
                socket = null;
            }
        }
        synchronized (socketCallBacks) {
            // Callbacks of commands still waiting for an answer are dropped and never called.
            socketCommands.clear();
            socketCallBacks.clear();
        }
    }

    @Override
    protected void onDestroy() {
        // Closed before super.onDestroy so no connection or reader thread outlives the activity;
        // clearing the listener means posts still queued for the main thread are dropped.
        closeSocket();
        socketListener = null;
        super.onDestroy();
    }
}
