/*
 * Shows the cost breakdown of one billing item, taken from JSON in the "actFlag" extra rather than
 * from a network call. getData parses that JSON and keeps only items with a non-zero count. It
 * picks the item at position "intFlag" in the kept list and gives its month list to an expandable
 * list with every group expanded. The chosen item's count is kept as price, and the pay button
 * passes it to PayActivity.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.TheMonthBillDetailAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomExpandableListView;
import com.galnolix.app.jqsoftapp.entity.ReceivableEntity;
import com.galnolix.app.jqsoftapp.ui.pay.PayActivity;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;

import java.util.ArrayList;
import java.util.List;

public class TheMonthBillDetailActivity extends BaseActivity {
    private TextView tv_bill_name, tv_bill_state, tv_bill_num;
    private CustomExpandableListView el_the_month;
    /**
     * Holds only the non-zero items, so its positions can differ from those in the raw JSON list.
     */
    private final List<ReceivableEntity.DataEntity> dataEntitie = new ArrayList<>();
    /**
     * This is set inside getData, which runs synchronously in initView, so it is filled before the
     * pay button can be tapped.
     */
    private String price;

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        //获取要展示的json数据
        String json = getIntent().getStringExtra("actFlag");
        // The index defaults to 0 and counts positions after zero-count items are removed. For
        // example, raw counts 0, 30, 45 with intFlag 1 select the item with 45.
        int intData = getIntent().getIntExtra("intFlag", 0);
        LinearLayout layout_back = getView(R.id.layout_back);
        TextView tv_center = getView(R.id.tv_center);
        tv_bill_name = getView(R.id.tv_bill_name);
        tv_bill_state = getView(R.id.tv_bill_state);
        el_the_month = getView(R.id.el_the_month);
        tv_bill_num = getView(R.id.tv_bill_num);
        Button btn_online_pay = getView(R.id.btn_online_pay);

        tv_center.setText("费用明细");
        layout_back.setOnClickListener(view -> {
            finish();
        });
        getData(json, intData);

        btn_online_pay.setOnClickListener(view -> {
            // The price string is the only value passed to PayActivity. The trailing 0 is handed
            // to JumpUtil unchanged.
            JumpUtil.startActToData(TheMonthBillDetailActivity.this, PayActivity.class, price, 0);
        });
    }

    private void getData(String json, int intData) {
        ReceivableEntity costDetailListEntity = JSON.parseObject(json, ReceivableEntity.class);
        //滤除为0的数据
        for (int i = 0; i < costDetailListEntity.getData().size(); i++) {
            // Items whose count equals 0 are dropped here, before any index lookup.
            if (costDetailListEntity.getData().get(i).getCount() != 0) {
                dataEntitie.add(costDetailListEntity.getData().get(i));
            }
        }
        // intData must be below the filtered list's size, or get throws. The chosen item's month
        // list becomes the adapter's data.
        TheMonthBillDetailAdapter theMonthBillDetailAdapter = new TheMonthBillDetailAdapter(this, dataEntitie.get(intData).getMonthList());
        el_the_month.setAdapter(theMonthBillDetailAdapter);
        //展开所有组
        ExpandList(theMonthBillDetailAdapter.getGroupCount());
        tv_bill_name.setText(dataEntitie.get(intData).getItemName());
        tv_bill_state.setText(dataEntitie.get(intData).getState());
        tv_bill_num.setText(dataEntitie.get(intData).getCount() + "元");

        // Concatenating with "" turns the count into the same text shown above, without the
        // currency suffix.
        price = "" + dataEntitie.get(intData).getCount();
    }

    private void ExpandList(int length) {
        for (int i = 0; i < length; i++) {
            el_the_month.expandGroup(i);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_the_month_bill_detail;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
