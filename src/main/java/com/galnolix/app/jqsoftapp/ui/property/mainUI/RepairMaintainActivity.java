/*
 * Hosts the dispatched-repair screen as two tabs, pending orders and repairs in progress. Each tab
 * is a fragment held in a ViewPager, and the ViewPager is linked to a TabLayout that shows the
 * titles.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.ViewPagerAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.ui.property.fragment.RepairMaintenanceFragment;
import com.galnolix.app.jqsoftapp.ui.property.fragment.RepairOrderFragment;

import java.util.ArrayList;
import java.util.List;

public class RepairMaintainActivity extends BaseActivity {
    /**
     * Titles pair with fragments by index, so their order must match the order in which fragments
     * are added below.
     */
    private String[] titles = {"待接单", "维修中"};

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_repair_maintain;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        LinearLayout linearLayout = (LinearLayout) getView(R.id.layout_back);
        ((TextView) getView(R.id.tv_center)).setText("派工维修");
        linearLayout.setOnClickListener(view -> finish());
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), this);
        ViewPager viewPager = (ViewPager) getView(R.id.viewpager);
        TabLayout tabLayout = (TabLayout) getView(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);
        // The two tabs share the bar width instead of scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Add order sets tab position: the order fragment is index 0 (待接单) and the maintenance
        // fragment is index 1 (维修中).
        RepairOrderFragment orderFragment = new RepairOrderFragment();
        RepairMaintenanceFragment maintenanceFragment = new RepairMaintenanceFragment();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(orderFragment);
        fragments.add(maintenanceFragment);
        viewPagerAdapter.setFragments(fragments);
        viewPagerAdapter.setTabTitles(this.titles);
        viewPager.setAdapter(viewPagerAdapter);
    }
}
