// Stand-in for the chinaums unify pay SDK (a billing service that is not available here): sending
// a request only says the service is not available, so no payment result ever arrives and every
// order stays unpaid until the company's server says otherwise.
package com.chinaums.pppay.unify;

import android.content.Context;
import android.widget.Toast;

public final class UnifyPayPlugin {

    private final Context context;

    private UnifyPayPlugin(Context context) {
        this.context = context;
    }

    public static UnifyPayPlugin getInstance(Context context) {
        return new UnifyPayPlugin(context);
    }

    public void sendPayRequest(UnifyPayRequest request) {
        Toast.makeText(context, "银联商务支付服务不可用", Toast.LENGTH_SHORT).show();
    }
}
