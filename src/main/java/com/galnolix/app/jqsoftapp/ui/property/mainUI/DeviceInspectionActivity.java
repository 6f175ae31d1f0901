/*
 * Lists inspection records for one device over a start and end date. Both dates default to today's
 * date from DateContentUtils. Picking either date from a dialog re-runs the query with the new
 * value and the other field's current text. One adapter instance is created up front; each
 * successful response replaces its list and reattaches it to the RecyclerView. Tapping a row opens
 * a details activity with that row's entity put into the intent as a Serializable extra.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.DeviceInspectionAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.entity.DeviceInspectionEntity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.DeviceInspectionDetailsActivity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

public class DeviceInspectionActivity extends BaseActivity {
    private Context context;
    private TextView tvTimeStart;
    private ImageView ivDateStart;
    private TextView tvTimeEnd;
    private ImageView ivDateEnd;
    private RecyclerView recycleInspection;
    private String deviceId;
    /**
     * Created once in initView and shared by every query; its row-tap callback is set only once.
     */
    private DeviceInspectionAdapter adapter;
    private DialogUtils dialogUtils;
    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        // The device id comes from the actFlag extra and is sent as the id parameter of every
        // query.
        deviceId = getIntent().getStringExtra("actFlag");
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.layout_back);
        TextView tv_center = (TextView) findViewById(R.id.tv_center);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tvTimeStart = (TextView) findViewById(R.id.tv_time_start);
        ivDateStart = (ImageView) findViewById(R.id.iv_date_start);
        tvTimeEnd = (TextView) findViewById(R.id.tv_time_end);
        ivDateEnd = (ImageView) findViewById(R.id.iv_date_end);
        recycleInspection = (RecyclerView) findViewById(R.id.recycle_Inspection);
        dialogUtils = new DialogUtils(context);
        tv_center.setText("设备巡检记录");
        backLayout.setOnClickListener(view -> finish());
        tvTimeStart.setText(DateContentUtils.getTodayDateTime());
        tvTimeEnd.setText(DateContentUtils.getTodayDateTime());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recycleInspection.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        adapter = new DeviceInspectionAdapter(context);
        // The first query reads its bounds back from the two text views, so both are today's date
        // string, a single-day range.
        getDeviceInspection(deviceId,tvTimeStart.getText().toString(),tvTimeEnd.getText().toString());
        adapter.setCallBack(deviceInspectionEntity -> {
            Intent intent = new Intent(context, DeviceInspectionDetailsActivity.class);
            Bundle bundle = new Bundle();
            // The tapped record travels under the key entity, and the details activity must read
            // that same key.
            bundle.putSerializable("entity", deviceInspectionEntity);
            intent.putExtras(bundle);
            startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
        });
        selectTime();
    }
    private void selectTime() {
        ivDateStart.setOnClickListener(new View.OnClickListener() {
            // The Calendar is created when the listener is built during setup, so the dialog's
            // initial date is the setup date, not the moment of the tap.
            Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                CustomeDateDialog dialog = new CustomeDateDialog(context, 0, (datePicker, year, month, day) -> {
                    // The date string is built by plain concatenation of the picker's year, month
                    // and day, without padding, and sent as is. Nothing checks that start is not
                    // after end.
                    String time = year + "-" + month + "-" + day;
                    tvTimeStart.setText(time);
                    getDeviceInspection(deviceId,time, tvTimeEnd.getText().toString());
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false);
                dialog.show();
            }
        });
        ivDateEnd.setOnClickListener(new View.OnClickListener() {
            Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                CustomeDateDialog dialog = new CustomeDateDialog(context, 0, (datePicker, year, month, day) -> {
                    // The chosen end date is paired with whatever the start field currently shows,
                    // so the two bounds can come from different picks.
                    String time = year + "-" + month + "-" + day;
                    tvTimeEnd.setText(time);
                    getDeviceInspection(deviceId,tvTimeStart.getText().toString(), time);
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false);
                dialog.show();
            }
        });
    }
    private void getDeviceInspection(String deviceId, String startTime, String endTime) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/DeviceApp/GetDeviceInspectionById")
                .addParam("id", deviceId)
                .addParam("startTime",startTime)
                .addParam("endTime",endTime)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DeviceInspectionEntity deviceInspectionEntity = JSON.parseObject(response,DeviceInspectionEntity.class);
                        // On failure the server message is shown as a toast and the adapter keeps
                        // its previous list, so earlier rows stay visible.
                        if (deviceInspectionEntity.isSuccess()){
                            dialogUtils.dismiss();
                            adapter.setList(deviceInspectionEntity.getData());
                            // The same adapter is set again after each successful query, so the
                            // RecyclerView rebinds to the replaced list.
                            recycleInspection.setAdapter(adapter);
                        }else {
                            dialogUtils.dismiss();
                            showToast(deviceInspectionEntity.getMsg());
                        }
                    }
                });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_deviceinspection;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
