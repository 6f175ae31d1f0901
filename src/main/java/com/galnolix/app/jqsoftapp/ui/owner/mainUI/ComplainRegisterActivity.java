/*
 * Complaint registration screen: the user picks an urgency level loaded from the server for the
 * room, writes a description and attaches up to 9 photos, then submits them all as one multipart
 * POST. Photos chosen from the album or the camera come back through onActivityResult, which
 * replaces selectList and rebuilds the files map through refreshAdapter. Deleting a tile rebuilds
 * the map the same way, so files is rebuilt whenever the grid's contents change. Submission runs
 * on a worker thread and reports back through RegisterUploadCallback, which uses this activity's
 * dialogUtils and handler. On success the handler shows a confirm dialog that resets the form and
 * opens the complaint history for the same room.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.GridImageAdapter;
import com.galnolix.app.jqsoftapp.adapter.UrgencyTypeAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.PhotoDialog;
import com.galnolix.app.jqsoftapp.entity.UrgencyTypeEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.DisplayUtils;
import com.galnolix.app.jqsoftapp.utils.FullyGridLayoutManager;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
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

public class ComplainRegisterActivity extends BaseActivity {
    private Context context;
    private Spinner spUrgency;
    private EditText etComplain;
    private UrgencyTypeAdapter urgencyTypeAdapter;
    private GridImageAdapter adapter;
    /**
     * Urgency options from the last successful GetUrgencyType response. Spinner position i maps to
     * list.get(i) because the spinner's adapter is built from the same data.
     */
    private List<UrgencyTypeEntity.DataEntity> list = new ArrayList<>();
    /**
     * roomId arrives in the "actFlag" extra and is sent to both the urgency lookup and the
     * registration. roomName only labels the screen and is passed on to the history screen.
     * urgencyType stays null until the spinner reports a selection.
     */
    private String roomId, roomName, urgencyType;
    /**
     * compressPath is only scratch space for refreshAdapter's loop. userId is read from SPUtil in
     * initView.
     */
    private String compressPath, userId;
    /**
     * Package-private so RegisterUploadCallback can dismiss it or show errors on it from outside
     * this class.
     */
    DialogUtils dialogUtils;
    /**
     * Photos to upload. Each key is a timestamp followed by the list index, and each value is the
     * photo's compressed file, or its original file if it was not compressed. The map is cleared
     * and rebuilt from the current selection whenever the selection changes, so it always mirrors
     * selectList.
     */
    private final Map<String, File> files = new HashMap<>();
    private final int chooseMode = PictureMimeType.ofImage();// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
    private final int maxSelectNum = 9;// 可选择图片的数量
    /**
     * The current picked media. onActivityResult replaces this reference with the picker's full
     * result each time, and the success dialog clears it.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private int themeId;//图片选择样式


    @Override
    public void initView() {
        super.initView();
        context = this;
        themeId = R.style.picture_default_style;
        //状态栏颜色及其他属性
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        //获取屏幕密度、分辨率
        DisplayUtils.getInstance(context);
        //获取roomId
        roomId = getIntent().getStringExtra("actFlag");
        roomName = getIntent().getStringExtra("roomName");
        LinearLayout back = findViewById(R.id.layout_back);
        TextView titleCenter = findViewById(R.id.tv_center);
        TextView titleRight = findViewById(R.id.tv_right);
        TextView tvRooName = findViewById(R.id.tv_roomName);
        TextView tvRoomOwn = findViewById(R.id.tv_room_owner);
        LinearLayout layoutTs = findViewById(R.id.layout_ts);
        spUrgency = findViewById(R.id.sp_urgency);
        etComplain = findViewById(R.id.et_complain);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        Button btnSubmit = findViewById(R.id.btn_urgencu_submit);

        titleCenter.setText("投诉登记");
        titleRight.setText("跟踪");

        applyPermission();

        tvRooName.setText(roomName);

        dialogUtils = new DialogUtils(context);
        SPUtil spUtil = new SPUtil(context);
        // Both values come from SPUtil, under the keys "userId" and "roomName". This stored
        // roomName labels tvRoomOwn and is separate from the roomName extra shown in tvRooName.
        userId = spUtil.getString("userId", "");
        String roomNo = spUtil.getString("roomName", "");
        tvRoomOwn.setText(roomNo);
        // Fetches the urgency options asynchronously. Until the response arrives the spinner has
        // no adapter and urgencyType stays null, which the submit check catches.
        GetUrgencyType(roomId);

        applyPermission();
        /**
         * Spinner 选择器
         */

        spUrgency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The value is turned into a String because it is sent as a form field. Index i is
                // valid because the spinner's adapter and list come from the same response.
                urgencyType = list.get(i).getValue() + "";
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        layoutTs.setVisibility(View.VISIBLE);


        /*****************************图片选择初始化***********************************************/
        recyclerView.setLayoutManager(new FullyGridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
        adapter = new GridImageAdapter(context, onAddPicClickListener);
        adapter.setList(selectList);
        // Gives the grid the same 9-item cap that the picker uses through maxSelectNum.
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position is looked up in selectList. pictureToVideo maps the picture type to 1,
                // 2 or 3; any other value falls through the switch and does nothing.
                LocalMedia media = selectList.get(position);
                String pictureType = media.getPictureType();
                int mediaType = PictureMimeType.pictureToVideo(pictureType);
                switch (mediaType) {
                    case 1:
                        // 预览图片
                        PictureSelector.create(ComplainRegisterActivity.this).externalPicturePreview(position, selectList);
                        break;
                    case 2:
                        // 预览视频
                        PictureSelector.create(ComplainRegisterActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case 3:
                        // 预览音频
                        PictureSelector.create(ComplainRegisterActivity.this).externalPictureAudio(media.getPath());
                        break;
                }
            }

            @Override
            public void onClickDelete(List<LocalMedia> list, View view) {
                // list is what the adapter reports after the delete. files is emptied and rebuilt
                // from it so the deleted photo is not uploaded.
                files.clear();
                refreshAdapter(list);
            }
        });

        /*********************************按钮的使用*****************************************************/
        btnSubmit.setOnClickListener(view -> {
            // The checks run in order, and only the first missing value is reported. At least one
            // photo is required because files must be non-empty. The description in etComplain is
            // not checked, so an empty one is sent as reasons.
            if (userId == null) {
                showToast("用户id为空，暂时无法提交");
            } else if (roomId == null) {
                showToast("房间id为空，暂时无法提交");
            } else if (urgencyType == null) {
                showToast("紧急程度为空，暂时无法提交");
            } else if (files.size() == 0) {
                showToast("没有照片，暂时无法提交");
            } else {
                Register(userId, roomId, urgencyType, etComplain.getText().toString(), files);
            }

        });

        /**********************************跳转投诉跟踪*****************************************************/
        titleRight.setOnClickListener(view -> {
            // Opens the complaint history for this room, using the same two extras this screen was
            // started with.
            Intent intent = new Intent(context, ComplainHistoryActivity.class);
            intent.putExtra("actFlag", roomId);
            intent.putExtra("roomName", roomName);
            startActivity(intent);
            overridePendingTransition(R.anim.fade, R.anim.hold);
        });


        /***********************************返回回调********************************************************/
        back.setOnClickListener(view -> finish());

    }


    /**
     * Opens the gallery with CHOOSE_REQUEST, which onActivityResult handles. selectList is
     * passed in, so the result holds the whole selection, not just new picks, and stays within 9
     * items in total.
     */
    private void Album() {
        PictureSelector.create(ComplainRegisterActivity.this)
                .openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(themeId)//主题样式
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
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
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否隐藏uCrop工具栏
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .cropCompressQuality(90)// 裁剪压缩质量 int
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /*************************************打开照相机*******************************************************/
    private void Camera() {
        // Same CHOOSE_REQUEST as Album, so a camera result is handled the same way. It also
        // carries the existing selection.
        PictureSelector.create(ComplainRegisterActivity.this)
                .openCamera(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(themeId)//主题样式
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否隐藏uCrop工具栏
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .cropCompressQuality(90)// 裁剪压缩质量 int
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /*************************************投诉紧急程度的*******************************************************/
    private void GetUrgencyType(String roomId) {
        // On success, list and the spinner adapter are replaced together. On a false success flag
        // or in onError nothing changes, so the spinner keeps whatever it had.
        OkHttpUtils.get().url(getUrl() + "/api/ComplainApp/GetUrgencyType").addParam("roomId", roomId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
            }
            @Override
            public void onResponse(String response, int id) {
                UrgencyTypeEntity jsonModel = JSON.parseObject(response, UrgencyTypeEntity.class);
                if (jsonModel.isSuccess()) {
                    list = jsonModel.getData();

                    //装载的适配器
                    urgencyTypeAdapter = new UrgencyTypeAdapter(context, jsonModel.getData());

                    spUrgency.setAdapter(urgencyTypeAdapter);
                }
            }
        });


    }

    /*************************************提交的内容*******************************************************/
    private void Register(final String userId, final String roomId,
                          final String urgencyType,
                          final String reasons,
                          final Map<String, File> files) {
        // Shown on the UI thread before the worker starts. RegisterUploadCallback later dismisses
        // it or calls showError.
        dialogUtils.showProgressDialog();
        // The multipart form is built and submitted off the UI thread. The result arrives in
        // RegisterUploadCallback, which reports success by sending message 0 to handler.
        new Thread(() -> {
            //第一步创建对象
            HttpClientUtil.MultipartForm multipartForm = new HttpClientUtil.MultipartForm();
            //第二步设置属性值
            multipartForm.setAction(getUrl() + "/api/ComplainApp/RegisterPost");
            multipartForm.setMethod("POST");
            // Each map entry becomes a file part, using the keys built in refreshAdapter.
            multipartForm.setFileField(files);
            multipartForm.addNormalField("userId", userId);
            multipartForm.addNormalField("roomId", roomId);
            multipartForm.addNormalField("urgencyType", urgencyType);
            multipartForm.addNormalField("reasons", reasons);
            //第三步提交表单
            HttpClientUtil.submitForm(multipartForm, new RegisterUploadCallback(this));
        }).start();
    }

    /*****************************************投诉登记成功后的处理**************************************************/
    final Handler handler = new Handler() {
        // handler is created in a field initializer on the main thread, so its no-argument
        // constructor binds it to the main looper. handleMessage can therefore update views when
        // the upload callback sends it a message.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Only what == 0 is handled. obj is the data the server returned, and it is shown in
            // front of the success text.
            if (msg.what == 0) {
                new CustomeDialog(context, msg.obj + ",投诉成功,请到投诉跟踪查看", sure -> {
                    // Only a confirm resets the form. Otherwise the photos, files and text stay in
                    // place.
                    if (sure) {
                        selectList.clear();
                        files.clear();
                        etComplain.setText("");
                        // Redraws the grid after selectList has been cleared.
                        adapter.notifyDataSetChanged();
                        // Goes to the history screen with the same extras that the title-bar link
                        // uses.
                        Intent intent = new Intent(context, ComplainHistoryActivity.class);
                        intent.putExtra("actFlag", roomId);
                        intent.putExtra("roomName", roomName);
                        startActivity(intent);
                    }
                }).setTitle("提示").show();

            }
        }
    };

    /**********************************设置adapter*****************************************************/
    private void refreshAdapter(List<LocalMedia> selectList) {
        // Adds to files without clearing it. Both callers clear files first so that photos from an
        // earlier selection do not linger.
        for (int i = 0; i < selectList.size(); i++) {
            // Both branches are needed: Album and Camera request compression, but
            // minimumCompressSize(100) leaves files under 100 KB uncompressed.
            if (selectList.get(i).isCompressed()) {
                // A compressed item uses its compressed file; an uncompressed one uses its
                // original path.
                compressPath = selectList.get(i).getCompressPath();
            } else {
                compressPath = selectList.get(i).getPath();
            }
            final File file = new File(compressPath);
            // 获取当前时间戳作为key
            String ketName = System.currentTimeMillis() + "";
            files.put(ketName + i, file);
        }
    }

    /**
     * Tapping the add tile lets the user choose between the album and the camera. Both routes come
     * back through CHOOSE_REQUEST.
     */
    private final GridImageAdapter.onAddPicClickListener onAddPicClickListener = () -> {

        // The dialog stays open until a choice is confirmed. A confirmed choice launches the
        // picker first and then dismisses the dialog.
        PhotoDialog dialog = new PhotoDialog(context, R.style.dialog, "请选取照片方式", new PhotoDialog.OnCloseListener() {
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
        dialog.show();
    };

    /**********************************************获取选择的图片****************************************************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or any other request code, leaves selectList, the grid and files
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片、视频、音频选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    // 结果包含全部已选图片，先清空避免重复上传
                    files.clear();
                    refreshAdapter(selectList);
                    break;
            }
        }

    }

    @Override
    protected int getContentViewId() {
        // Layout that BaseActivity inflates for this screen.
        return R.layout.activity_complain_register;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
