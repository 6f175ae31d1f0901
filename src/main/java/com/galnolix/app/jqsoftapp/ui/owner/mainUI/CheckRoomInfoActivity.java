/*
 * Shows one room entry of the logged-in customer, picked by the "position" index from the intent,
 * with the owner's details and a list of co-residents, and lets the user add, edit, view or delete
 * co-residents. getInfo fetches the customer record from the server and hands the chosen room
 * entry to setView, which fills the text fields and rebuilds the list adapter. Successful add,
 * update and delete flows end by calling getInfo again, so the screen reloads from the server.
 * Scanning uses OCR: initView requests an access token, the hasGotToken flag gates opening the
 * camera, and onActivityResult passes the captured image to recIDCard, whose recognized fields
 * prefill the add-member screen. The native camera quality-control helper is initialised in
 * initView and released in onDestroy.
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

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.alibaba.fastjson.JSON;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.CustomerInfoAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.AddMemberDialog;
import com.galnolix.app.jqsoftapp.customeView.CircleImageView;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.TzrInfoDialog;
import com.galnolix.app.jqsoftapp.entity.CustomerInfoEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FileUtil;
import com.galnolix.app.jqsoftapp.utils.ImgGlidleUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 *  同住人信息界面
 */
public class CheckRoomInfoActivity extends BaseActivity {

    private CircleImageView ivHousePic;
    private TextView tvHouseName,tvMasterName,tvSc,tvHeight,tvArmy,tvDriver,tvProfession,tvStatus,tvIDcard;
    private RecyclerView recycleTzr;
    /**
     * Set to this activity in initView and used by the dialogs, adapters and network callbacks
     * below.
     */
    Context context;
    private SPUtil spUtil;
    /**
     * A single builder reused by alertText for every error alert; each call overwrites its title
     * and message.
     */
    private AlertDialog.Builder alertDialog;
    private DialogUtils dialogUtils;
    //用户id
    private String userId;
    /**
     * Index into the server's room list (ChList) that this screen shows; read from the intent with
     * 0 as the default.
     */
    private int position;
    /**
     * Room id from the intent; forwarded to the manual-add, scan-add and update screens.
     */
    String roomId;
    /**
     * Request code for the OCR camera; onActivityResult only runs recognition for this code with
     * RESULT_OK.
     */
    private static final int REQUEST_CODE_CAMERA = 102;
    /**
     * Request code for the update screen; a RESULT_OK return reloads the info.
     */
    private static final int REQUEST_CODE_UPDATE = 103;
    // 是否获取到了token
    private boolean hasGotToken = false;

    /**
     * Only the first entry of grantResults is checked, and requestCode is not examined. A grant
     * retries the token request, and a denial shows a toast naming the phone state permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                              int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initAccessTokenWithAkSk();
        } else {
            Toast.makeText(getApplicationContext(), "需要android.permission.READ_PHONE_STATE",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 识别成功回调，身份证识别
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
                // This is the same save file passed to the camera as KEY_OUTPUT_FILE_PATH, so
                // recognition reads the image that was just captured.
                String filePath = FileUtil.getSaveFile(getApplication()).getAbsolutePath();
                // Only the front and back ID card content types start recognition; an empty or
                // other content type is ignored.
                if (!TextUtils.isEmpty(contentType)) {
                    if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
                        recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath,roomId);
                    } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {
                        recIDCard(IDCardParams.ID_CARD_SIDE_BACK, filePath,roomId);
                    }
                }
            }
        }
        // Both manual add and scan add are started with request code 110, and a result code of 111
        // reloads the info.
        if (requestCode == 110 && resultCode == 111) {
            getInfo(userId);
        }
        // A result code of 122 for request code 121 reloads the info in the same way.
        if (requestCode == 121 && resultCode == 122) {
            getInfo(userId);
        }
        // Returning from the update screen with RESULT_OK reloads the info.
        if (requestCode ==REQUEST_CODE_UPDATE && resultCode ==RESULT_OK) {
            getInfo(userId);
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Initialises native quality control with the OCR license. Failures are only logged: codes
        // 10, 11 and 12 get the messages below, and any other code is logged as its number.
        CameraNativeHelper.init(this, OCR.getInstance(this).getLicense(),
                new CameraNativeHelper.CameraNativeInitCallback() {
                    @Override
                    public void onError(int errorCode, Throwable e) {
                        String msg;
                        switch (errorCode) {
                            case 10:
                                msg = "加载so失败，请确保apk中存在ui部分的so";
                                break;
                            case 11:
                                msg = "授权本地质量控制token获取失败";
                                break;
                            case 12:
                                msg = "本地质量控制";
                                break;
                            default:
                                msg = String.valueOf(errorCode);
                        }
                        LogE("初始化本地质量控制模型:" + msg);
                    }
                });
        // context must be assigned before SPUtil, the dialogs and initAccessTokenWithAkSk use it
        // below.
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        // roomId and position come from the launching intent and are read before any request is
        // made.
        roomId = getIntent().getStringExtra("roomId");
        position = getIntent().getIntExtra("position",0);
        LinearLayout btnBack = findViewById(R.id.layout_back);
        TextView tvCenter = findViewById(R.id.tv_center);
        TextView tvRigth = findViewById(R.id.tv_right);
        //户主图像 暂时放住户的图像
        ivHousePic = findViewById(R.id.iv_house_pic);
        //住户名称
        tvHouseName = findViewById(R.id.tv_house_name);
        //户主名
        tvMasterName = findViewById(R.id.tv_master_name);
        //是否残疾
        tvSc = findViewById(R.id.tv_sc);
        //身高
        tvHeight = findViewById(R.id.tv_height);
        //是否在部队
        tvArmy = findViewById(R.id.tv_army);
        //是否是驾驶员
        tvDriver = findViewById(R.id.tv_driver);
        //职业
        tvProfession = findViewById(R.id.tv_profession);
        //政治面貌
        tvStatus = findViewById(R.id.tv_status);
        //身份证号码
        tvIDcard = findViewById(R.id.tv_IDcard);
        //同住人信息
        recycleTzr = findViewById(R.id.recycle_tzr);
        // These helpers all need context, so they are created only after it is set.
        spUtil = new SPUtil(context);
        alertDialog = new AlertDialog.Builder(context);
        dialogUtils = new DialogUtils(context);

        tvCenter.setText("同住人信息");
        tvRigth.setText("添加");

        //获取用户id
        userId = spUtil.getString("userId", "");
        // The token request and the info load both run asynchronously and independently; the scan
        // button checks hasGotToken rather than waiting for the token.
        initAccessTokenWithAkSk();
        getInfo(userId);

        //添加同住人
        tvRigth.setOnClickListener(view -> {
            // Offers three choices: scan an ID card, add manually, or cancel.
            new AddMemberDialog(context, R.style.dialog, new AddMemberDialog.OnCloseListener() {
                @Override
                public void ScanID(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        // Without a token the camera is not opened; checkTokenStatus shows the
                        // toast.
                        if (!checkTokenStatus()) {
                            return;
                        }
                        Intent intent = new Intent(context, CameraActivity.class);
                        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                                FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                        // The camera is always asked for the front side, so this path reaches
                        // recIDCard with ID_CARD_SIDE_FRONT.
                        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                                CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
                        startActivityForResult(intent, REQUEST_CODE_CAMERA);
                        dialog.dismiss();
                    }
                }

                @Override
                public void Manual(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        Intent intent = new Intent(context, ManualAddMemberActivity.class);
                        intent.putExtra("roomId",roomId);
                        // Request code 110 matches the check in onActivityResult, so a 111 result
                        // reloads the list.
                        startActivityForResult(intent,110);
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
            }).setTitle("选择同住人添加方式").setCancelButton("取消").setScan("扫描身份证")
                    .setManual("手动添加").setshow();
        });

        //返回键
        btnBack.setOnClickListener(view -> {
            finish();
        });
    }

    /**
     * Stores the owner name under "roomName" in shared preferences, then fills the fields. Empty
     * values get defaults: "否" for disability, army and driver, "未知" for height and profession,
     * and "群众" for political status.
     */
    private void setView(CustomerInfoEntity.DataEntity.ChListEntity entity){
        spUtil.put("roomName",entity.getYzName());

        tvHouseName.setText(entity.getRoomFullName());
        tvMasterName.setText(entity.getYzName());
        tvIDcard.setText(entity.getYzPaperNo());
        if (TextUtils.isEmpty(entity.getIsDisability() )){
            tvSc.setText("否");
        }else {
            tvSc.setText(entity.getIsDisability() );
        }
        if (TextUtils.isEmpty(entity.getHeight()) ){
            tvHeight.setText("未知");
        }else {
            tvHeight.setText(entity.getHeight() );
        }
        if (TextUtils.isEmpty(entity.getIsArmy()) ){
            tvArmy.setText("否");
        }else {
            tvArmy.setText(entity.getIsArmy());
        }
        if (TextUtils.isEmpty(entity.getIsDriver()) ){
            tvDriver.setText("否");
        }else {
            tvDriver.setText(entity.getIsDriver());
        }
        if (TextUtils.isEmpty(entity.getProfession())){
            tvProfession.setText("未知");
        }else {
            tvProfession.setText(entity.getProfession());
        }
        if (TextUtils.isEmpty(entity.getPolStatus())){
            tvStatus.setText("群众");
        }else {
            tvStatus.setText(entity.getPolStatus());
        }
        // The image URL is the base URL plus "/Upload/Images/" plus the stored file name; for
        // example, a file name of a.jpg gives getUrl()+"/Upload/Images/a.jpg". Tapping the picture
        // opens a one-image viewer at index 0 with downloading enabled.
        if (!TextUtils.isEmpty(entity.getYzImgUrl())) {
            ImgGlidleUtils.getInstance().showImg(context,getUrl()+"/Upload/Images/"+entity.getYzImgUrl(),ivHousePic);
            ArrayList<String> strUrl = new ArrayList<>();
            strUrl.add(getUrl()+"/Upload/Images/"+entity.getYzImgUrl());
            ivHousePic.setOnClickListener(v -> {
                PictureConfig pictureConfig = new PictureConfig.Builder()
                        .setListData(strUrl)
                        .setPosition(0)
                        .setDownloadPath("pictureviewer")
                        .needDownload(true)
                        .setPlacrHolder(R.drawable.icon_default)
                        .build();
                ImagePagerActivity.startActivity(context,pictureConfig);
            });
        }
        // The layout manager and adapter are built anew on every setView call, so each reload
        // replaces the whole list with the fresh co-resident data.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycleTzr.setLayoutManager(layoutManager);
        // Nested scrolling and focus are turned off for the list, and a fixed size is declared.
        recycleTzr.setNestedScrollingEnabled(false);
        recycleTzr.setHasFixedSize(true);
        recycleTzr.setFocusable(false);
        CustomerInfoAdapter adapter = new CustomerInfoAdapter(context);
        adapter.setData(entity.getTzrlist());
        recycleTzr.setAdapter(adapter);
        // A tap opens the details/update dialog for that co-resident id; a long press asks to
        // confirm deletion.
        adapter.setCallBack(new CustomerInfoAdapter.OnItemClickCallBack() {
            @Override
            public void Click(String id) {

                new TzrInfoDialog(context, R.style.dialog, new TzrInfoDialog.OnCloseListener() {
                    @Override
                    public void Details(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // The details screen is not started for a result, so returning from it
                            // does not reload this screen.
                            JumpUtil.startActToData(context, RoomMemberInfoActivity.class,id,0);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void Update(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            Intent intent = new Intent(context,UpdateMemberActivity.class);
                            intent.putExtra("roomId",roomId);
                            intent.putExtra("customerId",id);
                            // The update screen gets both the room id and the co-resident id; its
                            // RESULT_OK return triggers getInfo.
                            startActivityForResult(intent,REQUEST_CODE_UPDATE);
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
                }).setTitle("同住人").setCancelButton("取消").setDetails("详情").setUpdate("修改").setshow();
            }

            @Override
            public void LongClick(String id) {
                showNormalDialog(id);
            }
        });
    }

    /**
     * Shows the progress dialog and issues a GET with the given id as the customerId parameter.
     * Network failures show the message built by validateError.
     */
    private void getInfo(String userId){
        dialogUtils.showProgressDialog();

        OkHttpUtils.get().url(getUrl()+"/api/CustomerApp/GetCustomerInfo")
                .addParam("customerId",userId).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The JSON is parsed into CustomerInfoEntity. On success the entry at
                        // position in ChList is shown; for example, position 2 shows the third
                        // room. Otherwise a "暂无数据" toast appears.
                        if (response != null ) {
                            CustomerInfoEntity customerInfoEntity = JSON.parseObject(response,CustomerInfoEntity.class);
                            if (customerInfoEntity.isSuccess()){
                                dialogUtils.dismiss();
                                setView(customerInfoEntity.getData().getChList().get(position));
                            }else{
                                dialogUtils.dismiss();
                                ToastUtil.showToast(context, "暂无数据");
                            }
                        }
                    }
                });
    }

    /**
     * Builds a confirmation dialog; "确定" deletes the co-resident and "关闭" only closes it.
     */
    private void showNormalDialog(String id){
        /* @setIcon 设置对话框图标
         * @setTitle 设置对话框标题
         * @setMessage 设置对话框消息提示
         * setXXX方法返回Builder对象，因此可以链式设置属性
         */
        final AlertDialog.Builder normalDialog =  new AlertDialog.Builder(this);
        normalDialog.setIcon(R.drawable.icon_delete);
        normalDialog.setTitle("删除");
        normalDialog.setMessage("是否确定删除?");
        normalDialog.setPositiveButton("确定",
                (dialog, which) -> {
                    DeleteTzr(id);
                });
        normalDialog.setNegativeButton("关闭",
                (dialog, which) -> {
                    dialog.dismiss();
                });
        // 显示
        normalDialog.show();
    }

    /**
     * Posts the co-resident id to the delete endpoint with the progress dialog showing.
     */
    private void DeleteTzr(String id){
        dialogUtils.showProgressDialog();
        OkHttpUtils.post().url(getUrl()+"/api/CustomerApp/DeleteTzr")
                .addParam("id",id).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity resultDataEntity = JSON.parseObject(response,ResultDataEntity.class);
                        // On success, the server's data text is shown in a CustomeDialog, and
                        // confirming that dialog reloads the info. Otherwise a generic warning is
                        // shown.
                        if(resultDataEntity.isSuccess() ){
                            dialogUtils.dismiss();
                            new CustomeDialog(context, resultDataEntity.getData(), confirm -> {
                                if (confirm){
                                    getInfo(userId);
                                }
                            }).setTitle("提示").show();
                        }else{
                            dialogUtils.showWarning();
                        }
                    }
                });
    }

    /**
     * 以下为OCR身份证识别
     */
    final boolean checkTokenStatus() {
        // Returns the flag set by the token callback and shows a toast when it is still false.
        if (!hasGotToken) {
            Toast.makeText(getApplicationContext(), "token还未成功获取", Toast.LENGTH_LONG).show();
        }
        return hasGotToken;
    }

    /**
     * Requests an OCR access token with the key pair. Success sets hasGotToken; failure prints the
     * stack trace and shows an alert.
     */
    private void initAccessTokenWithAkSk() {
        OCR.getInstance(context).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                hasGotToken = true;
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                alertText("获取token失败", error.getMessage());
            }
        }, getApplicationContext(),  "YOUR_API_KEY", "YOUR_SECRET_KEY");
    }

    /**
     * Posts the dialog to the UI thread so it can be called from the OCR callbacks.
     */
    private void alertText(final String title, final String message) {
        runOnUiThread(() -> alertDialog.setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show());
    }

    /**
     * Sends the image file for ID card recognition with the given side, direction detection on and
     * compression quality 20. The progress dialog stays up until a result or an error arrives.
     */
    private void recIDCard(String idCardSide, String filePath, String roomId) {
        dialogUtils.showProgressDialog();
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);

        OCR.getInstance(context).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    dialogUtils.dismiss();
                    // A missing or empty ID number counts as a failed scan, and the user is asked
                    // to scan again.
                    if (result.getIdNumber() == null || TextUtils.isEmpty(result.getIdNumber().toString())){
                        dialogUtils.dismiss();
                        showToast("未扫描有用信息或扫描信息不全,请重新扫描!");
                    }else {
                        // Forwards the address, name, gender, ethnicity, birthday, ID number and
                        // room id to the add-member screen. Request code 110 makes a 111 return
                        // reload the list.
                        Intent intent = new Intent(context,AddRoomMemberActivity.class);
                        intent.putExtra("address",result.getAddress().toString());
                        intent.putExtra("name",result.getName().toString());
                        intent.putExtra("sex",result.getGender().toString());
                        intent.putExtra("nation",result.getEthnic().toString());
                        intent.putExtra("date",result.getBirthday().toString());
                        intent.putExtra("ID",result.getIdNumber().toString());
                        intent.putExtra("roomId",roomId);
                        startActivityForResult(intent,110);
                        ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
                    }
                }
            }
            @Override
            public void onError(OCRError error) {
                // The error message is shown twice: in the progress dialog's error state and in a
                // separate alert.
                dialogUtils.showError(error.getMessage());
                alertText("错误提示",error.getMessage());
            }
        });
    }


    @Override
    protected int getContentViewId() {
        // Layout inflated for this screen.
        return R.layout.activity_check_room_info;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * Releases the quality-control helper that initView set up, before the base class teardown
     * runs.
     */
    @Override
    protected void onDestroy() {
        // 释放内存资源
        CameraNativeHelper.release();
        super.onDestroy();
    }


}
