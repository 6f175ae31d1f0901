// Stand-in for the app packer's Helper: the app is not packed, so there is nothing to install.
package com.secneo.sdk;

import android.content.Context;

public final class Helper {

    private Helper() {
    }

    public static void install(Context context) {
    }
}
