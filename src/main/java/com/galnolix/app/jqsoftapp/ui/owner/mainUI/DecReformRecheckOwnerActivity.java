/*
 * Shows one renovation rectification notice for the owner's recheck, lets the owner draw a
 * signature, and posts that signature back to the server. On start it reads id, type, state and
 * filepath from the launching Intent, loads the notice with a GET and fills the text fields
 * through setView. Tapping the signature image opens a popup whose save button writes the drawing
 * to sign_path, previews it and stores a compressed copy in files. The submit button then sends
 * files with id and type as a multipart POST on a worker thread. The outcome comes back through
 * handler, which shows a dialog and, on success, returns result code 104 and deletes the file at
 * sign_path.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.LinePathView;
import com.galnolix.app.jqsoftapp.entity.ReformDetailEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;
import com.galnolix.app.jqsoftapp.utils.BitmapUtils;
import com.galnolix.app.jqsoftapp.utils.CompressHelper.CompressHelper;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FileDisplayUtils;
import com.galnolix.app.jqsoftapp.utils.FileUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class DecReformRecheckOwnerActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_reform_recheck_owner;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }


    private LinearLayout layout_back;
    private TextView tv_title;
    private TextView et_roomInfo;
    private TextView et_customerName;
    private TextView et_jcUser;
    private TextView et_jcDateTime;
    private TextView et_reformNo;
    private TextView et_operators;
    private TextView et_dateTime;
    private TextView et_items;
    private TextView et_idea;
    private TextView et_look;
    private ImageView iv_signature;
    private Button btn_commit;
    private LinearLayout layout_look;

    /**
     * Values from the launching Intent: id and type identify the notice in both requests, state
     * decides whether the attachment row shows, and filePath is what a tap on et_look opens.
     */
    private String id,type,state,filePath;
    DialogUtils dialogUtils;
    private Context context;

    /**
     * The signature saved last, keyed by a millisecond timestamp. Each save replaces it, and it is
     * sent on submit.
     */
    private Map<String, File> files = new HashMap<String, File>();

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        // The "state" extra must be present, because state.equals below throws a
        // NullPointerException if it is null.
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        state = getIntent().getStringExtra("state");
        filePath = getIntent().getStringExtra("filepath");

        layout_back = getView(R.id.layout_back);
        tv_title = getView(R.id.tv_center);
        et_roomInfo = getView(R.id.et_roomInfo);
        et_customerName = getView(R.id.et_customerName);
        et_jcUser = getView(R.id.et_jcUser);
        et_jcDateTime = getView(R.id.et_jcDateTime);
        et_reformNo = getView(R.id.et_reformNo);
        et_operators = getView(R.id.et_operators);
        et_dateTime = getView(R.id.et_dateTime);
        et_items = getView(R.id.et_items);
        et_idea = getView(R.id.et_idea);
        et_look = getView(R.id.et_look);
        layout_look = getView(R.id.layout_look);
        iv_signature = getView(R.id.iv_signature);
        btn_commit = getView(R.id.btn_commit);

        tv_title.setText("业主复检");

        dialogUtils = new DialogUtils(this);

        layout_back.setOnClickListener(view -> {
            finish();
        });
        // Only the exact state text "待整改" hides the attachment row; any other state shows it.
        if (state.equals("待整改")){
            layout_look.setVisibility(View.GONE);
        }else {
            layout_look.setVisibility(View.VISIBLE);
        }

        GetDecReformDetail(id,type);

        iv_signature.setOnClickListener(view -> {
            showPopwindowSign();
        });

        // Sends whatever files holds at tap time; if no signature was saved yet, the map is empty
        // and only id and type go with it.
        btn_commit.setOnClickListener(view -> {
            RecheckDecReformYZ(id,type,files);
        });


    }

    /**
     * Shows the progress dialog, then requests the notice with id and type as query parameters.
     * The callback either dismisses the dialog and fills the views, or shows an error on request
     * failure or a warning when the success flag is false.
     */
    private void GetDecReformDetail(String id,String type){
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl()+"/api/DecorationApp/GetDecReformDetail")
                .addParam("id",id)
                .addParam("type",type)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.showError(validateError(e,response));
            }

            @Override
            public void onResponse(String response, int id) {
                // The parsed success flag decides whether the views are filled, not just a
                // response arriving.
                ReformDetailEntity entity = JSON.parseObject(response,ReformDetailEntity.class);
                if (entity.isSuccess()){
                    dialogUtils.dismiss();
                    setView(entity);
                }else {
                    dialogUtils.showWarning();
                }
            }
        });
    }

    /**
     * Builds a multipart form with each entry of files as a file part and id and type as plain
     * fields, then submits it from a new Thread, off the main thread. The result reaches handler
     * as a Message whose arg1 is 11 on success, with the returned data in obj, or 12 on failure,
     * with the server message in obj.
     */
    private void RecheckDecReformYZ(String id,String type, Map<String, File> files){
        dialogUtils.showProgressDialog();

        new Thread(() -> {
            HttpClientUtil.MultipartForm form = new HttpClientUtil.MultipartForm();
            form.setAction(getUrl()+"/api/DecorationApp/RecheckDecReformYZ");
            form.setMethod("POST");
            form.setFileField(files);
            form.addNormalField("id",id);
            form.addNormalField("type",type);
            HttpClientUtil.submitForm(form, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String response) {
                    ResultDataEntity entity = JSON.parseObject(response,ResultDataEntity.class);
                    if (entity.isSuccess()){
                        dialogUtils.dismiss();
                        // The dialog is not built here; its text travels in the Message so that
                        // handler can show it on the thread that owns it.
                        Message message = new Message();
                        message.arg1 = 11;
                        message.obj = entity.getData();
                        handler.sendMessage(message);
                    }else {
                        dialogUtils.dismiss();
                        Message message = new Message();
                        message.arg1 = 12;
                        message.obj = entity.getMsg();
                        handler.sendMessage(message);
                    }
                }
                @Override
                public void OnFail(String error) {
                    // No Message is posted on failure, so the screen stays open and the owner can
                    // submit again.
                    dialogUtils.showError(error);
                }
            });
        }).start();


    }

    /**
     * Created as a field initializer on the main thread, so handleMessage runs on the main looper.
     * Confirming an arg1 11 dialog closes with result 104 and deletes the full-size signature
     * file. Confirming an arg1 12 dialog closes without setting a result.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1==11){
                new CustomeDialog(context, msg.obj.toString(), confirmed -> {
                    if (confirmed){

                        // Result code 104 with an empty Intent marks a successful submission for
                        // the launching screen.
                        setResult(104, new Intent());
                        finish();

                        // Only the full-size file at sign_path is deleted; the compressed copy
                        // under Signature/Img stays on storage.
                        FileUtil.deleteSingleFile(sign_path, context);

                    }
                }).setTitle("业主复检提示").show();
            }
            if (msg.arg1==12){
                new CustomeDialog(context, msg.obj.toString(), confirmed -> {
                    if (confirmed){
                        finish();
                    }
                }).setTitle("业主复检提示").show();
            }

        }
    };

    /**
     * One fixed file in the public Pictures directory, shared by every save, so each new signature
     * overwrites the last one; onActivityResult writes to the same path.
     */
    public static String sign_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()+ File.separator+"RecheckDecReformYZ.png";//业主复检(整改通知)

    /**
     * Opens a signature pad at the bottom of the screen, full screen width and half its height;
     * for example, a 1080×2340 display gives a 1080×1170 popup.
     */
    private void showPopwindowSign() {

        // First child of the activity's content frame; it serves only as the parent view for
        // showAtLocation.
        View view = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        View popupView = View.inflate(context, R.layout.pop_yz_sign, null);

        Button save = (Button) popupView.findViewById(R.id.save);
        Button clear = (Button) popupView.findViewById(R.id.clear);
        LinePathView mPathView=(LinePathView)popupView.findViewById(R.id.view);

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.5);

        // 创建一个PopuWidow对象
        PopupWindow popupWindow = new PopupWindow(popupView, width, height);
        // Touches outside do not close the popup; the save and clear buttons dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);

        // 点保存、清除按钮时，都销毁popupwindow
        View.OnClickListener listener = v -> {
            switch (v.getId()) {
                case R.id.save:
                    // Without a stroke, nothing is written, a toast is shown and files keeps its
                    // previous entry.
                    if (mPathView.getTouched()){
                        try {
                            // The drawing is written to sign_path first, because both the preview
                            // and the compressed copy below read from that file.
                            mPathView.save(sign_path,false,10);

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // Decodes the preview at a quarter of each dimension, so a 1080×1160
                            // image becomes 270×290.
                            options.inSampleSize = 4;

                            Bitmap bitmap = BitmapFactory.decodeFile(sign_path,options);
                            iv_signature.setImageBitmap(bitmap);

                            // Makes a PNG copy limited to 150×90, named with the current
                            // millisecond time, so each save creates a new file under
                            // Signature/Img.
                            File file1 = new CompressHelper.Builder(context)
                                    .setMaxWidth(150f)
                                    .setMaxHeight(90f)
                                    .setQuality(100)
                                    .setFileName("RecheckDecReformYZ" + "_" + System.currentTimeMillis()) // 设置你需要修改的文件名
                                    .setCompressFormat(Bitmap.CompressFormat.PNG)
                                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_PICTURES).getAbsolutePath()+ "/TianJuBao/Signature/Img/")
                                    .build()
                                    .compressToFile(new File(sign_path));

                            // The key comes from a second currentTimeMillis call, so it can differ
                            // from the file name above. Clearing the map before the put keeps at
                            // most one signature in it.
                            String timestamp = ("RecheckDecReformYZ"+System.currentTimeMillis());
                            files.clear();
                            files.put(timestamp,file1);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    else{
                        Toast.makeText(context,"您没有签名~",Toast.LENGTH_SHORT).show();
                    }

                    // Runs after both the signed and the unsigned branch, so save always closes
                    // the popup.
                    popupWindow.dismiss();
                    break;
                // Clear only closes the popup. The signature saved before and its preview stay.
                case R.id.clear:
                    popupWindow.dismiss();
                    break;
            }
        };
        save.setOnClickListener(listener);
        clear.setOnClickListener(listener);

        // Dims the area behind the pad with a translucent black.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        // 第一个参数指定popupwindow的父view，第2-4参数确定popupwindow显示的位置
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }


    /**
     * Fills nine fields from the response data. The attachment click is bound only after a
     * successful load, so tapping et_look does nothing before that.
     */
    private void setView(ReformDetailEntity entity){
        et_roomInfo.setText(entity.getData().getRoomInfo());
        et_customerName.setText(entity.getData().getCustomerName());
        et_jcUser.setText(entity.getData().getJcUser());
        et_jcDateTime.setText(entity.getData().getJcDateTime());
        et_reformNo.setText(entity.getData().getReformNo());
        et_operators.setText(entity.getData().getOperators());
        et_dateTime.setText(entity.getData().getDateTime());
        et_items.setText(entity.getData().getItems());
        et_idea.setText(entity.getData().getIdea());

        et_look.setOnClickListener(view -> {
            // Opens filePath from the launching Intent, not a path taken from the response.
            FileDisplayUtils.getInstance().show(context,filePath);
        });
    }

    /**
     * Request 103 with result 10001 carries a base64 image in the "base64" extra. It replaces the
     * preview and overwrites sign_path, but files is not updated, so submit still sends the copy
     * the popup saved last.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode==10001&&requestCode==103){
            Bitmap bitmap = BitmapUtils.base64ToBitmap(data.getStringExtra("base64"));
            iv_signature.setImageBitmap(bitmap);
            BitmapUtils.saveBitmap(sign_path,bitmap);
        }

    }

}
