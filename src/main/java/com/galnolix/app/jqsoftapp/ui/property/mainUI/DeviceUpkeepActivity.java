/*
 * Shows the maintenance records of one device for a date range. initView reads the device id from
 * the intent, sets both date labels to today and loads once with empty bounds. Each date pick
 * writes its label and posts a message to the handler, which re-queries using both labels' current
 * text. The response either fills the list with a fresh adapter or hides it and shows the no-data
 * image. On a server failure it also posts the server's message for the handler to show in a
 * prompt dialog.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.DeviceUpKeepAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.DeviceUpkeepByIdEntity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 设备保养记录
 */
public class DeviceUpkeepActivity extends BaseActivity {

    private Context context;
    private RecyclerView recycle_upKeep;
    private LinearLayout layout_no;
    private DialogUtils dialogUtils;
    /**
     * Set once in initView and reused by every re-query the handler runs, so all range changes
     * apply to the same device.
     */
    private String deviceId;

    /**
     * These labels are also the query range: the handler reads their current text at query time,
     * so whatever a date pick writes here is exactly what is sent.
     */
    private TextView tv_time_start,tv_time_end;
    private ImageView iv_date_start,iv_date_end;

    private DeviceUpKeepAdapter adapter;

    /**
     * Dispatches on arg1. 0 shows the text held in obj in a prompt dialog with an empty confirm
     * action. 4 and 5 (start or end date picked) re-run the query with the stored device id and
     * both labels. Any other value does nothing.
     */
    private final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 0){
                new CustomeDialog(DeviceUpkeepActivity.this, msg.obj.toString(), confirmed -> {
                }).setTitle("提示").show();
            }
            //设备保养记录查询
            if (msg.arg1 == 4 || msg.arg1 == 5){
                GetDeviceUpkeep(deviceId,tv_time_start.getText().toString(),tv_time_end.getText().toString());
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_deviceupkeep;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }




    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(DeviceUpkeepActivity.this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true)
                .init();
        // The device id travels in the generic "actFlag" extra; if it is absent the id stays null
        // and is still passed to the query.
        deviceId = getIntent().getStringExtra("actFlag");
        final TextView tv_center = (TextView)getView(R.id.tv_center);
        final LinearLayout layout_back = (LinearLayout)getView(R.id.layout_back);
        recycle_upKeep = (RecyclerView)getView(R.id.recycle_upkeep);
        layout_no = (LinearLayout)getView(R.id.layout_no);

        tv_time_start = (TextView)getView(R.id.tv_time_start);
        tv_time_end = (TextView)getView(R.id.tv_time_end);
        iv_date_start = (ImageView) getView(R.id.iv_date_start);
        iv_date_end = (ImageView) getView(R.id.iv_date_end);
        dialogUtils = new DialogUtils(context);

        tv_center.setText("设备保养记录");
        // Both labels show today's value, but the first load below sends empty bounds rather than
        // these texts; only later picks send label text.
        tv_time_start.setText(DateContentUtils.getTodayDateTime());
        tv_time_end.setText(DateContentUtils.getTodayDateTime());
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recycle_upKeep.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Must run after the date icons and labels are looked up above, because its listeners use
        // those fields.
        selectTime();
        GetDeviceUpkeep(deviceId,"","");

    }

    /**
     * 选择时间
     */
    private void selectTime() {
        iv_date_start.setOnClickListener(new View.OnClickListener() {

            // Taken once when the listener is built, so every dialog opens on the date the screen
            // was set up, not on the last picked date.
            final Calendar calendar = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                CustomeDateDialog dateDialog = new CustomeDateDialog(DeviceUpkeepActivity.this, 0,
                        (datePicker, i, i1, i2) -> {
                    // The three picked parts are joined with hyphens and no zero padding, so parts
                    // 7, 3 and 9 give "7-3-9".
                    String dateText = i + "-" + i1 + "-" + i2;
                    tv_time_start.setText(dateText);
                    Message msg = new Message();
                    // arg1 4 selects the handler's re-query branch, which reads the start text
                    // just set together with the unchanged end text.
                    msg.arg1 = 4;
                    handler.sendMessage(msg);
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), false);

                dateDialog.show();
            }
        });
        iv_date_end.setOnClickListener(new View.OnClickListener() {

            final Calendar calendar = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                CustomeDateDialog dateDialog = new CustomeDateDialog(DeviceUpkeepActivity.this, 0, (datePicker, i, i1, i2) -> {
                    String dateText = i + "-" + i1 + "-" + i2;
                    tv_time_end.setText(dateText);
                    Message msg = new Message();
                    // arg1 5 takes the same re-query path as the start pick; the handler does not
                    // tell the two apart.
                    msg.arg1 = 5;
                    handler.sendMessage(msg);
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);

                dateDialog.show();
            }
        });
    }
    /**
     * 设备保养记录查询
     */
    private void GetDeviceUpkeep(String id,String startTime,String endTime){
        // Each request opens the progress dialog, and each callback branch below dismisses it.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl()+ "/api/DeviceApp/GetDeviceUpkeepById")
                .addParam("id",id)
                .addParam("startTime",startTime)
                .addParam("endTime",endTime)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // On a transport error only the progress dialog closes; the list, the
                        // no-data view and the labels keep their previous state.
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DeviceUpkeepByIdEntity deviceUpkeepByIdEntity =
                                JSON.parseObject(response,DeviceUpkeepByIdEntity.class);
                        if (deviceUpkeepByIdEntity.isSuccess()){
                            dialogUtils.dismiss();
                            // A non-empty result builds a new adapter each time, replacing the
                            // previous list. layout_no's background changes from the no-data image
                            // to a plain colour.
                            if (deviceUpkeepByIdEntity.getData().size()!=0) {
                                recycle_upKeep.setVisibility(View.VISIBLE);
                                layout_no.setBackgroundResource(R.color.gray_line);
                                adapter = new DeviceUpKeepAdapter(context,deviceUpkeepByIdEntity.getData());
                                recycle_upKeep.setAdapter(adapter);
                                // Tapping an item opens the details screen with that item passed
                                // as a Serializable under the "device" key.
                                adapter.setCallBack(item -> {
                                    Intent intent = new Intent(context,DeviceUpKeepDetailsActivity.class);
                                    Bundle upKeepBundle = new Bundle();
                                    upKeepBundle.putSerializable("device",item);
                                    intent.putExtras(upKeepBundle);
                                    startActivity(intent);
                                });
                            } else {
                                // An empty result hides the list and shows the no-data image in
                                // place of any earlier results.
                                recycle_upKeep.setVisibility(View.GONE);
                                layout_no.setBackgroundResource(R.drawable.icon_no_data);
                            }
                        }else {
                            // When the server reports failure, the list is cleared from view as
                            // for an empty result. Then arg1 0 is posted so the handler shows the
                            // server's msg text.
                            dialogUtils.dismiss();
                            recycle_upKeep.setVisibility(View.GONE);
                            layout_no.setBackgroundResource(R.drawable.icon_no_data);
                            Message msg = new Message();
                            msg.arg1 = 0;
                            msg.obj = deviceUpkeepByIdEntity.getMsg();
                            handler.sendMessage(msg);
                        }
                    }
                });
    }
}
