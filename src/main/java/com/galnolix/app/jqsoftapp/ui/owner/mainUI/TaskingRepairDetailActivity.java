/*
 * Shows the details of one repair task and lets the user open its paid and free material lists.
 * initView binds the text views and then calls GetTaskingRepairDetail with the record id from the
 * "actFlag" extra. That method shows a progress dialog, fetches the record and, on success, passes
 * the parsed data to setData. setData fills every text field and only then wires the two material
 * rows, so the rows do nothing until a load succeeds. The shared dialogUtils shows progress,
 * errors and warnings for the request.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.MaterialsDetailDialog;
import com.galnolix.app.jqsoftapp.entity.TaskingRepairDetailEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class TaskingRepairDetailActivity extends BaseActivity {
    /**
     * These views are only written by setData, so they must all be bound in initView before the
     * request is sent.
     */
    private TextView tv_taskingNo, tv_receiveName, tv_receiveTime, tv_maintainer, tv_startDate, tv_endDate;
    private TextView tv_materialsMoney, tv_countMoney, tv_laborMoney, tv_ownerMaterials, tv_description, tv_remark;
    /**
     * The paid (yc) and free (wc) material rows get their click listeners in setData, not here. A
     * failed load leaves them with no listener.
     */
    private LinearLayout layout_yc, layout_wc;
    private DialogUtils dialogUtils;

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        // This is created before GetTaskingRepairDetail runs, because that method calls
        // showProgressDialog on it straight away.
        dialogUtils = new DialogUtils(this);
        // The record id travels in the "actFlag" extra and is sent unchanged as the "id" query
        // parameter.
        String id = getIntent().getStringExtra("actFlag");
        LinearLayout layout_back = getView(R.id.layout_back);
        TextView tv_center = getView(R.id.tv_center);
        tv_taskingNo = getView(R.id.tv_taskingNo);
        tv_receiveName = getView(R.id.tv_receiveName);
        tv_receiveTime = getView(R.id.tv_receiveTime);
        tv_maintainer = getView(R.id.tv_maintainer);
        tv_startDate = getView(R.id.tv_startDate);
        tv_endDate = getView(R.id.tv_endDate);
        tv_materialsMoney = getView(R.id.tv_materialsMoney);
        tv_countMoney = getView(R.id.tv_countMoney);
        tv_laborMoney = getView(R.id.tv_laborMoney);
        tv_ownerMaterials = getView(R.id.tv_ownerMaterials);
        tv_description = getView(R.id.tv_description);
        tv_remark = getView(R.id.tv_remark);
        layout_yc = getView(R.id.layout_yc);
        layout_wc = getView(R.id.layout_wc);

        tv_center.setText("维修单详细信息");
        layout_back.setOnClickListener(view -> finish());
        // The request is started last, after every view field is assigned, so setData never writes
        // to an unbound view.
        GetTaskingRepairDetail(id);
    }

    private void GetTaskingRepairDetail(String id) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/RepairApp/GetTaskingRepairDetail")
                .addParam("id", id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                // On a transport or HTTP failure, the progress dialog gives way to the error text
                // that validateError builds from the exception and response.
                dialogUtils.showError(validateError(e, response));
            }

            @Override
            public void onResponse(String response, int id) {
                // The whole body is parsed into one entity, and its success flag alone picks
                // between showing the data and a warning.
                TaskingRepairDetailEntity taskingRepairDetailEntity = JSON.parseObject(response, TaskingRepairDetailEntity.class);
                if (taskingRepairDetailEntity.isSuccess()) {
                    dialogUtils.dismiss();
                    setData(taskingRepairDetailEntity.getData());
                } else {
                    dialogUtils.showWarning();
                }
            }
        });
    }

    /**
     * Each getter's value goes straight to setText with no formatting, so whatever text the server
     * sends is shown as is.
     */
    private void setData(TaskingRepairDetailEntity.DataEntity data) {
        tv_taskingNo.setText(data.getTaskingNo());
        tv_receiveName.setText(data.getReceiveName());
        tv_receiveTime.setText(data.getReceiveTime());
        tv_maintainer.setText(data.getMaintainer());
        tv_startDate.setText(data.getStartDate());
        tv_endDate.setText(data.getEndDate());
        tv_materialsMoney.setText(data.getMaterialsMoney());
        tv_laborMoney.setText(data.getLaborMoney());
        tv_countMoney.setText(data.getCountMoney());
        tv_ownerMaterials.setText(data.getOwnerMaterials());
        tv_description.setText(data.getDescription());
        tv_remark.setText(data.getRemark());

        // The lambda captures this load's data, so the dialog always lists the materials from the
        // record on screen.
        layout_yc.setOnClickListener(view -> {
            // Only null counts as "none entered". A non-null empty list still opens the dialog.
            if (data.getYccl() != null) {
                new MaterialsDetailDialog(TaskingRepairDetailActivity.this, R.style.dialog, "有偿材料",
                        (dialog, confirm) -> {
                            if (confirm) {
                                dialog.dismiss();
                            }
                        }).setYcclEntities(data.getYccl()).setTitle("有偿材料列表").show();
            } else {
                showToast("未录入有偿材料");
            }
        });
        layout_wc.setOnClickListener(view -> {
            if (data.getWccl() != null) {
                new MaterialsDetailDialog(TaskingRepairDetailActivity.this, R.style.dialog, "无偿材料",
                        (dialog, confirm) -> {
                            if (confirm) {
                                dialog.dismiss();
                            }
                        }).setWcclEntities(data.getWccl()).setTitle("无偿材料列表").show();
            } else {
                showToast("未录入无偿材料");
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_tasking_repair_detail;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
