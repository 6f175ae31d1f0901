/*
 * Lists the workers registered under one permit and lets the user view, edit, upload photos for,
 * delete or register them. The list is fetched from the server by the permit id passed in as
 * "actFlag". Registration goes either through a manual form or through the camera. A captured ID
 * card image is sent to the Baidu OCR service, which needs an access token fetched in initView,
 * and the recognized fields are handed to a scan-based form. Both forms return under request code
 * 112, and result codes 101 or 111 reload the list. A successful delete posts a message to the
 * handler, whose dialog reloads the list on confirm.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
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
import com.galnolix.app.jqsoftapp.adapter.RepairUserAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.RegisterUserDialog;
import com.galnolix.app.jqsoftapp.customeView.RepairPersonDialog;
import com.galnolix.app.jqsoftapp.entity.RepairUserEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.RepairUserDetailActivity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FileUtil;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 施工人员列表
 */
public class RepairPersonListactivity extends BaseActivity {

    private LinearLayout layout_back;
    private TextView tv_title;
    private TextView tv_right;
    private RecyclerView recycle_user;
    private RepairUserAdapter adapter;
    Context context;
    private DialogUtils dialogUtils;
    /**
     * Permit id from the "actFlag" extra; it is sent with every list request and forwarded to both
     * registration forms.
     */
    String permissionId;
    /**
     * Head-count limit as text from the "PersonNumbers" extra; it is parsed on every tap of the
     * register button, so it must hold an integer string or Integer.parseInt throws.
     */
    private String PersonNumbers;
    /**
     * A single builder reused by alertText for every OCR error alert, so each alert takes the
     * title and message set last.
     */
    private AlertDialog.Builder alertDialog;
    /**
     * Shared by the camera and the photo upload screen; onActivityResult runs recognition only
     * when the returned data carries an ID card contentType.
     */
    private static final int REQUEST_CODE_CAMERA = 102;
    /**
     * Set only in the token callback, which can arrive after initView returns; checkTokenStatus
     * blocks scanning until then.
     */
    private boolean hasGotToken = false;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_repair_user_list;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        // 初始化本地质量控制
        CameraNativeHelper.init(this, OCR.getInstance(this).getLicense(),
                new CameraNativeHelper.CameraNativeInitCallback() {
                    @Override
                    public void onError(int errorCode, Throwable e) {
                        String msg;
                        // Codes 10 to 12 map to fixed texts; any other code falls back to its
                        // number as text, e.g. 7 becomes "7".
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
                        // The failure is only logged and the screen keeps working.
                        LogE(msg);
                    }
                });
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        permissionId = getIntent().getStringExtra("actFlag");
        PersonNumbers = getIntent().getStringExtra("PersonNumbers");
        layout_back = (LinearLayout) getView(R.id.layout_back);
        tv_title = (TextView) getView(R.id.tv_center);
        tv_right = (TextView) getView(R.id.tv_right);
        recycle_user = (RecyclerView) getView(R.id.recycle_user);
        dialogUtils = new DialogUtils(context);
        tv_title.setText("施工人员信息");
        tv_right.setText("人员登记");
        alertDialog = new AlertDialog.Builder(this);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        recycle_user.setLayoutManager(manager);
        // The adapter is attached to the RecyclerView only when a list response succeeds, so rows
        // appear after the first successful load.
        adapter = new RepairUserAdapter(context);
        adapter.setUrl(getUrl());
        GetRepairUserLIst(permissionId);
        //获取身份证ocr的token
        initAccessTokenWithAkSk();
        adapter.setCallBack(new RepairUserAdapter.OnItemCallBack() {
            @Override
            public void onClick(String images) {
                // The viewer takes a list, so the single image URL is wrapped in one and browsing
                // starts at index 0.
                ArrayList<String> list = new ArrayList<>();
                list.add(images);
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(list)   //图片数据List<String> list  传入的是图片的url地址
                        .setPosition(0)    //图片下标（从第position张图片开始浏览）
                        .setDownloadPath("pictureviewer")  //图片下载地址
                        .needDownload(true)   //开启下载图片功能
                        .setPlacrHolder(R.drawable.icon_default)
                        .build();
                ImagePagerActivity.startActivity(context, config);
            }

            @Override
            public void onClickDtails(String id) {
                // Per-row action dialog; each callback acts only when confirm is true, launches
                // its target with the row id, then dismisses the dialog.
                new RepairPersonDialog(context, R.style.dialog,
                        new RepairPersonDialog.OnCloseListener() {
                            @Override
                            public void InfoID(Dialog dialog, boolean confirm) {  //查看详情
                                if (confirm) {
                                    JumpUtil.startActToData(context, RepairUserDetailActivity.class, id, 0);
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void Update(Dialog dialog, boolean confirm) {  //更新信息
                                if (confirm) {
                                    // Results from the edit screen are not handled in
                                    // onActivityResult, so the list is not reloaded on return.
                                    JumpUtil.startActToData(context, UpdateRepairUserActivity.class, id, 0);
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void Upload(Dialog dialog, boolean confirm) {    //上传人员照片
                                if (confirm) {
                                    Intent intent = new Intent(context, UploadUserImgActivity.class);
                                    intent.putExtra("actFlag", id);
                                    // Reuses REQUEST_CODE_CAMERA; the OCR branch in
                                    // onActivityResult still requires RESULT_OK, non-null data and
                                    // a recognised contentType before it runs.
                                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                                    ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void Delete(Dialog dialog, boolean confirm) {   //删除
                                if (confirm) {
                                    // Deletion takes two steps: this dialog closes and a separate
                                    // yes/no dialog decides whether DeleteRepairUser runs.
                                    showNormalDialog(id);
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void Cancel(Dialog dialog, boolean confirm) {   //取消
                                if (confirm) {
                                    dialog.dismiss();
                                }
                            }
                        })
                        .setTitle("人员登记")
                        .setCancelButton("取消")
                        .setInfo("施工人员信息")
                        .setUpdate("修改施工信息")
                        .setDelete("删除施工信息")
                        .setshow();
            }
        });
        layout_back.setOnClickListener(v -> finish());
        tv_right.setOnClickListener(v -> {
            // Registration is refused once the row count reaches the limit. For example, with
            // PersonNumbers "5", five rows show the warning and four rows open the register
            // dialog.
            if(adapter.getItemCount()>=Integer.parseInt(PersonNumbers)) {
                // The callback is empty, so the dialog only informs and closing it changes
                // nothing.
                new CustomeDialog(context, "超出改许可的进场人数上限，不能继续登记!", confirm -> {
                })
                        .setTitle("人员登记提示")
                        .show();
            }else {
                new RegisterUserDialog(context, R.style.dialog,
                        new RegisterUserDialog.OnCloseListener() {
                            @Override
                            public void ScanID(Dialog dialog, boolean confirm) {//扫描身份证
                                if (confirm) {
                                    // Scanning needs the OCR token; without it a toast appears and
                                    // the register dialog stays open.
                                    if (!checkTokenStatus()) {
                                        return;
                                    }
                                    Intent intent = new Intent(context, CameraActivity.class);
                                    // The camera writes the photo to the app's save file, and
                                    // onActivityResult reads the same path back, so both sides
                                    // must keep using FileUtil.getSaveFile.
                                    intent.putExtra("outputFilePath", FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                                    // onActivityResult picks the card side from the contentType
                                    // found in the returned data; this request asks for the front.
                                    intent.putExtra("contentType", "IDCardFront");
                                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void Manual(Dialog dialog, boolean confirm) { //手动填写信息
                                if (confirm) {
                                    Intent intent = new Intent(context, PersonRegisterActivity.class);
                                    intent.putExtra("permissionId", permissionId);
                                    // Code 112 is also used by the scan form, so a result of 101
                                    // or 111 from either form reloads the list.
                                    startActivityForResult(intent, 112);
                                    ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void Cancel(Dialog dialog, boolean confirm) { //取消
                                if (confirm) {
                                    dialog.dismiss();
                                }
                            }
                        })
                        .setTitle("登记装修人员")
                        .setCancelButton("取消")
                        .setManual("手动填写")
                        .setScan("扫描身份证")
                        .setshow();
            }
        });


    }

    //提示token还没有成功获取
    final boolean checkTokenStatus() {
        // The toast only informs; callers must still check the returned value and stop on false.
        if (!hasGotToken) {
            Toast.makeText(getApplicationContext(), "token还未成功获取", Toast.LENGTH_LONG).show();
        }
        return hasGotToken;
    }

    /**
     * A new dialog is built on each call; the positive button sends the server delete for this id
     * and the negative button only closes.
     */
    private void showNormalDialog(String id) {
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(context);
        normalDialog.setIcon(R.drawable.icon_delete);
        normalDialog.setTitle("删除");
        normalDialog.setMessage("是否确定删除?");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeleteRepairUser(id);
                    }
                });
        normalDialog.setNegativeButton("关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // 显示
        normalDialog.show();
    }

    /*
                获取施工人员列表
             */
    private void GetRepairUserLIst(String permissionId) {
        // The progress dialog ends one of three ways: success dismisses it, a server failure turns
        // it into a warning, and a network error shows the message from validateError.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl()+"/api/DecorationApp/GetRepairUserLIst")
                .addParam("permissionId",permissionId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e,response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        RepairUserEntity entity= JSON.parseObject(response,RepairUserEntity.class);
                        // setAdapter runs on every successful load, rebinding the same adapter
                        // after its data is replaced.
                        if(entity.isSuccess()){
                            dialogUtils.dismiss();
                            adapter.setDataEntities(entity.getData());
                            recycle_user.setAdapter(adapter);
                        }else {
                            dialogUtils.showWarning();
                        }
                    }
                });
    }

    /*
        删除施工人员信息接口
     */
    private void DeleteRepairUser(String id) {
        // No progress dialog is opened before this request; the server's reply text reaches the
        // user through the handler rather than directly from this callback.
        OkHttpUtils.get()
                .url(getUrl()+"/api/DecorationApp/DeleteRepairUser")
                .addParam("id",id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity entity= JSON.parseObject(response, ResultDataEntity.class);
                        if(entity.isSuccess()){
                            dialogUtils.dismiss();
                            // arg1 121 is the tag handleMessage checks; obj carries the server's
                            // data, which becomes the dialog text via toString.
                            Message message =new Message();
                            message.arg1=121;
                            message.obj=entity.getData();
                            handler.sendMessage(message);
                        }
                    }
                });
    }

    /**
     * 用明文ak，sk初始化
     */
    private void initAccessTokenWithAkSk() {
        // Runs asynchronously. Success only flips hasGotToken; the token string is not kept here,
        // and recognition goes through the same OCR instance.
        OCR.getInstance(this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                result.getAccessToken();
                hasGotToken = true;
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                // Failure leaves hasGotToken false, so scanning stays blocked until a later call
                // succeeds.
                alertText("获取token失败", error.getMessage());
            }
        }, getApplicationContext(),  "YOUR_API_KEY", "YOUR_SECRET_KEY");
    }

    private void alertText(final String title, final String message) {
        // Wrapped in runOnUiThread so that callbacks from any thread can show the dialog.
        runOnUiThread(() ->
                alertDialog.setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("确定", null)
                        .show()
        );
    }

    /*
       识别身份证并取出关键字段
     */
    private void recIDCard(String idCardSide, String filePath, String permissionId) {
        // Every branch of the callback below closes this progress dialog, except a non-null result
        // with an empty ID number.
        dialogUtils.showProgressDialog();
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);
        // Recognition reads the image file set above; the side string "front" or "back" comes from
        // onActivityResult.
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {

            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    dialogUtils.dismiss();
                      // A non-empty ID number is the only completeness check; the other fields are
                      // passed on as read, under these exact extra keys, which the scan form must
                      // read.
                      if(!TextUtils.isEmpty(result.getIdNumber().toString())){
                        Intent intent=new Intent(context,PersonRegisterScanActivity.class);
                        intent.putExtra("adress",result.getAddress().toString());
                        intent.putExtra("name",result.getName().toString());
                        intent.putExtra("sex",result.getGender().toString());
                        intent.putExtra("nation",result.getEthnic().toString());
                        intent.putExtra("date",result.getBirthday().toString());
                        intent.putExtra("ID",result.getIdNumber().toString());
                          intent.putExtra("permissionId",permissionId);
                        // The scan form returns under code 112, like the manual form, so a
                        // successful save reloads the list.
                        startActivityForResult(intent, 112);
                        ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
                    }else {
                        showToast("未扫描有用信息或扫描信息不全,请重新扫描!");
                    }
                } else {
                    // A null result only closes the progress dialog, with no message to the user.
                    dialogUtils.dismiss();
                }
            }

            @Override
            public void onError(OCRError error) {
                // The alert is shown with an empty title and the OCR error text as its message.
                alertText("", error.getMessage());
                dialogUtils.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry of the results is checked; a grant retries the token fetch, and a
        // denial only shows a toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initAccessTokenWithAkSk();
        } else {
            Toast.makeText(getApplicationContext(), "需要android.permission.READ_PHONE_STATE", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拍照成功回调，身份证识别
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK && data != null) {
            String contentType = data.getStringExtra("contentType");
            String filePath = FileUtil.getSaveFile(getApplication()).getAbsolutePath();
            // An empty or unrecognised contentType skips recognition entirely.
            if (!TextUtils.isEmpty(contentType)) {
                if ("IDCardFront".equals(contentType)) {
                    recIDCard("front", filePath, permissionId);
                } else if ("IDCardBack".equals(contentType)) {
                    recIDCard("back", filePath, permissionId);
                }
            }
        }
        // Result codes 101 and 111 trigger the same reload; any other result, including cancel,
        // leaves the list as it is.
        if(requestCode==112){
            if(resultCode==101){
                GetRepairUserLIst(permissionId);
            }
            if(resultCode==111){
                GetRepairUserLIst(permissionId);
            }
        }
    }

    /**
     * Created during construction, so it is bound to the main thread's looper; it handles only
     * messages tagged 121.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 121) {
                // Only a confirm reloads the list; declining leaves the deleted row shown until
                // the next load.
                new CustomeDialog(context, msg.obj.toString(), confirm -> {
                    if (confirm) {
                        GetRepairUserLIst(permissionId);
                    }
                })
                        .setTitle("删除装修许可提示")
                        .show();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // 释放内存资源
        CameraNativeHelper.release();
        // The native camera helper is released before the base class tears down.
        super.onDestroy();
    }
}
