/*
 * Shows one inspection record that the launching screen passes in as a Serializable extra under
 * the key "entity". initView reads that record, looks up every view, lists the record's item
 * entries in a vertical RecyclerView through InspectionAdapter, and then calls setView to copy the
 * record's own fields into the text views. setView needs the view fields already assigned, so it
 * has to stay at the end of initView.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.InspectionAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.DeviceInspectionEntity;

public class DeviceInspectionDetailsActivity extends BaseActivity {

    /**
     * Filled once by setView, each view showing the record's getter of the same name, so adding a
     * field means a layout id, a lookup in initView and a line in setView.
     */
    private TextView tvDemand, tvDescription, tvDipType, tvExecuteDate, tvHandling, tvIsException, tvIsGood,
            tvOpMaster, tvOpTime, tvPlanName,tvRemark;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_device_inspection_details;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        // Requires the Intent to carry extras holding a DeviceInspectionEntity.DataEntity under
        // "entity"; the cast fails if a different type is stored under that key.
        DeviceInspectionEntity.DataEntity entity = (DeviceInspectionEntity.DataEntity) getIntent().getExtras().getSerializable("entity");
        LinearLayout layout_back = (LinearLayout) findViewById(R.id.layout_back);
        TextView tv_center = (TextView) findViewById(R.id.tv_center);
        tvExecuteDate = (TextView) findViewById(R.id.tv_executeDate);
        tvPlanName = (TextView) findViewById(R.id.tv_planName);
        tvDipType = (TextView) findViewById(R.id.tv_dipType);
        tvDemand = (TextView) findViewById(R.id.tv_demand);
        tvOpTime = (TextView) findViewById(R.id.tv_opTime);
        tvOpMaster = (TextView) findViewById(R.id.tv_opMaster);
        tvIsGood = (TextView) findViewById(R.id.tv_isGood);
        tvDescription = (TextView) findViewById(R.id.tv_description);
        tvIsException = (TextView) findViewById(R.id.tv_isException);
        tvHandling = (TextView) findViewById(R.id.tv_handling);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        RecyclerView recycleItemView = (RecyclerView) findViewById(R.id.recycle_item);


        tv_center.setText("设备巡检详情");
        layout_back.setOnClickListener(v -> finish());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleItemView.setLayoutManager(layoutManager);
        // The item list comes from the same record as the text fields, so the list and the fields
        // above it describe the same inspection.
        InspectionAdapter inspectionAdapter = new InspectionAdapter(this);
        inspectionAdapter.setList(entity.getItemEntities());
        recycleItemView.setAdapter(inspectionAdapter);
        setView(entity);
    }

    //赋值操作
    private void setView(DeviceInspectionEntity.DataEntity entity) {
        tvDemand.setText(entity.getDemand());
        tvDescription.setText(entity.getDescription());
        tvDipType.setText(entity.getDipType());
        tvExecuteDate.setText(entity.getExecuteDate());
        tvHandling.setText(entity.getHandling());
        tvIsException.setText(entity.getIsException());
        tvIsGood.setText(entity.getIsGood());
        tvOpMaster.setText(entity.getOpMaster());
        tvOpTime.setText(entity.getOpTime());
        tvPlanName.setText(entity.getPlanName());
        tvRemark.setText(entity.getRemark());

    }
}
