/*
 * Shows a profile screen with a default avatar, the login name saved in preferences, and entries
 * that open the remind, introduction, about and system-setting screens. A background thread posts
 * to mHandler once a second. Each message calls GetRemindNum, which reads the remind count from
 * the server and sets it on a badge bound to the remind entry. onDestroyView interrupts that
 * thread and drops queued messages, so polling ends with the view.
 */
package com.galnolix.app.jqsoftapp.ui.property.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.fragment.BaseFragment;
import com.galnolix.app.jqsoftapp.customeView.CircleImageView;
import com.galnolix.app.jqsoftapp.entity.RemindNumEntity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.AboutUsActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.SystemSettingActivity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.RemindActivity;
import com.galnolix.app.jqsoftapp.ui.property.personalUI.IntroduceActivity;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class PersonalManagerFragment extends BaseFragment {

    private  String userId;
    private Badge badge;
    private Context context;
    private Thread mPollThread;

    public static PersonalManagerFragment getInstance() {
        return new PersonalManagerFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_manage_personal;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        context = getHoldingActivity();
        CircleImageView iv_header = getView(R.id.iv_header);
        TextView tv_name = getView(R.id.tv_name);
        LinearLayout llRemind = getView(R.id.layout_remind);
        LinearLayout layoutIntroduce = getView(R.id.layoutIntroduce);
        LinearLayout layoutAbout = getView(R.id.layoutAbout);
        LinearLayout layoutSystemSetting = getView(R.id.layoutSystemSetting);

        iv_header.setImageResource(R.drawable.icon_no_header);
        // The badge sits at the top-end corner of the remind entry; its text colour is
        // transparent, so the digits of the count are not visible.
        badge = new QBadgeView(getHoldingActivity())
                .bindTarget(llRemind)
                .setBadgeTextColor(Color.TRANSPARENT)
                .setBadgeGravity(Gravity.END | Gravity.TOP)
                .setBadgeBackgroundColor(getResources().getColor(R.color.btn_red))
                .setBadgeTextSize(11, true)
                .setExactMode(false);

        SPUtil spUtils = new SPUtil(getHoldingActivity());
        userId = spUtils.getString("userId", "");
        tv_name.setText(spUtils.getString("loginName", ""));

        llRemind.setOnClickListener(v->
        JumpUtil.startAct(getHoldingActivity(), RemindActivity.class));
        layoutIntroduce.setOnClickListener(v->JumpUtil.startAct(context, IntroduceActivity.class));
        layoutAbout.setOnClickListener(v->JumpUtil.startActToData(context,
                AboutUsActivity.class,"2",0));
        layoutSystemSetting.setOnClickListener(v->JumpUtil.startActToData(context,
                SystemSettingActivity.class,"2",0));

        // Polling starts each time initView runs, and the interrupt in onDestroyView stops it.
        mPollThread = new Thread(mRunnable);
        mPollThread.start();
    }

    @Override
    public void onDestroyView() {
        // The interrupt wakes the sleep in mRunnable, whose catch returns and ends the loop.
        // Removing messages keeps ticks already queued from starting requests after the view is
        // gone.
        if (mPollThread != null) {
            mPollThread.interrupt();
            mPollThread = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Bound to the Looper of the thread that constructs the fragment; every message, whatever its
     * contents, triggers one remind-count request.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GetRemindNum(userId);
        }
    };

    /**
     * Loops until the thread is interrupted when the view is destroyed.
     */
    private final Runnable mRunnable = () -> {
        // One tick per second: each pass sleeps 1000 ms, then posts an empty message, so a new
        // request starts every tick even if the last has not answered.
        while (!Thread.currentThread().isInterrupted()) {
            try {
                Thread.sleep(1000);
                mHandler.sendMessage(mHandler.obtainMessage());
            } catch (InterruptedException e) {
                return;
            }
        }
    };

    /**
     * Sends userType "2" with the userId. An empty data field counts as 0, and errors are ignored,
     * so the badge keeps its last value.
     */
    private void GetRemindNum(String userId) {
        OkHttpUtils.get()
                .url(getUrl() + "/api/RemindApp/GetRemindNum")
                .addParam("userId", userId)
                .addParam("userType", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {

                        RemindNumEntity entity = JSON.parseObject(response, RemindNumEntity.class);

                        if (entity.isSuccess()) {
                            int num = TextUtils.isEmpty(entity.getData())?0:Integer.parseInt(entity.getData());
                            badge.setBadgeNumber(num);
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }
                });
    }
}
