/*
 * Shows a down-payment agreement for the record whose id arrives in the "actFlag" intent extra,
 * and collects and uploads handwritten signatures for the owner (甲方) and party B (乙方). initView
 * fires three GET requests: one for the agreement file name and one for each party's signing
 * status. The two status requests fill isOwnerOk and isPartBOk, which gate every tap on the
 * signature images and buttons. Drawing in a popup saves a raw PNG to a fixed public path,
 * previews it, and stores a compressed copy in the party's file map. Submitting posts that map on
 * a worker thread, and the handler turns the reply into a dialog on the UI thread; dismissing that
 * dialog deletes the raw file.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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
import com.galnolix.app.jqsoftapp.customeView.LinePathView;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;
import com.galnolix.app.jqsoftapp.utils.CompressHelper.CompressHelper;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FileDisplayUtils;
import com.galnolix.app.jqsoftapp.utils.FileUtil;
import com.kongzue.dialog.v2.MessageDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Each party's flow runs status fetch, then sign popup, then submit, then handler dialog, and the
 * owner and party-B paths share no state beyond id and context.
 */
public class DownPaymentFileActivity extends BaseActivity {

    private TextView tvName;
    private ImageView ivOwner;
    private Button btnOwnerSign;
    private ImageView ivPartB;
    private Button btnPartBSign;
    /**
     * Record id read from the "actFlag" extra and sent as the "id" parameter in all four requests.
     */
    private String id;
    /**
     * Stays null until GetDownPaymentFileName succeeds; after that it is the server URL of the
     * agreement file that the view-file row opens.
     */
    private String path;
    /**
     * Null until GetDownPaymentJFQZ succeeds; afterwards it is either the marker "未签" or, once
     * signed, the server-side signature image name. While it is null, both owner click handlers
     * return without doing anything.
     */
    private String isOwnerOk;
    private String isPartBOk;
    private Context context;
    DialogUtils dialogUtils;
    /**
     * Raw, uncompressed signature file, overwritten on every save. It is used for the on-screen
     * preview, and the handler hands it to showDialog so it is deleted after the upload reply.
     */
    public static String sign_path_owner = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "ownersign.png";
    public static String sign_path_partB = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "partBsign.png";

    /**
     * Each saved signature goes in under a timestamped key, and saving again replaces the earlier
     * file. The whole map is sent as the upload's file fields.
     */
    private final Map<String, File> filesOwner = new HashMap<>();
    /**
     * Party B's counterpart of filesOwner, filled by showPopwindowSignPartB and posted by
     * DownPaymentYFQZ.
     */
    private final Map<String, File> filesPartB = new HashMap<>();

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_downpayment_file;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        id = getIntent().getStringExtra("actFlag");
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);
        TextView tv_right = (TextView) getView(R.id.tv_right);
        tvName = (TextView) getView(R.id.tv_name);
        ivOwner = (ImageView) getView(R.id.iv_owner);
        btnOwnerSign = (Button) getView(R.id.btn_owner_sign);
        ivPartB = (ImageView) getView(R.id.iv_partB);
        btnPartBSign = (Button) getView(R.id.btn_partB_sign);
        LinearLayout layout_look = (LinearLayout) getView(R.id.layout_look);
        tv_center.setText("定金协议");
        dialogUtils = new DialogUtils(context);
        // The signature files are written to public external storage, so the permission request
        // comes before any of the sign flows can run.
        applyPermission();
        // All three requests need id from the line above. The two status calls run in parallel,
        // and each one independently turns on its own party's controls.
        GetDownPaymentFileName(id);
        GetDownPaymentJFQZ(id);
        GetDownPaymentYFQZ(id);
        layout_look.setOnClickListener(v -> FileDisplayUtils.getInstance().show(context, path));
        ivOwner.setOnClickListener(view -> {
            // A status that is still unknown, because the request failed or has not returned yet,
            // makes the tap do nothing, so no signing can start before the server state is known.
            if (isOwnerOk == null) {
                return;
            }
            if (isOwnerOk.equals("未签")) {
                showPopwindowSignOwner();
            } else {
                showDialog("甲方已签字", "", btnOwnerSign);
            }
        });
        ivPartB.setOnClickListener(view -> {
            if (isPartBOk == null) {
                return;
            }
            if (isPartBOk.equals("未签")) {
                showPopwindowSignPartB();
            } else {
                showDialog("乙方已签字", "", btnPartBSign);
            }
        });
        btnOwnerSign.setOnClickListener(view -> {
            if (isOwnerOk == null) {
                return;
            }
            if (isOwnerOk.equals("未签")) {
                // An empty map means no save has succeeded yet: the popup was never saved, was
                // cleared, or compression threw.
                if (filesOwner.size() == 0) {
                    showToast("甲方未签字");
                    return;
                }
                // Uploads the single compressed file stored by the most recent save, not the raw
                // file at sign_path_owner.
                DownPaymentJFQZ(id, filesOwner);
            } else {
                showDialog("甲方已签字", "", btnOwnerSign);
            }
        });
        btnPartBSign.setOnClickListener(view -> {
            if (isPartBOk == null) {
                return;
            }
            if (isPartBOk.equals("未签")) {
                if (filesPartB.size() == 0) {
                    showToast("乙方未签字");
                    return;
                }
                DownPaymentYFQZ(id, filesPartB);
            } else {
                showDialog("乙方已签字", "", btnPartBSign);
            }
        });
        layout_back.setOnClickListener(view -> {
            // Result code 102 goes back to the caller both here and from the hardware back key in
            // onKeyDown.
            setResult(102, new Intent());
            finish();
        });
    }

    /**
     * A non-empty path means this is an upload reply: closing the dialog resets the button
     * background and deletes the local file at path. The click handlers pass "" so that the
     * already-signed notice deletes nothing.
     */
    private void showDialog(String info, String path, Button button) {
        MessageDialog.show(context, "消息提示", info, "知道了", (dialog12, which12) -> {
            if (!TextUtils.isEmpty(path)) {
                button.setBackgroundResource(R.color.white);
                button.setBackgroundResource(R.drawable.fql_pay_enabled);
                FileUtil.deleteSingleFile(path, context);
            }
            dialog12.dismiss();
        });
    }

    /**
     * Opens a full-width popup half the screen high, anchored to the bottom of the activity's root
     * view. Save and clear share one listener, and every click ends by dismissing the popup, so
     * clear closes it without keeping the drawing.
     */
    private void showPopwindowSignOwner() {
        ViewGroup vg = (ViewGroup) findViewById(android.R.id.content);
        View mainView = vg.getChildAt(0);
        View popView = View.inflate(this, R.layout.pop_yz_sign, null);
        Button btn_save = popView.findViewById(R.id.save);
        Button btn_clear = popView.findViewById(R.id.clear);
        LinePathView canvasView = popView.findViewById(R.id.view);
        popView.setBackgroundResource(R.drawable.view_border);
        // For example, a 1080×2340 screen gives a 1080×1170 popup.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.5);
        PopupWindow popupWindow = new PopupWindow(popView, width, height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        View.OnClickListener clickListener = view -> {
            if (view.getId() == R.id.save) {//保存
                // A canvas that was never touched is rejected with a toast, and the popup still
                // closes.
                if (canvasView.getTouched()) {
                    try {
                        canvasView.save(sign_path_owner, false, 10);
                        // The upload copy is shrunk to at most 150×90 as a PNG with a timestamped
                        // name under Pictures/TianJuBao/Signature/Img/, so each save creates a new
                        // file there.
                        File compressedImageFileOwner = new CompressHelper.Builder(context)
                                .setMaxWidth(150)
                                .setMaxHeight(90)
                                .setQuality(100)
                                .setFileName("Signature_owner_" + System.currentTimeMillis())
                                .setCompressFormat(Bitmap.CompressFormat.PNG)
                                .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/TianJuBao/Signature/Img/")
                                .build()
                                .compressToFile(new File(sign_path_owner));
                        String key = "owner" + System.currentTimeMillis();
                        // Clearing first keeps at most one file in the map, so a re-sign replaces
                        // the earlier entry instead of uploading both.
                        filesOwner.clear();
                        filesOwner.put(key, compressedImageFileOwner);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Decodes the preview at a quarter of the width and height: a 1000×600
                        // drawing becomes a 250×150 bitmap.
                        options.inSampleSize = 4;
                        Bitmap image = BitmapFactory.decodeFile(sign_path_owner, options);
                        ivOwner.setImageBitmap(image);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "您没有签名~", Toast.LENGTH_SHORT).show();
                }
            }
            popupWindow.dismiss();
        };
        btn_save.setOnClickListener(clickListener);
        btn_clear.setOnClickListener(clickListener);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        popupWindow.showAtLocation(mainView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Same flow as showPopwindowSignOwner but for party B, except that the preview is decoded
     * before compression and the popup has no bordered background.
     */
    private void showPopwindowSignPartB() {
        ViewGroup vg = (ViewGroup) findViewById(android.R.id.content);
        View mainView = vg.getChildAt(0);
        View popView = View.inflate(this, R.layout.pop_yz_sign, null);
        Button btn_save = popView.findViewById(R.id.save);
        Button btn_clear = popView.findViewById(R.id.clear);
        LinePathView canvasView = popView.findViewById(R.id.view);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.5);
        PopupWindow popupWindow = new PopupWindow(popView, width, height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        View.OnClickListener clickListener = view -> {
            if (view.getId() == R.id.save) {//保存
                if (canvasView.getTouched()) {
                    try {
                        canvasView.save(sign_path_partB, false, 10);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 4;
                        Bitmap image = BitmapFactory.decodeFile(sign_path_partB, options);
                        ivPartB.setImageBitmap(image);
                        File compressedImageFilePartB = new CompressHelper.Builder(context)
                                .setMaxWidth(150)
                                .setMaxHeight(90)
                                .setQuality(100)
                                .setFileName("Signature_partB_" + System.currentTimeMillis())
                                .setCompressFormat(Bitmap.CompressFormat.PNG)
                                .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/TianJuBao/Signature/Img/")
                                .build()
                                .compressToFile(new File(sign_path_partB));
                        String key = "partB" + System.currentTimeMillis();
                        // Keeps a single party-B file in the map, replacing any earlier save.
                        filesPartB.clear();
                        filesPartB.put(key, compressedImageFilePartB);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "您没有签名~", Toast.LENGTH_SHORT).show();
                }
            }
            popupWindow.dismiss();
        };
        btn_save.setOnClickListener(clickListener);
        btn_clear.setOnClickListener(clickListener);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        popupWindow.showAtLocation(mainView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /*根据id获取定金文件名称*/
    private void GetDownPaymentFileName(String id) {
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/LeaseApp/GetDownPaymentFileName")
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity resultDataEntity = JSON.parseObject(response, ResultDataEntity.class);
                        if (resultDataEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            // The returned data is a bare file name, resolved under
                            // /Upload/DownPaymentFile/ on the same server as the API.
                            path = getUrl() + "/Upload/DownPaymentFile/" + resultDataEntity.getData();
                            tvName.setText(resultDataEntity.getData());
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    /*获取甲方签字信息*/
    private void GetDownPaymentJFQZ(String id) {
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/LeaseApp/GetDownPaymentJFQZ")
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity resultDataEntity = JSON.parseObject(response, ResultDataEntity.class);
                        if (resultDataEntity.isSuccess()) {
                            isOwnerOk = resultDataEntity.getData();
                            // Any value other than "未签" is treated as the stored signature image
                            // name and loaded from /Upload/DownPaymentFile/SignImg/.
                            if (!isOwnerOk.equals("未签")) {
                                Glide.with(context)
                                        .load(getUrl() + "/Upload/DownPaymentFile/SignImg/" + resultDataEntity.getData())
                                        .into(ivOwner);
                                btnOwnerSign.setBackgroundResource(R.color.white);
                                btnOwnerSign.setBackgroundResource(R.drawable.fql_pay_enabled);
                                btnOwnerSign.setText("甲方已签字");
                            }
                        }
                    }
                });
    }

    /*甲方签字*/
    private void DownPaymentJFQZ(String id, Map<String, File> fileMap) {
        dialogUtils.showProgressDialog();
        new Thread(() -> {
            HttpClientUtil.MultipartForm mForm = new HttpClientUtil.MultipartForm();
            mForm.setAction(getUrl() + "/api/LeaseApp/DownPaymentJFQZ");
            mForm.setMethod("POST");
            mForm.setFileField(fileMap);
            mForm.addNormalField("id", id);
            HttpClientUtil.submitForm(mForm, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String rs) {
                    ResultDataEntity resultDataEntity = JSON.parseObject(rs, ResultDataEntity.class);
                    if (resultDataEntity.isSuccess()) {
                        dialogUtils.dismiss();
                        Message message = new Message();
                        message.arg1 = 1;
                        message.obj = resultDataEntity.getData();
                        handler.sendMessage(message);
                    } else {
                        dialogUtils.dismiss();
                        Message message = new Message();
                        message.arg1 = 2;
                        message.obj = "甲方签字失败";
                        handler.sendMessage(message);
                    }
                }

                @Override
                public void OnFail(String err) {
                    // A transport failure sends no message, so the raw file is kept and fileMap is
                    // unchanged, which lets the user tap submit again.
                    dialogUtils.dismiss();
                }
            });
        }).start();
    }

    /*获取乙方签字信息*/
    private void GetDownPaymentYFQZ(String id) {
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/LeaseApp/GetDownPaymentYFQZ")
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity resultDataEntity = JSON.parseObject(response, ResultDataEntity.class);
                        if (resultDataEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            isPartBOk = resultDataEntity.getData();
                            if (!isPartBOk.equals("未签")) {
                                Glide.with(context)
                                        .load(getUrl() + "/Upload/DownPaymentFile/SignImg/" + resultDataEntity.getData())
                                        .into(ivPartB);
                                btnPartBSign.setBackgroundResource(R.color.white);
                                btnPartBSign.setBackgroundResource(R.drawable.fql_pay_enabled);
                                btnPartBSign.setText("乙方已签字");
                            }
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    /*乙方签字*/
    private void DownPaymentYFQZ(String id, Map<String, File> fileMap) {
        dialogUtils.showProgressDialog();
        new Thread(() -> {
            HttpClientUtil.MultipartForm mForm = new HttpClientUtil.MultipartForm();
            mForm.setAction(getUrl() + "/api/LeaseApp/DownPaymentYFQZ");
            mForm.setMethod("POST");
            mForm.setFileField(fileMap);
            mForm.addNormalField("id", id);
            HttpClientUtil.submitForm(mForm, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String rs) {
                    ResultDataEntity resultDataEntity = JSON.parseObject(rs, ResultDataEntity.class);
                    if (resultDataEntity.isSuccess()) {
                        dialogUtils.dismiss();
                        Message message = new Message();
                        message.arg1 = 3;
                        message.obj = resultDataEntity.getData();
                        handler.sendMessage(message);
                    } else {
                        dialogUtils.dismiss();
                        Message message = new Message();
                        message.arg1 = 4;
                        message.obj = "乙方签字失败";
                        handler.sendMessage(message);
                    }
                }

                @Override
                public void OnFail(String err) {
                    dialogUtils.dismiss();
                }
            });
        }).start();
    }

    /**
     * Created on the main thread while the activity is being built, so its no-argument constructor
     * binds it to the main looper and the upload threads can update views only through it.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                // Replacing "未签" with the server's reply makes later taps show the already-signed
                // notice instead of reopening the popup.
                isOwnerOk = msg.obj.toString();
                btnOwnerSign.setText("甲方已签字");
                // Passes the raw signature path, so closing the dialog deletes that file whether
                // the upload succeeded or not.
                showDialog(msg.obj.toString(), sign_path_owner, btnOwnerSign);
            }
            if (msg.arg1 == 2) {
                showDialog(msg.obj.toString(), sign_path_owner, btnOwnerSign);
            }
            if (msg.arg1 == 3) {
                isPartBOk = msg.obj.toString();
                btnPartBSign.setText("乙方已签字");
                showDialog(msg.obj.toString(), sign_path_partB, btnPartBSign);
            }
            if (msg.arg1 == 4) {
                showDialog(msg.obj.toString(), sign_path_partB, btnPartBSign);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Matches the on-screen back button: the caller gets result 102 before the activity
        // finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(102, new Intent());
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
