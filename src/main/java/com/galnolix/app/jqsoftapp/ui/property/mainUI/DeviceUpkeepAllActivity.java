/*
 * Hosts three maintenance-status fragments in a ViewPager with linked fixed tabs. The back area
 * closes the screen, and each tab's title comes from the titles array in the same position as its
 * fragment.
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
import com.galnolix.app.jqsoftapp.ui.property.fragment.DeviceUpkeepFragment;
import com.galnolix.app.jqsoftapp.ui.property.fragment.DeviceWUpKeepFragment;
import com.galnolix.app.jqsoftapp.ui.property.fragment.DeviceYUpKeepFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备保养
 */
public class DeviceUpkeepAllActivity extends BaseActivity {

    /**
     * Read "not maintained", "in maintenance", "maintained". Each title's index must match the
     * fragment list below: 0 is DeviceWUpKeepFragment, 1 is DeviceUpkeepFragment, 2 is
     * DeviceYUpKeepFragment.
     */
    private final String[] titles = {"未保养","保养中","已保养"};

    @Override
    protected int getContentViewId() {
        return R.layout.activity_device_upkeep_all;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(DeviceUpkeepAllActivity.this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true)
                .init();
        LinearLayout layout_back = (LinearLayout)getView(R.id.layout_back);
        TextView tv_center = (TextView)getView(R.id.tv_center);
        ViewPager viewPager = (ViewPager)getView(R.id.viewpager);
        TabLayout tabLayout = (TabLayout)getView(R.id.sliding_tabs);

        tv_center.setText("设备保养");
        layout_back.setOnClickListener(view -> finish());
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(),this);
        tabLayout.setupWithViewPager(viewPager);
        // Fixed mode gives the three tabs equal width across the bar instead of letting them
        // scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        DeviceWUpKeepFragment deviceWUpKeepFragment = new DeviceWUpKeepFragment();
        DeviceUpkeepFragment upkeepFragment = new DeviceUpkeepFragment();
        DeviceYUpKeepFragment deviceUpkeepFragment = new DeviceYUpKeepFragment();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(deviceWUpKeepFragment);
        fragments.add(upkeepFragment);
        fragments.add(deviceUpkeepFragment);

        // Fragments and titles are both given to the adapter before it is attached, so the pager
        // and tabs see the full set at once.
        adapter.setFragments(fragments);
        adapter.setTabTitles(titles);
        viewPager.setAdapter(adapter);
    }
}
