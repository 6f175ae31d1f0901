// Stand-in for the OCR SDK's CameraNativeHelper: the native quality check library is not here,
// so init reports error 10 (library not loaded).
package com.baidu.ocr.ui.camera;

import android.content.Context;

public final class CameraNativeHelper {

    public interface CameraNativeInitCallback {
        void onError(int errorCode, Throwable e);
    }

    private CameraNativeHelper() {
    }

    public static void init(Context context, String license, CameraNativeInitCallback callback) {
        callback.onError(10, new UnsupportedOperationException("native quality check not available"));
    }

    public static void release() {
    }
}
