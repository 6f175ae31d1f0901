// Stand-in for the bank's payment SDK (a billing service that is not available here): init
// reports nothing and starting the bank's screens only says the service is not available, so no
// payment or signing result ever arrives.
package com.yitong.consts;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public final class GsMbankInit {

    private GsMbankInit() {
    }

    public static void inits(Context context, String appId, String appKey, String env, Handler handler) {
    }

    public static void startInfo(Activity activity, String type, String cifSeq, String appName) {
        Toast.makeText(activity, "银行支付服务不可用", Toast.LENGTH_SHORT).show();
    }
}
