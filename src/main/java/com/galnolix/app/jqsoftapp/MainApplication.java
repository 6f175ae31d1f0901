/*
 * Sets up process-wide services at app start and relays push text to the owner screen. onCreate
 * stores the application context, creates the notification channel and registers the WeChat API.
 * It then starts a worker thread with its own Looper for the bank SDK and the X5 web core, and
 * registers cloud push and the vendor channels. Every static setConsoleText method forwards to the
 * activity set by setMainActivity; until that is set, or when an argument is null, the call does
 * nothing.
 */
package com.galnolix.app.jqsoftapp;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.ProprietorActivity;
import com.secneo.sdk.Helper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.yitong.consts.GsMbankInit;

public class MainApplication extends Application {

    private final String TAG = MainApplication.class.getSimpleName();

    /**
     * Static and null until setMainActivity is called. Every forwarding method below checks it, so
     * push text that arrives earlier is discarded, not queued.
     */
    private static ProprietorActivity mainActivity;

    /**
     * Assigned at the start of onCreate; getContext returns null if called before that.
     */
    private static Context context;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs it, which for an
     * Application is the main thread. So the bank SDK's result reaches handleMessage on the main
     * thread, even though init is called from the worker thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e(TAG, msg.what + "----" + msg.obj.toString());
            // Every result is logged first. Any code other than 200, for example 401, also shows a
            // short failure toast using the stored context.
            if (msg.what != 200) {
                Toast.makeText(context, "甘肃银行授权失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        context = this.getApplicationContext();
        createNotificationChannel();

        /**
         * 微信配置
         */
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        iwxapi.registerApp("YOUR_WX_APP_ID");

        /**
         * 在子线程中初始化甘肃银行SDK和X5内核
         */
        new Thread() {

            @Override
            public void run() {
                // prepare gives the worker thread a message queue. Looper.loop at the end then
                // blocks and handles messages posted to it, returning only if that Looper is quit,
                // so the thread stays alive after both inits start.
                Looper.prepare();

                GsMbankInit.inits(MainApplication.this, "YOUR_GSBANK_APP_ID", "YOUR_GSBANK_APP_KEY", "PRODUCT", handler);

                QbSdk.setDownloadWithoutWifi(true);
                QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
                    @Override
                    public void onCoreInitFinished() {

                    }

                    @Override
                    public void onViewInitFinished(boolean isX5FirstLoad) {
                        Log.e(TAG, "x5内核加载:" + isX5FirstLoad);
                    }

                });

                Looper.loop();
            }
        }.start();

        /**
         * 初始化阿里云推送通道
         */
        initCloudChannel(this);

    }

    /**
     * 初始化阿里云推送通道
     */
    private void initCloudChannel(Context applicationContext) {
        // The factory is initialised before the service is fetched and registered. Both callbacks
        // report through setConsoleText, which drops the text if no activity has been registered
        // yet.
        PushServiceFactory.init(applicationContext);
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                setConsoleText("初始化阿里云推送通道成功");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                setConsoleText("初始化阿里云推送通道失败 -- 错误码:" + errorCode + " -- 错误消息:" + errorMessage);
            }
        });

        MiPushRegister.register(applicationContext, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        HuaWeiRegister.register(this);
        OppoRegister.register(applicationContext, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
    }

    public static void setMainActivity(ProprietorActivity activity) {
        mainActivity = activity;
    }

    /**
     * 将APP推送提示文字到屏幕
     */
    public static void setConsoleText(final String text) {
        if (null != mainActivity && text != null) {
            mainActivity.appendConsoleText(text);
        }
    }

    /**
     * title and summary only gate the call; only extraMap is passed on to the activity. The same
     * holds for the opened-notification variant below.
     */
    public static void setConsoleTextToNotificationInApp(final String title, final String summary, final String extraMap) {
        if (null != mainActivity && title != null && summary != null && extraMap != null) {
            mainActivity.setConsoleTextToNotificationInApp(extraMap);
        }
    }

    public static void setConsoleTextToNotificationOpen(final String title, final String summary, final String extraMap) {
        if (null != mainActivity && title != null && summary != null && extraMap != null) {
            mainActivity.onNotificationOpened(extraMap);
        }
    }

    public static void setConsoleTextToMessage(final String msg) {
        if (null != mainActivity && msg != null) {
            mainActivity.appendConsoleTextToMessageInApp(msg);
        }
    }

    /**
     * Below API 26 nothing is created, since notification channels exist only from Android O.
     */
    private void createNotificationChannel() {
// 创建NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            // 通道id
            String id = "1";
            // 通道名称
            CharSequence name = "天居宝";
            // 通道描述
            String description = "客户来访";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Channel id is "1", with high importance. The vibration pattern alternates wait and
            // vibrate times in milliseconds, starting with a wait: wait 100, vibrate 200, wait 300
            // and so on, 2800 ms in all.
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            // 配置通道
            mChannel.setDescription(description);
            // 是否允许呼吸灯闪烁
            mChannel.enableLights(true);
            // 呼吸灯颜色
            mChannel.setLightColor(Color.RED);
            // 是否允许震动
            mChannel.enableVibration(true);
            //设置震动模式
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            // 创建通道
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // super runs first so the base context is attached. MultiDex is installed here, before
        // onCreate, so that classes in secondary dex files can be loaded once the application
        // starts.
        Helper.install(MainApplication.this);
        MultiDex.install(base);
    }

    public static Context getContext() {
        return context;
    }
}
