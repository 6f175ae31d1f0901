/*
 * Shows the outcome of a WeChat Pay payment and reports it to the rest of the app through a local
 * broadcast. initView creates the WeChat API, hands it the launching intent, and reads the order
 * number, fee type, total, pay channel and invoice flag from preferences; onNewIntent repeats the
 * hand-off for later intents. The SDK's onResp callback posts the error code to a main-thread
 * Handler, which either shows failure at once or asks the server for the bank pay order. That
 * reply picks the regular or deposit layout and sets isSuccess, and for regular fees it also sets
 * receiptNo and fetches receipt lines in a second request. The confirm button then broadcasts
 * those fields and closes the screen.
 */
package com.galnolix.app.jqsoftapp.wxapi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.ChargeDepositDetailAdapter;
import com.galnolix.app.jqsoftapp.adapter.ChargeDetailAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.HistoryDetailEntity;
import com.galnolix.app.jqsoftapp.entity.ReadBankPayOrderEntity;
import com.galnolix.app.jqsoftapp.ui.pay.wechatPay.WeiXinConstants;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @ClassName: WXPayEntryActivity
 * @Desc: 微信支付
 */

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * WeChat SDK entry point, created in initView, so onNewIntent depends on initView having run
     * first.
     */
    private IWXAPI api;

    private LinearLayout layoutPayDetails; //小票详情
    private LinearLayout layoutHint; //再次提醒
    private TextView btnSelectPositive; //确认按钮

    private TextView tvOrderId;//订单号
    private TextView tvPayment;//支付金额
    private TextView tvReceiptNo;//小票号
    private TextView tvPayTypeMoney;//费用类型金额总计
    private ImageView ivPay; //支付状态
    private TextView tvPay; //支付状态文本
    private RecyclerView recycleDetails; //小票详情列表
    /**
     * Payment amount kept as the stored string and shown after a yuan sign on both the success and
     * failure screens.
     */
    private String total;

    private String orderId; //订单号
    private String type; //常规缴费--1 /其他为保证金

    /**
     * Created in paySuccessNormalDialog before GetHistoryDetails is called, which is its only
     * caller, so the details callback finds it set.
     */
    private ChargeDetailAdapter detailAdapter; //小票详情适配器
    /**
     * Set only in the regular-fee path; the deposit path never assigns it, so a deposit broadcast
     * carries null here.
     */
    private String receiptNo; //小票号

    private String isInvoice; //是否开票
    private String payType; //支付方式

    /**
     * Stays false until a dialog method handles result 1 or 下账成功; the broadcast sends whatever
     * value it holds when the button is tapped.
     */
    private boolean isSuccess; //交易是否成功
    private Context context;

    @Override
    public void initView() {
        super.initView();
        // Kept for the layout managers, adapters and LocalBroadcastManager, which all take a
        // Context.
        context=this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true) //使用该属性,必须指定状态栏颜色
                .init();
        api = WXAPIFactory.createWXAPI(this, WeiXinConstants.APP_ID);
        // handleIntent parses the intent WeChat opened this activity with and calls back onReq or
        // onResp on this object.
        api.handleIntent(getIntent(), this);
        TextView txtTitle = findViewById(R.id.txt_dialog_title);
        tvOrderId=findViewById(R.id.tv_orderId);
        tvPayment=findViewById(R.id.tv_payment);
        layoutPayDetails=findViewById(R.id.layout_pay_details);
        tvReceiptNo=findViewById(R.id.tv_receiptNo);
        tvPayTypeMoney=findViewById(R.id.tv_payTypemoney);
        layoutHint=findViewById(R.id.layout_hint);
        recycleDetails=findViewById(R.id.recycle_details);
        ivPay=findViewById(R.id.iv_pay);
        tvPay=findViewById(R.id.tv_pay);
        btnSelectPositive=findViewById(R.id.btn_selectPositive);
        txtTitle.setText("在线支付");
        // Order context comes from preferences, not the intent, so it must be stored before WeChat
        // returns here; absent keys fall back to the given defaults.
        SPUtil spUtil=new SPUtil(context);
        orderId=spUtil.getString("orderNo","");
        type=spUtil.getString("Type","");
        total=spUtil.getString("total","");
        payType=spUtil.getString("payType","");
        isInvoice=spUtil.getString("isInvoice","");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent instead of the one that first
        // launched the activity.
        setIntent(intent);
        // Each new intent is parsed again, so a later WeChat result can deliver another onResp.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only the error code travels in the message; the handler reads the order context from
        // fields filled in initView.
        Message msg = new Message();
        msg.arg1 = baseResp.errCode; //-2 用户放弃支付
        handler.sendMessage(msg);
    }

    /**
     * Built with the activity on the main thread, so handleMessage runs there and may update
     * views.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // ERR_OK starts the server check and the screen is drawn only when that request
            // answers; any other code shows failure at once without contacting the server.
            if (msg.arg1 == BaseResp.ErrCode.ERR_OK) {
                BackReadBankPayOrder(orderId, payType);
                // The listener is set before the query returns, so a tap before the answer
                // broadcasts isSuccess false and a null receiptNo.
                btnSelectPositive.setOnClickListener(view -> {
                    sendBroadCast(isSuccess,isInvoice,receiptNo);
                    finish();
                });

            } else {
                tvOrderId.setText(orderId);
                tvPayment.setText("￥"+total);
                tvPay.setText("支付失败");
                // Hiding the receipt block leaves only the order number, amount and failure status
                // visible.
                layoutPayDetails.setVisibility(View.GONE);
                tvPay.setTextColor(getResources().getColor(R.color.btn_red));
                ivPay.setImageResource(R.drawable.icon_pay_fail);
                // This path closes without a broadcast, so receivers hear nothing about a
                // cancelled or failed payment.
                btnSelectPositive.setOnClickListener(view -> {
                    finish();
                });

            }

        }
    };
    /**
     * 支付返回后发送支付结果广播。
     */
    private void sendBroadCast(boolean isSuccess,String isInvoice,String receiptNo) {
        // Receivers must register for this exact action string; LocalBroadcastManager delivers
        // only inside this app's process.
        Intent intent = new Intent("com.galnolix.pay.Success");
        intent.putExtra("isSuccess",isSuccess);
        intent.putExtra("isInvoice",isInvoice);
        intent.putExtra("receiptNo",receiptNo);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * 支付返回后读取缴费订单信息
     * @param orderId 订单号
     * @param channelName 支付方式
     */
    private void BackReadBankPayOrder(String orderId, String channelName) {
        // A request failure only shows a toast, leaving the screen in its layout state and
        // isSuccess false.
        OkHttpUtils.get().
                url(getUrl() + "/api/FeePayApp/ReadBankPayOrder").
                addParam("orderId", orderId).
                addParam("channelName", channelName).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                showToast(validateError(e, response));
            }

            @Override
            public void onResponse(String response, int id) {

                // fastjson maps the body onto ReadBankPayOrderEntity; when its success flag is
                // false nothing on screen changes.
                ReadBankPayOrderEntity readBankPayOrderEntity = JSON.parseObject(response, ReadBankPayOrderEntity.class);
                if (readBankPayOrderEntity.isSuccess()) {
                    // Result "1" or "下账成功" picks a layout by type: "1" is regular fee, anything
                    // else is deposit. Result "2" always uses the regular layout. Other results
                    // leave the screen unchanged.
                    if (readBankPayOrderEntity.getData().getResult().equals("1") || readBankPayOrderEntity.getData().getResult().equals("下账成功")) {
                        if (type.equals("1")){
                            paySuccessNormalDialog(readBankPayOrderEntity);
                        }else {
                            paySuccessDepositDialog(readBankPayOrderEntity);

                        }

                    } else if (readBankPayOrderEntity.getData().getResult().equals("2")) {
                        // Example: result 2 enters paySuccessNormalDialog, matches no case in its
                        // switch and falls to default, so the screen shows 交易失败 and isSuccess
                        // stays false.
                        paySuccessNormalDialog(readBankPayOrderEntity);

                    }
                }
            }
        });
    }

    //支付成功常规缴费弹框内容
    private void paySuccessNormalDialog(ReadBankPayOrderEntity readBankPayOrderEntity) {
        tvOrderId.setText(orderId);
        tvPayment.setText("￥"+total);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        manager.setSmoothScrollbarEnabled(true);
        recycleDetails.setLayoutManager(manager);
        // setHasFixedSize tells RecyclerView that adapter changes will not resize the view, so it
        // can skip a full relayout.
        recycleDetails.setHasFixedSize(true);
        recycleDetails.setNestedScrollingEnabled(false);
        recycleDetails.setFocusable(false);
        detailAdapter = new ChargeDetailAdapter(WXPayEntryActivity.this);
        // receiptNo is taken before the switch, so it is set even when the result turns out to be
        // a failure.
        if (readBankPayOrderEntity.isSuccess()) {
            receiptNo = readBankPayOrderEntity.getData().getReceiptNo();
            switch (readBankPayOrderEntity.getData().getResult()) {
                case "1":
                case "下账成功":
                    tvPay.setText("支付成功");
                    isSuccess=true;
                    layoutPayDetails.setVisibility(View.VISIBLE);
                    // Only result 1 or 下账成功 fetches receipt lines; the adapter gets attached when
                    // that second request answers.
                    GetHistoryDetails(receiptNo);
                    tvPay.setTextColor(getResources().getColor(R.color.green_deep_text));
                    ivPay.setImageResource(R.drawable.pay_success);
                    layoutHint.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    tvPay.setText("支付失败");
                    isSuccess=false;
                    layoutPayDetails.setVisibility(View.GONE);
                    tvPay.setTextColor(getResources().getColor(R.color.btn_red));
                    ivPay.setImageResource(R.drawable.icon_pay_fail);
                    break;
                case "-1":
                    tvPay.setText("账户余额不足，支付失败");
                    isSuccess=false;
                    layoutPayDetails.setVisibility(View.GONE);
                    tvPay.setTextColor(getResources().getColor(R.color.btn_red));
                    ivPay.setImageResource(R.drawable.icon_pay_fail);
                    break;
                // Any result not listed above, including 2 passed on by the caller, lands here.
                default:
                    tvPay.setText("交易失败");
                    isSuccess=false;
                    layoutPayDetails.setVisibility(View.GONE);
                    tvPay.setTextColor(getResources().getColor(R.color.btn_red));
                    ivPay.setImageResource(R.drawable.icon_pay_fail);
            }
        }
    }

    /*支付成功保证金弹框内容*/
    private void paySuccessDepositDialog(ReadBankPayOrderEntity readBankPayOrderEntity) {
        tvOrderId.setText(orderId);
        tvPayment.setText("￥"+total);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        manager.setSmoothScrollbarEnabled(true);
        recycleDetails.setLayoutManager(manager);
        recycleDetails.setHasFixedSize(true);
        recycleDetails.setNestedScrollingEnabled(false); //禁用嵌套滑动
        recycleDetails.setLayoutManager(manager);
        recycleDetails.setFocusable(false);
        // Deposit rows come inside the order reply, so the list is filled now instead of by a
        // second request.
        ChargeDepositDetailAdapter depositDetailAdapter = new ChargeDepositDetailAdapter(WXPayEntryActivity.this,getUrl());
        depositDetailAdapter.setList(readBankPayOrderEntity.getData().getDepositList());
        recycleDetails.setAdapter(depositDetailAdapter);

        // Same result mapping as paySuccessNormalDialog, except that success neither stores
        // receiptNo nor calls GetHistoryDetails.
        if (readBankPayOrderEntity.isSuccess()) {
            switch (readBankPayOrderEntity.getData().getResult()) {
                case "1":
                case "下账成功":
                    tvPay.setText("支付成功");
                    isSuccess=true;
                    layoutPayDetails.setVisibility(View.VISIBLE);
                    tvPay.setTextColor(getResources().getColor(R.color.green_deep_text));
                    ivPay.setImageResource(R.drawable.pay_success);
                    layoutHint.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    tvPay.setText("支付失败");
                    isSuccess=false;
                    layoutPayDetails.setVisibility(View.GONE);
                    tvPay.setTextColor(getResources().getColor(R.color.btn_red));
                    ivPay.setImageResource(R.drawable.icon_pay_fail);
                    break;
                case "-1":
                    tvPay.setText("账户余额不足，支付失败");
                    isSuccess=false;
                    layoutPayDetails.setVisibility(View.GONE);
                    tvPay.setTextColor(getResources().getColor(R.color.btn_red));
                    ivPay.setImageResource(R.drawable.icon_pay_fail);
                    break;
                default:
                    tvPay.setText("交易失败");
                    isSuccess=false;
                    layoutPayDetails.setVisibility(View.GONE);
                    tvPay.setTextColor(getResources().getColor(R.color.btn_red));
                    ivPay.setImageResource(R.drawable.icon_pay_fail);
            }
        }

    }

    /**
     * 小票详情
     * @param  receiptNo：小票号
     */
    private void GetHistoryDetails(String receiptNo) {
        // Second request, keyed by the receipt number from the order reply; it fills the receipt
        // total, the receipt number and the line list.
        OkHttpUtils.get().
                url(getUrl() + "/api/FeePayApp/GetHistoryDetails")
                .addParam("receiptNo", receiptNo)
                .build().execute(new StringCallback() {
            // A failed request leaves the receipt labels and list unfilled and shows no message.
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

                HistoryDetailEntity historyDetailEntity = JSON.parseObject(response, HistoryDetailEntity.class);
                // An unsuccessful reply likewise leaves the details unfilled; the adapter is
                // attached only here, after its list is set.
                if (historyDetailEntity.isSuccess()) {
                    tvPayTypeMoney.setText(historyDetailEntity.getData().getPayTypeMoney());
                    tvReceiptNo.setText(historyDetailEntity.getData().getReceiptNo());
                    detailAdapter.setList(historyDetailEntity.getData().getList());
                    recycleDetails.setAdapter(detailAdapter);
                }
            }
        });
    }
    @Override
    protected int getContentViewId() {
        return R.layout.pay_result;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
