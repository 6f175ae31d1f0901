/*
 * Hosts two fee-unlock list fragments as swipeable tabs under a title bar with a back button. The
 * fragments and the titles array go to one pager adapter, which pairs them by index. The first
 * fragment is the unhandled list ("未处理") and the second is the handled list ("已处理").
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
import com.galnolix.app.jqsoftapp.ui.property.fragment.FeePayUnlockWFragment;
import com.galnolix.app.jqsoftapp.ui.property.fragment.FeePayUnlockYFragment;

import java.util.ArrayList;
import java.util.List;

public class FeePayUnlockActivity extends BaseActivity {

   /**
    * Tab labels are read by index, so this order must match the order in which the fragments are
    * added below.
    */
   private final String[] titles= {"未处理","已处理"};

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feepay_unlock;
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

        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);
        tv_center.setText("收费解锁");
        layout_back.setOnClickListener(v -> finish());

        //构造adapter
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), this);

        ViewPager viewPager = (ViewPager) getView(R.id.viewpager);
        TabLayout mTabLayout = (TabLayout) getView(R.id.sliding_tabs);
        mTabLayout.setupWithViewPager(viewPager);
        // MODE_FIXED gives both tabs equal width instead of a scrolling tab strip.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        FeePayUnlockWFragment feePayUnlockWFragment= new FeePayUnlockWFragment();
        FeePayUnlockYFragment feePayUnlockYFragment= new FeePayUnlockYFragment();

        //添加fragment
        List<Fragment> fragments=new ArrayList<>();
        fragments.add(feePayUnlockWFragment);
        fragments.add(feePayUnlockYFragment);
        // Fragments and titles are set on the adapter before it is attached to the pager, so the
        // pager sees both pages from the start.
        adapter.setFragments(fragments);
        adapter.setTabTitles(titles);
        // 设置adapter
        viewPager.setAdapter(adapter);
    }

}
