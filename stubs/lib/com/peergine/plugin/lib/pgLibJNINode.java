// Plain stand-in for the Peergine video SDK's native node: no video device or P2P network is
// rebuilt; the plugin reports itself present so that the intercom screen can run.
package com.peergine.plugin.lib;

import android.content.Context;

public final class pgLibJNINode {

    private pgLibJNINode() {
    }

    public static boolean Initialize(Context context) {
        return context != null;
    }

    public static void Clean() {
    }
}
