/*
 * Lists the deposits a room still owes and pays one of them online. initView reads the room from
 * the intent and wires the adapter's selection callback to the deposit field and the total label.
 * It then starts the list request, which attaches the adapter only after a successful answer. The
 * pay button hands the current selection to an OnlinePay created with type "2". onDestroy must
 * release that OnlinePay so its broadcast receiver is unregistered.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.DepositReceivableAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.DepositReceivableEntity;
import com.galnolix.app.jqsoftapp.ui.pay.OnlinePay;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 押金缴费：列出房间应缴的押金，选中一项后在线缴费
 */
public class DepositReceivableActivity extends BaseActivity {

    /**
     * Read once from the intent and used both for the deposit query and in the payment parameters.
     * A missing extra gives null.
     */
    private String roomId;
    private RecyclerView recycleDeposit;
    private TextView tvTotal;
    private DialogUtils dialogUtils;
    private DepositReceivableAdapter adapter;
    private OnlinePay onlinePay;
    //选中的押金
    private DepositReceivableEntity.DataEntity deposit;

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        roomId = getIntent().getStringExtra("roomId");
        String roomName = getIntent().getStringExtra("roomName");
        String customerName = getIntent().getStringExtra("customerName");
        LinearLayout layout_back = getView(R.id.layout_back);
        TextView tv_center = getView(R.id.tv_center);
        TextView tvRoom = getView(R.id.tv_room);
        recycleDeposit = getView(R.id.recycle_deposit);
        tvTotal = getView(R.id.tv_total);
        TextView tvPay = getView(R.id.tv_pay);
        tv_center.setText("押金缴费");
        tvRoom.setText(customerName + "---" + roomName);
        layout_back.setOnClickListener(view -> finish());
        dialogUtils = new DialogUtils(this);
        // The receiver is registered from construction until onDestroy. "2" tells OnlinePay and
        // the server that this is a deposit payment.
        onlinePay = new OnlinePay(this, "2");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleDeposit.setLayoutManager(manager);
        adapter = new DepositReceivableAdapter(this);
        // Only one deposit is kept. Each new selection replaces the previous one, and the total
        // always shows that single amount.
        adapter.setCallBack(dataEntity -> {
            deposit = dataEntity;
            // The pattern "##.##" keeps at most two decimals and drops trailing zeros, so 150.0
            // shows as 150 and 150.5 as 150.5.
            tvTotal.setText("合计：￥" + new DecimalFormat("##.##").format(dataEntity.getMoney()));
        });
        // Runs after the callback is set, so rows can be selected as soon as the list appears.
        GetDepositReceivable(roomId);

        tvPay.setOnClickListener(view -> {
            // The pay button does nothing but show a hint until a row has been chosen through the
            // adapter callback.
            if (deposit == null) {
                showToast("请选择要缴纳的押金");
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("roomId", roomId);
            // The whole selected entity goes to the server as JSON. The amount is formatted the
            // same way as the total label, so the user pays what is shown.
            params.put("deposit", JSON.toJSONString(deposit));
            onlinePay.pay(new DecimalFormat("##.##").format(deposit.getMoney()), params);
        });
    }

    /**
     * 房间应缴押金
     */
    private void GetDepositReceivable(String roomId) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/FeePayApp/GetDepositReceivable")
                .addParam("roomId", roomId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DepositReceivableEntity entity = JSON.parseObject(response, DepositReceivableEntity.class);
                        // A false success flag goes to showWarning, and the adapter is not
                        // attached in that case, so the list stays empty.
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            adapter.setList(entity.getData());
                            recycleDeposit.setAdapter(adapter);
                        } else {
                            dialogUtils.showWarning();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unregisters OnlinePay's receiver before the activity is destroyed. Without this, a later
        // success broadcast would still reach this finished screen.
        onlinePay.release();
        super.onDestroy();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_deposit_receivable;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
