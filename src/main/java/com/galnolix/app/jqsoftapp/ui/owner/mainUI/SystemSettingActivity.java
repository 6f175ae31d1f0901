/*
 * System settings menu: rows open password change and permission settings, and two more rows
 * confirm through IosDialog before leaving the account. Exit and account cancellation each post a
 * signed UserLogout request when actFlag is "1". Both then start LoginActivity and call
 * ActivityManager.finishActivitys. Cancellation also clears the saved login keys first. UserLogout
 * runs asynchronously, so the screen change does not wait for its reply.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.IosDialog;
import com.galnolix.app.jqsoftapp.ui.login.LoginActivity;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.Entity.UserLogoutEntity;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.utils.SignUtils;
import com.galnolix.app.jqsoftapp.utils.ActivityManager;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class SystemSettingActivity extends BaseActivity {
    Context context;
    SPUtil spUtil;
    /**
     * Copied from the "actFlag" extra. Both confirm handlers call versionType.equals, so the
     * launching Intent must carry it.
     */
    String versionType;
    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        versionType = getIntent().getStringExtra("actFlag");
        LinearLayout layout_back = this.findViewById(R.id.layout_back);
        TextView tv_center = this.findViewById(R.id.tv_center);
        LinearLayout layoutPassWord = this.findViewById(R.id.layoutPassWord);
        LinearLayout layoutExit = this.findViewById(R.id.layoutExit);
        LinearLayout layoutCancellation = this.findViewById(R.id.layoutCancellation);
        LinearLayout layoutPermissionSetting = this.findViewById(R.id.layoutPermissionSetting);
        tv_center.setText("系统设置");
        // Kept in a field because the cancellation handler removes saved keys through it.
        spUtil = new SPUtil(context);
        /*--------------------------------按钮跳转区域------------------------------------------------*/
        /*
        修改密码
         */
        layoutPassWord.setOnClickListener(v -> {
            JumpUtil.startAct(context, ChangePassWordActivity.class);
        });
        /*
        权限设置
         */
        layoutPermissionSetting.setOnClickListener(v -> {
            JumpUtil.startAct(context, SystemPermissionSettingActivity.class);
        });
        /*
        退出
         */
        layoutExit.setOnClickListener(v -> {
            new IosDialog(context, new IosDialog.DialogClick() {
                @Override
                public void Confirm(AlertDialog dialog, boolean confirm) {
                    if (confirm) {
                        // For "1", inDate and timeStamp are computed once and used both in the
                        // signed string and as the posted parameters, so the two always agree.
                        if (versionType.equals("1")) {
                            String inDate = DateContentUtils.getTodayDateTimeHmsss();
                            String timeStamp = DateContentUtils.getTimeStamap();
                            UserLogout(inDate, getPhone(), timeStamp, SignUtils.getSign("timestamp=" + timeStamp + "&interface_id=YOUR_INTERFACE_ID&in_date=" + inDate));
                        }
                        // Navigation does not wait for UserLogout, whose reply is only logged.
                        JumpUtil.startAct(context, LoginActivity.class);
                        ActivityManager.getInstance().finishActivitys();
                        dialog.dismiss();
                    }
                }

                @Override
                public void Cancel(AlertDialog dialog, boolean confirm) {
                    if (confirm) {
                        dialog.dismiss();
                    }
                }
            }).setMessage("是否退出客户端").setTitle("退出提示").setSelectNegative("取消").setSelectPositive("确定").showDialog();
        });
        /*
        注销
         */
        layoutCancellation.setOnClickListener(v -> {
            new IosDialog(context, new IosDialog.DialogClick() {
                @Override
                public void Confirm(AlertDialog dialog, boolean confirm) {
                    if (confirm) {
                        // Cancellation clears the saved user, pwd and phone keys, which the exit
                        // branch leaves in place.
                        spUtil.remove("user");
                        spUtil.remove("pwd");
                        spUtil.remove("phone");
                        if (versionType.equals("1")){
                            // lobby_id1 and lobby_id2 are removed only when actFlag is "1".
                            spUtil.remove("lobby_id1");
                            spUtil.remove("lobby_id2");
                            String inDate = DateContentUtils.getTodayDateTimeHmsss();
                            String timeStamp = DateContentUtils.getTimeStamap();
                            UserLogout(inDate, getPhone(), timeStamp, SignUtils.getSign("timestamp=" + timeStamp + "&interface_id=YOUR_INTERFACE_ID&in_date=" + inDate));
                        }
                        JumpUtil.startAct(context, LoginActivity.class);
                        ActivityManager.getInstance().finishActivitys();
                        dialog.dismiss();
                    }
                }

                @Override
                public void Cancel(AlertDialog dialog, boolean confirm) {
                    if (confirm) {
                        dialog.dismiss();
                    }
                }
            }).setMessage("是否注销账户").setTitle("退出提示").setSelectNegative("取消").setSelectPositive("确定").showDialog();
        });
        /*
        返回
         */
        layout_back.setOnClickListener(v -> {
            finish();
        });
    }

    /**
     * 退出奥马接口
     * <p>
     * 1、日期 2、手机号 3、时间戳 4、签名信息
     */
    final void UserLogout(String inDate, String userPhone, String timestamp, String sign) {
        // Posts in_date, interface_id, user_phone, timestamp and sign to the UserLogout endpoint.
        // The base URL comes from the aoma.url system property, with a fixed fallback. Failures
        // are ignored and a reply is only logged when its code is "0", so nothing on screen
        // depends on this call.
        OkHttpUtils
                .post()
                .url(System.getProperty("aoma.url", "http://203.0.113.10:8081") + "/api/User/UserLogout")
                .addParam("in_date", inDate)
                .addParam("interface_id", "YOUR_INTERFACE_ID")
                .addParam("user_phone", userPhone)
                .addParam("timestamp", timestamp)
                .addParam("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        UserLogoutEntity logoutEntity = JSON.parseObject(response, UserLogoutEntity.class);
                        // code is compared as a string; "0" is the only value logged as success.
                        if (logoutEntity.getCode().equals("0")) {
                            LogE("退出奥马门禁成功");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }
                });
    }
    @Override
    protected int getContentViewId() {
        return R.layout.activity_system_setting;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
