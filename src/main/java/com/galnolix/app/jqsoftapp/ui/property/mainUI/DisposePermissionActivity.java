/*
 * Shows one decoration permit record handed in by the launching Intent, lets the user draw a
 * signature and pick an effective date, then uploads both as a multipart POST. initView reads the
 * record id and the serialized record, fills the read-only fields through setView, and wires the
 * date picker (selectTime) and the signature popup (showPopwindowSign). A saved signature is
 * compressed into a timestamped PNG and kept in filesyz. The submit button needs that map to be
 * non-empty and the date text to be set before DisposePermission uploads on a worker thread. The
 * worker reports back through handler codes 121 or 122, which open a dialog on the main thread.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.LinePathView;
import com.galnolix.app.jqsoftapp.entity.PermissionListEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;
import com.galnolix.app.jqsoftapp.utils.CompressHelper.CompressHelper;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FileDisplayUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 装修许可处理
 */
public class DisposePermissionActivity extends BaseActivity {
    /**
     * 房号
     */
    private TextView et_room;
    /**
     * 名字
     */
    private TextView et_name;
    /**
     * 许可编号
     */
    private TextView et_No;
    /**
     * 申请单
     */
    private TextView et_apply_look_word;
    /**
     * 装修许可证
     */
    private TextView et_look_word;
    /**
     * 状态
     */
    private TextView et_state;
    /**
     * 施工天数
     */
    private TextView et_repair_days;
    /**
     * 动火作业人员
     */
    private TextView et_fireSafeUser;
    /**
     * 施工人数
     */
    private TextView et_personNumbers;
    /**
     * 查看文件
     */
    private LinearLayout layout_look;
    /**
     * 查看申请单布局
     */
    private LinearLayout layout_apply_look_word;
    /**
     * 虚线
     */
    private TextView line;
    /**
     * Second separator; setView shows or hides it together with the application-form row.
     */
    private TextView line_one;

    /**
     * 选择生效日期
     */
    private ImageView iv_receiveTime;
    /**
     * 生效日期时间
     */
    private TextView tv_receiveTime;
    /**
     * 签字
     */
    private ImageView iv_signature;

    /**
     * Progress dialog shown just before the upload thread starts and dismissed in every upload
     * callback branch.
     */
    DialogUtils dialogUtils;
    /**
     * 签字照片路径
     */
    public static String sign_path_yz = Environment.getExternalStoragePublicDirectory
            (Environment.DIRECTORY_PICTURES).getAbsolutePath() +
            File.separator + "dealpermission.png";
    /**
     * Every successful signature save replaces the previous entry with one under a fresh key, so
     * only the latest signature is sent. The submit button only checks that at least one
     * exists.
     */
    private final Map<String, File> filesyz = new HashMap<>();
    /**
     * Built on each click from the server base URL and the record's file names, then handed to the
     * file viewer.
     */
    private String filePath_allow;
    private String filePath_apply;
    /**
     * userId comes from shared preferences (empty string if absent); id comes from the "actFlag"
     * extra and is sent as the form's "id" field.
     */
    private String userId, id;
    private Context context;

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        id = getIntent().getStringExtra("actFlag");
        // The launching Intent must carry extras holding the record under "data"; setView
        // dereferences it directly.
        PermissionListEntity.DataEntity data = (PermissionListEntity.DataEntity) getIntent().getExtras().getSerializable("data");
        LinearLayout layout_back = getView(R.id.layout_back);
        TextView tv_center = getView(R.id.tv_center);
        iv_receiveTime = getView(R.id.iv_receiveTime);
        tv_receiveTime = getView(R.id.tv_receiveTime);
        iv_signature = getView(R.id.iv_signature);
        Button btn_deal = getView(R.id.btn_deal);
        et_room = getView(R.id.et_room);
        et_name = getView(R.id.et_name);
        et_No = getView(R.id.et_No);
        et_apply_look_word = getView(R.id.et_apply_look_word);
        et_look_word = getView(R.id.et_look_word);
        et_state = getView(R.id.et_state);
        et_repair_days = getView(R.id.et_repair_days);
        et_fireSafeUser = getView(R.id.et_fireSafeUser);
        et_personNumbers = getView(R.id.et_personNumbers);
        layout_look = getView(R.id.layout_look);
        layout_apply_look_word = getView(R.id.layout_apply_look_word);
        line = getView(R.id.line);
        line_one = getView(R.id.line_one);
        tv_center.setText("装修许可处理");
        SPUtil spUtil = new SPUtil(this);
        dialogUtils = new DialogUtils(this);
        userId = spUtil.getString("userId", "");//用户ID
        // Pre-fills today's date so the submit check on the date passes even if the picker is
        // never opened.
        tv_receiveTime.setText(DateContentUtils.getTodayDateTime());
        setView(data);
        selectTime();
        iv_signature.setOnClickListener(v -> showPopwindowSign());


        // Checks run in order: a signature must exist first, then a non-empty effective date; the
        // first failure shows a toast and stops.
        btn_deal.setOnClickListener(v -> {
            if (filesyz.size() == 0) {
                showToast("你还未签字，无法处理");
                return;
            }
            if (TextUtils.isEmpty(tv_receiveTime.getText().toString())){
                showToast("请选择生效日期");
                return;
            }
            // Passes the live map, which holds at most the single most recent compressed signature
            // file.
            DisposePermission(id, userId, tv_receiveTime.getText().toString(), filesyz);

        });
        layout_back.setOnClickListener(v -> finish());
    }

    private void setView(PermissionListEntity.DataEntity data){
        et_room.setText(data.getRoomInfo());
        et_name.setText(data.getCustomerName());
        et_No.setText(data.getPermissionNo());
        et_fireSafeUser.setText(data.getFireSafeUser());
        et_personNumbers.setText(data.getPersonNumbers());
        et_repair_days.setText(data.getRepairDays());
        et_state.setText(data.getState());

        // A state of "未处理" hides both file links and their separators, and any other state shows
        // them; getState() must not be null, since equals is called on it.
        if (data.getState().equals("未处理")) {
            line_one.setVisibility(View.GONE);
            layout_apply_look_word.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            layout_look.setVisibility(View.GONE);
        } else {
            line_one.setVisibility(View.VISIBLE);
            layout_apply_look_word.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            layout_look.setVisibility(View.VISIBLE);
        }

        et_apply_look_word.setOnClickListener(v -> {
            // The URL is rebuilt on every tap, so it always reflects the record passed at
            // creation.
            filePath_apply = getUrl() + "/Upload/DecorationFile/" + data.getApplyFile();
            FileDisplayUtils.getInstance().show(DisposePermissionActivity.this, filePath_apply);
        });

        et_look_word.setOnClickListener(v -> {
            filePath_allow = getUrl() + "/Upload/DecorationFile/" + data.getPermissionFile();
            FileDisplayUtils.getInstance().show(DisposePermissionActivity.this, filePath_allow);
        });
    }


    /**
     * 选择时间
     */
    private void selectTime() {
        iv_receiveTime.setOnClickListener(new View.OnClickListener() {
            // The calendar is captured once, when the listener is created, so the picker always
            // opens on the screen's creation date rather than on the last date picked.
            final Calendar c = Calendar.getInstance();
            @Override
            public void onClick(View v) {
                new CustomeDateDialog(mContext, 0, (view, year, month, dayOfMonth) -> {
                    // The date is concatenated exactly as the dialog delivers it, with no zero
                    // padding of month or day.
                    String builder = year +
                            "-" + month +
                            "-" + dayOfMonth;
                    tv_receiveTime.setText(builder);
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH), false).show();
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_dispose_per;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }


    /**
     * 签字
     */
    private void showPopwindowSign() {
        // The first child of the content view serves as the anchor for showAtLocation.
        View rootview = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        View view = View.inflate(this, R.layout.pop_yz_sign, null);
        // PopupWindow 宽为屏幕宽度，高为屏幕高度的一半
        Button save = view.findViewById(R.id.save);
        Button clear = view.findViewById(R.id.clear);
        LinePathView linePathView = view.findViewById(R.id.view);
        int width = this.getResources().getDisplayMetrics().widthPixels;
        // The popup is half the screen height, e.g. a 1920 px tall display gives a 960 px popup
        // spanning the full width.
        int height = (int) (this.getResources().getDisplayMetrics().heightPixels * 0.5f);
        PopupWindow pw = new PopupWindow(view, width, height);
        pw.setFocusable(true);
        // Being focusable and ignoring outside touches means only the save or clear buttons close
        // the popup.
        pw.setOutsideTouchable(false);
        // Both buttons share this listener. Clear only dismisses and leaves the previous signature
        // and preview in place. Save with no strokes shows a toast, then dismisses too.
        View.OnClickListener onClick = v -> {
            if (v.getId() == R.id.save) {
                if (linePathView.getTouched()) {
                    try {
                        linePathView.save(sign_path_yz, false, 10);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // inSampleSize 4 decodes at a quarter of the width and height for the
                        // preview, e.g. a 1080x960 image becomes 270x240.
                        options.inSampleSize = 4;
                        Bitmap bitmap = BitmapFactory.decodeFile(sign_path_yz, options);
                        iv_signature.setImageBitmap(bitmap);
                        // The compressed copy is capped at 150x90 and named with the current
                        // millis, so each save writes a new file instead of overwriting the fixed
                        // source path.
                        File file = new CompressHelper.Builder(context)
                                .setMaxWidth(150f)
                                .setMaxHeight(90f)
                                .setQuality(100)
                                .setFileName("Signature_deal_" + System.currentTimeMillis()) // 设置你需要修改的文件名
                                .setCompressFormat(Bitmap.CompressFormat.PNG)
                                .setDestinationDirectoryPath(Environment.
                                        getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).
                                        getAbsolutePath() + "/TianJuBao/Signature/Img/")
                                .build()
                                .compressToFile(new File(sign_path_yz));
                        String key = "deal" + System.currentTimeMillis();
                        filesyz.clear();
                        filesyz.put(key, file);

                    } catch (IOException e) {
                        // If writing or compressing throws, filesyz keeps its previous entry. When
                        // compression fails after decoding, the preview already shows the new
                        // drawing but the old file would still be sent.
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(this, "您没有签名~", Toast.LENGTH_SHORT).show();
                }
            }
            pw.dismiss();
        };
        save.setOnClickListener(onClick);
        clear.setOnClickListener(onClick);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        pw.setBackgroundDrawable(dw);
        // Anchored to the bottom, horizontally centered, over a translucent dark backdrop set just
        // above.
        pw.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 处理装修许可
     *
     * @param id                数据ID
     * @param userId            用户ID
     * @param permissionDateStr 生效日期
     * @param files             签字图片
     */
    private void DisposePermission(String id, String userId, String permissionDateStr, Map<String, File> files) {
        // Shown on the main thread before the network work is moved off it.
        dialogUtils.showProgressDialog();
        new Thread(() -> {
            HttpClientUtil.MultipartForm form = new HttpClientUtil.MultipartForm();

            // Form fields are id, userId and permissionDate, plus the signature file map as file
            // fields.
            form.setAction(getUrl() + "/api/DecorationApp/DisposePermission");
            form.setMethod("POST");

            //照片
            form.setFileField(files);

            form.addNormalField("id", id);
            form.addNormalField("userId", userId);
            form.addNormalField("permissionDate", permissionDateStr);

            HttpClientUtil.submitForm(form, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String result) {
                    // A successful result sends code 121 with the returned data, and any other
                    // result sends 122 with the server message; both go through handler so the
                    // dialogs are built on the main thread.
                    ResultDataEntity re = JSON.parseObject(result, ResultDataEntity.class);
                    if (re.isSuccess()) {
                        dialogUtils.dismiss();
                        Message msg = new Message();
                        msg.arg1 = 121;
                        msg.obj = re.getData();
                        //子线程向主线程发消息
                        handler.sendMessage(msg);
                    } else {
                        dialogUtils.dismiss();
                        Message msg = new Message();
                        msg.arg1 = 122;
                        msg.obj = re.getMsg();
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void OnFail(String result) {
                    // A failed request only closes the progress dialog, so the user stays on the
                    // screen with the signature and date intact and can submit again.
                    dialogUtils.dismiss();
                }

            });
        }).start();
    }

    /**
     * Created during field initialization on the main thread, so handleMessage runs on the UI
     * thread.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 121, once confirmed, returns result code 11 to the caller before finishing.
            // msg.obj must be non-null, since toString() is called on it.
            if (msg.arg1 == 121) {
                new CustomeDialog(
                        DisposePermissionActivity.this,
                        msg.obj.toString(), confirm -> {
                    if (confirm) {
                        setResult(11,new Intent());
                        finish();
                    }
                }).setTitle("装修许可处理提示").show();
            }

            // Code 122, once confirmed, finishes without setting a result, so the caller gets the
            // default result.
            if (msg.arg1 == 122) {
                new CustomeDialog(
                        DisposePermissionActivity.this,
                        msg.obj.toString(), confirm -> {
                    if (confirm) {
                        finish();
                    }
                }).setTitle("装修许可处理提示").show();
            }
        }
    };
}
