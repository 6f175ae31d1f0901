/*
 * Lets a user review and record the upkeep result of one item. On start it loads the item's
 * details from the server, fills the result spinner and the demand and remark fields, and lists
 * the images and videos already submitted, each of which can be deleted with a long press. New
 * images and videos are picked through PictureSelector, and both pickers return under request code
 * 188. TYPE, set by whichever add button opened the picker, decides which picked list the result
 * replaces, and both lists are then merged into the shared files map. Saving posts the form fields
 * and those files as a multipart request from a background thread, and the Handler then shows the
 * server message and finishes with result code 101.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.InspectionExecuteAdapter;
import com.galnolix.app.jqsoftapp.adapter.InspectionExecuteVideoAdapter;
import com.galnolix.app.jqsoftapp.adapter.UpkeepShowImgAdapter;
import com.galnolix.app.jqsoftapp.adapter.UpkeepShowVideoAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.InspectionDialog;
import com.galnolix.app.jqsoftapp.customeView.InspectionVideoDialog;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.UpkeepItemDetailsEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FullyGridLayoutManager;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.yanzhenjie.album.util.AlbumUtils;
import com.yanzhenjie.album.widget.divider.Divider;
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

/**
 * All screen state lives in fields that the view callbacks, the network callbacks and the Handler
 * share, so a field changed in one path is seen by the others.
 */
public class UpkeepActivity extends BaseActivity {
    private Context context;
    DialogUtils dialogUtils;

    private LinearLayout layoutPic;
    private RecyclerView recyclePic;
    private LinearLayout layoutVideo;
    private RecyclerView recycleVideo;

    /**
     * Spinner labels, paired by index with values: the label at position i is sent to the server
     * as values[i], so the first label sends "1" and the last one sends "0".
     */
    private final String[] names = {"符合标准", "已清洁、润滑、调整", "要更换,修理", "需要维修,大修", "无此项目", "未保养"};
    private final String[] values = {"1", "2", "3", "4", "5", "0"};
    /**
     * isResult holds the value code of the current spinner choice. itemId is used both to load the
     * details and to save the result, while upKeepId is used only when deleting a stored file.
     */
    private String userId, itemSetId, itemId, upKeepId, isResult;
    /**
     * Picker theme style, set in initView and passed to all four picker builders.
     */
    private int themeId;
    /**
     * Records which add button opened the picker most recently. This is needed because the image
     * and video pickers return under the same request code 188.
     */
    private int TYPE;
    private static final int TYPE_IMG = 1;
    private static final int TYPE_VIDEO = 2;
    /**
     * Scratch value reused inside the two refresh methods while the files map is rebuilt; it holds
     * the last path that was read.
     */
    private String compressPath;  //压缩后存放路径
    /**
     * Holds every file picked for upload, each under a generated key. Entries are removed one by
     * one on delete, the map is rebuilt from both picked lists on each picker result, and it is
     * emptied after a successful save.
     */
    private final Map<String, File> files = new HashMap<>();

    private InspectionExecuteAdapter adapter;
    private InspectionExecuteVideoAdapter videoAdapter;

    private UpkeepShowImgAdapter showImgAdapter; //已提交的图片
    private UpkeepShowVideoAdapter showVideoAdapter;    //已提交的视频
    private Spinner spResult;   //保养结果
    private TextView etUpkeepDemand,etUpkeepRemark; //保养要求，保养备注
    private EditText etRemark;  //备注
    private RecyclerView recyclePicUpload;  //上传的图片
    /**
     * Picker mode for the image album and camera; the video pickers pass PictureMimeType.ofVideo()
     * themselves.
     */
    private final int chooseMode = PictureMimeType.ofImage();
    private final int maxSelectNum = 9;// 图片最大可选数
    /**
     * Not final, because onActivityResult replaces it with the list the picker returns. After
     * that, adapter.setList must be called again so the grid and this field point at the same
     * list.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Replaced on each video picker result, in the same way as selectList.
     */
    List<LocalMedia> selectVideo = new ArrayList<>();

    private RecyclerView recycleVideoUpload;    //上传视频

    /**
     * Filled by setView from the server's file list. These three lists are only appended to, so
     * they must be cleared before any reload.
     */
    private final List<UpkeepItemDetailsEntity.DataEntity.ItemFilelistEntity> listImg = new ArrayList<>(); //存放所有图片的集合
    private final List<UpkeepItemDetailsEntity.DataEntity.ItemFilelistEntity> listVideo = new ArrayList<>(); //存放所有视频的集合
    /**
     * Collected from file type 2 but never shown on this screen.
     */
    private final List<UpkeepItemDetailsEntity.DataEntity.ItemFilelistEntity> listVoice = new ArrayList<>(); //存放所有语音的集合

    @Override
    protected int getContentViewId() {
        return R.layout.activity_upkeep;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = UpkeepActivity.this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        themeId = R.style.picture_default_style;


        // getStringExtra gives null for any extra the caller did not pass; these values go
        // straight into the request parameters.
        itemSetId = getIntent().getStringExtra("itemSetId");
        itemId = getIntent().getStringExtra("itemId");
        upKeepId = getIntent().getStringExtra("upKeepId");

        final String path = getIntent().getStringExtra("path");
        String projectName = getIntent().getStringExtra("projectName");
        LinearLayout back = findViewById(R.id.layout_back);
        TextView title = findViewById(R.id.tv_center);
        TextView tvProjectName = findViewById(R.id.tv_project_name);
        spResult = findViewById(R.id.sp_Result);
        etUpkeepDemand = findViewById(R.id.et_upkeep_demand);
        etUpkeepRemark = findViewById(R.id.et_upkeep_remark);
        etRemark = findViewById(R.id.et_remark);
        recyclePicUpload = findViewById(R.id.recycle_pic_upload);
        layoutPic = findViewById(R.id.layout_pic);
        recyclePic = findViewById(R.id.recycle_pic);
        recycleVideoUpload = findViewById(R.id.recycle_video_upload);
        layoutVideo = findViewById(R.id.layout_video);
        recycleVideo = findViewById(R.id.recycle_video);
        Button commit = findViewById(R.id.btn_commit);

        title.setText("保养项目录入");

        applyPermission();

        tvProjectName.setText(projectName);

        dialogUtils = new DialogUtils(context);
        // Falls back to an empty string when no user id has been stored.
        userId = new SPUtil(context).getString("userId", "");

        // Submitted images are shown three to a row, with a white divider between them.
        recyclePic.setLayoutManager(new GridLayoutManager(context, 3));
        Divider divider = AlbumUtils.getDivider(Color.WHITE);
        recyclePic.addItemDecoration(divider);

        // Submitted videos are shown in a vertical list, one row per video.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleVideo.setHasFixedSize(true);
        recycleVideo.setLayoutManager(layoutManager);
        // Both show adapters get the same path extra and the server base URL, which they use for
        // the stored files.
        showImgAdapter = new UpkeepShowImgAdapter(context, path);
        showImgAdapter.setUrl(getUrl());
        showVideoAdapter = new UpkeepShowVideoAdapter(context, path);
        showVideoAdapter.setUrl(getUrl());

        //选择保养结果的spinner
        GetUpkeepImplementItemById(itemId);
        // Backs the spinner with the labels only; the value code is looked up by position in the
        // listener below.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, names);
        spResult.setAdapter(arrayAdapter);
        spResult.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the chosen position to its code. For example, position 2 sets isResult to
                // "3", and position 5 sets it to "0".
                isResult = values[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //设置图片和视频的操作
        setImg();
        // Both upload grids are set up once here, each with its own adapter bound to the current
        // selectList or selectVideo.
        setVideo();

        //删除缓存
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Runs each time the screen starts. When storage permission is granted,
                        // the picker's cache directory is emptied; when it is refused, only a
                        // toast is shown.
                        if (aBoolean) {
                            PictureFileUtils.deleteCacheDirFile(context);
                        } else {
                            Toast.makeText(context,
                                    getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        //保存的界面
        commit.setOnClickListener(v -> UpkeepImplementItem(userId, itemId, itemSetId, isResult, etRemark.getText().toString(), files));

        // Closes the screen without setting a result, unlike a successful save, which sets result
        // 101.
        back.setOnClickListener(v -> UpkeepActivity.this.finish());
    }

    /**
     * @param userId    用户id
     * @param itemId    巡检id
     * @param itemSetId 保养项目id
     * @param upkResult 保养项目结果
     * @param remark    备注
     * @param files     上传文件
     */
    private void UpkeepImplementItem(final String userId, final String itemId, final String itemSetId, final String upkResult, final String remark, final Map<String, File> files) {
        // The progress dialog is shown on the calling thread before the request starts. The
        // multipart form is then built and submitted from a new thread, so network work stays off
        // the UI thread.
        dialogUtils.showProgressDialog();
        new Thread(() -> {
            HttpClientUtil.MultipartForm multipartForm = new HttpClientUtil.MultipartForm();
            multipartForm.setAction(getUrl() + "/api/DeviceApp/UpkeepImplementItem");
            multipartForm.setMethod("POST");
            // Passes the live files map, which holds both images and videos under generated keys,
            // as the file parts of the form.
            multipartForm.setFileField(files);
            multipartForm.addNormalField("userId", userId);
            multipartForm.addNormalField("id", itemId);
            multipartForm.addNormalField("itemSetId", itemSetId);
            multipartForm.addNormalField("upkResult", upkResult);
            multipartForm.addNormalField("remark", remark);
            HttpClientUtil.submitForm(multipartForm, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String result) {
                    LogE("录入保养项目:" + result);
                    // The reply is parsed into ResultDataEntity. On success, the server's data
                    // text is handed to the Handler, and the Handler shows the dialog that
                    // finishes the screen. On failure, or when the request itself fails, only the
                    // progress dialog is closed and the user stays on the form.
                    ResultDataEntity resultDataEntity = JSON.parseObject(result, ResultDataEntity.class);
                    if (resultDataEntity.isSuccess()) {
                        dialogUtils.dismiss();
                        Message message = new Message();
                        // Code 0 is the only message code that handleMessage acts on.
                        message.what = 0;
                        message.obj = resultDataEntity.getData();
                        handler.sendMessage(message);
                    } else {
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
     * 通过ID查询保养项目详细
     *
     * @param id 巡检id
     */
    private void GetUpkeepImplementItemById(final String id) {
        // Sends a GET request for one item's details and shows the progress dialog while it is
        // pending. A network error or an unsuccessful reply only closes the dialog and leaves the
        // fields empty.
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/DeviceApp/GetUpkeepImplementItemById")
                .addParam("itemId", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Only a reply that parses and reports success reaches setView.
                        // DeleteUpkListFile calls this method again to reload the item after a
                        // delete.
                        UpkeepItemDetailsEntity upkeepItemDetailsEntity = JSON.parseObject(response, UpkeepItemDetailsEntity.class);
                        if (upkeepItemDetailsEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            // Hands over only the data part of the reply; setView fills every
                            // field and both file sections from it.
                            setView(upkeepItemDetailsEntity.getData());
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    /**
     * 刷新数据
     *
     * @param data 数据
     */
    private void setView(UpkeepItemDetailsEntity.DataEntity data) {
        // Finds the spinner index whose code equals the stored result. For example, a stored "0"
        // selects index 5 and "4" selects index 3. When no code matches, the spinner keeps its
        // current selection.
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(data.getUpkResult())) {
                spResult.setSelection(i);
            }
        }
        // Fills the read-only upkeep demand and upkeep remark, plus the editable remark that is
        // sent back when the user saves.
        etUpkeepDemand.setText(data.getUpDemad());

        etUpkeepRemark.setText(data.getUpRemark());

        etRemark.setText(data.getRemark());

        // 文件类型：1是照片 2是音频 3是视频
        for (int i = 0; i < data.getItemFilelist().size(); i++) {
            if (data.getItemFilelist().get(i).getFileType() == 1) {
                listImg.add(data.getItemFilelist().get(i));
            } else if (data.getItemFilelist().get(i).getFileType() == 2) {
                listVoice.add(data.getItemFilelist().get(i));
            } else if (data.getItemFilelist().get(i).getFileType() == 3) {
                listVideo.add(data.getItemFilelist().get(i));
            }
        }

        //设置图片的数据
        if (listImg.size() != 0) {
            layoutPic.setVisibility(View.VISIBLE);
            showImgAdapter.setList(listImg);
            recyclePic.setAdapter(showImgAdapter);
            showImgAdapter.setCallBack(new UpkeepShowImgAdapter.OnItemCallBack() {
                @Override
                public void OnClick(ArrayList<String> list, int position) {
                    // Opens the pager viewer at the tapped image, with download enabled into the
                    // "pictureviewer" folder.
                    final PictureConfig pictureConfig = new PictureConfig.Builder()
                            .setListData(list)
                            .setPosition(position)
                            .setDownloadPath("pictureviewer")
                            .needDownload(true)
                            .setPlacrHolder(R.drawable.icon_default)
                            .build();
                    ImagePagerActivity.startActivity(context, pictureConfig);
                }

                @Override
                public void OnLongClick(int id, String fileName) {
                    // For images the int id is passed as text; the video adapter supplies
                    // its own id.
                    showNormalDialog("" + id, upKeepId, fileName);
                }
            });
        } else {
            layoutPic.setVisibility(View.GONE);
        }

        //设置视频的数据
        if (listVideo.size() != 0) {
            layoutVideo.setVisibility(View.VISIBLE);
            showVideoAdapter.setList(listVideo);
            recycleVideo.setAdapter(showVideoAdapter);
            // When a row's view is recycled, the shared player is released if that row owns it, so
            // a video stops once it is scrolled out of view.
            recycleVideo.setRecyclerListener(viewHolder -> {
                UpkeepShowVideoAdapter.UpkeepShowVideoViewHolder holder = (UpkeepShowVideoAdapter.UpkeepShowVideoViewHolder) viewHolder;
                if (holder.mVideoPlayer == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                    NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                }

            });
            // A long press on a video asks for confirmation before deleting, using the id that the
            // video adapter supplies.
            showVideoAdapter.setCallBack((id, fileName) -> {
                showNormalDialog(id, upKeepId, fileName);
            });
        } else {
            layoutVideo.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the four-column grid of images picked for upload. Its add button opens a dialog to
     * choose between the album and the camera.
     */
    private void setImg() {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        recyclePicUpload.setLayoutManager(manager);
        adapter = new InspectionExecuteAdapter(context, () -> {
            // TYPE must be set before the picker opens, because onActivityResult reads it to
            // decide that code 188 carries images.
            TYPE = TYPE_IMG;
            new InspectionDialog(context, R.style.dialog, new InspectionDialog.OnCloseListener() {
                @Override
                public void onalbumClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        Album();
                        dialog.dismiss();
                    }
                }

                @Override
                public void oncameraClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        Camera();
                        dialog.dismiss();
                    }
                }
            }).setTitle("选择图片").show();
        });
        // The adapter shares the selectList reference until the next picker result replaces it,
        // and the maximum is capped at the same 9 that the picker allows.
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclePicUpload.setAdapter(adapter);
        adapter.setOnItemClickListener(new InspectionExecuteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Previews the tapped item according to its media type: 1 for an image pager, 2
                // for a video player, 3 for an audio player.
                LocalMedia media = selectList.get(position);
                int mediaType = PictureMimeType.pictureToVideo(media.getPictureType());
                switch (mediaType) {
                    case 1://预览图片 可自定长按保存路径
                        PictureSelector.create(UpkeepActivity.this).externalPicturePreview(position, selectList);
                        break;
                    case 2://预览视频
                        PictureSelector.create(UpkeepActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case 3//预览音频
                            :
                        PictureSelector.create(UpkeepActivity.this).externalPictureAudio(media.getPath());
                        break;
                }
            }

            @Override
            public void onClickDelete(List<LocalMedia> list, int position) {
                // The keys carry no path, so the entry to drop is found by checking the file path
                // against the removed item's compressed path, or its original path when it was not
                // compressed. Every entry whose path contains it is removed.
                LocalMedia media = list.get(position);
                String mediaPath = media.isCompressed() ? media.getCompressPath() : media.getPath();
                Iterator<Map.Entry<String, File>> iterator = files.entrySet().iterator();
                while (iterator.hasNext()) {
                    File file = iterator.next().getValue();
                    if (file.getAbsolutePath().contains(mediaPath)) {
                        iterator.remove();
                    }
                }
            }
        });
    }

    /**
     * Builds the grid of videos picked for upload in the same way as setImg. The difference is
     * that the add dialog offers the video album or recording, and it sets TYPE to TYPE_VIDEO.
     */
    private void setVideo() {

        // Starts from an empty video selection each time the grid is set up.
        selectVideo.clear();

        FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        recycleVideoUpload.setLayoutManager(manager);
        videoAdapter = new InspectionExecuteVideoAdapter(context, () -> {
            TYPE = TYPE_VIDEO;
            new InspectionVideoDialog(context, R.style.dialog, new InspectionVideoDialog.OnCloseListener() {
                @Override
                public void onalbumClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        AlbumVideo(selectVideo);
                        dialog.dismiss();
                    }
                }

                @Override
                public void onVideoClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        Video(selectVideo);
                        dialog.dismiss();
                    }
                }
            }).setTitle("选择视屏").show();
        });
        videoAdapter.setList(selectVideo);
        // Caps the grid at 9 videos, which matches maxSelectNum in the video pickers.
        videoAdapter.setSelectMax(9);
        recycleVideoUpload.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(new InspectionExecuteVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Reads from selectVideo, the same list the adapter displays, so the position
                // matches the row that was tapped.
                LocalMedia media = selectVideo.get(position);
                int mediaType = PictureMimeType.pictureToVideo(media.getPictureType());
                switch (mediaType) {
                    case 1://预览图片 可自定长按保存路径
                        PictureSelector.create(UpkeepActivity.this).externalPicturePreview(position, selectVideo);
                        break;
                    case 2://预览视频
                        PictureSelector.create(UpkeepActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case 3//预览音频
                            :
                        PictureSelector.create(UpkeepActivity.this).externalPictureAudio(media.getPath());
                        break;
                }
            }

            @Override
            public void onClickDelete(List<LocalMedia> list, int position) {
                // 未压缩的视频按原路径匹配，与加入files时一致
                LocalMedia media = list.get(position);
                String mediaPath = media.isCompressed() ? media.getCompressPath() : media.getPath();
                Iterator<Map.Entry<String, File>> iterator = files.entrySet().iterator();
                while (iterator.hasNext()) {
                    File file = iterator.next().getValue();
                    if (file.getAbsolutePath().contains(mediaPath)) {
                        iterator.remove();
                    }
                }
            }
        });
    }

    /**
     * Opens the image album in multi-select mode, with 1 to 9 images and compression on.
     * selectList is passed in so items already picked appear checked, and the picker returns the
     * whole new selection under code 188.
     */
    final void Album() {
        PictureSelector.create(this)
                .openGallery(chooseMode)
                .theme(themeId)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(true)
                .isZoomAnim(true)
                .imageFormat(".png")
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .selectionMedia(selectList)
                .previewEggs(true)
                .cropCompressQuality(90)
                .minimumCompressSize(100)
                .forResult(188);
    }

    /**
     * Opens the camera for a photo with the same limits and request code as the album. selectList
     * is passed so the result includes the earlier picks.
     */
    final void Camera() {
        PictureSelector.create(this)
                .openCamera(chooseMode)
                .theme(themeId)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .selectionMode(2)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(true)
                .enableCrop(false)
                .compress(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .isGif(true)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .selectionMedia(selectList)
                .previewEggs(false)
                .cropCompressQuality(90)
                .minimumCompressSize(100)
                .forResult(188);
    }

    /**
     * Opens the gallery in video mode with the same limits as the image album. Recording is capped
     * at 30 seconds at video quality 1, and selectVideo is preselected.
     */
    final void AlbumVideo(List<LocalMedia> selectVideo) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .theme(themeId)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(true)
                .isZoomAnim(true)
                .imageFormat(".png")
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .selectionMedia(selectVideo)
                .previewEggs(true)
                .cropCompressQuality(90)
                .minimumCompressSize(100)
                .videoQuality(1)
                .recordVideoSecond(30)
                .forResult(188);
    }

    /**
     * Records video directly with the same 30-second cap and request code, keeping the videos in
     * selectVideo as part of the selection.
     */
    final void Video(List<LocalMedia> selectVideo) {
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofVideo())
                .theme(themeId)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .selectionMode(2)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(true)
                .enableCrop(false)
                .compress(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .isGif(true)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .selectionMedia(selectVideo)
                .previewEggs(false)
                .cropCompressQuality(90)
                .minimumCompressSize(100)
                .videoQuality(1)
                .recordVideoSecond(30)
                .forResult(188);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 图片、视频、音频选择结果回调
            switch (requestCode) {
                case 188:
                    // Because both pickers use code 188, TYPE is the only thing that tells an
                    // image result from a video result.
                    if (TYPE == TYPE_IMG) {
                        // 图片选择结果回调
                        selectList = PictureSelector.obtainMultipleResult(data);
                        // 例如 LocalMedia 里面返回三种path
                        // 1.media.getPath(); 为原图path
                        // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                        // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                        // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                        adapter.setList(selectList);
                        // The adapter was just given the new list, so a full refresh is needed for
                        // the grid to show it.
                        adapter.notifyDataSetChanged();
                        // Rebuilds the upload files from the new images and keeps the videos that
                        // were already picked.
                        refreshImgAdapter(selectList);
                    } else if (TYPE == TYPE_VIDEO) {
                        // 视频选择结果回调
                        selectVideo = PictureSelector.obtainMultipleResult(data);

                        // Points the video grid at the newly returned list before refreshing it.
                        videoAdapter.setList(selectVideo);
                        videoAdapter.notifyDataSetChanged();

                        // Rebuilds the upload files from the new videos and keeps the images that
                        // were already picked.
                        refreshVideoAdapter(selectVideo);
                    }
                    break;
            }
        }
    }

    /**
     * Rebuilds the files with one file per selected image and per picked video, taking the
     * compressed path when the picker compressed the item and the original path otherwise.
     */
    private void refreshImgAdapter(List<LocalMedia> imgList) {
        // Clearing first lets the map be rebuilt from the full current selections, rather than
        // adding to entries from an earlier pick.
        files.clear();
        for (int i = 0; i < imgList.size(); i++) {
            if (imgList.get(i).isCompressed()) {
                compressPath = imgList.get(i).getCompressPath();
            } else {
                compressPath = imgList.get(i).getPath();
            }
            File f = new File(compressPath);
            // Each key is the current time followed by the item index. For example, three images
            // picked at time T give the keys T0, T1 and T2, and putFiles then continues the videos
            // at T3.
            String timeStamp = System.currentTimeMillis() + "";
            files.put(timeStamp + i, f);
        }
        // Adds the current videos after the images, starting their index suffix at the image
        // count.
        putFiles(selectVideo, imgList.size());

    }

    /**
     * Appends one file per item, choosing the compressed path when compression ran and the
     * original path otherwise. Each index suffix is offset by start so it continues after the
     * entries already in the map.
     */
    private void putFiles(List<LocalMedia> list, int start) {
        for (int i = 0; i < list.size(); i++) {
            LocalMedia media = list.get(i);
            String path = media.isCompressed() ? media.getCompressPath() : media.getPath();
            files.put(System.currentTimeMillis() + "" + (start + i), new File(path));
        }
    }

    /**
     * Mirrors refreshImgAdapter with the roles swapped: it empties the map, adds the new videos,
     * and then adds the current images with their suffixes starting at the video count.
     */
    private void refreshVideoAdapter(List<LocalMedia> videoList) {
        files.clear();
        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.get(i).isCompressed()) {
                compressPath = videoList.get(i).getCompressPath();
            } else {
                compressPath = videoList.get(i).getPath();
            }
            File f = new File(compressPath);
            String timeStamp = System.currentTimeMillis() + "";
            files.put(timeStamp + i, f);
        }
        // Keeps the images that were already picked, so a video pick never drops them from the
        // upload.
        putFiles(selectList, videoList.size());
    }

    /**
     * Asks for confirmation before a stored file is deleted. Only the positive button sends the
     * request; the negative button just closes the dialog.
     */
    private void showNormalDialog(final String id, final String upkId, final String fileName) {
        /* @setIcon 设置对话框图标
         * @setTitle 设置对话框标题
         * @setMessage 设置对话框消息提示
         * setXXX方法返回Dialog对象，因此可以链式设置属性
         */
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(UpkeepActivity.this);
        normalDialog.setIcon(R.drawable.icon_delete);
        normalDialog.setTitle("删除");
        normalDialog.setMessage("是否确定删除?");
        normalDialog.setPositiveButton("确定",
                (dialog, which) -> DeleteUpkListFile(id, upkId, fileName));
        normalDialog.setNegativeButton("关闭",
                (dialog, which) -> dialog.dismiss());
        // 显示
        normalDialog.show();
    }

    //删除
    private void DeleteUpkListFile(final String id, final String upkmId, final String fileName) {
        // Deletes one stored file on the server using its id, the upkeep id and the file name. A
        // network error or an unsuccessful reply only closes the progress dialog.
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/DeviceApp/DeleteUpkListFile")
                .addParam("id", id)
                .addParam("upkmId", upkmId)
                .addParam("fileName", fileName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity resultDataEntity = JSON.parseObject(response, ResultDataEntity.class);
                        if (resultDataEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            // After a successful delete, the server message is shown. Confirming
                            // it clears both display lists and reloads the details, because
                            // setView appends and would otherwise show duplicates.
                            new CustomeDialog(context, resultDataEntity.getData(), confirm -> {
                                if (confirm) {
                                    listImg.clear();
                                    listVideo.clear();
                                    showImgAdapter.notifyDataSetChanged();
                                    showVideoAdapter.notifyDataSetChanged();
                                    GetUpkeepImplementItemById(itemId);
                                }
                            }).setPositiveButton("确定").setTitle("删除提示").show();
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    /**
     * Created during field setup on the main thread and bound to its looper, so the upload
     * thread's message is handled there. Confirming the message clears all picked media, sets
     * result code 101 and closes the screen.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                new CustomeDialog(context, msg.obj.toString(), confirm -> {
                    if (confirm) {
                        // Empties the upload map and both picked lists before the screen closes.
                        files.clear();
                        selectList.clear();
                        selectVideo.clear();
                        setResult(101, new Intent());
                        UpkeepActivity.this.finish();
                    }
                }).setPositiveButton("确定").setTitle("提示").show();
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the shared video player when the screen leaves view, so playback does not
        // continue in the background.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // Lets the video player consume the back press first; the screen closes only when the
        // player does not handle it.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }
}
