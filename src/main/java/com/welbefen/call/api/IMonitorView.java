package com.welbefen.call.api;

import android.widget.RelativeLayout;

/**
 * The screen that shows a monitor video.
 */
public interface IMonitorView {

    /** 视频显示区域 */
    RelativeLayout getVideoLayout();

    /** 对方断开 */
    void onRemoteCancel();
}
