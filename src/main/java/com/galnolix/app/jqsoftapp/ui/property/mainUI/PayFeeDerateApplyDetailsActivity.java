/*
 * Shows one application entry passed in through the intent and loads two related lists from the
 * server. initView binds the views and gives both RecyclerViews vertical layout managers, then
 * setView writes the entry's fields into the header and starts two GET requests keyed by the
 * entry's id. Tapping a row in the receivable list opens a popup filled with that row's figures.
 * The audit-record section appears only when the server returns at least one record.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.PayFeeDerateAuditRecordAdapter;
import com.galnolix.app.jqsoftapp.adapter.ReceivableAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.PayFeeDerateApplyEntity;
import com.galnolix.app.jqsoftapp.entity.BackFeeAuditRecordEntity;
import com.galnolix.app.jqsoftapp.entity.ReceivableByRdaIdEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.kongzue.dialog.v2.CustomDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class PayFeeDerateApplyDetailsActivity extends BaseActivity {

    private Context context;
    /**
     * The fields from tvMonth onward belong to the receivable popup and are bound only inside it,
     * each time it opens.
     */
    private TextView tvRoomInfo, tvCustomerName, tvState, tvOpMaster, tvOpTime,
            tvRemark, tvMailNames, tvPayfeeType, tvAjustType, tvMoney, tvMonth, tvBasicFee,
            tvChangeFee, tvDerateFee, tvCollDate, tvPenFee, tvPenDate, tvCountPay, tvCountFee, btnSelectNegative;
    private RecyclerView recycleReceivable, recycleAuditRecord;
    private ReceivableAdapter adapter;
    /**
     * Holds the popup currently shown so its close button can dismiss it; each tap on a receivable
     * row replaces it with a new one.
     */
    private CustomDialog customDialog;
    private LinearLayout layoutAuditRecord;
    private PayFeeDerateAuditRecordAdapter recordAdapter;
    private DialogUtils dialogUtils;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_payfee_derate_apply_details;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        // The caller must put a serialized DataEntity under "entity"; setView reads it without a
        // null check, so a missing extra ends in a NullPointerException.
        PayFeeDerateApplyEntity.DataEntity entity = (PayFeeDerateApplyEntity.DataEntity)getIntent().getSerializableExtra("entity");
        LinearLayout layoutBack = findViewById(R.id.layout_back);
        TextView tvCenter = findViewById(R.id.tv_center), tvRight = findViewById(R.id.tv_right);
        tvRoomInfo = findViewById(R.id.tv_roomInfo);
        tvCustomerName = findViewById(R.id.tv_customerName);
        tvState = findViewById(R.id.tv_state);
        tvOpMaster = findViewById(R.id.tv_opMaster);
        tvOpTime = findViewById(R.id.tv_opTime);
        tvRemark = findViewById(R.id.tv_remark);
        tvMailNames = findViewById(R.id.tv_mailNames);
        tvPayfeeType = findViewById(R.id.tv_payfeeType);
        tvAjustType = findViewById(R.id.tv_ajustType);
        tvMoney = findViewById(R.id.tv_money);
        recycleReceivable = findViewById(R.id.recycle_Receivable);
        layoutAuditRecord = findViewById(R.id.layout_AuditRecord);
        recycleAuditRecord = findViewById(R.id.recycle_AuditRecord);

        tvCenter.setText("减免详情");

        dialogUtils = new DialogUtils(context);
        //初始化
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // Each list needs its own manager because one LinearLayoutManager can serve only one
        // RecyclerView. Both are set before setView so the adapters attached in the response
        // callbacks can lay out at once.
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleReceivable.setLayoutManager(manager);
        LinearLayoutManager manager_ = new LinearLayoutManager(context);
        manager_.setOrientation(LinearLayoutManager.VERTICAL);
        recycleAuditRecord.setLayoutManager(manager_);

        // This must run after the TextViews and dialogUtils are bound, because it writes to the
        // views and its first request shows the progress dialog.
        setView(entity);

        //返回键
        layoutBack.setOnClickListener(v -> finish());
    }

    private void setView(PayFeeDerateApplyEntity.DataEntity entity) {
        tvRoomInfo.setText(entity.getRoomInfo());
        tvCustomerName.setText(entity.getCustomerName());
        tvState.setText(entity.getState());
        tvOpMaster.setText(entity.getOpMaster());
        tvOpTime.setText(entity.getOpTime());
        tvRemark.setText(entity.getRemark());
        tvMailNames.setText(entity.getMailNames());
        tvPayfeeType.setText(entity.getPayfeeType());
        tvAjustType.setText(entity.getAjustType());
        tvMoney.setText(entity.getMoney());

        //应收详情
        adapter = new ReceivableAdapter(context);
        // Appending "" turns the id into the string the request parameter takes.
        GetReceivableByRdaId(entity.getId()+"");

        // The callback receives the tapped row's detail. Each tap builds a fresh popup from
        // dialog_receivable and fills its ten text fields from that detail.
        adapter.setCallBack(detail -> {
            //弹出应收记录
            customDialog = CustomDialog.show(context, R.layout.dialog_receivable, (dialog, rootView) -> {
                tvMonth = rootView.findViewById(R.id.tv_month);
                tvMailNames = rootView.findViewById(R.id.tv_mailNames);
                tvBasicFee = rootView.findViewById(R.id.tv_basicFee);
                tvChangeFee = rootView.findViewById(R.id.tv_changeFee);
                tvDerateFee = rootView.findViewById(R.id.tv_derateFee);
                tvCollDate = rootView.findViewById(R.id.tv_collDate);
                tvPenFee = rootView.findViewById(R.id.tv_penFee);
                tvPenDate = rootView.findViewById(R.id.tv_penDate);
                tvCountPay = rootView.findViewById(R.id.tv_countPay);
                tvCountFee = rootView.findViewById(R.id.tv_countFee);
                btnSelectNegative = rootView.findViewById(R.id.btn_selectNegative);

                tvMailNames.setText(detail.getMailName());
                tvMonth.setText(detail.getMonth());
                tvBasicFee.setText(detail.getBasicFee());
                tvChangeFee.setText(detail.getChangeFee());
                tvDerateFee.setText(detail.getDerateFee());
                tvCollDate.setText(detail.getCollDate());
                tvPenFee.setText(detail.getPenFee());
                tvPenDate.setText(detail.getPenDate());
                tvCountPay.setText(detail.getCountPay());
                tvCountFee.setText(detail.getCountFee());


                // Dismisses through the customDialog field, which by then points at the popup this
                // button belongs to.
                btnSelectNegative.setOnClickListener(v -> customDialog.doDismiss());

            });
        });

        //审核记录
        recordAdapter = new PayFeeDerateAuditRecordAdapter(context);
        // Starts right after the receivable request without waiting for it, and shows no progress
        // dialog of its own.
        GetPayFeeDerateAuditRecord(entity.getId()+"");

    }

    //应收详情
    private void GetReceivableByRdaId(String rdaId){
        // The progress dialog is dismissed on every path: in onError and in both branches of
        // onResponse.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl()+"/api/FeePayApp/GetReceivableByRdaId")
                .addParam("id",rdaId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // Parsed with fastjson. The list gets its adapter only when success is
                        // true, so after a failure it stays empty.
                        ReceivableByRdaIdEntity entity = JSON.parseObject(s,ReceivableByRdaIdEntity.class);
                        if (entity.isSuccess()){
                            dialogUtils.dismiss();
                            adapter.setList(entity.getData());
                            recycleReceivable.setAdapter(adapter);
                        }else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    //审核记录
    private void GetPayFeeDerateAuditRecord(String id){
        OkHttpUtils.get()
                .url(getUrl()+"/api/FeePayApp/GetPayFeeDerateAuditRecord")
                .addParam("id",id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        BackFeeAuditRecordEntity entity = JSON.parseObject(s,BackFeeAuditRecordEntity.class);
                        if (entity.isSuccess()){
                            // A successful response with an empty list hides the section, the same
                            // as a failed response. One or more records show the section and
                            // attach the adapter.
                            if (entity.getData().size()!=0){
                                layoutAuditRecord.setVisibility(View.VISIBLE);
                                recordAdapter.setList(entity.getData());
                                recycleAuditRecord.setAdapter(recordAdapter);
                            }else {
                                layoutAuditRecord.setVisibility(View.GONE);
                            }
                        }else {
                            layoutAuditRecord.setVisibility(View.GONE);
                        }
                    }
                });
    }


}
