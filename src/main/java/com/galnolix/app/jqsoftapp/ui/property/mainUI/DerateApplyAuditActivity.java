/*
 * Shows a screen with two fixed tabs, one per kind of fee derate application, each page backed by
 * its own fragment. initView sets up the status bar and the header texts. It then hands the
 * fragment list and the title array to a ViewPagerAdapter, in matching order, and attaches that
 * adapter to the pager that the TabLayout is bound to. The right header text opens an attached
 * popup menu, and each of its two entries launches a different history activity.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.ViewPagerAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.ui.property.fragment.DerateApplyFragment;
import com.galnolix.app.jqsoftapp.ui.property.fragment.PayFeeDerateApplyFragment;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 减免申请审核页面
 */

public class DerateApplyAuditActivity extends BaseActivity {
    private Context context;


    /**
     * Index-matched to fragmentList: title 0 labels PayFeeDerateApplyFragment and title 1 labels
     * DerateApplyFragment, so reordering one list without the other mislabels the tabs.
     */
    private final String[] titles = {"欠费减免", "预交减免"};


    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.layout_back);
        TextView tvCent=(TextView)findViewById(R.id.tv_center);
        TextView tvRight=(TextView)findViewById(R.id.tv_right);
        TabLayout tabLayout=(TabLayout)findViewById(R.id.sliding_tabs);
        ViewPager viewPager=(ViewPager)findViewById(R.id.viewpager);

        tvCent.setText("费用减免");
        tvRight.setText("历史");
        ViewPagerAdapter viewPagerAdapter=new ViewPagerAdapter(getSupportFragmentManager(),context);
        // The TabLayout is bound before the pager has an adapter; its tabs are built once the
        // adapter is set on the pager further down.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        List<Fragment> fragmentList=new ArrayList<>();
        fragmentList.add(new PayFeeDerateApplyFragment());
        fragmentList.add(new DerateApplyFragment());
        viewPagerAdapter.setFragments(fragmentList);
        viewPagerAdapter.setTabTitles(titles);
        viewPager.setAdapter(viewPagerAdapter);

        // The popup is anchored to the tapped header text; its label array and icon array are
        // paired by index, so both must keep the same length and order.
        tvRight.setOnClickListener(view -> {
            new XPopup.Builder(context)
                    .hasShadowBg(false)
                    .atView(view)
                    .asAttachList(new String[]{"欠费减免历史", "预交减免历史"},
                            new int[]{R.drawable.icon_normal_backfee, R.drawable.icon_deposit_backfee},
                            (position, text) -> {
                                // Dispatch matches on the chosen label text, not on position, so
                                // these literals must equal the menu strings exactly or the tap
                                // opens nothing.
                                if (text.equals("欠费减免历史")){
                                    JumpUtil.startAct(context,PayFeeDerateApplyAllActivity.class);
                                }
                                if (text.equals("预交减免历史")){
                                    JumpUtil.startAct(context,DerateAllActivity.class);
                                }
                            })
                    .show();
        });
        backLayout.setOnClickListener(view -> finish());
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_derate_apply_audit;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

}
