/*
 * Static entry points, each delegating in one call: init stores the debug flag and debug URL
 * through CommonUtils, and the three connectServer overloads pass a push message, a push message
 * with a URL, or a map of values on to KeepAliveService.
 */
package com.welbefen.call.api;

import android.content.Context;

import com.welbefen.call.service.KeepAliveService;
import com.welbefen.call.utlis.CommonUtils;

import java.util.Map;

/**
 * SDK外侧调用类
 *
 */
public class AjbDoorBell {

    // 取Log的Tag名
    public static final String TAG = "AjbDoorBell";

    /**
     * 初始化
     *
     * @param context
     * @param isDebugMode 是否开启调试模式
     * @param debugUrl    开启调试模式后，需要填入获取服务器地址的侦听地址
     */
    public static void init(Context context, boolean isDebugMode, String debugUrl) {
        CommonUtils.setDebugMode(context, isDebugMode, debugUrl);
    }

    /**
     * 连接Server
     *
     * @param context
     */
    public static void connectServer(Context context, String pushMsg) {
        KeepAliveService.connectServer(context, pushMsg);
    }

    /**
     * 连接Server
     *
     * @param context
     */
    public static void connectServer(Context context, String pushMsg, String url) {
        // Unlike the other overloads, this one goes to handlePushMsg instead of connectServer and
        // passes the extra url through.
        KeepAliveService.handlePushMsg(context, pushMsg, url);
    }

    /**
     * 连接Server
     *
     * @param context
     */
    public static void connectServer(Context context, Map<String, String> datas) {
        KeepAliveService.connectServer(context, datas);
    }


}
