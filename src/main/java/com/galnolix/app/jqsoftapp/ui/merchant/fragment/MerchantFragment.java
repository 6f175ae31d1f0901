/*
 * Gates the four merchant-alliance entries on the user's membership status, which is fetched once
 * in initView. The GetMemberInfo callback writes two shared fields: state, the server's status
 * text when data is present and success is true, and flag, set true when the response carries no
 * data. Every click handler reads these fields at click time. Until the response arrives, or if
 * the request fails, state stays "" and flag stays false. In that case the renewal, publish and
 * register entries do nothing, while the info-management entry still opens its list.
 */
package com.galnolix.app.jqsoftapp.ui.merchant.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.fragment.BaseFragment;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.MemberInfoEntity;
import com.galnolix.app.jqsoftapp.ui.merchant.activity.InformationReleaseActivity;
import com.galnolix.app.jqsoftapp.ui.merchant.activity.InformationReleaseListActivity;
import com.galnolix.app.jqsoftapp.ui.merchant.activity.MerchantRegesiterActivity;
import com.galnolix.app.jqsoftapp.ui.merchant.activity.RenewMemberActivity;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 商户联盟（非管理员）
 */
public class MerchantFragment extends BaseFragment {
    private Context context;
    private SPUtil spUtil;
    private String userId;

    private LinearLayout layout_regesiter,layout_vip_fb,layout_info_history, layout_vip_xf;
    /**
     * Compared against "激活" (active) and "待缴费" (pending payment); any other server text leaves the
     * status-dependent entries inert.
     */
    private String state = "";
    /**
     * True only when the member response has no data, which the handlers treat as not registered.
     */
    private boolean flag = false;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_merchant;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        context = getHoldingActivity();
        spUtil = new SPUtil(context);
        layout_regesiter = (LinearLayout) getView(R.id.layout_regesiter);//注册会员
        layout_vip_fb = (LinearLayout) getView(R.id.layout_vip_fb);//会员发布
        layout_info_history = (LinearLayout) getView(R.id.layout_info_history);//信息管理
        layout_vip_xf = (LinearLayout) getView(R.id.layout_vip_xf);//会员续费

        userId = spUtil.getString("userId","");
        GetMemberInfo(userId);//获取会员信息（判断能够点击的入口）

        //许多跳转需要判断状态
        layout_vip_xf.setOnClickListener(new View.OnClickListener() { // 会员续费
            @Override
            public void onClick(View view) {
                // The state branch and the flag check below are separate ifs. Because state is set
                // only when data exists and flag only when it is null, at most one of them fires
                // after the single request.
                if(state.equals("激活")){
                    JumpUtil.startAct(context, RenewMemberActivity.class);
                }else if(state.equals("待缴费")){
                    new CustomeDialog(context, "会员还未激活，请缴费！", new CustomeDialog.OnCloseListener() {
                        @Override
                        public void onClick(boolean confirm) {
                        }
                    }).setTitle("提示").show();
                }
                // Tapping confirm in this dialog sends the user to registration; cancel just
                // closes it.
                if(flag){
                    new CustomeDialog(context, "还未注册会员！", new CustomeDialog.OnCloseListener() {
                        @Override
                        public void onClick(boolean confirm) {
                                if(confirm){
                                    JumpUtil.startAct(context, MerchantRegesiterActivity.class);
                                }
                        }
                    }).setTitle("提示").show();
                }
            }
        });

        layout_info_history.setOnClickListener(new View.OnClickListener() { // 信息管理--我的发布
            @Override
            public void onClick(View view) {
                // Only flag is checked here, so the list opens for any registered state, and also
                // before the response arrives or after it fails.
                if(flag){
                    new CustomeDialog(context, "还未注册会员", new CustomeDialog.OnCloseListener() {
                        @Override
                        public void onClick(boolean confirm) {
                            if(confirm){
                                JumpUtil.startAct(context, MerchantRegesiterActivity.class);
                            }
                        }
                    }).setTitle("提示").show();
                }else {
                    JumpUtil.startAct(context, InformationReleaseListActivity.class);
                }
            }
        });

        layout_vip_fb.setOnClickListener(new View.OnClickListener() { // 会员发布
            @Override
            public void onClick(View view) {
                if(state.equals("激活")){
                    // Publishing is allowed only when the state is active; the pending-payment
                    // state gets a dialog whose close does nothing.
                    JumpUtil.startAct(context, InformationReleaseActivity.class);
                }else if(state.equals("待缴费")){
                    new CustomeDialog(context, "会员还未激活，请缴费！", new CustomeDialog.OnCloseListener() {
                        @Override
                        public void onClick(boolean confirm) {
                        }
                    }).setTitle("提示").show();
                }
                if(flag){
                    new CustomeDialog(context, "还未注册会员", new CustomeDialog.OnCloseListener() {
                        @Override
                        public void onClick(boolean confirm) {
                            if(confirm){
                                JumpUtil.startAct(context, MerchantRegesiterActivity.class);
                            }
                        }
                    }).setTitle("提示").show();
                }
            }
        });

        layout_regesiter.setOnClickListener(new View.OnClickListener() { // 注册会员
            @Override
            public void onClick(View view) {
                // An active member gets a toast. An unregistered user goes straight to
                // registration without the confirm dialog the other entries show.
                if(state.equals("激活")){
                    ToastUtil.showToast(context,"已注册会员");
                }else if(state.equals("待缴费")){
                    new CustomeDialog(context, "会员还未激活，请缴费！", new CustomeDialog.OnCloseListener() {
                        @Override
                        public void onClick(boolean confirm) {
                        }
                    }).setTitle("提示").show();
                }
                if(flag){
                    JumpUtil.startAct(context, MerchantRegesiterActivity.class);
                }
            }
        });
    }

    /**
     * 获取会员信息(判断入口是否给点击)
     * @param userId 用户Id
     */
    private void GetMemberInfo(String userId) {
        OkHttpUtils.get()
                .url(getUrl() + "/api/MerchantApp/GetMemberInfo")
                .addParam("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        MemberInfoEntity entity = JSON.parseObject(response,MemberInfoEntity.class);
                        // If data is present but success is false, neither field changes, so the
                        // entries behave as if no response had arrived.
                        if(entity.getData() != null){
                            if(entity.isSuccess()){
                                state = entity.getData().getState();
                            }
                        }else {
                            flag = true;
                        }
                    }

                    // Failures are ignored: no message is shown and both fields keep their
                    // defaults.
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }
                });
    }

}
