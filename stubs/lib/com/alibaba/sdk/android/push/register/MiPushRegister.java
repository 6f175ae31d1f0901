// Stand-in for the cloud push SDK's MiPush channel helper: the channel is not available, so
// registering does nothing.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public final class MiPushRegister {

    private MiPushRegister() {
    }

    public static void register(Context context, String appId, String appKey) {
    }
}
