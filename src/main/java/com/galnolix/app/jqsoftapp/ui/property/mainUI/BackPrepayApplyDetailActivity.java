/*
 * Displays a prepaid-fee refund application that arrives as a serialized
 * ContractPayFeeApplyEntity.DataEntity in the "entity" Intent extra. initView binds the views and
 * configures two vertical lists, one for detail lines and one for audit records. setView then
 * fills the header from the passed entity and starts two independent GET requests keyed by its id:
 * one returns detail lines and totals, the other returns audit records. Tapping a detail line
 * opens a custom dialog that shows that line's fields. Only the detail request shows a progress
 * dialog; the audit request just sets the visibility of the audit section.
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
import com.galnolix.app.jqsoftapp.adapter.BackPrepayApplyDetailAdapter;
import com.galnolix.app.jqsoftapp.adapter.PayFeeAuditRecordAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.RecycleViewDivider;
import com.galnolix.app.jqsoftapp.entity.BackPrepayApplyDetailEntity;
import com.galnolix.app.jqsoftapp.entity.ContractPayFeeApplyEntity;
import com.galnolix.app.jqsoftapp.entity.PayFeeAuditRecordEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.kongzue.dialog.v2.CustomDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class BackPrepayApplyDetailActivity extends BaseActivity {
    private LinearLayout layoutAuditRecord;
    private RecyclerView recycleBackFeeApply;
    private BackPrepayApplyDetailAdapter adapter;
    private PayFeeAuditRecordAdapter recordAdapter;
    private RecyclerView recycleAuditRecord;
    private DialogUtils dialogUtils;

    private TextView tvOpTime;
    private TextView tvOpMaster;
    private TextView tvConNumber;
    private TextView tvRoomInfo;
    private TextView tvConB;
    private TextView tvCountBackMoney;
    private TextView tvTypeMoney;
    private TextView tvMoney;
    private TextView tvState;

    /**
     * Holds this activity so that the dialog helper, the layout managers, the adapters and
     * CustomDialog can all use one Context.
     */
    private Context context;
    /**
     * Reassigned on every tap. The close button's lambda reads this field at click time, so it
     * dismisses the most recently shown dialog.
     */
    private CustomDialog customDialog;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_backfee_applydetail;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context=this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        // The header values and the id for both requests come only from this extra. The two
        // requests are not started until setView runs below.
        ContractPayFeeApplyEntity.DataEntity entity= (ContractPayFeeApplyEntity.DataEntity) getIntent().getSerializableExtra("entity");
        LinearLayout layoutBack = (LinearLayout) findViewById(R.id.layout_back);
        TextView tvCenter = findViewById(R.id.tv_center);
        TextView tvRight = findViewById(R.id.tv_right);
        tvOpTime = (TextView) findViewById(R.id.tv_opTime);
        tvOpMaster = (TextView) findViewById(R.id.tv_opMaster);
        tvConNumber = (TextView) findViewById(R.id.tv_conNumber);
        tvRoomInfo = (TextView) findViewById(R.id.tv_roomInfo);
        tvConB = (TextView) findViewById(R.id.tv_conB);
        tvCountBackMoney = (TextView) findViewById(R.id.tv_countBackMoney);
        tvTypeMoney = (TextView) findViewById(R.id.tv_typeMoney);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvState = (TextView) findViewById(R.id.tv_state);
        recycleBackFeeApply = (RecyclerView) findViewById(R.id.recycle_BackFeeApply);
        layoutAuditRecord=(LinearLayout)findViewById(R.id.layout_AuditRecord);
        recycleAuditRecord = (RecyclerView) findViewById(R.id.recycle_AuditRecord);
        TextView tvContentTitle = (TextView) findViewById(R.id.tv_content_title);
        tvCenter.setText("预交费用退款详情");
        tvContentTitle.setText("预交费用退款申请明细");
        dialogUtils = new DialogUtils(context);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleBackFeeApply.setLayoutManager(manager);
        recycleBackFeeApply.setHasFixedSize(true);
        recycleBackFeeApply.setNestedScrollingEnabled(false);
        recycleBackFeeApply.setFocusable(false);

        // The divider is added only to the detail list; the audit list below is configured the
        // same way but without one.
        RecycleViewDivider divider = new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, 1, R.color.gray_line);
        recycleBackFeeApply.addItemDecoration(divider);
        adapter = new BackPrepayApplyDetailAdapter(context);

        LinearLayoutManager managerRecord = new LinearLayoutManager(context);
        managerRecord.setOrientation(LinearLayoutManager.VERTICAL);
        recycleAuditRecord.setLayoutManager(managerRecord);
        recycleAuditRecord.setHasFixedSize(true);
        recycleAuditRecord.setNestedScrollingEnabled(false);
        recycleAuditRecord.setFocusable(false);
        // The record adapter is created here but attached to its list only when the audit response
        // has at least one record.
        recordAdapter = new PayFeeAuditRecordAdapter(context);

        // setView fires both network requests. The click callback is registered right after it,
        // and rows can only be tapped once the detail response has filled and attached the
        // adapter.
        setView(entity);

        //点击事件
        layoutBack.setOnClickListener(v -> {
            finish();
        });
        // Receives the tapped detail line. Its fields are copied into the dialog views when the
        // dialog layout is bound.
        adapter.setClickCallBack(new BackPrepayApplyDetailAdapter.OnClickCallBack() {
            @Override
            public void Click(BackPrepayApplyDetailEntity.DataEntity.BpListEntity entity) {
                // CustomDialog inflates the given layout and passes its root to the lambda, which
                // fills the views. Here entity is the tapped line, not the application passed to
                // initView.
                customDialog = CustomDialog.show(context, R.layout.dialog_backprepay_apply_detail, (dialog, rootView) -> {
                    TextView txtTitle = (TextView) rootView.findViewById(R.id.txt_dialog_title);
                    TextView tvMailName = (TextView) rootView.findViewById(R.id.tv_mailName);
                    TextView tvPrepayMoney = (TextView) rootView.findViewById(R.id.tv_prepayMoney);
                    TextView tvStartDate = (TextView) rootView.findViewById(R.id.tv_startDate);
                    TextView tvEndDate = (TextView) rootView.findViewById(R.id.tv_endDate);
                    TextView tvBackFee = (TextView) rootView.findViewById(R.id.tv_backFee);
                    TextView btnNegative = (TextView) rootView.findViewById(R.id.btn_selectNegative);

                    txtTitle.setText("预交费用退款申请明细");
                    tvPrepayMoney.setText(entity.getPrepayMoney());
                    tvMailName.setText(entity.getMailName());
                    tvStartDate.setText(entity.getStartDate());
                    tvEndDate.setText(entity.getEndDate());
                    tvBackFee.setText(entity.getBackFee());
                    // The close button dismisses the dialog through the customDialog field
                    // assigned by the show call above.
                    btnNegative.setOnClickListener(v1 -> customDialog.doDismiss());
                });
            }
        });

    }

    /**
     * Fills the header from the Intent entity and starts both requests with the same id. The two
     * requests run concurrently and either can finish first.
     */
    private void setView(ContractPayFeeApplyEntity.DataEntity entity) {
        tvOpTime.setText(entity.getOpTime());
        tvOpMaster.setText(entity.getOpMaster());
        tvConNumber.setText(entity.getConNumber());
        tvRoomInfo.setText(entity.getRoomInfo());
        tvConB.setText(entity.getConB());
        tvMoney.setText(entity.getMoney());
        // State is displayed exactly as the text the entity holds; no code-to-label mapping is
        // applied.
        tvState.setText(entity.getState());
        // Concatenating with an empty string turns the id into the String that addParam is given.
        GetLoseContractBackPrepayApplyDetail(""+entity.getId());
        GetLoseContractBackPrepayAuditRecord(""+entity.getId());
    }

    /**
     * Loads the detail lines and the two totals behind a progress dialog, then attaches the detail
     * adapter.
     */
    private void GetLoseContractBackPrepayApplyDetail(String id) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetLoseContractBackPrepayApplyDetail")
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // A failed request only closes the progress dialog; the totals and the
                        // detail list stay empty and no message is shown.
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        BackPrepayApplyDetailEntity entity = JSON.parseObject(response, BackPrepayApplyDetailEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            // The totals and the list are set before the adapter is attached, so
                            // the list lays out with data on its first pass. A response without
                            // the success flag only dismisses the dialog.
                            tvCountBackMoney.setText(entity.getData().getCountBackMoney());
                            tvTypeMoney.setText(entity.getData().getTypeMoney());
                            adapter.setList(entity.getData().getBpList());
                            recycleBackFeeApply.setAdapter(adapter);
                        } else
                            dialogUtils.dismiss();

                    }
                });
    }

    /**
     * Loads the audit records without a progress dialog, so it neither opens nor closes the dialog
     * used by the detail request.
     */
    private void GetLoseContractBackPrepayAuditRecord(String id) {
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetLoseContractBackPrepayAuditRecord")
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        PayFeeAuditRecordEntity entity = JSON.parseObject(response, PayFeeAuditRecordEntity.class);
                        if (entity.isSuccess()) {
                            // The section is shown only when at least one record came back. An
                            // empty list or a failed success flag sets it to GONE, for example a
                            // response with zero records hides it.
                            if (entity.getData().size() != 0) {
                                layoutAuditRecord.setVisibility(View.VISIBLE);
                                recordAdapter.setList(entity.getData());
                                recycleAuditRecord.setAdapter(recordAdapter);
                            } else {
                                layoutAuditRecord.setVisibility(View.GONE);
                            }
                        } else {
                            layoutAuditRecord.setVisibility(View.GONE);
                        }
                    }
                });
    }

}
