/*
 * Lists the signed-in user's device inspection routes for one date and one state, and sends each
 * row to a follow-up screen. initView reads the user id from SPUtil, puts today's date in
 * tvTimeStart, and wires the state spinner, the date icon and pull-to-refresh. Each of these
 * reloads the list through GetDeviceInspectionByUserId with the current date text and state. A
 * scan stores the route id in InspectionId, the scanner result comes back in onActivityResult, and
 * GetIsInspectionCourse then checks the scanned device against that route. Activities started with
 * request code 102 reload the list when they return 101 or 103.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.DeviceInspectionByUserIdAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.DeviceDialog;
import com.galnolix.app.jqsoftapp.customeView.DeviceInspectionDialog;
import com.galnolix.app.jqsoftapp.customeView.ExecuteDialog;
import com.galnolix.app.jqsoftapp.entity.DeviceInspectionByUserIdEntity;
import com.galnolix.app.jqsoftapp.entity.IsInspectionCourseEntity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.EasyPermissions;

public class DeviceInspectionDetailActivity extends BaseActivity {


    private TextView tvTimeStart;
    private ImageView ivDateStart;
    private RecyclerView recycleXjlx;
    private Context context;
    /**
     * userId is read from SPUtil once in initView. state holds the value code of the current
     * spinner entry and stays null until the spinner first reports a selection.
     */
    private String userId, state;
    private DeviceInspectionByUserIdAdapter adapter;
    private DialogUtils dialogUtils;
    /**
     * The pull-to-refresh listener sets this to "refresh". While it holds that text,
     * GetDeviceInspectionByUserId skips its progress dialog.
     */
    private String Refresh = "";
    private SwipeRefreshLayout refresh;
    /**
     * Parallel to value: the spinner shows name[i] and the request sends value[i], so picking the
     * third entry sends state "2".
     */
    private final String[] name = {"全部", "未执行", "待总结", "已执行"};
    private final String[] value = {"", "1", "2", "3"};
    /**
     * Route id of the row whose scan was chosen. It is kept in a field because the scanner result
     * arrives later in onActivityResult and must be paired with this route.
     */
    private int InspectionId;
    private final String[] perms = {Manifest.permission.CAMERA};
    /**
     * Request code for the barcode scanner; the summary and item-list screens use 102 instead.
     */
    private final int REQUEST_CODE = 1;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_deviceinspection_byuserid;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        LinearLayout layout_back = (LinearLayout) findViewById(R.id.layout_back);
        TextView tv_center = (TextView) findViewById(R.id.tv_center);
        tvTimeStart = (TextView) findViewById(R.id.tv_time_start);
        ivDateStart = (ImageView) findViewById(R.id.iv_date_start);
        Spinner sp_state = (Spinner) findViewById(R.id.sp_state);
        refresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        recycleXjlx = findViewById(R.id.recycle_xjlx);
        tv_center.setText("设备巡检");
        // Read once here, and every later request in this activity reuses this value.
        userId = spUtil.getString("userId", "");
        // Today's date is the initial filter. Requests read the date back from this TextView, so
        // whatever it displays is what gets sent.
        tvTimeStart.setText(DateContentUtils.getTodayDateTime());

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        recycleXjlx.setLayoutManager(manager);
        // Created here so the row callbacks can be attached now, but it is set on the RecyclerView
        // only after the first successful response.
        adapter = new DeviceInspectionByUserIdAdapter(context);
        selectTime();
        sp_state.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, name));
        // No other call in initView loads the list, so the first load happens when the spinner
        // reports its selection. Later choices reload with the same date.
        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                state = value[i];
                GetDeviceInspectionByUserId(userId, tvTimeStart.getText().toString(), state);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The adapter reports taps through three handlers, each given the row's id, status and
        // entity. clickNO and clickSummary open choice dialogs, while clickOK opens the detail
        // screen directly.
        adapter.setOnItemCilck(new DeviceInspectionByUserIdAdapter.OnItemCilck() {
            @Override
            public void clickNO(int id, String status, DeviceInspectionByUserIdEntity.DataEntity entity) {
                new DeviceDialog(context, R.style.dialog, new DeviceDialog.OnCloseListener() {
                    @Override
                    public void Details(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // Opens a second dialog showing the row entity, then closes the
                            // chooser.
                            new DeviceInspectionDialog(context, R.style.dialog, (dialog1, confirm1) -> {
                                if (confirm1) {
                                    dialog1.dismiss();
                                }
                            }).setTitle("路线详情").setEntity(entity).show();
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void SCanDevice(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // Stored before the permission check so the id is set whichever branch
                            // runs.
                            InspectionId = id;
                            // Without camera permission, this branch only makes the permission
                            // request and does not start the scanner. The chooser dialog closes
                            // either way.
                            if (!EasyPermissions.hasPermissions(context, perms)) {
                                EasyPermissions.requestPermissions(DeviceInspectionDetailActivity.this, "需要访问手机存储权限！", 10086, perms);
                            } else {
                                Intent intent = new Intent(context, CaptureActivity.class);
                                // Started for a result with REQUEST_CODE so onActivityResult can
                                // read the scanned text.
                                startActivityForResult(intent, REQUEST_CODE);
                            }
                            dialog.dismiss();
                        }

                    }

                    @Override
                    public void Cancel(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                        }
                    }
                }).setTitle("巡检路线").setCancelButton("取消").setDetails("路线详情").setScan("巡检项目").setImg(R.drawable.icon_ld_details).show();
            }

            @Override
            public void clickSummary(int id, String status, DeviceInspectionByUserIdEntity.DataEntity entity) {
                new ExecuteDialog(context, R.style.dialog, new ExecuteDialog.OnCloseListener() {
                    @Override
                    public void Details(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            new DeviceInspectionDialog(context, R.style.dialog, (dialog1, confirm1) -> {
                                if (confirm1) {
                                    dialog1.dismiss();
                                }
                            }).setTitle("路线详情").setEntity(entity).show();
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void Execute(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // The row id travels as a string under actFlag. Request code 102 means
                            // a return with 101 or 103 reloads the list.
                            Intent intent = new Intent(context, InspectionExecuteActivity.class);
                            intent.putExtra("actFlag", String.valueOf(id));
                            startActivityForResult(intent, 102);
                            dialog.dismiss();
                        }

                    }

                    @Override
                    public void Cancel(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                        }
                    }
                }).setTitle("录入巡检").setDetails("路点详情").setCancelButton("取消").setExecute("巡检总结").show();
            }

            @Override
            public void clickOK(int id, String status, DeviceInspectionByUserIdEntity.DataEntity entity) {
                Intent intentdedail = new Intent(context, InspectionExecuteDetailActivity.class);
                intentdedail.putExtra("actFlag", "" + id);
                // Started without a request code, so returning from the detail screen does not
                // reload the list.
                startActivity(intentdedail);
            }
        });

        initPullRefresh();

        layout_back.setOnClickListener((v -> finish()));
    }

    private void selectTime() {
        ivDateStart.setOnClickListener(new View.OnClickListener() {

            // Captured once when the listener is created, so every date dialog opens on that day
            // rather than on the date last picked.
            final Calendar calendar = Calendar.getInstance();

            @Override
            public void onClick(View view) {
                CustomeDateDialog dialog = new CustomeDateDialog(context, 0, (datePicker, year, month, dayOfMonth) -> {
                    // The three picker values are joined with hyphens without zero padding, and
                    // this text becomes the date filter.
                    String date = year + "-" + month + "-" + dayOfMonth;
                    tvTimeStart.setText(date);
                    // Reloads with the newly picked date and the current state.
                    GetDeviceInspectionByUserId(userId, tvTimeStart.getText().toString(), state);
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
                dialog.show();
            }
        });
    }


    /**
     * Fetches the routes for a user, date and state. On success it replaces the adapter list,
     * attaches the adapter and stops the refresh indicator; otherwise it shows the server message.
     * The error path and both response branches dismiss the progress dialog.
     */
    private void GetDeviceInspectionByUserId(String userId, String date, String state) {
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        String url = getUrl() + "/api/DeviceApp/GetDeviceInspectionByUserId";
        // Sent as query parameters: userId, the date as shown in tvTimeStart, and the state code.
        OkHttpUtils.get().url(url)
                .addParam("userId", userId)
                .addParam("date", date)
                .addParam("state", state)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                DeviceInspectionByUserIdEntity entity = JSON.parseObject(response, DeviceInspectionByUserIdEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    adapter.setList(entity.getData());
                    recycleXjlx.setAdapter(adapter);
                    // Stops the pull-to-refresh spinner once the new list is shown.
                    refresh.setRefreshing(false);
                } else {
                    dialogUtils.dismiss();
                    showDialog(entity.getMsg());
                }
            }
        });
    }

    /**
     * Asks the server whether the scanned device belongs to the route in id. The returned data
     * string is compared with a fixed marker to pick the message, and confirming on a match opens
     * the item list for InspectionId with request code 102. A non-success response or a request
     * error shows nothing.
     */
    private void GetIsInspectionCourse(String userId, String id, String deviceId) {
        String url = getUrl() + "/api/DeviceApp/GetIsInspectionCourse";
        OkHttpUtils.get().url(url)
                .addParam("userId", userId)
                .addParam("id", id)
                .addParam("deviceId", deviceId)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                IsInspectionCourseEntity entity = JSON.parseObject(response, IsInspectionCourseEntity.class);
                if (entity.isSuccess()) {
                    String msg = entity.getData().equals("是") ? "是当前设备的巡检路线" : "不是当前设备的路线";
                    new CustomeDialog(context, msg, b -> {
                        if (b) {
                            // The same comparison decides the action, so for a non-matching device
                            // confirming opens nothing.
                            if (entity.getData().equals("是")) {
                                Intent intent = new Intent(context, InspectionItemListActivity.class);
                                intent.putExtra("actFlag", String.valueOf(InspectionId));
                                startActivityForResult(intent, 102);
                            }
                        }
                    })
                            .setTitle("提示")
                            .show();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }
        });
    }

    /**
     * Pull-to-refresh reloads with the current date text and state, and marks Refresh so no
     * progress dialog appears.
     */
    private void initPullRefresh() {
        refresh.setOnRefreshListener(() -> {
            Refresh = "refresh";
            GetDeviceInspectionByUserId(userId, tvTimeStart.getText().toString(), state);
        });
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scanner result: result_type 1 carries the scanned text in result_string, which is used
        // as the device id, and 2 shows a parse-failure toast. Any other type, or missing data or
        // extras, does nothing.
        if (requestCode == REQUEST_CODE) {
            //专门用于接收二维码，条形的扫码结果回传
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String deviceId = bundle.getString("result_string");
                    // Pairs the scanned device with the route saved in InspectionId when the scan
                    // was chosen.
                    GetIsInspectionCourse(userId, String.valueOf(InspectionId), deviceId);
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(context,"解析二维码失败",Toast.LENGTH_LONG).show();
                }
            }
        }
        // Summary and item-list screens return here. Result codes 101 and 103 both reload the list
        // with the current filters; other codes leave it unchanged.
        if (requestCode == 102) {
            if (resultCode == 101) {
                GetDeviceInspectionByUserId(userId, tvTimeStart.getText().toString(), state);
            }
            if (resultCode == 103) {
                GetDeviceInspectionByUserId(userId, tvTimeStart.getText().toString(), state);
            }

        }

    }

}
