/*
 * Runs a repair task through three panels that share one screen: record entry, customer signature
 * and photo upload. The title text doubles as the mode that back navigation checks. Each submit
 * shows the progress dialog and runs either through an OkHttpUtils callback or through an
 * HttpClientUtil multipart form on a new thread. It ends in handler with a message code: 1 after
 * the record is saved, 12 after the signature, 121 after the photos. Confirming the dialog for 1
 * shows the signature panel and enables the pad, and confirming 121 returns to record entry. Photo
 * files live in `file`, rebuilt from the picker list by refreshAdapter, while the drawn signature
 * lives at sign_path and in `files`.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.galnolix.app.jqsoftapp.adapter.GridImageAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CommSignDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.LinePathView;
import com.galnolix.app.jqsoftapp.customeView.PhotoDialog;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.SystemTimeEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;
import com.galnolix.app.jqsoftapp.utils.BitmapUtils;
import com.galnolix.app.jqsoftapp.utils.CompressHelper.CompressHelper;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FileDisplayUtils;
import com.galnolix.app.jqsoftapp.utils.FileUtil;
import com.galnolix.app.jqsoftapp.utils.FullyGridLayoutManager;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class TaskingRepairActivity extends BaseActivity{
    private LinearLayout layout_back;
    private TextView tv_title;
    /**
     * Taken from the actFlag extra and sent as taskingId by the record, signature and photo
     * requests.
     */
    private String taskingId;
    private EditText et_maintainer;
    private EditText et_receiveUnit;
    private TextView tv_time_start;
    private TextView tv_time_end;
    private EditText et_laborMoney;
    private EditText et_description;
    private EditText et_ownerMaterials;
    private EditText et_remark;
    /**
     * Materials cost as received text. It is displayed with the currency suffix, sent unchanged
     * with the record, and parsed as the base of every total the labour watcher computes, so it
     * must hold a number.
     */
    private String materialsMoney;
    private TextView tv_materialsMoney;
    private TextView tv_countMoney;
    private Button btn_sub;
    private Context context;
    /**
     * Materials plus labour, recomputed on each labour-field change and sent as countMoney; holds
     * 0.0 until that field first changes.
     */
    private double money;
    private LinearLayout layout_tasking;
    private LinearLayout layout_sign;
    private ImageView iv_signature;
    private Button btn_commit;
    private Button btn_look;
    /**
     * One file shared by every signature path: the pad and the base64 result write it, a 101
     * result and the pad read it back at quarter scale, the compressor reads it as its source, and
     * the signature-complete dialog deletes it.
     */
    public static String sign_path = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES).getAbsolutePath()
            + File.separator + "repairsign" + ".png";
    private int themeId;
    /**
     * Image-only mode, used by both picker launches.
     */
    private int chooseMode = PictureMimeType.ofImage();
    /**
     * Cap shared by the grid adapter and both picker launches.
     */
    private int maxSelectNum=9;
    private LinearLayout layout_upload;
    private RecyclerView rv_recycler;
    private GridImageAdapter adapter;
    /**
     * Current picks. Passed to both pickers as preselection, replaced whole by a picker result,
     * and cleared after upload or signature success.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private String compressPath;
    /**
     * Signature uploads keyed by save time in milliseconds. Each pad save adds an entry and the
     * map is cleared only when the signature-complete dialog is confirmed, so every save since
     * then goes into the signature form.
     */
    private Map<String, File> files = new HashMap<String, File>();
    private Button btn_upload_submit;
    private EditText et_remark_upload;
    private ImageView iv_date_start;
    private ImageView iv_date_end;
    /**
     * Server date, taken from the part before the first space of GetSystemTime's data and sent
     * with the signature; stays null if that request never succeeds.
     */
    private String date;
    private SPUtil spUtil;
    /**
     * Set only on confirming the signature-complete dialog. It blocks a second signature submit
     * and lets the back paths leave with result 101 without a warning.
     */
    private boolean isSign = false;
    private TextView tv_right;
    private String userId;
    /**
     * Package-private so SignatureCallback and UploadCallback can dismiss the progress dialog that
     * the submit methods show.
     */
    DialogUtils dialogUtils;
    /**
     * Last result of the end-date check in selectTime.
     */
    private boolean flag;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_tasking_repair;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true).init();
        themeId = R.style.picture_default_style;
        context = this;
        materialsMoney = getIntent().getStringExtra("materialsMoney");
        getIntent().getStringExtra("checkId");
        // The tasking id arrives under the actFlag key.
        taskingId = getIntent().getStringExtra("actFlag");

        layout_back = (LinearLayout) getView(R.id.layout_back);
        tv_title = (TextView) getView(R.id.tv_center);
        tv_right = (TextView) getView(R.id.tv_right);
        tv_time_start = (TextView) getView(R.id.tv_time_start);
        tv_time_end = (TextView) getView(R.id.tv_time_end);
        iv_date_start = (ImageView) getView(R.id.iv_date_start);
        iv_date_end = (ImageView) getView(R.id.iv_date_end);
        et_maintainer = (EditText) getView(R.id.et_maintainer);
        et_receiveUnit = (EditText) getView(R.id.et_receiveUnit);
        et_laborMoney = (EditText) getView(R.id.et_laborMoney);
        et_description = (EditText) getView(R.id.et_description);
        et_ownerMaterials = (EditText) getView(R.id.et_ownerMaterials);
        et_remark = (EditText) getView(R.id.et_remark);
        tv_materialsMoney = (TextView) getView(R.id.tv_materialsMoney);
        tv_countMoney = (TextView) getView(R.id.tv_countMoney);
        btn_sub = (Button) getView(R.id.btn_sub);

        layout_tasking = (LinearLayout) getView(R.id.layout_tasking);
        layout_sign = (LinearLayout) getView(R.id.layout_sign);
        iv_signature = (ImageView) getView(R.id.iv_signature);
        btn_commit = (Button) getView(R.id.btn_commit_sign);
        btn_look = (Button) getView(R.id.btn_look);


        layout_upload = (LinearLayout) getView(R.id.layout_upload);
        TextView tv_pic_name = (TextView) getView(R.id.tv_pic_name);
        rv_recycler = (RecyclerView) getView(R.id.recycler);
        btn_upload_submit = (Button) getView(R.id.btn_upload_submit);
        et_remark_upload = (EditText) getView(R.id.et_remark_upload);

        // This first title matches neither title the back handlers test, so back on first entry
        // simply finishes.
        tv_title.setText("上传维修照片");
        tv_pic_name.setText("维修照片");
        applyPermission();
        spUtil=new SPUtil(this);
        dialogUtils=new DialogUtils(this);
        // Empty string when no userId was stored; sent as-is with the record.
        userId=spUtil.getString("userId","");
        // Asynchronous: both date fields and `date` are filled only when the reply arrives, and
        // errors are ignored.
        GetSystemTime();
        selectTime();
        applyPermission();
        // 上传
        FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 4,
                GridLayoutManager.VERTICAL, false);
        // Four columns per row, vertical.
        rv_recycler.setLayoutManager(manager);// 每行显示个数
        // 加号监听事件
        adapter = new GridImageAdapter(context, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        rv_recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Re-read from the field at click time because onActivityResult replaces
                // selectList with a new list object.
                List<LocalMedia> selectList = TaskingRepairActivity.this.selectList;
                LocalMedia localMedia = selectList.get(position);
                int type = PictureMimeType.pictureToVideo(localMedia
                        .getPictureType());
                // 1, 2 and 3 open image, video and audio preview; any other value does nothing.
                switch (type) {
                    case 1:
                        // 预览图片
                        PictureSelector.create(TaskingRepairActivity.this)
                                .externalPicturePreview(position, selectList);
                        break;
                    case 2:
                        // 预览视频
                        PictureSelector.create(TaskingRepairActivity.this)
                                .externalPictureVideo(localMedia.getPath());
                        break;
                    case 3:
                        // 预览音频
                        PictureSelector.create(TaskingRepairActivity.this)
                                .externalPictureAudio(localMedia.getPath());
                        break;
                }
            }

            @Override
            public void onClickDelete(List<LocalMedia> list, View view) {
                // The adapter passes the list left after deletion; the photo map is rebuilt from
                // it, so every key is regenerated.
                file.clear();
                refreshAdapter(list);
            }
        });

        btn_upload_submit.setOnClickListener(v -> {
            // Checks the photo map rather than selectList, so only files refreshAdapter has added
            // count.
            if (file.size() == 0) {
                showToast("没有图片，请添加图片");
            } else {
                UploadTaskingRepairFile(taskingId, et_remark_upload.getText().toString(), file);
            }
        });
        // The watcher below replaces the total text; until the labour field changes, tv_countMoney
        // keeps whatever the layout set.
        tv_materialsMoney.setText(materialsMoney+"元");
        et_laborMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Examples with materialsMoney "120": empty labour gives 120.0元, "30.5" gives
                // 150.5元, and "." fails to parse and falls back to 120.0元.
                if (s.toString().isEmpty() | s.toString() == null) {
                    money = Double.parseDouble(materialsMoney);
                    tv_countMoney.setText(money + "元");
                } else {
                    try {
                        money = Double.parseDouble(materialsMoney) + Double.parseDouble(s.toString());
                    } catch (NumberFormatException e) {
                        money = Double.parseDouble(materialsMoney);
                    }
                    tv_countMoney.setText(money + "元");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Checks run in order maintainer, description, labour money; the first empty one shows its
        // toast and stops. Owner materials, remark and receiving unit are optional and go out as
        // empty strings.
        btn_sub.setOnClickListener(v -> {
            if (TextUtils.isEmpty(et_maintainer.getText().toString())) {
                showToast("请填写维修人员");
            } else {
                if (TextUtils.isEmpty(et_description.getText().toString())) {
                    showToast("请填写维修过程描述");
                } else {
                    if (TextUtils.isEmpty(et_ownerMaterials.getText().toString())) {
                        et_ownerMaterials.setText("");
                    }
                    if (TextUtils.isEmpty(et_remark.getText().toString())) {
                        et_remark.setText("");
                    }
                    if (TextUtils.isEmpty(et_receiveUnit.getText().toString())) {
                        et_receiveUnit.setText("");
                    }
                    if (TextUtils.isEmpty(et_laborMoney.getText().toString())) {
                        showToast("请输入人工费");
                    } else {
                        // materialsMoney is sent as the text received from the intent and
                        // countMoney as money's double text, e.g. "150.5".
                        TaskingRepair(userId, taskingId, et_maintainer.getText().toString(),
                                et_receiveUnit.getText().toString(), tv_time_start.getText().toString(), tv_time_end.getText().toString(),
                                et_description.getText().toString(), et_ownerMaterials.getText().toString(),
                                materialsMoney, et_laborMoney.getText().toString(), money + "", et_remark.getText().toString());
                    }
                }
            }
        });
        // A drawable on iv_signature is taken as proof of a signature, while the form itself sends
        // the files map filled by the pad's save.
        btn_commit.setOnClickListener(v -> {
            if ((iv_signature.getDrawable() == null)) {
                showToast("请签字!");
            } else if (isSign) {
                showToast("已经签过字!");
            } else {
                // Sends the date fetched at startup, not the text of the date fields.
                Signature(taskingId, date);
            }
        });

        btn_look.setOnClickListener(v -> {
            // signUrl is written when the signature-complete dialog is confirmed and removed after
            // a photo upload is confirmed.
            if (TextUtils.isEmpty(spUtil.getString("signUrl",""))) {
                showToast("还未签字!");
            } else {
                FileDisplayUtils.getInstance().show(context, spUtil.getString("signUrl",""));
            }
        });
        // Same branching as onKeyDown. The record-entry title warns through GoBack, and the
        // signing title warns through GoBackShow unless a signature image exists and was
        // submitted. Any other title finishes at once.
        layout_back.setOnClickListener(v -> {
            if (tv_title.getText().toString().equals("维修记录录入")) {
                GoBack();
            } else if (tv_title.getText().toString().equals("客户确认签字")) {
                if ((iv_signature.getDrawable() == null ) |(!isSign)) {
                    GoBackShow();
                } else {
                    // 101 is the same result code both warning dialogs return on exit.
                    setResult(101, new Intent());
                    finish();
                }
            } else {
                finish();
            }
        });
        tv_right.setOnClickListener(v -> {
            // Only handler message 1 sets this label, so the pad opens only once a saved record
            // was confirmed.
            if(tv_right.getText().toString().equals("签字")){
                showPopwindowSignYZ();
            }
        });
    }
    /**
     * Warning shown when leaving the signing step unsigned; exit returns result 101 and finishes,
     * keep only closes the dialog.
     */
    private void GoBackShow() {
        new CommSignDialog(context, R.style.dialog, "你还未完成签名,请继续签名!退出请谨慎!",
                new CommSignDialog.OnCloseListener() {
                    @Override
                    public void onExit(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            setResult(101, new Intent());
                            finish();
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onKeep(Dialog dialog, boolean confirm) {
                        if (confirm) {

                            dialog.dismiss();
                        }
                    }
                }).setTitle("提示").show();
    }

    /**
     * Same dialog as GoBackShow with a different message, shown when leaving record entry.
     */
    private void GoBack() {
        new CommSignDialog(context, R.style.dialog, "你还未完成签名,请继续签名!退出将无法签字!",
                new CommSignDialog.OnCloseListener() {
                    @Override
                    public void onExit(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            setResult(101, new Intent());
                            finish();
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onKeep(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                        }
                    }
                }).setTitle("提示").show();

    }
    /**
     * Both calendars are captured when selectTime runs, so the pickers open on the date the screen
     * was set up, not on a field's current value. Dates are formatted year-month-day without zero
     * padding, using the month exactly as the dialog reports it.
     */
    private void selectTime() {
        iv_date_start.setOnClickListener(new View.OnClickListener() {
            final Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                CustomeDateDialog   dialog = new CustomeDateDialog(context, 0, (view, year, monthOfYear, dayOfMonth) -> {
                            String days;
                            days = year + "-" + monthOfYear + "-" + dayOfMonth;
                            tv_time_start.setText(days);

                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH), false);
                dialog.show();
            }
        });
        iv_date_end.setOnClickListener(new View.OnClickListener() {
            final Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                CustomeDateDialog   dialog = new CustomeDateDialog(context, 0, (view, year, monthOfYear, dayOfMonth) -> {
                            String days;
                            days = year + "-" + monthOfYear + "-" + dayOfMonth;
                            // An end date is kept only when isDate2Bigger(start, end) is true;
                            // otherwise the old end date stays and a toast is shown. The start
                            // picker does no such check.
                            flag = DateContentUtils.isDate2Bigger(tv_time_start.getText().toString(), days); //判断截止日期是否大于开始日期
                            if (flag) {
                                tv_time_end.setText(days);
                            } else {
                                ToastUtil.showToast(context, "开始日期不能大于截止日期");
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH), false);
                dialog.show();
            }
        });
    }


    /**
     * Posts the record as form fields. Success hands the server data to handler as message 1. An
     * error or a failed result only dismisses the progress dialog, with no message to the user.
     */
    private void TaskingRepair(String userId, String taskingId, String maintainer, String receiveUnit, String startDate, String endDate,
                               String description, String ownerMaterials, String materialsMoney,
                               String laborMoney, String countMoney, String remark) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.post()
                .url(getUrl() +"/api/RepairApp/TaskingRepair")
                .addParam("userId", userId)
                .addParam("taskingId", taskingId)
                .addParam("maintainer", maintainer)
                .addParam("receiveUnit", receiveUnit)
                .addParam("startDate", startDate)
                .addParam("endDate", endDate)
                .addParam("description", description)
                .addParam("ownerMaterials", ownerMaterials)
                .addParam("materialsMoney", materialsMoney)
                .addParam("laborMoney", laborMoney)
                .addParam("countMoney", countMoney)
                .addParam("remark", remark)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    Message message = new Message();
                    message.arg1 = 1;
                    message.obj = entity.getData();
                    handler.sendMessage(message);
                } else {
                    dialogUtils.dismiss();
                }
            }
        });
    }

    /**
     * Fetches the server time without a progress dialog, and errors are ignored. The data must
     * contain a space: the text before the first space becomes both date fields and `date`, and
     * without a space substring(0, -1) throws.
     */
    private void GetSystemTime() {

        OkHttpUtils.get()
                .url(getUrl() +"/api/LoginApp/GetSystemTime")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id)
                    {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SystemTimeEntity entity = JSON.parseObject(response, SystemTimeEntity.class);
                        if (entity.isSuccess()) {
                            tv_time_start.setText(entity.getData().substring(0, entity.getData().indexOf(" ")));
                            tv_time_end.setText(entity.getData().substring(0, entity.getData().indexOf(" ")));
                            date = entity.getData().substring(0, entity.getData().indexOf(" "));
                        }
                    }
                });
    }

    /**
     * Handles three results: resultCode 101 for any request reloads the signature from sign_path,
     * request 188 is the picker, and 103/10001 is a base64 signature.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 101 is handled whatever the request code. inSampleSize 4 decodes at a quarter
        // of width and height, one sixteenth of the pixels.
        if (resultCode==101){
            BitmapFactory.Options options=new BitmapFactory.Options();
            options.inSampleSize=4;
            Bitmap bitmap=BitmapFactory.decodeFile(sign_path,options);
            iv_signature.setImageBitmap(bitmap);
        }
        if (resultCode==RESULT_OK){
            if (requestCode==PictureConfig.CHOOSE_REQUEST){
                // The picker got selectList as its preselection, so the result replaces the whole
                // list. The photo map is emptied and refreshAdapter adds every item again.
                selectList = PictureSelector.obtainMultipleResult(data);
                adapter.setList(selectList);
                adapter.notifyDataSetChanged();
                file.clear();
                refreshAdapter(selectList);
            }
        }

        // Saved to sign_path as well, so a later resultCode 101 reload and the pad both use the
        // same file.
        if (resultCode==10001&&requestCode==103){
            String base64=data.getStringExtra("base64");
            Bitmap bitmap=BitmapUtils.base64ToBitmap(base64);
            iv_signature.setImageBitmap(bitmap);
            BitmapUtils.saveBitmap(sign_path,bitmap);
        }
    }
    /**
     * Opens the drawing pad as a popup on the content view's first child, anchored bottom-centre.
     * Outside touches do not close it; every button click does.
     */
    private void showPopwindowSignYZ() {
        View parent = ((ViewGroup)this
                .findViewById(android.R.id.content)).getChildAt(0);
        View view = View.inflate(this,
                R.layout.pop_yz_sign, null);
        Button btn_save = (Button) view.findViewById(R.id.save);
        Button btn_clear = (Button) view.findViewById(R.id.clear);
        LinePathView view1=  view.findViewById(R.id.view);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = (int) (getResources().getDisplayMetrics().heightPixels * .5);
        // Sizes come from display metrics in pixels, e.g. a 1080 by 1920 screen gives a 1080 by
        // 960 popup.
        final PopupWindow popWindow = new PopupWindow(view, width, height);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        View.OnClickListener listener=new View.OnClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.save:
                        // Save with no strokes only shows a toast; the popup still closes.
                        if (view1.getTouched()) {
                            try {
                                // The pad image is written to sign_path, then a PNG copy scaled to
                                // fit 150 by 90 is made under the public Pictures directory with a
                                // timestamped name. That copy, not sign_path, is what the
                                // signature form uploads.
                                view1.save(sign_path,false,10);
                                File file = new CompressHelper.Builder(context)
                                        .setMaxWidth(150)  // 最大宽度
                                        .setMaxHeight(90) // 最大高度
                                        .setQuality(100)    // 压缩质量
                                        .setFileName("Signature_repair_" + System.currentTimeMillis()) // 设置你需要修改的文件名
                                        .setCompressFormat(Bitmap.CompressFormat.PNG) // 压缩为png格式
                                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                                Environment.DIRECTORY_PICTURES).getAbsolutePath()+"/TianJuBao/Signature/Img/")
                                        .build()
                                        .compressToFile(new File(sign_path));
                                String curTime = System.currentTimeMillis() + "";
                                // Keyed by a fresh millisecond time; earlier saves stay in the
                                // map.
                                files.put(curTime, file);
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inSampleSize = 4;
                                Bitmap bitmap = BitmapFactory.decodeFile(sign_path, options);
                                iv_signature.setImageBitmap(bitmap);
                            } catch (IOException e) {
                                // A failed write or compression is only logged: no entry is added
                                // and the preview keeps its previous image.
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(context, "您没有签名~", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;
                    case R.id.clear:
                        // Clear adds nothing. The popup closes, and the next open inflates a fresh
                        // pad.
                        break;
                }
                popWindow.dismiss();
            }
        };
        btn_save.setOnClickListener(listener);
        btn_clear.setOnClickListener(listener);
        // Translucent black background behind the pad.
        popWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));

        popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Builds the multipart form on a new thread and submits the files map with taskingId and date.
     * SignatureCallback dismisses the progress dialog and posts message 12 on success.
     */
    private void Signature(String taskingId, String date) {
        dialogUtils.showProgressDialog();
        new Thread(() -> {
            HttpClientUtil.MultipartForm form=new HttpClientUtil.MultipartForm();
            form.setAction(getUrl() +"/api/RepairApp/Signature");
            form.setMethod("POST");
            form.setFileField(files);
            form.addNormalField("taskingId", taskingId);
            form.addNormalField("date", date);
            HttpClientUtil.submitForm(form,new SignatureCallback(TaskingRepairActivity.this));
        }).start();
    }

    /**
     * Both pickers report under CHOOSE_REQUEST with selectList as preselection, so either path
     * lands in the replace-all branch of onActivityResult.
     */
    private void Album() {
        // 进入相册
        PictureSelector.create(TaskingRepairActivity.this)
                .openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(themeId)// 主题样式设置
                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(true) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)// 同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁剪比例
                .hideBottomControls(true)// 是否显示uCrop工具栏 true or false
                .isGif(true)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(selectList)// 是否传入已选图片
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .cropCompressQuality(90)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Camera path with the same cap and request code as Album; refreshAdapter takes the compressed
     * path for items marked compressed.
     */
    private void Camera() {
        PictureSelector.create(TaskingRepairActivity.this)
                .openCamera(chooseMode)// 单独拍照，也可录像或也可音频 看你传入的类型是图片or视频
                .theme(themeId)// 主题样式设置
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁剪比例
                .hideBottomControls(true)// 是否显示uCrop工具栏
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .cropCompressQuality(90)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 设置压缩数据
     *
     * @param list
     */
    private void refreshAdapter(List<LocalMedia> list) {
        // Appends to the photo map without clearing it; both callers clear it first. Keys are the
        // current millisecond text with the index appended, e.g. time T and three items give "T0",
        // "T1", "T2".
        for (int i = 0; i < list.size(); i++) {
            // An uncompressed item uses its original path.
            if (list.get(i).isCompressed()) {
                compressPath = list.get(i).getCompressPath();
            } else {
                compressPath = list.get(i).getPath();
            }
            File file = new File(compressPath);
            String curTime = System.currentTimeMillis() + "";// 获取当前系统时间，防止filename重复
            this.file.put(curTime + i, file);
        }
    }
    /**
     * Photo uploads keyed by time plus index. They are rebuilt from the picker list, sent by
     * UploadTaskingRepairFile, and cleared by a new pick, a delete or upload success.
     */
    private Map<String, File> file = new HashMap<String, File>();

    // 以流的形式上传文件
    private void UploadTaskingRepairFile(String taskingId, String remark, Map<String, File> file) {
        // Same threading as Signature. UploadCallback dismisses the progress dialog and posts
        // message 121 on success.
        dialogUtils.showProgressDialog();
        new Thread(() -> {
            HttpClientUtil.MultipartForm form=new HttpClientUtil.MultipartForm();
            form.setAction(getUrl() +"/api/RepairApp/UploadTaskingRepairFile");
            form.setMethod("POST");
            form.setFileField(file);
            form.addNormalField("taskingId", taskingId);
            form.addNormalField("remark", remark);
            HttpClientUtil.submitForm(form,new UploadCallback(TaskingRepairActivity.this));
        }).start();
    }
    /**
     * Built with the no-argument constructor while the activity's fields are initialised, so it
     * uses the main looper and the callbacks' messages run on the UI thread. It dispatches on
     * arg1.
     */
    final Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1==1){
                // obj is the server's data text, shown before the confirm prompt. Confirming
                // clears the record fields, resets the stored materialsMoney (the second put
                // overwrites the first) and switches to the signing panel with its right-hand
                // action.
                new CustomeDialog(context,msg.obj.toString()+",请确认签字!",confirm -> {
                    if (confirm){
                        et_laborMoney.setText("");
                        et_description.setText("");
                        et_maintainer.setText("");
                        et_ownerMaterials.setText("");
                        et_remark.setText("");
                        spUtil.put("materialsMoney","0");
                        tv_title.setText("客户确认签字");
                        tv_right.setText("签字");
                        layout_tasking.setVisibility(View.GONE);
                        layout_sign.setVisibility(View.VISIBLE);
                        layout_upload.setVisibility(View.GONE);
                        spUtil.put("materialsMoney","0.00");
                    }
                }).setTitle("提示").show();
            }
            if (msg.arg1==12) {
                // filePath is built before the dialog from the base URL and the file name returned
                // in obj.
                filePath=getUrl() +"/Upload/RepairFile/"+msg.obj.toString();
                new CustomeDialog(context, "签字完成", confirm -> {
                    // Confirming clears the signature files and picks, marks the task signed,
                    // stores the URL for the view button, swaps commit for view, deletes sign_path
                    // and opens the file. Declining leaves isSign false, so the signature can be
                    // submitted again.
                    if (confirm) {
                        iv_signature.setBackgroundResource(R.color.white);
                        files.clear();
                        selectList.clear();
                        isSign=true;
                        spUtil.put("signUrl",filePath);
                        btn_commit.setVisibility(View.GONE);
                        btn_look.setVisibility(View.VISIBLE);
                        FileUtil.deleteSingleFile(sign_path,context);
                        FileDisplayUtils.getInstance().show(context, filePath);
                    }
                }).setTitle("提示").show();
            }
            // Selection, photo map and remark are cleared before the dialog is answered.
            // Confirming drops signUrl and returns to record entry for the next record.
            if (msg.arg1==121){
                selectList.clear();
                file.clear();
                adapter.notifyDataSetChanged();
                et_remark_upload.setText("");
                new CustomeDialog(context,msg.obj.toString(),confirm -> {
                    if (confirm){
                        spUtil.remove("signUrl");
                        tv_title.setText("维修记录录入");
                        layout_tasking.setVisibility(View.VISIBLE);
                        layout_sign.setVisibility(View.GONE);
                        layout_upload.setVisibility(View.GONE);
                    }
                }).setTitle("提示").show();
            }
        }
    };
    /**
     * Set by message 12 from the returned file name.
     */
    private String filePath;
    /**
     * Add-cell action: a dialog offers camera or album, launches the chosen picker and then
     * closes.
     */
    private final GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PhotoDialog   dialog = new PhotoDialog(context, R.style.dialog, "请选取照片方式",
                    new PhotoDialog.OnCloseListener() {
                        @Override
                        public void onCameraClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                Camera();
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onAlbumClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                Album();
                                dialog.dismiss();
                            }
                        }
                    });
            dialog.show();
        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, so the default back handling never runs. Leaving happens
        // only through the finish calls here or in the dialogs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 点击返回按钮
            if (tv_title.getText().toString().equals("维修记录录入")) {
                GoBack();
            } else if (tv_title.getText().toString().equals("客户确认签字")) {
                if ((iv_signature.getDrawable() == null ) |(!isSign)) {
                    GoBackShow();
                } else {
                    setResult(101, new Intent());
                    finish();
                }
            } else {
                finish();
            }
        }
        return true;
    }
}
