/*
 * Builds the owner's personal page. initView binds the views, shows or hides a room-query entry
 * from a stored login flag, and sets the sign-state label from isSign before refreshing it from
 * the server. It also loads the customer's name and avatar, starts a thread that triggers a
 * reminder-count request every second, and registers a receiver for the bank SDK's broadcast.
 * Tapping the bank row either reopens the SDK or offers signing. When the SDK reports a code and
 * cifSeq, the receiver uploads them, and on success the sign state is re-checked. onDestroy stops
 * the thread, clears queued messages and unregisters that receiver.
 */
package com.galnolix.app.jqsoftapp.ui.owner.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.Manifest;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.fragment.BaseFragment;
import com.galnolix.app.jqsoftapp.customeView.CircleImageView;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.IosDialog;
import com.galnolix.app.jqsoftapp.entity.CustomerInfoEntity;
import com.galnolix.app.jqsoftapp.entity.GsBankEntity;
import com.galnolix.app.jqsoftapp.entity.GsBankSignEntity;
import com.galnolix.app.jqsoftapp.entity.RemindNumEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.Entity.UserLogoutEntity;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.activity.UserRoomQueryActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.AboutUsActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.RoomInfoActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.SystemSettingActivity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.RemindActivity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.ImgGlidleUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.StringUtil;
import com.kongzue.dialog.v2.MessageDialog;
import com.yitong.consts.GsMbankInit;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 我的fragment
 */
public class MainPersonalFragment extends BaseFragment {
    private CircleImageView ivHeader;
    private TextView tvPersonName, tvGsBank;
    private Context context;
    /**
     * Only set by getInstance; it decides the label shown before CheckCustomerGsBackSignedDate's
     * server answer replaces it.
     */
    private boolean isSign;
    /**
     * Registered in initView and unregistered in onDestroy through the same context, so both calls
     * must see this same instance.
     */
    private GsbanReceiver receiver;
    /**
     * Badge on the reminder row, updated by GetRemindNum with the server's unread count.
     */
    private Badge badge;
    private DialogUtils dialogUtils;
    /**
     * Background ticker running mRunnable; kept so it can be interrupted before a replacement
     * starts and again in onDestroy.
     */
    private Thread mRemindThread;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment, so the
     * reminder request starts there rather than on mRemindThread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message from mRunnable causes one network request, so with the one-second sleep
            // the badge is refreshed about once per second.
            GetRemindNum(getUserId());
        }
    };
    private final Runnable mRunnable = () -> {
        // The loop ends only through interruption, checked before each sleep.
        while (!Thread.currentThread().isInterrupted()) {
            try {
                Thread.sleep(1000);
                mHandler.sendMessage(mHandler.obtainMessage());
            } catch (InterruptedException e) {
                // Thread.sleep clears the interrupt flag when it throws, so the flag is set again
                // here to make the while condition false and end the thread.
                Thread.currentThread().interrupt();
            }
        }
    };

    /**
     * Creates the fragment with the sign state known to the caller, which initView shows until the
     * server check returns.
     */
    public static MainPersonalFragment getInstance(boolean isSign) {
        MainPersonalFragment fragment = new MainPersonalFragment();
        fragment.isSign = isSign;
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_personal;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The holding activity doubles as context for dialogs, navigation and the receiver
        // registration that onDestroy undoes.
        this.context = getHoldingActivity();
        ivHeader = (CircleImageView) getView(R.id.iv_header);
        tvPersonName = (TextView) getView(R.id.tv_person_name);
        LinearLayout layout_room = (LinearLayout) getView(R.id.layout_room);
        LinearLayout layout_remind = (LinearLayout) getView(R.id.layout_remind);
        LinearLayout layoutGsBank = (LinearLayout) getView(R.id.layoutGsBank);
        LinearLayout layoutAbout = (LinearLayout) getView(R.id.layoutAbout);
        LinearLayout layoutSystemSetting = (LinearLayout) getView(R.id.layoutSystemSetting);
        tvGsBank = (TextView) getView(R.id.tv_gsbank);
        LinearLayout layout_AoMa = (LinearLayout) getView(R.id.layout_RoomAnswer);
        // The badge text colour is transparent, so only the red badge shape marks the reminder row
        // and the number stays unreadable.
        badge = new QBadgeView(context).bindTarget(layout_remind)
                .setBadgeTextColor(Color.TRANSPARENT)
                .setBadgeGravity(Gravity.END | Gravity.TOP)
                .setBadgeBackgroundColor(getResources().getColor(R.color.btn_red))
                .setBadgeTextSize(11, true)
                .setExactMode(false);


        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);

        //判断登陆情况 确认控件是否显示
        boolean aomaIsLogin = spUtil.getBoolean("AoMaIsLogin", false);
        // The room-query entry is visible only when the stored "AoMaIsLogin" flag is true; the
        // default false hides it.
        if (aomaIsLogin) {
            layout_AoMa.setVisibility(View.VISIBLE);
        } else {
            layout_AoMa.setVisibility(View.GONE);
        }
        if (isSign) {
            tvGsBank.setText("已签约");
            tvGsBank.setTextColor(getResources().getColor(R.color.color1));
        } else {
            tvGsBank.setText("未签约");
            tvGsBank.setTextColor(getResources().getColor(R.color.btn_red));
        }
        // Replaces the provisional label from isSign with the server's answer once the request
        // completes.
        CheckCustomerGsBackSignedDate(getUserId());
        layout_room.setOnClickListener(v -> {
            JumpUtil.startAct(context, RoomInfoActivity.class);
        });
        layout_AoMa.setOnClickListener(v -> {
            JumpUtil.startAct(context, UserRoomQueryActivity.class);
        });
        layoutGsBank.setOnClickListener(v -> {
            // Fetches the sign state again on every tap rather than trusting the label, then opens
            // the SDK or the signing prompt.
            GetCustomerGsBackSignedDate(getUserId());
        });
        layout_remind.setOnClickListener(v -> {
            JumpUtil.startAct(context, RemindActivity.class);
        });
        layoutAbout.setOnClickListener(v -> {
            JumpUtil.startActToData(context, AboutUsActivity.class, "1",0);
        });
        layoutSystemSetting.setOnClickListener(v -> {
            JumpUtil.startActToData(context, SystemSettingActivity.class, "1",0);
        });
        // The customer info request uses the id stored under "userId", while the other requests
        // use getUserId().
        String userId = spUtil.getString("userId", "");
        getCustomerInfo(userId);
        //开启消息Runable对象
        if (mRemindThread != null) {
            mRemindThread.interrupt();
        }
        mRemindThread = new Thread(mRunnable);
        mRemindThread.start();

        //注册广播
        receiver = new GsbanReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yitong.gsbank.action.open_send_msg");
        // Only senders holding the app's own signature permission (the bank's SDK runs in this app)
        // reach the receiver.
        context.registerReceiver(receiver, filter, Manifest.permission.GSBANK, null);

    }

    /**
     * 退出奥马接口
     */
    private void UserLogout(String inDate, String userPhone, String timeStamp,
                            String sign) {
        // The base URL comes from the "aoma.url" system property, with a built-in default when it
        // is unset.
        OkHttpUtils.post().url(System.getProperty("aoma.url", "http://203.0.113.10:8081") + "/api/User/UserLogout")
                .addParam("in_date", inDate)
                .addParam("interface_id", "YOUR_INTERFACE_ID")
                .addParam("user_phone", userPhone)
                .addParam("timestamp", timeStamp)
                .addParam("sign", sign)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
            }

            @Override
            public void onResponse(String s, int id) {
                UserLogoutEntity entity = JSON.parseObject(s, UserLogoutEntity.class);
                // Only code "0" is treated as success, and it is just logged; other codes and
                // network errors are ignored.
                if (entity.getCode().equals("0")) {
                    LogE("退出奥马门禁成功");
                }
            }
        });
    }


    /**
     * 跳转到支付页面
     */
    private void GsbankPay() {
        // Signing may start only inside the allowed time window; mode "01" with an empty customer
        // number opens the SDK's signing flow.
        boolean b = checkIsGan();
        if (b) {
            GsMbankInit.startInfo(getHoldingActivity(), "01", "", "天庆宝");

        } else {
            // Outside the window an explanatory dialog appears, and its callback does nothing, so
            // signing does not start.
            CustomeDialog customeDialog = new CustomeDialog(context, getResources().getString(R.string.GsBank_content), s -> {
            });
            customeDialog.setTitle("甘肃银行开户提示").show();
        }
    }

    /**
     * 校验当前时间
     */
    private boolean checkIsGan() {
        // Compares the current time with two same-day boundary times from DateContentUtils; the
        // result is true only if it falls between them.
        String timeDetail = DateContentUtils.getTodayDateTimeHms();
        String time_start = DateContentUtils.getTodayDateTimeTo8();
        String time_end = DateContentUtils.getTodayDateTimeTo19();
        try {
            return DateContentUtils.hourMinuteBetween(timeDetail, time_start, time_end);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /***
     * 甘肃银行签约成功上传服务器
     */
    private void GsBackCustomerSigned(String customerId, String agreementCode, String cifSeq) {
        // Sends the agreement code and cifSeq that the SDK broadcast, tying the bank agreement to
        // this customer on the server.
        OkHttpUtils.get()
                .url(getUrl() + "/api/CustomerApp/GsBackCustomerSigned")
                .addParam("customerId", customerId)
                .addParam("agreementCode", agreementCode)
                .addParam("cifSeq", cifSeq)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                        // On success the user confirms a dialog, and only then is the sign state
                        // re-checked so the label turns to signed; a failure response shows
                        // nothing.
                        if (entity.isSuccess()) {
                            MessageDialog.show(context, "消息提示", "天庆宝签约成功", "知道了", (dialog, which) -> {
                                CheckCustomerGsBackSignedDate(getUserId());

                            });
                        }

                    }
                });
    }

    /**
     * 获取甘肃银行信息界面
     */
    private void GetCustomerGsBackSignedDate(String customerId) {
        // Uses the same endpoint as CheckCustomerGsBackSignedDate but acts on the answer instead
        // of only updating the label.
        OkHttpUtils.get()
                .url(getUrl() + "/api/CustomerApp/GetCustomerGsBackSignedDate")
                .addParam("customerId", customerId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        GsBankSignEntity entity = JSON.parseObject(response, GsBankSignEntity.class);
                        if (entity.isSuccess()) {
                            // A successful answer with a non-empty cifSeq opens the SDK info page
                            // in mode "02" for the existing customer; success with an empty cifSeq
                            // does nothing.
                            if (!TextUtils.isEmpty(entity.getData().getCifSeq())) {
                                GsMbankInit.startInfo(getHoldingActivity(), "02", entity.getData().getCifSeq(), "天庆宝");
                            }
                        } else {
                            // A failed lookup counts as not signed, so the user is offered
                            // signing, and confirming goes through GsbankPay's time check.
                            IosDialog iosDialog = new IosDialog(context, new IosDialog.DialogClick() {
                                @Override
                                public void Confirm(AlertDialog dialog, boolean isShow) {
                                    if (isShow) {
                                        GsbankPay();
                                        dialog.dismiss();
                                    }
                                }

                                @Override
                                public void Cancel(AlertDialog dialog, boolean isShow) {
                                    if (isShow) {
                                        dialog.dismiss();
                                    }
                                }
                            }).setSelectPositive("签约").setSelectNegative("取消").setTitle("消息提示").setMessage(getResources().getString(R.string.GsBank_content_one));
                            iosDialog.showDialog();
                        }
                    }
                });
    }

    /**
     * 天庆宝签约广播
     */
    public class GsbanReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The SDK sends its result as a JSON string in the "params" extra, parsed into code
            // and cifSeq.
            String params = intent.getExtras().getString("params");
            GsBankEntity gsBankEntity = JSON.parseObject(params, GsBankEntity.class);
            String code = gsBankEntity.getCode();
            String cifSeq = gsBankEntity.getCifSeq();
            // Both values are required for the upload; if either is empty, the broadcast is
            // dropped without telling the user.
            if (StringUtil.isNull(code) || StringUtil.isNull(cifSeq)) {
                return;
            } else {
                GsBackCustomerSigned(getUserId(), code, cifSeq);
            }
        }
    }

    /**
     * 检查甘肃银行开户签约状态方法
     */
    private void CheckCustomerGsBackSignedDate(String customerId) {
        // Only updates the label. It shows signed only when the request succeeds and the returned
        // cifSeq is non-empty; a failed response or an empty cifSeq shows unsigned, and a network
        // error leaves the label unchanged.
        OkHttpUtils.get()
                .url(getUrl() + "/api/CustomerApp/GetCustomerGsBackSignedDate")
                .addParam("customerId", customerId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        GsBankSignEntity entity = JSON.parseObject(response, GsBankSignEntity.class);
                        if (entity.isSuccess()) {
                            if (!StringUtil.isNull(entity.getData().getCifSeq())) {
                                tvGsBank.setText("已签约");
                                tvGsBank.setTextColor(getResources().getColor(R.color.color1));
                            } else {
                                tvGsBank.setText("未签约");
                                tvGsBank.setTextColor(getResources().getColor(R.color.btn_red));
                            }
                        } else {
                            tvGsBank.setText("未签约");
                            tvGsBank.setTextColor(getResources().getColor(R.color.btn_red));
                        }
                    }
                });
    }

    /**
     * 获取客户信息
     */
    private void getCustomerInfo(String customerId) {
        // The progress dialog is shown before the request; onError replaces it with an error
        // message, a failed response with a warning, and only success dismisses it.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/CustomerApp/GetCustomerInfo")
                .addParam("customerId", customerId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.showError(validateError(e, response));
            }

            @Override
            public void onResponse(String s, int id) {
                if (s != null) {
                    CustomerInfoEntity customerInfoEntity = JSON.parseObject(s, CustomerInfoEntity.class);
                    if (customerInfoEntity.isSuccess()) {
                        dialogUtils.dismiss();
                        tvPersonName.setText(customerInfoEntity.getData().getCustormerName());
                        //贴入正常照片
                        if (!customerInfoEntity.getData().getChList().isEmpty()
                                && !TextUtils.isEmpty(customerInfoEntity.getData().getChList().get(0).getYzImgUrl())) {
                            ImgGlidleUtils.getInstance().showImg(context, getUrl() + "/Upload/Images/"
                                    + customerInfoEntity.getData().getChList().get(0).getYzImgUrl(), ivHeader);
                        } else {
                            ivHeader.setImageResource(R.drawable.icon_head_default);
                        }

                    } else {
                        dialogUtils.showWarning();
                    }
                }
            }
        });

    }


    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    private int getVersionCode() {
        // Reads the installed package's versionCode and logs the code and name.
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            Log.e("TAG", "版本号" + info.versionCode);
            Log.e("TAG", "版本名" + info.versionName);
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            // If the package lookup throws, version 1 is returned instead.
            return 1;
        }
    }

    /**
     * 获取提醒条数
     */
    private void GetRemindNum(String userId) {
        OkHttpUtils.get()
                .url(getUrl() + "/api/RemindApp/GetRemindNum")
                .addParam("userId", userId)
                .addParam("userType", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        RemindNumEntity remindNumEntity = JSON.parseObject(response, RemindNumEntity.class);
                        if (remindNumEntity.isSuccess()) {
                            // Empty data means zero reminders; otherwise the string is parsed as
                            // an integer, so non-numeric data would throw inside the callback.
                            int remindNum = TextUtils.isEmpty(remindNumEntity.getData()) ? 0 : Integer.parseInt(remindNumEntity.getData());
                            badge.setBadgeNumber(remindNum);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupting makes mRunnable leave its loop, and clearing the handler drops ticks
        // already queued, so no request starts after destruction.
        if (mRemindThread != null) {
            mRemindThread.interrupt();
        }
        mHandler.removeCallbacksAndMessages(null);
        // Pairs with the registration in initView; it relies on initView having run so that
        // receiver is not null.
        context.unregisterReceiver(receiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a cancelled result with request code 99 shows the toast that the user cancelled the
        // install-package update; all other results are ignored.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == 99) {
                Toast.makeText(getContext(), "用户取消了安装包的更新", Toast.LENGTH_LONG).show();
            }
        }
    }

}
