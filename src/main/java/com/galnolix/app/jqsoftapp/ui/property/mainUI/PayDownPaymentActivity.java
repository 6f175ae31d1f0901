/*
 * Records collection of a deposit. The deposit id and amount arrive as the extras "actFlag" and
 * "paidFee", the user picks a payment method and a fee date and adds a remark, and the values are
 * posted to PayDownPayment. At start-up GetWordBook loads the "支付方式" entries into a three-column
 * grid, selectDecTime wires the date picker, and GetSystemTime fills in the server's date. The
 * adapter callback keeps payType in step with the selected grid item, and confirming is refused
 * while payType is empty. The outcome reaches the handler as a Message: arg1 1 shows the returned
 * data, arg1 2 shows a failure text.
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
import android.widget.DatePicker;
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

/**
支付定金
 */
public class PayDownPaymentActivity extends BaseActivity {
    private Context context;
    private DialogUtils dialogUtils;
    private TextView tv_feeDate;
    private ImageView iv_feeDate;
    private RecyclerView recycle_payType;

    private EditText et_remark;
    private PayTypeAdapter adapter;
    private String userId;
    /**
     * Taken from the "actFlag" extra and sent unchanged as downPaymentId.
     */
    private String downPaymentId;
    /**
     * Shown and posted exactly as received; this screen offers no way to edit it.
     */
    private String paidFee;
    /**
     * Null until the adapter reports a selection, and "" after a deselection (pos -1).
     * TextUtils.isEmpty rejects both.
     */
    private String payType;
    private TextView  tv_paidFee;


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
        context = PayDownPaymentActivity.this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)//修改标头颜色
                .fitsSystemWindows(true)
                .init();
        downPaymentId =getIntent().getStringExtra("actFlag");
        paidFee =getIntent().getStringExtra("paidFee");
        LinearLayout layout_back = (LinearLayout) this.findViewById(R.id.layout_back);// 返回上一级
        TextView tv_center = (TextView) this.findViewById(R.id.tv_center);
        TextView tv_right = (TextView) this.findViewById(R.id.tv_right);
        tv_feeDate =(TextView) this.findViewById(R.id.tv_feeDate);
        iv_feeDate = (ImageView)this.findViewById(R.id.iv_feeDate);
        tv_paidFee = (TextView)this.findViewById(R.id.tv_paidFee);
        recycle_payType = (RecyclerView)this.findViewById(R.id.recycle_payType);
        et_remark = (EditText)this.findViewById(R.id.et_remark);
        Button btn_confirm = (Button)this.findViewById(R.id.btn_confirm);
        tv_center.setText("定金收款");

        dialogUtils = new DialogUtils(context);
        SPUtil sp = new SPUtil(PayDownPaymentActivity.this);
        userId = sp.getString("userId", "");

        tv_paidFee.setText("￥"+paidFee);

        // Payment methods are laid out three per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 3);
        //为RecycleView设置布局管理
        recycle_payType.setLayoutManager(mLayoutManager);
        recycle_payType.setHasFixedSize(true);
        // Nested scrolling is off, so the grid does not scroll by itself.
        recycle_payType.setNestedScrollingEnabled(false);
        recycle_payType.setFocusable(false);

        adapter = new PayTypeAdapter(context);
        GetWordBook("支付方式");
        selectDecTime();
        GetSystemTime();
        adapter.setCallBack((list, pos) -> {
            if(pos==-1){
                payType="";
            }else {
                // Concatenating with "" turns whatever getValue returns into a String.
                payType=""+list.get(pos).getValue();
            }
        });

        btn_confirm.setOnClickListener(v->{
            if(TextUtils.isEmpty(payType)){
                showToast("请选择付款方式");
                return;
            }
            // feeDate is the label text as it stands: either the server date from GetSystemTime or
            // the string built by the picker.
            PayDownPayment(userId, downPaymentId, tv_feeDate.getText().toString(), paidFee, payType, et_remark.getText().toString());
        });
        //button点击事件
        layout_back.setOnClickListener(v -> {
            PayDownPaymentActivity.this.finish();
        });
    }
    // 时间选择器
    private void selectDecTime() {
        iv_feeDate.setOnClickListener(new View.OnClickListener() {
            // Captured once, so the picker always opens on the date the listener was created.
            Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                new CustomeDateDialog(PayDownPaymentActivity.this, 0, (DatePicker view, int year, int month, int day) -> {
                    // Built without zero padding, for example month 3 and day 7 give "-3-7". This
                    // overwrites the server date.
                    String date = year + "-" + month + "-" + day;
                    tv_feeDate.setText(date);
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), false).show();
            }
        });
    }

    //支付定金
    private void PayDownPayment(String userId, String downPaymentId, String feeDate, String paidFee, String payType, String remark) {
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .post().addParam("userId", userId)
                .addParam("downPaymentId", downPaymentId)
                .addParam("feeDate", feeDate)
                .addParam("paidFee", paidFee)
                .addParam("payType", payType)
                .addParam("remark", remark)
                .url(getUrl() + "/api/LeaseApp/PayDownPayment")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                        Message message =new Message();
                        message.arg1=2;
                        // A network error and an unsuccessful response both send arg1 2 with the
                        // same text, so the user sees one failure dialog for either case.
                        message.obj="缴费失败";
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);

                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            Message message =new Message();
                            message.arg1=1;
                            // The server's data is passed on as the message text for the success
                            // dialog.
                            message.obj=entity.getData();
                            handler.sendMessage(message);
                        } else {
                            dialogUtils.dismiss();
                            Message message =new Message();
                            message.arg1=2;
                            message.obj="缴费失败";
                            handler.sendMessage(message);
                        }
                    }
                });
    }

    //加载支付方式
    private void GetWordBook(String type) {
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .get().addParam("type", type)
                .url(getUrl() + "/api/CustomerApp/GetWordBook")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WordBookEntity entity = JSON.parseObject(response, WordBookEntity.class);

                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            adapter.setList(entity.getData());
                            recycle_payType.setAdapter(adapter);
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    //获取系统时间
    private void GetSystemTime() {

        // No progress dialog and no error handling here. On failure the label keeps its layout
        // text.
        OkHttpUtils
                .get().url(getUrl() + "/api/LoginApp/GetSystemTime")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SystemTimeEntity entity = JSON.parseObject(response, SystemTimeEntity.class);
                        if (entity.isSuccess()) {

                            // Keeps only the date part before the first space of the server's
                            // date-time string. Whenever the response arrives, it replaces what
                            // the label holds.
                            tv_feeDate.setText(entity.getData().substring(0,entity.getData().indexOf(" ")));
                        }
                    }
                });
    }

    private final Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // On success, confirming the dialog finishes with result code 103 and an empty Intent.
            if(msg.arg1==1){
                new CustomeDialog(context,msg.obj.toString(), flag -> {
                    if(flag){
                        setResult(103,new Intent());
                        finish();
                    }
                })
                        .setTitle("定金收款")
                        .show();
            }
            // On failure, confirming finishes without setResult, so the caller gets the default
            // RESULT_CANCELED.
            if(msg.arg1==2){
                new CustomeDialog(context,msg.obj.toString(), result -> {
                    if(result){
                        finish();
                    }
                })
                        .setTitle("定金收款")
                        .show();
            }
        }
    };
}
