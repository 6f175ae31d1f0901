/*
 * Pays a room's fees across two pages, receivables and prepayments. Each page reports its
 * selection through the callback methods this activity implements. Each callback replaces one
 * amount and its list, and then the shown total is recomputed from all three amounts. The pay
 * button sends the three lists as JSON, together with the room and the total, to an OnlinePay
 * created with type "1". onDestroy must release that OnlinePay.
 */
package com.galnolix.app.jqsoftapp.ui.owner.pay;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.ViewPagerAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.callback.CallBackGetPreValue;
import com.galnolix.app.jqsoftapp.callback.CallBackGetTheValue;
import com.galnolix.app.jqsoftapp.entity.CarPrePayMoneyEntity;
import com.galnolix.app.jqsoftapp.entity.PrepayMoneyEntity;
import com.galnolix.app.jqsoftapp.entity.ReceivableEntity;
import com.galnolix.app.jqsoftapp.ui.owner.fragment.PayHistoryActivity;
import com.galnolix.app.jqsoftapp.ui.pay.OnlinePay;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房间缴费：应收费用和预交费用两个页签，合计所选费用后在线缴费
 */
public class ReceivablePayActivity extends BaseActivity implements CallBackGetTheValue, CallBackGetPreValue {

    private final String[] titles = {"应收费用", "预交费用"};
    private String roomId;
    private TextView tvTotal;
    private OnlinePay onlinePay;
    //应收、房间预交、停车预交的金额
    private double receivable, prepay, carPrepay;
    /**
     * A callback replaces its list rather than merging into it. The pay button refuses to pay only
     * when all three lists are empty.
     */
    private List<ReceivableEntity.DataEntity> receivableList = new ArrayList<>();
    private List<PrepayMoneyEntity.DataEntity> prepayList = new ArrayList<>();
    private List<CarPrePayMoneyEntity.DataBean> carPrepayList = new ArrayList<>();

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        roomId = getIntent().getStringExtra("roomId");
        String roomName = getIntent().getStringExtra("roomName");
        String customerName = getIntent().getStringExtra("customerName");
        LinearLayout layout_back = getView(R.id.layout_back);
        TextView tv_center = getView(R.id.tv_center);
        TextView tv_right = getView(R.id.tv_right);
        tvTotal = getView(R.id.tv_total);
        TextView tvPay = getView(R.id.tv_pay);
        tv_center.setText("房间缴费");
        tv_right.setText("缴费历史");
        layout_back.setOnClickListener(view -> finish());
        tv_right.setOnClickListener(view -> {
            Intent intent = new Intent(this, PayHistoryActivity.class);
            intent.putExtra("roomId", roomId);
            intent.putExtra("roomName", roomName);
            intent.putExtra("customerName", customerName);
            startActivity(intent);
        });
        // "1" marks a regular fee payment rather than a deposit. OnlinePay's receiver stays
        // registered until onDestroy.
        onlinePay = new OnlinePay(this, "1");

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), this);
        ViewPager viewPager = getView(R.id.viewpager);
        TabLayout mTabLayout = getView(R.id.sliding_tabs);
        mTabLayout.setupWithViewPager(viewPager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        List<Fragment> fragmentList = new ArrayList<>();
        // Page order matches titles: index 0 is receivables and index 1 is prepayments.
        fragmentList.add(ReceivablePayFragment.getInstance(roomId, roomName));
        fragmentList.add(AcceptingCostFragment.getInstance(roomId, roomName, customerName));
        adapter.setFragments(fragmentList);
        adapter.setTabTitles(titles);
        viewPager.setAdapter(adapter);

        tvPay.setOnClickListener(view -> {
            // The check looks at the lists, not the total. A selection worth 0 can still be paid,
            // while a nonzero amount with three empty lists cannot.
            if (receivableList.isEmpty() && prepayList.isEmpty() && carPrepayList.isEmpty()) {
                showToast("请选择要缴纳的费用");
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("roomId", roomId);
            // All three lists are sent every time, and empty ones become "[]".
            params.put("receivable", JSON.toJSONString(receivableList));
            params.put("prepay", JSON.toJSONString(prepayList));
            params.put("carPrepay", JSON.toJSONString(carPrepayList));
            onlinePay.pay(getTotal(), params);
        });
    }

    /**
     * 所选费用的合计，最多两位小数
     */
    private String getTotal() {
        // Sums the latest three amounts. For example, 120.5 + 30 + 0 formats as 150.5, and 100 +
        // 50 + 0 formats as 150 with no decimals.
        return new DecimalFormat("##.##").format(receivable + prepay + carPrepay);
    }

    private void showTotal() {
        tvTotal.setText("合计：￥" + getTotal());
    }

    @Override
    public void SendMessage(String receivable, String exmptMoney, List<ReceivableEntity.DataEntity> dataEntity) {
        // A null or non-numeric string throws here, before the list or the total is updated.
        this.receivable = Double.parseDouble(receivable);
        // Copied into a new list, so later changes to the caller's list do not change what is
        // paid. A null list throws.
        receivableList = new ArrayList<>(dataEntity);
        showTotal();
    }

    @Override
    public void SendMessagePreValue(List<PrepayMoneyEntity.DataEntity> entityList, String code) {
        // code is read as the room prepayment amount. Each call replaces the previous value
        // instead of adding to it.
        prepay = Double.parseDouble(code);
        prepayList = new ArrayList<>(entityList);
        showTotal();
    }

    @Override
    public void SendMessageCarPreValue(List<CarPrePayMoneyEntity.DataBean> entityList, String code) {
        // Car prepayments are tracked separately from room prepayments, so both count in the same
        // total.
        carPrepay = Double.parseDouble(code);
        carPrepayList = new ArrayList<>(entityList);
        showTotal();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the success receiver that OnlinePay registered in its constructor.
        onlinePay.release();
        super.onDestroy();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_receivable_pay;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
