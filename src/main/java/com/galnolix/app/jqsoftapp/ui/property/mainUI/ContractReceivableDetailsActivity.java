/*
 * Shows the details of one unpaid fee on a terminated lease contract, passed in as a serializable
 * extra under the key "entity". initView binds every view and sets the title, then setView copies
 * each fee field into its TextView. The money row is shown only when the entity has a money value.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.LoseContractReceivableEntity;

/**
 * 退租合同未收费用详情
 */
public class ContractReceivableDetailsActivity extends BaseActivity {
    private Context context;
    private TextView tvCenter, tvRight;
    private TextView tvMailName, tvMonth, tvBasicFee, tvChangeFee, tvDerateFee, tvPayFee, tvCancelFee, tvPenFee;
    private TextView tvCountPay, tvCountFee, tvPenDate, tvMoney, tvCollDate;
    private LinearLayout layoutBack, layoutMoney;
    private LoseContractReceivableEntity.DataEntity entity;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_contract_receivabledetails;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        //设置沉浸状态栏
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        // The starting intent must carry a DataEntity under "entity"; setView reads its fields
        // with no null check.
        entity = (LoseContractReceivableEntity.DataEntity) getIntent().getSerializableExtra("entity");
        layoutBack = findViewById(R.id.layout_back);
        tvCenter = findViewById(R.id.tv_center);
        tvRight = findViewById(R.id.tv_right);
        tvMailName = findViewById(R.id.tv_mailName);
        tvMonth = findViewById(R.id.tv_month);
        tvBasicFee = findViewById(R.id.tv_basicFee);
        tvChangeFee = findViewById(R.id.tv_changeFee);
        tvDerateFee = findViewById(R.id.tv_derateFee);
        tvPayFee = findViewById(R.id.tv_payFee);
        tvCancelFee = findViewById(R.id.tv_cancelFee);
        tvPenFee = findViewById(R.id.tv_penFee);
        tvPenDate = findViewById(R.id.tv_penDate);
        tvCollDate = findViewById(R.id.tv_collDate);
        tvCountPay = findViewById(R.id.tv_countPay);
        tvCountFee = findViewById(R.id.tv_countFee);
        layoutMoney = findViewById(R.id.layout_money);
        tvMoney = findViewById(R.id.tv_money);
        tvCenter.setText("退租合同未收费用详情");

        // Runs after all views are bound, because setView writes into every TextView field.
        setView(entity);

        layoutBack.setOnClickListener(v -> finish());
    }

    /**
     * 添加内容
     */
    private void setView(LoseContractReceivableEntity.DataEntity entity) {
        tvMailName.setText(entity.getMailName());
        tvMonth.setText(entity.getMonth());
        tvBasicFee.setText(entity.getBasicFee());
        tvChangeFee.setText(entity.getChangeFee());
        tvDerateFee.setText(entity.getDerateFee());
        tvPayFee.setText(entity.getPayFee());
        tvCancelFee.setText(entity.getCancelFee());
        tvPenFee.setText(entity.getPenFee());
        tvPenDate.setText(entity.getPenDate());
        tvCollDate.setText(entity.getCollDate());
        tvCountPay.setText(entity.getCountPay());
        tvCountFee.setText(entity.getCountFee());
        // Only a null money value hides the row; an empty string still shows it, with blank text.
        if (entity.getMoney() != null){
            layoutMoney.setVisibility(View.VISIBLE);
            tvMoney.setText(entity.getMoney());
        }else{
            layoutMoney.setVisibility(View.GONE);
        }
    }
}
