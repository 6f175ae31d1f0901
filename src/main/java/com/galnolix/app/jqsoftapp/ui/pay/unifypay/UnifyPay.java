/*
 * Starts payments and makes merchant order numbers. WeChat and Alipay go through the unified
 * payment plugin with channel codes "01" and "02", and Cloud QuickPay goes through the UnionPay
 * assist SDK. Every method is static and keeps no state. payData is handed to the plugin
 * unchanged, while for Cloud QuickPay only its "tn" field is used.
 */
package com.galnolix.app.jqsoftapp.ui.pay.unifypay;

import android.content.Context;
import android.util.Log;

import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.unionpay.UPPayAssistEx;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class UnifyPay {
    /**
     * 获取商户请求订单号
     */
    public static String getCommonOrder() {
        Random random = new Random();
        StringBuilder commonOrderBuilder = new StringBuilder(16);
        // The result is "1017", a 17-digit millisecond timestamp and 7 random digits, 28
        // characters in all; the builder's initial capacity of 16 simply grows.
        commonOrderBuilder.append("1017")
                .append(new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()));
        for (int i = 0 ; i < 7 ; i++) {
            commonOrderBuilder.append(random.nextInt(10));
        }
        return commonOrderBuilder.toString();
    }

    /**
     * 微信支付
     */
    public static void payWX(Context context,String payData) {
        UnifyPayRequest request = new UnifyPayRequest();
        request.payChannel = "01";
        request.payData = payData;
        UnifyPayPlugin.getInstance(context).sendPayRequest(request);
    }

    /**
     * 支付宝
     */
    public static void payAliPay(Context context,String payData){
        UnifyPayRequest request = new UnifyPayRequest();
        request.payChannel = "02";
        request.payData = payData;
        UnifyPayPlugin.getInstance(context).sendPayRequest(request);
    }

    /**
     * 云闪付
     */
    public static void payCloudQuickPay(Context context,String payData){
        // If payData is not JSON or lacks "tn", this placeholder is what gets passed to startPay.
        String tn = "空";
        try {
            JSONObject jsonObject = new JSONObject(payData);
            tn = jsonObject.getString("tn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UPPayAssistEx.startPay(context, null, null, tn, "00");//测试模式传 00
        Log.d("test", "云闪付支付 tn = "+tn);
    }
}
