/*
 * Shows one upkeep plan's device details and its upkeep items, lets the user open each item for
 * entry, and can submit every item at once. initView reads the plan from the launching intent and
 * fires two GET requests. One fills the item adapter. The other feeds setData, which combines the
 * intent's plan fields with the executor fields from the server. Tapping an item starts
 * UpkeepActivity with request code 102, and a result of 101 reloads the list. Leaving by the back
 * arrow, the back key or a confirmed submit-all returns result 101 to the caller.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.UpkeepImplementAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.UpkeepAllEntity;
import com.galnolix.app.jqsoftapp.entity.UpkeepImplementByIdEntity;
import com.galnolix.app.jqsoftapp.entity.UpkeepImplementListEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class UpkeepImplementItemActivity extends BaseActivity {
    private Context context;
    private TextView spDeviceName;
    private TextView spLocation;
    private TextView spDeviceNO;
    private TextView spUpkeepType;
    private TextView spPlanDate;
    private TextView spState;
    private TextView etDemand;
    private RecyclerView recycleImplement;
    /**
     * Plan row passed in by the caller as the "entity" extra. Both the state check in initView and
     * setData read it, so the intent must carry it.
     */
    private UpkeepAllEntity.DataEntity entitys;
    private TextView tvName;
    private TextView tvTime;
    private TextView tvDescription;
    private RadioButton rbAgree;
    private UpkeepImplementAdapter adapter;
    private DialogUtils dialogUtils;
    /**
     * Upkeep implement id from the "actFlag" extra. It is used to load the item list, submit all
     * items, and as the "upKeepId" handed to UpkeepActivity.
     */
    private String upKeepId;

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        // Two ids arrive separately: "actFlag" keys the item list and submit-all, while "planId"
        // keys the executor info request.
        upKeepId = getIntent().getStringExtra("actFlag");
        String planId = getIntent().getStringExtra("planId");
        entitys = (UpkeepAllEntity.DataEntity) getIntent().getExtras().getSerializable("entity");
        dialogUtils = new DialogUtils(context);
        LinearLayout layout_back = findViewById(R.id.layout_back);
        TextView tv_center = findViewById(R.id.tv_center);
        spDeviceName = findViewById(R.id.sp_deviceName);
        spLocation = findViewById(R.id.sp_location);
        spDeviceNO = findViewById(R.id.sp_deviceNO);
        spUpkeepType = findViewById(R.id.sp_upkeepType);
        spPlanDate = findViewById(R.id.sp_planDate);
        spState = findViewById(R.id.sp_state);
        etDemand = findViewById(R.id.et_demand);
        tvName = findViewById(R.id.tv_name);
        tvTime = findViewById(R.id.tv_time);
        tvDescription = findViewById(R.id.tv_description);
        recycleImplement = findViewById(R.id.recycle_Implement);
        LinearLayout layoutAll = findViewById(R.id.layout_all);
        TextView tvRemind = findViewById(R.id.tv_remind);
        rbAgree = findViewById(R.id.rb_agree);
        Button btnAllCommit = findViewById(R.id.btn_all_commit);
        tv_center.setText("录入保养项目");
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recycleImplement.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new UpkeepImplementAdapter(context);
        // Both requests run at once and their callbacks may arrive in either order. Each one only
        // touches its own views.
        GetUpkeepImplementList(upKeepId);
        GetUpkeepImplementById(planId);
        // The adapter reports the tapped item and a path. Its numeric ids go out as strings, and
        // the request code 102 is what onActivityResult checks before reloading.
        adapter.setClick((entity, path) -> {
            Intent intent = new Intent(context, UpkeepActivity.class);
            intent.putExtra("itemSetId", String.valueOf(entity.getItemSetId()));
            intent.putExtra("itemId", String.valueOf(entity.getItemId()));
            intent.putExtra("upKeepId", upKeepId);
            intent.putExtra("projectName", entity.getItemName());
            intent.putExtra("path", path);
            startActivityForResult(intent, 102);
        });
        // Only a plan in the awaiting-upkeep state gets the submit-all panel. The red notice warns
        // that unfinished items will be marked done with a standard-meeting result. Any other
        // state hides the panel.
        if (entitys.getState().equals("待保养")){
            layoutAll.setVisibility(View.VISIBLE);
            tvRemind.setText(Html.fromHtml("<font color='#32ADFF'size='9'>注意:</font><font color='#FF0000' size='6'>全部提交,将默认未完成的保养为已保养，保养结果默认为符合标准 </font>"));
            btnAllCommit.setOnClickListener(view -> {
                // The agree radio button must be checked before submit-all is sent; otherwise a
                // prompt is shown and nothing is sent.
                if (rbAgree.isChecked()){
                    SubmitAllUpkeepImplementItem(upKeepId);
                }else {
                    showToast("请选择同意");
                }
            });
        }else {
            layoutAll.setVisibility(View.GONE);
        }
        layout_back.setOnClickListener(view -> {
            // Result 101 signals the caller to refresh, and the back key does the same.
            setResult(101, new Intent());
            finish();
        });
    }

//全部提交
    private void SubmitAllUpkeepImplementItem(String id) {
        dialogUtils.showProgressDialog();
        // Sends the implement id as "ukpmId". A network error only closes the progress dialog,
        // with no message shown.
        OkHttpUtils.get().url(getUrl() + "/api/DeviceApp/SubmitAllUpkeepImplementItem")
                .addParam("ukpmId", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity json = JSON.parseObject(response, ResultDataEntity.class);
                        if (json.isSuccess()) {
                            dialogUtils.dismiss();
                            // On success the server's data text is shown in a confirm dialog. The
                            // screen closes with result 101 only if the user confirms, so
                            // declining keeps it open.
                            CustomeDialog customeDialog = new CustomeDialog(context, json.getData(), confirmed -> {
                                if (confirmed) {
                                    setResult(101, new Intent());
                                    finish();
                                }
                            });
                            customeDialog.setTitle("全部保养提示");
                            customeDialog.show();
                        } else {
                            dialogUtils.dismiss();
                            // On failure the server message is shown together with a request to
                            // submit each item one by one.
                            showDialog(json.getMsg() + ",请每项提交!");
                        }
                    }
                });
    }

//获取本设备下的保养项目
    private void GetUpkeepImplementList(String ids) {
        dialogUtils.showProgressDialog();
        // Also called from onActivityResult, so this reloads the list after an item has been
        // saved.
        OkHttpUtils.get().url(getUrl() + "/api/DeviceApp/GetUpkeepImplementList")
                .addParam("id", ids)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UpkeepImplementListEntity json = JSON.parseObject(response, UpkeepImplementListEntity.class);
                        if (json.isSuccess()) {
                            dialogUtils.dismiss();
                            // The list and the ids are set before the adapter is attached.
                            // Attaching it again on a reload makes the RecyclerView rebind from
                            // the new list.
                            adapter.setList(json.getData());
                            adapter.setIds(ids);
                            recycleImplement.setAdapter(adapter);
                        }else {
                            dialogUtils.dismiss();
                            // Only the "implement id does not exist" failure is reported, as "this
                            // device has no upkeep items". Any other failure message is dropped
                            // silently.
                            if (json.getMsg().equals("保养实施id不存在")){
                                showDialog("该设备没有保养项目!");
                            }
                        }
                    }
                });
    }

 //获取本设备下的保养信息
    private void GetUpkeepImplementById(String planId) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/DeviceApp/GetUpkeepImplementById")
                .addParam("id", planId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UpkeepImplementByIdEntity json = JSON.parseObject(response, UpkeepImplementByIdEntity.class);
                        if (json.isSuccess()) {
                            dialogUtils.dismiss();
                            // A successful response with null data leaves every field empty.
                            if (json.getData() != null){
                                setData(json.getData(),entitys);
                            }
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });

    }

    /**
     * Device name, number, date, location, type, state and demand come from the intent row. Only
     * the executor name, time and description come from this response.
     */
    private void setData(UpkeepImplementByIdEntity.DataEntity data,UpkeepAllEntity.DataEntity entity) {
        spDeviceName.setText(entity.getDeviceName());
        spDeviceNO.setText(entity.getDeviceNo());
        spPlanDate.setText(entity.getPlanDate());
        spLocation.setText(entity.getDeviceAdd());
        spUpkeepType.setText(entity.getUpkeepType());
        spState.setText(entity.getState());
        etDemand.setText(entity.getPlanContents());
        tvName.setText(data.getUser());
        tvTime.setText(data.getOpTime());
        tvDescription.setText(data.getDescription());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code 102 and the result 101 must match. Any other result, such as the
        // user backing out with a different code, leaves the list unchanged.
        if (requestCode == 102 && resultCode == 101) {
                GetUpkeepImplementList(upKeepId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the back arrow, returning 101. The method returns true for every key
        // code, so all key-down events are reported as handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(101, new Intent());
            finish();
        }
        return true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_upkeep_implelment_item;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
