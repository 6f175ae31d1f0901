/*
 * Read-only screen for one fee-unlock record that has already been processed. The record arrives
 * as the "actFlag" serializable extra. Its fields fill the text views, and its list feeds a
 * vertical RecyclerView through FeedPayUnlockDetailsAdapter. Nothing is fetched from the network.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.FeedPayUnlockDetailsAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.FeePayUnlockByUserIdEntity;

public class FeePayUnlockDetailActivity extends BaseActivity {

    private RecyclerView recycle_recoder;
    private FeedPayUnlockDetailsAdapter adapter;
    /**
     * Must be present in the intent, because every view and the adapter read from it without a
     * null check.
     */
    private FeePayUnlockByUserIdEntity.DataEntity dataEntity;
    private TextView tv_room_info,tv_season,tv_unlock_month,tv_state,tv_apply_master,tv_op_time;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feepay_unlock_detail;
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

        dataEntity = (FeePayUnlockByUserIdEntity.DataEntity) getIntent().getSerializableExtra("actFlag");

        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView  tv_center  = (TextView) getView(R.id.tv_center);
        tv_room_info = (TextView) getView(R.id.tv_room_info);
        tv_unlock_month = (TextView) getView(R.id.tv_unlock_month);
        tv_op_time = (TextView) getView(R.id.tv_op_time);
        tv_state = (TextView) getView(R.id.tv_state);
        tv_season = (TextView) getView(R.id.tv_season);
        recycle_recoder = (RecyclerView) getView(R.id.recycle_recoder);
        tv_apply_master = (TextView) getView(R.id.tv_apply_master);

        tv_center.setText("已解锁详情");
        layout_back.setOnClickListener(v -> finish());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycle_recoder.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // With nested scrolling off, the list does not scroll on its own inside its parent.
        // setHasFixedSize tells RecyclerView that content changes will not change its size, and
        // setFocusable(false) keeps it from taking focus.
        recycle_recoder.setNestedScrollingEnabled(false);
        recycle_recoder.setHasFixedSize(true);
        recycle_recoder.setFocusable(false);

        // The adapter is built here but attached only in setView, after the text fields are
        // filled.
        adapter = new FeedPayUnlockDetailsAdapter(this,dataEntity.getList());
        setView();
    }

    private void setView() {

        tv_room_info.setText(dataEntity.getRoomInfo());
        tv_season.setText(dataEntity.getReason());
        tv_state.setText(dataEntity.getState());
        tv_apply_master.setText(dataEntity.getOpMaster());
        tv_unlock_month.setText(dataEntity.getUnlockMonth());
        tv_op_time.setText(dataEntity.getOpTime());

        recycle_recoder.setAdapter(adapter);
    }


}
