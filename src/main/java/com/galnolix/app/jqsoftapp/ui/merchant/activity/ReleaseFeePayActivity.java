/*
 * Lets the user buy a quantity of release entries for a merchant and pay for them. On setup it
 * fetches the merchant's unit price and discount into two text views and loads the user's rooms
 * into a spinner. Each edit of the quantity reads those two views back to recompute the fee. The
 * pay button opens a payment-method sheet, and only the WeChat row submits the order. A successful
 * submit is passed through the handler with arg1 11, which shows the server's returned data in a
 * dialog.
 */
package com.galnolix.app.jqsoftapp.ui.merchant.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.hmy.popwindow.PopItemAction;
import com.hmy.popwindow.PopWindow;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.SpRoomAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.CollecPriceAndDiscountEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.RoomListEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ReleaseFeePayActivity extends BaseActivity {
    private LinearLayout layout_back;
    private TextView tv_title;
    private TextView tv_price;
    private TextView tv_Discounts;
    private TextView tv_paidFee;
    private TextView tv_invoiceTitle;
    private EditText et_remark;
    private EditText et_nums;
    private Spinner sp_roomId;
    private Button btn_pay;
    private String userId;
    private double Discounts;
    private double price;
    private String merchantId;
    private DialogUtils dialogUtils;
    private SPUtil spUtil;
    private SpRoomAdapter spRoomAdapter;
    private List<RoomListEntity.DataEntity> dataEntities=new ArrayList<>();
    private String roomId;
    private String MerchantName;
    /**
     * Reacts only to arg1 11, which ReleaseFeePay sends on success; obj carries the server's data
     * and becomes the dialog text, and closing the dialog does nothing further.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1==11){
                new CustomeDialog(ReleaseFeePayActivity.this, msg.obj.toString(), new CustomeDialog.OnCloseListener() {
                    @Override
                    public void onClick(boolean confirm) {
                    }
                }).setTitle("提示").show();
            }

        }
    };
    @Override
    protected int getContentViewId() {
        return R.layout.activity_raleasefeepay;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    public void initView(){
        super.initView();
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        spUtil=new SPUtil(this);
        dialogUtils=new DialogUtils(this);
        // The merchant id arrives in the "actFlag" intent extra and is reused both for the price
        // lookup and for the final payment request.
        merchantId=getIntent().getStringExtra("actFlag");
        MerchantName=getIntent().getStringExtra("MerchantName");
        tv_title=getView(R.id.tv_center);
        layout_back=getView(R.id.layout_back);
        et_nums=getView(R.id.et_nums);
        sp_roomId=getView(R.id.sp_roomId);
        tv_paidFee=getView(R.id.tv_paidFee);
        tv_invoiceTitle=getView(R.id.tv_invoiceTitle);
        tv_Discounts=getView(R.id.tv_Discounts);
        tv_price=getView(R.id.tv_price);
        et_remark=getView(R.id.et_remark);
        btn_pay=getView(R.id.btn_pay);
        tv_title.setText("购买信息");
        userId=spUtil.getString("userId","");
        tv_invoiceTitle.setText(MerchantName);
        // Both requests run asynchronously, so price, discount and the room list are empty until
        // their responses arrive.
        GetCollecPriceAndDiscount(merchantId);
        et_nums.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()){
                    // Price and discount are parsed from the views rather than kept in fields, so
                    // the fee always uses whatever GetCollecPriceAndDiscount last wrote there.
                    Discounts=Double.parseDouble(tv_Discounts.getText().toString());
                    price=Double.parseDouble(tv_price.getText().toString());
                    double nums=Double.parseDouble(s.toString());
                    // The discount acts as a percentage: quantity 10, discount 80 and price 5 give
                    // 10*80*5/100 = 40.0.
                    double paidFee=nums*Discounts*price/100;
                    // String concatenation of a double always keeps a decimal part, so 40 is shown
                    // as "40.0", and this text is what gets sent as paidFee.
                    tv_paidFee.setText(""+paidFee);
                }
            }
        });
        GetEasyRoomList(userId);
        sp_roomId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes dataEntities, which is the same list handed to the
                    // adapter, so spinner rows and entries line up; roomId stays null until a
                    // selection event fires.
                    roomId=""+dataEntities.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; the quantity is checked again inside the WeChat
                // handler before submitting.
                if (et_nums.getText().toString().isEmpty()){
                    showToast("请输入购买条数");
                    return;
                }else {
                    showPop();
                }

            }
        });
    }
    private void GetEasyRoomList(String userId){
        OkHttpUtils.get().url(getUrl()+"/api/RoomApp/GetEasyRoomList")
                .addParam("userId",userId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                RoomListEntity listEntity= JSON.parseObject(response,RoomListEntity.class);
                if (listEntity.isSuccess()){
                    // Replacing dataEntities with the response list keeps the selection listener
                    // indexing the exact list the spinner shows.
                    dataEntities=listEntity.getData();
                    spRoomAdapter=new SpRoomAdapter(ReleaseFeePayActivity.this,listEntity.getData());
                    sp_roomId.setAdapter(spRoomAdapter);
                }
            }
        });
    }
    private void GetCollecPriceAndDiscount(String merchantId){
        OkHttpUtils.get().url(getUrl()+"/api/MerchantApp/GetCollecPriceAndDiscount")
                .addParam("merchantId",merchantId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                CollecPriceAndDiscountEntity andDiscountEntity=JSON.parseObject(response,CollecPriceAndDiscountEntity.class);
                if (andDiscountEntity.isSuccess()){
                    // The response data is a list in which index 0 holds the price and index 1
                    // holds the discount.
                    tv_Discounts.setText(andDiscountEntity.getData().get(1));
                    tv_price.setText(andDiscountEntity.getData().get(0));
                }
            }
        });
    }
    /**
     * Inflates pop_layout with three payment rows inside a bottom pop-up that has a cancel action;
     * the UnionPay and Alipay rows only show a toast, while the WeChat row dismisses the pop-up
     * and submits.
     */
    private void showPop(){
        //设置contentView
        View contentView = View.inflate(this, R.layout.pop_layout, null);

        LinearLayout layout_zfb=contentView.findViewById(R.id.layout_zfb);
        LinearLayout layout_wx=contentView.findViewById(R.id.layout_wx);
        LinearLayout layout_yl=contentView.findViewById(R.id.layout_yl);
        final PopWindow popWindow = new PopWindow.Builder(this)
                .setStyle(PopWindow.PopWindowStyle.PopUp)
                .setTitle("选择支付方式")
                .addContentView(contentView)
                .addItemAction(new PopItemAction("取消", PopItemAction.PopItemStyle.Cancel))
                .show();
        layout_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("微信支付");
                popWindow.dismiss();
                if (et_remark.getText().toString().isEmpty()){
                    et_remark.setText("");
                }
                if (et_nums.getText().toString().isEmpty()){
                    showToast("请输入购买发布信息条目数");
                    return;
                }else {
                    // The fee sent is the displayed text of tv_paidFee rather than a fresh
                    // calculation, and the invoice title is the MerchantName extra.
                    ReleaseFeePay(merchantId,et_nums.getText().toString(),roomId,tv_paidFee.getText().toString(),"微信支付",MerchantName,et_remark.getText().toString());
                }

            }
        });
        layout_yl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("银联支付");
            }
        });
        layout_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("支付宝支付");
            }
        });
    }
    /**
     * Shows a progress dialog and posts all fields as form parameters. A transport error shows the
     * validated error message, a success response dismisses the progress dialog and forwards the
     * data to the handler, and an unsuccessful response shows a warning.
     */
    private void ReleaseFeePay(String merchantId,String nums,String roomId,String paidFee,String payType,String invoiceTitle,String remark){
        dialogUtils.showProgressDialog();
        OkHttpUtils.post().url(getUrl()+"/api/MerchantApp/ReleaseFeePay")
                .addParam("merchantId",merchantId)
                .addParam("nums",nums)
                .addParam("roomId",roomId)
                .addParam("paidFee",paidFee)
                .addParam("payType",payType)
                .addParam("invoiceTitle",invoiceTitle)
                .addParam("remark",remark).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.showError(validateError(e,response));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultDataEntity resultDataEntity=JSON.parseObject(response,ResultDataEntity.class);
                if (resultDataEntity.isSuccess()){
                    dialogUtils.dismiss();
                    // The result reaches the dialog through the handler, which was created with
                    // the activity and so delivers on the looper of the thread that built it.
                    Message message=new Message();
                    message.arg1=11;
                    message.obj=resultDataEntity.getData();
                    handler.sendMessage(message);
                }else {
                    dialogUtils.showWarning();
                }
            }
        });
    }
}
