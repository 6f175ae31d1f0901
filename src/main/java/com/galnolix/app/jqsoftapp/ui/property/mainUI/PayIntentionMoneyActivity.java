/*
 * Collects the details of a deposit payment and posts them to the server. initView reads the
 * intention id and amount from the intent and the user id from SPUtil. It then starts two GETs:
 * one loads payment methods into a three-column grid, the other fills the fee date with the
 * server's date. The adapter callback keeps the chosen method in payType, and the date icon lets
 * the user pick another date. The confirm button posts all values, and the outcome comes back as a
 * Handler message that shows a dialog and then closes the screen.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.PayTypeAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.SystemTimeEntity;
import com.galnolix.app.jqsoftapp.entity.WordBookEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

public class PayIntentionMoneyActivity extends BaseActivity {

    private Context context;
    private DialogUtils dialogUtils;
    /**
     * State shared by initView, the adapter callback and the confirm button. payType stays null
     * until a method is picked and becomes "" when it is unselected.
     */
    private String intentionId,paidFee,userId,payType;
    private TextView  tvFeeDate;
    private RecyclerView recyclePayType;
    private PayTypeAdapter adapter;
    private ImageView ivFeeDate;
    private EditText etRemark;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_payintention_money;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        //初始化状态栏
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();

        // The intention id arrives under the extra key "actFlag"; both it and paidFee are sent
        // unchanged in the payment request.
        intentionId = getIntent().getStringExtra("actFlag");
        paidFee = getIntent().getStringExtra("paidFee");
        LinearLayout layoutBack = findViewById(R.id.layout_back);
        TextView tvCenter = findViewById(R.id.tv_center), tvRight = findViewById(R.id.tv_right);
         tvFeeDate = findViewById(R.id.tv_feeDate);
         ivFeeDate = findViewById(R.id.iv_feeDate);
        TextView tvPaidFee = findViewById(R.id.tv_paidFee);
        recyclePayType = findViewById(R.id.recycle_payType);
        etRemark = findViewById(R.id.et_remark);
        Button button = findViewById(R.id.btn_confirm);

        tvCenter.setText("订金收款");

        dialogUtils = new DialogUtils(context);
        SPUtil sp = new SPUtil(context);
        // Falls back to "" when no userId is stored, and that value is posted as is.
        userId = sp.getString("userId","");

        // The amount is shown with a yuan sign, but paidFee itself is sent without it.
        tvPaidFee.setText("￥"+paidFee);

        //初始化
        GridLayoutManager manager = new GridLayoutManager(context,3);
        recyclePayType.setLayoutManager(manager);
        recyclePayType.setHasFixedSize(true);
        recyclePayType.setNestedScrollingEnabled(false);
        recyclePayType.setFocusable(false);
        // Created before GetWordBook runs, so it exists when the response fills and attaches it.
        adapter = new PayTypeAdapter(context);
        //支付方式
        GetWordBook("支付方式");
        //选择收款时间
        selectDecTime();
        //初始化时间
        GetSystemTime();
        //adapter回调
        adapter.setCallBack((list, position) -> {
            // A position of -1 means the adapter reports nothing selected. Clearing payType then
            // makes the confirm button refuse.
            if (position==-1){
                payType = "";
            }else {
                // Stores the item's value, not its label, turned into a string; this is what the
                // server receives as payType.
                payType = list.get(position).getValue()+"";
            }
        });
        //收款
        button.setOnClickListener(v -> {
            // isEmpty catches both null (nothing ever picked) and "" (unselected again).
            if (TextUtils.isEmpty(payType)){
                showToast("请选择付款方式");
                return;
            }
            // feeDate is whatever the date TextView shows at tap time: the server date, a date the
            // user picked, or the layout's initial text if neither has arrived yet.
            PayIntentionMoney(userId,intentionId,tvFeeDate.getText().toString(),paidFee,payType,etRemark.getText().toString());
        });

        //返回键
        layoutBack.setOnClickListener(v -> finish());
    }

    private void selectDecTime() {
        ivFeeDate.setOnClickListener(new View.OnClickListener() {
            // c is read once, when the listener is built, so the picker opens on that same date at
            // every click, whatever the field currently shows.
            final Calendar c = Calendar.getInstance();
            public void onClick(View v) {
                CustomeDateDialog dialog = new CustomeDateDialog(context, 0, (view, year, month, day) -> {
                    // The parts are joined with dashes and not zero-padded, so a day of 5 stays
                    // "5", not "05".
                    String days = year + "-" + month + "-" + day;
                    tvFeeDate.setText(days);
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false);
                dialog.show();
            }
        });
    }

    /**
     * The network callbacks post here to show the result dialog. arg1 1 means success, with the
     * server's text in obj; arg1 2 means failure, with a fixed message.
     */
    private final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1==1){
                new CustomeDialog(context, msg.obj.toString(), isConfirm -> {
                    if (isConfirm){
                        Intent intent = new Intent();
                        // Result code 103 with an empty intent tells the calling screen the
                        // payment went through. It is set only after the user confirms the dialog.
                        setResult(103,intent);
                        finish();
                    }
                }).setTitle("订金收款").show();
            }
            if (msg.arg1==2){
                new CustomeDialog(context, msg.obj.toString(), isConfirm -> {
                    if (isConfirm){
                        // On failure the screen closes without setting a result.
                        finish();
                    }
                }).setTitle("订金收款").show();
            }
        }
    };
    //订金收款
    private void PayIntentionMoney(String userId,String intentionId,String feeDate,String paidFee,String payType,String remark){
        // The progress dialog is dismissed on every path before the outcome message is sent.
        dialogUtils.showProgressDialog();
        OkHttpUtils.post()
                .url(getUrl()+"/api/LeaseApp/PayIntentionMoney")
                .addParam("userId",userId)
                .addParam("intentionId",intentionId)
                .addParam("feeDate",feeDate)
                .addParam("paidFee",paidFee)
                .addParam("payType",payType)
                .addParam("remark",remark)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        dialogUtils.dismiss();
                        // A network error is reported the same way as a server-side failure: arg1
                        // 2 with the fixed failure text.
                        Message message = new Message();
                        message.arg1 = 2;
                        message.obj = "缴费失败";
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        ResultDataEntity entity = JSON.parseObject(s,ResultDataEntity.class);
                        if (entity.isSuccess()){
                            dialogUtils.dismiss();
                            Message message = new Message();
                            message.arg1 = 1;
                            // The server's data becomes the dialog text through toString() in
                            // handleMessage.
                            message.obj = entity.getData();
                            handler.sendMessage(message);
                        }else {
                            dialogUtils.dismiss();
                            Message message = new Message();
                            message.arg1 = 2;
                            message.obj = "缴费失败";
                            handler.sendMessage(message);
                        }
                    }
                });
    }

    //获取支付方式
    private void GetWordBook(String type){
        // Dismissed again in onError and in both response branches.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl()+"/api/CustomerApp/GetWordBook")
                .addParam("type",type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        WordBookEntity entity = JSON.parseObject(s,WordBookEntity.class);
                        if (entity.isSuccess()){
                            dialogUtils.dismiss();
                            // On success the loaded methods fill the adapter, which is then
                            // attached. On failure the grid stays empty, no method can be picked,
                            // and confirm keeps refusing.
                            adapter.setList(entity.getData());
                            recyclePayType.setAdapter(adapter);
                        }else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    //初始化时间
    private void GetSystemTime(){
        OkHttpUtils.get()
                .url(getUrl()+"/api/LoginApp/GetSystemTime")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        SystemTimeEntity entity = JSON.parseObject(s,SystemTimeEntity.class);
                        if (entity.isSuccess()){
                            // Keeps only the text before the first space of the server time; that
                            // is what the fee date field shows and what is later posted as
                            // feeDate.
                            String time = entity.getData().substring(0,entity.getData().indexOf(" "));
                            tvFeeDate.setText(time);
                        }
                    }
                });
    }

}
