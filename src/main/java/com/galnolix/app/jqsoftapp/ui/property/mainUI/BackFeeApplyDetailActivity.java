/*
 * Shows one contract's refund application, taken from a serializable "entity" extra. The header
 * fields are copied straight from that object, and then two GET requests keyed by its id load the
 * refund line items and the audit records. Tapping a line item opens a custom dialog with that
 * item's months, amounts, dates and refund. The audit section is made visible only when its
 * request succeeds with at least one record, and it is hidden when the result is unsuccessful or
 * empty.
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
import com.galnolix.app.jqsoftapp.adapter.BackFeeApplyDetailAdapter;
import com.galnolix.app.jqsoftapp.adapter.PayFeeAuditRecordAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.RecycleViewDivider;
import com.galnolix.app.jqsoftapp.entity.BackFeeApplyDetailEntity;
import com.galnolix.app.jqsoftapp.entity.ContractPayFeeApplyEntity;
import com.galnolix.app.jqsoftapp.entity.PayFeeAuditRecordEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.kongzue.dialog.v2.CustomDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class BackFeeApplyDetailActivity extends BaseActivity {
    private Context context;
    private TextView tvOpTime, tvOpMaster, tvConNumber, tvRoomInfo, tvConB,
            tvCountBackMoney, tvTypeMoney, tvMoney, tvState;
    private RecyclerView recycleBackFeeApply,recycleAuditRecord;
    private BackFeeApplyDetailAdapter adapter;
    private PayFeeAuditRecordAdapter recordAdapter;
    private DialogUtils dialogUtils;
    private LinearLayout layoutAuditRecord;
    /**
     * Kept in a field so the close button, which is wired inside the dialog's own setup callback,
     * can dismiss the dialog.
     */
    private CustomDialog customDialog;

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_backfee_applydetail;
    }


    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true).init();

        // The launching screen must put a ContractPayFeeApplyEntity.DataEntity under "entity",
        // because setView dereferences it without a null check.
        ContractPayFeeApplyEntity.DataEntity entity = (ContractPayFeeApplyEntity.DataEntity) getIntent()
                .getSerializableExtra("entity");
        LinearLayout layout_back = (LinearLayout) findViewById(R.id.layout_back);
        TextView tv_center = (TextView) findViewById(R.id.tv_center);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tvOpTime = (TextView) findViewById(R.id.tv_opTime);
        tvOpMaster = (TextView) findViewById(R.id.tv_opMaster);
        tvConNumber = (TextView) findViewById(R.id.tv_conNumber);
        tvRoomInfo = (TextView) findViewById(R.id.tv_roomInfo);
        tvConB = (TextView) findViewById(R.id.tv_conB);
        tvCountBackMoney = (TextView) findViewById(R.id.tv_countBackMoney);
        tvTypeMoney = (TextView) findViewById(R.id.tv_typeMoney);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvState = (TextView) findViewById(R.id.tv_state);
        recycleBackFeeApply=(RecyclerView)findViewById(R.id.recycle_BackFeeApply);
        layoutAuditRecord=(LinearLayout)findViewById(R.id.layout_AuditRecord);
        recycleAuditRecord=(RecyclerView)findViewById(R.id.recycle_AuditRecord);
        tv_center.setText("已收费用退款详情");
        dialogUtils = new DialogUtils(context);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        recycleBackFeeApply.setLayoutManager(manager);
        recycleBackFeeApply.setHasFixedSize(true);
        // Nested scrolling is switched off so this list does not scroll on its own inside the
        // page.
        recycleBackFeeApply.setNestedScrollingEnabled(false);
        recycleBackFeeApply.setFocusable(false);
        RecycleViewDivider divider=new RecycleViewDivider(context,LinearLayoutManager.HORIZONTAL,1,R.color.gray_line);
        recycleBackFeeApply.addItemDecoration(divider);
        // Created here but attached to its RecyclerView only after the detail response arrives.
        adapter=new BackFeeApplyDetailAdapter(context);

        LinearLayoutManager manager1=new LinearLayoutManager(context);
        manager1.setOrientation(RecyclerView.VERTICAL);
        recycleAuditRecord.setLayoutManager(manager1);
        recycleAuditRecord.setHasFixedSize(true);
        recycleAuditRecord.setNestedScrollingEnabled(false);
        recycleAuditRecord.setFocusable(false);
        // Like the detail adapter, this one is attached only when the audit request returns
        // records.
        recordAdapter=new PayFeeAuditRecordAdapter(context);



        // Runs after every view and adapter above exists, because it starts the two requests whose
        // callbacks write to them.
        setView(entity);
        // Each click passes in one line item, and the dialog fills its fields from that item
        // alone.
        adapter.setClickCallBack(entity1 -> {
            customDialog = CustomDialog.show(context, R.layout.dialog_backfee_applydetail, (dialog, v) -> {
                TextView txt_dialog_title = (TextView) v.findViewById(R.id.txt_dialog_title);
                TextView tv_mailName = (TextView) v.findViewById(R.id.tv_mailName);
                TextView tv_month = (TextView) v.findViewById(R.id.tv_month);
                TextView tv_countReceivable = (TextView) v.findViewById(R.id.tv_countReceivable);
                TextView tv_countPayFee = (TextView) v.findViewById(R.id.tv_countPayFee);
                TextView tv_collDate = (TextView) v.findViewById(R.id.tv_collDate);
                TextView tv_feeDate = (TextView) v.findViewById(R.id.tv_feeDate);
                TextView tv_backFee = (TextView) v.findViewById(R.id.tv_backFee);
                TextView btn_selectNegative = (TextView) v.findViewById(R.id.btn_selectNegative);
                txt_dialog_title.setText("已收费用退款申请明细");
                tv_month.setText(entity1.getMonth());
                tv_mailName.setText(entity1.getMailName());
                tv_countReceivable.setText(entity1.getCountReceivable());
                tv_countPayFee.setText(entity1.getCountPayFee());
                tv_collDate.setText(entity1.getCollDate());
                tv_feeDate.setText(entity1.getFeeDate());
                tv_backFee.setText(entity1.getBackFee());
                // The dialog has no other close control, so this is the only button that dismisses
                // it.
                btn_selectNegative.setOnClickListener(v1 -> {customDialog.doDismiss();});
            });
        });

        layout_back.setOnClickListener(v -> {finish();});

    }

    /**
     * Fills the header from the passed object, then starts both requests with the id converted to
     * a string.
     */
    private void setView(ContractPayFeeApplyEntity.DataEntity entity){
        tvOpTime.setText(entity.getOpTime());
        tvOpMaster.setText(entity.getOpMaster());
        tvConNumber.setText(entity.getConNumber());
        tvRoomInfo.setText(entity.getRoomInfo());
        tvConB.setText(entity.getConB());
        tvMoney.setText(entity.getMoney());
        tvState.setText(entity.getState());

        // The two requests run independently, and only this first one shows a progress dialog.
        GetLoseContractBackFeeApplyDetail(entity.getId() + "");
        GetLoseContractBackFeeAuditRecord(entity.getId() + "");
    }

    /**
     * On success, sets the total refund and type amount, hands bfList to the adapter and attaches
     * it. The progress dialog is dismissed on success, on an unsuccessful parse and on a network
     * error.
     */
    private void GetLoseContractBackFeeApplyDetail(String id){
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/LeaseApp/GetLoseContractBackFeeApplyDetail")
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        BackFeeApplyDetailEntity entity= JSON.parseObject(response,BackFeeApplyDetailEntity.class);
                        if (entity.isSuccess()){
                            dialogUtils.dismiss();
                            tvCountBackMoney.setText(entity.getData().getCountBackMoney());
                            tvTypeMoney.setText(entity.getData().getTypeMoney());
                            adapter.setList(entity.getData().getBfList());
                            recycleBackFeeApply.setAdapter(adapter);
                        }else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    /**
     * Shows no progress dialog, and a network error leaves the audit section in its layout default
     * state.
     */
    private void GetLoseContractBackFeeAuditRecord(String id){
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/LeaseApp/GetLoseContractBackFeeAuditRecord")
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String response, int i) {
                        PayFeeAuditRecordEntity entity= JSON.parseObject(response,PayFeeAuditRecordEntity.class);
                        if (entity.isSuccess()){
                            // An empty record list hides the section rather than showing an empty
                            // list.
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
