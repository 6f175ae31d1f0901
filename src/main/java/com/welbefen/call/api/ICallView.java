package com.welbefen.call.api;

import android.widget.RelativeLayout;

/**
 * The screen that shows an incoming door-bell call.
 */
public interface ICallView {

    /** 视频显示区域 */
    RelativeLayout getVideoLayout();

    /** 对方挂断或呼叫已结束 */
    void onRemoteCancel();

    /** 已接听 */
    void onAnswer();
}
