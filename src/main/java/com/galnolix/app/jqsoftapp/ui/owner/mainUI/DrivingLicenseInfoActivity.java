/*
 * Shows one of the logged-in owner's houses with its vehicles, and lets the owner add a vehicle
 * either by photographing a vehicle license for OCR or by entering it by hand. initView starts an
 * asynchronous OCR token request and loads the customer info, and setView fills the header and
 * vehicle list from the house at the intent's position. Scanning is refused until the token
 * callback sets hasGotToken. The camera writes to the file from FileUtil.getSaveFile, and
 * onActivityResult hands that same path to recVehicleLicense; a result with a plate number opens
 * AddDrivingLicenseActivity. Both add screens use request code 110, and a result code of 102
 * reloads the info.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.DrivingInfoAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.AddDrivingDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.CustomerInfoEntity;
import com.galnolix.app.jqsoftapp.entity.DrivingEntity;
import com.galnolix.app.jqsoftapp.service.RecognizeService;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FileUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class DrivingLicenseInfoActivity extends BaseActivity {

    private DialogUtils dialogUtils;

    private SPUtil spUtil;

    private TextView tvHouseName, tvMasterName, tvIDcard, tvSc;

    private RecyclerView recycleDriving;

    private AlertDialog.Builder alertDialog;

    /**
     * Set to true only by the OCR token success callback and never reset; checkTokenStatus reads
     * it before the camera may open.
     */
    private boolean hasGotToken = false;

    /**
     * Camera request code that onActivityResult matches to start recognition; both add screens use
     * 110 instead, so the two codes must stay different.
     */
    private static final int REQUEST_CODE_VEHICLE_LICENSE = 120;

    Context context;//上下文
    String yzId;//业主id
    /**
     * Index into the customer's house list (getChList), defaulting to 0; after every load the
     * house at this index is the one shown.
     */
    private int position;//房屋位置

    @Override
    protected int getContentViewId() {
        return R.layout.activity_driving_license_info;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        this.context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        // Forwarded unchanged to both the manual and the OCR-based add screens.
        yzId = getIntent().getStringExtra("yzId");
        position = getIntent().getIntExtra("position", 0);
        LinearLayout layout_back = (LinearLayout) findViewById(R.id.layout_back);
        TextView tv_center = (TextView) findViewById(R.id.tv_center);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);

        tvHouseName = (TextView) findViewById(R.id.tv_house_name);
        tvMasterName = (TextView) findViewById(R.id.tv_master_name);
        tvIDcard = (TextView) findViewById(R.id.tv_IDcard);
        tvSc = (TextView) findViewById(R.id.tv_sc);
        recycleDriving = (RecyclerView) findViewById(R.id.recycle_driving);
        alertDialog = new AlertDialog.Builder(context);
        dialogUtils = new DialogUtils(context);

        tv_center.setText("车辆信息");
        tv_right.setText("添加");
        spUtil = new SPUtil(context);
        //判断百度api是否获取到token
        initAccessTokenWithAkSk();//获取token

        // The user id comes from shared preferences, with an empty string as the default.
        getInfo(spUtil.getString("userId", ""));

        // Each tap on the right title text builds a new chooser dialog; every callback dismisses
        // it only when confirm is true.
        tv_right.setOnClickListener(view -> new AddDrivingDialog(context, R.style.dialog, new AddDrivingDialog.OnCloseListener() {
            @Override
            public void ScanID(Dialog dialog, boolean confirm) {
                if (confirm) {
                    if (!checkTokenStatus()) {
                        return;

                    }
                    // The camera saves its photo at this path, and onActivityResult reads the path
                    // back through the same FileUtil call, so both must resolve to one file.
                    Intent intent = new Intent(context, CameraActivity.class);
                    intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                            FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                    intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                            CameraActivity.CONTENT_TYPE_GENERAL);
                    startActivityForResult(intent, REQUEST_CODE_VEHICLE_LICENSE);// 行驶证
                    dialog.dismiss();
                }
            }

            @Override
            public void Manual(Dialog dialog, boolean confirm) {
                if (confirm) {
                    Intent intent = new Intent(context, ManualAddDrivingActivity.class);
                    intent.putExtra("yzId", yzId);
                    // Shares request code 110 with the screen opened from infoPopText; either one
                    // returning 102 triggers a reload.
                    startActivityForResult(intent, 110);
                    ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
                    dialog.dismiss();
                }
            }

            @Override
            public void Cancel(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                }
            }

        }).setTitle("选择车辆添加方式").setCancelButton("取消").setManual("手动添加").setScan("扫描行驶证").setshow());


        layout_back.setOnClickListener(v -> finish());

    }

    /**
     * Fills the header for one house and rebuilds the vehicle list with a new adapter, so each
     * reload replaces the previous list rather than appending to it.
     */
    private void setView(CustomerInfoEntity.DataEntity.ChListEntity data) {
        tvHouseName.setText(data.getRoomFullName());
        tvMasterName.setText(data.getYzName());
        tvIDcard.setText(data.getYzPaperNo());
        tvSc.setText(data.getIsDisability());
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleDriving.setLayoutManager(manager);
        recycleDriving.setNestedScrollingEnabled(false);
        recycleDriving.setHasFixedSize(true);
        recycleDriving.setFocusable(false);
        DrivingInfoAdapter adapter = new DrivingInfoAdapter(context);
        adapter.setList(data.getCarList());
        recycleDriving.setAdapter(adapter);
        // A tapped vehicle's entity, as the adapter supplies it, goes to the detail screen as the
        // "carId" extra.
        adapter.setCallBack(entity -> {
            Intent intent = new Intent(context, DrivingInfoDetailsActivity.class);
            intent.putExtra("carId", entity);
            startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
        });
    }

    /**
     * 获取业主信息
     */
    private void getInfo(String userId) {
        // The success and failure branches of onResponse both dismiss this dialog, and onError
        // replaces it with the error text.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/CustomerApp/GetCustomerInfo")
                .addParam("customerId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            CustomerInfoEntity entity = JSON.parseObject(response, CustomerInfoEntity.class);
                            if (entity.isSuccess()) {
                                dialogUtils.dismiss();
                                // Selects the house by the intent's index; for example, position 1
                                // shows the second house in the returned list.
                                setView(entity.getData().getChList().get(position));
                            } else {
                                dialogUtils.dismiss();
                            }
                        }
                    }
                });
    }

    /**
     * 检查token是否获取
     */
    final boolean checkTokenStatus() {
        // Shows a long toast as a side effect when no token has arrived yet, then returns the flag
        // for the caller to stop on.
        if (!hasGotToken) {
            Toast.makeText(getApplicationContext(), "token还未成功获取", Toast.LENGTH_LONG).show();
        }
        return hasGotToken;
    }

    /**
     * 以AK/SK方式初始化
     */
    private void initAccessTokenWithAkSk() {
        OCR.getInstance(this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                hasGotToken = true;
            }

            @Override
            public void onError(OCRError error) {
                // The failure is reported through alertText, which posts the dialog to the UI
                // thread.
                error.printStackTrace();
                alertText(error.getMessage());
            }
        }, getApplicationContext(), "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY");
    }


    /**
     * Reuses the single builder created in initView, and runs on the UI thread so it can be called
     * from the OCR error callback.
     */
    private void alertText(final String text) {
        runOnUiThread(() -> alertDialog.setTitle("获取token失败")
                .setMessage(text)
                .setPositiveButton("确定", null)
                .show());
    }

    /**
     * Parses the OCR JSON with Gson and opens the add screen only when words_result and its plate
     * number are both present; otherwise nothing happens. The raw JSON string, not the parsed
     * bean, is passed on as "result".
     */
    private void infoPopText(final String result) {

        if (result != null) {
            DrivingEntity bean = new Gson().fromJson(result, DrivingEntity.class);
            if (bean != null && bean.getWords_result() != null && bean.getWords_result().getPlateNumber() != null) {
                Intent intent = new Intent(context, AddDrivingLicenseActivity.class);
                intent.putExtra("result", result);
                intent.putExtra("yzId", yzId);
                startActivityForResult(intent, 110);
                ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
            }
        }

    }

    /**
     * 获取权限申请的返回结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 读取手机状态权限申请的返回结果
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initAccessTokenWithAkSk();
        } else {
            Toast.makeText(getApplicationContext(), "需要android.permission.READ_PHONE_STATE", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 拍照返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed capture starts recognition, so a cancelled camera does nothing.
        if (requestCode == REQUEST_CODE_VEHICLE_LICENSE && resultCode == Activity.RESULT_OK) {
            recVehicleLicense(this, FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(), result -> {
                // Dismisses the progress dialog that recVehicleLicense showed before the
                // recognized JSON goes to infoPopText.
                dialogUtils.dismiss();
                infoPopText(result);
            });
        }
        // Checked separately from the camera branch; a 110 request returning 102 reloads the info,
        // and setView redraws the list.
        if (requestCode == 110) { //110为手动添加返回码
            if (resultCode == 102) { //102为手动添加成功码,102下返回页面刷新
                getInfo(spUtil.getString("userId", ""));
            }
        }
    }

    /**
     * 识别行驶证正面
     *
     * @param path 行驶证正面路径
     */
    public void recVehicleLicense(Context mContext, String path, final RecognizeService.ServiceListener listener) {
        // The caller's listener dismisses this dialog when a result arrives; the error branch
        // replaces it with the error message.
        dialogUtils.showProgressDialog();
        // 识别参数设置
        OcrRequestParams param = new OcrRequestParams();

        param.setImageFile(new File(path));
        // 调用行驶证识别服务
        OCR.getInstance(mContext).recognizeVehicleLicense(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                String jsonRes=null;
                // An empty JSON response never reaches the listener.
                if (!TextUtils.isEmpty(result.getJsonRes())) {
                    jsonRes=result.getJsonRes();
                    listener.onResult(jsonRes);
                }
            }

            @Override
            public void onError(OCRError error) {
                dialogUtils.showError(error.getMessage());
                // A non-empty error message leads to a failure dialog; an empty message is passed
                // to the listener instead.
                if (!TextUtils.isEmpty(error.getMessage())){
                    new CustomeDialog(context,"行驶证识别未成功!", confirm -> {
                    }).setTitle("错误提示").show();
                }else {
                    listener.onResult(error.getMessage());
                }

            }
        });
    }
}
