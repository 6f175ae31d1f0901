/*
 * Broadcast-receiver counterpart to MyMessageIntentService, handling the same Aliyun push events.
 * Each callback logs what arrived and forwards a text line to MainApplication's static console
 * setters. The two classes differ in tags and in what fills the first argument of
 * setConsoleTextToNotificationInApp.
 */
package com.galnolix.app.jqsoftapp.ui.owner.AoMa.component;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.galnolix.app.jqsoftapp.MainApplication;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;

import java.util.Map;

/**
 *
 * 消息接收服务, 推送服务和相关的消息事件会通过该类的回调方法传递给用户业务
 *
 */
public class MyMessageReceiver extends MessageReceiver {

    // 消息接收部分的LOG_TAG
    public static final String REC_TAG = BaseActivity.class.getSimpleName();

    @Override
    public void onNotification(Context context, String messageId, String summary,
                               Map<String, String> extras) {
        // extras may be null: with entries, each key-value pair is logged on its own line; with
        // null, one line notes that the custom parameters are empty. An empty map logs nothing
        // here.
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                Log.i(REC_TAG, "@Get diy param : Key=" + entry.getKey() + " , Value=" + entry.getValue());
            }
        } else {
            Log.i(REC_TAG, "@收到通知 && 自定义消息为空");
        }
        // This line uses a fixed tag rather than REC_TAG, so it shows under a different log filter
        // from the rest of this class.
        Log.i("MPS:AgooMessageReceiver", "收到一条推送通知 ： " + messageId + ", summary:" + summary + ", extraMapJson:" + JSON.toJSONString(extras));
        // messageId fills the first argument, where MyMessageIntentService passes the notification
        // title.
        MainApplication.setConsoleTextToNotificationInApp(messageId, summary, JSON.toJSONString(extras));
    }

    /**
     * 应用处于前台时通知到达回调
     *
     * @param context 上下文
     * @param title 标题
     * @param summary 内容
     * @param extraMap 额外参数
     * @param openType 点击后的行为
     * @param openActivity 点击后打开的页面
     * @param openUrl 点击后打开的地址
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Log.i(REC_TAG, "onNotificationReceivedInApp ：  : " + title + " : " + summary + "  " + extraMap + " : " + openType + " : " + openActivity + " : " + openUrl);
        // As in the intent service, openType, openActivity, openUrl and extraMap go only to the
        // log.
        MainApplication.setConsoleText("onNotificationReceivedInApp ：  : " + title + " : " + summary);

    }

    /**
     * 接收推送消息
     * @param context
     * @param cPushMessage
     */
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {

        Log.i(REC_TAG, "收到一条推送消息 ： " + cPushMessage.getTitle() + ", content:" 	+ cPushMessage.getContent());
        // Title and content are joined the same way as in MyMessageIntentService, so the console
        // shows identical text whichever path delivered the message.
        MainApplication.setConsoleTextToMessage(cPushMessage.getTitle() + ", content:" 	+ cPushMessage.getContent());
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Log.i(REC_TAG, "onNotificationOpened ：  : " + title + " : " + summary + " : " + extraMap);
        // extraMap is already a string here and is passed through without JSON conversion.
        MainApplication.setConsoleTextToNotificationOpen(title, summary, extraMap);
    }

    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        Log.i(REC_TAG, "onNotificationRemoved ： " + messageId);
        // Only the message id is known on removal, so no title or summary is forwarded.
        MainApplication.setConsoleText("onNotificationRemoved ： " + messageId);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.i(REC_TAG, "onNotificationClickedWithNoAction ：  : " + title + " : " + summary + " : " + extraMap);
        MainApplication.setConsoleText("onNotificationClickedWithNoAction ：  : " + title + " : " + summary + " : " + extraMap);
    }
}
