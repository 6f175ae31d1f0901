package com.welbefen.call.stream;

/**
 * Events of a monitor connection; they may come from the connection's thread.
 */
public interface MonitorListener {

    /** 连接已关闭 */
    void onClose(int code);

    /** 收到视频 */
    void onGetVideo();
}
