/*
 * Holds the WeChat Pay app id, partner id, the fixed package value "Sign=WXPay" and further key
 * strings as constants.
 */
package com.galnolix.app.jqsoftapp.ui.pay.wechatPay;

public class WeiXinConstants {
    public static final String APP_ID = "YOUR_WX_APP_ID";
    public static final String PARTNER_ID = "YOUR_PARTNER_ID";
    public static final String PACKAGE_VALUE = "Sign=WXPay";

    public static final String sin1="YOUR_SIN1";
    public static final  String Key="YOUR_API_KEY";
    public static final  String sin="YOUR_SIN";
}
