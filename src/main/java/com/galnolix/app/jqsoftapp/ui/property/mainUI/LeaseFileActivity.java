/*
 * Hosts two tabs, one for uploading attachments and one for listing them, in a ViewPager tied to a
 * TabLayout. The id and type extras from the launching intent are copied into one Bundle, which is
 * passed as the arguments of both fragments.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.ViewPagerAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.ui.property.fragment.FileListFragment;
import com.galnolix.app.jqsoftapp.ui.property.fragment.UploadFileFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 附件管理
 */
public class LeaseFileActivity extends BaseActivity {

    /**
     * Tab titles, in the same order as the fragments added to fragmentList below.
     */
    private final String[] titles = {"上传附件", "附件列表"};

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        // getStringExtra returns null when an extra is missing, and that null is passed on in the
        // bundle.
        String id = getIntent().getStringExtra("id");
        String type = getIntent().getStringExtra("type");
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView textCenter = (TextView) getView(R.id.tv_center);
        textCenter.setText("附件管理");
        layout_back.setOnClickListener(view -> finish());
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), this);
        ViewPager viewPager = (ViewPager) getView(R.id.viewpager);
        TabLayout mTabLayout = (TabLayout) getView(R.id.sliding_tabs);
        mTabLayout.setupWithViewPager(viewPager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Both fragments get this same Bundle instance as their arguments.
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("type", type);
        UploadFileFragment fileFragment = new UploadFileFragment();
        fileFragment.setArguments(bundle);
        FileListFragment fileListFragment = new FileListFragment();
        fileListFragment.setArguments(bundle);
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(fileFragment);
        fragmentList.add(fileListFragment);
        adapter.setFragments(fragmentList);
        adapter.setTabTitles(titles);
        viewPager.setAdapter(adapter);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_lease_file;
    }

    @Override
    protected int getFragmentContentId() {
        // Zero means this screen has no fragment container.
        return 0;
    }

}
