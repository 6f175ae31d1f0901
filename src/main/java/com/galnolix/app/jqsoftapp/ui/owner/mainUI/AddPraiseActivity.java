/*
 * Lets the user write praise text for a room, attach up to nine images from the gallery or camera,
 * and post it with the user id and room id as one multipart form. The user id and owner name come
 * from SPUtil; the room id, room name and project id come from the launching Intent. Picker
 * results and deletions rebuild files through refreshAdapter. Submit checks userId, roomId and
 * files in that order before AddPraise sends the form on a new thread. A success comes back
 * through handler as message 0, which shows a dialog; on confirm it clears the form and opens
 * PraiseListActivity for the project.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.Dialog;
import android.content.Context;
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
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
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
 * 我要表扬
 */
public class AddPraiseActivity extends BaseActivity {
    /**
     * Emptied after a confirmed success so the form can be reused; its text is sent as is, even
     * when blank.
     */
    private EditText tvContent;
    private String userId;
    private String roomId;
    /**
     * Passed to PraiseListActivity both from the "记录" header button and after a successful submit.
     */
    private String projectId;
    /**
     * Scratch value for refreshAdapter, overwritten on every loop pass.
     */
    private String compressPath;
    DialogUtils dialogUtils;
    private GridImageAdapter adapter;
    private final int chooseMode = PictureMimeType.ofImage();
    private final int maxSelectNum = 9;
    private int themeId;
    /**
     * Set at the start of initView, before the dialogs, adapter, SPUtil and handler use it.
     */
    private Context context;
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Upload payload keyed by timestamp plus index. It is cleared and refilled on every picker
     * result and deletion, and cleared again after a confirmed success.
     */
    private final Map<String, File> files = new HashMap<>();
    /**
     * Receives the success signal from the upload callback and shows the dialog on the thread the
     * Handler was created on. Since it is built while the activity is constructed, that is the
     * main thread. Only what == 0 is acted on.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                new CustomeDialog(context, "表扬成功,请查看表扬记录", confirm -> {
                    if (confirm) {
                        // selectList is still the list the adapter holds, so clearing it here and
                        // calling notifyDataSetChanged below empties the grid.
                        selectList.clear();
                        files.clear();
                        tvContent.setText("");
                        adapter.notifyDataSetChanged();
                        // Opens the praise records for projectId; the flag argument 0 is the same
                        // one the header button passes.
                        JumpUtil.startActToData(context, PraiseListActivity.class, projectId, 0);
                    }
                }).setTitle("提示").show();
            }
        }
    };
    private final GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // The dialog calls Album or Camera and dismisses itself only when confirm is true.
            new PhotoDialog(context, R.style.dialog, "请选取照片方式", new PhotoDialog.OnCloseListener() {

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
        }
    };

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        themeId = R.style.picture_default_style;
        // The room id is read from the "actFlag" extra and is null if the caller omitted it.
        roomId = getIntent().getStringExtra("actFlag");//当前表扬房间id
        String roomName = getIntent().getStringExtra("roomName");//当前表扬房间name
        projectId = getIntent().getStringExtra("projectId");
        LinearLayout layout_back = findViewById(R.id.layout_back);
        TextView tv_center = findViewById(R.id.tv_center);
        TextView tv_right = findViewById(R.id.tv_right);
        tvContent = findViewById(R.id.tv_content);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        TextView tvRoomName = findViewById(R.id.tv_roomName);
        TextView tvRoomOwner = findViewById(R.id.tv_room_owner);
        Button btn_submit = findViewById(R.id.btn_submit);
        tv_center.setText("我要表扬");
        tv_right.setText("记录");
        applyPermission();
        dialogUtils = new DialogUtils(context);
        SPUtil spUtil = new SPUtil(context);
        userId = spUtil.getString("userId", "");
        // Shows the owner name saved under "roomName" in preferences, while the intent's
        // "roomName" fills the room field below.
        tvRoomOwner.setText(spUtil.getString("roomName", ""));
        tvRoomName.setText(roomName);
        // Four columns, matching imageSpanCount(4) in the gallery picker.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
        adapter = new GridImageAdapter(context, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position indexes selectList, the list the adapter was last given.
                LocalMedia media = selectList.get(position);
                // 1 is handled as image, 2 as video and 3 as audio; other values show no preview.
                int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                switch (pictureType) {
                    case 1:
                        //预览图片
                        PictureSelector.create(AddPraiseActivity.this).externalPicturePreview(position, selectList);
                        break;
                    case 2:
                        //预览视频
                        PictureSelector.create(AddPraiseActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case 3:
                        //预览音频
                        PictureSelector.create(AddPraiseActivity.this).externalPictureAudio(media.getPath());
                        break;
                }
            }

            @Override
            public void onClickDelete(List<LocalMedia> clickList, View v) {
                //删除后调用本行，更新files数据（避免数据混乱）
                files.clear();
                // Rebuilds files from the list the adapter reports after a deletion, so the keys
                // are renumbered from 0.
                refreshAdapter(clickList);
            }
        });

        btn_submit.setOnClickListener(v -> {
            // The checks run in order, so only the first missing value is reported; the praise
            // text is not checked at all.
            if (userId == null) {
                showToast("用户id为空，暂时无法提交");
            } else if (roomId == null) {
                showToast("房间id为空，暂时无法提交");
            } else if (files.size() == 0) {
                showToast("请上传照片,以便查看");
            } else {
                AddPraise(userId, roomId, tvContent.getText().toString(), files);
            }
        });
        layout_back.setOnClickListener(v -> finish());
        // Opens the praise records without submitting anything.
        tv_right.setOnClickListener(v -> JumpUtil.startActToData(context, PraiseListActivity.class, projectId, 0));
    }

    /**
     * 打开相册
     */
    private void Album() {
        // CHOOSE_REQUEST must match onActivityResult. selectionMedia passes the current picks,
        // so the result is the full selection.
        PictureSelector.create(AddPraiseActivity.this)
                .openGallery(chooseMode)
                .theme(themeId)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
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
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 打开相机
     */
    private void Camera() {
        // Shares CHOOSE_REQUEST with Album, so one branch in onActivityResult handles both.
        // Compared with Album it leaves out the span count, png format, sync/async flag and
        // free-style crop.
        PictureSelector.create(AddPraiseActivity.this)
                .openCamera(chooseMode)
                .theme(themeId)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .selectionMode(PictureConfig.MULTIPLE)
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
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 更新图片数据
     *
     * @param selectList 返回图片路径链表
     */
    private void refreshAdapter(List<LocalMedia> selectList) {
        // Adds one file per item: the compressed path when the library compressed the item, else
        // the original path.
        for (int i = 0; i < selectList.size(); i++) {
            if (selectList.get(i).isCompressed()) {
                //是否启用压缩
                compressPath = selectList.get(i).getCompressPath();
            } else {
                compressPath = selectList.get(i).getPath();
            }
            File compressFile = new File(compressPath);
            // The index is appended to the time so items handled within one millisecond get
            // distinct keys; time 5000 and index 3 give "50003".
            String body = System.currentTimeMillis() + "";
            files.put(body + i, compressFile);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK filters out a cancelled picker; CHOOSE_REQUEST is shared by Album and Camera.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data);
            // The adapter still references the old list, so it must be given the new one before it
            // is notified.
            adapter.setList(selectList);
            adapter.notifyDataSetChanged();
            // 结果包含全部已选图片，先清空避免重复上传
            files.clear();
            refreshAdapter(selectList);
        }
    }

    /**
     * 表扬登记
     *
     * @param userId      用户id
     * @param roomId      房间id
     * @param textContent 表扬内容
     * @param submit      图片链表
     */
    private void AddPraise(String userId, String roomId, String textContent, Map<String, File> submit) {
        // The progress dialog opens on the calling thread; the form is then built and submitted on
        // a new thread.
        dialogUtils.showProgressDialog();
        new Thread(() -> {
            HttpClientUtil.MultipartForm form = new HttpClientUtil.MultipartForm();
            form.setAction(getUrl() + "/api/ComplainApp/AddPraise");
            form.setMethod("POST");
            // Passes the activity's own files map, not a copy.
            form.setFileField(submit);
            form.addNormalField("userId", userId);
            form.addNormalField("roomId", roomId);
            form.addNormalField("textContent", textContent);
            HttpClientUtil.submitForm(form, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String result) {
                    LogE("表扬登记:" + result);
                    ResultEntity entity = JSON.parseObject(result, ResultEntity.class);
                    if (entity.isSuccess()) {
                        dialogUtils.dismiss();
                        // Message 0 hands the success to handler, which shows the confirmation
                        // dialog on the handler's thread.
                        Message message = new Message();
                        message.what = 0;
                        handler.sendMessage(message);
                    } else {
                        // On a false success flag, a fixed failure toast is shown and the entered
                        // text and images are kept.
                        showToast("登记失败");
                        dialogUtils.dismiss();
                    }
                }

                @Override
                public void OnFail(String error) {
                    // On a network failure, the error text goes to dialogUtils and the form keeps
                    // its content for a retry.
                    dialogUtils.showError(error);
                }
            });
        }).start();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_praise;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
