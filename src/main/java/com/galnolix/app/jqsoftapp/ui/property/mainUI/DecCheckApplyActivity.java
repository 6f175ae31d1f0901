/*
 * Drives a decoration acceptance form: the user first picks a decoration permit from a dialog,
 * which fills the read-only fields and arms the submit button, then enters a date, inspector,
 * content and result, picks pass or fail and draws a signature. The signature is saved to a PNG,
 * shown as a preview, compressed into a second file and kept in a map. Submission posts the fields
 * and that map as a multipart form on a worker thread, and the outcome comes back through a
 * main-thread Handler that shows a dialog and closes the screen.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.LinePathView;
import com.galnolix.app.jqsoftapp.customeView.ValidPermissionDialog;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.ValidPermissionEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;
import com.galnolix.app.jqsoftapp.utils.CompressHelper.CompressHelper;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class DecCheckApplyActivity extends BaseActivity {
    private TextView et_room;
    private TextView et_name;
    private TextView et_NO;
    private TextView et_repair_company;
    private TextView et_leader;
    private TextView et_phone;
    private ImageView iv_date;
    private TextView et_check_time;
    private EditText et_check_name;
    private EditText et_content;
    private EditText et_result;
    private ImageView iv_signature;
    private Button btn_commit;
    private String userId;
    private Context context;
    DialogUtils dialogUtils;
    private SPUtil spUtil;
    private LinearLayout layout_back;
    private TextView tv_title;
    /**
     * Fixed path shared by every signature save, so each new drawing overwrites the previous raw
     * PNG; only the compressed copies get unique names.
     */
    public static String sign_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "DecResult.png";
    /**
     * Pass/fail code sent as isPk; it is filled from the value array whenever the spinner reports
     * a selection.
     */
    private String crIsPk;
    private ImageView iv_select_room;
    /**
     * Signature files keyed by a form field name; submission refuses to run while this is empty,
     * and each save adds a new entry without removing earlier ones.
     */
    private final Map<String, File> files = new HashMap<>();
    private Spinner sp_HG;
    /**
     * Parallel to value by index: position 0 maps to "1" and position 1 maps to "0".
     */
    private final String[] name = new String[]{"合格", "不合格"};
    private final String[] value = new String[]{"1", "0"};

    @Override
    protected int getContentViewId() {
        return R.layout.activity_dec_check_apply;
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
        layout_back = getView(R.id.layout_back);
        tv_title = getView(R.id.tv_center);
        iv_select_room = getView(R.id.iv_select_room);
        et_room = getView(R.id.et_room);
        et_name = getView(R.id.et_name);
        et_NO = getView(R.id.et_NO);
        et_repair_company = getView(R.id.et_repair_company);
        et_leader = getView(R.id.et_leader);
        et_phone = getView(R.id.et_phone);
        iv_date = getView(R.id.iv_date);
        et_check_time = getView(R.id.et_check_time);
        et_check_name = getView(R.id.et_check_name);
        sp_HG = getView(R.id.sp_HG);
        et_content = getView(R.id.et_content);
        et_result = getView(R.id.et_result);
        iv_signature = getView(R.id.iv_signature);
        btn_commit = getView(R.id.btn_commit);
        tv_title.setText("装修验收登记");
        spUtil = new SPUtil(this);
        dialogUtils = new DialogUtils(this);
        // Falls back to an empty string when no user id has been stored.
        userId = spUtil.getString("userId", "");
        //设置监听器
        layout_back.setOnClickListener(view -> finish());
        //选择日期
        selectTime();
        //选择装修许可
        iv_select_room.setOnClickListener(view -> new ValidPermissionDialog(DecCheckApplyActivity.this, R.style.dialog
                , new ValidPermissionDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // Only a confirmed close dismisses the dialog; otherwise it stays open.
                if (confirm) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onLookDetails(Dialog dialog, boolean confirm, ValidPermissionEntity.DataEntity entity) {
                // Opens a detail screen for the chosen permit and passes the entity as a
                // Serializable extra.
                if (confirm) {
                    Intent intent = new Intent(DecCheckApplyActivity.this, ValidPermissionDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("entity", entity);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    dialog.dismiss();
                }
            }

            @Override
            public void onAddRoom(Dialog dialog, boolean isAdd, ValidPermissionEntity.DataEntity entity) {
                // Adding a permit is what fills the form and attaches the submit handler, so
                // submission stays unavailable until this runs.
                if (isAdd) {
                    setView(entity);
                    dialog.dismiss();
                }
            }
        }).setTitle("装修许可选择", getUrl()).setUserId(userId).show());
        //签名
        iv_signature.setOnClickListener(view -> showPopwindowSign());
        //合格不合格
        ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, name);
        // The list is fixed, so the spinner always has a selection and crIsPk gets a value once
        // the spinner reports it.
        sp_HG.setAdapter(adapter);
        //添加监听事件
        sp_HG.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes both arrays, so a selection of "不合格" at position 1 sends
                // "0".
                crIsPk = value[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Copies the permit's details into the display fields and installs a new submit listener that
     * captures this entity; choosing another permit replaces the listener, so the latest choice's
     * permissionId is sent.
     */
    final void setView(ValidPermissionEntity.DataEntity entity) {
        et_room.setText(entity.getRoomInfo());
        et_name.setText(entity.getCustomerName());
        et_NO.setText(entity.getPermissionNo());
        et_repair_company.setText(entity.getRepairComPany());
        et_leader.setText(entity.getRepairUser());
        et_phone.setText(entity.getRepairMoblie());
        // Pre-fills the inspector with the stored login name, which the user can still edit.
        et_check_name.setText(spUtil.getString("loginName", ""));
        // Checks run in a fixed order and stop at the first missing item, so only one toast shows
        // per tap.
        btn_commit.setOnClickListener(view -> {
            if (TextUtils.isEmpty(et_check_time.getText().toString())) {
                showToast("请选择验收日期");
                return;
            }
            if (TextUtils.isEmpty(et_check_name.getText().toString())) {
                showToast("请填写验收人");
                return;
            }
            if (TextUtils.isEmpty(et_content.getText().toString())) {
                showToast("请填写验收内容");
                return;
            }
            if (TextUtils.isEmpty(et_result.getText().toString())) {
                showToast("请填写验收结果");
                return;
            }
            // The map only fills after a successful signature save, so this is the check that a
            // signature was drawn and saved.
            if (files.size() == 0) {
                showToast("请签字");
                return;
            }
            // The permit id is turned into a string by concatenation, so a numeric id such as 42
            // is sent as "42".
            AddDecResult(userId, entity.getPermissionId() + "", et_check_time.getText().toString(),
                    et_content.getText().toString(), et_check_name.getText().toString(),
                    et_result.getText().toString(), crIsPk, files);
        });
    }

    /**
     * 选择时间
     */
    private void selectTime() {
        iv_date.setOnClickListener(new View.OnClickListener() {
            // The calendar is taken once when the listener is created, so the dialog opens on the
            // date initView ran, not the date of the tap.
            final Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                new CustomeDateDialog(mContext, 0, (view, year, month, day) -> {
                    // The parts are joined without zero padding, so the text looks like "2023-5-7"
                    // rather than "2023-05-07".
                    String date = year + "-" + month + "-" + day;
                    et_check_time.setText(date);
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH), false).show();
            }
        });
    }

    /**
     * 提交结果管理
     *
     * @param userId
     * @param permissionId
     * @param dateTime
     * @param contents
     * @param users
     * @param result
     * @param isPk
     * @param file
     */
    private void AddDecResult(String userId, String permissionId, String dateTime,
                              String contents, String users, String result,
                              String isPk, Map<String, File> file) {
        // The progress dialog is shown on the calling thread before the network work starts, and
        // each callback path dismisses it.
        dialogUtils.showProgressDialog();
        // The upload runs on a new thread; results reach the UI only through the handler messages
        // sent below.
        new Thread(() -> {
            HttpClientUtil.MultipartForm multipartForm = new HttpClientUtil.MultipartForm();
            // The endpoint is the base URL from getUrl() plus the fixed DecorationApp/AddDecResult
            // path.
            multipartForm.setAction(getUrl() + "/api/DecorationApp/" + "AddDecResult");
            multipartForm.setMethod("POST");
            // Every map entry is attached as a file part under its key name.
            multipartForm.setFileField(file);
            multipartForm.addNormalField("userId", userId);
            multipartForm.addNormalField("permissionId", permissionId);
            multipartForm.addNormalField("dateTime", dateTime);
            multipartForm.addNormalField("contents", contents);
            multipartForm.addNormalField("users", users);
            multipartForm.addNormalField("result", result);
            // isPk is the spinner's "1" or "0" value.
            multipartForm.addNormalField("isPk", isPk);
            HttpClientUtil.submitForm(multipartForm, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String body) {
                    ResultDataEntity entity = JSON.parseObject(body, ResultDataEntity.class);
                    // The body is parsed into ResultDataEntity; both branches dismiss the progress
                    // dialog and send a message that differs only in arg1 and payload.
                    if (entity.isSuccess()) {
                        dialogUtils.dismiss();
                        Message message = new Message();
                        // arg1 11 marks success and carries the server data as the text of the
                        // dialog.
                        message.arg1 = 11;
                        message.obj = entity.getData();
                        handler.sendMessage(message);
                    } else {
                        dialogUtils.dismiss();
                        Message message = new Message();
                        // arg1 12 marks a rejected submission and carries the server message.
                        message.arg1 = 12;
                        message.obj = entity.getMsg();
                        handler.sendMessage(message);
                    }
                }

                @Override
                public void OnFail(String error) {
                    // A transport failure only hides the progress dialog; no message is sent, so
                    // the form stays open for another try.
                    dialogUtils.dismiss();
                }
            });
        }).start();
    }

    /**
     * The Handler is created while the activity is built on the main thread, so handleMessage runs
     * there and may touch views and dialogs.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // On success, confirming the dialog returns result code 101 to the caller before
            // closing.
            if (msg.arg1 == 11) {
                CustomeDialog customeDialog = new CustomeDialog(DecCheckApplyActivity.this, msg.obj.toString(), confirm -> {
                    if (confirm) {
                        // The result code is 101 with an empty intent, so the caller gets a signal
                        // and no data.
                        setResult(101, new Intent());
                        finish();
                    }
                }).setTitle("验收登记提示");
                customeDialog.show();
            }
            // On failure, confirming the dialog closes the screen without setting a result.
            if (msg.arg1 == 12) {
                CustomeDialog customeDialog = new CustomeDialog(DecCheckApplyActivity.this, msg.obj.toString(), confirm -> {
                    if (confirm) {
                        finish();
                    }
                }).setTitle("验收登记提示");
                customeDialog.show();
            }
        }
    };

    /**
     * 提交签字
     */
    private void showPopwindowSign() {
        //加载弹出框的布局
// 一个自定义的布局，作为显示的内容
        View parent = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        // Inflates the signature sheet, which holds the drawing view and the save and clear
        // buttons.
        View contentView = View.inflate(this, R.layout.pop_yz_sign, null);
        Button saveBtn = contentView
                .findViewById(R.id.save);
        Button clearBtn = contentView
                .findViewById(R.id.clear);
        LinePathView mPathView = contentView
                .findViewById(R.id.view);
        //获得手机的宽高
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        // The sheet spans the full screen width and half its height, so a 1080x2160 screen gives a
        // 1080x1080 window.
        int height = (int) (metrics.heightPixels * 0.5);
        // 创建PopupWindow对象
        final PopupWindow pop = new PopupWindow(contentView,
                width, height);
        //使其聚集
        pop.setFocusable(true);
        // The window takes focus and ignores outside taps, so only the two buttons close it.
        pop.setOutsideTouchable(false);
        View.OnClickListener listener = view -> {
            switch (view.getId()) {
                case R.id.save:
                    // Saving is attempted only after the pad has been drawn on; otherwise a toast
                    // is shown and the sheet still closes.
                    if (mPathView.getTouched()) {
                        try {
                            mPathView.save(sign_path, false, 10);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // The preview is decoded at a quarter of each side, so a 1080x1080
                            // image becomes 270x270 in memory.
                            options.inSampleSize = 4;
                            Bitmap bitmap = BitmapFactory.decodeFile(sign_path, options);
                            iv_signature.setImageBitmap(bitmap);
                            // The compressed PNG is capped at 150x90 and named with the current
                            // time, so each save writes a new file in the signature folder.
                            File compressedImageFile = new CompressHelper.Builder(context)
                                    .setMaxWidth(150)
                                    .setMaxHeight(90)
                                    .setQuality(100)
                                    .setFileName("Dec_check_" + System.currentTimeMillis())
                                    .setCompressFormat(Bitmap.CompressFormat.PNG)
                                    .setDestinationDirectoryPath(Environment
                                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                                            .getAbsolutePath() + "/TianJuBao/Signature/Img/")
                                    .build()
                                    .compressToFile(new File(sign_path));
                            // The key is also timestamped, so every save adds a new file part
                            // instead of replacing an earlier one.
                            String fileParams = "check" + System.currentTimeMillis();
                            files.put(fileParams, compressedImageFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(DecCheckApplyActivity.this, "您没有签名~", Toast.LENGTH_SHORT).show();
                    }
                // The save case has no break and falls through here, so both buttons reach the
                // dismiss below; clear itself does nothing more.
                case R.id.clear:
                    break;
            }
            pop.dismiss();
        };
        saveBtn.setOnClickListener(listener);
        clearBtn.setOnClickListener(listener);
        // Gives the window a semi-transparent black background behind the sheet.
        pop.setBackgroundDrawable(new ColorDrawable(0x30000000));
        // 显示PopupWindow
        pop.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
