// Stand-in for the chinaums unify pay SDK's request (a payment service that is not available
// here): the channel ("01" WeChat, "02" Alipay) and the order data the server signed.
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
