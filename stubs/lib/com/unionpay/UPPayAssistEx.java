// Stand-in for the UnionPay cloud quick pay SDK (a billing service that is not available here):
// starting a payment only says the service is not available, so no payment result ever arrives.
package com.unionpay;

import android.content.Context;
import android.widget.Toast;

public final class UPPayAssistEx {

    private UPPayAssistEx() {
    }

    public static void startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        Toast.makeText(context, "云闪付支付服务不可用", Toast.LENGTH_SHORT).show();
    }
}
