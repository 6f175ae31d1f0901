/*
 * Holds the app credentials and the two precreate endpoint URLs; their hosts can be overridden
 * through the unify.url and unify.test.url system properties, which are read once when the class
 * loads.
 */
package com.galnolix.app.jqsoftapp.ui.pay.unifypay;

public class UnifyConstant {
    public static final String appId = "YOUR_APP_ID";
    public static final String appKey = "YOUR_APP_KEY";
    //生产地址
    public static final String UNIFY_SERVER_URL = System.getProperty("unify.url", "https://api-mop.chinaums.com")
            + "/v1/netpay/trade/precreate";
    //测试地址
    public static final String UNIFY_SERVER_URL_TEST = System.getProperty("unify.test.url", "https://test-api-open.chinaums.com")
            + "/v1/netpay/trade/precreate";
}
