/*
 * Hosts the customer satisfaction survey screen as two swipeable tabs, one for complaints and one
 * for repairs. initView sets the status bar and title and wires the back button to finish. It then
 * links the TabLayout to the ViewPager and gives a ViewPagerAdapter the two fragments and the
 * titles array before attaching it to the pager. The fragment list and the titles are matched by
 * position, so index 0 is the complaint survey and index 1 the repair survey.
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
import com.galnolix.app.jqsoftapp.ui.property.fragment.SatisfyComplainCheckFragment;
import com.galnolix.app.jqsoftapp.ui.property.fragment.SatisfyRepairsCheckFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:客户满意度调查（投诉、维修）
 */

public class ManageSatisfactionActivity extends BaseActivity {

    /**
     * Tab labels, paired by index with the fragments list built in initView. A new tab needs an
     * entry here and a fragment added at the same position.
     */
    private String[] titles = {"投诉", "维修"};

    @Override
    protected int getContentViewId() {
        return R.layout.activity_manage_satisfaction;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();

        LinearLayout mLayoutBack = (LinearLayout) getView(R.id.layout_back);
        TextView mTvTitle = (TextView) getView(R.id.tv_center);
        mTvTitle.setText("客户满意度调查");
        mLayoutBack.setOnClickListener(view -> finish());
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), this);
        ViewPager viewpager = (ViewPager) getView(R.id.viewpager);
        TabLayout slidingTabLayout = (TabLayout) getView(R.id.sliding_tabs);
        slidingTabLayout.setupWithViewPager(viewpager);
        // MODE_FIXED spreads the two tabs across the full width instead of letting them scroll.
        slidingTabLayout.setTabMode(TabLayout.MODE_FIXED);


        SatisfyComplainCheckFragment fragment1 = new SatisfyComplainCheckFragment();      // 投诉
        SatisfyRepairsCheckFragment fragment2 = new SatisfyRepairsCheckFragment();       // 维修

        // The order of the adds decides which page sits under which title.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(fragment1);
        fragments.add(fragment2);
        adapter.setFragments(fragments);
        adapter.setTabTitles(titles);
        // Fragments and titles are supplied before this call, so the adapter is complete when the
        // pager first asks it for pages.
        viewpager.setAdapter(adapter); // 为ViewPager设置adapter
    }
}
