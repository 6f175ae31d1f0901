/*
 * Collects one inspection record and posts it, with its photos and videos, as a multipart form.
 * initView wires two choice spinners, three text fields and two media grids. The add tile of each
 * grid sets TYPE and opens a picker, and onActivityResult uses TYPE to route the returned list
 * into refreshImgAdapter or refreshVideoAdapter. Both fill the shared files map that
 * InspectionExecute sends on submit, and the grids' delete callbacks take entries back out of it.
 * Images are stamped with the time string that GetSystemTime fetches at start-up, and that string
 * stays unset until the request succeeds.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.InspectionExecuteAdapter;
import com.galnolix.app.jqsoftapp.adapter.InspectionExecuteVideoAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.InspectionDialog;
import com.galnolix.app.jqsoftapp.customeView.InspectionVideoDialog;
import com.galnolix.app.jqsoftapp.entity.ResultEntity;
import com.galnolix.app.jqsoftapp.entity.SystemTimeEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FullyGridLayoutManager;
import com.galnolix.app.jqsoftapp.utils.ImageUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class InspectionExecuteActivity extends BaseActivity {

    private EditText etDescription, etHandling, etRemark;
    private RecyclerView recyclePic, recycleVideo;
    private InspectionExecuteAdapter adapter;
    private InspectionExecuteVideoAdapter videoAdapter;

    /**
     * Upload queue sent as the form's file fields, keyed by a millisecond timestamp string with
     * the item's index appended. Images and videos share it, but only image keys are also tracked
     * in imgKeys, so refreshImgAdapter can replace the images without touching queued videos.
     */
    private final Map<String, File> files = new HashMap<>();
    /**
     * Upload key of each queued watermarked image, by the source path it was drawn from.
     */
    private final Map<String, String> imgKeys = new HashMap<>();
    /**
     * Maps the running spinner's position to the value posted as isGood: position 0 sends "1" and
     * position 1 sends "0".
     */
    private final String[] value = new String[]{"1", "0"};
    /**
     * Form state filled by the spinner listeners and by GetSystemTime. compressPath is only
     * scratch for the refresh loops, and time holds the server time text drawn onto photos.
     */
    private String isGood, isException, isExcept, InspectionId, compressPath, time;
    /**
     * Pickers opened from the image grid show images only; the video pickers pass ofVideo instead.
     */
    private final int chooseMode = PictureMimeType.ofImage();
    /**
     * Cap of nine items, applied both to every picker and to each grid adapter.
     */
    private final int maxSelectNum = 9;
    private int themeId;
    /**
     * Records which grid opened the picker last. Both grids use the same request code, so
     * onActivityResult reads this to decide which list the result belongs to.
     */
    private int TYPE;
    private static final int TYPE_IMG = 1;
    private static final int TYPE_VIDEO = 2;
    private List<LocalMedia> selectList = new ArrayList<>();
    List<LocalMedia> selectVideo = new ArrayList<>();
    DialogUtils dialogUtils;
    Context context;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_inspection_execute;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;


        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)     //状态栏颜色，不写默认透明色
                .fitsSystemWindows(true)
                .init();


        // The inspection id arrives under the "actFlag" extra and is posted as the form's id
        // field.
        InspectionId = getIntent().getStringExtra("actFlag");
        themeId = R.style.picture_default_style;
        LinearLayout layoutBack = findViewById(R.id.layout_back);
        TextView tvTitle = findViewById(R.id.tv_center);
        Spinner spRunning = findViewById(R.id.sp_running);
        etDescription = findViewById(R.id.et_description);
        Spinner spException = findViewById(R.id.sp_exception);
        etHandling = findViewById(R.id.et_handling);
        etRemark = findViewById(R.id.et_Remark);
        recyclePic = findViewById(R.id.recycle_pic);
        recycleVideo = findViewById(R.id.recycle_video);
        Button btnCommit = findViewById(R.id.btn_commit);

        dialogUtils = new DialogUtils(context);


        tvTitle.setText("录入巡检");
        applyPermission();

        ArrayAdapter adapterRunning = ArrayAdapter.createFromResource(
                context, R.array.IsRunning, android.R.layout.simple_spinner_dropdown_item);

        spRunning.setAdapter(adapterRunning);

        spRunning.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The listener indexes value by position, so the order of the IsRunning entries
                // decides what is posted.
                isGood = value[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter adapterException = ArrayAdapter.createFromResource(
                context, R.array.IsException, android.R.layout.simple_spinner_dropdown_item);

        spException.setAdapter(adapterException);

        spException.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Posted as the position number in text, e.g. position 1 becomes "1"; the label
                // text is kept separately for the submit check.
                isException = position + "";
                isExcept = getResources().getStringArray(R.array.IsException)[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        setImg();
        setVideo();
        GetSystemTime();

        // When storage write access is granted, PictureSelector's cache directory is emptied; if
        // it is refused, a toast is shown.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    // 存储权限
                    PictureFileUtils.deleteCacheDirFile(context);
                } else {
                    Toast.makeText(context, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        btnCommit.setOnClickListener(view -> {

            // A non-empty description is always required. Handling text is required only when the
            // exception spinner shows 是, and is cleared otherwise so a leftover answer is not
            // posted with a no-exception record.
            if (TextUtils.isEmpty(etDescription.getText().toString())) {
                showToast("检查过程说明不能为空");
                return;
            }
            if (isExcept.equals("是")) {
                if (TextUtils.isEmpty(etHandling.getText().toString())) {
                    showToast("异常处理方式说明不能为空");
                    return;
                }
            } else {
                etHandling.setText("");
            }
            // All text is read at click time; the media are not passed as arguments but travel
            // through the files map.
            InspectionExecute(InspectionId, isGood, etDescription.getText().toString(), isException, etHandling.getText().toString(), etRemark.getText().toString());
        });
        layoutBack.setOnClickListener(view -> finish());
    }

    /**
     * Sets up the four-column photo grid. Its add tile opens a chooser whose album and camera
     * buttons both end in a CHOOSE_REQUEST result, and TYPE is set first so that result lands in
     * selectList.
     */
    private void setImg() {
        FullyGridLayoutManager grid = new FullyGridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        recyclePic.setLayoutManager(grid);
        adapter = new InspectionExecuteAdapter(context, () -> {

            TYPE = TYPE_IMG;
            new InspectionDialog(context, R.style.dialog, new InspectionDialog.OnCloseListener() {
                @Override
                public void onalbumClick(Dialog dialog, boolean click) {
                    if (click) {
                        Album();
                        dialog.dismiss();
                    }

                }

                @Override
                public void oncameraClick(Dialog dialog, boolean click) {
                    if (click) {
                        Camera();
                        dialog.dismiss();
                    }
                }
            }).setTitle("选择文件").show();
        });
        // The adapter starts with the same list object; onActivityResult later swaps in a new list
        // and passes it again with setList.
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclePic.setAdapter(adapter);
        adapter.setOnItemClickListener(new InspectionExecuteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                LocalMedia media = selectList.get(position);
                String type = media.getPictureType();
                int mediaType = PictureMimeType.pictureToVideo(type);
                // Preview is chosen from the kind code pictureToVideo returns for the item's type;
                // a code other than 1, 2 or 3 opens nothing.
                switch (mediaType) {
                    case 1:
                        // 预览图片
                        PictureSelector.create(InspectionExecuteActivity.this).externalPicturePreview(position, selectList);
                        break;
                    case 2:
                        // 预览视频
                        PictureSelector.create(InspectionExecuteActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case 3:
                        // 预览音频
                        PictureSelector.create(InspectionExecuteActivity.this).externalPictureAudio(media.getPath());
                        break;
                }
            }

            @Override
            public void onClickDelete(List<LocalMedia> mList, int position) {
                // Walks every queued upload, images and videos alike, looking for the one queued
                // for the deleted item.
                Iterator<Map.Entry<String, File>> iterator = files.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, File> entry = iterator.next();
                    File file = entry.getValue();

                    // An upload entry is dropped when its key is the one queued for the deleted
                    // item's source path. Other entries stay queued.
                    LocalMedia media = mList.get(position);
                    // The deleted item's path is resolved the way refreshImgAdapter chose it,
                    // compress path first, so the imgKeys lookup finds the key stored there. A
                    // video entry never matches, because its key is not in imgKeys.
                    if (entry.getKey().equals(imgKeys.get(media.isCompressed() ? media.getCompressPath() : media.getPath()))) {
                        iterator.remove();
                    }
                }
            }
        });
    }


    /**
     * Sets up the video grid the same way as setImg, but with TYPE_VIDEO, so the shared request
     * code is routed to selectVideo.
     */
    private void setVideo() {
        // Starts from an empty video selection; the same list object goes to the adapter and to
        // both video pickers.
        selectVideo.clear();
        FullyGridLayoutManager grid = new FullyGridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        recycleVideo.setLayoutManager(grid);
        videoAdapter = new InspectionExecuteVideoAdapter(context, () -> {
            TYPE = TYPE_VIDEO;
            new InspectionVideoDialog(context, R.style.dialog, new InspectionVideoDialog.OnCloseListener() {
                @Override
                public void onalbumClick(Dialog dialog, boolean click) {
                    if (click) {
                        AlbumVideo(selectVideo);
                        dialog.dismiss();
                    }

                }

                @Override
                public void onVideoClick(Dialog dialog, boolean click) {
                    if (click) {
                        Video(selectVideo);
                        dialog.dismiss();
                    }
                }
            }).setTitle("视屏").show();
        });
        videoAdapter.setList(selectVideo);
        videoAdapter.setSelectMax(maxSelectNum);
        recycleVideo.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(new InspectionExecuteVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Preview reads selectVideo, the list last handed to the video adapter, so
                // positions line up with the grid.
                LocalMedia media = selectVideo.get(position);
                String type = media.getPictureType();
                int mediaType = PictureMimeType.pictureToVideo(type);
                switch (mediaType) {
                    case 1:
                        // 预览图片
                        PictureSelector.create(InspectionExecuteActivity.this).externalPicturePreview(position, selectVideo);
                        break;
                    case 2:
                        // 预览视频
                        PictureSelector.create(InspectionExecuteActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case 3:
                        // 预览音频
                        PictureSelector.create(InspectionExecuteActivity.this).externalPictureAudio(media.getPath());
                        break;
                }
            }

            @Override
            public void onClickDelete(List<LocalMedia> mList, int position) {
                Iterator<Map.Entry<String, File>> iterator = files.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, File> entry = iterator.next();
                    File file = entry.getValue();

                    // Same substring match as for images, against the path the file was queued
                    // under: the compress path, or the original path of an uncompressed video.
                    LocalMedia media = mList.get(position);
                    // A queued video is the selected file itself, so its absolute path contains
                    // the item's path; e.g. a deleted item at /sd/v.mp4 removes the entry whose
                    // file is /sd/v.mp4.
                    if (file.getAbsolutePath().contains(media.isCompressed() ? media.getCompressPath() : media.getPath())) {
                        iterator.remove();
                    }
                }
            }
        });
    }

    /**
     * 图库
     */
    final void Album() {
        // 进入相册
        PictureSelector.create(InspectionExecuteActivity.this)
                .openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(themeId)// 主题样式
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁剪比例
                .hideBottomControls(true)// 是否显示uCrop工具栏
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .cropCompressQuality(90)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * 拍照
     */
    final void Camera() {
        // 单独拍照
        PictureSelector.create(InspectionExecuteActivity.this)
                .openCamera(chooseMode)// 单独拍照，也可录像或也可音频 看你传入的类型是图片or视频
                .theme(themeId)// 主题样式
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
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
                .showCropFrame(false)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .cropCompressQuality(90)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * 选择视频
     */
    final void AlbumVideo(List<LocalMedia> selectVideo) {
        // 进入相册
        PictureSelector.create(InspectionExecuteActivity.this)
                .openGallery(PictureMimeType.ofVideo())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(themeId)// 主题样式
                .maxSelectNum(maxSelectNum)// 最大选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁剪比例
                .hideBottomControls(true)// 是否显示uCrop工具栏
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectVideo)// 是否传入已选视频
                .previewEggs(true)// 预览时 是否增强左右滑动体验
                .cropCompressQuality(90)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .videoQuality(1)// 视频录制质量 0 or 1
                .recordVideoSecond(30)//录制视频秒数
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * 录像
     */
    final void Video(List<LocalMedia> selectVideo) {
        // 单独录像
        PictureSelector.create(InspectionExecuteActivity.this)
                .openCamera(PictureMimeType.ofVideo())// 单独拍照，也可录像或也可音频 看你传入的类型是图片or视频
                .theme(themeId)// 主题样式
                .maxSelectNum(maxSelectNum)// 最大选择数量
                .minSelectNum(1)// 最小选择数量
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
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
                .showCropFrame(false)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectVideo)// 是否传入已选视频
                .previewEggs(false)// 预览时 是否增强左右滑动体验
                .cropCompressQuality(90)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .videoQuality(1)// 视频录制质量 0 or 1
                .recordVideoSecond(30)//录制视频秒数
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * Rebuilds the image part of the upload queue from the whole current selection.
     * onActivityResult replaces selectList outright with the picker's result, so every earlier
     * image entry is dropped first; without that, picking again would queue the same photo twice.
     */
    private void refreshImgAdapter(List<LocalMedia> selectList) {
        // Only keys recorded in imgKeys are removed, so video entries in files are left alone.
        for (String key : imgKeys.values()) {
            files.remove(key);
        }
        // imgKeys is emptied only after its keys were used to clear files; doing it first would
        // leave old image files queued with no way to find them.
        imgKeys.clear();
        // For each item, the file read is its compressed copy when the picker made one, and
        // otherwise the original.
        for (int i = 0; i < selectList.size(); i++) {
            if (selectList.get(i).isCompressed()) {
                // 压缩过的以压缩路径为准
                compressPath = selectList.get(i).getCompressPath();
            } else {
                compressPath = selectList.get(i).getPath();
            }
            Bitmap bitmap = BitmapFactory.decodeFile(compressPath);
            // Key is the current milliseconds plus the index, e.g. 1000 and index 2 give "10002".
            // The index keeps keys distinct when several images are handled within the same
            // millisecond.
            String timeStamp = System.currentTimeMillis() + "";
            // 在图片右下角加上服务器时间水印
            Bitmap bitmap1 = ImageUtil.drawTextToRightBottom(context, bitmap, time, 15, getResources().getColor(R.color.btn_red), 5, 5);
            // The stamped bitmap is written to a new file, and that file, not the picked one, is
            // what gets uploaded.
            String imgPath = ImageUtil.saveBitmap(context, bitmap1);
            File file1 = new File(imgPath);
            files.put(timeStamp + i, file1);
            // Records which upload key belongs to this source path so the grid's delete callback
            // can find the entry again.
            imgKeys.put(compressPath, timeStamp + i);
        }
    }

    /**
     * Adds each selected video to the upload queue as its own file, without stamping. Keys use the
     * same timestamp-plus-index form but are not recorded in imgKeys, so they survive
     * refreshImgAdapter; entries from an earlier pick stay in files unless a delete callback
     * removes them.
     */
    private void refreshVideoAdapter(List<LocalMedia> selectVideo) {
        for (int i = 0; i < selectVideo.size(); i++) {
            if (selectVideo.get(i).isCompressed()) {
                compressPath = selectVideo.get(i).getCompressPath();
            } else {
                compressPath = selectVideo.get(i).getPath();
            }
            File file = new File(compressPath);
            String timeStamp = System.currentTimeMillis() + "";

            files.put(timeStamp + i, file);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, whose resultCode is not OK, changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Both grids use CHOOSE_REQUEST, so TYPE, set by the add tile that opened the
                    // picker, decides which list receives the result.
                    if (TYPE == TYPE_IMG) {
                        // The result replaces the selection outright and is given to the adapter
                        // before the upload queue is rebuilt from it.
                        selectList = PictureSelector.obtainMultipleResult(data);
                        adapter.setList(selectList);
                        adapter.notifyDataSetChanged();
                        refreshImgAdapter(selectList);
                    } else if (TYPE == TYPE_VIDEO) {
                        selectVideo = PictureSelector.obtainMultipleResult(data);
                        videoAdapter.setList(selectVideo);
                        videoAdapter.notifyDataSetChanged();
                        refreshVideoAdapter(selectVideo);
                    }
                    break;
            }
        }
    }

    /**
     * Shows a progress dialog, then builds and sends the multipart request on a new thread. The
     * whole files map goes as file fields beside six text fields. A success flag replaces the
     * dialog with a confirmation; a false flag or OnFail only dismisses the progress dialog and
     * leaves the form as it was for another try.
     */
    private void InspectionExecute(String id, String isGood, String description, String isException, String handling, String remark) {
        dialogUtils.showProgressDialog();
        new Thread(() -> {
            HttpClientUtil.MultipartForm multipartForm = new HttpClientUtil.MultipartForm();
            multipartForm.setAction(getUrl() + "/api/DeviceApp/InspectionExecute");
            multipartForm.setMethod("POST");
            multipartForm.setFileField(files);
            multipartForm.addNormalField("id", id);
            multipartForm.addNormalField("isGood", isGood);
            multipartForm.addNormalField("description", description);
            multipartForm.addNormalField("isException", isException);
            multipartForm.addNormalField("handling", handling);
            multipartForm.addNormalField("remark", remark);
            HttpClientUtil.submitForm(multipartForm, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String result) {
                    ResultEntity info = JSON.parseObject(result, ResultEntity.class);
                    // The response body is parsed as a ResultEntity, and its success flag decides
                    // between the confirmation and a plain dismiss.
                    if (info.isSuccess()) {
                        dialogUtils.dismiss();
                        // The confirmation shows the server's data text followed by ", 录入成功".
                        new CustomeDialog(context, info.getData() + ", 录入成功", confirm -> {
                            if (confirm) {
                                Intent intent2 = new Intent();
                                // Result code 103 is set and the screen closed only after the user
                                // confirms the dialog.
                                setResult(103, intent2);
                                finish();
                            }
                        }).setTitle("提示").show();

                    } else {
                        dialogUtils.dismiss();
                    }
                }

                @Override
                public void OnFail(String result) {
                    dialogUtils.dismiss();
                }
            });
        }).start();
    }

    /**
     * Fetches the server clock text once, asynchronously, during initView. Errors are ignored, so
     * time stays unset until a successful response, and refreshImgAdapter draws whatever value it
     * holds when photos come back.
     */
    private void GetSystemTime() {
        OkHttpUtils.get()
                .url(getUrl() + "/api/LoginApp/GetSystemTime")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SystemTimeEntity info = JSON.parseObject(response, SystemTimeEntity.class);
                        // Only a success flag updates time; otherwise any earlier value is kept.
                        if (info.isSuccess()) {
                            time = info.getData();
                        }
                    }
                });
    }
}
