// Stand-in for the cloud push SDK's Huawei channel helper: the channel is not available, so
// registering does nothing.
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;

public final class HuaWeiRegister {

    private HuaWeiRegister() {
    }

    public static void register(Application application) {
    }
}
