/*
 * Shows the details of one deposit record, passed in from the list screen as the "data" extra.
 * initView sets up the pay type list and then hands the record to setView. setView fills the text
 * fields, shows the refund section only when something was refunded, and gives the record's pay
 * type list to the adapter.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.PayTypeListAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.DepositListByRoomEntity;

/**
 * 押金明细
 */
public class DepositListByRoomDetailsActivity extends BaseActivity {
    //账单号
    private TextView tv_billNo;
    //费用名称
    private TextView tv_mailName;
    //金额
    private TextView tv_money;
    //已退
    private TextView tv_backMoney;
    //未退
    private TextView tv_balance;
    //收取日期
    private TextView tv_opDate_sk;
    //收取操作人
    private TextView tv_opMaster_sk;
    //退款日期：
    private TextView tv_opDate_tk;
    //退款操作人：
    private TextView tv_opMaster_tk;
    /**
     * Lists the record's payment methods; it is sized by its content and does not scroll on its
     * own.
     */
    private RecyclerView recycle_payType;
    private PayTypeListAdapter adapter;
    /**
     * Holds the refund date and operator; hidden when the refunded amount is zero.
     */
    private LinearLayout layout_tk;
    @Override
    public void initView() {
        super.initView();
        //设置状态栏
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        Intent intent = getIntent();
        // Cast to the record type the list screen put under "data"; setView dereferences it, so
        // the extra has to be present.
        DepositListByRoomEntity.DataEntity dataEntity = (DepositListByRoomEntity.DataEntity) intent.getSerializableExtra("data");

        LinearLayout layout_back = findViewById(R.id.layout_back);
        TextView tv_center = findViewById(R.id.tv_center);
        TextView tv_right = findViewById(R.id.tv_right);
        //账单号
        tv_billNo = findViewById(R.id.tv_billNo);
        //费用名称
        tv_mailName = findViewById(R.id.tv_mailName);
        //金额
        tv_money = findViewById(R.id.tv_money);
        //已退
        tv_backMoney = findViewById(R.id.tv_backMoney);
        //未退
        tv_balance = findViewById(R.id.tv_balance);
        //收取日期
        tv_opDate_sk = findViewById(R.id.tv_opDate_sk);
        //收取操作人
        tv_opMaster_sk = findViewById(R.id.tv_opMaster_sk);
        //退款日期：
        tv_opDate_tk = findViewById(R.id.tv_opDate_tk);
        //退款操作人：
        tv_opMaster_tk = findViewById(R.id.tv_opMaster_tk);
        //收取方式
        recycle_payType = findViewById(R.id.recycle_payType);
        //已退款view
        layout_tk = findViewById(R.id.layout_tk);

        tv_center.setText("押金明细");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recycle_payType.setLayoutManager(linearLayoutManager);
        recycle_payType.setHasFixedSize(true);
        recycle_payType.setNestedScrollingEnabled(false);
        // The adapter must exist before setView, which fills and attaches it.
        adapter = new PayTypeListAdapter(this);
        setView(dataEntity);
        layout_back.setOnClickListener(v -> finish());
    }
//赋值
    private void setView(DepositListByRoomEntity.DataEntity dataEntity) {
        // Values are shown as the record's own strings, without formatting.
        tv_billNo.setText(dataEntity.getBillNo());
        tv_mailName.setText(dataEntity.getMailName());
        tv_money.setText(dataEntity.getMoney());
        tv_backMoney.setText(dataEntity.getBackMoney());
        tv_balance.setText(dataEntity.getBalance());
        tv_opDate_sk.setText(dataEntity.getOpDate_sk());
        tv_opMaster_sk.setText(dataEntity.getOpMaster_sk());
        // The refunded amount is parsed as a number, so "0" and "0.00" both hide the refund
        // section, while "12.5" shows it with its date and operator; a null or non-numeric string
        // throws NumberFormatException.
        if (Double.parseDouble(dataEntity.getBackMoney()) == 0) {
            layout_tk.setVisibility(View.GONE);
        } else {
            layout_tk.setVisibility(View.VISIBLE);
            // Refund fields are filled only here, so a hidden section keeps the layout's default
            // text.
            tv_opDate_tk.setText(dataEntity.getOpDate_tk());
            tv_opMaster_tk.setText(dataEntity.getOpMaster_tk());
        }

        // The data is set before the adapter is attached, so the list draws the pay types as soon
        // as it appears.
        adapter.setDataEntities(dataEntity.getPayTypeList());
        recycle_payType.setAdapter(adapter);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_deposit_details;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
