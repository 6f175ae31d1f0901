/*
 * Builds a tabbed screen of special-service categories fetched from the server's word book.
 * initView creates the adapter and binds the TabLayout to the ViewPager, then GetWordBook requests
 * the "特约服务类型" list. On success each entry yields one tab title and one EngagedServiceFragment,
 * whose arguments carry the entry name as "type" and the project id. The adapter is attached only
 * after that list arrives, so the tabs stay empty until then, and also when the request fails.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.NoScrollViewPagerAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.WordBookEntity;
import com.galnolix.app.jqsoftapp.ui.owner.fragment.EngagedServiceFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class EngagedServiceActivity extends BaseActivity {

    private ViewPager viewpager;
    /**
     * Filled in the same order as titles, so tab i shows fragments.get(i).
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private NoScrollViewPagerAdapter adapter;
    private String[] titles;
    private EngagedServiceFragment fragment;
    private String projectId;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_engaged_service;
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

        // The "actFlag" extra is treated as the project id and passed to every fragment.
        projectId = getIntent().getStringExtra("actFlag");
        LinearLayout layout_back = (LinearLayout) findViewById(R.id.layout_back);
        TextView tv_center = (TextView) findViewById(R.id.tv_center);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        viewpager = (ViewPager) findViewById(R.id.viewpager);

        tv_center.setText("特约服务");
        if (adapter == null) {
            adapter = new NoScrollViewPagerAdapter(getSupportFragmentManager());
        }
        // The binding comes before any adapter exists; the tabs fill in once GetWordBook calls
        // setAdapter.
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        GetWordBook();

        layout_back.setOnClickListener(v -> finish());

    }

    // 特约服务业务类型
    private void GetWordBook() {
        OkHttpUtils.get()
                .url(getUrl() + "/api/CustomerApp/GetWordBook")
                .addParam("type", "特约服务类型")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WordBookEntity entity = JSON.parseObject(response, WordBookEntity.class);
                        if (entity.isSuccess()) {
                            // The array is sized to the returned list; for example, three entries
                            // give three titles and three fragments at matching indexes.
                            titles = new String[entity.getData().size()];
                            for (int i = 0; i < entity.getData().size(); i++) {
                                titles[i] = entity.getData().get(i).getName();
                                fragment = new EngagedServiceFragment();
                                Bundle bundle = new Bundle();
                                // Each fragment receives its category name as "type", so the
                                // fragment behind a tab matches the title of that tab.
                                bundle.putString("type", entity.getData().get(i).getName());
                                bundle.putString("projectId",projectId);
                                fragment.setArguments(bundle);
                                fragments.add(fragment);
                            }
                            adapter.setFragments(fragments);
                            adapter.setTabTitles(titles);
                            viewpager.setAdapter(adapter);
                        }
                    }
                });


    }


}
