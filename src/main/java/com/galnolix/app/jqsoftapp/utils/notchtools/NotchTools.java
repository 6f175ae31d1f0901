/*
 * Makes an activity draw under the status bar and into the notch area, and reports the notch
 * height to the page. The first method belongs in onCreate and the second in onWindowFocusChanged;
 * both apply the same flags through fullScreen. The singleton holds no state.
 */
package com.galnolix.app.jqsoftapp.utils.notchtools;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.galnolix.app.jqsoftapp.utils.notchtools.core.NotchProperty;
import com.galnolix.app.jqsoftapp.utils.notchtools.core.OnNotchCallBack;

/**
 * 全屏显示（内容占用状态栏区域），并把刘海高度回调给页面
 */
public class NotchTools {

    private static NotchTools fullScreenTools;

    private NotchTools() {
    }

    public static synchronized NotchTools getFullScreenTools() {
        if (fullScreenTools == null) {
            fullScreenTools = new NotchTools();
        }
        return fullScreenTools;
    }

    /**
     * 在onCreate中调用：全屏并允许内容延伸到刘海区域，有刘海时回调刘海高度
     */
    public void fullScreenUseStatusForActivityOnCreate(final Activity activity, final OnNotchCallBack callBack) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // From Android P, short-edges mode lets content extend into a notch on the short side
            // of the screen.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
        fullScreen(window);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && callBack != null) {
            final View decorView = window.getDecorView();
            // Posted so the decor view is attached first; before attach getRootWindowInsets
            // returns null.
            decorView.post(() -> {
                WindowInsets insets = decorView.getRootWindowInsets();
                DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                // The callback runs only when a notch reaches into the top, so pages without one
                // keep their own layout.
                if (cutout != null && cutout.getSafeInsetTop() > 0) {
                    NotchProperty property = new NotchProperty();
                    property.setMarginTop(cutout.getSafeInsetTop());
                    callBack.onNotchPropertyCallback(property);
                }
            });
        }
    }

    /**
     * 在onWindowFocusChanged中调用：重新获得焦点后系统会恢复状态栏，需再次全屏
     */
    public void fullScreenUseStatusForOnWindowFocusChanged(Activity activity) {
        // The system can bring bars back when focus returns, so the same flags are set again.
        fullScreen(activity.getWindow());
    }

    private void fullScreen(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Layout flags place content under the status bar, FULLSCREEN hides it, and
        // IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
