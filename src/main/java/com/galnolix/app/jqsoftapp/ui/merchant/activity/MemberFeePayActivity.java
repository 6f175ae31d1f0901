/*
 * Takes a member-fee payment for a merchant and submits it. The member registration result arrives
 * as a JSON string in the actFlag intent extra and supplies merchantId, receivableId, invoiceTitle
 * and paidFee. A room-list request fills the room spinner, and its selection supplies roomId. The
 * pay button opens a payment-method popup, where only the WeChat option checks those five fields
 * and posts them; the server's reply is then shown in a dialog through the handler. The other two
 * options only show a toast.
 */
package com.galnolix.app.jqsoftapp.ui.merchant.activity;

import android.os.Handler;
import android.os.Message;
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
import com.galnolix.app.jqsoftapp.entity.MemberRegisterEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.RoomListEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MemberFeePayActivity extends BaseActivity {
    private Spinner sp_roomId;
    /**
     * Each of these stays null until its source fills it: the intent extra for four of them and
     * the spinner for roomId. The WeChat option refuses to submit while any of them is null.
     */
    private String roomId,merchantId,receivableId,invoiceTitle,paidFee;
    private EditText et_remark;
    /**
     * The room-list reply replaces this list whole and also feeds the spinner adapter, so spinner
     * positions index this list directly. It is empty until that reply arrives.
     */
    private List<RoomListEntity.DataEntity> dataEntities = new ArrayList<>();
    private SpRoomAdapter spRoomAdapter;
    private DialogUtils dialogUtils;
    /**
     * After a successful payment this shows the server's reply text, passed as the message obj, in
     * a titled dialog. The dialog's callback does nothing, so the dialog only informs.
     */
    private final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1){
                final CustomeDialog customeDialog = new CustomeDialog(MemberFeePayActivity.this, msg.obj.toString(), isChecked -> {

                });
                customeDialog.setTitle("提示");
                customeDialog.show();

            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_memberfeepay;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).
                statusBarColor(R.color.recommendTitleColor).
                fitsSystemWindows(true).init();
        // This extra holds the JSON body of a member registration reply, not an id. When it is
        // absent, the four fee fields stay null and payment is blocked.
        String actFlag = getIntent().getStringExtra("actFlag");
        dialogUtils = new DialogUtils(this);
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_title = (TextView) getView(R.id.tv_center);
        sp_roomId = (Spinner)getView(R.id.sp_roomId);
        TextView tv_paidFee = (TextView) getView(R.id.tv_paidFee);
        TextView tv_invoiceTitle = (TextView)getView(R.id.tv_invoiceTitle);
        et_remark = (EditText) getView(R.id.et_remark);
        Button btn_vip_pay = (Button) getView(R.id.btn_vip_pay);
        tv_title.setText("会员缴费");
        layout_back.setOnClickListener(v -> {
            finish();
        });
        /**
         * 设置选择房间的下拉列表
         */
        GetEasyRoomList(getLoginUserId());
        // roomId is set only through this listener. If the room list never loads, no room is
        // chosen and payment stays blocked.
        sp_roomId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The id is found in dataEntities by position; selecting the second room (position
                // 1) stores that entity's id as text. This works only because the adapter was
                // built from the same list.
                roomId = dataEntities.get(position).getId()+"";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /**
         * 缴费页面数据初始化
         * merchantId,receivableId,invoiceTitle,paidFee
         */
        if (actFlag != null) {
            MemberRegisterEntity memberRegisterEntity = JSON.parseObject(actFlag,MemberRegisterEntity.class);
            // Only a successful registration result fills the fields. A false success flag leaves
            // all four null and the two labels unchanged.
            if (memberRegisterEntity.isSuccess()) {
                tv_invoiceTitle.setText(memberRegisterEntity.getData().getMerchantName());
                // The fee and the ids are turned into text with + "" so they can be sent unchanged
                // as form parameters.
                tv_paidFee.setText(memberRegisterEntity.getData().getMemberFee()+"");
                merchantId = memberRegisterEntity.getData().getMerchantId()+"";
                receivableId = memberRegisterEntity.getData().getReceivableId()+"";
                invoiceTitle = memberRegisterEntity.getData().getMerchantName();
                paidFee = memberRegisterEntity.getData().getMemberFee()+"";
            }
        }
        /**
         * 缴费支付
         * 支付对话框
         */
        btn_vip_pay.setOnClickListener(v -> {
            showPop();
        });
    }

    /**
     * 呼出选择支付方式的窗口
     */
    private void showPop() {
        // The popup content is inflated again on every press, so the click listeners below bind to
        // new views each time.
        View outerView = View.inflate(this,R.layout.pop_layout,null);
        LinearLayout layout_zfb = (LinearLayout) outerView.findViewById(R.id.layout_zfb);
        LinearLayout layout_wx = (LinearLayout) outerView.findViewById(R.id.layout_wx);
        LinearLayout layout_yl = (LinearLayout) outerView.findViewById(R.id.layout_yl);
         /* 显示弹窗 */
        PopWindow popWindow = new PopWindow.Builder(this)
                .setStyle(PopWindow.PopWindowStyle.PopUp)
                .setTitle("选择支付方式")
                .addContentView(outerView)
                .addItemAction(new PopItemAction("取消", PopItemAction.PopItemStyle.Cancel))

                .show();
        // This is the only option that reaches the server. It closes the popup before checking the
        // fields, so an incomplete form ends with a toast and no popup.
        layout_wx.setOnClickListener(v -> {
            showToast("微信支付");
            if (et_remark.getText().toString().isEmpty()){
                et_remark.setText("");
            }
            popWindow.dismiss();

            // Stops a submit before all sources have arrived. For example, pressing pay before the
            // room list loads leaves roomId null and ends here.
            if (merchantId == null || receivableId == null || roomId == null || paidFee == null || invoiceTitle == null) {
                showToast("缴费信息不完整");
                return;
            }
            // payType is this option's fixed label, and the remark is read at the moment of the
            // tap.
            MemberFeePay(merchantId,receivableId,roomId,paidFee,"微信支付",invoiceTitle,et_remark.getText().toString());

        });
        // The remaining two options only acknowledge the choice; they neither close the popup nor
        // submit anything.
        layout_yl.setOnClickListener(v -> {
            showToast("银联支付");
        });
        layout_zfb.setOnClickListener(v -> {
            showToast("支付宝支付");
        });
    }



    /**
     * 会员缴费房间下拉列表
     * @param userId
     */
    private void GetEasyRoomList(String userId) {
        OkHttpUtils
                .get()
                .url(getUrl()+"/api/RoomApp/GetEasyRoomList")
                .addParam("userId",userId)
                .build()
                .execute(new StringCallback() {
                    // Room-list failures are ignored without a message. The spinner gets no
                    // adapter and roomId stays null.
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        RoomListEntity roomListEntity =JSON.parseObject(response,RoomListEntity.class);
                        if (roomListEntity.isSuccess()) {
                            dataEntities = roomListEntity.getData();
                           spRoomAdapter = new SpRoomAdapter(MemberFeePayActivity.this,roomListEntity.getData());
                           sp_roomId.setAdapter(spRoomAdapter);
                        }
                    }
                });
    }

    /**
     * 提交缴费信息
     * @param merchantId
     * @param receivableId
     * @param roomId
     * @param paidFee
     * @param payType
     * @param invoiceTitle
     * @param remark
     */
    private void MemberFeePay(String merchantId,String receivableId,String roomId,String paidFee,String payType,
                              String invoiceTitle,String remark) {
        // The dialog is closed on success. On an error or a false success flag, showError or
        // showWarning is called instead.
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .post()
                .url(getUrl()+"/api/MerchantApp/MemberFeePay")
                .addParam("merchantId",merchantId)
                .addParam("receivableId",receivableId)
                .addParam("roomId",roomId)
                .addParam("paidFee",paidFee)
                .addParam("payType",payType)
                .addParam("invoiceTitle",invoiceTitle)
                .addParam("remark",remark)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e,response));
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        ResultDataEntity memberFree = JSON.parseObject(response,ResultDataEntity.class);
                        if (memberFree.isSuccess()) {
                            dialogUtils.dismiss();
                            Message message = new Message();
                            message.arg1 = 1;
                            // The reply data travels to the handler as the message object, which
                            // shows it through its toString.
                            message.obj = memberFree.getData();
                            handler.sendMessage(message);

                        }else {
                            dialogUtils.showWarning();
                        }
                    }
                });
    }
}
