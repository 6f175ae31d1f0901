// Stand-in for the cloud push SDK's PushServiceFactory. The push service is an outside service
// that is not available here: registering always fails with "not available".
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public final class PushServiceFactory {
    private static final CloudPushService SERVICE =
            (context, callback) -> callback.onFailed("-1", "推送服务不可用");

    private PushServiceFactory() {
    }

    /**
     * Empty here, while the SDK's init sets up the push service before registering.
     */
    public static void init(Context context) {
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
