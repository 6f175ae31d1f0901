/*
 * Records a spot check of renovation work against a chosen renovation permit and uploads it with a
 * handwritten signature. The permit dialog hands back a permit entry. setView copies its details
 * into the read-only fields and only then installs the submit handler, so nothing can be submitted
 * before a permit is picked. The signature popup saves the drawing, shows a preview and adds a
 * compressed copy to files, and submission requires files to be non-empty. AddDecCheckRecord posts
 * a multipart form on a background thread and passes the outcome to handler. There, code 11
 * confirms success and closes with result 101, and code 12 shows the server message.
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

/**
 * 装修抽查登记
 */
public class SpotApplyActivity extends BaseActivity {

    /**
     * Set to this activity in initView; CompressHelper uses it when the signature is compressed.
     */
    private Context context;
    private TextView et_NO;
    private TextView et_name;
    private TextView et_room;
    private EditText et_check_name;
    private TextView et_repair_company;
    private TextView et_phone;
    private TextView et_check_time;
    private ImageView iv_date;
    private EditText et_content;
    private EditText et_result;
    private ImageView iv_signature;
    private Button btn_commit;

    /**
     * Read from preferences in initView, empty if absent; sent both to the permit dialog and with
     * the submitted form.
     */
    private String userId;
    /**
     * Value sent as crIsPk, copied from value[] whenever the spinner reports a selection; null
     * until the first selection callback.
     */
    private String crIsPk;
    /**
     * Signature files attached as the form's file field, keyed by "spot" plus the save time, so a
     * second save adds another entry rather than replacing the first.
     */
    private final Map<String, File> files = new HashMap<>();

    /**
     * Fixed path where the raw drawing is written before compression; every save overwrites the
     * same file.
     */
    public static String sign_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "CheckRecord" + ".png";

    /**
     * Parallel to value: spinner position i shows name[i] and submits value[i], so position 1
     * ("不合格") sends "0".
     */
    private final String[] name = {"合格","不合格",};
    private final String[] value = {"1","0"};

    private TextView et_leader;
    DialogUtils dialogUtils;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_spot_apply;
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
        LinearLayout layout_back = getView(R.id.layout_back);
        TextView tv_center = getView(R.id.tv_center);
        ImageView iv_select_room = getView(R.id.iv_select_room);
        et_room = getView(R.id.et_room);
        et_name = getView(R.id.et_name);
        et_NO = getView(R.id.et_NO);
        et_repair_company = getView(R.id.et_repair_company);
        et_leader = getView(R.id.et_leader);
        et_phone = getView(R.id.et_phone);
        iv_date = getView(R.id.iv_date);
        et_check_time = getView(R.id.et_check_time);
        et_check_name = getView(R.id.et_check_name);
        Spinner sp_HG = getView(R.id.sp_HG);
        et_content = getView(R.id.et_content);
        et_result = getView(R.id.et_result);
        iv_signature = getView(R.id.iv_signature);
        btn_commit = getView(R.id.btn_commit);

        tv_center.setText("装修抽查登记");

        // Pre-fills the inspector field with the stored login name, which the user may still edit.
        SPUtil spUtil = new SPUtil(this);
        dialogUtils = new DialogUtils(this);
        userId = spUtil.getString("userId", "");
        et_check_name.setText(spUtil.getString("loginName", ""));

        layout_back.setOnClickListener(v -> {
            finish();
        });

        //选择时间
        selectTime();

        iv_select_room.setOnClickListener(v -> {
            // The dialog offers three outcomes: a plain close, viewing a permit's details, or
            // adopting a permit for this record through setView.
            new ValidPermissionDialog(SpotApplyActivity.this, R.style.dialog, new ValidPermissionDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onLookDetails(Dialog dialog, boolean confirm, ValidPermissionEntity.DataEntity dataEntity) {
                    if (confirm) {
                        //查看单据详情
                        Intent intent = new Intent(SpotApplyActivity.this, ValidPermissionDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        // The permit entry is passed whole as a Serializable extra under "entity"
                        // to the detail screen.
                        bundle.putSerializable("entity", dataEntity);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }

                @Override
                public void onAddRoom(Dialog dialog, boolean confirm, ValidPermissionEntity.DataEntity dataEntity) {
                    if (confirm) {
                        //添加房间
                        setView(dataEntity);
                        dialog.dismiss();
                    }
                }
            }).setTitle("装修许可选择", getUrl()).setUserId(userId).show();
        });

        iv_signature.setOnClickListener(v -> {
            showPopwindowSign();
        });

        // The adapter is built over name, so spinner positions line up with the indexes of value.
        ArrayAdapter ad = new ArrayAdapter( SpotApplyActivity.this,android.R.layout.simple_spinner_dropdown_item,name);
        sp_HG.setAdapter(ad);
        sp_HG.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                crIsPk = value[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Fills the form from the chosen permit and installs a submit listener that captures this
     * dataEntity. Choosing another permit replaces the listener, so the next submission uses the
     * newer permit id. The checks run in order, and the first empty field shows a toast and stops
     * the submission.
     */
    final void setView(ValidPermissionEntity.DataEntity dataEntity) {
        et_room.setText(dataEntity.getRoomInfo());
        et_name.setText(dataEntity.getCustomerName());
        et_NO.setText(dataEntity.getPermissionNo());
        et_repair_company.setText(dataEntity.getRepairComPany());
        et_leader.setText(dataEntity.getRepairUser());
        et_phone.setText(dataEntity.getRepairMoblie());
        btn_commit.setOnClickListener(v -> {
            if (TextUtils.isEmpty(et_check_time.getText().toString())) {
                showToast("请选择抽查日期");
                return;
            }
            if (TextUtils.isEmpty(et_check_name.getText().toString())) {
                showToast("请填写抽查人");
                return;
            }
            if (TextUtils.isEmpty(et_content.getText().toString())) {
                showToast("请填写抽查内容");
                return;
            }
            if (TextUtils.isEmpty(et_result.getText().toString())) {
                showToast("请填写抽查结果");
                return;
            }
            // The signature is mandatory: an empty files map means no save succeeded yet.
            if (files.size() == 0) {
                showToast("请签字");
                return;
            }
            // The permit id is turned into a string by concatenation before it is sent as a form
            // field.
            AddDecCheckRecord(userId, dataEntity.getPermissionId() + "", et_check_time.getText().toString(), et_content.getText().toString(), et_check_name.getText().toString(), et_result.getText().toString(), crIsPk, files);
        });
    }

    /**
     * 选择时间
     */
    private void selectTime() {
        iv_date.setOnClickListener(new View.OnClickListener() {
            // The Calendar is created once with the listener, so the picker always opens at the
            // date current when selectTime ran, not when the icon is tapped.
            final java.util.Calendar c = java.util.Calendar.getInstance();
            @Override
            public void onClick(View view) {
                CustomeDateDialog.OnDateSetListener listener = (datePicker, year, monthOfYear, dayOfMonth) -> {
                    // The numbers are joined exactly as the dialog reports them, with no zero
                    // padding, so month 3 and day 7 give "Y-3-7" for year Y.
                    String date = year + "-" + monthOfYear + "-" + dayOfMonth;
                    et_check_time.setText(date);
                };
                CustomeDateDialog dialog = new CustomeDateDialog(mContext, 0,
                        listener, c.get(java.util.Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH),
                        false);
                dialog.show();
            }
        });
    }

    /**
     * Created as a field on the main thread, so messages sent from the upload thread are handled
     * there and the dialogs are shown from the main thread.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 11) {
                new CustomeDialog(SpotApplyActivity.this, msg.obj.toString(), isConfirm -> {
                    if (isConfirm) {
                        // Result 101 lets the caller know a record was added before this screen
                        // closes.
                        SpotApplyActivity.this.setResult(101, new Intent());
                        SpotApplyActivity.this.finish();
                    }
                }).setTitle("抽查登记提示").show();
            }
            // On failure, confirming also closes the screen, but without setting a result.
            if (msg.arg1 == 12) {
                new CustomeDialog(SpotApplyActivity.this, msg.obj.toString(), isConfirm -> {
                    if (isConfirm) {
                        finish();
                    }
                }).setTitle("抽查登记提示").show();
            }
        }
    };

    /**
     * Shows a progress dialog and then builds and submits the form on a new thread. Both the
     * success and the failure callbacks dismiss the dialog. OnFail only dismisses it, so a failed
     * request gives the user no message.
     */
    private void AddDecCheckRecord(String userid, String id, String time, String crContent, String user, String crresult, String crispk, Map<String, File> fileimgUrl) {
        dialogUtils.showProgressDialog();
        new Thread(() -> {
            HttpClientUtil.MultipartForm body = new HttpClientUtil.MultipartForm();

            body.setAction(getUrl() + "/api/DecorationApp/AddDecCheckRecord");
            body.setMethod("POST");
            body.setFileField(fileimgUrl); //文件
            body.addNormalField("userId", userid); //用户id
            body.addNormalField("permissionId", id);//许可id
            body.addNormalField("crDateTime", time);//抽查日期
            body.addNormalField("crContent", crContent);//抽查内容
            body.addNormalField("crUser",user);//抽查人
            body.addNormalField("crResult",crresult);//抽查结果
            body.addNormalField("crIsPk",crispk);//是否合格

            HttpClientUtil.submitForm(body, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String s) {
                    ResultDataEntity entity = JSON.parseObject(s, ResultDataEntity.class);
                    if (entity.isSuccess()) {
                        dialogUtils.dismiss();
                        Message message = new Message();
                        message.arg1 = 11;
                        // The success dialog shows the response's data field, while the failure
                        // branch below shows its msg field.
                        message.obj = entity.getData();
                        handler.sendMessage(message);
                    } else {
                        dialogUtils.dismiss();
                        Message message = new Message();
                        message.arg1 = 12;
                        message.obj = entity.getMsg();
                        handler.sendMessage(message);
                    }
                }

                @Override
                public void OnFail(String s) {
                    dialogUtils.dismiss();
                }
            });
        }).start();
    }

    /**
     * 弹出签字的popwindow
     */
    private void showPopwindowSign() {
        // The first child of the content root is used only as the anchor view for showing the
        // popup.
        View parentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        View itemView = View.inflate(this, R.layout.pop_yz_sign, null);
        Button sign_btn_save = itemView.findViewById(R.id.save);
        Button sign_btn_clear = itemView.findViewById(R.id.clear);
        LinePathView sign_signview = itemView.findViewById(R.id.view);
        // The popup spans the full screen width and half the height; on a 1080×2340 display that
        // is 1080×1170.
        int width = getResources().getDisplayMetrics().widthPixels;
         int height = (int) (getResources().getDisplayMetrics().heightPixels *0.5);
        final PopupWindow popupWindow = new PopupWindow(itemView, width, height);
        // Focusable lets the popup take input, and turning off outside touches keeps a stray tap
        // from closing it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // Shared by both buttons: only the save button enters the saving branch, and every click
        // dismisses the popup, so clear simply closes it without storing anything.
        View.OnClickListener listenerSelect = v -> {
            if (v.getId() == R.id.save) {
                // Saving happens only when the view reports it was touched; otherwise a toast is
                // shown and nothing is added to files.
                if (sign_signview.getTouched()) {
                    try {
                        sign_signview.save( sign_path, false, 10);
                        BitmapFactory.Options option = new BitmapFactory.Options();
                        //压缩图片:表示缩略图大小为原始图片大小的几分之一,若该值为3,则取出的缩略图的宽和高都是原始图片的1/3,图片大小就为原始大小的1/9
                        option.inSampleSize = 4;
                        Bitmap b = BitmapFactory.decodeFile( sign_path, option);
                        iv_signature.setImageBitmap(b);
                        File file = new File(sign_path);
                        // The compressed copy, at most 150×90 as a PNG named with the current
                        // time, is the one uploaded; the file at sign_path is only the
                        // intermediate.
                        File ff = new CompressHelper.Builder(context)
                                .setMaxWidth(150)
                                .setMaxHeight(90)
                                .setQuality(100)
                                .setFileName("Signature_spot_"+System.currentTimeMillis()) // 设置你需要修改的文件名
                                .setCompressFormat(Bitmap.CompressFormat.PNG) // 压缩为png格式
                                .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/TianJuBao/Signature/Img/" )
                                .build()
                                .compressToFile(file);
                        // The key uses the save time, so repeated saves never collide.
                        String key = "spot"+System.currentTimeMillis();
                        files.put(key,ff);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "您没有签名~", Toast.LENGTH_SHORT).show();
                }
            }
            popupWindow.dismiss();
        };
        //保存、清空
        sign_btn_save.setOnClickListener(listenerSelect);
        sign_btn_clear.setOnClickListener(listenerSelect);

        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));//黑色半透明的背景
        // The popup is anchored to the bottom of the screen and centred horizontally.
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
