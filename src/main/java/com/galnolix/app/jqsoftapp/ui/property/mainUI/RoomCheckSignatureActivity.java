/*
 * Collects two handwritten signatures for a room's check form, one of type yz and one of type jbr,
 * then uploads them and shows any the server already holds. initView reads the room, customer and
 * date from the intent and queries both stored signatures at once. A signature drawn in a popup,
 * or returned by another screen through onActivityResult, is saved to a fixed path, shrunk into an
 * upload file and kept in filesyz or filesjbr. Submitting yz first fetches the check item list,
 * and its summary dialog (handler message 14) starts the upload. Submitting jbr needs yz done
 * first. Uploads run on background threads and report back through the handler, and the persisted
 * flags isYz and isJbr decide whether leaving returns result 101.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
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
import com.galnolix.app.jqsoftapp.customeView.IosDialog;
import com.galnolix.app.jqsoftapp.customeView.LinePathView;
import com.galnolix.app.jqsoftapp.customeView.VehiclePopup;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.ResultEntity;
import com.galnolix.app.jqsoftapp.entity.YSQZEntity;
import com.galnolix.app.jqsoftapp.entity.YSXMListEntity;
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
 * Screen state lives in three places: the button labels (which act as a state machine), the
 * in-memory flags and file maps, and the persisted preferences isYz and isJbr, which this class
 * only ever sets to true.
 */
public class RoomCheckSignatureActivity extends BaseActivity {


    /**
     * Fixed working file for the yz drawing in the public Pictures directory. Each new drawing
     * overwrites it, is read back for the preview and compressed into a separate upload file, and
     * is deleted only after the yz success dialog is confirmed.
     */
    public static String sign_path_yz = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "yzchecksign.png";//业主保存地址
    /**
     * Same role as sign_path_yz for the jbr drawing, so each new jbr signature replaces the
     * previous one at this path.
     */
    public static String sign_path_jbr = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "jbrchecksign.png";//经办人保存地址
    private Button btn_yz_sign;
    private Button btn_jbr_sign;
    private ImageView iv_yz_signature;
    private ImageView iv_jbr_signature;

    private Context context;
    SPUtil spUtil;
    private String customerId;
    private String roomId;
    private String time;

    /**
     * Upload files for yz, keyed "yz" plus the current milliseconds. Each save adds an entry and
     * removes none, so signing twice before submitting leaves two files. The whole map is sent as
     * file fields and is cleared only when the success dialog is confirmed.
     */
    private final Map<String, File> filesyz = new HashMap<>();//压缩图片
    private final Map<String, File> filesjbr = new HashMap<>();//压缩图片
    /**
     * Becomes true when the server already has a yz signature or after a confirmed upload, and the
     * submit button refuses to send again once it is set.
     */
    private boolean isSignYZ = false;
    private boolean isSignJBR = false;


    DialogUtils dialogUtils;
    private String userId;
    private final boolean isSignOk = true;
    /**
     * Tallies of checked and unchecked items, recomputed from zero on every item-list response and
     * used only to pick the confirmation text.
     */
    private int OK = 0;
    private int NO = 0;
    /**
     * Full URL of the generated check document, set only when GetYSDocName returns a non-empty
     * name.
     */
    private String filePath;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_acceptance_list_sign;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        customerId = getIntent().getStringExtra("customerId");
        // The room id comes from the extra named "actFlag", not "roomId", so the launching screen
        // must put it under that key.
        roomId = getIntent().getStringExtra("actFlag");
        // Sent as takeDate on every request. The jbr submit and the yz confirmation both refuse to
        // upload while it is empty.
        time = getIntent().getStringExtra("time");

        TextView tv_center = getView(R.id.tv_center);
        TextView tv_right = getView(R.id.tv_right);
        LinearLayout tv_back = getView(R.id.layout_back);
        btn_yz_sign = getView(R.id.btn_yz_sign);
        btn_jbr_sign = getView(R.id.btn_jbr_sign);
        iv_yz_signature = getView(R.id.iv_yz_signature);
        iv_jbr_signature = getView(R.id.iv_jbr_signature);
        tv_center.setText("验收表签字");
        tv_right.setText("签字");
        //动态获取权限
        getPermission();

        //返回
        tv_back.setOnClickListener(v -> {
            // Result 101 is returned only when both persisted flags are true. Because these live
            // in preferences and this class never clears them, a value saved by an earlier visit
            // also counts. Otherwise a warning dialog lets the user leave without setting any
            // result.
            if (spUtil.getBoolean("isYz", false) && spUtil.getBoolean("isJbr", false)) {
                setResult(101,new Intent());
                finish();
            } else {
                new CustomeDialog(context, "签字未完成!", isSubmit -> {
                    if (isSubmit) {
                        finish();
                    }
                }).setTitle("提示").show();
            }
        });

        // The stored user id, or an empty string if none is saved, is sent with the item-list
        // query and both uploads.
        userId = spUtil.getString("userId", "");
        // The right title text opens a chooser whose two callbacks open the yz or the jbr signing
        // popup.
        tv_right.setOnClickListener(v -> showPopwindow());

        // Both lookups are sent together and their responses may arrive in either order. Each one
        // that finds a stored image switches its own button to the finished label and sets its
        // flags.
        GetYSQZYZ(roomId, customerId,time);
        GetYSQZJBR(roomId, customerId,time);


        //业主提交签字
        btn_yz_sign.setOnClickListener(view -> {

            // The button's text is its state: the submit label before success, then the done
            // label, which only shows a toast.
            if (btn_yz_sign.getText().toString().equals("提交业主签字")) {

                // The image has a drawable once a popup save, onActivityResult or a server image
                // load has filled it. A stored server image passes this check but is then stopped
                // by isSignYZ.
                if (iv_yz_signature.getDrawable() == null) {
                    showToast("请签字!");
                    return;
                }

                if (isSignYZ) {
                    showToast("已经签过字!");
                    return;
                }
                // This catches a preview that is shown without a compressed file behind it, so an
                // empty multipart upload is never started.
                if (filesyz.size() == 0) {
                    showToast("没有签字照片");
                    return;
                }

                // Nothing is uploaded here. The item list is fetched, its response posts message
                // 14, and only the Confirm callback of that dialog calls SubYSQZYZ.
                GetYSXMList(userId, customerId, roomId,time);

            } else if (btn_yz_sign.getText().toString().equals("完成")) {
                showToast("业主签字已完成");
            }
        });

        //经办人提交签字
        btn_jbr_sign.setOnClickListener(view -> {

            if (btn_jbr_sign.getText().toString().equals("提交经办人签字")) {

                if (iv_jbr_signature.getDrawable() == null) {
                    showToast("请签字!");
                    return;
                }
                if (isSignJBR) {
                    showToast("已经签过字!");
                    return;
                }
                if (filesjbr.size() == 0) {
                    showToast("没有签字照片");
                    return;
                }
                // jbr can be sent only after the yz button has left its submit label, which
                // happens after a confirmed yz upload or when a stored yz signature is found.
                if (btn_yz_sign.getText().toString().equals("提交业主签字")) {
                    showToast("请提交业主签字");
                    return;
                }

                // The date is checked here before uploading, whereas the yz path checks it later,
                // inside the confirmation dialog.
                if (TextUtils.isEmpty(time)) {
                    showToast("收房时间为空");
                    return;
                }

                //提交经办人签字
                SubYSQZJBR(userId, roomId, customerId,time);

            } else if (btn_jbr_sign.getText().toString().equals("查看签字")) {

                // After a jbr upload succeeds, or a stored jbr signature is found, the same button
                // asks the server for the generated document and opens it.
                GetYSDocName(roomId);
            }
        });
    }


    /**
     * 选择对象
     */
    private void showPopwindow() {
        // 显示窗口
        new VehiclePopup(context, new VehiclePopup.OnClickCallBack() {
            @Override
            public void showPopSignJBR() {
                showPopwindowSignJBR();
            }

            @Override
            public void showPopSignYZ() {
                showPopwindowSignYZ();

            }
        }).showAtLocation(btn_yz_sign, Gravity.CENTER, 0, 0);
    }


    /**
     * 业主签字
     */
    @SuppressLint("SetTextI18n")
    private void showPopwindowSignYZ() {
        // The first child of the content frame serves as the anchor that places the popup at the
        // bottom of the screen.
        View rootView = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        //得到popupWindow显示窗口View
        View popView = View.inflate(this, R.layout.pop_yz_sign, null);
        Button btnSava = popView.findViewById(R.id.save);
        Button btnClear = popView.findViewById(R.id.clear);
        LinePathView view = popView.findViewById(R.id.view);
        //设置边框背景
        popView.setBackgroundResource(R.drawable.view_border);

        int width = getResources().getDisplayMetrics().widthPixels;
        // The popup spans the full width and half the height. For example, a 1080×1920 display
        // gives a 1080×960 window, and the cast drops any fraction.
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.5);
        //实例化显示窗口
        PopupWindow popupWindow = new PopupWindow(popView, width, height);
        //获取焦点
        popupWindow.setFocusable(true);
        //外部点击不关闭
        popupWindow.setOutsideTouchable(false);

        // One listener serves both buttons. Save stores the drawing only if something was drawn,
        // and every click, including clear, then closes the popup, so clear discards the drawing.
        View.OnClickListener onClickListener = view1 -> {
            if (view1.getId() == R.id.save) {
                if (view.getTouched()) {
                    try {
                        // This writes the full drawing over the shared yz path before it is
                        // compressed and previewed. The two extra arguments are passed straight to
                        // LinePathView.
                        view.save(sign_path_yz, false, 10);

                        // The upload copy is scaled to at most 150×90 as PNG, with a timestamped
                        // name in a subfolder of Pictures. The server receives this copy, not the
                        // full drawing at sign_path_yz.
                        File file = new CompressHelper.Builder(context).setMaxWidth(150f).setMaxHeight(90f).setQuality(100).setFileName("Signature_check_yz_"+ System.currentTimeMillis()).setCompressFormat(Bitmap.CompressFormat.PNG).setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/TianJuBao/Signature/Img/").build().compressToFile(new File(sign_path_yz));

                        String photoKey = "yz" + System.currentTimeMillis();
                        filesyz.put(photoKey, file);

                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // A sample size of 4 decodes a quarter of the width and height, so a
                        // 1080×960 drawing previews at 270×240 and uses one sixteenth of the pixel
                        // memory.
                        opts.inSampleSize = 4;
                        Bitmap yzbitmap = BitmapFactory.decodeFile(sign_path_yz, opts);
                        iv_yz_signature.setImageBitmap(yzbitmap);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "您没有签名~", Toast.LENGTH_SHORT).show();
                }
            }
            popupWindow.dismiss();
        };
        btnSava.setOnClickListener(onClickListener);
        btnClear.setOnClickListener(onClickListener);
        //外部背景色
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        //在父视图底部居中显示popupWindow
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 经办人签字
     */
    @SuppressLint("SetTextI18n")
    private void showPopwindowSignJBR() {
        View rootView = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        //得到popupWindow显示窗口View
        View popView = View.inflate(this, R.layout.pop_yz_sign, null);//布局复用
        Button btnSava = popView.findViewById(R.id.save);
        Button btnClear = popView.findViewById(R.id.clear);
        LinePathView view = popView.findViewById(R.id.view);

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.5);
        //实例化显示窗口
        PopupWindow popupWindow = new PopupWindow(popView, width, height);
        //获取焦点
        popupWindow.setFocusable(true);
        //外部点击不关闭
        popupWindow.setOutsideTouchable(false);

        View.OnClickListener onClickListener = view1 -> {
            if (view1.getId() == R.id.save) {
                if (view.getTouched()) {
                    try {
                        view.save(sign_path_jbr, false, 10);

                        // The jbr steps run in the opposite order to yz: the preview is set before
                        // compression. A failure during compression therefore leaves a preview but
                        // no entry in filesjbr, and the submit button's size check then stops the
                        // upload.
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inSampleSize = 4;
                        Bitmap jbrbitmap = BitmapFactory.decodeFile(sign_path_jbr, opts);
                        iv_jbr_signature.setImageBitmap(jbrbitmap);

                        File file = new CompressHelper.Builder(context).setMaxWidth(150f).setMaxHeight(90f).setQuality(100).setFileName("Signature_check_jbr_"+System.currentTimeMillis()).setCompressFormat(Bitmap.CompressFormat.PNG).setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/TianJuBao/Signature/Img/").build().compressToFile(new File(sign_path_jbr));
                        String photoKey = "jbr" + System.currentTimeMillis();
                        filesjbr.put(photoKey, file);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "您没有签名~", Toast.LENGTH_SHORT).show();
                }
            }
            popupWindow.dismiss();
        };
        btnSava.setOnClickListener(onClickListener);
        btnClear.setOnClickListener(onClickListener);
        //外部背景色
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        //在父视图底部居中显示popupWindow
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 业主提交签字
     */
    private void SubYSQZYZ(String userId, String roomId, String customerId,String takeDate) {
        // The progress dialog opens on the UI thread. The form is then built and sent on a new
        // plain thread, and the outcome reaches the UI only through handler messages.
        dialogUtils.showProgressDialog();
        new Thread(() -> {
            HttpClientUtil.MultipartForm multipartForm = new HttpClientUtil.MultipartForm();
            // yz and jbr uploads share this endpoint and differ only in qzType and in which file
            // map is attached.
            multipartForm.setAction(getUrl() + "/api/CustomerTakeRoomApp/YSQZ");
            multipartForm.setMethod("POST");

            // Every file gathered in filesyz since the last confirmed success is attached,
            // including older ones left by re-signing.
            multipartForm.setFileField(filesyz);

            multipartForm.addNormalField("userId", userId);
            multipartForm.addNormalField("roomId", roomId);
            multipartForm.addNormalField("customerId", customerId);
            multipartForm.addNormalField("takeDate", takeDate);
            // qzType 1 marks yz, matching the type used by GetYSQZYZ. jbr uses 2.
            multipartForm.addNormalField("qzType", "1");

            HttpClientUtil.submitForm(multipartForm, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String json) {
                    ResultEntity resultEntity = JSON.parseObject(json, ResultEntity.class);
                    // On success the server's data text goes to the handler as message 1 for the
                    // confirmation dialog. A failure response or a transport failure only closes
                    // the progress dialog, so the button stays on its submit label and can be
                    // pressed again.
                    if (resultEntity.isSuccess()) {
                        dialogUtils.dismiss();
                        Message message = new Message();
                        message.arg1 = 1;
                        message.obj = resultEntity.getData();
                        handler.sendMessage(message);
                    } else {
                        dialogUtils.dismiss();
                    }
                }

                @Override
                public void OnFail(String result) {
                    dialogUtils.dismiss();
                }
            });
        }).start();
    }

    /**
     * 经办人提交签字
     */
    private void SubYSQZJBR(String userId, String roomId, String customerId,String takeDate) {
        dialogUtils.showProgressDialog();

        new Thread(() -> {
            HttpClientUtil.MultipartForm multipartForm = new HttpClientUtil.MultipartForm();
            multipartForm.setAction(getUrl() + "/api/CustomerTakeRoomApp/YSQZ");
            multipartForm.setMethod("POST");

            multipartForm.setFileField(filesjbr);

            multipartForm.addNormalField("userId", userId);
            multipartForm.addNormalField("roomId", roomId);
            multipartForm.addNormalField("customerId", customerId);
            multipartForm.addNormalField("takeDate", takeDate);
            multipartForm.addNormalField("qzType", "2");

            HttpClientUtil.submitForm(multipartForm, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String json) {
                    ResultEntity resultEntity = JSON.parseObject(json, ResultEntity.class);
                    if (resultEntity.isSuccess()) {
                        dialogUtils.dismiss();
                        // Records the outcome of the latest jbr upload in preferences as isSignOk,
                        // true here and false on a failure response. A transport failure writes
                        // nothing.
                        spUtil.put("isSignOk", true);
                        //提交成功，提示

                        Message message = new Message();
                        // Message 2 shows the server text, and the jbr state changes only when the
                        // user confirms that dialog.
                        message.arg1 = 2;
                        message.obj = resultEntity.getData();
                        handler.sendMessage(message);
                    } else {
                        dialogUtils.dismiss();
                        spUtil.put("isSignOk", false);
                    }
                }

                @Override
                public void OnFail(String json) {
                    dialogUtils.dismiss();
                }
            });
        }).start();
    }


    /**
     * Created on the main thread when the activity is built, so handleMessage runs on the UI
     * thread. Codes: 1 for yz success, 2 for jbr success, 3 when there is no document to view, and
     * 14 for the item summary that asks before the yz upload.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                // The yz state changes only if the user confirms. Otherwise the server holds the
                // signature while the button keeps its submit label and isSignYZ stays false.
                new CustomeDialog(context, msg.obj.toString(), isSubmit -> {
                    if (isSubmit) {
                        filesyz.clear();
                        isSignYZ = true;
                        btn_yz_sign.setText("完成");
                        spUtil.put("isYz", true);
                        iv_yz_signature.setBackgroundResource(R.color.white);
                        btn_yz_sign.setBackgroundResource(R.drawable.btn_recording);
                        // Only the full drawing is deleted. The compressed files are left on disk,
                        // while their map was cleared just above.
                        FileUtil.deleteSingleFile(sign_path_yz, context);
                    }
                }).setTitle("提示").show();
            }
            if (msg.arg1 == 2) {
                // Here jbr ends on the view label, whereas yz ends on the done label, which is
                // what lets the jbr button later open the document.
                new CustomeDialog(context, msg.obj.toString(), isSubmit -> {
                    if (isSubmit) {
                        filesjbr.clear();
                        isSignJBR = true;
                        iv_jbr_signature.setBackgroundResource(R.color.white);
                        btn_jbr_sign.setBackgroundResource(R.drawable.btn_change_pw_bg);
                        btn_jbr_sign.setText("查看签字");
                        spUtil.put("isJbr", true);
                        FileUtil.deleteSingleFile(sign_path_jbr, context);
                    }
                }).setTitle("提示").show();
            }
            if (msg.arg1 == 3) {
                // A plain notice with a callback that does nothing, shown whenever the document
                // name is missing or the request reported failure.
                new CustomeDialog(context, "暂时无法查看签字!!", isSubmit -> {
                }).setTitle("提示").show();
            }
            if (msg.arg1 == 14) {
                // The HTML summary built in GetYSXMList, kept final so the dialog callbacks can
                // use it.
                final String msg1 = msg.obj.toString();

                new IosDialog(context, new IosDialog.DialogClick() {
                    @Override
                    public void Confirm(AlertDialog alertDialog, boolean b) {
                        if (b) {
                            if (!TextUtils.isEmpty(time)) {
                                // The yz upload begins only from this confirm button, and only
                                // when the date is present. An empty date shows a toast and still
                                // closes the dialog.
                                SubYSQZYZ(userId, roomId, customerId,time);
                            } else {
                                showToast("收房时间为空!");
                            }
                            alertDialog.dismiss();
                        }
                    }

                    @Override
                    public void Cancel(AlertDialog alertDialog, boolean b) {
                        if (b) {
                            alertDialog.dismiss();
                        }
                    }
                }).setSelectPositive("确定")
                        .setSelectNegative("取消")
                        .setTitle("消息提示")
                        .setMessage(Html.fromHtml(msg1))
                        .showDialog();
            }
        }
    };


    /**
     * 查看签字文件
     */
    private void GetYSDocName(String roomId) {
        // A transport error only closes the progress dialog and shows nothing, while a failure
        // response or an empty name shows message 3.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/CustomerTakeRoomApp/GetYSDocName")
                .addParam("roomId", roomId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {

                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String s, int i) {

                ResultDataEntity resultEntity = JSON.parseObject(s, ResultDataEntity.class);
                if (resultEntity.isSuccess()) {
                    dialogUtils.dismiss();
                    if (!TextUtils.isEmpty(resultEntity.getData())) {
                        // The viewer URL is the base URL, then /Upload/CheckRoomFile/, then the
                        // returned name. A name "x" gives getUrl() + "/Upload/CheckRoomFile/x".
                        filePath = getUrl() + "/Upload/CheckRoomFile/" + resultEntity.getData();
                        FileDisplayUtils.getInstance().show(context, filePath);
                    } else {
                        Message message = new Message();
                        message.arg1 = 3;
                        handler.sendMessage(message);
                    }
                } else {
                    dialogUtils.dismiss();
                    Message message = new Message();
                    message.arg1 = 3;
                    handler.sendMessage(message);
                }

            }
        });
    }


    /**
     * 查询业主签字
     */
    private void GetYSQZYZ(String roomId, String customerId, String takeDate) {
        OkHttpUtils.get().url(getUrl() + "/api/CustomerTakeRoomApp/GetYSQZ")
                .addParam("roomId", roomId)
                .addParam("customerId", customerId)
                .addParam("takeDate", takeDate)
                .addParam("qzType", "1")
                .build().execute(new StringCallback() {
            // Errors are ignored, so the yz part stays unsigned and the user may sign and submit.
            @Override
            public void onError(Call call, Response response, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {

                YSQZEntity yszyEntity = JSON.parseObject(s, YSQZEntity.class);
                if (yszyEntity.isSuccess()) {
                    // Only the first record counts, and only when it has a non-empty image name.
                    // The image is loaded from /Upload/Images/ plus that name.
                    if (yszyEntity.getData() != null && yszyEntity.getData().size() != 0 && !TextUtils.isEmpty(yszyEntity.getData().get(0).getImgName())) {
                        Glide.with(context).load(getUrl() + "/Upload/Images/" + yszyEntity.getData().get(0).getImgName()).into(iv_yz_signature);
                        // This sets the same flags and labels as a confirmed yz success but leaves
                        // filesyz and the working file alone, so the submit path's isSignYZ check
                        // blocks any upload of local drawings.
                        isSignYZ = true;
                        spUtil.put("isYz", true);
                        btn_yz_sign.setText("完成");
                        iv_yz_signature.setBackgroundResource(R.color.white);
                        btn_yz_sign.setBackgroundResource(R.drawable.btn_recording);
                    }
                }
            }
        });
    }

    /**
     * 查询经办人签字
     */
    private void GetYSQZJBR(String roomId, String customerId,String takeDate) {
        OkHttpUtils.get().url(getUrl() + "/api/CustomerTakeRoomApp/GetYSQZ")
                .addParam("roomId", roomId)
                .addParam("customerId", customerId)
                .addParam("takeDate",takeDate)
                .addParam("qzType", "2")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {

                YSQZEntity yszyEntity = JSON.parseObject(s, YSQZEntity.class);
                if (yszyEntity.isSuccess()) {
                    if (yszyEntity.getData() != null && yszyEntity.getData().size() != 0 && !TextUtils.isEmpty(yszyEntity.getData().get(0).getImgName())) {
                        Glide.with(context).load(getUrl() + "/Upload/Images/" + yszyEntity.getData().get(0).getImgName()).into(iv_jbr_signature);
                        // This mirrors the confirmed jbr success, so the button changes to viewing
                        // the document instead of submitting.
                        isSignJBR = true;

                        iv_jbr_signature.setBackgroundResource(R.color.white);
                        btn_jbr_sign.setBackgroundResource(R.drawable.btn_change_pw_bg);
                        btn_jbr_sign.setText("查看签字");

                        spUtil.put("isJbr", true);
                    }
                }
            }
        });
    }


    /**
     * 查询验收项目列表
     */
    private void GetYSXMList(String userId, String customerId, String roomId,String takeDate) {
        OkHttpUtils.get().url(getUrl() + "/api/CustomerTakeRoomApp/GetYSXMList")
                .addParam("userId", userId)
                .addParam("customerId", customerId)
                .addParam("roomId", roomId)
                .addParam("takeDate",takeDate)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                YSXMListEntity ysxmListEntity = JSON.parseObject(s, YSXMListEntity.class);
                if (ysxmListEntity.isSuccess()) {
                    //每次查询重新统计
                    OK = 0;
                    NO = 0;
                    // The list is read without a null check once success is reported.
                    for (int j = 0; j < ysxmListEntity.getData().size(); j++) {
                        // Only the exact string "1" counts as checked, and every other value
                        // counts as unchecked. For example, "1","0","1","2" gives OK 2 and NO 2.
                        if ((ysxmListEntity.getData().get(j).getHasYs()).equals("1")) {
                            OK++;
                        } else {
                            NO++;
                        }
                    }
                    Message message = new Message();
                    message.arg1 = 14;
                    // OK is tested first, so an empty list, where both counts are 0, gets the
                    // none-checked text. With 3 checked and 2 unchecked, the mixed text shows 3
                    // and 2 in red.
                    if (OK == 0) {
                        message.obj = "该房间验收项目<font color='#32ADFF'size='9'>全部未验收</font>; <br/>如果确定提交,所有未验收项目将按照验收符合标准处理;<br/>如果取消，请继续完成未验收的项目";
                    } else if (NO == 0) {
                        message.obj = "该房间验收项目<font color='#32ADFF'size='9'>全部已验收</font>,请确定!";
                    } else {
                        message.obj = "该房间验收项目<font color='#32ADFF'size='9'>已验收:</font>" + "<font color='#FF0000'size='8'> " + OK + " </font>" + "项," +
                                "<font color='#32ADFF'size='9'>未验收:</font>" + "<font color='#FF0000' size='8'> " + NO + " </font>" + "项;" + "<br/>如果确定提交,剩余未验收项目,将按照验收符合标准处理;<br/>如果取消，请继续完成未验收的项目";
                    }
                    // Only a success response reaches this point, so an error or failure leaves
                    // the yz submit press with no feedback.
                    handler.sendMessage(message);
                }
            }

        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //业主签字
        if (resultCode == 10001) {
            if (requestCode == 102) {
                // The extra is read from data without a null check, so only a screen that returns
                // this code together with a "base64" extra can reach here.
                String base64 = data.getStringExtra("base64");
                Bitmap yzbitmap = BitmapUtils.base64ToBitmap(base64);
                iv_yz_signature.setImageBitmap(yzbitmap);
                //转成图片
                BitmapUtils.saveBitmap(sign_path_yz, yzbitmap);
                // Unlike the popup, this writes to the Pictures root, and the name already ends in
                // ".png" as passed to the compressor.
                File file = new CompressHelper.Builder(context).setMaxWidth(150f).setMaxHeight(90f).setQuality(100).setFileName("Signature_check_yz_"+ System.currentTimeMillis()+".png").setCompressFormat(Bitmap.CompressFormat.PNG).setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()).build().compressToFile(new File(sign_path_yz));
                String photoKey = "yz" + System.currentTimeMillis();
                // This adds to filesyz just like a popup save, so a drawing made in the popup and
                // one returned here would both be uploaded.
                filesyz.put(photoKey, file);
            }

            //经办人签字
            if (requestCode == 103) {

                String base64 = data.getStringExtra("base64");
                Bitmap jbrbitmap = BitmapUtils.base64ToBitmap(base64);
                iv_jbr_signature.setImageBitmap(jbrbitmap);
                //转成图片
                BitmapUtils.saveBitmap(sign_path_jbr, jbrbitmap);
                File file = new CompressHelper.Builder(context).setMaxWidth(150f).setMaxHeight(90f).setQuality(100).setFileName("Signature_check_jbr_"+System.currentTimeMillis()+".png").setCompressFormat(Bitmap.CompressFormat.PNG).setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()).build().compressToFile(new File(sign_path_jbr));
                String photoKey = "jbr" + System.currentTimeMillis();
                filesjbr.put(photoKey, file);

            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the title back button: result 101 only
        // when both flags are set, otherwise a warning dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (spUtil.getBoolean("isYz", false) && spUtil.getBoolean("isJbr", false)) {
                setResult(101,new Intent());
                finish();
            } else {
                new CustomeDialog(context, "签字未完成!", isSubmit -> {
                    if (isSubmit) {
                        finish();
                    }
                }).setTitle("提示").show();

            }
        }
        // It returns true for every key code, so this method consumes all key-down events, not
        // only back.
        return true;
    }

}
