/*
 * Shows a bank payment gateway page in a WebView, then asks the app's own server how the order
 * ended and shows the result on a panel. initView reads the signed request from the launching
 * Intent and POSTs it to the gateway. When a page whose URL holds the receipt-creation path
 * finishes loading, the WebView is hidden and ReadBankPayOrder queries the order. The result code
 * fills the shared fields message, isSuccess and receiptNo, which the back handlers, dialogs and
 * broadcast read later. Every finish() call here comes right after sendBroadCast, so the launching
 * screen hears the outcome before this one closes.
 */
package com.galnolix.app.jqsoftapp.ui.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.ChargeDetailAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.HistoryDetailEntity;
import com.galnolix.app.jqsoftapp.entity.ReadBankPayOrderEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.StringUtil;
import com.kongzue.dialog.util.BlurView;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.MessageDialog;
import com.yitong.consts.GsMbankInit;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Response;

public class GsBankPayActivity extends BaseActivity {
    /**
     * layout_sd's visibility doubles as a state flag: ReadBankPayOrder makes it VISIBLE once the
     * order query succeeds, and both back handlers re-query the server only while it is not GONE.
     */
    private LinearLayout layout_back,layout_sd,layout_pay_details,layout_hint;
    private TextView tv_title,tv_pay,tv_receiptNo,tv_payTypemoney;
    private ImageView iv_pay;
    private WebView wb_pay;
    private Context context;
    private Activity activity;
    /**
     * orderId and channelName come from the Intent and are the query parameters of both order
     * lookups; receiptNo is set only by ReadBankPayOrder, so a broadcast sent before that carries
     * null.
     */
    private String orderId,channelName,receiptNo;
    /**
     * Set by ReadBankPayOrder from the result code; the success-panel click compares it with the
     * insufficient-balance text to pick which dialog to show.
     */
    private String message;
    /**
     * Starts false and becomes true only when a lookup returns result "1"; it is sent unchanged in
     * every broadcast.
     */
    private boolean isSuccess;
    private DialogUtils dialogUtils;
    private RecyclerView recycle_details;
    private ChargeDetailAdapter adapter;

    //弹框参数
    private ViewGroup bkg;
    /**
     * Created only when DialogSettings.use_blur is on, after the dialog has been laid out.
     */
    private BlurView blur;
    /**
     * Overlay colour chosen per theme in showRechargeDialog: black or white, with
     * DialogSettings.blur_alpha as the alpha.
     */
    private int blur_front_color;//毛玻璃颜色
    /**
     * Passed to GsMbankInit.startInfo when the user picks recharge; isInvoice is only forwarded in
     * the broadcast.
     */
    private String cifSeq;
    private String isInvoice;

    @Override
    public void initView() {
        super.initView();
        context=this;
        activity=this;
        //设置通知栏及状态栏颜色
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        //获取参数
        String transName = getIntent().getStringExtra("transName");
        // Plain and Signature form the signed request for the gateway; only Plain is URL-encoded
        // below, while transName and Signature are appended as received.
        String plain = getIntent().getStringExtra("Plain");
        String signature = getIntent().getStringExtra("Signature");
        orderId = getIntent().getStringExtra("orderId");
        String money = getIntent().getStringExtra("payment");
        cifSeq = getIntent().getStringExtra("cifSeq");
        channelName= getIntent().getStringExtra("channelName");
        isInvoice= getIntent().getStringExtra("isInvoice");
        //标题
        layout_back =  findViewById(R.id.layout_back);
        tv_title = findViewById(R.id.tv_center);
        //内容
        wb_pay = getView(R.id.wb_pay);
        TextView tv_orderId = getView(R.id.tv_orderId);
        TextView tv_payment = getView(R.id.tv_payment);
        TextView tv_curcode = getView(R.id.tv_curcode);
        LinearLayout layout_success = getView(R.id.layout_success);
        layout_sd = getView(R.id.layout_sd);
        tv_pay = findViewById(R.id.tv_pay);
        iv_pay = findViewById(R.id.iv_pay);
        recycle_details = getView(R.id.recycle_details);
        tv_receiptNo = getView(R.id.tv_receiptNo);
        tv_payTypemoney = getView(R.id.tv_payTypemoney);
        layout_pay_details = getView(R.id.layout_pay_details);
        layout_hint = getView(R.id.layout_hint);

        //赋值
        tv_title.setText("快捷支付");
        dialogUtils = new DialogUtils(context);
        WebSettings mWebSettings = wb_pay.getSettings();
        mWebSettings.setSupportMultipleWindows(true);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAllowFileAccess(false);
        wb_pay.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wb_pay.setWebViewClient(new MyWebViewClient());

        // Builds a form-encoded body such as transName=..&Plain=..&Signature=..; UTF-8 is a
        // charset every Java platform must support.
        String postData= null;
        try {
            postData = "transName="+transName+
                    "&Plain="+ URLEncoder.encode(plain,"UTF-8")+
                    "&Signature="+signature;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The gateway base URL can be replaced with the system property gsbank.url, and
        // /newpaygate/main is appended; postUrl sends the body bytes as an HTTP POST.
        wb_pay.postUrl(System.getProperty("gsbank.url", "https://b2c.gsbankchina.com") + "/newpaygate/main", postData.getBytes());

        tv_orderId.setText(orderId);
        // The amount is shown exactly as received, behind a yuan sign, with no formatting.
        tv_payment.setText("￥"+ money);
        tv_curcode.setText("人民币");

        //初始化recyclerview
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        recycle_details.setHasFixedSize(true);
        recycle_details.setNestedScrollingEnabled(false);
        recycle_details.setLayoutManager(layoutManager);
        recycle_details.setFocusable(false);
        // The adapter is created now but attached to the list only in GetHistoryDetails, once the
        // detail rows have arrived.
        adapter = new ChargeDetailAdapter(context);
        layout_success.setOnClickListener(view -> {
            // The literal must match the text ReadBankPayOrder sets for result "-1"; that case
            // offers recharge, and every other message gets a one-button tip that closes the
            // screen.
            if(message.equals("账户余额不足，请充值")){
                showRechargeDialog(message);
            }else {
                showDialogTip(message);
            }
        });
        layout_back.setOnClickListener(view -> {
                // Before any order result is shown, back leaves at once and reports the current
                // isSuccess (false unless set). After that, the order is queried again so the user
                // sees the latest status before leaving.
                if(layout_sd.getVisibility()== View.GONE){
                    sendBroadCast(isSuccess,isInvoice,receiptNo);
                    finish();
                }else {
                    BackReadBankPayOrder(orderId,channelName);
                }
        });
    }

    private void sendBroadCast(boolean isSuccess,String isInvoice,String receiptNo) {
        // Sent through LocalBroadcastManager, so only receivers in this app process that are
        // registered for this action string get it.
        Intent intent = new Intent("com.galnolix.pay.Success");
        intent.putExtra("isSuccess",isSuccess);
        intent.putExtra("isInvoice",isInvoice);
        intent.putExtra("receiptNo",receiptNo);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Runs when the WebView reaches the receipt page. It GETs the order status and parses it with
     * fastjson; if the server reports failure, nothing changes and layout_sd stays hidden. Result
     * "-1" means insufficient balance and opens the recharge dialog at once; "1" is success and
     * loads the receipt details; "3" is a failed payment; any other code shows a failed
     * transaction.
     */
    private void ReadBankPayOrder(String orderNo,String channelName){
        OkHttpUtils
                .get()
                .url(getUrl()+ "/api/FeePayApp/ReadBankPayOrder")
                .addParam("orderId",orderNo)
                .addParam("channelName",channelName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // On a network or HTTP error only an error dialog appears; layout_sd stays
                        // GONE, so back then leaves without another query.
                        dialogUtils.showError(validateError(e,response));
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        ReadBankPayOrderEntity entity = JSON.parseObject(response, ReadBankPayOrderEntity.class);
                        if(entity.isSuccess()){
                            layout_sd.setVisibility(View.VISIBLE);
                            // Stored before the switch so that every outcome's broadcast includes
                            // the receipt number.
                            receiptNo = entity.getData().getReceiptNo();
                            String result = entity.getData().getResult();
                            switch (result){
                                case "-1":
                                    message = "账户余额不足，请充值";
                                    tv_pay.setText("账户余额不足，支付失败");
                                    isSuccess=false;
                                    layout_pay_details.setVisibility(View.GONE);
                                    tv_pay.setTextColor(getResources().getColor(R.color.btn_red));
                                    iv_pay.setImageResource(R.drawable.icon_pay_fail);
                                    showRechargeDialog(message);
                                    break;
                                case "1":
                                    message = "请查看缴费历史";
                                    tv_pay.setText("支付成功");
                                    isSuccess=true;
                                    layout_pay_details.setVisibility(View.VISIBLE);
                                    // Runs asynchronously; the detail list and amounts fill in
                                    // later while the status text and icon are set right away.
                                    GetHistoryDetails(receiptNo);
                                    tv_pay.setTextColor(getResources().getColor(R.color.green_deep_text));
                                    iv_pay.setImageResource(R.drawable.pay_success);
                                    layout_hint.setVisibility(View.VISIBLE);
                                    break;
                                case "3":
                                    message = "支付失败，请重新支付";
                                    tv_pay.setText("支付失败");
                                    isSuccess=false;
                                    layout_pay_details.setVisibility(View.GONE);
                                    tv_pay.setTextColor(getResources().getColor(R.color.btn_red));
                                    iv_pay.setImageResource(R.drawable.icon_pay_fail);
                                    break;
                                default:
                                    message = "交易失败";
                                    tv_pay.setText("交易失败");
                                    isSuccess=false;
                                    layout_pay_details.setVisibility(View.GONE);
                                    tv_pay.setTextColor(getResources().getColor(R.color.btn_red));
                                    iv_pay.setImageResource(R.drawable.icon_pay_fail);
                            }
                        }
                    }
                });
    }

    /**
     * Shows a progress dialog and GETs the receipt's details. On success it dismisses the progress
     * dialog, fills in the pay type amount and receipt number, and attaches the adapter with the
     * detail rows. A failed result shows a warning, and a transport error shows an error.
     */
    private void GetHistoryDetails(String receiptNo) {
        //加载进度
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl()+"/api/FeePayApp/GetHistoryDetails")
                .addParam("receiptNo",receiptNo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        dialogUtils.showError(validateError(e,response));
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        HistoryDetailEntity entity = JSON.parseObject(response, HistoryDetailEntity.class);
                        if(entity.isSuccess()){
                            dialogUtils.dismiss();
                            tv_payTypemoney.setText(entity.getData().getPayTypeMoney());
                            tv_receiptNo.setText(entity.getData().getReceiptNo());
                            adapter.setList(entity.getData().getList());
                            recycle_details.setAdapter(adapter);
                        }else {
                            dialogUtils.showWarning();
                        }
                    }
                });
    }

    /**
     * Sends the same request as ReadBankPayOrder but is used only when leaving. Instead of
     * updating the panel, it maps the result to a dialog whose confirm button broadcasts and
     * finishes. An unknown code leaves at once, and because onError is empty, a failed request
     * keeps the screen open.
     */
    private void BackReadBankPayOrder(String orderNo,String channelName){
        OkHttpUtils
                .get()
                .url(getUrl()+ "/api/FeePayApp/ReadBankPayOrder")
                .addParam("orderId",orderNo)
                .addParam("channelName",channelName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        ReadBankPayOrderEntity entity = JSON.parseObject(response, ReadBankPayOrderEntity.class);
                        if(entity.isSuccess()){
                            String result = entity.getData().getResult();
                            switch (result){
                                case "-1":
                                    isSuccess=false;
                                    showRechargeDialog("账户余额不足，请充值");
                                    break;
                                case "1":
                                    isSuccess=true;
                                    showDialogTip("支付成功,请查看缴费历史");
                                    break;
                                case "3":
                                    isSuccess=false;
                                    showDialogTip("缴费失败");
                                    break;
                                default:
                                    // For any unknown code, isSuccess keeps the value from the
                                    // earlier lookup.
                                    sendBroadCast(isSuccess,isInvoice,receiptNo);
                                    finish();
                            }
                        }
                    }
                });
    }

    /**
     * One-button message dialog; confirming it reports the current outcome and closes the
     * activity.
     */
    private void showDialogTip( String tip) {
        MessageDialog.show(context, "消息提示", tip,"知道了", (dialog, which) ->{
            sendBroadCast(isSuccess,isInvoice,receiptNo);
            finish();
        });
    }

    /**
     * Builds a two-button dialog from dialog_select_ios, styled by DialogSettings. Recharge opens
     * the bank's recharge entry and leaves this activity open. Cancel reports the current outcome
     * and finishes.
     */
    private void showRechargeDialog(String tip){
        AlertDialog dlg = new AlertDialog.Builder(this,R.style.darkMode).create();
        LayoutInflater factory = LayoutInflater.from(this);
        final View textEntryView = factory.inflate(R.layout.dialog_select_ios, null);
        Window window = dlg.getWindow();
        dlg.setView(textEntryView);

        window.setWindowAnimations(R.style.iOSAnimStyle);//添加动画
        bkg = (RelativeLayout) textEntryView.findViewById(R.id.bkg);
        TextView txt_dialog_title = textEntryView.findViewById(R.id.txt_dialog_title);
        TextView txt_dialog_tip = textEntryView.findViewById(R.id.txt_dialog_tip);
        ImageView split_horizontal = textEntryView.findViewById(R.id.split_horizontal);
        TextView btn_selectNegative = textEntryView.findViewById(R.id.btn_selectNegative);
        ImageView split_vertical = textEntryView.findViewById(R.id.split_vertical);
        TextView btn_selectPositive = textEntryView.findViewById(R.id.btn_selectPositive);


        split_vertical.setVisibility(View.VISIBLE);

        if (StringUtil.isNull("消息提示")) {
            txt_dialog_title.setVisibility(View.GONE);
        } else {
            txt_dialog_title.setVisibility(View.VISIBLE);
            txt_dialog_title.setText("消息提示");
        }
        if (StringUtil.isNull(tip)) {
            txt_dialog_tip.setVisibility(View.GONE);
        } else {
            txt_dialog_tip.setVisibility(View.VISIBLE);
            txt_dialog_tip.setText(tip);
        }

        btn_selectPositive.setText("充值");
        btn_selectPositive.setOnClickListener(v -> {
            dlg.dismiss();
            // The activity is not finished here, so after coming back the user can still leave
            // through the back handlers.
            GsMbankInit.startInfo(activity,"03",cifSeq,"天庆宝");
        });

        btn_selectNegative.setVisibility(View.VISIBLE);
        btn_selectNegative.setText("取消");
        btn_selectNegative.setOnClickListener(v -> {
            dlg.dismiss();
            sendBroadCast(isSuccess,isInvoice,receiptNo);
            finish();
        });

        int bkgResId;
        // Only the dark theme recolours the split lines; the light theme keeps the layout's own
        // split colours.
        if (DialogSettings.dialog_theme == DialogSettings.THEME_DARK) {
            split_horizontal.setBackgroundResource(R.color.ios_dialog_split_dark);
            split_vertical.setBackgroundResource(R.color.ios_dialog_split_dark);
            btn_selectNegative.setBackgroundResource(R.drawable.button_dialog_left_dark);
            btn_selectPositive.setBackgroundResource(R.drawable.button_dialog_right_dark);
            bkgResId = R.drawable.rect_dlg_dark;
            blur_front_color = Color.argb(DialogSettings.blur_alpha, 0, 0, 0);
        } else {
            btn_selectNegative.setBackgroundResource(R.drawable.button_dialog_left);
            btn_selectPositive.setBackgroundResource(R.drawable.button_dialog_right);
            bkgResId = R.drawable.rect_light;
            blur_front_color = Color.argb(DialogSettings.blur_alpha, 255, 255, 255);
        }
        if (DialogSettings.use_blur) {
            // post waits until bkg has been laid out, so getHeight() returns the measured height
            // rather than 0; index 0 puts the blur behind the dialog's content.
            bkg.post(() -> {
                blur = new BlurView(context, null);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bkg.getHeight());
                blur.setOverlayColor(blur_front_color);
                bkg.addView(blur, 0, lp);
            });
        } else {
            bkg.setBackgroundResource(bkgResId);
        }

        // -1 means no override; any other value replaces the background set above.
        if (DialogSettings.dialog_background_color != -1) {
            bkg.setBackgroundResource(DialogSettings.dialog_background_color);
        }
        dlg.show();
    }
    @Override
    protected int getContentViewId() {
        return R.layout.activity_gsbank_pay;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            if (layout_sd.getVisibility()== View.GONE) {
                sendBroadCast(isSuccess,isInvoice,receiptNo);
                finish();
            }else {
                BackReadBankPayOrder(orderId,channelName);
            }
        }
        return true;
    }
    private class MyWebViewClient extends WebViewClient{

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        // 方法应当作为从一个WebView的主框架中加载URL的回调，返回true，表示由主程序处理，而返回false就意味着由当前的WebView处理
        // 此方法主要为WebView设置网页跳转新的URL的作用
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false keeps the gateway's redirects inside this WebView, so onPageFinished
            // sees each URL it reaches.
            return false;
        }

        // onLoadResource方法为加载网页的每一个url资源（包括iamge/js/css/的url）都会调用的方法
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        // onPageFinished方法是当网页加载完成后就会回调这个方法，同样也可以在这个回调中注入js来进行你想要的操作等...
        @Override
        public void onPageFinished(WebView view, String url) {

            // Plain substring test: a finished load of any URL holding the receipt-creation path
            // hides the gateway and starts an order query, so each such load starts one more
            // query.
            if(url!=null && url.contains("/api/FeePayApp/CreateReceipt")){
                wb_pay.setVisibility(View.GONE);
                ReadBankPayOrder(orderId,channelName);
            }
        }
    }
}
