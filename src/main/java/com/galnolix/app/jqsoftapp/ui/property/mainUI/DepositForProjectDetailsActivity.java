/*
 * Shows the deposit details of one project: its name, two money amounts and its item fee list. All
 * of them come from the entry that DepositForProjectActivity passes in. initView reads that entry
 * from the "data" extra, prepares the list view and hands the entry to setView. No request is
 * made.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.DepositForProjectDetailsAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.DepositForProjectEntity;

public class DepositForProjectDetailsActivity extends BaseActivity {
    private TextView tvProject;
    private TextView tvHaveMoney;
    private TextView tvBackMoney;
    private RecyclerView recycleDepositDetails;
    private DepositForProjectDetailsAdapter adapter;


    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        // The extra must hold a DepositForProjectEntity.DataEntity under "data", as
        // DepositForProjectActivity puts it there; setView reads its fields directly.
        DepositForProjectEntity.DataEntity data = (DepositForProjectEntity.DataEntity) getIntent().getSerializableExtra("data");

        LinearLayout layoutBack = findViewById(R.id.layout_back);
        TextView tvCenter = findViewById(R.id.tv_center);
        TextView tvRight = findViewById(R.id.tv_right);

        tvProject = findViewById(R.id.tv_project);
        tvHaveMoney = findViewById(R.id.tv_haveMoney);
        tvBackMoney = findViewById(R.id.tv_backMoney);
        recycleDepositDetails = findViewById(R.id.recycle_Deposit_details);

        tvCenter.setText("押金详情");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Set before setView attaches the adapter.
        recycleDepositDetails.setLayoutManager(manager);

        adapter = new DepositForProjectDetailsAdapter(this);

        setView(data);
        layoutBack.setOnClickListener(view -> finish());
    }

    private void setView(DepositForProjectEntity.DataEntity data) {
        tvProject.setText(data.getProName());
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
        return R.layout.activity_deposit_project_details;
    }
}
