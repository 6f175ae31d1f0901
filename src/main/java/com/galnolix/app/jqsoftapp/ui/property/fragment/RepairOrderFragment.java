/*
 * Shows the user's repair orders in state 2 and lets the user claim one. Tapping an item with this
 * fragment's tag opens a dialog preset with the time the view was built, and confirming sends the
 * chosen time to the Receive endpoint. A successful claim posts message code 1 to the Handler,
 * which shows the server's returned data in a prompt whose confirmation reloads the list.
 * Pull-to-refresh posts code 10 to the same Handler to reload. The Refresh flag, shared by the
 * refresh listener and the loader, decides whether the progress dialog appears.
 */
package com.galnolix.app.jqsoftapp.ui.property.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.RepairByStateAdapter;
import com.galnolix.app.jqsoftapp.base.fragment.BaseFragment;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.OrderDialog;
import com.galnolix.app.jqsoftapp.entity.RepairByStateEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 维修接单
 */
public class RepairOrderFragment extends BaseFragment {
    private RecyclerView recycle_order;
    private SwipeRefreshLayout refresh;
    private String userId;
    private RepairByStateAdapter adapter;
    private DialogUtils dialogUtils;//转圈圈
    /**
     * Once a pull sets this to "refresh", no later load, including a reload after a claim, shows
     * the progress dialog.
     */
    private String Refresh="";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_repair_order;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        recycle_order = (RecyclerView) getView(R.id.recycle_order);
        refresh = (SwipeRefreshLayout) getView(R.id.refresh);
        SPUtil spUtil = new SPUtil(getHoldingActivity());
        dialogUtils=new DialogUtils(getHoldingActivity());
        userId = spUtil.getString("userId","");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getHoldingActivity());
        recycle_order.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Captured once when the view is built, so every claim dialog starts from this time, not
        // the time of the tap.
        final String todayDateTimeHms = DateContentUtils.getTodayDateTimeHms();
        adapter = new RepairByStateAdapter(getHoldingActivity(), new RepairByStateAdapter.OnItemClickCallBack() {
            @Override
            public void OnItemClick(final List<RepairByStateEntity.DataEntity> dataEntities, final int position, String tag, String room) {
                if (tag.equals("待接单")) {
                    //点击进行抢单确认
                    new OrderDialog(getHoldingActivity(), R.style.dialog, todayDateTimeHms, new OrderDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm, String Time) {
                            if (confirm) {
                                // The dialog is handed on so it closes only after the server
                                // reports a successful claim.
                                Receive(userId,""+dataEntities.get(position).getApplyId(), Time,dialog);
                            }
                        }
                    }).setTitle("抢单").show();
                }
            }
        });
        adapter.setTag("待接单");
        adapter.setUserId(userId);
        GetRepairByState(userId);
        initPullRefresh();
    }

    /** 获取维修工单列表 */
    private void GetRepairByState(String userId){
        // Pull loads rely on the SwipeRefreshLayout's own spinner, so the progress dialog appears
        // only for other loads.
        if(!Refresh.equals("refresh")){
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get().url(getUrl()+"/api/RepairApp/GetRepairByState")
                .addParam("userId",userId)
                .addParam("state","2")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id)
            {
                // Shows the error text built from the exception and response; the list keeps its
                // previous data.
                dialogUtils.showError(validateError(e,response));
                refresh.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                RepairByStateEntity repairByStateEntity = JSON.parseObject(response, RepairByStateEntity.class);
                if(repairByStateEntity.isSuccess()){
                    dialogUtils.dismiss();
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

    /** 抢单 */
    private void Receive(String userId,String applyId,String receiveTime,final Dialog dialog){
        OkHttpUtils.get().url(getUrl()+"/api/RepairApp/Receive")
                .addParam("userId",userId)
                .addParam("applyId",applyId)
                .addParam("receiveTime",receiveTime)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // If the claim fails or the request errors, the dialog stays open and nothing else
                // happens.
                ResultDataEntity resultDataEntity = JSON.parseObject(response, ResultDataEntity.class);
                if(resultDataEntity.isSuccess()){
                    dialog.dismiss();
                    Message message=new Message();
                    // Code 1 marks a successful claim; obj carries the returned data, whose
                    // toString becomes the prompt text.
                    message.arg1=1;
                    message.obj=resultDataEntity.getData();
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }
        });
    }

    /**
     * Dispatches on arg1: 1 shows the claim-result prompt, 10 reloads the list, and any other
     * value is ignored.
     */
    private  final Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.arg1==1){
                new CustomeDialog(getHoldingActivity(), msg.obj.toString(), new CustomeDialog.OnCloseListener() {
                    @Override
                    public void onClick(boolean confirm) {
                        if(confirm){
                           // Reloads only when the user confirms the prompt, so the claimed order
                           // stays listed until then.
                           GetRepairByState(userId);
                        }
                    }
                }).setTitle("提示").show();
            }
            if(msg.arg1==10){
                GetRepairByState(userId);
            }
        }
    };
    private void initPullRefresh(){
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before posting so the loader skips the progress dialog during a pull.
                Refresh="refresh";
                Message message=new Message();
                message.arg1=10;
                handler.sendMessage(message);
            }
        });
    }
}
