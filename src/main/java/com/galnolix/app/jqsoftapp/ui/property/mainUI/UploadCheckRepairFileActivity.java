/*
 * Lets the user pick up to nine photos from the gallery or the camera, shows them in a four-column
 * grid, and uploads them with a remark as a multipart POST for the check named by the "actFlag"
 * extra. Picker results arrive in onActivityResult, which replaces selectList and rebuilds the
 * files map through refreshAdapter. Deletes in the grid rebuild the same map, so files tracks the
 * latest list handed to it. The submit button refuses an empty map. UploadCheckRepairFile then
 * posts on a worker thread and passes the server's reply text to handler, which shows it in a
 * dialog on the main thread and clears the form once the user confirms.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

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
 * 上传验收图片界面
 */
public class UploadCheckRepairFileActivity extends BaseActivity
{
    /**
     * Read from the "actFlag" intent extra and sent as the checkId form field; it is null when the
     * caller set no such extra.
     */
    private String checkId;
    private Button btn_upload_submit;
    private TextView tv_title, tv_pic_name;
    private LinearLayout layout_back;
    private EditText et_remark_upload;
    /**
     * Scratch value reused by every refreshAdapter iteration, so after a refresh it holds only the
     * path of the last item.
     */
    private String compressPath;
    private RecyclerView recyclerView;
    /**
     * Upload payload keyed by generated names. It is cleared and refilled on every pick or delete,
     * and the submit button checks its size rather than selectList.
     */
    private final Map<String, File> files = new HashMap<>();
    /**
     * Limits both the gallery picker and the camera picker to images.
     */
    private final int chooseMode = PictureMimeType.ofImage();
    private GridImageAdapter adapter;
    /**
     * A single cap of nine, given to the adapter and to both pickers.
     */
    private final int maxSelectNum = 9;
    /**
     * Current selection. Each picker result replaces it with a new list object. It is also passed
     * back to the pickers through selectionMedia, so earlier choices start preselected.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private int themeId;
    /**
     * Supplies the progress dialog that stays up while an upload is in flight.
     */
    DialogUtils dialogUtils;



    @Override
    public void initView()
    {
        super.initView();
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)     // 状态栏颜色，不写默认透明色
                .fitsSystemWindows(true)
                .init();
        themeId = R.style.picture_default_style;
        // Callers must put the check id under the "actFlag" key for this screen to use it.
        checkId = getIntent().getStringExtra("actFlag");
        dialogUtils = new DialogUtils(this);
        layout_back = getView(R.id.layout_back);
        tv_title = getView(R.id.tv_center);
        tv_pic_name = getView(R.id.tv_pic_name);
        recyclerView = getView(R.id.recycler);
        btn_upload_submit = getView(R.id.btn_upload_submit);
        et_remark_upload = getView(R.id.et_remark_upload);
        tv_title.setText("上传验收照片");
        tv_pic_name.setText("验收照片");
        applyPermission();

        // Four columns, the same count the gallery picker uses through imageSpanCount(4).
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // onAddPicClickListener is a field initialised when the activity is constructed, so it is
        // already set when initView runs.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position indexes selectList, so this field and the adapter must hold the same
                // sequence; onActivityResult keeps them aligned by giving the adapter the same
                // returned list.
                LocalMedia media = selectList.get(position);
                // Only the three handled values open a preview; any other type falls through the
                // switch and nothing happens.
                int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                switch (pictureType) {
                    case 1:
                        //预览图片
                        PictureSelector.create(UploadCheckRepairFileActivity.this)
                                .externalPicturePreview(position, selectList);
                        break;
                    case 2:
                        //预览视频
                        PictureSelector.create(UploadCheckRepairFileActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case 3:
                        //预览音频
                        PictureSelector.create(UploadCheckRepairFileActivity.this).externalPictureAudio(media.getPath());
                        break;
                }
            }
            @Override
            public void onClickDelete(List<LocalMedia> selectList,View v){
                // Rebuilds files from the list the adapter reports after a delete, so removed
                // photos drop out of the upload; the remaining ones get freshly generated keys.
                files.clear();
                refreshAdapter(selectList);
            }
        });
        btn_upload_submit.setOnClickListener(view ->
        {
           // Tests files, not selectList, so a selection only counts once refreshAdapter has run
           // on it.
           if (files.size() == 0)
           {
               showToast("没有图片，请添加图片");
               return;
           }
            // The remark is read at click time and sent as typed, even when it is empty.
            UploadCheckRepairFile(checkId,et_remark_upload.getText().toString(), files);
        });
        layout_back.setOnClickListener(view -> finish());
    }

    /**
     * 相册选取
     */
    private void Album()
    {
        // Opens the gallery with the current selection preloaded. The full chosen list returns
        // through onActivityResult under CHOOSE_REQUEST, where it replaces selectList instead of
        // adding to it.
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
     * Each tap on the grid's add cell opens a PhotoDialog. A picker is launched only when the
     * callback's confirm flag is true, and the dialog is dismissed right after launching it.
     */
    private final GridImageAdapter.onAddPicClickListener onAddPicClickListener = () -> {
        new PhotoDialog(UploadCheckRepairFileActivity.this, R.style.dialog, "请选取照片方式", new PhotoDialog.OnCloseListener() {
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
    private void Camera()
    {
        // Uses the same CHOOSE_REQUEST code as Album, so onActivityResult handles camera and
        // gallery results the same way.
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

        // Each key is the current millisecond count followed by the item's index. For example, at
        // millisecond 5000 three items give 50000, 50001 and 50002, and the index suffix keeps
        // items processed in the same millisecond apart.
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
            // The file is built from the path alone; nothing here checks that it exists.
            File file = new File(compressPath);
            String tempFileName = "";
            tempFileName = String.valueOf(System.currentTimeMillis());
            files.put(tempFileName + i, file);
        }
    }
    /**
     * 结果回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves both selectList and files as they were.
        switch (resultCode)
        {
            case RESULT_OK:
                // Only results carrying CHOOSE_REQUEST are processed; other request codes are
                // ignored.
                if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST)
                {
                    selectList = PictureSelector.obtainMultipleResult(data);
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    // files must be cleared before refilling because every refresh generates new
                    // keys; otherwise the earlier picks would stay in the map under old keys and
                    // be sent again.
                    files.clear();
                    refreshAdapter(selectList);
                }
                break;
            case RESULT_CANCELED:
                break;
        }
    }
    /**
     * This field is created while the activity is constructed on the main thread, so handleMessage
     * runs there. The upload thread posts to it so the dialog and views are touched only from that
     * thread.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 121 pairs with the value the upload success path sets in arg1; any other message is
            // ignored.
            if (msg.arg1 == 121) {
                CustomeDialog customeDialog = new CustomeDialog(UploadCheckRepairFileActivity.this, msg.obj.toString(), ok -> {
                            // Confirming resets the screen for another upload by clearing the
                            // photos, the payload and the remark, and the activity stays open.
                            if(ok){
                                files.clear();
                                selectList.clear();
                                adapter.notifyDataSetChanged();
                                et_remark_upload.setText("");}
                        });
                customeDialog.setTitle("提示").show();
            }
        }
    };
    /**
     * 上传图片和验收备注
     * @param checkId
     * @param remark
     * @param fileMap
     */
    private void UploadCheckRepairFile(String checkId, String remark, Map<String, File> fileMap)
    {
        // Shown before the worker thread starts; every callback branch below dismisses it.
        dialogUtils.showProgressDialog();
        new Thread(() -> {
            HttpClientUtil.MultipartForm request = new HttpClientUtil.MultipartForm();
            // The endpoint path is appended to the base address returned by getUrl().
            request.setAction(getUrl() + "/api/RepairApp/UploadCheckRepairFile");
            request.setMethod("POST");
            request.setFileField(fileMap);
            request.addNormalField("checkId", checkId);
            request.addNormalField("remark", remark);
            HttpClientUtil.submitForm(request, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String content) {
                    final ResultEntity resultEntity = JSON.parseObject(content, ResultEntity.class);
                    // Only a successful result reaches the handler; a false isSuccess or a call to
                    // OnFail just closes the progress dialog and shows no message.
                    if (resultEntity.isSuccess()) {
                        dialogUtils.dismiss();
                        Message message = new Message();
                        message.arg1 = 121;
                        message.obj = resultEntity.getData();
                        handler.sendMessage(message);
                    } else
                    {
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
     * Shares this layout with UploadTaskingRepairFileActivity; the title and label texts set in
     * initView are what tell the two screens apart.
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
