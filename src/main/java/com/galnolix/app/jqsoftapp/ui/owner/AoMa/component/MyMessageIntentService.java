/*
 * Handles Aliyun push callbacks delivered to an intent service: notifications arriving, opened,
 * clicked without action, removed or received while in the foreground, plus custom messages. Each
 * callback logs its arguments and then forwards a text summary to one of MainApplication's static
 * console setters. No state is kept between callbacks, so they can arrive in any order.
 */
package com.galnolix.app.jqsoftapp.ui.owner.AoMa.component;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.galnolix.app.jqsoftapp.MainApplication;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;

import java.util.Map;

public class MyMessageIntentService extends AliyunMessageIntentService {

    /**
     * The tag is taken from BaseActivity, not from this class, so these log lines appear under
     * that activity's tag.
     */
    private static final String TAG = BaseActivity.class.getSimpleName();

    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // extraMap is serialized to JSON with fastjson twice, once for the log and once for the
        // console, and MainApplication receives the JSON string, not the map.
        Log.i(TAG, "收到一条推送通知 ： " + title + ", summary:" + summary + ", extraMapJson:" + JSON.toJSONString(extraMap));
        MainApplication.setConsoleTextToNotificationInApp(title, summary, JSON.toJSONString(extraMap));
    }

    /**
     * 处理推送消息
     * @param context
     * @param cPushMessage
     */
    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        // Title and content are joined into one string; MainApplication gets no separate fields
        // for them.
        Log.i(TAG, "收到一条推送消息 ： " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
        // 将推送消息内容输出到控制台显示
        MainApplication.setConsoleTextToMessage(cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }

    /**
     * 处理点击打开通知事件
     * @param context
     * @param title  标题
     * @param summary 消息内容
     * @param extraMap 扩展内容
     */
    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Log.i(TAG, "onNotificationOpened ：  : " + title + " : " + summary + " : " + extraMap);
        // Here extraMap already arrives as a String, so it is passed on unchanged without JSON
        // conversion.
        MainApplication.setConsoleTextToNotificationOpen(title, summary, extraMap);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.i(TAG, "onNotificationClickedWithNoAction ：  : " + title + " : " + summary + " : " + extraMap);
        MainApplication.setConsoleText("onNotificationClickedWithNoAction ：  : " + title + " : " + summary + " : " + extraMap);
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        Log.i(TAG, "onNotificationRemoved ： " + messageId);
        MainApplication.setConsoleText("onNotificationRemoved ： " + messageId);
    }

    /**
     * 应用处于前台时通知到达回调
     * @param context
     * @param title
     * @param summary
     * @param extraMap
     * @param openType
     * @param openActivity
     * @param openUrl
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Log.i(TAG, "onNotificationReceivedInApp ：  : " + title + " : " + summary + "  " + extraMap + " : " + openType + " : " + openActivity + " : " + openUrl);
        // Only title and summary reach the console; extraMap, openType, openActivity and openUrl
        // appear only in the log.
        MainApplication.setConsoleText("onNotificationReceivedInApp ：  : " + title + " : " + summary);
    }
}
