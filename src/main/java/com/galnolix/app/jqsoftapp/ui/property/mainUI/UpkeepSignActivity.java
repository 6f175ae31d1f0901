/*
 * Collects two handwritten signatures for one upkeep record, identified by the "upkmId" extra: one
 * from maintenance staff (qzType "1") and one from the safety manager (qzType "2"). On start it
 * asks the server for signature files already stored and marks each side done. Otherwise the user
 * draws in a bottom popup, which writes a raw PNG to a fixed path, compresses a copy and queues
 * that copy in a map; the submit button uploads the map on a background thread and posts the
 * outcome to the handler. Button labels, the isSign flags and the SPUtil keys "isMain"/"isSafety"
 * hold the progress, and the safety side needs the main side to be submitted first.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.LinePathView;
import com.galnolix.app.jqsoftapp.customeView.UpkeepCheckDialog;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.UpkeepAllEntity;
import com.galnolix.app.jqsoftapp.entity.UpkeepImplementFileEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;
import com.galnolix.app.jqsoftapp.utils.BitmapUtils;
import com.galnolix.app.jqsoftapp.utils.CompressHelper.CompressHelper;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FileDisplayUtils;
import com.galnolix.app.jqsoftapp.utils.FileUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 保养实施签字
 */

public class UpkeepSignActivity extends BaseActivity {
    /**
     * Fixed file in the public Pictures directory for the main drawing. Each save overwrites it,
     * and it is both the preview source and the compression input. The handler deletes it once the
     * user confirms a successful upload.
     */
    public static String sign_path_main = Environment.
            getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()+
            File.separator + "Upkeep_main.png";
    /**
     * Same role as sign_path_main, for the safety manager's drawing.
     */
    public static String sign_path_safety = Environment.
            getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()+
            File.separator + "Upkeep_safety.png";
    private Button btn_main_sign;
    private Button btn_safety_sign;
    SPUtil spUtil;
    private String upkmId;
    private String planId;
    private ImageView iv_main_signature;
    private ImageView iv_safety_signature;
    private Context context;
    private String userId;
    /**
     * Compressed main signature files waiting for upload, keyed "main" plus a millisecond
     * timestamp. Each popup save adds a new entry and keeps the earlier ones, so saving three
     * times before submitting uploads all three copies. The map is cleared only after a confirmed
     * upload.
     */
    private final Map<String, File> filesmain =  new HashMap<>();
    private final Map<String, File> filessafety =  new HashMap<>();
    DialogUtils dialogUtils;
    /**
     * Set when the server already holds a type "1" file or after a confirmed upload; the submit
     * handler then refuses another upload.
     */
    private boolean isSignmain = false;
    private boolean isSignsafety = false;
    private final boolean isSignOk = true;
    /**
     * Passed on unchanged to UpkeepImplementItemActivity when the server reports upkeep items that
     * are still unfinished.
     */
    private UpkeepAllEntity.DataEntity entitys;
    /**
     * URL of the last document opened through GetUpkeepImplementDoc.
     */
    private String filePath;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_upkeep_sign;
    }


    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * Reads the "upkmId", "planId" and "entity" extras, binds the views, asks for permissions and
     * starts the fetch of existing signatures. The click listeners below read state that this
     * fetch may change later.
     */
    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        upkmId = getIntent().getStringExtra("upkmId");
        planId = getIntent().getStringExtra("planId");
        entitys = (UpkeepAllEntity.DataEntity) getIntent().getExtras().getSerializable("entity");
        TextView headerTitle = (TextView) getView(R.id.tv_center);
        LinearLayout header_back = (LinearLayout) getView(R.id.layout_back);
        btn_main_sign = (Button) getView(R.id.btn_main_sign);
        btn_safety_sign = (Button) getView(R.id.btn_safety_sign);
        iv_main_signature = (ImageView) getView(R.id.iv_main_signature);
        iv_safety_signature = (ImageView) getView(R.id.iv_safety_signature);
        headerTitle.setText("保养签字");
        // Sent as the "userId" form field with every upload. It falls back to "" when the
        // preference is missing.
        userId = spUtil.getString("userId","");
        getPermission();
        //获取保养签字
        GetUpkeepImplementFile(upkmId);
        // Tapping the main image does not open the pad directly. GetUpkeepIsAll opens it only when
        // the server reports "0" unfinished upkeep items.
        iv_main_signature.setOnClickListener(v -> {
            GetUpkeepIsAll(upkmId);
        });

        // While the main button still shows its submit label, the main signature is not on the
        // server yet, so the safety pad stays closed.
        iv_safety_signature.setOnClickListener(v -> {
            if(btn_main_sign.getText().toString().equals("提交维保人员签字")){
                showToast("请提交维保人员签字");
            }else{
                showPopwindowSignsafety();
            }
        });
        // The label decides the action. Under the submit label the checks run in order: an image
        // is shown, no signature exists yet, and at least one queued file is present; only then is
        // the map uploaded as qzType "1". Under "完成" the button only shows a toast.
        btn_main_sign.setOnClickListener(v ->{
            if(btn_main_sign.getText().toString().equals("提交维保人员签字")){
                if (iv_main_signature.getDrawable() == null) {
                    showToast("请签字!");
                }else {
                    if(isSignmain){
                        showToast("已经签过字!");
                    }else {
                        if(filesmain.size() == 0){
                            showToast("没有签字照片");
                        }else {
                            //提交保养文件
                            AddUpkFileMain(userId,upkmId,"1",filesmain);
                        }
                    }
                }
            }else if(btn_main_sign.getText().toString().equals("完成")){
                showToast("维保人员签字完成");
            }
        });
        // Follows the main button's checks, adds the rule that the main signature must be
        // submitted first, and uploads as qzType "2". Under "查看签字" it opens the stored document
        // instead.
        btn_safety_sign.setOnClickListener(v ->{
            if(btn_safety_sign.getText().toString().equals("提交安全管理人员签字")){
                if (iv_safety_signature.getDrawable() == null) {
                    showToast("请签字!");
                }else {
                    if(isSignsafety){
                        showToast("已经签过字!");
                    }else {
                        if(filessafety.size() == 0){
                            showToast("没有签字照片");
                        }else {
                            if(btn_main_sign.getText().toString().equals("提交维保人员签字")){
                                showToast("请提交维保人员签字");
                            }else{
                                //提交保养文件
                                AddUpkFileSafety(userId,upkmId,"2",filessafety);
                            }
                        }
                    }
                }
            }else if(btn_safety_sign.getText().toString().equals("查看签字")){
                //查看文档
                GetUpkeepImplementDoc(upkmId);
            }
        });
        // Closes at once only when both preference flags are true; otherwise it asks first.
        // finish() runs only when the dialog callback reports isCancel true.
        // GetUpkeepImplementFile and the handler set these flags.
        header_back.setOnClickListener(v -> {
            if(spUtil.getBoolean("isMain",false)&&spUtil.getBoolean("isSafety",false)){
                finish();
            }else {
                new CustomeDialog(context, "签字未完成!", isCancel -> {
                    if (isCancel) {
                        finish();
                    }
                }).setTitle("提示").show();
            }
        });
    }
    /**
     * 底部弹出签字框
     */
    private void showPopwindowMain() {
        // 利用layoutInflater获得View
        View parent = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        // Shows the drawing pad for the main signature and wires its two buttons. Only this pad
        // feeds filesmain, so a signature that is never saved here cannot be submitted.
        View contentView = View.inflate(this,R.layout.pop_yz_sign,null);
        Button btn_save = (Button) contentView.findViewById(R.id.save);
        Button btn_clear = (Button) contentView.findViewById(R.id.clear);
        LinePathView mPathView = (LinePathView) contentView.findViewById(R.id.view);
        // 获取屏幕的宽高
        int width = this.getResources().getDisplayMetrics().widthPixels;
        // The popup spans the full width and half the height; on a 1080x1920 screen that gives
        // 1080x960.
        int height = (int) (this.getResources().getDisplayMetrics().heightPixels*0.5);
        PopupWindow window = new PopupWindow(contentView,width,height);
        // With focus enabled the popup receives touch and key input ahead of the activity, and
        // touches outside it are not passed on.
        window.setFocusable(true); // 设置PopupWindow可获得焦点
        window.setOutsideTouchable(false); // 设置PopupWindow外部不可触摸
        // Save and clear share this listener, but only save has a case. Every click ends in
        // dismiss(), so clear closes the pad and drops the drawing.
        View.OnClickListener listener = v -> {
            switch (v.getId()){
                case R.id.save:
                    // getTouched() false means nothing was drawn: a toast appears, nothing is
                    // written and the map does not change.
                    if(mPathView.getTouched()){
                        try {
                            mPathView.save(sign_path_main, false, 10);
                            // Writes a second PNG, capped at 150x90 and named with a timestamp,
                            // under TianJuBao/Signature/Img in Pictures. This compressed copy is
                            // what gets uploaded; the raw file is used only for the preview.
                            File compressedImageFile = new CompressHelper.Builder(context)
                                    .setMaxWidth(150)
                                    .setMaxHeight(90)
                                    .setQuality(100)
                                    .setFileName("Signature_main_"+System.currentTimeMillis())
                                    .setCompressFormat(Bitmap.CompressFormat.PNG)
                                    .setDestinationDirectoryPath(Environment.
                                            getExternalStoragePublicDirectory(Environment.
                                                    DIRECTORY_PICTURES).getAbsolutePath()+
                                            "/TianJuBao/Signature/Img/")
                                    .build()
                                    .compressToFile(new File(sign_path_main));

                            // The timestamp keeps every save as a separate map entry rather than
                            // replacing the previous one.
                            String key = "main"+ System.currentTimeMillis();
                            filesmain.put(key,compressedImageFile);
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            // A sample size of 4 decodes a quarter of the width and height, which
                            // is 1/16 of the pixels. A 1080x960 drawing becomes a 270x240 preview.
                            opts.inSampleSize = 4;
                            Bitmap beaut = BitmapFactory.decodeFile(sign_path_main, opts);
                            iv_main_signature.setImageBitmap(beaut);

                        } catch (IOException e) {
                            // If save or compress throws, the error is only logged: no entry is
                            // queued, and the popup still closes below.
                            e.printStackTrace();
                        }
                    }else{
                        Toast.makeText(context, "您没有签名~", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            // Runs after the switch for both buttons, including after a failed save.
            window.dismiss();
        };
        btn_save.setOnClickListener(listener);
        btn_clear.setOnClickListener(listener);
        window.setBackgroundDrawable(new ColorDrawable(0x30000000));
        // Anchored to the activity's root content view, centred at the bottom.
        window.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
    }
    /**
     * 底部弹出签字框
     */
    private void showPopwindowSignsafety() {
        // 利用layoutInflater获得View
        View parent = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        // Safety version of the pad, feeding filessafety. Here the preview is decoded before
        // compression, so if compression throws, a signature is on screen but the map stays empty,
        // and submit then reports that there is no signature photo.
        View contentView = View.inflate(this,R.layout.pop_yz_sign,null);
        Button btn_save = (Button) contentView.findViewById(R.id.save);
        Button btn_clear = (Button) contentView.findViewById(R.id.clear);
        LinePathView mPathView = (LinePathView) contentView.findViewById(R.id.view);
        // 获取屏幕的宽高
        int width = this.getResources().getDisplayMetrics().widthPixels;
        int height = (int) (this.getResources().getDisplayMetrics().heightPixels*0.5);
        PopupWindow window = new PopupWindow(contentView,width,height);
        window.setFocusable(true); // 设置PopupWindow可获得焦点
        window.setOutsideTouchable(false); // 设置PopupWindow外部不可触摸
        View.OnClickListener listener = v -> {
            switch (v.getId()){
                case R.id.save:
                    if(mPathView.getTouched()){
                        try {
                            mPathView.save(sign_path_safety, false, 10);
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            opts.inSampleSize = 4;
                            Bitmap beaut = BitmapFactory.decodeFile(sign_path_safety, opts);
                            iv_safety_signature.setImageBitmap(beaut);

                            File compressedImageFile = new CompressHelper.Builder(context)
                                    .setMaxWidth(150)
                                    .setMaxHeight(90)
                                    .setQuality(100)
                                    .setFileName("Signature_safety_"+System.currentTimeMillis())
                                    .setCompressFormat(Bitmap.CompressFormat.PNG)
                                    .setDestinationDirectoryPath(Environment.
                                            getExternalStoragePublicDirectory(Environment.
                                                    DIRECTORY_PICTURES).getAbsolutePath()+
                                            "/TianJuBao/Signature/Img/")
                                    .build()
                                    .compressToFile(new File(sign_path_safety));

                            // Same timestamped key scheme as the main side, prefixed "safety".
                            String key = "safety"+ System.currentTimeMillis();
                            filessafety.put(key,compressedImageFile);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }else{
                        Toast.makeText(context, "您没有签名~", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            window.dismiss();
        };
        btn_save.setOnClickListener(listener);
        btn_clear.setOnClickListener(listener);
        window.setBackgroundDrawable(new ColorDrawable(0x30000000));
        window.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
    }
    /**
     * 提交保养签字文件
     **/
    private void AddUpkFileMain(String userId,String upkmId,String qzType,Map<String, File> files) {
        // The progress dialog opens on the UI thread, and the multipart POST runs on a new thread.
        // Results go back through the handler because its messages are handled on the main thread.
        dialogUtils.showProgressDialog();
        new Thread(() -> {
            HttpClientUtil.MultipartForm form = new HttpClientUtil.MultipartForm();
            form.setAction(getUrl() + "/api/DeviceApp/AddUpkFile");
            form.setMethod("POST");
            // The whole map is sent, so every queued copy is uploaded, together with the userId,
            // upkmId and qzType fields.
            form.setFileField(files);
            form.addNormalField("userId", userId);
            form.addNormalField("upkmId",upkmId);
            form.addNormalField("qzType",qzType);
            HttpClientUtil.submitForm(form, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String result) {
                    // On success, code 1 carries the server's data as the dialog text; otherwise
                    // code 4 carries a fixed error text. Local state changes only later, in the
                    // handler.
                    ResultDataEntity entity = JSON.parseObject(result, ResultDataEntity.class);
                    if(entity.isSuccess()){
                        dialogUtils.dismiss();
                        Message ms = new Message();
                        ms.arg1 = 1;
                        ms.obj = entity.getData();
                        handler.sendMessage(ms);
                    }else {
                        dialogUtils.dismiss();
                        Message ms = new Message();
                        ms.arg1 = 4;
                        ms.obj = "保养实施文档有异常或者文档不存在!";
                        handler.sendMessage(ms);
                    }
                }
                @Override
                public void OnFail(String message) {
                    // A transport failure only closes the progress dialog: nothing is shown, the
                    // map and flags stay as they were, and submitting again is possible.
                    dialogUtils.dismiss();
                }
            });
        }).start();
    }
    /**
     * 提交保养签字文件
     **/
    private void AddUpkFileSafety(String userId,String upkmId,String qzType,Map<String, File> files) {
        // Same upload as the main side with a different outcome: success writes the "isSignOk"
        // preference as true and posts code 2; a server-side failure writes it as false and shows
        // nothing.
        dialogUtils.showProgressDialog();
        new Thread(() -> {
            HttpClientUtil.MultipartForm form = new HttpClientUtil.MultipartForm();
            form.setAction(getUrl() + "/api/DeviceApp/AddUpkFile");
            form.setMethod("POST");
            form.setFileField(files);
            form.addNormalField("userId", userId);
            form.addNormalField("upkmId",upkmId);
            form.addNormalField("qzType",qzType);
            HttpClientUtil.submitForm(form, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String result) {
                    ResultDataEntity entity = JSON.parseObject(result, ResultDataEntity.class);
                    if(entity.isSuccess()){
                        dialogUtils.dismiss();
                        spUtil.put("isSignOk",true);
                        Message ms = new Message();
                        ms.arg1 = 2;
                        ms.obj = entity.getData();
                        handler.sendMessage(ms);
                    }else {
                        dialogUtils.dismiss();
                        spUtil.put("isSignOk",false);
                    }
                }
                @Override
                public void OnFail(String message) {
                    dialogUtils.dismiss();
                }
            });
        }).start();
    }

    /**
     * 获取是否已经填写了保养事项
     */
    private void GetUpkeepIsAll(String ukpmId) {
        // Asks whether every upkeep item was filled in. Data "0" opens the main pad. Any other
        // value is shown as the unfinished count, so "3" reads as 3 items, and confirming opens
        // the item screen with actFlag, planId and the entity. onError is empty, so a failed
        // request makes the tap do nothing.
        OkHttpUtils
                .get()
                .url(getUrl()+"/api/DeviceApp/GetUpkeepIsAll")
                .addParam("ukpmId",ukpmId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity entity = JSON.parseObject(response,ResultDataEntity.class);
                        if(entity.isSuccess()){
                            if(entity.getData().equals("0")){
                                showPopwindowMain();
                                //填写保养记录正常
                            }else {
                                String message = "该设备保养项目 <font color='#32ADFF'size='9'>未保养:</font><font color='#FF0000' size='8'> "+
                                        entity.getData()+" </font>项;<br/>请确定，请继续完成未保养的项目";
                                new UpkeepCheckDialog(context, R.style.dialog, message, (dialog, confirm) -> {
                                    if (confirm) {
                                        Intent intent = new Intent(context,UpkeepImplementItemActivity.class);
                                        intent.putExtra("actFlag",upkmId);
                                        intent.putExtra("planId",planId);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("entity",entitys);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        dialog.dismiss();
                                }}).setTitle("保养提醒").setOK("确定").show();
                            }
                        }
                    }
                });
    }
    /**
     * 获取保养签字文件
     */
    private void GetUpkeepImplementFile(String ukpmId) {
        // Loads the signatures already on the server. For each record, type "1" fills the main
        // image from Files/<ukpmId>/<fileName>, sets isSignmain, the "完成" label and "isMain"; type
        // "2" does the same for the safety side with "查看签字" and "isSafety". Other types are
        // skipped, and a failed response only closes the progress dialog.
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .get()
                .url(getUrl()+"/api/DeviceApp/GetUpkeepImplementFile")
                .addParam("ukpmId",ukpmId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        UpkeepImplementFileEntity entity = JSON.parseObject(response,UpkeepImplementFileEntity.class);
                        if(entity.isSuccess()){
                            dialogUtils.dismiss();
                            // If several records share a type, each Glide load targets the same
                            // ImageView, and the later request replaces the earlier one.
                            for(int i = 0;i<entity.getData().size();i++){
                                if(entity.getData().get(i).getQzType().equals("1")){
                                    Glide.with(context)
                                            .load(getUrl() + "/Upload/DeviceFile/UpkImpIement/Files/"+ukpmId+"/"+entity.getData().get(i).getFileName())
                                            .into(iv_main_signature);
                                    isSignmain = true;
                                    btn_main_sign.setText("完成");
                                    spUtil.put("isMain",true);
                                    btn_main_sign.setBackgroundResource(R.drawable.btn_recording);
                                }else if(entity.getData().get(i).getQzType().equals("2")){
                                    Glide.with(context)
                                            .load(getUrl() + "/Upload/DeviceFile/UpkImpIement/Files/"+ukpmId+"/"+entity.getData().get(i).getFileName())
                                            .into(iv_safety_signature);
                                    btn_safety_sign.setBackgroundResource(R.drawable.btn_change_pw_bg);
                                    btn_safety_sign.setText("查看签字");
                                    isSignsafety = true;
                                    spUtil.put("isSafety",true);
                                }
                            }
                        }else{
                            dialogUtils.dismiss();
                        }
                    }
                });
    }
    /**
     * 查看签字照片
     */
    private void GetUpkeepImplementDoc(String ukpmId) {
        // The server returns a file name. It is appended to the same Files/<ukpmId>/ path and the
        // full URL goes to FileDisplayUtils for display.
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .get()
                .url(getUrl()+"/api/DeviceApp/GetUpkeepImplementDoc")
                .addParam("ukpmId",ukpmId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity entity = JSON.parseObject(response,ResultDataEntity.class);
                        if(entity.isSuccess()){
                            dialogUtils.dismiss();
                            filePath = getUrl()+"/Upload/DeviceFile/UpkImpIement/Files/" + ukpmId + "/" +entity.getData();
                            FileDisplayUtils.getInstance().show(context,filePath);
                        }else{
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 10001){
            if (requestCode == 102) {
                Bitmap bitmap = BitmapUtils.base64ToBitmap(data.getStringExtra("base64"));
                iv_safety_signature.setImageBitmap(bitmap);
                BitmapUtils.saveBitmap(sign_path_safety,bitmap);
            }
            if (requestCode == 103) {
                Bitmap bitmap = BitmapUtils.base64ToBitmap(data.getStringExtra("base64"));
                iv_main_signature.setImageBitmap(bitmap);
                BitmapUtils.saveBitmap(sign_path_main,bitmap);
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if(spUtil.getBoolean("isMain",false)
                        &&spUtil.getBoolean("isSafety",false)){
                    finish();
                }else {
                    new CustomeDialog(context, "签字未完成!", isCancel -> {
                        if (isCancel) {
                            finish();
                        }
                    }).setTitle("提示").show();
                }
                break;
        }
        return true;
    }
    /**
     * Created at field initialisation on the main thread, so handleMessage runs there. arg1 1 is a
     * main upload success, 2 a safety success, 4 a main server failure and 3 a fixed message that
     * viewing is not yet possible. State changes only when the dialog callback reports isCancel
     * true; if the dialog is closed another way, the labels and maps stay and the upload can be
     * repeated.
     */
    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 提交文件接口回调
            if (msg.arg1 == 1){
                CustomeDialog customeDialog = new CustomeDialog(context, msg.obj.toString(), isCancel -> {
                    if (isCancel) {
                        // Empties the queue so later checks see zero files, and sets the same
                        // flags, label and preference that the server fetch would set.
                        filesmain.clear();
                        isSignmain = true;
                        btn_main_sign.setText("完成");
                        spUtil.put("isMain",true);
                        iv_main_signature.setBackgroundResource(R.color.white);
                        btn_main_sign.setBackgroundResource(R.drawable.btn_recording);
                        // Only the raw drawing path is passed for deletion; the compressed copies
                        // in the TianJuBao directory are not passed.
                        FileUtil.deleteSingleFile(sign_path_main,context);
                    }
                });
                customeDialog.setTitle("提示").show();
            }
            if (msg.arg1 == 4){
                CustomeDialog customeDialog = new CustomeDialog(context, msg.obj.toString(), isCancel -> {
                });
                customeDialog.setTitle("提示").show();
            }
            if (msg.arg1 == 2){
                CustomeDialog customeDialog = new CustomeDialog(context, msg.obj.toString(), isCancel -> {
                    if (isCancel) {
                        // Safety counterpart of code 1. Setting "查看签字" last switches the safety
                        // button from upload to opening the document.
                        filessafety.clear();
                        isSignsafety = true;
                        spUtil.put("isSafety",true);
                        iv_safety_signature.setBackgroundResource(R.color.white);
                        btn_safety_sign.setBackgroundResource(R.drawable.btn_change_pw_bg);
                        FileUtil.deleteSingleFile(sign_path_safety,context);
                        btn_safety_sign.setText("查看签字");

                    }
                });
                customeDialog.setTitle("提示").show();
            }
            if (msg.arg1 == 3){
                // Shows a fixed notice and changes no state.
                CustomeDialog customeDialog = new CustomeDialog(context, "暂时无法查看签字!!", isCancel -> {
                });
                customeDialog.setTitle("提示").show();
            }
        }
    };
}
