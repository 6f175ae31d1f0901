/*
 * Complaint management screen with two tabs, each backed by a fragment in a ViewPager.
 * WaitDisposeFragment is shown first and ComplainAllFragment second, and the titles array names
 * the tabs in the same order. The TabLayout is linked to the ViewPager before the adapter is set,
 * and it builds its tabs once the adapter is attached.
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
import com.galnolix.app.jqsoftapp.ui.property.fragment.ComplainAllFragment;
import com.galnolix.app.jqsoftapp.ui.property.fragment.WaitDisposeFragment;

import java.util.ArrayList;
import java.util.List;

/*

投诉管理
 */
public class ManageComplainActivity extends BaseActivity {

    /**
     * Tab titles by position; the order must match the fragment list built in initView.
     */
    private final String[] titles = {"上报处理", "投诉跟踪"};

    @Override
    protected int getContentViewId() {
        return R.layout.activity_manage_ts;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();

        //设置状态栏颜色
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();

        LinearLayout layoutBack = (LinearLayout) getView(R.id.layout_back);
        TextView tvCenter = (TextView) getView(R.id.tv_center);
        ViewPager viewPager = (ViewPager) getView(R.id.viewpager);
        TabLayout slidingTabs = (TabLayout) getView(R.id.sliding_tabs);
        tvCenter.setText("投诉管理");

        // Linking before the adapter exists is allowed; the TabLayout rebuilds its tabs when the
        // pager's adapter is set later.
        slidingTabs.setupWithViewPager(viewPager);
        // Fixed mode gives both tabs equal width instead of scrolling.
        slidingTabs.setTabMode(TabLayout.MODE_FIXED);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), this);
        List<Fragment> fragments = new ArrayList<>();
        WaitDisposeFragment waitDisposeFragment = new WaitDisposeFragment();
        ComplainAllFragment complainAllFragment = new ComplainAllFragment();
        fragments.add(waitDisposeFragment);
        fragments.add(complainAllFragment);

        // The fragment order here pairs each fragment with the title at the same index.
        adapter.setFragments(fragments);
        adapter.setTabTitles(titles);
        viewPager.setAdapter(adapter);

        layoutBack.setOnClickListener(v ->finish());
    }

}
