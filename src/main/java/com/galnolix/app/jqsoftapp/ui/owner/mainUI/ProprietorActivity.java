/*
 * Owner home screen with four tabs. initView registers this activity with MainApplication, builds
 * the four fragments and the tab entries from parallel arrays, and sets up the pager. setTab keeps
 * the tab bar, the pager and the title in step. The public push methods are called from outside:
 * they log, broadcast locally, open the message list or post a system notification. Back asks for
 * confirmation before closing every activity, and onDestroy drops the registration.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.MainApplication;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.CustomePagerAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.IosDialog;
import com.galnolix.app.jqsoftapp.customeView.NoScrollViewPager;
import com.galnolix.app.jqsoftapp.entity.TabEntity;
import com.galnolix.app.jqsoftapp.ui.merchant.fragment.MerchantFragment;
import com.galnolix.app.jqsoftapp.ui.owner.fragment.HomePageFragment;
import com.galnolix.app.jqsoftapp.ui.owner.fragment.MainPersonalFragment;
import com.galnolix.app.jqsoftapp.ui.owner.fragment.StoreFragment;
import com.galnolix.app.jqsoftapp.ui.owner.fragment.WarmPromptActivity;
import com.galnolix.app.jqsoftapp.utils.ActivityManager;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 业主主页：首页、商城、我的、商户联盟四个tab。推送的回调经 MainApplication 转到这里。
 */
public class ProprietorActivity extends BaseActivity implements HomePageFragment.CallBackRefresh {

    /**
     * mTitles and the two icon arrays are parallel arrays indexed by tab position. They must keep
     * the same length and order as the fragments list, because the loop in initView and both
     * listeners index them by position.
     */
    private final String[] mTitles = {
            "首页", "商城", "我的", "商户联盟"
    };
    private final int[] mIconUnSelectIds = {
            R.mipmap.tab_home_unselect, R.drawable.tab_store_unselect, R.mipmap.tab_more_unselect,
            R.drawable.tab_merchant_unselect
    };
    private final int[] mIconSelectIds = {
            R.mipmap.tab_home_select, R.drawable.tab_store_select, R.mipmap.tab_more_select,
            R.drawable.tab_merchant_select
    };
    private final ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    private NoScrollViewPager viewPager;
    private CommonTabLayout tabTitle;
    private TextView tvCenter;
    private Context context;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_proprietor;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        // Makes this screen the target of push callbacks. onDestroy clears the reference again, so
        // the application does not keep a destroyed activity.
        MainApplication.setMainActivity(this);
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true).init();
        tvCenter = findViewById(R.id.tv_center);
        viewPager = findViewById(R.id.ViewPager);
        tabTitle = findViewById(R.id.tabTitle);
        tvCenter.setText(mTitles[0]);

        // The order of the adds fixes the tab order. Index 0 is the home page, which matches
        // mTitles[0] set as the title above.
        fragments.add(HomePageFragment.getInstance());
        fragments.add(new StoreFragment());
        fragments.add(MainPersonalFragment.getInstance(false));
        fragments.add(new MerchantFragment());
        for (int i = 0; i < mTitles.length; i++) {
            // TabEntity receives the selected icon before the unselected one.
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnSelectIds[i]));
        }
        //四个页面都保留，切换时不重新创建
        viewPager.setOffscreenPageLimit(fragments.size());
        // The adapter also gets mTitles, so page titles use the same index as the tab bar.
        viewPager.setAdapter(new CustomePagerAdapter(getSupportFragmentManager(), fragments, mTitles));
        setTab();
    }

    private void setTab() {
        tabTitle.setTabData(mTabEntities);
        // A tab tap moves the pager, and a page change moves the tab bar, so either path leaves
        // the bar, the page and the title in agreement.
        tabTitle.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
                tvCenter.setText(mTitles[position]);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Covers page changes that do not come from a tab tap, such as setCurrentItem
                // calls.
                tabTitle.setCurrentTab(i);
                tvCenter.setText(mTitles[i]);
            }
        });
        // Starts on the home page, which matches the title set in initView.
        viewPager.setCurrentItem(0);
    }

    /**
     * 首页下拉刷新时回调，首页自己重新请求数据
     */
    @Override
    public void SendMessage(boolean isRefresh) {

    }

    /**
     * 推送通道的提示文字
     */
    public void appendConsoleText(String text) {
        // The text is only logged; nothing is shown to the user.
        LogE(text);
    }

    /**
     * 应用内收到通知：刷新首页的消息
     */
    public void setConsoleTextToNotificationInApp(String extraMap) {
        LogE(extraMap);
        // The broadcast carries only the action, not extraMap, so receivers must reload whatever
        // they display. LocalBroadcastManager keeps the broadcast inside the app process.
        LocalBroadcastManager.getInstance(MainApplication.getContext()).sendBroadcast(new Intent("com.galnolix.app.msg"));
    }

    /**
     * 点击通知：打开消息列表
     */
    public void onNotificationOpened(String extraMap) {
        LogE(extraMap);
        // Uses the context captured in initView, so this works only after initView has run.
        JumpUtil.startAct(context, WarmPromptActivity.class);
    }

    /**
     * 推送消息：在通知栏显示（通道"1"由 MainApplication 创建）
     */
    public void appendConsoleTextToMessageInApp(String msg) {
        // On Android 8 and later the channel must already exist, or the notification is not shown.
        // No content intent is set, so a tap only dismisses it through setAutoCancel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(MainApplication.getContext(), "1")
                .setSmallIcon(R.drawable.icon_notice)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(msg)
                .setAutoCancel(true);
        // The id is the current time cast to int, so each message gets its own entry instead of
        // replacing the previous one. Two messages in the same millisecond would share one entry.
        NotificationManagerCompat.from(MainApplication.getContext()).notify((int) System.currentTimeMillis(), builder.build());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true even when the user cancels, so the default back
        // handling never finishes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new IosDialog(context, new IosDialog.DialogClick() {
                @Override
                public void Confirm(AlertDialog dialog, boolean isConfirm) {
                    if (isConfirm) {
                        dialog.dismiss();
                        // Confirm closes every activity that ActivityManager tracks, not only this
                        // one.
                        ActivityManager.getInstance().finishActivitys();
                    }
                }

                @Override
                public void Cancel(AlertDialog dialog, boolean isCancel) {
                    if (isCancel) {
                        dialog.dismiss();
                    }
                }
            }).setTitle("系统提示").setMessage("你确定要退出吗").setSelectPositive("确定")
                    .setSelectNegative("取消").showDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Drops the reference set in initView before the activity goes away.
        MainApplication.setMainActivity(null);
        super.onDestroy();
    }
}
