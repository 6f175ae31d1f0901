/*
 * Shows one contract late-fee application, received as a serializable entity under the key
 * "entity", in seven read-only text fields: time, operator, contract number, room information,
 * conB, money and state.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.ContractPayFeeApplyEntity;

/*合同违约金申请详情*/
public class LateFeeApplyDetailActivity extends BaseActivity {

    private TextView tvOpTime;
    private TextView tvOpMaster;
    private TextView tvConNumber;
    private TextView tvRoomInfo;
    private TextView tvConB;
    private TextView tvMoney;
    private TextView tvState;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_latefee_applydetail;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        // 违约金申请列表传来的申请
        ContractPayFeeApplyEntity.DataEntity entity = (ContractPayFeeApplyEntity.DataEntity) getIntent().getSerializableExtra("entity");

        LinearLayout layoutBack = findViewById(R.id.layout_back);
        TextView tvCenter = findViewById(R.id.tv_center);
        tvOpTime = findViewById(R.id.tv_opTime);
        tvOpMaster = findViewById(R.id.tv_opMaster);
        tvConNumber = findViewById(R.id.tv_conNumber);
        tvRoomInfo = findViewById(R.id.tv_roomInfo);
        tvConB = findViewById(R.id.tv_conB);
        tvMoney = findViewById(R.id.tv_money);
        tvState = findViewById(R.id.tv_state);

        tvCenter.setText("合同违约金详情");
        // Called only after all seven fields are bound; the entity from the intent is used without
        // a null check.
        setView(entity);

        layoutBack.setOnClickListener(v -> finish());
    }

    //设置文本内容
    private void setView(ContractPayFeeApplyEntity.DataEntity entity) {
        // Each value is shown exactly as the entity's getter returns it; nothing is formatted or
        // checked here.
        tvOpTime.setText(entity.getOpTime());
        tvOpMaster.setText(entity.getOpMaster());
        tvConNumber.setText(entity.getConNumber());
        tvRoomInfo.setText(entity.getRoomInfo());
        tvConB.setText(entity.getConB());
        tvMoney.setText(entity.getMoney());
        tvState.setText(entity.getState());
    }
}
