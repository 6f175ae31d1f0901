/*
 * Collects a property recheck (signature, date, operator and result) and posts it as a multipart
 * form. initView wires the back button, date picker and signature popup, and prefills the operator
 * with the saved login name. The signature popup saves a drawn signature, previews it and adds a
 * compressed PNG to the shared files map. Submit checks that map and the text fields, then
 * RecheckDecReform sends everything from a background thread and passes the outcome to the
 * handler. The handler shows a dialog and finishes the screen, returning result code 103 only on
 * success.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.LinePathView;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;
import com.galnolix.app.jqsoftapp.utils.CompressHelper.CompressHelper;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class RecheckDecReformActivity extends BaseActivity {
    private Context context;
    /**
     * Taken from the launching intent together with type and sent back unchanged as form fields.
     */
    private String id;
    private String type;
    private ImageView iv_signature;
    private ImageView iv_date;
    private EditText et_recheckOperator;
    private TextView et_recheckDateTime;
    private EditText et_recheckResult;
    DialogUtils dialogUtils;
    /**
     * Fixed path for the full-size signature, overwritten by each save; the compressed copy, not
     * this file, is what gets uploaded.
     */
    public static String sign_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "RecheckReform.png";
    /**
     * Signature files to upload, keyed by a time-stamped name. Each successful save adds another
     * entry, and a non-empty map is what the submit check treats as signed.
     */
    private final Map<String, File> files = new HashMap<>();
    @Override
    protected int getContentViewId() {
        return R.layout.activity_reform_recheck;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true).init();
        //接收传值
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        LinearLayout layout_back = getView(R.id.layout_back);
        TextView tv_center = getView(R.id.tv_center);
        iv_signature = getView(R.id.iv_signature);
        et_recheckOperator = getView(R.id.et_recheckOperator);
        et_recheckDateTime = getView(R.id.et_recheckDateTime);
        et_recheckResult = getView(R.id.et_recheckResult);
        iv_date = getView(R.id.iv_date);
        Button btn_commit = getView(R.id.btn_commit);
        tv_center.setText("物业复检");
        dialogUtils = new DialogUtils(this);
        final SPUtil sp = new SPUtil(this);
//返回
        layout_back.setOnClickListener(view -> finish());
        et_recheckOperator.setText(sp.getString("loginName", ""));
        iv_signature.setOnClickListener(view -> showPopwindowSign());
        selectTime();
        //提交
        btn_commit.setOnClickListener(view -> {
            // Checks run in this order and stop at the first gap, so each tap names only one
            // missing item.
            if (files.size() == 0) {
                showToast("请签字");
            } else if (TextUtils.isEmpty(et_recheckDateTime.getText().toString())) {
                showToast("请选择复检日期");
            } else if (TextUtils.isEmpty(et_recheckOperator.getText().toString())) {
                showToast("请输入复检经办人");
            } else if (TextUtils.isEmpty(et_recheckResult.getText().toString())) {
                showToast("请输入复检结果");
            } else {
                RecheckDecReform(id, et_recheckResult.getText().toString(), et_recheckOperator.getText().toString(), et_recheckDateTime.getText().toString(), type, files);
            }
        });
    }

    /**
     * Attaches the date picker to the calendar icon. The Calendar is created once with the
     * listener, so the picker always opens at the date the screen was set up, not a fresh date on
     * later clicks.
     */
    private void selectTime() {
        iv_date.setOnClickListener(new View.OnClickListener() {
            final Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View view) {
                //触发操作，弹出日期选择器

                CustomeDateDialog dateDialog = new CustomeDateDialog(mContext,
                        0,
                        (datePicker, year, month, day) -> {
                            // Joined with hyphens and no zero padding, so single-digit months and
                            // days appear as one digit.
                            String roundTime = year + "-" + month + "-" + day;
                            et_recheckDateTime.setText(roundTime);
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false);

                dateDialog.show();
            }
        });
    }

    /**
     * Builds a POST multipart form with the signature files and five text fields and submits it
     * from a new thread. The callback parses the reply into ResultDataEntity and posts a Message
     * to handler instead of touching views: arg1 11 carries the server data and 12 the server
     * message. A failure only closes the progress dialog, leaving the user on the form to try
     * again.
     */
    private void RecheckDecReform(final String id,final String recheckResult,final String recheckOperator,final String recheckDateTime,final String type,final Map<String, File> filess ) {
        dialogUtils.showProgressDialog();
        new Thread(() -> {
            HttpClientUtil.MultipartForm multipartForm = new HttpClientUtil.MultipartForm();
            multipartForm.setAction(getUrl() + "/api/DecorationApp/RecheckDecReform");
            multipartForm.setMethod("POST");
            // The whole map is passed, so every signature saved during this screen's life is sent.
            multipartForm.setFileField(filess);
            multipartForm.addNormalField("id", id);
            multipartForm.addNormalField("recheckResult", recheckResult);
            multipartForm.addNormalField("recheckOperator", recheckOperator);
            multipartForm.addNormalField("recheckDateTime", recheckDateTime);
            multipartForm.addNormalField("type", type);
            HttpClientUtil.submitForm(multipartForm, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String response) {
                    ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                    if (entity.isSuccess()) {
                        dialogUtils.dismiss();
                        Message msg = new Message();
                        msg.arg1 = 11;
                        msg.obj = entity.getData();
                        handler.sendMessage(msg);
                    } else {
                        dialogUtils.dismiss();
                        Message msg = new Message();
                        msg.arg1 = 12;
                        msg.obj = entity.getMsg();
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void OnFail(String error) {
                    dialogUtils.dismiss();
                }
            });
        }).start();
    }


    /**
     * Created without a Looper argument as a field of the activity, so it binds to the main
     * thread's looper and handleMessage can safely show dialogs posted from the upload thread.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // On success, confirming sets result 103 so the caller can tell a recheck was
            // completed; the failure branch below finishes without setting a result.
            if (msg.arg1 == 11) {
                new CustomeDialog(RecheckDecReformActivity.this, msg.obj.toString(), confirm -> {
                    if (confirm) {
                        Intent it_data = new Intent();
                        setResult(103, it_data);
                        finish();
                    }
                }).setTitle("物业复检提示").show();
            }if (msg.arg1==12){
                new CustomeDialog(RecheckDecReformActivity.this, msg.obj.toString(), confirm -> {
                    if (confirm) {
                        finish();
                    }
                }).setTitle("物业复检提示").show();
            }
        }
    };
    /**
     * Shows a full-width popup at the bottom, half the screen height, holding a drawing view. Save
     * only acts when the view was touched. It writes the signature to sign_path and decodes a
     * preview at inSampleSize 4, a quarter of each dimension, into iv_signature. It then
     * compresses a copy to at most 150 by 90 PNG in a Pictures subfolder and records it in files.
     * The clear button matches no case in the switch, so it only closes the popup, as every path
     * does.
     */
    private void showPopwindowSign() {//签字
        View view = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        View view_signature = View.inflate(this, R.layout.pop_yz_sign, null);
        final Button save = (Button) view_signature.findViewById(R.id.save);
        final Button clear = view_signature.findViewById(R.id.clear);
        final LinePathView signature = view_signature.findViewById(R.id.view);
        int mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        int mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        int window = (int) (mScreenHeight * 0.5);//window弹窗的高度是屏幕的 0.5

        final PopupWindow popupWindow = new PopupWindow(view_signature, mScreenWidth, window);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        View.OnClickListener listener = v -> {
            switch (v.getId()) {
                case R.id.save:
                    if (signature.getTouched()) {
                        try {
                            signature.save(sign_path, false, 10);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 4;
                            Bitmap map = BitmapFactory.decodeFile(sign_path, options);
                            iv_signature.setImageBitmap(map);
                            File newFile = new CompressHelper.Builder(context)
                                    .setMaxWidth(150f)
                                    .setMaxHeight(90f)
                                    .setQuality(100)
                                    .setFileName("RecheckReform_" + System.currentTimeMillis()) // 设置你需要修改的文件名
                                    .setCompressFormat(Bitmap.CompressFormat.PNG)
                                    .setDestinationDirectoryPath(
                                            Environment.getExternalStoragePublicDirectory(
                                                    Environment.DIRECTORY_PICTURES).getAbsolutePath()
                                                    + "/TianJuBao/Signature/Img/")
                                    .build()
                                    .compressToFile(new File(sign_path));
                            // The time stamp keeps repeated saves from replacing earlier entries
                            // in the map.
                            String key = "RecheckReform" + System.currentTimeMillis();
                            files.put(key, newFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(this, "您没有签名~", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            popupWindow.dismiss();
        };
        save.setOnClickListener(listener);
        clear.setOnClickListener(listener);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        // Anchored to the first child of the content root so it sits at the bottom centre of this
        // activity's window.
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
