/*
 * Shows the meter-reading screen as two fixed tabs over a ViewPager, with NoRemoteMeterFragment on
 * the first page and OkRemoteMeterFragment on the second. initView styles the status bar, finds
 * the views and sets the title. It then links the tabs to the pager and gives the adapter its
 * fragment list and titles before attaching it.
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
import com.galnolix.app.jqsoftapp.ui.property.fragment.NoRemoteMeterFragment;
import com.galnolix.app.jqsoftapp.ui.property.fragment.OkRemoteMeterFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 远程抄表
 */

public class RemoteMeterActivity extends BaseActivity {

    /**
     * Titles are matched to pages by index, so their order must follow the fragment list built in
     * initView: index 0 is the not-read page and index 1 is the read page.
     */
    private final String[] titles = new String[]{"未抄表", "已抄表"};

    @Override
    public void initView() {
        super.initView();

        ImmersionBar
                .with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();

        LinearLayout layout_back = findViewById(R.id.layout_back);
        TextView tv_title = findViewById(R.id.tv_center);
        TabLayout tabLayout = findViewById(R.id.sliding_tabs);
        ViewPager viewPager = findViewById(R.id.viewpager);

        tv_title.setText("抄表管理");
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), this);

        // The pager has no adapter yet at this point; the tabs take their titles from the adapter
        // once setAdapter runs further down.
        tabLayout.setupWithViewPager(viewPager);
        //不可以左右滑动
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        OkRemoteMeterFragment okFragment = new OkRemoteMeterFragment();
        NoRemoteMeterFragment noFragment = new NoRemoteMeterFragment();

        List<Fragment> list = new ArrayList<>();
        list.add(noFragment);
        list.add(okFragment);

        adapter.setFragments(list);
        adapter.setTabTitles(titles);

        viewPager.setAdapter(adapter);

        layout_back.setOnClickListener(v -> finish());
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_remote_meter_reading;
    }
}
