/*
 * Shows a room's outstanding charges as a checkable list, totals the checked ones and passes the
 * total, item names, checked entries and their invoice flags to the hosting activity through
 * CallBackGetTheValue. getReceivable fetches GetBeforeList and hands the parsed result to
 * setRecycle, which drops zero-amount rows and fills listReceivable; pull-to-refresh goes through
 * handler, which clears the selection and fetches again. Checking is limited so that every checked
 * charge carries the same invoice flag, tracked in listInvoice keyed by list position. The joined
 * flags are broadcast on "com.jqsoftapp.Prepay", and flags broadcast back on
 * "com.jqsoftapp.Receivable" land in isInvoicePrePay, which then decides what may be checked. Each
 * change to checked state ends in calulateReceivableFee, which rebuilds the total, payJson and
 * list from the rows' checked flags.
 */
package com.galnolix.app.jqsoftapp.ui.owner.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.ArrearageAdapter;
import com.galnolix.app.jqsoftapp.base.fragment.BaseFragment;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.ReceivableDetailsDialog;
import com.galnolix.app.jqsoftapp.entity.ReceivableEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ReceivableFragment extends BaseFragment {

    private TextView tvRoom;
    private String roomId;
    private String roomName;
    private String customerName;
    private TextView tvAllMoney;
    private RecyclerView reycleCost;
    private ArrearageAdapter adapter;
    private DialogUtils dialogUtils;
    /**
     * Set to "refresh" by pull-to-refresh so getReceivable skips its progress dialog; only
     * initView sets it back to empty.
     */
    private String Refresh = "";
    private double mtotalPrice = 0.00;
    private double totalPrice = 0.00;//缴费明细合计
    private String priceName = "";
    private CallBackGetTheValue callBackValue;
    /**
     * Checked rows sent to the activity; rows are added on every recalculation, and
     * removeDuplicate collapses the repeats before each callback.
     */
    private List<ReceivableEntity.DataEntity> payJson = new ArrayList<>();
    private LinearLayout layoutAll;//全选布局
    private CheckBox cbAll;//全选按钮
    private TextView tvAddAll;//合计
    private LocalBroadcastManager localBroadcastManager;
    private ReceivableFragment.LocalBroadcastReceiver localReceiver;
    private List<ReceivableEntity.DataEntity> listReceivable = new ArrayList<>();//应收金额集合
    private ReceivableEntity listEntity = new ReceivableEntity();
    /**
     * Maps a row position (as a string) to "itemName--count" for each checked row; joined by
     * listToString into priceName.
     */
    private Map<String, String> list = new HashMap<>();
    /**
     * Position-to-invoice-flag map for the checked rows; a new check is accepted only if its flag
     * already occurs in the joined values.
     */
    private Map<String, String> listInvoice = new HashMap<>();
    /**
     * Invoice flag of every loaded row by index, filled by setRecycle and copied into listInvoice
     * on select-all.
     */
    private Map<String, String> listInvoiceAll = new HashMap<>();
    private String isInvoice;//是否需要打印发票
    /**
     * Flags most recently broadcast by the other screen; when not empty, clicks and select-all are
     * checked against it instead of listInvoice.
     */
    private String isInvoicePrePay = "";//预交
    private boolean isCheckeds;//是否已选中
    private boolean allState;//全选标记
    /**
     * True while selectCost sets cbAll itself, so the select-all listener returns early instead of
     * rewriting every row.
     */
    private boolean syncCheckAll;//同步全选按钮状态中
    //刷新
    private SwipeRefreshLayout refresh;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only arg1 11 is handled, which initPullRefresh posts: it clears and broadcasts the
            // invoice flags, empties the list, recalculates so the activity sees a zero total,
            // then loads again.
            switch (msg.arg1) {
                case 11:
                    listInvoice.clear();
                    sendBroadcast(listToString(listInvoice));
                    listReceivable.clear();
                    calulateReceivableFee();
                    getReceivable(roomId);
                    break;
            }
        }
    };

    /**
     * Values are kept in the arguments Bundle, so they survive recreation of the fragment.
     */
    public static ReceivableFragment getInstance(String roomId, String roomName, String customerName) {
        ReceivableFragment fragment = new ReceivableFragment();
        Bundle args = new Bundle();
        args.putString("roomId", roomId);
        args.putString("roomName", roomName);
        args.putString("customerName", customerName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Missing arguments leave these null, so the header would show "null---null".
            roomId = getArguments().getString("roomId");
            roomName = getArguments().getString("roomName");
            customerName = getArguments().getString("customerName");
        }
        refresh = getView(R.id.refresh);
        tvRoom = getView(R.id.tv_room);
        tvAllMoney = getView(R.id.tv_all_money);
        reycleCost = getView(R.id.recycleCost);
        layoutAll = getView(R.id.layout_all);
        cbAll = getView(R.id.cb_all);
        tvAddAll = getView(R.id.tv_addAll);
        payJson.clear();
        // Must exist before getReceivable, which shows its progress dialog through it.
        dialogUtils = new DialogUtils(getHoldingActivity());
        tvRoom.setText(customerName + "---" + roomName);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        reycleCost.setLayoutManager(layoutManager);
        adapter = new ArrearageAdapter(getHoldingActivity());
        listReceivable.clear();//重新添加数据之前先清除集合
        calulateReceivableFee();
        Refresh = "";
        // The request is asynchronous, so the adapter callback and select-all listener set below
        // are in place before setRecycle fills the list.
        getReceivable(roomId);
        adapter.setCallBack(new ArrearageAdapter.OnClickCallBack() {
            @Override
            public void click(final List<ReceivableEntity.DataEntity> list, final int position, final CheckBox checkBox, final boolean isChecked, ReceivableEntity entity) {
                // The clicked row's invoice flag, compared below against the flags already chosen.
                isInvoice = list.get(position).getInvoice();//获取是否需要打印发票
                // With no flags from the other screen, the first checked row seeds listInvoice and
                // later rows must match it; e.g. listInvoice {0:"是"} and a "否" row:
                // "是".contains("否") is false, so the box is unchecked and the dialog explains why.
                if (StringUtil.isNull(isInvoicePrePay)) {
                    //点击后选中
                    if (isChecked) {
                        //选中第一个记录第一个是否开发票
                        if (listInvoice.size() == 0) {
                            listInvoice.put(String.valueOf(position), isInvoice);
                        }
                        // A substring test on the comma-joined flags, so one matching flag
                        // anywhere in listInvoice accepts the row.
                        if (listToString(listInvoice).contains(isInvoice)) {
                            isCheckeds = true;
                            checkBox.setChecked(isCheckeds);
                            listInvoice.put(String.valueOf(position), isInvoice);
                        } else {
                            isCheckeds = false;
                            checkBox.setChecked(isCheckeds);
                            //已选择的和现在选择的费用类型是否开发票不同，这两幅费用不能一起缴纳
                            String name = list.get(position).getItemName();
                            String showMgs = isInvoice.equals("是") ? name + "需要打印票据，已选中的费用不需要打印票据，两种费用不能一起缴费！" : name + "不需要打印票据，已选中的费用需要打印票据，两种费用不能一起缴费！";
                            new CustomeDialog(getContext(), showMgs, isPositive -> {
                            }).setPositiveButton("知道了").setTitle("缴费提示").show();
                        }
                    } else {
                        //取消选中
                        isCheckeds = false;
                        checkBox.setChecked(isCheckeds);
                        // Removes the entry for this position so the remaining flags again decide
                        // what may be checked.
                        Iterator<String> iterator = listInvoice.keySet().iterator();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            String p = String.valueOf(position);
                            if (p.equals(key)) {
                                iterator.remove();
                            }
                        }
                    }
                } else {
                    // Same rules as above, but the reference is the other screen's broadcast
                    // flags, so rows here must match what was chosen there.
                    if (isChecked) {
                        if (isInvoicePrePay.contains(isInvoice)) {
                            isCheckeds = true;
                            checkBox.setChecked(isCheckeds);
                            listInvoice.put(String.valueOf(position), isInvoice);
                        } else {
                            isCheckeds = false;
                            checkBox.setChecked(isCheckeds);
                            //已选择的和现在选择的费用类型是否开发票不同，这两幅费用不能一起缴纳
                            String name = list.get(position).getItemName();
                            String showMgs = isInvoice.equals("是") ? name + "需要打印票据，已选中的费用不需要打印票据，两种费用不能一起缴费！" : name + "不需要打印票据，已选中的费用需要打印票据，两种费用不能一起缴费！";
                            new CustomeDialog(getContext(), showMgs, isPositive -> {
                            }).setPositiveButton("知道了").setTitle("缴费提示").show();
                        }
                    } else {
                        //取消选中
                        isCheckeds = false;
                        checkBox.setChecked(isCheckeds);
                        Iterator<String> iterator = listInvoice.keySet().iterator();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            String p = String.valueOf(position);
                            if (p.equals(key)) {
                                iterator.remove();
                            }
                        }
                    }
                }
                //点击后选中然后发送广播
                if (isCheckeds || listInvoice.isEmpty())
                    sendBroadcast(listToString(listInvoice));
                // The row's own flag follows the accepted state, so a refused check stays
                // unchecked in the data the totals are built from.
                list.get(position).setChecked(isCheckeds);
                selectCost(list, isCheckeds, entity);
            }

            @Override
            public void clickDetails(ReceivableEntity.DataEntity entity) {
                //查看费用明细
                new ReceivableDetailsDialog(getContext(), (dialog, isPositive) -> {
                    if (isPositive)
                        dialog.dismiss();
                }).setEntity(entity.getMonthList()).setTitle(entity.getItemName() + "明细").showDialog();
            }
        });
        //全选
        cbAll.setOnCheckedChangeListener((compoundButton, isCheckeds) -> {
            if (syncCheckAll)
                return;
            // Only the first row's flag is tested; mixed-flag lists never get here because
            // setRecycle hides cbAll when both flags occur.
            if (isCheckeds && !listReceivable.isEmpty() && !StringUtil.isNull(isInvoicePrePay)
                    && !isInvoicePrePay.contains(listReceivable.get(0).getInvoice())) {
                // This setChecked(false) re-enters the listener with false, which unchecks every
                // row, clears listInvoice and broadcasts before the dialog shows.
                cbAll.setChecked(false);
                new CustomeDialog(getContext(), "已选中的费用与当前费用是否打印票据不同，两种费用不能一起缴费！", isPositive -> {
                }).setPositiveButton("知道了").setTitle("缴费提示").show();
                return;
            }
            for (int i = 0; i < listReceivable.size(); i++) {
                listReceivable.get(i).setChecked(isCheckeds);
            }
            adapter.setList(listReceivable);
            adapter.setEntity(listEntity);
            // Setting the adapter again redraws every row with its new checked state.
            reycleCost.setAdapter(adapter);
            // On select-all, listInvoice is refilled from listInvoiceAll, which setRecycle filled
            // with every flag.
            if (!isCheckeds) {
                listInvoice.clear();
            } else {
                listInvoice.putAll(listInvoiceAll);
            }
            //点击后选中然后发送广播
            sendBroadcast(listToString(listInvoice));
            calulateReceivableFee();
        });
        initReceiver();
        initPullRefresh();
    }

    //注册本地广播接收器
    private void initReceiver() {
        localReceiver = new LocalBroadcastReceiver();
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jqsoftapp.Receivable");
        // Registered here and removed in onDestroy; only broadcasts from the same app reach it.
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);

    }

    /**
     * Publishes the joined invoice flags to the other screen, e.g. "是,是", or "" when nothing is
     * checked.
     */
    private void sendBroadcast(String invoice) {
        Intent intent = new Intent("com.jqsoftapp.Prepay");
        intent.putExtra("invoice", invoice);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Marks entity as all-checked only when every row in list has the state just clicked; one
     * differing row makes it false.
     */
    private void selectCost(List<ReceivableEntity.DataEntity> list, boolean isCheckeds, ReceivableEntity entity) {
        allState = true;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked() != isCheckeds) {
                allState = false;
                break;
            }
        }
        if (allState) {
            entity.setAllCheck(isCheckeds);
        } else {
            entity.setAllCheck(false);
        }
        // This calls cbAll.setChecked only to show the state; the select-all listener ignores it.
        syncCheckAll = true;
        if (isCheckAll()) {
            cbAll.setChecked(true);
        } else {
            cbAll.setChecked(false);
        }
        syncCheckAll = false;

        // Redraws rows, including any box reset by the invoice check, before the totals are
        // rebuilt.
        adapter.notifyDataSetChanged();
        calulateReceivableFee();
    }

    //是否全选
    private boolean isCheckAll() {
        for (ReceivableEntity.DataEntity entity : listReceivable) {
            if (!entity.isChecked())
                return false;
        }
        return true;
    }

    //计算费用的总额
    private void calulateReceivableFee() {
        mtotalPrice = 0.00;//应收
        for (int position = 0; position < listReceivable.size(); position++) {
            ReceivableEntity.DataEntity dataEntity = listReceivable.get(position);
            if (dataEntity.isChecked()) {
                mtotalPrice += dataEntity.getCount();
                // Added on every pass, so a row checked across several recalculations appears many
                // times until removeDuplicate runs.
                payJson.add(dataEntity);
                String key = position + "";
                String value = dataEntity.getItemName() + "--" + dataEntity.getCount();
                list.put(key, value);
            } else {
                // Removes one occurrence of the row from payJson.
                payJson.remove(dataEntity);
                list.remove(position + "");
            }
        }
        DecimalFormat decimalFormat = new DecimalFormat("##.##");
        String mtotal = decimalFormat.format(mtotalPrice);
        priceName = listToString(list);
        tvAddAll.setText("合计 :" + "￥" + mtotal);
        //传递用户选择费用的类型/名称
        if (callBackValue != null)
            callBackValue.SendMessage(mtotal, priceName, removeDuplicate(payJson), listToString(listInvoice));
    }

    //去除重复项
    public List<ReceivableEntity.DataEntity> removeDuplicate(List<ReceivableEntity.DataEntity> list) {
        HashSet<ReceivableEntity.DataEntity> set = new HashSet<>(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    //获取待缴费明细
    private void getReceivable(String roomId) {
        // Pull-to-refresh already shows the swipe spinner, so the progress dialog is only for the
        // first load.
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get()
                .url(getUrl() + "/api/ReceivableApp/GetBeforeList")
                .addParam("roomId", roomId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // Both outcomes stop the swipe spinner so it does not keep running after a
                        // failure.
                        dialogUtils.showError(validateError(e, response));
                        refresh.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // This local shadows the field; setRecycle stores it only when its data is
                        // not null.
                        ReceivableEntity listEntity = JSON.parseObject(response, ReceivableEntity.class);
                        if (listEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            setRecycle(listEntity);
                            refresh.setRefreshing(false);
                        } else {
                            // A failed result hides the select-all bar but leaves the old rows in
                            // the adapter.
                            layoutAll.setVisibility(View.GONE);
                            dialogUtils.showWarning();
                            refresh.setRefreshing(false);
                        }
                    }
                });
    }

    //填充列表，忽略0元的应收
    private void setRecycle(ReceivableEntity listEntity) {
        // Null data only hides the bar; listReceivable and listEntity keep their previous
        // contents.
        if (listEntity.getData() != null) {
            this.listEntity = listEntity;
            totalPrice = 0.00;//缴费明细
            listReceivable.clear();
            // Always true right after clear; if cbAll was checked, this fires its listener on the
            // empty list, which clears listInvoice and broadcasts "".
            if (listReceivable.size() == 0)
                cbAll.setChecked(false);
            for (int i = 0; i < listEntity.getData().size(); i++) {
                //过滤掉应收是0的。
                if (listEntity.getData().get(i).getCount() != 0.00) {
                    totalPrice += listEntity.getData().get(i).getCount();
                    listReceivable.add(listEntity.getData().get(i));
                }
            }
            if (listReceivable.size() != 0) {
                layoutAll.setVisibility(View.VISIBLE);
                listInvoiceAll.clear();
                for (int i = 0; i < listReceivable.size(); i++) {
                    listInvoiceAll.put(String.valueOf(i), listReceivable.get(i).getInvoice());
                }
                // Mixed flags would make select-all combine charges that may not be paid together,
                // so the box is hidden in that case.
                if (listToString(listInvoiceAll).contains("是") && listToString(listInvoiceAll).contains("否")) {
                    cbAll.setVisibility(View.GONE);
                } else {
                    cbAll.setVisibility(View.VISIBLE);
                }
            } else {
                layoutAll.setVisibility(View.GONE);
            }
            DecimalFormat decimalFormat = new DecimalFormat("##.##");
            String total = decimalFormat.format(totalPrice);
            // Shows the total of all loaded rows, not the checked ones.
            tvAllMoney.setText("￥" + total);
            tvAllMoney.setTextColor(getResources().getColor(R.color.btn_red));
            // Clears rows left from the previous load; the next calulateReceivableFee refills it
            // from the new checked flags.
            payJson.clear();
            adapter.setList(listReceivable);
            adapter.setEntity(this.listEntity);
            reycleCost.setAdapter(adapter);
        } else {
            layoutAll.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化刷新控件
     */
    private void initPullRefresh() {
        // Posting to handler makes the reset and reload run on the handler's thread, not inside
        // the refresh listener.
        refresh.setOnRefreshListener(() -> {
            Refresh = "refresh";
            Message message = new Message();
            message.arg1 = 11;
            handler.sendMessage(message);
        });
    }


    /**
     * 把map的值用逗号分隔
     */
    public static String listToString(Map<String, String> list) {
        if (list == null) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : list.entrySet()) {
            if (first)
                first = false;
            else
                result.append(",");
            result.append(entry.getValue());
        }
        return result.toString();
    }


    public interface CallBackGetTheValue {
        /**
         * Receives the formatted total, the joined "name--count" entries, the distinct checked
         * rows and the joined invoice flags.
         */
        void SendMessage(String mtotal, String name, List<ReceivableEntity.DataEntity> payJson, String listInvoice);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //拿到Activity实现的回调
        callBackValue = (CallBackGetTheValue) getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(localReceiver);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_the_month;
    }

    public class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only stored here; it takes effect at the next click or select-all.
            isInvoicePrePay = intent.getStringExtra("invoice");
        }
    }
}
