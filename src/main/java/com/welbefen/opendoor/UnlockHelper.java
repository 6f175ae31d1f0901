/*
 * Answers an unlock without any Bluetooth work. init must run before unLock, because unLock posts
 * to the handler that init creates. unLock picks a status from the codes and delivers it on the
 * main looper: 3 s later if startBleScan was called since the last answer, at once otherwise.
 * release drops pending answers and the listener.
 */
package com.welbefen.opendoor;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Plain stand-in for the Bluetooth door unlocker: the door's Bluetooth device can't be had here,
 * so a scan finds no door, and an unlock is answered on the main thread after the scan time with
 * 5 (no unlock code) or 8 (door not found).
 */
public class UnlockHelper {

    /** 无开锁码 */
    public static final int STATUS_NO_CODE = 5;
    /** 未找到指定门禁蓝牙 */
    public static final int STATUS_NOT_FOUND = 8;

    private static final long SCAN_TIME = 3000L;

    private final Activity activity;
    private Handler handler;
    private OnUnlockListener listener;
    private boolean scanning;

    public UnlockHelper(Activity activity) {
        this.activity = activity;
    }

    public void setOnUnlockListener(OnUnlockListener listener) {
        this.listener = listener;
    }

    public void init() {
        handler = new Handler(Looper.getMainLooper());
    }

    public void startBleScan() {
        scanning = true;
    }

    public void unLock(String[] codes) {
        // Example: null or an empty array gives 5; any codes at all, even one string, give 8.
        final int status = codes == null || codes.length == 0 ? STATUS_NO_CODE : STATUS_NOT_FOUND;
        handler.postDelayed(() -> {
            scanning = false;
            // Skipped when release has cleared the listener or the activity is finishing, so no
            // answer reaches a closing screen.
            if (listener != null && !activity.isFinishing()) {
                listener.onUnlock(status);
            }
        }, scanning ? SCAN_TIME : 0L);
    }

    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        listener = null;
        scanning = false;
    }

    public interface OnUnlockListener {
        void onUnlock(int status);
    }
}
