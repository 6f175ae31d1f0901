/*
 * Displays one fee record passed in as the serializable extra "entity", a
 * PayFeeApplyDetailEntity.DataEntity.PfListEntity, with no network call. initView binds twelve fee
 * text views plus the receipt-amount row. setView then copies each getter into its view, and shows
 * the receipt row only when getMoney() is non-null.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.PayFeeApplyDetailEntity;

/**
 * 缴费记录、收据打印、收费记录、收款记录、 申请退费记录----之费用明细，划过(明细和记录：收费记录、收款记录)
 */
public class PayFeeApplyDetailActivity extends BaseActivity {


    private TextView tv_mailName;//业主楼号室号
    private TextView tv_month;//年-月
    private TextView tv_basicFee;//应收租金费
    private TextView tv_changeFee;//水电费
    private TextView tv_derateFee;//减免费用
    private TextView tv_payFee;//实收租金费
    private TextView tv_cancelFee;//作废费用
    private TextView tv_penFee;//违约金费用
    private TextView tv_penDate;//违约金标准
    private TextView tv_collDate;//费用缴费截至时间
    private TextView tv_countPay;//累计欠租
    private TextView tv_countFee;//账户预存款
    /**
     * Row holding tv_money; it is shown or hidden as a whole by setView.
     */
    private LinearLayout layout_money;
    private TextView tv_money;//收据金额，有值时才显示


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
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)//修改标头颜色
                .fitsSystemWindows(true)
                .init();
        //获取上一个界面传来的参数
        PayFeeApplyDetailEntity.DataEntity.PfListEntity entity=(PayFeeApplyDetailEntity.DataEntity.PfListEntity)getIntent().getSerializableExtra("entity");

        LinearLayout Layout_Back = (LinearLayout)this.findViewById(R.id.layout_back);// 返回上一级
        TextView tv_center = (TextView) this.findViewById(R.id.tv_center);// 头部文字
        TextView tv_right = (TextView) this.findViewById(R.id.tv_right);
        tv_mailName=this.findViewById(R.id.tv_mailName);
        tv_month=this.findViewById(R.id.tv_month);
        tv_basicFee=this.findViewById(R.id.tv_basicFee);
        tv_changeFee=this.findViewById(R.id.tv_changeFee);
        tv_derateFee=this.findViewById(R.id.tv_derateFee);
        tv_payFee=this.findViewById(R.id.tv_payFee);
        tv_cancelFee=this.findViewById(R.id.tv_cancelFee);
        tv_penFee=this.findViewById(R.id.tv_penFee);
        tv_penDate=this.findViewById(R.id.tv_penDate);
        tv_collDate=this.findViewById(R.id.tv_collDate);
        tv_countPay=this.findViewById(R.id.tv_countPay);
        tv_countFee=this.findViewById(R.id.tv_countFee);
        layout_money=this.findViewById(R.id.layout_money);
        tv_money=this.findViewById(R.id.tv_money);

        // Only the title is set here; tv_right keeps its layout text.
        tv_center.setText("收费用收款申请费用明细");
        setView(entity);
        //button点击事件
        Layout_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayFeeApplyDetailActivity.this.finish();
            }
        });
    }

    // 加载数据
    private void setView(PayFeeApplyDetailEntity.DataEntity.PfListEntity entity) {
        // Each value is shown as the getter returns it, with no formatting or currency sign added.
        tv_mailName.setText(entity.getMailName());
        tv_month.setText(entity.getMonth());
        tv_basicFee.setText(entity.getBasicFee());
        tv_changeFee.setText(entity.getChangeFee());
        tv_derateFee.setText(entity.getDerateFee());
        tv_payFee.setText(entity.getPayFee());
        tv_cancelFee.setText(entity.getCancelFee());
        tv_penFee.setText(entity.getPenFee());
        tv_penDate.setText(entity.getPenDate());
        tv_collDate.setText(entity.getCollDate());
        tv_countPay.setText(entity.getCountPay());
        tv_countFee.setText(entity.getCountFee());
        // The row is hidden only for null. An empty string still shows the row, with a blank
        // amount.
        if(entity.getMoney()!=null){
            layout_money.setVisibility(View.VISIBLE);
            tv_money.setText(entity.getMoney());
        }else {
            layout_money.setVisibility(View.GONE);
        }

    }

}
