// Stand-in for the X5 web engine's QbSdk (a host engine that is not available here): the X5 core
// never loads, so pages fall back to the system WebView, and the X5 file reader opens nothing.
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.HashMap;

public final class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    private QbSdk() {
    }

    public static void setDownloadWithoutWifi(boolean enable) {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        // Both callbacks run at once, before the method returns, and isX5Core is always false. The
        // real SDK calls them later, once its core has finished loading.
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    /** Version of the installed X5 browser; 0: none. */
    public static int getMiniQBVersion(Context context) {
        return 0;
    }

    /** Returns -1: no X5 file reader is installed, and the callback is told so. */
    public static int openFileReader(Context context, String filePath, HashMap<String, String> params,
                                     ValueCallback<String> callback) {
        if (callback != null) {
            callback.onReceiveValue("X5 file reader not available");
        }
        return -1;
    }
}
