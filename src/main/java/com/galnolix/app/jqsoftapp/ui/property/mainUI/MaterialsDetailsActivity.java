/*
 * Shows one material issue record passed in through the intent and lets the user correct the used
 * quantity of any line. initView reads the serialized DataEntity under "materials", sets the
 * dialog library's global style, prepares the list and calls setDate. setDate fills the header
 * fields, stores the type in tags and attaches a MaterialsDetailsAdapter. Tapping a line opens an
 * input dialog, and UpdateRepairGetOutMat sends the numeric text to the server. On success a
 * confirmation dialog finishes the screen with a result code chosen from tags.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.MaterialsDetailsAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.RepairGetOutMatEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.StringUtil;
import com.kongzue.dialog.util.InputInfo;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.InputDialog;
import com.kongzue.dialog.v2.Notification;
import com.kongzue.dialog.v2.TipDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class MaterialsDetailsActivity extends BaseActivity {
    private RecyclerView recycle_mat;
    private Context context;
    private TextView tv_out_no, tv_wareName, tv_getDateTime, tv_opMaster, tv_getAttnName, tv_ckSumMoney, tv_sjSumMoney, tv_title;
    /**
     * String form of the record's type. It is set in setDate and read after an update to pick the
     * result code.
     */
    private String tags;
    /**
     * Result codes returned to the caller: 101 for type 0 and 102 for type 1.
     */
    private static final int RESULTCODE_ONE = 101;
    private static final int RESULTCODE_TWO = 102;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_materials_details;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        Bundle bundle = getIntent().getExtras();
        // The caller must put the entity under "materials", because setDate reads it directly.
        RepairGetOutMatEntity.DataEntity outMat = (RepairGetOutMatEntity.DataEntity) bundle.getSerializable("materials");
        tv_title = (TextView) getView(R.id.tv_center);
        LinearLayout layoutBack = (LinearLayout) getView(R.id.layout_back);
        tv_out_no = (TextView) getView(R.id.tv_out_no);
        tv_wareName = (TextView) getView(R.id.tv_wareName);
        tv_getDateTime = (TextView) getView(R.id.tv_getDateTime);
        tv_opMaster = (TextView) getView(R.id.tv_opMaster);
        tv_getAttnName = (TextView) getView(R.id.tv_getAttnName);
        tv_ckSumMoney = (TextView) getView(R.id.tv_ckSumMoney);
        tv_sjSumMoney = (TextView) getView(R.id.tv_sjSumMoney);
        recycle_mat = (RecyclerView) getView(R.id.recycle_mat);

        // These are static settings of the dialog library, so they also apply to dialogs shown
        // later from other screens.
        DialogSettings.style = 2;
        DialogSettings.tip_theme = 0;

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_mat.setLayoutManager(manager);
        recycle_mat.setHasFixedSize(true);
        recycle_mat.setNestedScrollingEnabled(false);
        recycle_mat.setLayoutManager(manager);
        recycle_mat.setFocusable(false);
        setDate(outMat);

        layoutBack.setOnClickListener(view -> {
            finish();
        });


    }

    /**
     * Fills the header from the entity. Type 0 is titled as free materials and type 1 as paid
     * materials; any other type leaves the title unchanged.
     */
    private void setDate(RepairGetOutMatEntity.DataEntity dataEntity) {
        // For example, type 1 becomes "1", which UpdateRepairGetOutMat later compares against.
        tags = dataEntity.getType() + "";
        if (dataEntity.getType() == 0) {
            tv_title.setText("无偿材料详情");
        } else if (dataEntity.getType() == 1) {
            tv_title.setText("有偿材料详情");
        }
        tv_out_no.setText(dataEntity.getGetOutNo());
        tv_wareName.setText(dataEntity.getWareName());
        tv_getDateTime.setText(dataEntity.getGetDateTime());
        tv_opMaster.setText(dataEntity.getOpMaster());
        tv_getAttnName.setText(dataEntity.getGetAttnName());
        tv_ckSumMoney.setText(dataEntity.getCkSumMoney());
        tv_sjSumMoney.setText(dataEntity.getSjSumMoney());

        MaterialsDetailsAdapter adapter = new MaterialsDetailsAdapter(context);
        adapter.setDataEntities(dataEntity.getDList());
        recycle_mat.setAdapter(adapter);

        // Item click handler with three outcomes. An empty entry shows a tip. Non-numeric text
        // shows a notification and keeps the dialog open. Numeric text sends the update for that
        // item's id and closes the dialog.
        adapter.setOnItemCiclk(data -> {
            // setInputInfo caps the input at 10 characters and requests a number keyboard.
            InputDialog.show(context, "修改使用数量", "请出入正确的使用数量：", (dialog, inputText) -> {
                if(!StringUtil.isNull(inputText)){
                    if(StringUtil.isNumeric(inputText)){
                        UpdateRepairGetOutMat(data.getId()+"", inputText);
                        dialog.dismiss();
                    }else{
                        Notification.show(context, 0,"小提示：输入数量为数字");
                    }
                }else{
                    TipDialog.show(context, "没有输入使用数量", 0, 1);
                }
            }).setInputInfo(new InputInfo().setMAX_LENGTH(10).setInputType(InputType.TYPE_CLASS_NUMBER));

        });
    }

    /**
     * Sends the new quantity for one line item. Nothing is shown on a network error or an
     * unsuccessful result. On success the server's data text is shown in a CustomeDialog.
     */
    private void UpdateRepairGetOutMat(String id, String inputText) {
        OkHttpUtils.get()
                .url(getUrl() + "/api/RepairApp/UpdateRepairGetOutMat")
                .addParam("id", id)
                .addParam("newValue", inputText)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity resultDataEntity = JSON.parseObject(response, ResultDataEntity.class);
                        if (resultDataEntity.isSuccess()) {
                            // Only a positive confirmation ends the screen; otherwise the user
                            // stays on the record.
                            CustomeDialog customeDialog = new CustomeDialog(context, resultDataEntity.getData(), f -> {
                                if (f) {
                                    // tags picks the result: "0" returns RESULTCODE_ONE and "1"
                                    // returns RESULTCODE_TWO, while any other type leaves the
                                    // screen open. The Intent carries no extras, so the caller
                                    // learns only which code came back.
                                    if (tags != null && tags.equals("0")) {
                                        Intent it = new Intent();
                                        setResult(RESULTCODE_ONE, it);
                                        finish();
                                    }
                                    if (tags != null && tags.equals("1")) {
                                        Intent it = new Intent();
                                        setResult(RESULTCODE_TWO, it);
                                        finish();
                                    }
                                }
                            });
                            customeDialog.setTitle("提示").show();
                        }
                    }
                });
    }
}
