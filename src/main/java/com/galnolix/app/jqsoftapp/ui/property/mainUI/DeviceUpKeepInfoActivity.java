/*
 * Shows one maintenance execution by combining data from the intent with two chained server calls.
 * initView reads the execution id from actFlag and an UpkeepAllEntity.DataEntity from the extras
 * under "entity", then starts GetUpkeepImplementById. A successful response with data goes to
 * setData, which fills the plan fields from the intent entity and the execution fields from the
 * response. setData then calls GetUpkeepImplementList with the response's id, whose result fills
 * the item list. Tapping an item opens UpkeepItemDetailsActivity with the item id and a path
 * supplied by the adapter.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.UpkeepImplementAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.UpkeepAllEntity;
import com.galnolix.app.jqsoftapp.entity.UpkeepImplementByIdEntity;
import com.galnolix.app.jqsoftapp.entity.UpkeepImplementListEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class DeviceUpKeepInfoActivity extends BaseActivity {
    private TextView tvName, sp_upkeepType, tvDescription, spState, spDeviceName, etDemand, tvTime, spPlanDate;
    private TextView spDeviceNO, spLocation;
    private RecyclerView recycleProject;
    private Context context;
    private DialogUtils dialogUtils;
    private UpkeepImplementAdapter adapter;
    /**
     * Plan data from the intent. It is set in initView before the first request starts, so setData
     * can read it when the response arrives.
     */
    private UpkeepAllEntity.DataEntity entitys;

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        dialogUtils = new DialogUtils(context);
        Intent intent = getIntent();
        // Id of the execution record, sent to GetUpkeepImplementById.
        String upkeepId = intent.getStringExtra("actFlag");
        Bundle b = getIntent().getExtras();
        entitys = (UpkeepAllEntity.DataEntity) b.getSerializable("entity");
        LinearLayout layout_back = (LinearLayout) findViewById(R.id.layout_back);
        TextView tv_center = (TextView) findViewById(R.id.tv_center);
        spDeviceName = (TextView) findViewById(R.id.sp_deviceName);
        spLocation = (TextView) findViewById(R.id.sp_location);
        spDeviceNO = (TextView) findViewById(R.id.sp_deviceNO);
        sp_upkeepType = (TextView) findViewById(R.id.sp_upkeepType);
        spPlanDate = (TextView) findViewById(R.id.sp_planDate);
        spState = (TextView) findViewById(R.id.sp_state);
        etDemand = (TextView) findViewById(R.id.et_demand);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvDescription = (TextView) findViewById(R.id.tv_description);

        recycleProject = (RecyclerView) findViewById(R.id.recycle_project);
        tv_center.setText("设备保养详情");
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recycleProject.setLayoutManager(manager);
        manager.setOrientation(RecyclerView.VERTICAL);
        adapter = new UpkeepImplementAdapter(context);
        GetUpkeepImplementById(upkeepId);
        // The adapter supplies the tapped row and a path string, forwarded unchanged as the extras
        // actFlag and path.
        adapter.setClick(new UpkeepImplementAdapter.OnItemClick() {
            @Override
            public void click(UpkeepImplementListEntity.DataEntity entity, String path) {
                Intent intent = new Intent(context, UpkeepItemDetailsActivity.class);
                intent.putExtra("actFlag", entity.getItemId());
                intent.putExtra("path", path);
                startActivity(intent);
            }
        });

        layout_back.setOnClickListener((view -> {
            finish();
        }));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_device_upkeep_info;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * Shows the progress dialog and fetches the execution record; the error path and both response
     * branches dismiss it. setData runs only on success with non-null data, so otherwise the
     * fields stay blank and the item list is never requested.
     */
    private void GetUpkeepImplementById(String id) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/DeviceApp/GetUpkeepImplementById").addParam("id", id).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                UpkeepImplementByIdEntity entity = JSON.parseObject(response, UpkeepImplementByIdEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    if(entity.getData()!=null){
                        setData(entity.getData(),entitys);
                    }
                } else {
                    dialogUtils.dismiss();
                }
            }
        });
    }

    /**
     * Fetches the items for one execution id. On success the list and the same id are handed to
     * the adapter before it is attached, while a failed or error response leaves the list empty
     * with no message.
     */
    private void GetUpkeepImplementList(String ids) {
        String url = getUrl() + "/api/DeviceApp/GetUpkeepImplementList";
        OkHttpUtils.get().url(url).addParam("id", ids).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                UpkeepImplementListEntity entity = JSON.parseObject(response, UpkeepImplementListEntity.class);
                if (entity.isSuccess()) {
                    adapter.setList(entity.getData());
                    adapter.setIds(ids);
                    recycleProject.setAdapter(adapter);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }
        });
    }

    /**
     * entity is the execution record from the server and entitys the plan data from the intent.
     * The item list is requested only from here, so it always follows a successful first request.
     */
    private void setData(UpkeepImplementByIdEntity.DataEntity entity,UpkeepAllEntity.DataEntity entitys) {
        spDeviceName.setText(entitys.getDeviceName());
        spDeviceNO.setText(entitys.getDeviceNo());
        spPlanDate.setText(entitys.getPlanDate());
        spLocation.setText(entitys.getDeviceAdd());
        sp_upkeepType.setText(entitys.getUpkeepType());
        spState.setText(entitys.getState());
        etDemand.setText(entitys.getPlanContents());
        tvName.setText(entity.getUser());
        tvTime.setText(entity.getOpTime());
        tvDescription.setText(entity.getDescription());
        // The numeric id is turned into text for the string request parameter.
        GetUpkeepImplementList(String.valueOf(entity.getId()));
    }

}
