/*
 * Builds a page with a back button, a title and two fixed tabs, person and company, held in a
 * ViewPager. initView gets the parts that vary from getTitleText and getTabFragments. Subclasses
 * such as LeaseCallActivity therefore keep this layout and the tab titles and override only those
 * two hooks.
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
import com.galnolix.app.jqsoftapp.ui.property.fragment.RegisterCompanyFragment;
import com.galnolix.app.jqsoftapp.ui.property.fragment.RegisterPersonFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 招商客户登记，个人客户和企业客户两个页签
 */
public class LeaseClientRegisterActivity extends BaseActivity {

    /**
     * Shared by every subclass through initView; whatever getTabFragments returns is shown under
     * these two titles, in order.
     */
    private final String[] titles = {"个人客户", "企业客户"};

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView textCenter = (TextView) getView(R.id.tv_center);
        // The title comes from the hook, so a subclass override takes effect here.
        textCenter.setText(getTitleText());
        layout_back.setOnClickListener(view -> finish());
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), this);
        ViewPager viewPager = (ViewPager) getView(R.id.viewpager);
        TabLayout mTabLayout = (TabLayout) getView(R.id.sliding_tabs);
        mTabLayout.setupWithViewPager(viewPager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // getTabFragments builds a new list on each call, so each run of initView gets new
        // fragment instances.
        adapter.setFragments(getTabFragments());
        adapter.setTabTitles(titles);
        viewPager.setAdapter(adapter);
    }

    /**
     * Hook for the page title; subclasses that reuse this screen override it.
     */
    protected String getTitleText() {
        return "招商客户";
    }

    /**
     * 两个页签的内容，顺序同titles：个人客户、企业客户
     */
    protected List<Fragment> getTabFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new RegisterPersonFragment());
        fragmentList.add(new RegisterCompanyFragment());
        return fragmentList;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_lease_client;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

}
