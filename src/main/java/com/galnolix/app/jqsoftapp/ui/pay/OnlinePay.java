/*
 * Drives payment for a host activity through three chained network steps. pay loads the channels,
 * CreatePayOrder places the order, and startPay launches the chosen channel. Every step uses one
 * shared progress dialog, and any failure turns it into an error or warning, so the chain stops at
 * the first failure. type and the host are fixed per instance. The constructor registers a local
 * receiver, so each instance must be paired with a release call.
 */
package com.galnolix.app.jqsoftapp.ui.pay;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.PayDialog;
import com.galnolix.app.jqsoftapp.entity.PayChannelEntity;
import com.galnolix.app.jqsoftapp.ui.pay.unifypay.UnifyPay;
import com.galnolix.app.jqsoftapp.ui.pay.wechatPay.WeiXinConstants;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.StringUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 在线缴费：取支付渠道，选好渠道后向服务器下单，再按渠道拉起支付。Whether an order is paid is read
 * only from the server (ReadBankPayOrder, on the result screens); they send
 * "com.galnolix.pay.Success", and a paid order closes the paying screen.
 */
public class OnlinePay {
    /**
     * The host supplies getUrl, showToast and startActivity, and it is finished when a success
     * broadcast arrives.
     */
    private final BaseActivity activity;
    /**
     * 常规缴费--1 / 押金--2, kept under "Type" for WXPayEntryActivity
     */
    private final String type;
    /**
     * Shared by all three steps. Each step shows it, then dismisses it on success or replaces it
     * with an error or warning.
     */
    private final DialogUtils dialogUtils;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only isSuccess true finishes the host. A missing extra counts as false, so the user
            // stays on the paying screen after a failure.
            if (intent.getBooleanExtra("isSuccess", false)) {
                activity.finish();
            }
        }
    };

    public OnlinePay(BaseActivity activity, String type) {
        this.activity = activity;
        this.type = type;
        dialogUtils = new DialogUtils(activity);
        // Registered at construction, so a success sent by any result screen reaches this host
        // until release is called.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter("com.galnolix.pay.Success"));
    }

    /**
     * 宿主 onDestroy 时调用
     */
    public void release() {
        // Must run once for each instance. Otherwise the receiver stays registered and keeps a
        // reference to the finished host.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
    }

    /**
     * 选择支付方式并下单
     *
     * @param money  应付金额
     * @param params 下单参数：房间和所选费用
     */
    public void pay(String money, Map<String, String> params) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(activity.getUrl() + "/api/FeePayApp/GetPayChannel")
                .addParam("roomId", params.get("roomId"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        PayChannelEntity entity = JSON.parseObject(response, PayChannelEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            // The dialog shows the amount and the channel list from the answer.
                            // Nothing is ordered until a channel is confirmed.
                            new PayDialog(activity, new PayDialog.DialogClick() {
                                @Override
                                public void Confirm(AlertDialog alertDialog, String PayType, boolean onClick) {
                                    // An empty choice leaves the dialog open with a hint instead
                                    // of placing an order.
                                    if (StringUtil.isNull(PayType)) {
                                        activity.showToast("请选择支付方式");
                                        return;
                                    }
                                    alertDialog.dismiss();
                                    // Passes on the money and params captured when pay was called.
                                    CreatePayOrder(PayType, money, params);
                                }

                                @Override
                                public void Cancel(AlertDialog alertDialog, boolean onClick) {
                                    alertDialog.dismiss();
                                }
                            }).setMoney(money).setType(entity.getData()).showDialog();
                        } else {
                            dialogUtils.showWarning();
                        }
                    }
                });
    }

    /**
     * 下单。The order number is made here; the answer carries what the chosen channel needs.
     */
    private void CreatePayOrder(String channelName, String money, Map<String, String> params) {
        // A new order id is made on every confirmation, so confirming twice creates two separate
        // orders.
        String orderId = UnifyPay.getCommonOrder();
        dialogUtils.showProgressDialog();
        OkHttpRequestBuilder builder = OkHttpUtils.post()
                .url(activity.getUrl() + "/api/FeePayApp/CreatePayOrder")
                .addParam("orderId", orderId)
                .addParam("channelName", channelName)
                .addParam("money", money)
                .addParam("type", type);
        // Each caller entry becomes one more form field, for example roomId plus the JSON lists or
        // the deposit.
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addParam(param.getKey(), param.getValue());
        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.showError(validateError(e, response));
            }

            @Override
            public void onResponse(String response, int id) {
                // Parsed as a plain JSONObject because each channel's data carries different keys.
                // getBooleanValue reads a missing success as false, which ends in showWarning.
                JSONObject entity = JSON.parseObject(response);
                // Without the order data no channel can be started.
                if (entity.getBooleanValue("success") && entity.getJSONObject("data") != null) {
                    dialogUtils.dismiss();
                    startPay(channelName, orderId, money, entity.getJSONObject("data"));
                } else {
                    dialogUtils.showWarning();
                }
            }
        });
    }

    /**
     * 按渠道拉起支付
     */
    private void startPay(String channelName, String orderId, String money, JSONObject data) {
        // Matches the exact channel names the server offers. Any other name only shows a
        // not-supported toast.
        switch (channelName) {
            case "甘肃银行":
                // This channel pays on a separate screen. That screen gets transName, Plain,
                // Signature, cifSeq and isInvoice from the answer, plus the local order id and the
                // amount.
                Intent intent = new Intent(activity, GsBankPayActivity.class);
                intent.putExtra("transName", data.getString("transName"));
                intent.putExtra("Plain", data.getString("Plain"));
                intent.putExtra("Signature", data.getString("Signature"));
                intent.putExtra("orderId", orderId);
                intent.putExtra("payment", money);
                intent.putExtra("cifSeq", data.getString("cifSeq"));
                intent.putExtra("channelName", channelName);
                intent.putExtra("isInvoice", data.getString("isInvoice"));
                activity.startActivity(intent);
                break;
            case "微信":
                // WXPayEntryActivity reads the order back from these keys when WeChat answers.
                SPUtil spUtil = new SPUtil(activity);
                spUtil.put("orderNo", orderId);
                spUtil.put("Type", type);
                spUtil.put("total", money);
                spUtil.put("payType", channelName);
                spUtil.put("isInvoice", data.getString("isInvoice"));
                // The app is registered with the WeChat SDK before sending, using the same app id
                // as the request.
                IWXAPI api = WXAPIFactory.createWXAPI(activity, WeiXinConstants.APP_ID);
                api.registerApp(WeiXinConstants.APP_ID);
                PayReq req = new PayReq();
                req.appId = WeiXinConstants.APP_ID;
                req.partnerId = WeiXinConstants.PARTNER_ID;
                req.prepayId = data.getString("prepayId");
                req.packageValue = WeiXinConstants.PACKAGE_VALUE;
                req.nonceStr = data.getString("nonceStr");
                req.timeStamp = data.getString("timeStamp");
                req.sign = data.getString("sign");
                // A false result from sendReq is taken to mean WeChat is not installed. The keys
                // saved above are left in place.
                if (!api.sendReq(req)) {
                    activity.showToast("请先安装微信");
                }
                break;
            case "支付宝":
                // This case and the next take one payData string from the answer and hand it to
                // UnifyPay unchanged.
                UnifyPay.payAliPay(activity, data.getString("payData"));
                break;
            case "银联云闪付":
                UnifyPay.payCloudQuickPay(activity, data.getString("payData"));
                break;
            default:
                activity.showToast("暂不支持" + channelName);
                break;
        }
    }
}
