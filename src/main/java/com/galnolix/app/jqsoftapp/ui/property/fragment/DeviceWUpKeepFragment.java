/*
 * Lists upkeep plans for the signed-in user and, for a chosen plan, uses a QR scan to check
 * whether a device belongs to that plan before opening the upkeep entry screen. Tapping a row
 * opens a menu; its scan action stores the plan id in planId and, when camera permission is held,
 * launches the scanner with REQUEST_CODE. onActivityResult passes the scanned text and planId to
 * GetIsUpkeepImplement. Its server reply appears in a confirmation dialog that can start
 * UpkeepImplementActivity with code 102. A return with result 101 reloads the list through
 * GetUpkeepAll, which also runs at start-up, on date picks and on pull-to-refresh.
 */
package com.galnolix.app.jqsoftapp.ui.property.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.DeviceWUpKeepAdapter;
import com.galnolix.app.jqsoftapp.base.fragment.BaseFragment;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.DeviceDialog;
import com.galnolix.app.jqsoftapp.customeView.UpkeepDetailsDialog;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.UpkeepAllEntity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.UpkeepImplementActivity;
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

/**
 * 保养管理-设备保养
 */
public class DeviceWUpKeepFragment extends BaseFragment {

    private TextView tvTimeStart;
    private ImageView ivDateStart;
    private String userId;
    private DeviceWUpKeepAdapter keepAdapter;
    private RecyclerView recycleUpkeep;
    private SwipeRefreshLayout refresh;
    private DialogUtils dialogUtils;
    /**
     * The pull gesture sets this to "refresh" and nothing clears it, so all later loads, including
     * date picks and returns from scanning or entry, run without the progress dialog.
     */
    private String Refresh="";
    Context context;
    /**
     * Kept in a field because the scan result arrives later in onActivityResult. There it is sent
     * as the plan id, and then forwarded as actFlag to the entry screen.
     */
    String planId;
    /**
     * Only the camera permission is checked before the scanner launches; the permission request
     * below reuses this same array.
     */
    final String[] perms = {"android.permission.CAMERA"};
    //扫码请求码
    private final int REQUEST_CODE = 1;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_upkeep;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        context=getContext();
        tvTimeStart = (TextView) getView(R.id.tv_time_start);
        ivDateStart = (ImageView)getView(R.id.iv_date_start);
        refresh= (SwipeRefreshLayout) getView(R.id.refresh);
        recycleUpkeep= (RecyclerView) getView(R.id.recycle_upkeep);
       SPUtil spUtil=new SPUtil(context);
        dialogUtils=new DialogUtils(context);
        // userId must be read before the first GetUpkeepAll call and before the date listener can
        // fire, since both send it as a query parameter.
        userId =spUtil.getString("userId","");
        /**
         * 选择时间
         */
        selectTime();
        tvTimeStart.setText(DateContentUtils.getTodayDateTime());
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        recycleUpkeep.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //请求数据
        keepAdapter=new DeviceWUpKeepAdapter(context);
        // The first load sends an empty planDate, so the date label set above only acts as a
        // filter once the user picks a date.
        GetUpkeepAll("",userId);
        //点击事件
        keepAdapter.setOnItemClick(new DeviceWUpKeepAdapter.OnItemClick() {
            @Override
            public void Oncheck(final UpkeepAllEntity.DataEntity entity) {
                // A new menu dialog is built on every tap, capturing that row's entity for the
                // details and scan actions.
                DeviceDialog pickerDialog=new DeviceDialog(context, R.style.dialog, new DeviceDialog.OnCloseListener() {
                    @Override
                    public void Details(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            UpkeepDetailsDialog dialog1=new UpkeepDetailsDialog(context, R.style.dialog, new UpkeepDetailsDialog.OnCloseListener() {
                                @Override
                                public void onClose(Dialog dialog, boolean confirm) {
                                    if (confirm){
                                        dialog.dismiss();
                                    }
                                }
                            });
                            dialog1.setEntity(entity).setTitle("保养计划详情").show();
                            // Unlike the other actions, details also dismisses the menu after
                            // showing the details dialog, so closing details returns straight to
                            // the list.
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void SCanDevice(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // planId is updated before the permission check, so it changes even
                            // when the scanner does not start.
                            planId=String.valueOf(entity.getId());
                            // The scanner starts here only when camera permission is already held.
                            // Otherwise this tap only asks for the permission with request code
                            // 10086, and no scan begins from it.
                            if (!EasyPermissions.hasPermissions(context, perms)) {

                                //提示用户开启权限
                                EasyPermissions.requestPermissions(getHoldingActivity(), "需要访问手机存储权限！",
                                        10086, perms);
                            } else {
                            Intent intent = new Intent(context, CaptureActivity.class);
                            startActivityForResult(intent, REQUEST_CODE);
                            }
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void Cancel(Dialog dialog, boolean confirm) {
                        if (confirm){
                            dialog.dismiss();
                        }
                    }
                });
                pickerDialog.setTitle("设备保养").setCancelButton("取消").setDetails("保养计划").setScan("扫描").setImg(R.drawable.icon_keep_device).show();
                }
        });
        //下拉刷新
        initPullRefresh();
    }

    //选择时间
    private void selectTime() {
        ivDateStart.setOnClickListener(new View.OnClickListener() {
            private final Calendar c=Calendar.getInstance();
            @Override
            public void onClick(View v) {
                CustomeDateDialog dialog = new CustomeDateDialog(context, 0, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The label is plain concatenation with no zero padding. For example,
                        // month value 4 and day 9 give text ending in -4-9, and that text is sent
                        // unchanged as planDate.
                        tvTimeStart.setText(year+"-"+monthOfYear+"-"+dayOfMonth);
                         GetUpkeepAll(tvTimeStart.getText().toString(),userId);
                    }
                },c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH),false);
                dialog.show();
            }
        });
    }

    //请求数据
    private void GetUpkeepAll(String planDate, String userId) {
        if (!Refresh.equals("refresh")){
            dialogUtils.showProgressDialog();
        }
        // Same query as the other upkeep list screen except for a fixed state value of 0; start
        // and limit are sent empty.
        OkHttpUtils.get()
                .url(getUrl()+ "/api/DeviceApp/GetUpkeepAll")
                .addParam("planDate",planDate)
                .addParam("state","0")
                .addParam("start","")
                .addParam("limit", "")
                .addParam("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e,response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UpkeepAllEntity allEntity= JSON.parseObject(response,UpkeepAllEntity.class);
                        // Only a reply with its success flag set replaces the rows. Otherwise the
                        // progress dialog is just closed and the previous rows stay on screen.
                        if (allEntity.isSuccess()){
                           dialogUtils.dismiss();
                           keepAdapter.setEntity(allEntity.getData());
                            recycleUpkeep.setAdapter(keepAdapter);
                            refresh.setRefreshing(false);
                        }else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }



    /**
     * 请求扫码后的是否保养设备
     *
     * id  计划id
     *deviceId  设备id
     */
    private void GetIsUpkeepImplement( String id, final String deviceId) {
        // Asks the server whether the scanned device belongs to plan id; no progress dialog is
        // shown for this request.
        OkHttpUtils.get().url(getUrl()+"/api/DeviceApp/GetIsUpkeepImplement")
                .addParam("id",id)
                .addParam("deviceId",deviceId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply's data is compared with the same fixed string here and in the
                        // dialog callback. A match picks the positive message and is the only case
                        // that can open the entry screen.
                        final ResultDataEntity entity=JSON.parseObject(response,ResultDataEntity.class);
                        if (entity.isSuccess()){
                            String msg;
                            if (entity.getData().equals("是")){
                               msg="是当前保养设备";
                            }else {
                               msg="不是当前保养设备";
                            }
                            CustomeDialog dialog=new CustomeDialog(context, msg, new CustomeDialog.OnCloseListener() {
                                @Override
                                public void onClick(boolean confirm) {
                                  if (confirm){
                                      if (entity.getData().equals("是")){
                                          Intent intent=new Intent(context,UpkeepImplementActivity.class);
                                          intent.putExtra("actFlag",planId);
                                          // Request code 102 links this launch to the reload check
                                          // at the end of onActivityResult.
                                          startActivityForResult(intent,102);
                                      }
                                  }
                                }
                            });
                            dialog.setTitle("提示").show();
                        }
                    }
                });
    }

    /**
     * 本页面下拉刷新
     */
    private void initPullRefresh() {
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loading so the progress dialog is skipped while the swipe spinner
                // already shows. A pull always reloads without a date filter.
                Refresh="refresh";
              GetUpkeepAll("",userId);
            }
        });
    }


    //扫码返回结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // A result with no data or no extras is ignored.
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type 1 carries the decoded text in result_string, which is checked
                // against the plan stored in planId. Type 2 shows a decode-failure toast, and
                // other values do nothing.
                if (bundle.getInt("result_type") == 1) {
                    final String result = bundle.getString("result_string");
                    GetIsUpkeepImplement(planId,result);

                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(context, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Checked separately from the scan branch, so only a return from the entry screen with
        // code 102 and result 101 reloads the list, without a date filter.
        if (requestCode==102&&resultCode==101){
            GetUpkeepAll("",userId);
        }
    }
}
