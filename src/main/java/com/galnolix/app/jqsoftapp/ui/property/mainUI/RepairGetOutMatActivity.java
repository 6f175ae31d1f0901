/*
 * Shows the materials drawn out for one repair task in two lists, WC and YC, and lets the user
 * attach an out-order number to either list, delete an entry or open its details. The task id
 * comes from the "actFlag" extra and goes with every request. Each list is loaded from
 * GetRepairGetOutMat with type "0" for WC or "1" for YC. Submitting an out-order number calls
 * RepairGetOutMat with the same type, and the server's reply text goes through the handler into a
 * dialog; confirming that dialog clears the input and reloads the affected list. Deletion takes
 * the same handler path, and a return from the details screen with result 101 or 102 reloads one
 * list.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.RepairGetOutMatWCAdapter;
import com.galnolix.app.jqsoftapp.adapter.RepairGetOutMatYCAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.RepairGetOutMatEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Response;

public class RepairGetOutMatActivity extends BaseActivity {
    /**
     * Same value as the request code passed literally to startActivityForResult and checked in
     * onActivityResult.
     */
    private static final int REQUESTCODE = 109;
    /**
     * Result code from the details screen that makes onActivityResult reload the WC list;
     * RESULTCODE_TWO (102) reloads the YC list instead.
     */
    private static final int RESULTCODE_ONE = 101;
    private static final int RESULTCODE_TWO = 102;
    private EditText et_wc_NO;
    private EditText et_yc_NO;
    private RecyclerView recycle_wc;
    private RecyclerView recycle_yc;
    private SPUtil spUtil;
    /**
     * Set from the "actFlag" extra in initView before any request, and sent as taskingId by every
     * load and submit call on this screen.
     */
    private String taskingId;
    private RepairGetOutMatWCAdapter wcAdapter;
    private RepairGetOutMatYCAdapter ycAdapter;
    /**
     * Running total of the amounts reported by the YC adapter callback; it starts at 0 and is only
     * ever increased.
     */
    private double materialsMoney = 0.0d;
    // arg1: 1 = YC out-order submitted, 2 = WC out-order submitted, 3 = material deleted
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // message.obj carries the server's data text, shown as the dialog body; a null obj
            // would make toString throw.
            if (message.arg1 == 1) {
                // Only a positive confirmation clears the YC number and reloads the YC list so the
                // submitted out-order's materials appear.
                new CustomeDialog(RepairGetOutMatActivity.this, message.obj.toString(), confirmed -> {
                    if (confirmed) {
                        RepairGetOutMatActivity.this.et_yc_NO.setText("");
                        RepairGetOutMatActivity.this.GetRepairGetOutMatYC(RepairGetOutMatActivity.this.taskingId);
                    }
                }).setTitle("提示").show();
            }
            if (message.arg1 == 2) {
                new CustomeDialog(RepairGetOutMatActivity.this, message.obj.toString(), confirmed -> {
                    if (confirmed) {
                        RepairGetOutMatActivity.this.et_wc_NO.setText("");
                        RepairGetOutMatActivity.this.GetRepairGetOutMatWC(RepairGetOutMatActivity.this.taskingId);
                    }
                }).setTitle("提示").show();
            }
            // A delete clears both inputs, not just one, before both lists reload.
            if (message.arg1 == 3) {
                new CustomeDialog(RepairGetOutMatActivity.this, message.obj.toString(), confirmed -> {
                    if (confirmed) {
                        RepairGetOutMatActivity.this.et_wc_NO.setText("");
                        RepairGetOutMatActivity.this.et_yc_NO.setText("");
                        RepairGetOutMatActivity.this.GetRepairGetOutMatWC(RepairGetOutMatActivity.this.taskingId);
                        // the deleted item may come from either list
                        RepairGetOutMatActivity.this.GetRepairGetOutMatYC(RepairGetOutMatActivity.this.taskingId);
                    }
                }).setTitle("提示").show();
            }
        }
    };

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_repair_getoutmat;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        // Must be read before the initial loads at the end of this method, which send it as
        // taskingId.
        this.taskingId = getIntent().getStringExtra("actFlag");
        LinearLayout linearLayout = (LinearLayout) getView(R.id.layout_back);
        TextView textView = (TextView) getView(R.id.tv_center);
        this.et_wc_NO = (EditText) getView(R.id.et_wc_NO);
        this.et_yc_NO = (EditText) getView(R.id.et_yc_NO);
        Button btnSubWc = (Button) getView(R.id.btn_sub_wc);
        Button btnSubYc = (Button) getView(R.id.btn_sub_yc);
        this.recycle_wc = (RecyclerView) getView(R.id.recycle_wc);
        this.recycle_yc = (RecyclerView) getView(R.id.recycle_yc);
        this.spUtil = new SPUtil(this);
        textView.setText("维修材料");
        linearLayout.setOnClickListener(view -> finish());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Both lists scroll vertically with separate managers, since a RecyclerView needs its own
        // layout manager.
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recycle_yc.setLayoutManager(linearLayoutManager);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        this.recycle_wc.setLayoutManager(linearLayoutManager2);
        // An empty number shows a prompt and sends nothing; otherwise the text is submitted as
        // getOutNo for the WC list.
        btnSubWc.setOnClickListener(view -> {
            if (TextUtils.isEmpty(this.et_wc_NO.getText().toString())) {
                showToast("输入出库单号");
                return;
            }
            RepairGetOutMatWC(this.taskingId, this.et_wc_NO.getText().toString());
        });
        btnSubYc.setOnClickListener(view -> {
            if (TextUtils.isEmpty(this.et_yc_NO.getText().toString())) {
                showToast("输入出库单号");
                return;
            }
            RepairGetOutMatYC(this.taskingId, this.et_yc_NO.getText().toString());
        });
        // A tap opens MaterialsDetailsActivity with the tapped entity as a Serializable extra
        // under "materials"; its result returns to onActivityResult under request code 109.
        this.wcAdapter = new RepairGetOutMatWCAdapter(this, new RepairGetOutMatWCAdapter.OnItemCiclk() {
            @Override
            public void OnCiclk(RepairGetOutMatEntity.DataEntity entity) {
                Intent intent = new Intent(RepairGetOutMatActivity.this, MaterialsDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("materials", entity);
                intent.putExtras(bundle);
                RepairGetOutMatActivity.this.startActivityForResult(intent, 109);
            }

            @Override
            public void OnLongClick(RepairGetOutMatEntity.DataEntity entity) {
                RepairGetOutMatActivity.this.showNormalDialog("" + entity.getId());
            }
        });
        this.ycAdapter = new RepairGetOutMatYCAdapter(this, new RepairGetOutMatYCAdapter.OnItemCiclk() {
            @Override
            public void OnCiclk(RepairGetOutMatEntity.DataEntity entity) {
                Intent intent = new Intent(RepairGetOutMatActivity.this, MaterialsDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("materials", entity);
                intent.putExtras(bundle);
                RepairGetOutMatActivity.this.startActivityForResult(intent, 109);
            }

            @Override
            public void OnLongClick(RepairGetOutMatEntity.DataEntity entity) {
                RepairGetOutMatActivity.this.showNormalDialog("" + entity.getId());
            }
        });
        // Both adapters are created above before these loads start, because each response handler
        // sets data on its adapter field.
        GetRepairGetOutMatYC(this.taskingId);
        GetRepairGetOutMatWC(this.taskingId);
        // Each callback parses the item's getSjSumMoney at the given position, adds it to the
        // total and stores it under "materialsMoney" formatted with "#.00": a total of 12.5 is
        // stored as "12.50", and 0.5 as ".50" since the integer digit is optional; a non-numeric
        // amount makes parseDouble throw.
        this.ycAdapter.setCallback((position, list) -> {
            double money = Double.parseDouble(list.get(position).getSjSumMoney());
            this.materialsMoney += money;
            DecimalFormat format = new DecimalFormat("#.00");
            this.spUtil.put("materialsMoney", format.format(this.materialsMoney));
        });
    }

    /**
     * Submits an out-order number for the YC list (type "1"); on success and on failure alike the
     * server's data text is posted with arg1 1, so the user sees the server's message either way.
     */
    private void RepairGetOutMatYC(String taskingId, String getOutNo) {
        OkHttpUtils.get().url(getUrl() + "/api/RepairApp/RepairGetOutMat").addParam("taskingId", taskingId).addParam("getOutNo", getOutNo).addParam("type", "1").build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                if (entity.isSuccess()) {
                    Message message = new Message();
                    message.arg1 = 1;
                    message.obj = entity.getData();
                    RepairGetOutMatActivity.this.handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.arg1 = 1;
                    message.obj = entity.getData();
                    RepairGetOutMatActivity.this.handler.sendMessage(message);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {
            }
        });
    }

    /**
     * WC counterpart of RepairGetOutMatYC: type "0", and replies are posted with arg1 2.
     */
    private void RepairGetOutMatWC(String taskingId, String getOutNo) {
        OkHttpUtils.get().url(getUrl() + "/api/RepairApp/RepairGetOutMat").addParam("taskingId", taskingId).addParam("getOutNo", getOutNo).addParam("type", "0").build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                if (entity.isSuccess()) {
                    Message message = new Message();
                    message.arg1 = 2;
                    message.obj = entity.getData();
                    RepairGetOutMatActivity.this.handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.arg1 = 2;
                    message.obj = entity.getData();
                    RepairGetOutMatActivity.this.handler.sendMessage(message);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {
            }
        });
    }

    /**
     * Replaces the WC adapter's data and attaches the adapter again; a reply that is not a success
     * leaves the list shown before unchanged.
     */
    private void GetRepairGetOutMatWC(String taskingId) {
        OkHttpUtils.get().url(getUrl() + "/api/RepairApp/GetRepairGetOutMat").addParam("taskingId", taskingId).addParam("type", "0").build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                RepairGetOutMatEntity entity = JSON.parseObject(response, RepairGetOutMatEntity.class);
                if (entity.isSuccess()) {
                    RepairGetOutMatActivity.this.wcAdapter.setDataEntities(entity.getData());
                    RepairGetOutMatActivity.this.recycle_wc.setAdapter(RepairGetOutMatActivity.this.wcAdapter);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {
            }
        });
    }

    /**
     * Same as GetRepairGetOutMatWC but for the YC list, with type "1".
     */
    private void GetRepairGetOutMatYC(String taskingId) {
        OkHttpUtils.get().url(getUrl() + "/api/RepairApp/GetRepairGetOutMat").addParam("taskingId", taskingId).addParam("type", "1").build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                RepairGetOutMatEntity entity = JSON.parseObject(response, RepairGetOutMatEntity.class);
                if (entity.isSuccess()) {
                    RepairGetOutMatActivity.this.ycAdapter.setDataEntities(entity.getData());
                    RepairGetOutMatActivity.this.recycle_yc.setAdapter(RepairGetOutMatActivity.this.ycAdapter);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {
            }
        });
    }

    /**
     * Only a successful reply posts arg1 3; a failed one shows nothing and leaves both lists as
     * they are.
     */
    private void DeleteRepairGetOutMat(String id) {
        OkHttpUtils.get().url(getUrl() + "/api/RepairApp/DeleteRepairGetOutMat").addParam("id", id).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int requestId) {
                ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                if (entity.isSuccess()) {
                    Message message = new Message();
                    message.arg1 = 3;
                    message.obj = entity.getData();
                    RepairGetOutMatActivity.this.handler.sendMessage(message);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int requestId) {
            }
        });
    }

    private void showNormalDialog(String id) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setIcon(R.drawable.icon_delete);
        normalDialog.setTitle("删除");
        normalDialog.setMessage("是否确定删除?");
        // Only the positive button sends the delete; the negative one just closes the dialog.
        normalDialog.setPositiveButton("确定", (dialog, which) -> {
            DeleteRepairGetOutMat(id);
            dialog.dismiss();
        });
        normalDialog.setNegativeButton("关闭", (dialog, which) -> dialog.dismiss());
        normalDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, including a plain back press, reloads nothing.
        if (requestCode == 109) {
            if (resultCode == 101) {
                GetRepairGetOutMatWC(this.taskingId);
            } else if (resultCode == 102) {
                GetRepairGetOutMatYC(this.taskingId);
            }
        }
    }
}
