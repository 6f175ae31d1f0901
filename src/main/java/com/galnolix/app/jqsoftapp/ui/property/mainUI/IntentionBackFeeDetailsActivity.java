/*
 * Shows one deposit refund entry passed in under the "data" extra and, for entries not in the
 * pending (待审) state, loads and lists its audit records. initView fills the text fields through
 * setView, then either hides the records section or shows it and requests the records by the
 * entry's id. Each record opens a read-only dialog with its step, auditor, time, state and
 * opinion. GetIntentionBackFeeAuditRecord attaches the adapter only when the server answers with
 * success.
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
import com.galnolix.app.jqsoftapp.adapter.FeeAuditRecordAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.BackFeeAuditRecordEntity;
import com.galnolix.app.jqsoftapp.entity.IntentionBackFeeEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.kongzue.dialog.v2.CustomDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class IntentionBackFeeDetailsActivity extends BaseActivity {
    private Context context;
    private LinearLayout layoutBack;
    private TextView tvCenter;
    private TextView tvRight;
    private CustomDialog customDialog;
    private DialogUtils dialogUtils;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvYxqy;
    private TextView tvBackDate;
    private TextView tvBackMoney;
    private TextView tvBackType;
    private TextView tvReceiptNoSk;
    private TextView tvOpMaster;
    private TextView tvState;
    private RecyclerView recycleAudit;
    private FeeAuditRecordAdapter adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_intention_backfee_detail;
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
        // The activity must be started with a serializable IntentionBackFeeEntity.DataEntity under
        // "data"; its id is turned into a string for the records request.
        IntentionBackFeeEntity.DataEntity dataEntity = (IntentionBackFeeEntity.DataEntity) getIntent().getSerializableExtra("data");
        String id = dataEntity.getId() + "";
        layoutBack = findViewById(R.id.layout_back);
        tvCenter = findViewById(R.id.tv_center);
        tvRight = findViewById(R.id.tv_right);
        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvYxqy = findViewById(R.id.tv_yxqy);
        tvBackDate = findViewById(R.id.tv_backDate);
        tvBackMoney = findViewById(R.id.tv_backMoney);
        tvBackType = findViewById(R.id.tv_backType);
        tvReceiptNoSk = findViewById(R.id.tv_receiptNo_sk);
        tvOpMaster = findViewById(R.id.tv_opMaster);
        tvState = findViewById(R.id.tv_state);
        // Container of the audit record list; its visibility is chosen below from the entry's
        // state.
        LinearLayout layoutZf = findViewById(R.id.layout_zf);
        recycleAudit = findViewById(R.id.recycle_audit);
        tvCenter.setText("退款审核详情");
        dialogUtils = new DialogUtils(context);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleAudit.setLayoutManager(linearLayoutManager);
        recycleAudit.setHasFixedSize(true);
        recycleAudit.setNestedScrollingEnabled(false);
        recycleAudit.setFocusable(false);
        adapter = new FeeAuditRecordAdapter(context);

        setView(dataEntity);

        // Only non-pending entries show the records section and fetch records; for a pending entry
        // the section is hidden and no request is made.
        if (!dataEntity.getState().equals("待审")){
            layoutZf.setVisibility(View.VISIBLE);
            // The records request starts before the row callback is set, and the adapter is
            // attached to the list only in the success response.
            GetIntentionBackFeeAuditRecord(id);
            adapter.setCallBack(new FeeAuditRecordAdapter.OnClickCallBack() {
                @Override
                public void Click(BackFeeAuditRecordEntity.DataEntity entity) {
                    // Each tap opens a dialog bound from the tapped record; nothing is sent back
                    // to the server.
                    customDialog = CustomDialog.show(context, R.layout.dialog_backfee_audit_recoder, new CustomDialog.BindView() {
                        @Override
                        public void onBind(CustomDialog dialog, View v) {
                            TextView txtStepName = v.findViewById(R.id.txt_stepName);
                            TextView tvShName = v.findViewById(R.id.tv_shName);
                            TextView tvShDateTime = v.findViewById(R.id.tv_shDateTime);
                            TextView tvShState = v.findViewById(R.id.tv_shState);
                            TextView txtIdea = v.findViewById(R.id.txt_idea);
                            // btn_selectNegative is the only button bound in this dialog, and it
                            // only closes the dialog.
                            TextView btnOk = v.findViewById(R.id.btn_selectNegative);

                            txtStepName.setText(entity.getStepName());
                            tvShDateTime.setText(entity.getShDateTime());
                            tvShState.setText(entity.getShState());
                            txtIdea.setText(entity.getIdea());
                            tvShName.setText(entity.getShName());

                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customDialog.doDismiss();
                                }
                            });
                        }
                    });
                }
            });
        }else {
            layoutZf.setVisibility(View.GONE);
        }


        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //赋值
    private void setView(IntentionBackFeeEntity.DataEntity dataEntity){
        // Copies each field of the entry into its text view as the getters return it, with no
        // formatting.
        tvBackDate.setText(dataEntity.getBackDate());
        tvBackMoney.setText(dataEntity.getBackMoney());
        tvBackType.setText(dataEntity.getBackType());
        tvName.setText(dataEntity.getName());
        tvOpMaster.setText(dataEntity.getOpMaster());
        tvPhone.setText(dataEntity.getPhone());
        tvReceiptNoSk.setText(dataEntity.getReceiptNo_sk());
        tvState.setText(dataEntity.getState());
        tvYxqy.setText(dataEntity.getYxqy());
    }
    /**
     * 获取退款审核记录详情
     */
    private void GetIntentionBackFeeAuditRecord(String id) {
        // The progress dialog is dismissed on every outcome: network error, failed result and
        // success.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetIntentionBackFeeAuditRecord")
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String str, int id) {
                        // On success, the response's data list replaces the adapter's list and the
                        // adapter is attached; on a failed result or an error, the list stays
                        // without an adapter.
                        BackFeeAuditRecordEntity backFeeEntity = JSON.parseObject(str,BackFeeAuditRecordEntity.class);
                        if (backFeeEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            adapter.setList(backFeeEntity.getData());
                            recycleAudit.setAdapter(adapter);
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }
}
