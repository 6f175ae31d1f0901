/*
 * Lets the user attach up to four images for one construction worker and upload each one
 * separately: a head photo, an ID-card copy, and the front and back of the ID card. On startup it
 * fetches any images already stored for that worker and shows them. The head photo and copy are
 * picked through a photo dialog that opens the picture selector's gallery or camera. Front and
 * back are shot through CameraActivity. Each pick fills its own file map, which its upload button
 * posts to the server on a worker thread. The Handler then reports the outcome on the UI thread
 * and relabels the button.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CircleImageView;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.PhotoDialog;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.UserImgEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;
import com.galnolix.app.jqsoftapp.ui.camera.CameraActivity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.DisplayUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 上传施工人员图片
 */
public class UploadUserImgActivity extends BaseActivity {

    /**
     * Set to "FRONT" or "BACK" when an ID-card image view is clicked, and read when the camera
     * result returns to decide which map and view get the shot.
     */
    private String TYPE;
    /**
     * 1:头像、2:复印件
     */
    private int IMG_TYPE;
    /**
     * Taken from the "actFlag" intent extra and sent as the "id" parameter on every fetch and
     * upload.
     */
    private String id;//施工人ID
    private CircleImageView iv_header;
    private ImageView iv_copies;
    private ImageView iv_front;
    private ImageView iv_side;
    private Button btn_upload_header;
    private Button btn_upload_copy;
    private Button btn_upload_front;
    private Button btn_upload_side;

    private int themeId;
    private final int chooseMode = PictureMimeType.ofImage();
    private final int maxSelectNum = 1; //最大选择数量

    /**
     * Passed to the picker as the already-selected media so a reopened picker shows the previous
     * choice, and replaced by each new picker result.
     */
    private List<LocalMedia> selectListheader = new ArrayList<>();
    private List<LocalMedia> selectListcopy = new ArrayList<>();

    /**
     * One map per upload slot, keyed by a timestamp string and handed whole to the multipart form
     * as its file fields. The maps are cleared before each refill, so a slot holds only its latest
     * pick.
     */
    private final Map<String, File> filesheader = new HashMap<>();
    private final Map<String, File> filescopy = new HashMap<>();
    private final Map<String, File> filesfront = new HashMap<>();
    private final Map<String, File> filesside = new HashMap<>();

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_COPY = 2;

    /**
     * Scratch field shared by both refresh methods; it only carries the path from the
     * compressed-or-original choice to the File constructor.
     */
    private String compressPath;

    DialogUtils dialogUtils;

    @Override
    protected int getFragmentContentId() {
        // Zero is returned because this screen hosts no fragment container.
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_upload_user_img;
    }

    @Override
    public void initView() {
        super.initView();
        //图片选择样式
        themeId = R.style.picture_default_style;
        DisplayUtils.getInstance(this);
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        // The worker id arrives under the "actFlag" key, not under a key named for an id.
        id = getIntent().getStringExtra("actFlag");

        LinearLayout layout_back = getView(R.id.layout_back);
        TextView tv_center = getView(R.id.tv_center);
        iv_header = getView(R.id.iv_customer_header);
        iv_copies = getView(R.id.iv_copies);
        iv_front = getView(R.id.iv_front);
        iv_side = getView(R.id.iv_side);
        btn_upload_header = getView(R.id.btn_upload_header);
        btn_upload_copy = getView(R.id.btn_upload_copy);
        btn_upload_front = getView(R.id.btn_upload_front);
        btn_upload_side = getView(R.id.btn_upload_side);

        dialogUtils = new DialogUtils(UploadUserImgActivity.this);

        tv_center.setText("上传施工人员图片");
        //申请权限
        applyPermission();
        //选择图片
        iv_header.setOnClickListener(v -> {
            IMG_TYPE = TYPE_HEADER;
            // Record the slot before opening the dialog, because the picker result comes back
            // later through onActivityResult with no slot information of its own.
            SelectImg(selectListheader);
        });
        iv_copies.setOnClickListener(v -> {
            IMG_TYPE = TYPE_COPY;
            SelectImg(selectListcopy);
        });
        iv_front.setOnClickListener(v -> {
            TYPE = "FRONT";
            // The second argument (1 here, 2 for the back) goes to CameraActivity. Which slot is
            // filled is decided by TYPE, not by this number.
            CameraActivity.toCameraActivity(UploadUserImgActivity.this, 1);
        });
        iv_side.setOnClickListener(v -> {
            TYPE = "BACK";
            CameraActivity.toCameraActivity(UploadUserImgActivity.this, 2);
        });
        //返回上一页
        layout_back.setOnClickListener(v -> {
            // Result code 101 is returned both here and in onKeyDown, so the caller sees the same
            // code however the user leaves.
            setResult(101, new Intent());
            finish();
        });
        // 获取用户图片数据
        GetUserImg(id, "1", iv_header);
        GetUserImg(id, "2", iv_copies);
        GetUserImg(id, "3", iv_front);
        GetUserImg(id, "4", iv_side);

        //上传
        //1:头像、2:复印件、3：正面、4：背面
        btn_upload_header.setOnClickListener(v -> {

            String str = btn_upload_header.getText().toString();
            // The button's label doubles as its state. While it still reads the original text
            // nothing has been uploaded. After a successful upload the Handler rewrites the label,
            // so later clicks only show the "already uploaded" toast.
            if (str.equals("上传照片")) {
                if (filesheader.size() == 0) {
                    showToast("请选择照片");
                    return;
                }
                // Type "1" marks the upload as the head photo. The copy, front and back buttons
                // send "2", "3" and "4".
                UploadUserImg(id, "1", filesheader);
            } else {
                showToast("照片已上传");
            }

        });
        btn_upload_copy.setOnClickListener(v -> {
            String str = btn_upload_copy.getText().toString();
            if (str.equals("上传身份证复印件")) {
                if (filescopy.size() == 0) {
                    showToast("请拍摄身份证复印件");
                    return;
                }
                UploadUserImg(id, "2", filescopy);
            } else {
                showToast("身份证复印件已上传");
            }
        });
        btn_upload_front.setOnClickListener(v -> {
            String str = btn_upload_front.getText().toString();
            if (str.equals("上传身份证正面")) {
                if (filesfront.size() == 0) {
                    showToast("请拍摄身份证正面");
                    return;
                }
                UploadUserImg(id, "3", filesfront);
            } else {
                showToast("身份证正面已上传");
            }


        });
        btn_upload_side.setOnClickListener(v -> {
            String str = btn_upload_side.getText().toString();
            if (str.equals("上传身份证背面")) {
                if (filesside.size() == 0) {
                    showToast("请拍摄身份证背面");
                    return;
                }
                UploadUserImg(id, "4", filesside);
            } else {
                showToast("身份证背面已上传");
            }

        });
    }

    //选择相册或者拍照
    private void SelectImg(List<LocalMedia> selectList) {
        // The same dialog serves both picker slots; the list passed in is only used to preselect
        // the current choice in the picker.
        PhotoDialog photoDialog = new PhotoDialog(this, R.style.dialog, "请选取照片方式", new PhotoDialog.OnCloseListener() {
            @Override
            public void onAlbumClick(Dialog dialog, boolean confirm) {
                if (confirm) {

                    // Open the picker first, then dismiss; the picker is a separate activity, so
                    // its result still arrives through onActivityResult.
                    Album(selectList);
                    dialog.dismiss();
                }
            }

            @Override
            public void onCameraClick(Dialog dialog, boolean confirm) {
                if (confirm) {

                    Camera(selectList);
                    dialog.dismiss();
                }
            }
        });
        photoDialog.show();
    }

    /**
     * Opens the gallery in single-selection image mode with compression on. The result comes back
     * under PictureConfig.CHOOSE_REQUEST and is routed by IMG_TYPE.
     */
    private void Album(List<LocalMedia> selectList) {
        //相册
        PictureSelector.create(UploadUserImgActivity.this)
                .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(themeId)//主题样式(不设置为默认样式) 也可参考demo values/styles下 例如：R.style.picture.white.style
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg
                .enableCrop(false)// 是否裁剪
                .compress(true)//是否压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(true)//裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .cropCompressQuality(90)// 裁剪压缩质量 默认为100
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }


    //相机
    private void Camera(List<LocalMedia> selectList) {
        //相机
        PictureSelector.create(UploadUserImgActivity.this)
                .openCamera(chooseMode)
                .theme(themeId)//主题样式(不设置为默认样式) 也可参考demo values/styles下 例如：R.style.picture.white.style
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .previewEggs(false)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .cropCompressQuality(90)// 裁剪压缩质量 默认为100
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }


    // 头像
    private void refreshHeaderAdapter(List<LocalMedia> result) {
        // Clear first so a second pick replaces the earlier file instead of uploading both.
        filesheader.clear();
        for (int i = 0; i < result.size(); i++) {
            if (result.get(i).isCompressed()) {
                compressPath = result.get(i).getCompressPath();
            } else {
                compressPath = result.get(i).getPath();
            }
            File file = new File(compressPath);
            // The key is the current millis plus the loop index. For example, millis 123456 at
            // index 0 gives "1234560". Only the map values are files; the key just has to be
            // distinct within this map.
            String tempName = System.currentTimeMillis() + "";
            filesheader.put(tempName + i, file);
        }
    }

    // 复印件
    private void refreshCopyAdapter(List<LocalMedia> result) {
        // Same rebuild as the header map, but for the copy slot, using the compressed path when
        // the picker compressed the image.
        filescopy.clear();
        for (int i = 0; i < result.size(); i++) {
            if (result.get(i).isCompressed()) {
                compressPath = result.get(i).getCompressPath();
            } else {
                compressPath = result.get(i).getPath();
            }
            File file = new File(compressPath);
            String tempName = System.currentTimeMillis() + "";
            filescopy.put(tempName + i, file);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two result kinds are handled here: picker results under CHOOSE_REQUEST, and ID-card
        // camera results checked after the switch.
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                if (resultCode == RESULT_OK) {
                    // IMG_TYPE was set by the last image-view click, so a picker result is shown
                    // in, and stored for, whichever slot opened it.
                    if (IMG_TYPE == TYPE_HEADER) {
                        // 头像
                        selectListheader = PictureSelector.obtainMultipleResult(data);
                        String path;
                        // Only the first item is read. With maxSelectNum of 1 and single mode, the
                        // picker returns one image.
                        path = selectListheader.get(0).getCompressPath();
                        RequestOptions options = new RequestOptions()
                                .centerCrop()
                                .placeholder(R.color.color_f6)
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide
                                .with(UploadUserImgActivity.this)
                                .load(path)
                                .apply(options)
                                .into(iv_header);
                        // The file map is rebuilt after the preview is started, so the upload
                        // button sends the same image that is displayed.
                        refreshHeaderAdapter(selectListheader);

                    } else if (IMG_TYPE == TYPE_COPY) {
                        // 复印件
                        selectListcopy = PictureSelector.obtainMultipleResult(data);
                        String path;
                        path = selectListcopy.get(0).getCompressPath();
                        RequestOptions options = new RequestOptions()
                                .centerCrop()
                                .placeholder(R.color.color_f6)
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide
                                .with(UploadUserImgActivity.this)
                                .load(path)
                                .apply(options)
                                .into(iv_copies);
                        refreshCopyAdapter(selectListcopy);
                    }
                }
                break;
        }

        // 身份证拍照结果
        if (requestCode == 17 && resultCode == 18) {
            // Only a result with request code 17 and result code 18 is treated as an ID-card shot.
            // An empty path leaves both the maps and the views unchanged.
            String path = CameraActivity.getImagePath(data);
            if (!TextUtils.isEmpty(path)) {
                // TYPE still holds the side chosen when the camera was opened, so the shot goes
                // into the front map and view, or the back ones.
                if (TYPE.equals("FRONT")) {//身份证-前面
                    File file = new File(path);
                    Bitmap bm = BitmapFactory.decodeFile(path);
                    String tempName = System.currentTimeMillis() + "";
                    // Clear before putting so the front slot always holds exactly one file, the
                    // most recent shot.
                    filesfront.clear();
                    filesfront.put(tempName, file);
                    iv_front.setImageBitmap(bm);
                } else if (TYPE.equals("BACK")) {//身份证-背面
                    File file = new File(path);
                    Bitmap bm = BitmapFactory.decodeFile(path);
                    String tempName = System.currentTimeMillis() + "";
                    filesside.clear();
                    filesside.put(tempName, file);
                    iv_side.setImageBitmap(bm);
                }


            }
        }
    }

    /**
     * Created on the main thread when the activity is built, so messages posted from the upload
     * thread run here on the UI thread. arg1 11 means success and 12 means failure.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // On success the server's data is shown in a dialog. The "type" string from the bundle
            // picks which button is relabelled, and only when the dialog reports true.
            if (msg.arg1 == 11) {
                Bundle bundle = msg.getData();
                // Defaults to an empty string, so a message without a type matches no branch and
                // relabels nothing.
                String str = bundle.getString("type", "");
                CustomeDialog customDialog = new CustomeDialog(UploadUserImgActivity.this, msg.obj.toString(), (aBoolean) -> {
                    if (aBoolean) {
                        // The new label differs from the original text that the click listener
                        // checks, which is what blocks a second upload of this slot.
                        if (str.equals("1")) {
                            btn_upload_header.setText("照片已上传");
                            btn_upload_header.setTextColor(getResources().getColor(R.color.btn_red));
                        } else if (str.equals("2")) {
                            btn_upload_copy.setText("身份证复印件已上传");
                            btn_upload_copy.setTextColor(getResources().getColor(R.color.btn_red));
                        } else if (str.equals("3")) {
                            btn_upload_front.setText("身份证件正面已上传");
                            btn_upload_front.setTextColor(getResources().getColor(R.color.btn_red));
                        } else if (str.equals("4")) {
                            btn_upload_side.setText("身份证件反面已上传");
                            btn_upload_side.setTextColor(getResources().getColor(R.color.btn_red));
                        }
                    }
                }).setTitle("上传提示");
                customDialog.show();
            }

            // On failure the server's message is shown in a dialog whose callback does nothing,
            // and the button keeps its original label so the user can retry.
            if (msg.arg1 == 12) {
                CustomeDialog customDialog = new CustomeDialog(UploadUserImgActivity.this, msg.obj.toString(), (aBoolean) -> {

                }).setTitle("上传提示");
                customDialog.show();
            }
        }
    };

    //上传照片
    private void UploadUserImg(String id, String type, Map<String, File> files) {
        // The progress dialog is shown here and closed on either server outcome in OnSuccess.
        // OnFail shows an error through the same helper.
        dialogUtils.showProgressDialog();
        // The form submission runs on a new thread. Results reach the UI only through the Handler.
        new Thread(() -> {

            HttpClientUtil.MultipartForm mf = new HttpClientUtil.MultipartForm();
            mf.setAction(getUrl() + "/api/DecorationApp/UploadUserImg");
            mf.setMethod("POST");
            // The whole map becomes the file fields, so each slot sends the single file its
            // refresh step stored.
            mf.setFileField(files);
            mf.addNormalField("id", id);
            mf.addNormalField("type", type);

            HttpClientUtil.submitForm(mf, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String data) {
                    // The response body is parsed as a ResultDataEntity; its success flag chooses
                    // between message 11 with the data and message 12 with the error message.
                    ResultDataEntity entity = JSON.parseObject(data, ResultDataEntity.class);
                    if (entity.isSuccess()) {
                        dialogUtils.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putString("type", type);
                        Message message = new Message();
                        message.arg1 = 11;
                        message.obj = entity.getData();
                        message.setData(bundle);
                        // The type is carried in the bundle because the Handler needs it to know
                        // which button to mark as uploaded.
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
                public void OnFail(String message) {
                    // A transport failure only shows the error text; no message goes to the
                    // Handler, so the button stays uploadable.
                    dialogUtils.showError(message);
                }
            });

        }).start();

    }

    //获取图片
    private void GetUserImg(String id, String type, ImageView imageView) {
        // Called four times in a row at startup, each call opening the same progress dialog that
        // its own response then dismisses or turns into a warning.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/DecorationApp/GetUserImg")
                .addParam("id", id)
                .addParam("type", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // validateError turns the exception and response into display text for the
                        // error dialog.
                        String tmsg = validateError(e, response);
                        dialogUtils.showError(tmsg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UserImgEntity entity = JSON.parseObject(response, UserImgEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            // An empty data field means nothing is stored for this type, so the
                            // view keeps its layout default.
                            if (!TextUtils.isEmpty(entity.getData())) {
                                // The server returns only a file name, which is appended to the
                                // fixed image folder under the base URL.
                                Glide.with(UploadUserImgActivity.this).load(getUrl() + "/Upload/Images/Decoration/" + entity.getData()).into(imageView);
                            }
                        } else {
                            dialogUtils.showWarning();
                        }

                    }
                });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves with result 101, the same as the title-bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(101, new Intent());
            finish();
        }


        // True is returned for every key, so every key event is reported as handled here, not just
        // Back.
        return true;
    }
}
