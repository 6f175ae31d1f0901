/*
 * Shows one maintenance record passed in by the caller. initView reads a
 * DeviceUpkeepByIdEntity.DataEntity from the intent extras under "device", fills the user,
 * description and time views from it, and lists its maintenance items. No network request is made,
 * so everything shown comes from the intent.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.UpkeepDetailsAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.DeviceUpkeepByIdEntity;

public class DeviceUpKeepDetailsActivity extends BaseActivity{
    private TextView tv_center;
    private LinearLayout layout_back;
    private TextView tv_upkeep_time;
    private TextView tv_user;
    private TextView tv_description;
    private RecyclerView recycle_keep_pro;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_device_upkeep_details;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        // The caller must put a serializable entity under the key device, since this screen has no
        // other source for its data.
        DeviceUpkeepByIdEntity.DataEntity entity = (DeviceUpkeepByIdEntity.DataEntity) b.getSerializable("device");
        tv_center = (TextView) getView(R.id.tv_center);
        layout_back = (LinearLayout) getView(R.id.layout_back);
        tv_upkeep_time = (TextView) getView(R.id.tv_upkeep_time);
        tv_user = (TextView) getView(R.id.tv_user);
        tv_description = (TextView) getView(R.id.tv_description);
        recycle_keep_pro = (RecyclerView) getView(R.id.recycle_keep_pro);
        tv_center.setText("保养详情");
        layout_back.setOnClickListener((v -> finish()));
        tv_user.setText(entity.getUser());
        tv_description.setText(entity.getDescription());
        tv_upkeep_time.setText(entity.getUpKeepTime());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycle_keep_pro.setLayoutManager(manager);
        // The orientation is set after the manager is attached; vertical is also
        // LinearLayoutManager's default.
        manager.setOrientation(RecyclerView.VERTICAL);
        // With a null item list no adapter is attached and the list area stays empty.
        if (entity.getUpkeepList() != null) {
            UpkeepDetailsAdapter adapter = new UpkeepDetailsAdapter(this);
            adapter.setList(entity.getUpkeepList());
            recycle_keep_pro.setAdapter(adapter);
        }
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
