/*
 * Lists the current user's repair orders that the RepairApp service returns for state 3, in a
 * pull-to-refresh list. Tapping an item whose tag matches the one set on the adapter opens a
 * dialog that leads either to outbound-material entry or to repair entry. Before that dialog
 * opens, the tapped order's outbound-material records are fetched and their amounts are totalled
 * into the shared preference "materialsMoney", which the repair-entry launch then passes along as
 * an extra. The fields outMatTaskingId and materialsMoney carry state between the tap and that
 * asynchronous total. A result code of 101 coming back for request 102 reloads the list.
 */
package com.galnolix.app.jqsoftapp.ui.property.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.RepairByStateAdapter;
import com.galnolix.app.jqsoftapp.base.fragment.BaseFragment;
import com.galnolix.app.jqsoftapp.customeView.WaitingRepairDialog;
import com.galnolix.app.jqsoftapp.entity.RepairByStateEntity;
import com.galnolix.app.jqsoftapp.entity.RepairGetOutMatEntity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.RepairGetOutMatActivity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.TaskingRepairActivity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 维修中工单
 */
public class RepairMaintenanceFragment extends BaseFragment {
    private RecyclerView recycle_order;
    private SwipeRefreshLayout refresh;
    SPUtil spUtil;
    private String userId;
    private RepairByStateAdapter adapter;
    private DialogUtils dialogUtils;//转圈圈
    /**
     * The first pull sets this to "refresh" and nothing resets it, so from then on every list
     * load, including the reload after the repair screen returns, shows the progress dialog.
     */
    private String Refresh="";
    /**
     * Running total of the current order's outbound amounts; each successful material response
     * sets it back to zero before summing.
     */
    private double materialsMoney=0.00;
    /**
     * Task id of the most recent material request; a response for any other id is dropped.
     */
    private String outMatTaskingId="";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_repair_order;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        recycle_order = (RecyclerView) getView(R.id.recycle_order);
        refresh = (SwipeRefreshLayout) getView(R.id.refresh);
        spUtil = new SPUtil(getHoldingActivity());
        dialogUtils=new DialogUtils(getHoldingActivity());
        // Read once when the view is built; an empty string is sent when no user id was stored.
        userId = spUtil.getString("userId","");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getHoldingActivity());
        recycle_order.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new RepairByStateAdapter(getHoldingActivity(), new RepairByStateAdapter.OnItemClickCallBack() {
            @Override
            public void OnItemClick(final List<RepairByStateEntity.DataEntity> dataEntities, final int position, String tag, String room) {
                // Only items tagged with the same string passed to adapter.setTag below react to a
                // tap.
                if (tag.equals("待维修")) {
                    //点击列表弹出对话框选择维修单录入或者出库词条录入
                    //先去判断是否有出库单
                    GetRepairGetOutMatYC(""+dataEntities.get(position).getTaskingId());
                    // The tapped item's room text is kept in preferences under "repairRoom".
                    spUtil.put("repairRoom", room);
                    new WaitingRepairDialog(getHoldingActivity(), R.style.dialog, new WaitingRepairDialog.OnCloseListener() {
                        @Override
                        public void onOut(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                Intent intent = new Intent(getHoldingActivity(), RepairGetOutMatActivity.class);
                                // The task id travels as a string under "actFlag", the same key
                                // the repair-entry launch uses.
                                intent.putExtra("actFlag",""+dataEntities.get(position).getTaskingId());
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onRepair(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                Intent intent=new Intent(getHoldingActivity(), TaskingRepairActivity.class);
                                intent.putExtra("actFlag",""+dataEntities.get(position).getTaskingId());
                                intent.putExtra("checkId",""+dataEntities.get(position).getCheckId());
                                // Passes the total written by GetRepairGetOutMatYC, or "0" if that
                                // key was never written.
                                intent.putExtra("materialsMoney",""+spUtil.getString("materialsMoney","0"));
                                // Request code 102 pairs with onActivityResult, which reloads only
                                // when the result code is 101.
                                startActivityForResult(intent, 102);
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onCancel(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                dialog.dismiss();
                            }
                        }
                    }).setTitle("待维修").setCancel("取消").setOut("出库单录入").setRepair("维修单录入").setshow();
                }
            }
        });
        adapter.setTag("待维修");
        GetRepairByState(userId);
        initPullRefresh();
    }

    /** 获取维修工单列表 */
    private void GetRepairByState(String userId){
        if(Refresh.equals("refresh")){
            dialogUtils.showProgressDialog();
        }
        // state=3 selects the orders this list shows; RepairOrderFragment queries the same
        // endpoint with state 2.
        OkHttpUtils.get().url(getUrl()+"/api/RepairApp/GetRepairByState")
                .addParam("userId",userId)
                .addParam("state","3")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                // On a network error the list keeps whatever it showed before; only the indicators
                // are cleared.
                dialogUtils.dismiss();
                refresh.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                RepairByStateEntity repairByStateEntity = JSON.parseObject(response, RepairByStateEntity.class);
                if(repairByStateEntity.isSuccess()){
                    dialogUtils.dismiss();
                    // Each success replaces the adapter's data and reattaches the adapter to the
                    // RecyclerView.
                    adapter.setDataEntities(repairByStateEntity.getData());
                    recycle_order.setAdapter(adapter);
                    refresh.setRefreshing(false);
                }else{
                    dialogUtils.dismiss();
                    refresh.setRefreshing(false);
                }
            }
        });
    }

    /** 获取出库单状态 */
    private void GetRepairGetOutMatYC(final String taskingId){
        // Recorded before the request so that a later tap makes any earlier, still-pending
        // response stale.
        outMatTaskingId=taskingId;
        // Cleared first so the repair screen never receives the previous order's total for this
        // order.
        spUtil.put("materialsMoney","0.00");
        OkHttpUtils.get().url(getUrl()+"/api/RepairApp/GetRepairGetOutMat")
                .addParam("taskingId",taskingId)
                .addParam("type","1")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // Drops a response that belongs to an order tapped earlier than the latest one.
                if(!taskingId.equals(outMatTaskingId)){
                    return;
                }
                RepairGetOutMatEntity repairGetOutMatEntity = JSON.parseObject(response, RepairGetOutMatEntity.class);
                if(repairGetOutMatEntity.isSuccess()){
                    //每个工单的材料费重新累计
                    materialsMoney=0.00;
                    if(repairGetOutMatEntity.getData().size()!=0){
                        // Adds each record's sjSumMoney. The first value that is null or not
                        // numeric ends the loop, keeping the sum of the records before it: "12.5",
                        // "7", "x" gives 19.5, stored as "19.50".
                        for(int i=0;i<repairGetOutMatEntity.getData().size();i++){
                            double  sjSumMoney;
                            try {
                                sjSumMoney =Double.parseDouble(repairGetOutMatEntity.getData().get(i).getSjSumMoney());
                            } catch (NumberFormatException | NullPointerException e) {
                                break;
                            }
                            materialsMoney=materialsMoney+sjSumMoney;
                            // "#.00" always prints two decimals but no leading zero, so 0.5 is
                            // written as ".50".
                            DecimalFormat decimalFormat=new DecimalFormat("#.00");
                            // Written after every addition, so the stored text is the last
                            // complete partial sum; if the first record fails to parse, "0.00"
                            // from the reset remains.
                            spUtil.put("materialsMoney",decimalFormat.format(materialsMoney));
                        }
                    }else{
                        // No records means no material cost for this order.
                        spUtil.put("materialsMoney","0.00");
                    }
                }
            }

            // On failure the preference keeps the "0.00" written before the request.
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }
        });
    }

    private void initPullRefresh(){
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                    // Set before loading so that this and every later load show the progress
                    // dialog.
                    Refresh="refresh";
                    GetRepairByState(userId);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==102&&resultCode==101){
            GetRepairByState(userId);
        }
    }
}
