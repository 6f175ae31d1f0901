/*
 * Shows a lease prepaid-fee refund application passed in as the "entity" extra and loads its audit
 * history. initView binds the views and prepares the record list. setView then copies the entity's
 * fields into the text views and requests the audit records by the entity's id. The record section
 * is shown only when the server returns a non-empty list and is hidden otherwise.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.PayFeeAuditRecordAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.ContractBackDepositApplyEntity;
import com.galnolix.app.jqsoftapp.entity.PayFeeAuditRecordEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/*租赁预交费用退费详情*/
public class BackDepositApplyDetailsActivity extends BaseActivity {

    private TextView tvRoomInfo;
    private TextView tvOpTime;
    private TextView tvDBillNo;
    private TextView tvMailName;
    private TextView tvCountMoney;
    private TextView tvPayTypeMoney;
    private TextView tvReOrDe;
    private TextView tvConB;
    private TextView tvConNumber;
    private TextView tvRemark;
    private TextView tvState;

    /**
     * Section that wraps the audit record list; its visibility is set from the request result.
     */
    private LinearLayout layoutAuditRecord;
    private RecyclerView recycleAuditRecord;

    private DialogUtils dialogUtils;
    /**
     * Created once in initView, but attached to the list only when records arrive.
     */
    private PayFeeAuditRecordAdapter recordAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_backdeposit_applydetail;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();

        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();

        // The extra must be present, because setView calls its getters directly.
        ContractBackDepositApplyEntity.DataEntity dataEntity = (ContractBackDepositApplyEntity.DataEntity) getIntent().getSerializableExtra("entity");

        LinearLayout backLayout = findViewById(R.id.layout_back);
        TextView tvCenter = findViewById(R.id.tv_center);
        TextView tvRight = findViewById(R.id.tv_right);
        tvRoomInfo = findViewById(R.id.tv_roomInfo);
        tvOpTime = findViewById(R.id.tv_opTime);
        tvDBillNo = findViewById(R.id.tv_dBillNo);
        tvMailName = findViewById(R.id.tv_mailName);
        tvCountMoney = findViewById(R.id.tv_countMoney);
        tvPayTypeMoney = findViewById(R.id.tv_payTypeMoney);
        tvReOrDe = findViewById(R.id.tv_reOrDe);
        tvConNumber = findViewById(R.id.tv_conNumber);
        tvRemark =  findViewById(R.id.tv_remark);
        tvConB = findViewById(R.id.tv_conB);
        tvState = findViewById(R.id.tv_state);
        layoutAuditRecord = findViewById(R.id.layout_AuditRecord);
        recycleAuditRecord = findViewById(R.id.recycle_AuditRecord);

        tvCenter.setText("押金退款详情");

        dialogUtils = new DialogUtils(BackDepositApplyDetailsActivity.this);

        LinearLayoutManager manager = new LinearLayoutManager(BackDepositApplyDetailsActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleAuditRecord.setLayoutManager(manager);
        // A fixed size tells the list that content changes do not alter its own size. Turning off
        // nested scrolling and focus stops the list from scrolling or taking focus on its own.
        recycleAuditRecord.setHasFixedSize(true);
        recycleAuditRecord.setNestedScrollingEnabled(false);
        recycleAuditRecord.setFocusable(false);

        recordAdapter = new PayFeeAuditRecordAdapter(BackDepositApplyDetailsActivity.this);

        // Must run after the adapter is created, because the record request it starts sets this
        // adapter on success.
        setView(dataEntity);

        backLayout.setOnClickListener(view -> finish());
    }

    //设置文本内容
    private void setView(ContractBackDepositApplyEntity.DataEntity dataEntity){
        tvOpTime.setText(dataEntity.getOpTime());
        tvDBillNo.setText(dataEntity.getDBillNo());
        tvConNumber.setText(dataEntity.getConNumber());
        tvRoomInfo.setText(dataEntity.getRoomInfo());
        tvConB.setText(dataEntity.getConB());
        tvMailName.setText(dataEntity.getMailName());
        tvState.setText(dataEntity.getState());
        tvCountMoney.setText(dataEntity.getCountMoney());
        tvPayTypeMoney.setText(dataEntity.getPayTypeMoney());
        tvReOrDe.setText(dataEntity.getReOrDe());
        tvRemark.setText(dataEntity.getRemark());

        // The id is turned into text with +"" before it is sent as a query parameter.
        GetLoseContractBackDepositAuditRecord(dataEntity.getId()+"");

    }

    //获取预交费用退费审核记录
    private void GetLoseContractBackDepositAuditRecord(String id){
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/LeaseApp/GetLoseContractBackDepositAuditRecord")
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // On a network error only the dialog closes, and the record section keeps
                        // whatever visibility the layout gave it.
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        PayFeeAuditRecordEntity payFeeAuditRecordEntity = JSON.parseObject(response, PayFeeAuditRecordEntity.class);
                        if (payFeeAuditRecordEntity.isSuccess()){
                            dialogUtils.dismiss();
                           // A non-empty list is handed to the adapter before the adapter is
                           // attached. An empty list or a failed result hides the section.
                           if (payFeeAuditRecordEntity.getData().size() != 0){
                               layoutAuditRecord.setVisibility(View.VISIBLE);
                               recordAdapter.setList(payFeeAuditRecordEntity.getData());
                               recycleAuditRecord.setAdapter(recordAdapter);
                           }else {
                               layoutAuditRecord.setVisibility(View.GONE);
                           }
                        }else {
                            dialogUtils.dismiss();
                            layoutAuditRecord.setVisibility(View.GONE);
                        }

                    }
                });

    }
}
