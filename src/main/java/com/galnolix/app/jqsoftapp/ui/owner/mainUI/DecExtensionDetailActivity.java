/*
 * Shows one decoration-extension request in read-only form, together with its audit history.
 * initView takes the request id and the list row passed in the Intent, then starts two independent
 * GET requests. The detail response is merged with the list row in setView: the row supplies the
 * applicant name, state and file names, and the response supplies the permit and extension fields.
 * The audit response fills the RecyclerView and shows the record section only when at least one
 * record exists.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.ExtensionAuditAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.DecExtensionDetailEntity;
import com.galnolix.app.jqsoftapp.entity.DecExtensionListEntity;
import com.galnolix.app.jqsoftapp.entity.ExtensionAuditRecordEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FileDisplayUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 装修延期详情
 */
public class DecExtensionDetailActivity extends BaseActivity {
    //房间信息
    private TextView et_room;
    //装修队公司名称
    private TextView et_repair_company;
    //公司负责人
    private TextView et_leader;
    //装修许可证编号
    private TextView et_No;
    //装修开始时间
    private TextView et_repair_begin_time;
    //装修结束日期
    private TextView et_repair_end_time;
    //状态
    private TextView et_state;
    //延期开始日期
    private TextView et_startDate;
    //延期申请人
    private TextView et_name;
    //查看申请文件
    private TextView et_apply_look_word;
    //查看许可文件
    private TextView et_allow_look_word;
    //延期结束日期
    private TextView et_endDate;
    //延期原因
    private TextView et_reason;
    //审核记录
    private RecyclerView recycel_audit;
    /**
     * Rebuilt on each tap from the server base and the list row's file names.
     */
    private String filePath_apply, filePath_allow;
    private DialogUtils dialogUtils;
    /**
     * The list row from the previous screen. It supplies the fields the detail response is not
     * read for, and it must be set before GetDecExtensionDetail's response arrives.
     */
    private DecExtensionListEntity.DataEntity entity;
    private RelativeLayout layout_recoder;
    private ExtensionAuditAdapter auditAdapter;

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_decextension_detail;
    }

    /**
     * The id and the "data" extra must both be present, since getExtras() is dereferenced directly
     * and the row is later read in setView.
     */
    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        String id = getIntent().getStringExtra("id");
        entity = (DecExtensionListEntity.DataEntity) getIntent().getExtras().getSerializable("data");
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_title = (TextView) getView(R.id.tv_center);
        et_room = (TextView) getView(R.id.et_room);
        et_name = (TextView) getView(R.id.et_name);
        et_No = (TextView) getView(R.id.et_No);
        et_repair_company = (TextView) getView(R.id.et_repair_company);
        et_leader = (TextView) getView(R.id.et_leader);
        et_apply_look_word = (TextView) getView(R.id.et_apply_look_word);
        et_allow_look_word = (TextView) getView(R.id.et_allow_look_word);
        et_repair_begin_time = (TextView) getView(R.id.et_repair_begin_time);
        et_repair_end_time = (TextView) getView(R.id.et_repair_end_time);
        et_state = (TextView) getView(R.id.et_state);
        et_startDate = (TextView) getView(R.id.et_startDate);
        et_endDate = (TextView) getView(R.id.et_endDate);
        layout_recoder = (RelativeLayout) getView(R.id.layout_recoder);
        recycel_audit = (RecyclerView) getView(R.id.recycel_audit);
        et_reason = (TextView) getView(R.id.et_reason);

        tv_title.setText("装修延期申请详细");

        dialogUtils = new DialogUtils(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycel_audit.setLayoutManager(layoutManager);

        // Created here but attached to the RecyclerView only when audit records arrive, so no
        // adapter is set while the list is empty.
        auditAdapter = new ExtensionAuditAdapter(this);
        //获取业主装修延期申请详细
        GetDecExtensionDetail(id);
        //获取审核记录
        GetExtensionAuditRecord(id);

        layout_back.setOnClickListener(v -> finish());
    }

    /**
     * decToPerson comes from the detail request and supplies the room, permit, repair dates and
     * extension fields; entity supplies the customer name, state and attachment names.
     */
    private void setView(DecExtensionListEntity.DataEntity entity, final DecExtensionDetailEntity.DataEntity decToPerson) {
        et_room.setText(decToPerson.getRoomInfo());
        et_name.setText(entity.getCustomerName());
        et_No.setText(decToPerson.getPermissionNo());
        et_repair_company.setText(decToPerson.getRepairComPany());
        et_leader.setText(decToPerson.getRepairUser());
        et_repair_begin_time.setText(decToPerson.getRepairBeginDate());
        et_repair_end_time.setText(decToPerson.getRepairEndDate());
        et_state.setText(entity.getState());
        et_startDate.setText(decToPerson.getStartDate());
        et_endDate.setText(decToPerson.getEndDate());
        et_reason.setText(decToPerson.getReason());

        // The file URL is built as base URL + "/Upload/DecorationFile/" + the applicant's file
        // name, and FileDisplayUtils opens it.
        et_apply_look_word.setOnClickListener(v -> {
            filePath_apply = getUrl() + "/Upload/DecorationFile/" + entity.getAFile();
            FileDisplayUtils.getInstance().show(DecExtensionDetailActivity.this, filePath_apply);

        });
        // Same pattern as above, using the permit file name.
        et_allow_look_word.setOnClickListener(v -> {
            filePath_allow = getUrl() + "/Upload/DecorationFile/" + entity.getPFile();
            FileDisplayUtils.getInstance().show(DecExtensionDetailActivity.this, filePath_allow);
        });

    }

    //获取业主装修延期申请详细
    private void GetDecExtensionDetail(String id) {
        // Shows the progress dialog only for this request. Success dismisses it and fills the
        // fields. A non-success response shows a warning, and a transport error shows
        // validateError's text, leaving the fields empty.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/DecorationApp/GetDecExtensionDetail")
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        DecExtensionDetailEntity entity = JSON.parseObject(s, DecExtensionDetailEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            // The qualified this.entity is needed because the local parsed
                            // response is also named entity and shadows the field.
                            setView(DecExtensionDetailActivity.this.entity, entity.getData());
                        } else {
                            dialogUtils.showWarning();
                        }
                    }
                });
    }

    //获取审核记录
    private void GetExtensionAuditRecord(String id) {
        // Runs alongside the detail request, with no order between the two responses. Errors are
        // ignored, and on a non-success response the record section keeps whatever visibility the
        // layout gives it.
        OkHttpUtils.get()
                .url(getUrl() + "/api/DecorationApp/GetExtensionAuditRecord")
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        ExtensionAuditRecordEntity entity = JSON.parseObject(s, ExtensionAuditRecordEntity.class);
                        if (entity.isSuccess()) {
                            // An empty list hides the section; a non-empty one shows it and
                            // attaches the adapter with the records.
                            if (entity.getData().size() != 0) {
                                layout_recoder.setVisibility(View.VISIBLE);
                                auditAdapter.setDataEntities(entity.getData());
                                recycel_audit.setAdapter(auditAdapter);
                            } else {
                                layout_recoder.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }
}
