/*
 * Shows two tabs over a ViewPager, each backed by its own fragment, with the titles taken from the
 * titles array. The TabLayout is tied to the pager first, and the pager gets its adapter only
 * after the fragments and titles are loaded into it. The back button simply finishes the activity.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.ViewPagerAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.ui.property.fragment.HandoverHouseNOFragment;
import com.galnolix.app.jqsoftapp.ui.property.fragment.HandoverHouseOKFragment;

import java.util.ArrayList;
import java.util.List;

public class HandoverHouseActivity extends BaseActivity {
    /**
     * Position i of this array titles fragment i of the list below, so the two orders must stay in
     * step.
     */
    private final String[] titles = {"未交接", "已交接"};

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true).init();

        LinearLayout layout_back = getView(R.id.layout_back);
        TextView tv_center = getView(R.id.tv_center);
        tv_center.setText("房屋交接");
        layout_back.setOnClickListener((View v) -> {
            finish();
        });

        ViewPagerAdapter tabAdapter = new ViewPagerAdapter(getSupportFragmentManager(), this);
        ViewPager viewPager = getView(R.id.viewpager);
        TabLayout tabLayout = getView(R.id.sliding_tabs);
        // setupWithViewPager also watches for the pager's adapter being set, so the tabs are
        // created when setAdapter runs further down.
        tabLayout.setupWithViewPager(viewPager);
        // Fixed mode splits the bar width evenly between the two tabs.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        HandoverHouseNOFragment noFragment = new HandoverHouseNOFragment();
        HandoverHouseOKFragment okFragment = new HandoverHouseOKFragment();
        final List<Fragment> fragments = new ArrayList<>();

        fragments.add(noFragment);
        fragments.add(okFragment);

        // Fragments and titles are loaded before setAdapter so the pager and tab bar see the full
        // set on first layout.
        tabAdapter.setFragments(fragments);
        tabAdapter.setTabTitles(titles);
        viewPager.setAdapter(tabAdapter);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_handover_house;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

}
