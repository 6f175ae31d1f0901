// Stand-in for the zxing scanner library's ZXingLibrary: the scanner has no display settings to
// prepare, so init does nothing.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public final class ZXingLibrary {

    private ZXingLibrary() {
    }

    public static void initDisplayOpinion(Context context) {
    }
}
