/*
 * Shows one deposit refund application received in the intent extra "entity" and fills the text
 * views from it. When the state is "待审", the title bar's right button opens an audit dialog, and
 * the chosen result and opinion are posted to AuditDepositBackFee. After a successful audit, the
 * server's message is shown in a dialog; confirming it sets result 121 and finishes, which makes
 * the list screen reload. For any other state, the audit section is shown and its records are
 * fetched from GetDepositBackFeeAuditRecord into the RecyclerView.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.DepositBackAuditAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.BackFeeAuditRecordEntity;
import com.galnolix.app.jqsoftapp.entity.DepositBackFeeDSEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.kongzue.dialog.v2.CustomDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 押金退款详情
 */

public class DepositBackFeeDetailsActivity extends BaseActivity {

    private Context context;
    private DialogUtils dialogUtils;
    private String userId;  //用户id

    /**
     * These views are filled by setView from the entity passed in by the list screen.
     */
    private TextView tvOpTime,tvBillNo,tvMailName;  //邮件 单号 发送时间 ，
    private TextView tvReOrDe;  //分摊类型
    private TextView tvBackMoney;   //退款金额
    private TextView tvPayType;     //缴费方式
    private TextView tvOpMaster;    //操作者
    private TextView tvRoom,tvName; //房间信息，姓名
    private TextView tvState;       //状态
    private TextView tvRemark;      //备注

    /**
     * Shows "审核" and opens the audit dialog, but only for pending applications.
     */
    private TextView tvRight ;      //审核
    private LinearLayout layoutAudit;   //审核view
    private RecyclerView recycleAudit; //审核列表布局
    private DepositBackAuditAdapter adapter;

    /**
     * "1" means approve and "0" means reject. It is set from the dialog's radio buttons and stays
     * null if neither is ever checked.
     */
    private String shState;
    /**
     * Held in a field so that the dialog's own buttons can dismiss it.
     */
    private CustomDialog customDialog;


    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = DepositBackFeeDetailsActivity.this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();

        Intent intent = getIntent();
        // The entity comes from the list screen's startActivityForResult. setView reads every
        // field from it, so it must be present.
        DepositBackFeeDSEntity.DataEntity dataEntity = (DepositBackFeeDSEntity.DataEntity) intent.getSerializableExtra("entity");

        LinearLayout layout = (LinearLayout) findViewById(R.id.layout_back);
        TextView tvCenter = (TextView) findViewById(R.id.tv_center);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvOpTime = (TextView) findViewById(R.id.tv_opTime);
        tvBillNo = (TextView) findViewById(R.id.tv_billNo);
        tvMailName = (TextView) findViewById(R.id.tv_mailName);
        tvReOrDe = (TextView) findViewById(R.id.tv_reOrDe);
        tvBackMoney = (TextView) findViewById(R.id.tv_backMoney);
        tvPayType = (TextView) findViewById(R.id.tv_payType);
        tvOpMaster = (TextView) findViewById(R.id.tv_opMaster);
        tvRoom = (TextView) findViewById(R.id.tv_room);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvState = (TextView) findViewById(R.id.tv_state);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        layoutAudit = (LinearLayout) findViewById(R.id.layout_audit);
        recycleAudit = (RecyclerView) findViewById(R.id.recycle_audit);

        tvCenter.setText("退款详情");
        dialogUtils = new DialogUtils(context);
        userId = new SPUtil(context).getString("userId", "");
        recycleAudit.setLayoutManager(new LinearLayoutManager( this , LinearLayoutManager.VERTICAL , false));
        // Nested scrolling is turned off so the audit list scrolls with the outer page instead of
        // by itself.
        recycleAudit.setNestedScrollingEnabled(false);  //禁止滚动
        recycleAudit.setHasFixedSize(true);
        recycleAudit.setFocusable(false);
        adapter = new DepositBackAuditAdapter(context);

        // Runs last, because setView needs the views found above and the adapter created.
        setView(dataEntity);
        //返回
        layout.setOnClickListener(v->{
            finish();
        });
    }

    private final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 10 is posted only after a successful audit, and obj holds the response data
            // shown as the message. Confirming the dialog returns 121, which the list screen pairs
            // with request 120 to reload.
            if (msg.arg1 == 10){
                new CustomeDialog(context, msg.obj.toString(),v -> {
                    setResult(121,new Intent());
                    finish();
                }).setTitle("提示").show();
            }
        }
    };

    private void setView(DepositBackFeeDSEntity.DataEntity entity){
        tvBillNo.setText(entity.getBillNo());   //单号
        tvOpTime.setText(entity.getOpTime());   //发表时间
        tvMailName.setText(entity.getMailName());   //发表人邮件
        tvReOrDe.setText(entity.getReOrDe());   //分摊类型
        tvBackMoney.setText(entity.getBackMoney());    //退款金额
        tvPayType.setText(entity.getPayType());     //缴费方式
        tvOpMaster.setText(entity.getOpMaster());   //操作人
        tvRoom.setText(entity.getRoomInfo());   //房间简介
        tvName.setText(entity.getName());       //姓名
        tvState.setText(entity.getState());     //状态
        tvRemark.setText(entity.getRemark());   //备注
        //判断待审
        if (entity.getState().equals("待审")){
            tvRight.setText("审核");
            // Pending applications have no audit history yet, so that section is hidden.
            layoutAudit.setVisibility(View.GONE);

            tvRight.setOnClickListener(v -> {
                customDialog = CustomDialog.show(context, R.layout.dialog_backfee_audit, (dialog, dialogView) -> {
                    TextView txtTitle = (TextView) dialogView.findViewById(R.id.txt_title);
                    RadioGroup radioGroup = (RadioGroup) dialogView.findViewById(R.id.rg_select);
                    RadioButton okRadio = (RadioButton) dialogView.findViewById(R.id.id_cb_select_ok);
                    RadioButton noRadio = (RadioButton) dialogView.findViewById(R.id.id_cb_select_no);
                    EditText edtIdea = (EditText) dialogView.findViewById(R.id.txt_idea);
                    final TextView btnCancel = (TextView) dialogView.findViewById(R.id.btn_selectNegative);
                    final TextView btnOk = (TextView) dialogView.findViewById(R.id.btn_selectPositive);
                    txtTitle.setText("押金退款审核");


                    // The checked state is read once when the dialog opens, so a radio button
                    // checked in the layout sets shState before any change.
                    if (okRadio.isChecked()) {
                        shState = "1";
                    }
                    if (noRadio.isChecked()) {
                        shState = "0";
                    }
                    radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                        if (checkedId == okRadio.getId()) {
                            shState = "1";  //审核通过
                        } else if (checkedId == noRadio.getId()) {
                            shState = "0";  //审核不通过
                        }
                        LogE("shState:" + shState);
                    });
                    btnCancel.setOnClickListener(v1 -> customDialog.doDismiss());
                    // Dismisses the dialog first, then submits using the opinion text and shState
                    // as they are at the moment of the click.
                    btnOk.setOnClickListener(v1 -> {
                        customDialog.doDismiss();
                        // The numeric id is turned into a string by concatenation because the
                        // request parameters are strings.
                        AuditDepositBackFee(entity.getId()+"", userId,edtIdea.getText().toString(),shState);
                    });
                });
            });
        }else {
            layoutAudit.setVisibility(View.VISIBLE);
            // Non-pending applications load their audit records. The title button keeps no click
            // handler in this branch.
            GetDepositBackFeeAuditRecord(entity.getId()+"");

        }



    }

    /**
     * 审核
     * @param id    :id
     * @param userId    :用户id
     * @param idea      :审核内容
     * @param shState   :审核状态 0：不通过；1：通过
     */
    private void AuditDepositBackFee(String id , String userId , String idea , String shState) {
        // Sent as a POST form carrying id, userId, idea and shState.
        dialogUtils.showProgressDialog();
        OkHttpUtils.post().url(getUrl() + "/api/BackFeeApp/AuditDepositBackFee")
                .addParam("id", id)
                .addParam("userId",userId)
                .addParam("idea",idea)
                .addParam("shState",shState)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                        showToast("审核失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogE("押金退款审核:"+response);
                        ResultDataEntity entity = JSON.parseObject(response,ResultDataEntity.class);
                        // On failure the dialog is dismissed and a short notice is shown. No result
                        // is set, so the list screen does not reload.
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            Message message = new Message();
                            message.arg1 = 10;
                            message.obj = entity.getData();
                            handler.sendMessage(message);
                        } else {
                            dialogUtils.dismiss();
                            showToast("审核失败");
                        }
                    }

                });
    }

    /**
     * 审核情况
     * @param id :id
     */
    private void GetDepositBackFeeAuditRecord(String id){
        // Fetches the audit records. On failure it only closes the dialog, leaving the list
        // without an adapter.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl()+"/api/BackFeeApp/GetDepositBackFeeAuditRecord")
                .addParam("id",id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        BackFeeAuditRecordEntity entity = JSON.parseObject(response,BackFeeAuditRecordEntity.class);
                        if (entity.isSuccess()){
                            dialogUtils.dismiss();
                            // The records are set before the adapter is attached, so the first
                            // layout already has data.
                            adapter.setEntities(entity.getData());
                            recycleAudit.setAdapter(adapter);
                        }else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_deposit_backfee_details;
    }
}
