/*
 * Lets a user fill in a decoration rectification notice, sign it and submit it. initView reads the
 * target id from the "actFlag" extra, the type from the "type" extra, and the user id and login
 * name from SPUtil. The signature popup saves the drawing to a fixed PNG path, shows a shrunken
 * preview and stores a compressed copy in files. The commit button checks the signature first and
 * then the text fields. It then uploads everything as a multipart form on a worker thread, and the
 * outcome comes back to the UI through handler messages tagged 11 for success and 12 for failure.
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
import android.util.DisplayMetrics;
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

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.LinePathView;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;
import com.galnolix.app.jqsoftapp.utils.CompressHelper.CompressHelper;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/*客户服务  增加装修整改通知单*/
public class AddDecReformActivity extends BaseActivity {
    private Context context;
    /**
     * crId comes from the "actFlag" intent extra, not from an extra named after it.
     */
    private String type,crId,userId;
    private EditText et_operators, et_idea, et_items;
    private ImageView iv_signature;
    DialogUtils dialogUtils;

    /**
     * One fixed path shared by every signature, so each save overwrites the previous full-size
     * PNG; only the compressed copy gets a unique name.
     */
    public static String sign_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            .getAbsolutePath() + File.separator + "DecReform" + ".png";

    /**
     * Empty until a signature is saved, which the commit check relies on. Each save replaces the
     * previous entry, so only the latest signature is uploaded.
     */
    private final Map<String, File> files = new HashMap<>();

    /**
     * Built without a Looper argument, so it is bound to the thread that creates the activity (the
     * main thread). Upload results are therefore posted here, and the dialogs are built on that
     * thread. arg1 11 shows the returned data and, on confirm, finishes with result code 101; arg1
     * 12 shows the server message and finishes without setting a result.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.arg1 == 11) {
                new CustomeDialog(AddDecReformActivity.this, msg.obj.toString(), b -> {
                    if (b) {
                        // Result code 101 with an empty intent tells the caller a notice was
                        // added; the failure path sets no result.
                        AddDecReformActivity.this.setResult(101,new Intent());
                        AddDecReformActivity.this.finish();
                    }
                })
                        .setTitle("整改录入提示")
                        .show();
            }

            if (msg.arg1 == 12) {
                new CustomeDialog(AddDecReformActivity.this, msg.obj.toString(), b -> {
                    if (b) {
                        AddDecReformActivity.this.finish();
                    }
                })
                        .setTitle("整改录入提示")
                        .show();
            }

        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_decreform;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        crId=getIntent().getStringExtra("actFlag");
        type=getIntent().getStringExtra("type");
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);
        et_operators = (EditText) getView(R.id.et_operators);
        et_idea = (EditText) getView(R.id.et_idea);
        et_items = (EditText) getView(R.id.et_items);
        Button btn_commit = (Button) getView(R.id.btn_commit);

        iv_signature = (ImageView) getView(R.id.iv_signature);


        SPUtil spUtil = new SPUtil(this);
        dialogUtils = new DialogUtils(this);
        userId = spUtil.getString("userId", "");
        // The operator field is prefilled with the stored login name but stays editable, so the
        // empty check below still applies.
        et_operators.setText(spUtil.getString("loginName",""));

        tv_center.setText("整改通知单登记");

        layout_back.setOnClickListener(v -> {
            finish();
        });

        iv_signature.setOnClickListener(v -> {
            showPopwindowSign();
        });

        btn_commit.setOnClickListener(v -> {
            // Checks run in this order: signature, requirement/opinion, items, then operator. Only
            // the first failure is shown and nothing is sent.
            if (files.size() == 0) {
                showToast("请签字");
            } else if (TextUtils.isEmpty(et_idea.getText().toString())) {
                showToast("请输入整改要求及处理意见");
            } else if (TextUtils.isEmpty(et_items.getText().toString())) {
                showToast("请输入整改事项");
            }else if (TextUtils.isEmpty(et_operators.getText().toString())) {
                showToast("请输入经办人");
            } else {
                AddDecReform(userId,crId,et_items.getText().toString(),et_idea.getText().toString(),et_operators.getText().toString(),type,files);
            }
        });
    }

    private void AddDecReform(String userId, String crId,String items, String idea, String operators, String type, Map<String, File> files) {
        // The progress dialog opens on the UI thread before the worker starts; only the two
        // OnSuccess branches dismiss it.
        dialogUtils.showProgressDialog();
        //上传图片的地址
        new Thread(() -> {
            HttpClientUtil.MultipartForm multipartForm = new HttpClientUtil.MultipartForm();
            multipartForm.setAction(getUrl() + "/api/DecorationApp/AddDecReform");
            multipartForm.setMethod("POST");
            // files holds at most one entry, the latest compressed signature, because each save
            // clears the map first.
            multipartForm.setFileField(files);

            multipartForm.addNormalField("userId",userId);
            multipartForm.addNormalField("crId",crId);
            multipartForm.addNormalField("items",items);
            multipartForm.addNormalField("idea",idea);
            multipartForm.addNormalField("operators",operators);
            multipartForm.addNormalField("type",type);
            HttpClientUtil.submitForm(multipartForm, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String resultData) {
                    // The response body is parsed as a ResultDataEntity. On success its data
                    // becomes the dialog text; on failure its msg does.
                    ResultDataEntity resultDataEntity = JSON.parseObject(resultData, ResultDataEntity.class);
                    if (resultDataEntity.isSuccess()) {
                        dialogUtils.dismiss();
                        Message message = new Message();
                        message.arg1 = 11;
                        message.obj = resultDataEntity.getData();
                        handler.sendMessage(message);
                    } else {
                        dialogUtils.dismiss();
                        Message message = new Message();
                        message.arg1 = 12;
                        message.obj = resultDataEntity.getMsg();
                        handler.sendMessage(message);
                    }
                }

                @Override
                public void OnFail(String errorMessage) {
                    // No handler message is sent here, so the activity stays open and the user can
                    // submit again.
                    dialogUtils.showError(errorMessage);
                }
            });
        }).start();
    }

    /**
     * Opens a bottom popup the full width of the screen and half its height, containing a drawing
     * pad with save and clear buttons.
     */
    private void showPopwindowSign() {
        // 1.得到最外层的控件
        View rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        // 2.找到填充布局
        View popView = View.inflate(this, R.layout.pop_yz_sign, null);
        // 3.按钮的事件触发
        Button save = (Button) popView.findViewById(R.id.save);
        Button clear = (Button) popView.findViewById(R.id.clear);
        LinePathView view = (LinePathView) popView.findViewById(R.id.view);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // Half the screen height in pixels, so a 1920-pixel-tall display gives a 960-pixel popup.
        int densityDpi = (int) (dm.heightPixels * 0.5);
        PopupWindow popupWindow = new PopupWindow(popView, width, densityDpi);
        popupWindow.setFocusable(true);
        // Focusable and not dismissed by outside touches, so it closes only through one of its two
        // buttons.
        popupWindow.setOutsideTouchable(false);

        View.OnClickListener listener = v -> {
            switch (v.getId()) {
                case R.id.save:
                    // Saves only if the pad reports it was drawn on; otherwise a toast appears and
                    // the popup still closes.
                    if (view.getTouched()) {
                        try {
                            view.save(sign_path, false, 10);
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            // inSampleSize 4 decodes at a quarter of each dimension, for example
                            // 1080×960 becomes 270×240; this bitmap is only the preview.
                            opts.inSampleSize = 4;
                            Bitmap bitmap = BitmapFactory.decodeFile(sign_path, opts);

                            iv_signature.setImageBitmap(bitmap);

                            // The uploaded file is this copy, scaled to at most 150×90 and written
                            // with a timestamped name to a separate folder, not the file at
                            // sign_path.
                            File compressedImageFile = new CompressHelper.Builder(context)
                                    .setMaxWidth(150)  // 压缩图片宽
                                    .setMaxHeight(90) // 压缩图片高
                                    .setQuality(100)
                                    .setFileName("DecReform_" + System.currentTimeMillis())// 图片名字
                                    .setCompressFormat(Bitmap.CompressFormat.PNG) // 图片格式
                                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/ExampleApp/Signature/Img/") // 储存路径
                                    .build()
                                    .compressToFile(new File(sign_path));
                            String key = "DecReform" + System.currentTimeMillis();
                            // The key is timestamp-based, but clearing first still leaves one
                            // entry.
                            files.clear();
                            files.put(key, compressedImageFile);

                        } catch (IOException e) {
                            // If compression throws after the preview is set, the preview shows
                            // the new signature while files keeps the previous one or stays empty.
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(this, "您没有签名~", Toast.LENGTH_SHORT).show();
                    }
                // The save case has no break, so it falls into this break, and both buttons reach
                // the dismiss below.
                case R.id.clear:
                    break;
                default:
                    break;
            }
            // Clear only closes the popup; it discards the drawing without touching the preview or
            // files.
            popupWindow.dismiss();
        };
        save.setOnClickListener(listener);
        clear.setOnClickListener(listener);
        // 显示PopupWindow
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popupWindow.setBackgroundDrawable(dw);
        // Anchored to the activity's root content view and placed at the bottom centre with no
        // offset.
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
