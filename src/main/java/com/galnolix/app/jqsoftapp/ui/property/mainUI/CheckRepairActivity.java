/*
 * Records an acceptance check for a repair task in two stages on one screen. The first stage posts
 * the check type, date, pass/fail verdict, description and remark for the task id taken from the
 * "actFlag" extra, and the server's reply id comes back through the handler. A fail verdict opens
 * RejectRepairActivity with that id. Any other verdict hides the input layout, shows the upload
 * layout and keeps the id as checkId. The second stage uploads the photos held in the files map,
 * rebuilt from the picker results, with a remark for that checkId, then finishes with result 102.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.GridImageAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.PhotoDialog;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.ResultEntity;
import com.galnolix.app.jqsoftapp.entity.SystemTimeEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FullyGridLayoutManager;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class CheckRepairActivity extends BaseActivity {
    private Context context;
    private String userId;
    private TextView tv_title;
    private RadioGroup rg_check_type;
    private RadioButton rb_lscj;
    private RadioButton rb_zzys;
    private RadioGroup rg_check;
    private RadioButton rb_not;
    private RadioButton rb_ok;
    private EditText et_description;
    private EditText et_remark;
    private ImageView iv_date_start;
    private TextView tv_time_start;
    /**
     * Id of the saved check, sent with the photo upload; it stays null until the handler stores
     * the reply id after a non-fail check, so the upload stage depends on the first stage having
     * succeeded.
     */
    private String checkId;
    /**
     * Id last returned by the check request; the handler passes it to RejectRepairActivity or
     * copies it into checkId.
     */
    private String id;
    /**
     * Check kind sent as checkType: "1" temporary, "2" final; it starts as "2" because the
     * final-check button is pre-selected.
     */
    private String checkType;
    /**
     * Verdict sent as isHG: "1" pass, "2" fail; the handler routes on the value "2".
     */
    private String isHG;
    /**
     * Repair task id read from the starting intent's "actFlag" extra and sent with the check; it
     * is null if the extra is absent.
     */
    private String taskingId;
    DialogUtils dialogUtils;
    /**
     * Photos to upload, keyed by a timestamp string plus list index; callers clear it before
     * refreshAdapter rebuilds it from the current selection, so it follows what the grid shows.
     */
    private final Map<String, File> files = new HashMap<>();
    //图片选择
    private final int chooseMode = PictureMimeType.ofImage();//图片
    /**
     * Cap on photos, given both to the grid adapter and to the picker.
     */
    private final int maxSelectNum = 9;
    private int themeId;
    private GridImageAdapter adapter;
    /**
     * Current picker selection, shown by the grid and handed back to the picker so earlier choices
     * stay checked; onActivityResult replaces it with a new list object.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private LinearLayout layout_upload;
    private LinearLayout layout_input;
    private EditText et_remark_upload;
    /**
     * Path of the file refreshAdapter is currently adding; it is only read inside that loop.
     */
    private String compressPath;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_check_repair;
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
        taskingId = getIntent().getStringExtra("actFlag");
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        tv_title = (TextView) getView(R.id.tv_center);
        TextView tv_right = (TextView) getView(R.id.tv_right);
        tv_time_start = (TextView) getView(R.id.tv_time_start);
        iv_date_start = (ImageView) getView(R.id.iv_date_start);
        rg_check_type = (RadioGroup) getView(R.id.rg_check_type);
        rg_check = (RadioGroup) getView(R.id.rg_check);
        Button btn_sub = (Button) getView(R.id.btn_sub);
        rb_lscj = (RadioButton) getView(R.id.rb_lscj);
        rb_zzys = (RadioButton) getView(R.id.rb_zzys);
        rb_not = (RadioButton) getView(R.id.rb_not);
        rb_ok = (RadioButton) getView(R.id.rb_ok);
        et_description = (EditText) getView(R.id.et_description);
        et_remark = (EditText) getView(R.id.et_remark);

        themeId = R.style.picture_default_style;
        TextView tv_pic_name = (TextView) getView(R.id.tv_pic_name);
        RecyclerView recycler = (RecyclerView) getView(R.id.recycler);
        Button btn_upload_submit = (Button) getView(R.id.btn_upload_submit);
        et_remark_upload = (EditText) getView(R.id.et_remark_upload);
        layout_upload = (LinearLayout) getView(R.id.layout_upload);
        layout_input = (LinearLayout) getView(R.id.layout_input);
        tv_pic_name.setText("验收照片");

        // The logged-in user id is read from stored settings with an empty default and sent as
        // userId with the check.
        SPUtil util = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        userId = util.getString("userId", "");
        tv_title.setText("验收单录入");
        applyPermission();

        // Four thumbnails per row.
        recycler.setLayoutManager(new FullyGridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));

        adapter = new GridImageAdapter(context, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recycler.setAdapter(adapter);

        // A tap previews the item by media type: 1 opens the image preview over the whole
        // selection at that position, 2 plays a video, 3 plays audio.
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                LocalMedia localMedia = selectList.get(position);
                int mediaType = PictureMimeType.pictureToVideo(localMedia.getPictureType());
                switch (mediaType) {
                    case 1:
                        // 预览图片
                        PictureSelector.create(CheckRepairActivity.this).externalPicturePreview(position, selectList);
                        break;
                    case 2:
                        PictureSelector.create(CheckRepairActivity.this).externalPictureVideo(localMedia.getPath());
                        break;
                    case 3:
                        PictureSelector.create(CheckRepairActivity.this).externalPictureAudio(localMedia.getPath());
                        break;
                }
            }

            @Override
            public void onClickDelete(List<LocalMedia> localMedia, View v) {
                // The adapter passes the list left after the deletion; the map is cleared first so
                // the rebuilt entries match only the remaining photos.
                files.clear();
                refreshAdapter(localMedia);
            }

        });
        // The date label is filled from the server clock when the asynchronous reply arrives.
        GetSystemTime();
        // Opens another CheckRepairActivity, passing checkId as text; before a check is saved the
        // concatenation yields the text "null".
        tv_right.setOnClickListener(v -> {
            JumpUtil.startActToData(context, CheckRepairActivity.class, checkId + "", 0);
        });
        // The listener is attached only afterwards, so setting the default button does not fire it
        // and the default verdict "1" is assigned by hand.
        rb_ok.setChecked(true);
        if (rb_ok.isChecked()) {
            isHG = "1";
        }
        rg_check.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton rb = findViewById(rg_check.getCheckedRadioButtonId());
            if (checkedId == rb_ok.getId()) {
                isHG = "1";//合格
            } else if (checkedId == rb_not.getId()) {
                isHG = "2";//不合格
            }
        });

        // Same pattern as the verdict group: the final-check default is set before its listener
        // exists, so checkType is assigned here.
        rb_zzys.setChecked(true);
        if (rb_zzys.isChecked()) {
            checkType = "2";
        }
        rg_check_type.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton rb = findViewById(rg_check_type.getCheckedRadioButtonId());
            if (checkedId == rb_lscj.getId()) {
                checkType = "1";//临时
            } else if (checkedId == rb_zzys.getId()) {
                checkType = "2";//最终
            }
        });
        // Makes the calendar icon open the date picker.
        selectTime();

        // Only the description is required; type and verdict carry their defaults, and the date
        // sent is whatever text the label shows.
        btn_sub.setOnClickListener(v -> {
            if (TextUtils.isEmpty(et_description.getText().toString())) {
                showToast("请填写验收过程描述");
                return;
            }
            if (TextUtils.isEmpty(et_remark.getText().toString())) {
                et_remark.setText("");
            }
            CheckRepair(userId, taskingId, checkType, tv_time_start.getText().toString(), isHG, et_description.getText().toString(), et_remark.getText().toString());
        });

        // Upload is refused while no photos are in the map; an empty remark is allowed.
        btn_upload_submit.setOnClickListener(view -> {
            if (files.size() == 0) {
                showToast("没有图片，请添加图片");
                return;
            }
            UploadCheckRepairFile(checkId, et_remark_upload.getText().toString(), files);
        });

        layout_back.setOnClickListener(v -> finish());
    }

    /**
     * The picker is seeded from a Calendar taken once when the listener is created, not from the
     * date in the label.
     */
    private void selectTime() {
        iv_date_start.setOnClickListener(new View.OnClickListener() {
            //    Calendar对象默认初始化为系统当前时间
            Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View arg0) {
                //    显示日期对话框
                new CustomeDateDialog(CheckRepairActivity.this.context, 0, (view, year, month, dayOfMonth) -> {
                    // Parts are joined with dashes and no zero padding, so single-digit parts stay
                    // one digit.
                    String date = year + "-" + month + "-" + dayOfMonth;
                    tv_time_start.setText(date);
                }, c.get(Calendar.YEAR), // 传入年份
                        c.get(Calendar.MONTH), // 传入月份
                        c.get(Calendar.DAY_OF_MONTH), // 传入天数
                        false).show();
            }
        });
    }

    /**
     * 验收
     *
     * @param userId
     * @param taskingId
     * @param checkTyoe
     * @param checkDate
     * @param isHG
     * @param description
     * @param remark
     */
    private void CheckRepair(String userId, String taskingId, String checkTyoe, String checkDate, String isHG, String description, String remark) {
        // Shows progress and posts the check as form fields. On a success reply the data, the new
        // check id, goes to the handler with arg1 1; a failure reply only dismisses progress, and
        // a transport error shows the message from validateError.
        dialogUtils.showProgressDialog();
        OkHttpUtils.post().url(getUrl() + "/api/RepairApp/CheckRepair")
                .addParam("userId", userId)
                .addParam("taskingId", taskingId)
                .addParam("checkType", checkTyoe)
                .addParam("checkDate", checkDate)
                .addParam("isHG", isHG)
                .addParam("description", description)
                .addParam("remark", remark)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {
                dialogUtils.showError(validateError(e, response));
            }

            @Override
            public void onResponse(String s, int i) {
                // Nothing follows here on success; the dialog and screen switch run in the
                // handler.
                ResultDataEntity entity = JSON.parseObject(s, ResultDataEntity.class);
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
     * 获取当前时间
     */
    private void GetSystemTime() {
        // Fetches the server's current time to prefill the check date; errors are ignored and
        // leave the label unchanged.
        OkHttpUtils.get().url(getUrl() + "/api/LoginApp/GetSystemTime")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                SystemTimeEntity entity = JSON.parseObject(s, SystemTimeEntity.class);
                if (entity.isSuccess()) {
                    // Keeps the text before the first space, the date part of a date-time string;
                    // the reply must contain a space, since indexOf returns -1 otherwise and
                    // substring then throws.
                    tv_time_start.setText(entity.getData().substring(0, entity.getData().indexOf(" ")));
                }
            }
        });
    }

    /**
     * 从相册选择照片
     */
    private void Album() {
        // Opens the gallery for multi-select of up to maxSelectNum images with selectList
        // pre-checked; images under 100 KB are not compressed, and the picks return through
        // onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(chooseMode).theme(themeId)
                .maxSelectNum(maxSelectNum).minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true)// 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)
                .glideOverride(160, 160)// glide 加载宽高
                .withAspectRatio(1, 1)// int withAspectRatio(aspect_ratio_x, aspect_ratio_y)// 裁剪比例
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .cropCompressQuality(90)// 裁剪压缩质量 默认90 int
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 拍照
     */
    private void Camera() {
        // Uses the same request code as Album, so photos from either source land in the same
        // branch of onActivityResult and replace the selection.
        PictureSelector.create(this)
                .openCamera(chooseMode).theme(themeId)
                .maxSelectNum(maxSelectNum).minSelectNum(1)// 最小选择数量
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true)// 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .glideOverride(160, 160)// glide 加载宽高
                .withAspectRatio(1, 1)// 裁剪比例
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                .isGif(true)//是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .previewEggs(false)
                .cropCompressQuality(90)// 裁剪压缩质量 默认90
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Runs when the grid's add tile is pressed; the dialog offers album or camera, and each choice
     * starts the picker and closes the dialog only when confirm is true.
     */
    private final GridImageAdapter.onAddPicClickListener onAddPicClickListener = () -> {
        PhotoDialog photoDialog = new PhotoDialog(context, R.style.dialog, "请选取照片方式", new PhotoDialog.OnCloseListener() {
            @Override
            public void onAlbumClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    Album();
                    dialog.dismiss();
                }
            }

            @Override
            public void onCameraClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    Camera();
                    dialog.dismiss();
                }
            }
        });
        photoDialog.show();

    };

    /**
     * 刷新图片
     */
    private void refreshAdapter(List<LocalMedia> list) {
        // Adds one map entry per media item, using the compressed path when isCompressed() is true
        // and the original path otherwise; it never clears the map itself, so callers do that
        // first.
        File file;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCompressed()) {
                compressPath = list.get(i).getCompressPath();
            } else {
                compressPath = list.get(i).getPath();
            }
            file = new File(compressPath);
            // With the clock at T, three photos get keys T0, T1 and T2; the index suffix keeps
            // keys distinct within one call even when the clock has not moved.
            String strFileName = System.currentTimeMillis() + "";
            files.put(strFileName + i, file);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the selection and the files map as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片、视频、音频选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                    adapter.setList(selectList);
                    // The grid is redrawn with the new list, then the map is rebuilt from the same
                    // list so the upload sends exactly the shown photos.
                    adapter.notifyDataSetChanged();
                    files.clear();
                    refreshAdapter(selectList);
                    break;
            }
        }
    }

    /**
     * 验收 单据图片提交
     *
     * @param checkId
     * @param remark
     */
    private void UploadCheckRepairFile(String checkId, String remark, Map<String, File> files) {
        // Shows progress and runs the multipart upload on a separate thread. A success reply goes
        // to the handler with arg1 121 and the server's message, so the result dialog is built on
        // the handler's thread; a failure reply only dismisses progress.
        dialogUtils.showProgressDialog();
        new Thread(() -> {
            final String url = getUrl() + "/api/RepairApp/UploadCheckRepairFile";
            HttpClientUtil.MultipartForm myMultipartForm = new HttpClientUtil.MultipartForm();
            myMultipartForm.setAction(url);
            myMultipartForm.setMethod("POST");
            myMultipartForm.setFileField(files);
            myMultipartForm.addNormalField("checkId", checkId);
            myMultipartForm.addNormalField("remark", remark);
            HttpClientUtil.submitForm(myMultipartForm, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String result) {
                    ResultEntity entity = JSON.parseObject(result, ResultEntity.class);
                    if (entity.isSuccess()) {
                        dialogUtils.dismiss();
                        Message message = new Message();
                        message.arg1 = 121;
                        message.obj = entity.getData();
                        handler.sendMessage(message);
                    } else {
                        dialogUtils.dismiss();
                    }
                }

                @Override
                public void OnFail(String error) {
                    dialogUtils.showError(error);
                }
            });
        }).start();

    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so it delivers on
     * the main looper; both network paths post here. arg1 1 means the check was saved and obj
     * holds its id, and arg1 121 means the photos were uploaded and obj holds the server's
     * message.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                id = msg.obj.toString();
                // Only on confirm are the text fields cleared and the next step chosen.
                new CustomeDialog(context, "录入成功", confirmFlag -> {
                    if (confirmFlag) {
                        et_description.setText("");
                        et_remark.setText("");
                        // A fail verdict ("2") opens the rejection screen with the new id and
                        // leaves this screen on its input stage; any other verdict switches to the
                        // photo stage and stores the id in checkId for the upload.
                        if (isHG != null && isHG.equals("2")) {
                            JumpUtil.startActToData(context, RejectRepairActivity.class, id, 0);
                        } else {
                            layout_input.setVisibility(View.GONE);
                            layout_upload.setVisibility(View.VISIBLE);
                            tv_title.setText("上传验收照片");
                            checkId = id;
                        }
                    }
                }).setTitle("提示").show();

            }
            if (msg.arg1 == 121) {
                // Shows the server's message; on confirm it empties the selection, files and
                // remark and finishes with result code 102 for the caller.
                new CustomeDialog(context, msg.obj.toString(), confirmFlag -> {
                    if (confirmFlag) {
                        selectList.clear();
                        files.clear();
                        et_remark_upload.setText("");
                        setResult(102, new Intent());
                        finish();
                    }
                }).setTitle("提示").show();
            }
        }
    };
}
