/*
 * Shows an intention agreement for the record id passed in the "actFlag" extra and lets two
 * parties, owner and party B, each draw and upload a signature. On start, three GET requests fetch
 * the agreement's file name and each party's sign status. The status strings isOwnerOk and
 * isPartBOk gate every tap, and the value "未签" means that party's pad may open. A signature pad
 * popup saves the drawing to a fixed file, compresses a copy and keeps it as the only entry in
 * that party's file map, which the sign button then posts in a multipart form on a worker thread.
 * Results return through handler, which updates the status and button text and shows a dialog that
 * passes the raw drawing's path to FileUtil.deleteSingleFile.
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

public class IntentionFileActivity extends BaseActivity

{
    private Context context;
    private TextView tvName;
    private ImageView ivOwner, ivPartB;
    private Button btnOwnerSign, btnPartBSign;
    /**
     * path is the agreement's URL and stays null until GetIntentionFileName succeeds. id is the
     * record id sent as the "id" parameter in every request. isOwnerOk and isPartBOk hold the
     * server's sign status; while one is null, every tap for that party returns early.
     */
    private String path,id, isOwnerOk, isPartBOk;
    DialogUtils dialogUtils;
    /**
     * Each map holds at most one compressed signature, keyed by a party prefix plus the save time.
     * It becomes the file field of the upload form, and an empty map blocks submission with a
     * toast.
     */
    private final Map<String, File> filesOwner = new HashMap<>();
    private final Map<String, File> filesPartB = new HashMap<>();
    /**
     * Fixed paths in the public Pictures directory, computed once when the class loads. Every save
     * from a pad overwrites the same file, and this path is also what showDialog deletes after an
     * upload result.
     */
    public static  String sign_path_owner = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "ownersign.png";
    public static  String sign_path_partB = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "partBsign.png";


    @Override
    public void initView() {
        super.initView();
        context = this;
        //背景颜色
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        // If the extra is missing, id is null and that null is passed into all three requests and
        // both uploads.
        id = getIntent().getStringExtra("actFlag");
        LinearLayout iv_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);
        TextView tv_right = (TextView) getView(R.id.tv_right);
        tvName = (TextView) getView(R.id.tv_name);
        ivOwner = (ImageView) getView(R.id.iv_owner);
        btnOwnerSign = (Button) getView(R.id.btn_owner_sign);
        ivPartB = (ImageView) getView(R.id.iv_partB);
        btnPartBSign = (Button) getView(R.id.btn_partB_sign);
        LinearLayout layout_look = (LinearLayout) getView(R.id.layout_look);
        tv_center.setText("意向协议");
        dialogUtils = new DialogUtils(context);
        applyPermission();
        // The three requests are started back to back with no ordering between their responses;
        // the click handlers below act on whichever status fields have already arrived.
        GetIntentionFileName(id);
        GetIntentionIsJFQZ(id);
        GetIntentionIsYFQZ(id);
        // path may still be null if the name request has not returned or has failed; it is passed
        // to the viewer unchanged.
        layout_look.setOnClickListener(v -> {
            //查看文件
            FileDisplayUtils.getInstance().show(context,path);
        });

        // While unsigned, tapping the image opens the pad. Once signed (any status other than
        // "未签") it only shows an info dialog with an empty path, so no file is deleted.
        ivOwner.setOnClickListener(v -> {
            if (isOwnerOk == null) {
                return;
            }
            if (isOwnerOk.equals("未签")) {
                //如果未签字，会弹出签字板
                showPopwindowSignOwner();
            } else {
                showDialog("甲方已签字", "", btnOwnerSign);
            }
        });
        ivPartB.setOnClickListener(v -> {
            if (isPartBOk == null) {
                return;
            }
            if (isPartBOk.equals("未签")) {
                //如果未签字，会弹出签字板
                showPopwindowSignPartB();
            } else {
                showDialog("乙方已签字", "", btnPartBSign);
            }
        });
        // Submits only when the status is "未签" and a drawing has been saved. After a successful
        // upload the handler replaces isOwnerOk with the server's data, so a second tap falls into
        // the already-signed branch.
        btnOwnerSign.setOnClickListener(v -> {
            if (isOwnerOk == null) {
                return;
            }
            if (isOwnerOk.equals("未签")) {
                //提交
                if (filesOwner.size() == 0) {
                    showToast("甲方未签字");
                    return;
                }
                IntentionJFQZ(id, filesOwner);
            } else {
                showDialog("甲方已签字", "", btnOwnerSign);
            }
        });
        // Same rules as the owner button, using isPartBOk, filesPartB and the party B upload.
        btnPartBSign.setOnClickListener(v -> {
            if (isPartBOk == null) {
                return;
            }
            if (isPartBOk.equals("未签")) {
                //提交
                if (filesPartB.size() == 0) {
                    showToast("乙方未签字");
                    return;
                }
                IntentionYFQZ(id, filesPartB);
            } else {
                showDialog("乙方已签字", "", btnPartBSign);
            }
        });
        //返回
        iv_back.setOnClickListener(view -> {
            // Result code 104 with an empty intent is returned both here and from the hardware
            // back key, so the caller sees the same code either way.
            setResult(104, new Intent());
            finish();
        });
    }

    /**
     * Shows a one-button message. When filePath is non-empty, pressing the button restyles btn and
     * passes filePath to FileUtil.deleteSingleFile. Callers pass "" for info-only dialogs and a
     * signature path after an upload result.
     */
    private void showDialog(String content, String filePath, Button btn) {
        MessageDialog.show(IntentionFileActivity.this, "消息提示", content, "知道了", (baseDialog, which) -> {
            if (!TextUtils.isEmpty(filePath)) {
                btn.setBackgroundResource(R.color.white);
                btn.setBackgroundResource(R.drawable.fql_pay_enabled);
                FileUtil.deleteSingleFile(filePath, context);
            }
            baseDialog.dismiss();
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(104, new Intent());
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    //签名窗口
    private void showPopwindowSignOwner() {
        // The first child of the content frame serves only as the anchor view for showAtLocation.
        View parent = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        // 获取签名布局的视图
        View popView = View.inflate(this, R.layout.pop_yz_sign, null);
        Button btn_save = popView.findViewById(R.id.save);
        Button btn_clear = popView.findViewById(R.id.clear);
        LinePathView mPathView = popView.findViewById(R.id.view);
        popView.setBackgroundResource(R.drawable.view_border);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Half the screen height, truncated by the cast: a 1921-pixel-tall screen gives a
        // 960-pixel-tall pad.
        int screenHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.5);
        // 创建PopupWindow实例,宽度为屏幕宽度,高度为屏幕高度的一半
        final PopupWindow popupWindow = new PopupWindow(popView,
                screenWidth, screenHeight);
        popupWindow.setFocusable(true);
        //点击范围外是否消失
        popupWindow.setOutsideTouchable(false);
        // One listener serves both buttons. Only save has a case, so clear falls through the
        // switch straight to dismiss. The pad closes after every click, even when save finds
        // nothing drawn.
        View.OnClickListener listener = view -> {
            switch (view.getId()) {
                case R.id.save:
                    if (mPathView.getTouched()) {
                        try {
                            // The drawing is written to the fixed owner path first. The compressor
                            // then reads that file and writes a timestamped PNG copy into a
                            // subfolder of Pictures, with a max width of 150 and a max height of
                            // 90 set on the builder.
                            mPathView.save(sign_path_owner, false, 10);
                            File newFile;
                            CompressHelper compressHelper = new CompressHelper.Builder(context)
                                    .setMaxWidth(150.0f)
                                    .setMaxHeight(90.0f)
                                    .setQuality(100)
                                    .setFileName("Signature_owner_" + System.currentTimeMillis()) // 设置你需要修改的文件名
                                    .setCompressFormat(Bitmap.CompressFormat.PNG)                 // 压缩为png格式
                                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/TianJuBao/Signature/Img/")
                                    .build();
                            newFile = compressHelper.compressToFile(new File(sign_path_owner));
                            // The millisecond suffix gives each save a distinct key. Earlier
                            // entries are cleared first, so only the latest drawing is kept.
                            filesOwner.clear();
                            String sign_key_owner = "owner" + System.currentTimeMillis();
                            filesOwner.put(sign_key_owner, newFile);
                            //拿到图片
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // An inSampleSize of 4 decodes at a quarter of each dimension, so a
                            // 1080-pixel-wide drawing shows as 270 pixels wide, one sixteenth of
                            // the pixels.
                            options.inSampleSize = 4;
                            Bitmap bitmap = BitmapFactory.decodeFile(sign_path_owner, options);
                            ivOwner.setImageBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(
                                context,
                                "您没有签名~",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            popupWindow.dismiss();
        };
        btn_save.setOnClickListener(listener);
        btn_clear.setOnClickListener(listener);
        //设置背景透明度
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        //在底部显示
        popupWindow.showAtLocation(parent,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void showPopwindowSignPartB() {
        View parent = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        // 获取签名布局的视图
        View popView = View.inflate(this, R.layout.pop_yz_sign, null);
        Button btn_save = (Button) popView.findViewById(R.id.save);
        Button btn_clear = (Button) popView.findViewById(R.id.clear);
        // The layout is the same one the owner pad uses, but no border background is applied here.
        LinePathView mPathView = (LinePathView) popView.findViewById(R.id.view);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.5);
        // 创建PopupWindow实例,宽度为屏幕宽度,高度为屏幕高度的一半
        final PopupWindow popupWindow = new PopupWindow(popView,
                screenWidth, screenHeight);
        popupWindow.setFocusable(true);
        //点击范围外是否消失
        popupWindow.setOutsideTouchable(false);
        View.OnClickListener listener = view -> {
            switch (view.getId()) {
                case R.id.save:
                    if (mPathView.getTouched()) {
                        try {
                            // Party B decodes the preview before compressing, the reverse of the
                            // owner pad. If compression throws, the preview already shows the new
                            // drawing while filesPartB keeps its earlier file or stays empty.
                            mPathView.save(sign_path_partB, false, 10);
                            //拿到图片
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 4;
                            Bitmap bitmap = BitmapFactory.decodeFile(sign_path_partB, options);
                            ivPartB.setImageBitmap(bitmap);
                            File file;
                            CompressHelper compressHelper = new CompressHelper.Builder(context)
                                    .setMaxWidth(150.0f)
                                    .setMaxHeight(90.0f)
                                    .setQuality(100)
                                    .setFileName("Signature_partB_" + System.currentTimeMillis()) // 设置你需要修改的文件名
                                    .setCompressFormat(Bitmap.CompressFormat.PNG)                 // 压缩为png格式
                                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/TianJuBao/Signature/Img/")
                                    .build();
                            file = compressHelper.compressToFile(new File(sign_path_partB));
                            // Clearing before put keeps only the latest saved drawing, as in the
                            // owner pad.
                            filesPartB.clear();
                            String sign_key_partB = "partB" + System.currentTimeMillis();
                            filesPartB.put(sign_key_partB, file);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(
                                context,
                                "您没有签名~",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

            popupWindow.dismiss();
        };
        btn_save.setOnClickListener(listener);
        btn_clear.setOnClickListener(listener);
        //设置背景透明度
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        //在底部显示
        popupWindow.showAtLocation(parent,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //根据ID获取协议的名称
    private void GetIntentionFileName(String id) {
        // The progress dialog is dismissed on error and on both response branches.
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/LeaseApp/GetIntentionFileName")
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id1) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        ResultDataEntity resultEntity = JSON.parseObject(response, ResultDataEntity.class);
                        if (resultEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            // The viewable URL is the base URL, then a fixed upload folder, then
                            // the returned name. For example, the name a.pdf gives the base URL
                            // followed by /Upload/IntentionFile/a.pdf.
                            path = getUrl() + "/Upload/IntentionFile/" + resultEntity.getData();
                            tvName.setText(resultEntity.getData());
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    //根据ID获取甲方是否签字
    private void GetIntentionIsJFQZ(String id) {
        // No progress dialog is shown here and errors are ignored, which leaves isOwnerOk null so
        // that owner taps do nothing.
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/LeaseApp/GetIntentionIsJFQZ")
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id1) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity resultEntity = JSON.parseObject(response, ResultDataEntity.class);
                        if (resultEntity.isSuccess()) {
                            isOwnerOk = resultEntity.getData();
                            // Any data other than "未签" is treated as signed and also used as the
                            // signature image's file name under SignImg.
                            if (!isOwnerOk.equals("未签")) {
                                Glide.with(context).load(getUrl()+ "/Upload/IntentionFile/SignImg/" + resultEntity.getData()).into(ivOwner);
                                btnOwnerSign.setBackgroundResource(R.color.white);
                                btnOwnerSign.setBackgroundResource(R.drawable.fql_pay_enabled);
                                btnOwnerSign.setText("甲方已签字");
                            }
                        }
                    }

                });
    }

    //甲方签字
    private void IntentionJFQZ(String id,final Map<String, File> files) {
        // Results reach the UI only as handler messages: arg1 1 on success, with the server data
        // as obj, or 2 on a rejected upload, with a fixed failure text.
        dialogUtils.showProgressDialog();
        // submitForm runs on this worker thread and hands its callbacks to the main thread. View
        // changes go through handler.
        new Thread(() -> {
            HttpClientUtil.MultipartForm UPLoadForm = new HttpClientUtil.MultipartForm();
            UPLoadForm.setAction(getUrl() + "/api/LeaseApp/IntentionJFQZ");
            UPLoadForm.setMethod("POST");
            UPLoadForm.setFileField(files);
            // The record id is sent as a normal field alongside the single signature file from the
            // map.
            UPLoadForm.addNormalField("id", id);
            HttpClientUtil.submitForm(UPLoadForm, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String data) {
                    ResultDataEntity resultEntity = JSON.parseObject(data, ResultDataEntity.class);
                    if (resultEntity.isSuccess()) {
                        dialogUtils.dismiss();
                        Message message = new Message();
                        message.arg1 = 1;
                        message.obj = resultEntity.getData();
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
                public void OnFail(String msg) {
                    dialogUtils.dismiss();
                }
            });

        }).start();
    }

    

    /**
     * Created with no Looper argument, so it binds to the thread that constructs the activity,
     * Android's main thread, and handleMessage runs there. Codes 1 and 3 mark owner and party B
     * success and store obj as the new status. Codes 2 and 4 are their failures. Every code shows
     * a dialog that deletes that party's raw drawing when it is dismissed.
     */
    final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                isOwnerOk = msg.obj.toString();
                btnOwnerSign.setText("甲方已签字");
                // Here the dialog text is the server's returned data, the same value that was just
                // stored as the status.
                showDialog(msg.obj.toString(), sign_path_owner, btnOwnerSign);
            }
            if (msg.arg1 == 2) {
                // A rejected upload leaves isOwnerOk at "未签", so the user can draw and submit
                // again; the raw drawing is still deleted when the dialog closes.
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

    //根据ID获取乙方是否签字
    private void GetIntentionIsYFQZ(String id) {
        // This request shows the progress dialog and dismisses it on error and on both response
        // branches.
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/LeaseApp/GetIntentionIsYFQZ")
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id1) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity resultEntity = JSON.parseObject(response, ResultDataEntity.class);
                        if (resultEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            isPartBOk = resultEntity.getData();
                            // As for the owner, any status other than "未签" loads the party's
                            // signature image from SignImg and marks the button as signed.
                            if (!isPartBOk.equals("未签")) {
                                Glide.with(context).load(getUrl() + "/Upload/IntentionFile/SignImg/" + resultEntity.getData()).into(ivPartB);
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

    //乙方签字
    private void IntentionYFQZ(String id,final Map<String, File> files) {
        dialogUtils.showProgressDialog();
        // Mirrors IntentionJFQZ against the party B endpoint and posts codes 3 and 4 instead of 1
        // and 2.
        new Thread(() -> {
            HttpClientUtil.MultipartForm UPLoadForm = new HttpClientUtil.MultipartForm();
            UPLoadForm.setAction(getUrl() + "/api/LeaseApp/IntentionYFQZ");
            UPLoadForm.setMethod("POST");
            UPLoadForm.setFileField(files);
            UPLoadForm.addNormalField("id", id);
            HttpClientUtil.submitForm(UPLoadForm, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String data) {
                    ResultDataEntity resultEntity = JSON.parseObject(data, ResultDataEntity.class);
                    if (resultEntity.isSuccess()) {
                        dialogUtils.dismiss();
                        Message message = new Message();
                        message.arg1 = 3;
                        message.obj = resultEntity.getData();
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
                public void OnFail(String msg) {
                    // As for the owner, a transport failure sends no message, so party B's status
                    // and drawing are left as they were.
                    dialogUtils.dismiss();
                }
            });

        }).start();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_intention_file
                ;

    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
