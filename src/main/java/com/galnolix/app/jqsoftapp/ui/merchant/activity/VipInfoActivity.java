/*
 * Shows the logged-in merchant's membership record. initView binds the views, reads the stored
 * userId and fires GetMemberInfo, whose asynchronous callback either fills the fields through
 * setData or switches to the not-registered layout. merchantId is written only on a successful
 * response, so the publish button forwards no merchant id if it is tapped before that response
 * arrives. The name it forwards is read from the screen at click time, so it depends on what
 * setData has bound by then.
 */
package com.galnolix.app.jqsoftapp.ui.merchant.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.MemberInfoEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 会员信息
 *
 */
public class VipInfoActivity extends BaseActivity{
    private Context context;
    private SPUtil spUtil;
    private DialogUtils dialogUtils;
    private String UserId;
    private String MerchantName;
    private String merchantId;

    private TextView tv_title, tv_merchant_name,tv_merchant_legal,tv_vip_type,tv_vip_start,tv_vip_end,tv_ralease_num,tv_vip_state;
    private LinearLayout layout_back,layout_vip_no,layout_vip_ok;
    private Button btn_num,btn_enable_vip;
    private ImageView iv_no_register;
    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_vip_info;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        tv_title = (TextView) getView(R.id.tv_center);
        layout_back = (LinearLayout) getView(R.id.layout_back);
        tv_merchant_name = (TextView) getView(R.id.tv_merchant_name);
        tv_merchant_legal = (TextView) getView(R.id.tv_merchant_legal);
        tv_vip_type = (TextView) getView(R.id.tv_vip_type);
        tv_vip_start = (TextView) getView(R.id.tv_vip_start);
        tv_vip_end = (TextView) getView(R.id.tv_vip_end);
        tv_ralease_num = (TextView) getView(R.id.tv_ralease_num);
        tv_vip_state = (TextView) getView(R.id.tv_vip_state);
        layout_vip_no = (LinearLayout) getView(R.id.layout_vip_no);
        layout_vip_ok = (LinearLayout) getView(R.id.layout_vip_ok);
        iv_no_register = (ImageView) getView(R.id.iv_no_register);
        btn_num = (Button) getView(R.id.btn_num);
        btn_enable_vip = (Button) getView(R.id.btn_enable_vip);
        // The userId comes from SPUtil under the key "userId" and defaults to an empty string, so
        // the request is still sent with an empty parameter when nothing is stored.
        UserId = spUtil.getString("userId","");

        tv_title.setText("会员信息");
        layout_back.setOnClickListener(view -> finish());

        // The request is asynchronous; the listeners below are attached right away and can fire
        // before any member data has been bound.
        GetMemberInfo(UserId);//获取会员数据

        //发布信息
        btn_num.setOnClickListener(view -> {
            // The name is taken from the TextView at click time, so before setData runs it is
            // whatever text the layout starts with.
            MerchantName = tv_merchant_name.getText().toString();
            Intent intent = new Intent(this, ReleaseFeePayActivity.class);
            intent.putExtra("actFlag",merchantId);
            intent.putExtra("MerchantName",MerchantName);
            startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
        });

        //注册会员(缴费)
        iv_no_register.setOnClickListener(view -> JumpUtil.startAct(context, MerchantRegesiterActivity.class));

        //待缴费，点击缴费
        btn_enable_vip.setOnClickListener(view -> {
        });
    }

    /**
     * 获取会员信息
     * @param userId 用户Id
     */
    private void GetMemberInfo(String userId) {
        // The progress dialog stays up until a callback replaces it: dismiss on success,
        // showWarning on the other branches, showError on failure.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/MerchantApp/GetMemberInfo")
                .addParam("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // validateError, from the base class, turns the exception and the response
                        // into the message shown in the error dialog.
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MemberInfoEntity entity = JSON.parseObject(response,MemberInfoEntity.class);
                        // Only data present with success true binds. Data present with success
                        // false shows the warning.
                        if(entity.getData() != null){
                            if(entity.isSuccess()){
                                dialogUtils.dismiss();
                                // Appending "" turns whatever getMerchantId returns into a String
                                // for the intent extra, e.g. 12 becomes "12".
                                merchantId = entity.getData().getMerchantId()+"";
                                layout_vip_no.setVisibility(View.GONE);
                                setData(entity);//有数据，绑定数据
                            }else {
                                dialogUtils.showWarning();
                            }
                        }else {
                            dialogUtils.showWarning();
                            // With no data, the member details are hidden and the register prompt,
                            // whose image opens MerchantRegesiterActivity, is shown instead.
                            layout_vip_ok.setVisibility(View.GONE);
                            layout_vip_no.setVisibility(View.VISIBLE);//没有数据，展示未注册布局
                        }
                    }
                });
    }

    //绑定会员信息
    private void setData(MemberInfoEntity entity) {
        // Each field is copied straight from the response data onto its TextView, with no
        // formatting.
        tv_merchant_legal.setText(entity.getData().getLegalMerchant());
        tv_merchant_name.setText(entity.getData().getMerchantName());
        tv_ralease_num.setText(entity.getData().getReleaseNums());
        tv_vip_end.setText(entity.getData().getMemberEndDate());
        tv_vip_start.setText(entity.getData().getMemberStartDate());
        tv_vip_type.setText(entity.getData().getMemberType());
        tv_vip_state.setText(entity.getData().getState());
        // The pay button is only ever made visible here, when the state text equals "待缴费" (pending
        // payment); no code path hides it again.
        if(entity.getData().getState().equals("待缴费")){
            btn_enable_vip.setVisibility(View.VISIBLE);
        }
    }
}
