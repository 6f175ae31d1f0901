/*
 * Shows one refund record and lets the user audit it. initView reads the refund id from the
 * "actFlag" extra and the user id from SPUtil, gives every section list a vertical layout manager
 * and creates the adapters. Only then does it call GetBackFeeDetail, whose success branch hands
 * the parsed data to setView. setView fills the header text views and reveals each section whose
 * list is non-empty. The title bar's right text opens an audit dialog whose positive button passes
 * the radio choice (shState) and the typed opinion to AuditBackFee, which on success shows the
 * server message and closes with result code 121.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.content.Intent;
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
import com.galnolix.app.jqsoftapp.adapter.BackAuditAdapter;
import com.galnolix.app.jqsoftapp.adapter.CLYCXAdapter;
import com.galnolix.app.jqsoftapp.adapter.WXAdapter;
import com.galnolix.app.jqsoftapp.adapter.YCXAdapter;
import com.galnolix.app.jqsoftapp.adapter.YJAdapter;
import com.galnolix.app.jqsoftapp.adapter.YJZBAdapter;
import com.galnolix.app.jqsoftapp.adapter.ZQLAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.BackFeeDetailEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.kongzue.dialog.v2.CustomDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 退款详情
 */
public class RefundDetailsActivity extends BaseActivity {

    /**
     * Section containers. setView only ever makes them visible, after finding data for them, and
     * nothing here hides them again.
     */
    private LinearLayout layoutZql, layoutYcx, layoutClycx, layoutWx, layoutYj, layoutYjzb, layoutAudit;
    /**
     * Lists inside the matching containers. Each gets its layout manager in initView but its
     * adapter only in setView, once data has arrived.
     */
    private RecyclerView recycleZql, recycleYcx, recycleClycx, recycleWx, recycleYj, recycleYjzb, recycleAudit;
    private ZQLAdapter zqlAdapter;
    private YCXAdapter ycxAdapter;
    private CLYCXAdapter clycxAdapter;
    private WXAdapter wxAdapter;
    private YJAdapter yjAdapter;
    private YJZBAdapter yjzbAdapter;
    /**
     * Adapter for the audit history list shown inside layoutAudit.
     */
    private BackAuditAdapter adapter;
    private TextView tvNo, tvOpTime, tvBackMoney, tvOpMaster, tvRoom, tvName, tvState, tvRemark;
    private Context context;
    /**
     * Held in a field so the dialog's own buttons, wired inside its setup callback, can dismiss
     * it.
     */
    private CustomDialog customDialog;//对话框
    private DialogUtils dialogUtils;
    /**
     * id is the refund id from the "actFlag" extra, and userId comes from SPUtil with an
     * empty-string default. shState holds "1" or "0" from the audit dialog's radio buttons; it
     * stays null until a button is checked and keeps its value across dialog openings.
     */
    private String id, userId, shState;

    /**
     * Wires the screen in a fixed order: views and lists first, adapters next, then the detail
     * request. This way the adapters exist before setView can run on the response.
     */
    @Override
    public void initView() {
        super.initView();
        // Set first because DialogUtils, SPUtil, the layout managers and the adapters below all
        // take it.
        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)     //状态栏颜色，不写默认透明色
                .fitsSystemWindows(true)
                .init();
        dialogUtils = new DialogUtils(context);
        // Null when the launching intent has no "actFlag" extra; whatever is read here is passed
        // on to both requests unchanged.
        id = this.getIntent().getStringExtra("actFlag");
        LinearLayout layoutBack = findViewById(R.id.layout_back);
        TextView tvCenter = findViewById(R.id.tv_center);
        TextView tvRight = findViewById(R.id.tv_right);
        tvNo = findViewById(R.id.tv_No);
        tvOpTime = findViewById(R.id.tv_opTime);
        tvBackMoney = findViewById(R.id.tv_backMoney);
        tvOpMaster = findViewById(R.id.tv_opMaster);
        tvRoom = findViewById(R.id.tv_room);
        tvName = findViewById(R.id.tv_name);
        tvState = findViewById(R.id.tv_state);
        tvRemark = findViewById(R.id.tv_remark);
        layoutZql = findViewById(R.id.layout_zql);
        recycleZql = findViewById(R.id.recycle_zql);
        layoutYcx = findViewById(R.id.layout_ycx);
        recycleYcx = findViewById(R.id.recycle_ycx);
        layoutClycx = findViewById(R.id.layout_clycx);
        recycleClycx = findViewById(R.id.recycle_clycx);
        layoutWx = findViewById(R.id.layout_wx);
        recycleWx = findViewById(R.id.recycle_wx);
        layoutYj = findViewById(R.id.layout_yj);
        recycleYj = findViewById(R.id.recycle_yj);
        layoutYjzb = findViewById(R.id.layout_yjzb);
        recycleYjzb = findViewById(R.id.recycle_yjzb);
        layoutAudit = findViewById(R.id.layout_audit);
        recycleAudit = findViewById(R.id.recycle_audit);
        tvCenter.setText("退款详情");
        tvRight.setText("审核");
        SPUtil spUtil = new SPUtil(context);
        userId = spUtil.getString("userId", "");
        // The same four settings are repeated for each section list: a vertical
        // LinearLayoutManager, no nested scrolling, fixed size and no focus.
        recycleAudit.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recycleAudit.setNestedScrollingEnabled(false);
        recycleAudit.setHasFixedSize(true);
        recycleAudit.setFocusable(false);

        recycleClycx.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recycleClycx.setNestedScrollingEnabled(false);
        recycleClycx.setHasFixedSize(true);
        recycleClycx.setFocusable(false);
        recycleWx.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recycleWx.setNestedScrollingEnabled(false);
        recycleWx.setHasFixedSize(true);
        recycleWx.setFocusable(false);
        recycleYj.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recycleYj.setNestedScrollingEnabled(false);
        recycleYj.setHasFixedSize(true);
        recycleYj.setFocusable(false);
        recycleYjzb.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recycleYjzb.setNestedScrollingEnabled(false);
        recycleYjzb.setHasFixedSize(true);
        recycleYjzb.setFocusable(false);

        // Passes this rather than context; both refer to the same activity.
        recycleYcx.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false));
        recycleYcx.setNestedScrollingEnabled(false);
        recycleYcx.setHasFixedSize(true);
        recycleYcx.setFocusable(false);
        recycleZql.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recycleZql.setNestedScrollingEnabled(false);
        recycleZql.setHasFixedSize(true);
        recycleZql.setFocusable(false);
        zqlAdapter = new ZQLAdapter(context);
        ycxAdapter = new YCXAdapter(context);
        clycxAdapter = new CLYCXAdapter(context);
        wxAdapter = new WXAdapter(context);
        yjAdapter = new YJAdapter(context);
        yjzbAdapter = new YJZBAdapter(context);
        adapter = new BackAuditAdapter(context);
        // Must follow the adapter creation above, because the response callback calls setView,
        // which fills those adapters.
        GetBackFeeDetail(id);
        tvRight.setOnClickListener(view -> {
            // Builds the audit dialog from dialog_backfee_audit each time the right title text is
            // tapped.
            customDialog = CustomDialog.show(context, R.layout.dialog_backfee_audit, (dialog, customView) -> {
                TextView txtTitle = customView.findViewById(R.id.txt_title);
                RadioGroup rgSelect = customView.findViewById(R.id.rg_select);
                RadioButton cbOk = customView.findViewById(R.id.id_cb_select_ok);
                RadioButton cbNo = customView.findViewById(R.id.id_cb_select_no);
                EditText txtIdea = customView.findViewById(R.id.txt_idea);
                TextView btnSelectNegative = customView.findViewById(R.id.btn_selectNegative);
                TextView btnSelectPositive = customView.findViewById(R.id.btn_selectPositive);
                txtTitle.setText("普通退款审核");
                // Seeds shState from whichever radio button the layout starts checked; if neither
                // is checked, the previous value is kept.
                if (cbOk.isChecked()) {
                    shState = "1";
                }
                if (cbNo.isChecked()) {
                    shState = "0";
                }
                // Keeps shState in step with later radio changes: the OK button gives "1" and the
                // No button gives "0".
                rgSelect.setOnCheckedChangeListener((radioGroup, i) -> {
                    if (i == cbOk.getId()) {
                        shState = "1";
                    } else if (i == cbNo.getId()) {
                        shState = "0";
                    }
                });
                btnSelectNegative.setOnClickListener(view1 -> customDialog.doDismiss());
                // Dismisses first, then sends the current shState and the opinion text. The text
                // may be empty, since nothing here checks it.
                btnSelectPositive.setOnClickListener(view12 -> {
                    customDialog.doDismiss();
                    AuditBackFee(id, userId, txtIdea.getText().toString(), shState);
                });
            });
        });

        layoutBack.setOnClickListener(view -> finish());
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_refund_details;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * Copies the detail entity into the header views, then fills each section whose list has
     * entries.
     */
    private void setView(BackFeeDetailEntity.DataEntity entity) {
        tvBackMoney.setText(entity.getBackMoney());
        tvName.setText(entity.getName());
        tvNo.setText(entity.getBackReceiptNo());
        tvOpMaster.setText(entity.getOpMaster());
        tvOpTime.setText(entity.getOpTime());
        tvRemark.setText(entity.getRemark());
        tvRoom.setText(entity.getRoomInfo());
        // States 1 to 4 map to four status labels; any other value leaves tvState with whatever
        // text it had.
        if (entity.getState() == 1) {
            tvState.setText("待审");
        } else if (entity.getState() == 2) {
            tvState.setText("审核中");
        } else if (entity.getState() == 3) {
            tvState.setText("有效");
        } else if (entity.getState() == 4) {
            tvState.setText("驳回");
        }
        // Each list is used without a null check, and a section is shown only when its list size
        // is non-zero. For example, an audit list of 2 entries makes layoutAudit visible and
        // attaches the adapter holding both entries, while an empty list leaves the section as the
        // layout defines it.
        if (entity.getAuditList().size() != 0) {
            layoutAudit.setVisibility(View.VISIBLE);
            adapter.setEntities(entity.getAuditList());
            recycleAudit.setAdapter(adapter);
        }
        if (entity.getClycxList().size() != 0) {
            layoutClycx.setVisibility(View.VISIBLE);
            clycxAdapter.setListEntity(entity.getClycxList());
            recycleClycx.setAdapter(clycxAdapter);
        }
        if (entity.getWxList().size() != 0) {
            layoutWx.setVisibility(View.VISIBLE);
            wxAdapter.setListEntity(entity.getWxList());
            recycleWx.setAdapter(wxAdapter);
        }
        if (entity.getYcxList().size() != 0) {
            layoutYcx.setVisibility(View.VISIBLE);
            ycxAdapter.setListEntity(entity.getYcxList());
            recycleYcx.setAdapter(ycxAdapter);
        }
        if (entity.getYjList().size() != 0) {
            layoutYj.setVisibility(View.VISIBLE);
            yjAdapter.setListEntity(entity.getYjList());
            recycleYj.setAdapter(yjAdapter);
        }
        if (entity.getYjzblList().size() != 0) {
            layoutYjzb.setVisibility(View.VISIBLE);
            yjzbAdapter.setListEntity(entity.getYjzblList());
            recycleYjzb.setAdapter(yjzbAdapter);
        }
        if (entity.getZqlList().size() != 0) {
            layoutZql.setVisibility(View.VISIBLE);
            zqlAdapter.setListEntity(entity.getZqlList());
            recycleZql.setAdapter(zqlAdapter);
        }
    }

    /**
     * 根据退款ID获取退款详情
     */
    private void GetBackFeeDetail(String backFeeId) {
        // Shown before the request; every callback branch below dismisses it.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/BackFeeApp/GetBackFeeDetail")
                .addParam("id", backFeeId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Parses the whole body with fastjson; only a result whose isSuccess is
                        // true reaches setView.
                        BackFeeDetailEntity backFeeDetailEntity = JSON.parseObject(response, BackFeeDetailEntity.class);
                        if (backFeeDetailEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            setView(backFeeDetailEntity.getData());
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    /**
     * 退款审批
     */
    private void AuditBackFee(String id, String userId, String idea, String shState) {
        // Same progress pattern as the detail request: shown here and dismissed in every callback
        // branch.
        dialogUtils.showProgressDialog();
        // Posts the refund id, auditor id, opinion and shState as form parameters.
        OkHttpUtils.post()
                .url(getUrl() + "/api/BackFeeApp/AuditBackFee")
                .addParam("id", id)
                .addParam("userId", userId)
                .addParam("idea", idea)
                .addParam("shState", shState)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity resultDataEntity = JSON.parseObject(response, ResultDataEntity.class);
                        if (resultDataEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            // Shows the server's data text as the message. The callback does not
                            // read isConfirm, so any close of this dialog sets the result and
                            // finishes.
                            new CustomeDialog(RefundDetailsActivity.this, resultDataEntity.getData(), isConfirm -> {
                                Intent intent = new Intent();
                                // Result code 121 with an empty intent is what the launching
                                // activity receives after a successful audit.
                                setResult(121, intent);
                                finish();
                            }).setTitle("提示").show();
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }
}
