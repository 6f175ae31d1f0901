/*
 * Lets the user pick up to nine photos from the gallery or the camera, shows them in a four-column
 * grid, and uploads them with a remark as a multipart POST for the repair task named by the
 * "actFlag" extra. Picker results come back through onActivityResult, which swaps in the new
 * selectList and rebuilds the file map through refreshAdapter; deletes in the grid rebuild the map
 * the same way. Submitting requires a non-empty map and posts on a worker thread. A successful
 * reply shows the server's text in a dialog, and confirming it clears the form and closes the
 * screen.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传维修照片界面
 */
public class UploadTaskingRepairFileActivity extends BaseActivity
{
    /**
     * Read from the "actFlag" intent extra and sent as the taskingId form field; it is null when
     * the caller set no such extra.
     */
    private String taskingId;
    DialogUtils dialogUtils;
    /**
     * Scratch value overwritten on every refreshAdapter iteration, so it ends up holding only the
     * last item's path.
     */
    private String compressPath;
    EditText et_remark_upload;
    /**
     * Upload payload keyed by generated names. A local in refreshAdapter and the parameter of
     * UploadTaskingRepairFile both share this name, which is why the loop writes through
     * this.file.
     */
    final Map<String, File> file = new HashMap<>();
    private GridImageAdapter adapter;
    private int themeId;
    /**
     * Limits both pickers to images.
     */
    private final int chooseMode = PictureMimeType.ofImage();
    /**
     * A single cap of nine, used by the adapter, Album and Camera.
     */
    private final int maxSelectNum = 9;
    /**
     * Current selection. Each picker result replaces it with a new list, and the pickers receive
     * it through selectionMedia so earlier picks start preselected.
     */
    List<LocalMedia> selectList = new ArrayList<>();
    @Override
    public void initView()
    {
        super.initView();
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)     // 状态栏颜色，不写默认透明色
                .fitsSystemWindows(true)
                .init();
        themeId = R.style.picture_default_style;
        // The task id arrives under the "actFlag" key, the same key the check-upload screen reads.
        taskingId = getIntent().getStringExtra("actFlag");
        dialogUtils = new DialogUtils(this);
        LinearLayout back = getView(R.id.layout_back);
        TextView textView = getView(R.id.tv_center);
        TextView tv_pic_name= getView(R.id.tv_pic_name);
        RecyclerView recyclerView = getView(R.id.recycler);
        Button btn_upload_submit= getView(R.id.btn_upload_submit);
        et_remark_upload = getView(R.id.et_remark_upload);
        textView.setText("上传维修照片");
        tv_pic_name.setText("维修照片");
        applyPermission();
        // Four columns, matching the gallery picker's imageSpanCount(4).
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        // onAddPicClickListener is a field set when the activity is constructed, so it is not null
        // by the time this line runs.
        adapter = new GridImageAdapter(this,onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position indexes selectList; onActivityResult gives the adapter this same list
                // so the two stay aligned.
                LocalMedia media = selectList.get(position);
                // Only the three handled values open a preview; any other type does nothing.
                int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                switch (pictureType) {
                    case 1:
                        //预览图片
                        PictureSelector.create(UploadTaskingRepairFileActivity.this)
                                .externalPicturePreview(position, selectList);
                        break;
                    case 2:
                        //预览视频
                        PictureSelector.create(UploadTaskingRepairFileActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case 3:
                        //预览音频
                        PictureSelector.create(UploadTaskingRepairFileActivity.this).externalPictureAudio(media.getPath());
                        break;
                }
            }

            @Override
            public void onClickDelete(List<LocalMedia> selectList, View v) {
                // Rebuilds the payload from the list the adapter reports after a delete, so a
                // removed photo is no longer sent; the surviving photos get new keys.
                file.clear();
                refreshAdapter(selectList);
            }
        });
        btn_upload_submit.setOnClickListener(view ->
        {
           // The check is on the payload map, not on selectList, so it relies on refreshAdapter
           // having run for the current picks.
           if(file.size() == 0)
           {
               showToast("没有图片，请添加图片");
               return;
           }
            // Passes the field map itself, so the file parameter inside UploadTaskingRepairFile is
            // this same object.
            UploadTaskingRepairFile(taskingId, et_remark_upload.getText().toString(), file);
        });
        back.setOnClickListener(view -> finish());
    }
    /**
     * 相册选取
     */
    private void Album()
    {
        // Opens the gallery with the current selection preloaded; the whole chosen list returns
        // through onActivityResult under CHOOSE_REQUEST and replaces selectList.
        PictureSelector.create(this)
                .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(themeId)//主题样式设置 R.style.picture.white.style
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)//多选 or 单选PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) //是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .cropCompressQuality(90)// 裁剪压缩质量 默认90 int
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }
    /**
     * Each tap on the add cell opens a PhotoDialog. A picker is launched only when confirm is
     * true, and the dialog is dismissed after launching it.
     */
    private final GridImageAdapter.onAddPicClickListener onAddPicClickListener = () -> {
        new PhotoDialog(UploadTaskingRepairFileActivity.this, R.style.dialog, "请选取照片方式", new PhotoDialog.OnCloseListener() {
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
    };
    /**
     * 相机
     */
    private void Camera() {
        // Shares the CHOOSE_REQUEST code with Album, so onActivityResult treats camera and gallery
        // results the same way.
        PictureSelector.create(this)
                .openCamera(chooseMode)
                .theme(themeId) // 主题样式设置，具体参考 values/styles
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1) // 最小选择数量
                .selectionMode(PictureConfig.MULTIPLE) // 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) //是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .cropCompressQuality(90)// 裁剪压缩质量 默认90 int
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code

    }
    /**
     * 压缩回调
     * @param selectList
     */
    private void refreshAdapter(List<LocalMedia> selectList)
    {
        // Keys are the current millisecond count followed by the index. For example, at
        // millisecond 5000 two items give 50000 and 50001, so items handled in the same
        // millisecond still get distinct keys.
        for (int i = 0; i < selectList.size(); i++)
        {
            // A compressed item uses its compressed path, any other item its original path.
            if (selectList.get(i).isCompressed())
            {
                compressPath = selectList.get(i).getCompressPath();
                //  将选择的照片放入files容器中
            }
            else
            {
                compressPath = selectList.get(i).getPath();
            }
            File file = new File(compressPath);
            String tempFileName = "";
            tempFileName = String.valueOf(System.currentTimeMillis());
            // this is required because the local File declared just above hides the field of the
            // same name.
            this.file.put(tempFileName + i, file);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker keeps the previous selection and payload unchanged.
        switch (resultCode)
        {
            case RESULT_OK:
                // Results with any request code other than CHOOSE_REQUEST are ignored.
                if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST)
                {
                    selectList = PictureSelector.obtainMultipleResult(data);
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    // The map is emptied before the refill because new keys are generated on each
                    // refresh; otherwise the old picks would remain under stale keys and upload
                    // again.
                    file.clear();
                    refreshAdapter(selectList);
                }
                break;
            case RESULT_CANCELED:
                break;
        }
    }
    /**
     * 上传维修图片和备注
     * @param taskingId
     * @param remark
     * @param file
     */
    private void UploadTaskingRepairFile(String taskingId, String remark,Map<String, File> file)
    {
        // Shown before the thread starts; each callback branch below closes it.
        dialogUtils.showProgressDialog();
        new Thread(() -> {
            HttpClientUtil.MultipartForm request = new HttpClientUtil.MultipartForm();
            // The endpoint path is appended to the base address from getUrl().
            request.setAction(getUrl() + "/api/RepairApp/UploadTaskingRepairFile");
            request.setMethod("POST");
            request.setFileField(file);
            request.addNormalField("taskingId", taskingId);
            request.addNormalField("remark", remark);
            HttpClientUtil.submitForm(request, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String content) {
                    final ResultEntity resultEntity = JSON.parseObject(content, ResultEntity.class);

                    // A false isSuccess, like OnFail, only closes the progress dialog and shows
                    // the user nothing.
                    if (resultEntity.isSuccess())
                    {
                        dialogUtils.dismiss();
                        // Unlike the check-upload screen, which posts through a Handler, this
                        // builds the dialog directly inside the upload callback.
                        CustomeDialog customeDialog = new CustomeDialog(UploadTaskingRepairFileActivity.this, resultEntity.getData(), ok -> {
                                    // Confirming clears the picks, the payload and the remark,
                                    // then finishes the activity, so a successful upload ends this
                                    // screen.
                                    if (ok){
                                        selectList.clear();
                                        file.clear();
                                        et_remark_upload.setText("");
                                        finish();
                                    }
                                });
                        customeDialog.setTitle("提示").show();
                    } else{
                        dialogUtils.dismiss();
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
     * Same layout as UploadCheckRepairFileActivity; initView's title and label texts are what set
     * the two screens apart.
     */
    @Override
    protected int getContentViewId()
    {
        return R.layout.activity_upload_repairapplyfile;
    }

    @Override
    protected int getFragmentContentId()
    {
        return 0;
    }
}
