/*
 * Shows one device's basic information, loaded from the server by the id passed in the actFlag
 * intent extra. The same id is stored in the deviceId field. It is reused by three buttons: one
 * opens a parameters dialog, and two open activities that list upkeep and inspection records.
 * GetDeviceInfoById runs once from initView and passes the response to setData only when the call
 * succeeds and carries data.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.DeviceParamsDialog;
import com.galnolix.app.jqsoftapp.entity.DeviceInfoByIdEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class DeviceInfoActivity extends BaseActivity {
    private DialogUtils dialogUtils;
    private TextView tv_deviceName;
    private TextView tv_deviceType;
    private TextView tv_deviceFlag;
    private TextView tv_deviceUser;
    private TextView tv_fzrMoblie;
    private TextView tv_deviceFirm;
    private TextView tv_firmMobile;
    private TextView tv_cpName;
    private TextView tv_cpMobile;
    private TextView tv_booker;
    private TextView tv_bookTime;
    private TextView tv_deviceAdd;
    private TextView tv_loginDate;
    private TextView tv_remark;
    /**
     * Device id read from the actFlag extra. Every request and launch on this screen is keyed by
     * it, and it may be null if the extra is absent.
     */
    private String deviceId;
    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        dialogUtils = new DialogUtils(this);
        deviceId = getIntent().getStringExtra("actFlag");
        TextView tvCenter = getView(R.id.tv_center);
        LinearLayout backLayout = getView(R.id.layout_back);
        tv_deviceName = getView(R.id.tv_deviceName);
        tv_deviceType = getView(R.id.tv_deviceType);
        tv_deviceFlag = getView(R.id.tv_deviceFlag);
        tv_deviceUser = getView(R.id.tv_deviceUser);
        tv_fzrMoblie = getView(R.id.tv_fzrMoblie);
        tv_deviceFirm = getView(R.id.tv_deviceFirm);
        tv_firmMobile = getView(R.id.tv_firmMobile);
        tv_cpName = getView(R.id.tv_cpName);
        tv_cpMobile = getView(R.id.tv_cpMobile);
        tv_booker = getView(R.id.tv_booker);
        tv_bookTime = getView(R.id.tv_bookTime);
        tv_deviceAdd = getView(R.id.tv_deviceAdd);
        tv_loginDate = getView(R.id.tv_loginDate);
        tv_remark = getView(R.id.tv_remark);
        Button btnDeviceParams = getView(R.id.btn_DeviceParams);
        Button btnDeviceUpkeep = getView(R.id.btn_DeviceUpkeep);
        Button btnDeviceInspection = getView(R.id.btn_DeviceInspection);
        tvCenter.setText("设备基本信息");
        backLayout.setOnClickListener(view -> finish());
        // The request starts before the button listeners are attached. The text views fill in
        // later, when the response arrives.
        GetDeviceInfoById(deviceId);
        btnDeviceParams.setOnClickListener(view -> {
            // The dialog receives the device id, and its setTitle call also receives the base URL
            // from getUrl alongside the title.
            DeviceParamsDialog deviceParamsDialog = new DeviceParamsDialog(this, R.style.dialog, deviceId,
                    (dialog, confirm) -> {
                // Only a positive confirm dismisses the dialog from here.
                if (confirm){
                    dialog.dismiss();
                }
            });
            deviceParamsDialog.setTitle("设备参数",getUrl()).show();
        });
        btnDeviceUpkeep.setOnClickListener(view -> {
            // Upkeep and inspection launches pass the same device id and differ only in the target
            // class and the trailing int argument, 1 here and 2 below.
            JumpUtil.startActToData(this,DeviceUpkeepActivity.class,deviceId,1);
        });
        btnDeviceInspection.setOnClickListener(view -> {
            JumpUtil.startActToData(this,DeviceInspectionActivity.class,deviceId,2);
        });
    }

    private void GetDeviceInfoById(String deviceId) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/DeviceApp/GetDeviceInfoById")
                .addParam("id", deviceId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DeviceInfoByIdEntity deviceInfoByIdEntity = JSON.parseObject(response, DeviceInfoByIdEntity.class);
                        // On success with null data, nothing is written and the views keep their
                        // layout text. On failure no message is shown either.
                        if (deviceInfoByIdEntity.isSuccess()){
                            dialogUtils.dismiss();
                            if (deviceInfoByIdEntity.getData()!=null){
                                setData(deviceInfoByIdEntity);
                            }
                        }else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    /**
     * Copies each field of the response's data object into its matching text view. It relies on
     * the caller having checked that getData is non-null.
     */
    private void setData(DeviceInfoByIdEntity deviceInfoByIdEntity) {
        tv_booker.setText(deviceInfoByIdEntity.getData().getBooker());
        tv_bookTime.setText(deviceInfoByIdEntity.getData().getBookTime());
        tv_cpMobile.setText(deviceInfoByIdEntity.getData().getCpMobile());
        tv_cpName.setText(deviceInfoByIdEntity.getData().getCpName());
        tv_deviceAdd.setText(deviceInfoByIdEntity.getData().getDeviceAdd());
        tv_deviceFirm.setText(deviceInfoByIdEntity.getData().getDeviceFirm());
        tv_deviceFlag.setText(deviceInfoByIdEntity.getData().getDeviceFlag());
        tv_deviceName.setText(deviceInfoByIdEntity.getData().getDeviceName());
        tv_deviceType.setText(deviceInfoByIdEntity.getData().getDeviceType());
        tv_deviceUser.setText(deviceInfoByIdEntity.getData().getDeviceUser());
        tv_firmMobile.setText(deviceInfoByIdEntity.getData().getFirmMobile());
        tv_fzrMoblie.setText(deviceInfoByIdEntity.getData().getFzrMoblie());
        tv_loginDate.setText(deviceInfoByIdEntity.getData().getLoginDate());
        tv_remark.setText(deviceInfoByIdEntity.getData().getRemark());
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_deviceinfo;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
