/*
 * Detail screen for one satisfaction level. It reads the "actFlag" intent extra, shows it as the
 * title, and hands the same value to SatisfyDetailAdapter, which fills a vertical list with
 * separator lines.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.SatisfyDetailAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.RecycleViewDivider;

/**
 * 满意度详情
 */

public class SatisfyDetailActivity extends BaseActivity {
    @Override
    protected int getContentViewId() {
        return R.layout.activity_satisfy_detail;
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
        Intent intent = getIntent();
        // If the starting intent lacks this extra, getStringExtra returns null, and that null
        // reaches both the title and the adapter.
        String actFlag = intent.getStringExtra("actFlag");
        LinearLayout layout_back = getView(R.id.layout_back);
        TextView tv_center = getView(R.id.tv_center);
        RecyclerView recycleSatisfy = getView(R.id.recycle_satisfy);
        tv_center.setText(actFlag);
        layout_back.setOnClickListener(v -> finish());
        // The RecyclerView lays out no rows until it has a layout manager, so this is set before
        // the adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycleSatisfy.setLayoutManager(linearLayoutManager);
        //设置横向间距
        recycleSatisfy.addItemDecoration(new RecycleViewDivider(mContext,LinearLayoutManager.HORIZONTAL,2,getResources().getColor(R.color.gray_line)));
        recycleSatisfy.setAdapter(new SatisfyDetailAdapter(this,actFlag));
    }
}
