/*
 * Shows the details of one fee collection application for a terminated lease contract. initView
 * reads the serialized application entity from the launching intent and sets up both lists.
 * setView then copies the entity's fields into the header text views and starts two independent
 * GET requests keyed by its id. The first fills the total and type amounts and the fee-item list;
 * the second fills the audit-record list and shows or hides its section. The two responses may
 * arrive in either order because they touch separate views. The fee adapter's click callback opens
 * PayFeeApplyDetailActivity with the chosen item.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.PayFeeApplyDetailAdapter;
import com.galnolix.app.jqsoftapp.adapter.PayFeeAuditRecordAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.RecycleViewDivider;
import com.galnolix.app.jqsoftapp.entity.ContractPayFeeApplyEntity;
import com.galnolix.app.jqsoftapp.entity.PayFeeApplyDetailEntity;
import com.galnolix.app.jqsoftapp.entity.PayFeeAuditRecordEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/*
退租收费-退租合同未收费用收款申请详情
 */
public class LoseContractPayFeeApplyDetailActivity extends BaseActivity {

    /**
     * Holds this activity. It is handed to the dialog helper and adapters, and cast back to
     * Activity to set the screen transition.
     */
    private Context context;
    private DialogUtils dialogUtils;
    /**
     * tvCountMoney and tvTypeMoney are filled only from the detail response; the other views come
     * from the intent entity or the audit response.
     */
    private TextView tvOpTime, tvOpMaster,tvConNumber,tvRoomInfo,tvConB,tvCountMoney,tvTypeMoney,tvMoney,tvState;
    private RecyclerView recyclePayFeeApply,recycleAuditRecord;
    private LinearLayout layoutAuditRecord;

    private PayFeeApplyDetailAdapter adapter;
    private PayFeeAuditRecordAdapter recordAdapter;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_payfee_applydetail;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        // Must be assigned before the dialog helper and adapters below are built, since each
        // receives it.
        context = this;

        //设置状态栏颜色
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        //获取收款申请信息
        ContractPayFeeApplyEntity.DataEntity entity = (ContractPayFeeApplyEntity.DataEntity) getIntent().getSerializableExtra("entity");
        final LinearLayout layoutBack = (LinearLayout) findViewById(R.id.layout_back);
        TextView tvCenter = (TextView) findViewById(R.id.tv_center);
        TextView tvRight = (TextView)findViewById(R.id.tv_right);

        tvOpTime = (TextView) findViewById(R.id.tv_opTime);
        tvOpMaster = (TextView) findViewById(R.id.tv_opMaster);
        tvConNumber = (TextView) findViewById(R.id.tv_conNumber);
        tvRoomInfo = (TextView) findViewById(R.id.tv_roomInfo);
        tvConB = (TextView) findViewById(R.id.tv_conB);
        tvCountMoney = (TextView) findViewById(R.id.tv_countMoney);
        tvTypeMoney = (TextView) findViewById(R.id.tv_typeMoney);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvState = (TextView) findViewById(R.id.tv_state);
        recyclePayFeeApply = (RecyclerView) findViewById(R.id.recycle_PayFeeApply);
        layoutAuditRecord = (LinearLayout) findViewById(R.id.layout_AuditRecord);
        recycleAuditRecord = (RecyclerView) findViewById(R.id.recycle_AuditRecord);

        //设置标题
        tvCenter.setText("未收费用收款申请详情");
        // Created before setView runs, because the detail request shows this progress dialog
        // straight away.
        dialogUtils = new DialogUtils(context);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclePayFeeApply.setLayoutManager(layoutManager);
        recyclePayFeeApply.setHasFixedSize(true);
        // With nested scrolling off, the list does not scroll on its own, and it is kept from
        // taking focus.
        recyclePayFeeApply.setNestedScrollingEnabled(false);
        recyclePayFeeApply.setFocusable(false);
        //设置横线分隔线
        RecycleViewDivider divider = new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, 1,
                R.color.gray_line);
        recyclePayFeeApply.addItemDecoration(divider);

        // Built now but attached to the list only when the detail response succeeds, already
        // holding its data.
        adapter = new PayFeeApplyDetailAdapter(context);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        recycleAuditRecord.setLayoutManager(layoutManager2);
        recycleAuditRecord.setHasFixedSize(true);
        recycleAuditRecord.setNestedScrollingEnabled(false);
        recycleAuditRecord.setFocusable(false);

        // Attached only when the audit request returns a non-empty list.
        recordAdapter = new PayFeeAuditRecordAdapter(context);
        // Runs only after every view, the dialog helper and both adapters exist, because the
        // request callbacks it starts use all of them.
        setView(entity);

        // Registered after the requests start, which is fine because they complete later. The
        // clicked item is passed on under the same "entity" key this screen reads.
        adapter.setClickCallBack(entity1 -> {
            Intent intent = new Intent(context, PayFeeApplyDetailActivity.class);
            intent.putExtra("entity",entity1);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
        });

        layoutBack.setOnClickListener(v -> finish());
    }

    /**
     * Fills header fields from the list entity, then starts both requests. The id is turned into
     * text with +"", so 42 becomes "42".
     */
    private void setView(ContractPayFeeApplyEntity.DataEntity entity) {
        tvOpTime.setText(entity.getOpTime());
        tvOpMaster.setText(entity.getOpMaster());
        tvConNumber.setText(entity.getConNumber());
        tvRoomInfo.setText(entity.getRoomInfo());
        tvConB.setText(entity.getConB());

        tvMoney.setText(entity.getMoney());

        tvState.setText(entity.getState());

        GetLoseContractPayFeeApplyDetail(entity.getId()+"");
        GetLoseContractPayFeeAuditRecord(entity.getId()+"");
    }

    /**
     * Shows the progress dialog and asks for the application's fee breakdown. On an error or an
     * unsuccessful result it only dismisses the dialog, leaving the amount fields and list empty.
     */
    private void GetLoseContractPayFeeApplyDetail(String id) {

        dialogUtils.showProgressDialog();

        OkHttpUtils
                .get()
                .url(getUrl() + "/api/LeaseApp/GetLoseContractPayFeeApplyDetail")
                .addParam("id",id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response's success flag alone decides whether the data fields are
                        // read.
                        PayFeeApplyDetailEntity entity = JSON.parseObject(response, PayFeeApplyDetailEntity.class);

                        if(entity.isSuccess()){
                            dialogUtils.dismiss();
                            tvCountMoney.setText(entity.getData().getCountMoney());
                            tvTypeMoney.setText(entity.getData().getTypeMoney());
                            // The list is set before the adapter is attached, so the RecyclerView
                            // gets the full data when it is bound.
                            adapter.setList(entity.getData().getPfList());
                            recyclePayFeeApply.setAdapter(adapter);
                        }else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    //审核记录
    private void GetLoseContractPayFeeAuditRecord(String id) {
        // Shows no progress dialog, and network errors are ignored, so the audit section keeps
        // whatever visibility the layout gives it.
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/LeaseApp/GetLoseContractPayFeeAuditRecord")
                .addParam("id",id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        PayFeeAuditRecordEntity entity = JSON.parseObject(response, PayFeeAuditRecordEntity.class);

                        if(entity.isSuccess()){
                            // An empty record list hides the whole audit section instead of
                            // showing an empty list.
                            if(entity.getData().size() != 0){
                                layoutAuditRecord.setVisibility(View.VISIBLE);
                                recordAdapter.setList(entity.getData());
                                recycleAuditRecord.setAdapter(recordAdapter);
                            }else {
                                layoutAuditRecord.setVisibility(View.GONE);
                            }
                        }else {
                            // An unsuccessful result also hides the section.
                            layoutAuditRecord.setVisibility(View.GONE);
                        }
                    }
                });
    }

}
