// Stand-in for the cloud push SDK's CloudPushService (an outside service): registration.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void register(Context context, CommonCallback callback);
}
