/*
 * Collects repair photos from the album or camera through PictureSelector, shows them in a
 * four-column grid, and posts them with a remark as a multipart form keyed by the repair
 * application id. selectList holds the picked media the grid shows. files holds the File objects
 * to upload and is rebuilt from that list by refreshAdapter whenever a pick or a deletion changes
 * it. Submitting is refused while files is empty. The upload runs on a worker thread, and a
 * success message goes through handler to a dialog; confirming that dialog clears the form and
 * closes the screen.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.GridImageAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.PhotoDialog;
import com.galnolix.app.jqsoftapp.entity.ResultEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FullyGridLayoutManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadRepairApplyFileActivity extends BaseActivity {

    private String applyId;
    /**
     * Upload payload keyed by time and index. It is cleared and refilled from the current
     * selection, never edited entry by entry.
     */
    private final Map<String, File> files = new HashMap<>();
    /**
     * Limits both the gallery and the camera entry points to images.
     */
    private final int chooseMode = PictureMimeType.ofImage();
    /**
     * One cap shared by the grid adapter and both picker requests.
     */
    private final int maxSelectNum = 9;
    /**
     * Replaced by the picker's result list in onActivityResult, so the grid adapter must be given
     * the new list each time.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private GridImageAdapter adapter;
    private String compressPath;
    DialogUtils dialogUtils;
    /**
     * Style passed to both picker requests, set in initView before either can run.
     */
    private int themeId;
    private EditText et_remark_upload;

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        themeId=R.style.picture_default_style;
        // The repair application id arrives under the extra name actFlag and is sent as the form
        // field applyId.
        applyId=getIntent().getStringExtra("actFlag");
        dialogUtils = new DialogUtils(this);
        LinearLayout layout_back =  getView(R.id.layout_back);
        TextView tv_center_title = getView(R.id.tv_center);
        TextView tv_pic_name = getView(R.id.tv_pic_name);
        RecyclerView recycler = getView(R.id.recycler);
        Button btn_upload_submit = getView(R.id.btn_upload_submit);
        et_remark_upload = getView(R.id.et_remark_upload);
        tv_center_title.setText("上传报修照片");
        tv_pic_name.setText("报修申请照片");
        applyPermission();
        recycler.setLayoutManager(new FullyGridLayoutManager(UploadRepairApplyFileActivity.this, 4, GridLayoutManager.VERTICAL, false));

        adapter = new GridImageAdapter(UploadRepairApplyFileActivity.this, onAddPicClickListener);
        // The grid starts with the empty list. Tapping its add cell triggers
        // onAddPicClickListener.
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recycler.setAdapter(adapter);

        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                LocalMedia media = selectList.get(position);
                String pictureType = media.getPictureType();
                // Cases 1, 2 and 3 open the image, video or audio preview named in the comments
                // below. Any other value leaves the tap unhandled.
                int mediaType = PictureMimeType.pictureToVideo(pictureType);
                switch (mediaType) {
                    case 1:
                        // 预览图片
                        PictureSelector.create(UploadRepairApplyFileActivity.this).externalPicturePreview(position, selectList);
                        break;
                    case 2:
                        // 预览视频
                        PictureSelector.create(UploadRepairApplyFileActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case 3:
                        // 预览音频
                        PictureSelector.create(UploadRepairApplyFileActivity.this).externalPictureAudio(media.getPath());
                        break;
                }
            }

            @Override
            public void onClickDelete(List<LocalMedia> list, View view) {
                // The list passed back is the grid's remaining media. files is emptied and rebuilt
                // from it so a deleted photo is no longer uploaded.
                files.clear();
                refreshAdapter(list);
            }
        });

        // When storage write permission is granted, the picker's cache directory is emptied. When
        // it is denied, only a toast appears and the screen stays usable.
        RxPermissions permissions = new RxPermissions(this);
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    // 删除缓存目录文件
                    PictureFileUtils.deleteCacheDirFile(UploadRepairApplyFileActivity.this);
                } else {
                    Toast.makeText(UploadRepairApplyFileActivity.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
        btn_upload_submit.setOnClickListener(v -> {
            // Checks files rather than selectList, since files is what gets uploaded.
            if (files.size()==0){
                showToast("没有图片，请添加图片");
                return;
            }
            UploadRepairApplyFile(applyId,et_remark_upload.getText().toString(),files);
        });
        layout_back.setOnClickListener(v -> finish());
    }


    /**
     * The grid's add cell opens a chooser dialog. Each button acts only when the dialog reports
     * confirm, then closes the dialog.
     */
    private final GridImageAdapter.onAddPicClickListener onAddPicClickListener = () -> new PhotoDialog(UploadRepairApplyFileActivity.this, R.style.dialog, "请选取照片方式", new PhotoDialog.OnCloseListener() {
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
    }).show();

    /**
     * Opens the gallery for multiple images with compression on and cropping off. Passing
     * selectList keeps earlier picks selected. The result returns to onActivityResult under
     * CHOOSE_REQUEST.
     */
    private void Album() {
        // 进入相册
        PictureSelector.create(UploadRepairApplyFileActivity.this)
                .openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(themeId)// 主题样式设置
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .imageFormat(".png")// 拍照保存图片格式后缀
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高
                .withAspectRatio(1, 1)// 裁剪比例
                .hideBottomControls(true)// 是否显示uCrop工具栏
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验
                .cropCompressQuality(90)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于多大图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * The same kind of request as Album but it opens the camera directly. The result comes back
     * under the same request code and replaces the selection the same way.
     */
    private void Camera() {
        PictureSelector.create(UploadRepairApplyFileActivity.this)
                .openCamera(this.chooseMode)// 单独拍照，也可录像或也可音频 看你传入的类型是图片or视频
                .theme(themeId)// 主题样式设置
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .glideOverride(160, 160)// glide 加载宽高
                .withAspectRatio(1, 1)// 裁剪比例
                .hideBottomControls(true)// 是否显示uCrop工具栏
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验
                .cropCompressQuality(90)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于多大图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * Adds one File per media item and prefers the compressed path when the item was compressed.
     * It fills files only and does not touch the grid adapter. Callers clear files first, so the
     * map matches the list. Keys join the current millis and the index as text, e.g. time 1700
     * with index 2 gives "17002".
     */
    private void refreshAdapter(List<LocalMedia> list) {
        for (int i = 0; i < list.size(); i++) {
            // 如果开启了压缩，优先上传压缩后路径
            if (list.get(i).isCompressed()) {
                compressPath = list.get(i).getCompressPath();
            } else {
                compressPath = list.get(i).getPath();
            }
            File file = new File(compressPath);
            long key= System.currentTimeMillis();
            files.put(key+""+i,file);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with the picker's request code are handled. A cancelled pick
        // keeps the previous selection and files.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择结果回调
                selectList = PictureSelector.obtainMultipleResult(data);
                adapter.setList(selectList);
                adapter.notifyDataSetChanged();
                files.clear();
                refreshAdapter(selectList);
            }
        }
    }



    /**
     * Posts the files as file fields, plus applyId and remark, on a worker thread. On success it
     * dismisses the progress dialog and sends arg1 121 with the data to handler. A server-side
     * failure shows DialogUtils' warning, and a transport failure shows the given error text.
     */
    private void UploadRepairApplyFile(String applyId,String remark,Map<String,File> map){
        dialogUtils.showProgressDialog();
        new Thread(() -> {
            HttpClientUtil.MultipartForm multipartForm = new HttpClientUtil.MultipartForm();
            multipartForm.setAction(getUrl() + "/api/RepairApp/UploadRepairApplyFile");
            multipartForm.setMethod("POST");
            multipartForm.setFileField(map);
            multipartForm.addNormalField("applyId",applyId);
            multipartForm.addNormalField("remark",remark);
            HttpClientUtil.submitForm(multipartForm, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String json) {
                    ResultEntity resultDataEntity = JSON.parseObject(json, ResultEntity.class);
                    if (resultDataEntity.isSuccess()) {
                        dialogUtils.dismiss();
                        Message message=new Message();
                        message.arg1=121;
                        message.obj=resultDataEntity.getData();
                        handler.sendMessage(message);
                    }else {
                        dialogUtils.showWarning();
                    }

                }

                @Override
                public void OnFail(String failMsg) {
                    dialogUtils.showError(failMsg);
                }
            });
        }).start();
    }

    /**
     * Handles only arg1 121 and shows the returned data as text. Confirming clears the selection,
     * the files and the remark, then finishes the activity.
     */
    final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 121){
                CustomeDialog customeDialog = new CustomeDialog(UploadRepairApplyFileActivity.this, msg.obj.toString(), aBoolean -> {
                    if (aBoolean){
                        selectList.clear();
                        files.clear();
                        et_remark_upload.setText("");
                        finish();
                    }
                });customeDialog.setTitle("提示").show();
            }
        }
    };


    @Override
    protected int getContentViewId() {
        return R.layout.activity_upload_repairapplyfile;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
