/*
 * Shows the charges a room still owes, lets the user tick which ones to pay, and reports the
 * ticked total to the host activity. The fragment reads the room id and name from its arguments,
 * then setData sets up the list and fetches the charges through GetBeforeList. setRecycle keeps
 * only charges with a non-zero amount and hands them to ReceivablePayAdapter. Each tick, whether
 * from a row, a group or the select-all box, runs calculate. calculate rebuilds the payJson and
 * list selections from dataEntities and sends them to the host activity through
 * CallBackGetTheValue. A pull-to-refresh routes through the handler, which clears the list and
 * fetches again without the progress dialog.
 */
package com.galnolix.app.jqsoftapp.ui.owner.pay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.fragment.BaseFragment;
import com.galnolix.app.jqsoftapp.callback.CallBackGetTheValue;
import com.galnolix.app.jqsoftapp.customeView.ReceivableDetailsDialog;
import com.galnolix.app.jqsoftapp.entity.ReceivableEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 说明：房间应收费用
 */

public class ReceivablePayFragment extends BaseFragment {

    private String roomId;
    private String roomName;
    private TextView tvRoom;
    private TextView tvAllMoney;
    private LinearLayout layoutAll;
    private RecyclerView recycleCost;
    private CheckBox cbAll;
    private TextView tvAddAll;
    private SwipeRefreshLayout refresh;
    /**
     * Charges currently shown, in the order the adapter displays them; calculate walks this list
     * by index.
     */
    private final List<ReceivableEntity.DataEntity> dataEntities = new ArrayList<>();
    /**
     * Charges currently ticked, handed to the host activity; calculate adds and removes entries
     * and removeDuplicate collapses repeats.
     */
    private final List<ReceivableEntity.DataEntity> payJson = new ArrayList<>();
    private ReceivableEntity listEntity = new ReceivableEntity();
    private ReceivablePayAdapter adapter;
    private CallBackGetTheValue callBackValue;
    private DialogUtils dialogUtils;
    /**
     * Set to "refresh" during a pull-to-refresh so that GetBeforeList skips the blocking progress
     * dialog.
     */
    private String Refresh = "";

    /**
     * The fields are set on the new instance and kept in its arguments, and setData reads roomId
     * and roomName once the view is built.
     */
    public static ReceivablePayFragment getInstance(String roomId, String roomName) {
        ReceivablePayFragment sf = new ReceivablePayFragment();
        sf.roomId = roomId;
        sf.roomName = roomName;
        Bundle args = new Bundle();
        args.putString("roomId", roomId);
        args.putString("roomName", roomName);
        sf.setArguments(args);
        return sf;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_the_month;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        refresh = getView(R.id.refresh);
        tvRoom = getView(R.id.tv_room);
        tvAllMoney = getView(R.id.tv_all_money);
        recycleCost = getView(R.id.recycleCost);
        layoutAll = getView(R.id.layout_all);
        cbAll = getView(R.id.cb_all);
        tvAddAll = getView(R.id.tv_addAll);
        // Arguments are read again because the fields set in getInstance are lost if the system
        // recreates the fragment.
        if (getArguments() != null) {
            roomId = getArguments().getString("roomId");
            roomName = getArguments().getString("roomName");
        }
        setData();
    }
    private void setData() {
        payJson.clear();
        SPUtil sp = new SPUtil(getHoldingActivity());
        dialogUtils = new DialogUtils(getHoldingActivity());
        String customerName = sp.getString("roomName", "");
        tvRoom.setText(customerName+"---"+ roomName);
        LinearLayoutManager recycleLayoutManager = new LinearLayoutManager(getContext());
        recycleLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleCost.setLayoutManager(recycleLayoutManager);
        adapter = new ReceivablePayAdapter(getHoldingActivity());
        dataEntities.clear();
        // Runs on the empty list so that the total shows zero and the activity gets an empty
        // selection before the fetch returns.
        calculate();
        Refresh = "";
        GetBeforeList(roomId);
        adapter.setCallBack(new ReceivablePayAdapter.OnClickCallBack() {
            @Override
            public void Click(List<ReceivableEntity.DataEntity> group, boolean isChecked, ReceivableEntity entity) {

                // All ends true only when every row in the group now has the same state as the one
                // just toggled. Only then does the group's select-all flag follow that state;
                // otherwise the flag is cleared.
                boolean All = true;
                for (int i = 0; i < group.size(); i++) {
                    if (group.get(i).isChecked() == isChecked) {

                    } else {
                        All = false;
                        break;
                    }
                }

                if (All) {
                    entity.setAllCheck(isChecked);
                } else {
                    entity.setAllCheck(false);
                }

                // isCheckAll returns true for an empty list, so the select-all box would show
                // ticked when there are no rows.
                cbAll.setChecked(isCheckAll());
                adapter.notifyDataSetChanged();
                calculate();


            }

            @Override
            public void ClickDetails(ReceivableEntity.DataEntity dataEntity) {
                new ReceivableDetailsDialog(getContext(), (dialog, confirm) -> {
                    if (confirm) {
                        dialog.dismiss();
                    }
                }).setEntity(dataEntity.getMonthList()).setTitle(dataEntity.getItemName() + "明细").showDialog();
            }

        });
        // Copies the box's new state onto every row, then sets the adapter again so that all rows
        // redraw.
        cbAll.setOnClickListener(view -> {
            for (int i = 0; i < dataEntities.size(); i++) {
                dataEntities.get(i).setChecked(cbAll.isChecked());
            }
            adapter.setList(dataEntities);
            adapter.setEntity(listEntity);
            recycleCost.setAdapter(adapter);
            calculate();
        });
        initPullRefresh();
    }
    private boolean isCheckAll() {
        for (ReceivableEntity.DataEntity entity : dataEntities) {
            if (!entity.isChecked()) {
                return false;
            }
        }
        return true;
    }
    /**
     * Sums the amounts of ticked rows, rebuilds the index-to-label map and syncs payJson. For
     * example, ticked rows worth 12.5 and 30 give a value of 42.5, shown as "合计 :￥42.5". The
     * callback gets the raw double as a string, the labels joined with commas, and payJson without
     * duplicates. Unticked rows are removed from payJson, so rows that have disappeared from
     * dataEntities are not removed by this loop.
     */
    private void calculate() {
        double value = 0;
        list.clear();
        for (int i = 0; i < dataEntities.size(); i++) {
            ReceivableEntity.DataEntity entity = dataEntities.get(i);
            if (entity.isChecked()) {
                value += entity.getCount();
                payJson.add(entity);
                list.put(i+"", entity.getItemName()+"--"+ (entity.getCount()));
            } else {
                payJson.remove(entity);
            }
        }

        String json = listToString(list);
        // The pattern "##.##" keeps at most two decimals and drops trailing zeros, so 100.0 prints
        // as "100".
        String format = new DecimalFormat("##.##").format(value);
        tvAddAll.setText("合计 :￥" + format);
        // The callback is null before onAttach has run, and the total is then only shown on
        // screen.
        if(callBackValue!=null) {
            callBackValue.SendMessage(String.valueOf(value), json, removeDuplicate(payJson));
        }
    }
    /**
     * Keyed by row index as a string; each value is the item name, "--" and the amount.
     */
    private final Map<String, String> list = new HashMap<>();


    /**
     * Joins only the values with commas, in the HashMap's iteration order, which does not follow
     * the numeric index keys. A null map gives "" and an empty map also gives "".
     */
    public static String listToString(Map<String, String> map) {
        if (map == null) {
            return "";
        } else {
            StringBuilder mapAsString = new StringBuilder();
            boolean first = true;
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (first) {
                    first = false;
                } else {
                    mapAsString.append(",");
                }
                mapAsString.append(entry.getValue());
            }
            return mapAsString.toString();
        }
    }

    /**
     * Changes the given list in place and returns it. Duplicates are judged by the entity's equals
     * and hashCode, and the resulting order is whatever order the HashSet iterates in.
     */
    public List<ReceivableEntity.DataEntity> removeDuplicate(List<ReceivableEntity.DataEntity> list) {
        HashSet<ReceivableEntity.DataEntity> h = new HashSet<>(list);
        list.clear();
        list.addAll(h);
        return list;
    }
    private void GetBeforeList(String id) {
        // The progress dialog is shown only for the first load; a pull-to-refresh relies on the
        // swipe spinner instead.
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get()
                .url(getUrl() + "/api/ReceivableApp/GetBeforeList")
                .addParam("roomId", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // Each failure path stops the swipe spinner so that a later pull can start
                        // again.
                        String error = validateError(e, response);
                        refresh.setRefreshing(false);
                        dialogUtils.showError(error);
                    }

                    @Override
                    public void onResponse(String respose, int id) {
                        ReceivableEntity entity = JSON.parseObject(respose, ReceivableEntity.class);
                        // A response that reports failure hides the summary area but leaves the
                        // previous rows in the adapter.
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            setRecycle(entity);
                            refresh.setRefreshing(false);
                        } else {
                            layoutAll.setVisibility(View.GONE);
                            refresh.setRefreshing(false);
                            dialogUtils.showWarning();
                        }
                    }
                });

    }

    private void setRecycle(ReceivableEntity entity) {

        // A null data list hides the summary area and leaves the adapter untouched.
        if (entity.getData() != null) {
            this.listEntity = entity;
            dataEntities.clear();
            int alldata = dataEntities.size();
            // New data clears the select-all box and later payJson, because no row starts ticked.
            cbAll.setChecked(false);
            double moeny = 0;
            for (int i = 0; i < entity.getData().size(); i++) {
                // Rows with a zero amount are skipped; the total shown is the sum of the kept
                // rows, so 50 and 0 display "￥50".
                if (entity.getData().get(i).getCount()!=0) {
                    moeny += entity.getData().get(i).getCount();
                    dataEntities.add(entity.getData().get(i));
                }
            }
            if (dataEntities.size() != 0) {
                layoutAll.setVisibility(View.VISIBLE);
            } else {
                layoutAll.setVisibility(View.GONE);
            }
            String format = new DecimalFormat("##.##").format(moeny);
            tvAllMoney.setText("￥" + format);
            tvAllMoney.setTextColor(getResources().getColor(R.color.btn_red));
            payJson.clear();
            adapter.setList(dataEntities);
            adapter.setEntity(listEntity);
            recycleCost.setAdapter(adapter);
        } else {
            layoutAll.setVisibility(View.GONE);
        }
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);        //此处可以更新UI
            // Only messages with arg1 11 are acted on; these are posted by the pull-to-refresh
            // listener. The list is cleared and recalculated first so that the activity sees an
            // empty selection while the new data loads.
            switch (msg.arg1) {
                case 11:
                    dataEntities.clear();
                    calculate();
                   GetBeforeList(roomId);
                                        break;
                default:
                    break;
            }
        }
    };

    /**
     * 初始化下拉刷新
     */
    private void initPullRefresh() {

        refresh.setOnRefreshListener(() -> {
            Refresh = "refresh";
            Message message = new Message();
            message.arg1 = 11;
            handler.sendMessage(message);

        });

    }
    @Override
    public void onAttach(Context context) {
            super.onAttach(context);
        // The host activity must implement CallBackGetTheValue, or this cast throws
        // ClassCastException.
        callBackValue = (CallBackGetTheValue)this.getActivity();
    }


}
