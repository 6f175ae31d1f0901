/*
 * Shows person and company lease intentions in two tabs. A popup menu opens the person or company
 * registration screen, or the intention-money refund screen. Registrations are started for a
 * result under request code 102. When one returns, the activity passes the result to every
 * fragment its manager holds, so each list can decide whether to reload. The refund screen is
 * opened without waiting for a result.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.ViewPagerAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.ui.property.fragment.IntentionCompanyFragment;
import com.galnolix.app.jqsoftapp.ui.property.fragment.IntentionPersonFragment;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 租赁意向: tabs for person and company intentions, plus the menu for registering an intention
 * and auditing intention-money refunds.
 */
public class IntentionActivity extends BaseActivity {

    /**
     * Tab titles in the same order as the fragments added below: person first, then company.
     */
    private final String[] titles = {"个人客户", "企业客户"};

    @Override
    protected int getContentViewId() {
        return R.layout.activity_intention;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        Context context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        LinearLayout layout_back = findViewById(R.id.layout_back);
        LinearLayout layout_left = findViewById(R.id.layout_left);
        ImageView iv_left = findViewById(R.id.iv_left);
        ((TextView) findViewById(R.id.tv_center)).setText("租赁意向");
        iv_left.setImageResource(R.drawable.icon_room_more);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), this);
        ViewPager viewPager = findViewById(R.id.viewpager);
        TabLayout tabLayout = findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Fixed mode shows both tabs at once without scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new IntentionPersonFragment());
        fragments.add(new IntentionCompanyFragment());
        adapter.setFragments(fragments);
        adapter.setTabTitles(titles);
        viewPager.setAdapter(adapter);

        // The menu attaches to the tapped view with no shaded background. The choice is matched by
        // its text, so the labels in this array and in the checks below must stay identical.
        layout_left.setOnClickListener(view -> new XPopup.Builder(context).hasShadowBg(false).atView(view).asAttachList(
                new String[]{"个人登记", "企业登记", "订金退款"}, new int[]{R.drawable.icon_registe_down_person, R.drawable.icon_registe_down_company, R.drawable.icon_intention_audte},
                (position, text) -> {
                    if (text.equals("个人登记")) {
                        // Both registration screens use request code 102, the only code
                        // onActivityResult acts on.
                        startActivityForResult(new Intent(context, RegisterIntentionPersonActivity.class), 102);
                        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                    if (text.equals("企业登记")) {
                        startActivityForResult(new Intent(context, RegisterIntentionCompanyActivity.class), 102);
                        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                    if (text.equals("订金退款")) {
                        // The refund screen is not started for a result, so coming back from it
                        // reloads nothing.
                        JumpUtil.startAct(context, IntentionBackFeeActivity.class);
                    }
                }).show());
        layout_back.setOnClickListener(view -> finish());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A registration (result 101 under request 102) reloads both lists.
        if (requestCode == 102) {
            // A result for startActivityForResult called on the activity reaches only the
            // activity, so it is forwarded by hand. resultCode is not checked here; each fragment
            // decides for itself whether to reload.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
