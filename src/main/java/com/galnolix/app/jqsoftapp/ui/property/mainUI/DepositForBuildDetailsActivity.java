/*
 * Shows the deposit details of one building: its name, two money amounts and its item fee list.
 * All of them come from the entry passed in by DepositForBuildActivity. initView reads that entry
 * from the "data" extra, prepares the list view and hands the entry to setView. Nothing is fetched
 * from the network.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.DepositForBuildingDetailsAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.DepositForBuildEntity;

public class DepositForBuildDetailsActivity extends BaseActivity {
    private TextView tvBuildingName;
    private TextView tvHaveMoney;
    private TextView tvBackMoney;
    private RecyclerView recycleDepositDetails;
    private DepositForBuildingDetailsAdapter adapter;


    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        // The extra must hold a DepositForBuildEntity.DataEntity under "data", as
        // DepositForBuildActivity puts it there; setView reads its fields directly.
        DepositForBuildEntity.DataEntity data = (DepositForBuildEntity.DataEntity) getIntent().getSerializableExtra("data");

        LinearLayout layoutBack = findViewById(R.id.layout_back);
        TextView tvCenter = findViewById(R.id.tv_center);
        TextView tvRight = findViewById(R.id.tv_right);

        tvBuildingName = findViewById(R.id.tv_buildingName);
        tvHaveMoney = findViewById(R.id.tv_haveMoney);
        tvBackMoney = findViewById(R.id.tv_backMoney);
        recycleDepositDetails = findViewById(R.id.recycle_Deposit_details);

        tvCenter.setText("押金详情");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The layout manager is set before setView attaches the adapter.
        recycleDepositDetails.setLayoutManager(manager);

        adapter = new DepositForBuildingDetailsAdapter(this);

        setView(data);
        layoutBack.setOnClickListener(view -> finish());
    }

    private void setView(DepositForBuildEntity.DataEntity data) {
        tvBuildingName.setText(data.getBuildName());
        tvBackMoney.setText(data.getBackMoney());
        tvHaveMoney.setText(data.getHaveMoney());
        // The adapter list comes straight from the entry's own fee list, and is filled before the
        // adapter is attached.
        adapter.setList(data.getItemFeeList());
        recycleDepositDetails.setAdapter(adapter);
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        // Layout resource holding the views that initView looks up.
        return R.layout.activity_deposit_bu_details;
    }
}
