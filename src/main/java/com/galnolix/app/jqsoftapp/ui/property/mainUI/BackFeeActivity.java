/*
 * Shows refunds in two tabs, one for ordinary fees and one for deposit fees, by feeding a fragment
 * list and a matching title array to a ViewPager linked with a TabLayout. The title bar's right
 * button opens a popup anchored to it, and that popup leads to either the ordinary or the deposit
 * refund history screen. The order of the fragment list and the order of the titles must stay the
 * same, because each title labels the fragment at its own index.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.ViewPagerAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.ui.property.fragment.DepositBackFeeFragment;
import com.galnolix.app.jqsoftapp.ui.property.fragment.RefundFragment;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

public class BackFeeActivity extends BaseActivity {
    /**
     * Index 0 labels RefundFragment and index 1 labels DepositBackFeeFragment, matching the order
     * in which initView adds them to the list.
     */
    private final String[] titles = { "普通费用", "押金费用" };
    private Context context;

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_back_fee;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true).init();
        LinearLayout layout_back=(LinearLayout) findViewById(R.id.layout_back);
        TextView tv_center=(TextView) findViewById(R.id.tv_center);
        TextView tv_right=(TextView) findViewById(R.id.tv_right);
        TabLayout sliding_tabs=(TabLayout) findViewById(R.id.sliding_tabs);
        ViewPager viewpager=(ViewPager) findViewById(R.id.viewpager);

        tv_center.setText("费用退款");
        tv_right.setText("历史");
        layout_back.setOnClickListener(v ->{finish();});

        ViewPagerAdapter adapter=new ViewPagerAdapter(getSupportFragmentManager(),context);
        sliding_tabs.setupWithViewPager(viewpager);
        // MODE_FIXED spreads both tabs across the full width instead of letting the strip scroll.
        sliding_tabs.setTabMode(TabLayout.MODE_FIXED);//设置滚动模式tab
        RefundFragment refundFragment=new RefundFragment();
        DepositBackFeeFragment depositBackFeeFragment=new DepositBackFeeFragment();
        List<Fragment> list=new ArrayList<>();
        list.add(refundFragment);
        list.add(depositBackFeeFragment);
        adapter.setFragments(list);
        adapter.setTabTitles(titles);
        viewpager.setAdapter(adapter);

        // The popup passes back the text of the chosen item, so each string compared in the
        // callback must equal the one given to asAttachList character for character.
        tv_right.setOnClickListener(v -> {
            new XPopup.Builder(context)
                    .hasShadowBg(false)
                    .atView(v)
                    .asAttachList(new String[]{ "普通退款历史", "押金退款历史"},
                            new int[] { R.drawable.icon_normal_backfee, R.drawable.icon_deposit_backfee },
                            (position, text) -> {
                                // The position argument is ignored, and a text that matches
                                // neither string does nothing.
                                if (text.equals("普通退款历史")){
                                    JumpUtil.startAct(context,BackFeeAllActivity.class);
                                }
                                if (text.equals("押金退款历史")){
                                    JumpUtil.startAct(context,DepositBackFeeAllActivity.class);
                                }

                            })
                    .show();
        });

    }
}
