/*
 * Builds the house handover inspection screen as two swipeable tabs backed by fragments: not yet
 * inspected first, inspected second. One ViewPagerAdapter holds both the fragment list and the
 * title array, and the two are matched by index.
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
import com.galnolix.app.jqsoftapp.ui.property.fragment.NoRoomCheckFragment;
import com.galnolix.app.jqsoftapp.ui.property.fragment.OkRoomCheckFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件名: RoomCheckActivity
 * 描述: 收房验收
 */
public class RoomCheckActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_manage_acceptance;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * The titles are matched to fragments by index, so this order must match the order in which
     * fragments are added below.
     */
    private final String[] titles = {"未验收","已验收"};

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);
        tv_center.setText("收房验收");
        layout_back.setOnClickListener(v -> finish());

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), this);
        ViewPager pager = (ViewPager) getView(R.id.viewpager);
        TabLayout tabLayout = (TabLayout) getView(R.id.sliding_tabs);

        // Bound before the adapter is set; setupWithViewPager listens for adapter changes, so the
        // tabs are built when pager.setAdapter runs.
        tabLayout.setupWithViewPager(pager);
        // Fixed mode spreads the two tabs across the width instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        OkRoomCheckFragment okacceptance = new OkRoomCheckFragment();
        NoRoomCheckFragment noacceptance = new NoRoomCheckFragment();

        List<Fragment> list = new ArrayList<>();
        // Index 0 is NoRoomCheckFragment under the first title and index 1 is OkRoomCheckFragment
        // under the second; reordering only one of the two lists would mislabel the tabs.
        list.add(noacceptance);
        list.add(okacceptance);

        adapter.setFragments(list);
        adapter.setTabTitles(titles);
        pager.setAdapter(adapter);
    }
}
