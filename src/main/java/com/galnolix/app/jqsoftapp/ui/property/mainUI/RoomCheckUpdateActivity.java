/*
 * Lets a user revise an existing acceptance check for one room item by loading the saved result,
 * remark and photos, then letting the user change the result, add photos and delete saved ones.
 * initView reads the room, customer, date, item and order ids from the launching intent and calls
 * GetYSXM, whose response fills the radio group, remark and saved-photo grid and sets ysId. New
 * photos come from PictureSelector under request code 188, and onActivityResult turns them into
 * the files map that UpdateYSXM uploads. Deleting a saved photo calls DeleteYSXMImg and, once the
 * user confirms, re-runs GetYSXM to refresh the grid.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.GridImageAdapter;
import com.galnolix.app.jqsoftapp.adapter.RoomCheckUpdateAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.PhotoDialog;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.ResultEntity;
import com.galnolix.app.jqsoftapp.entity.YSXMEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FullyGridLayoutManager;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.yanzhenjie.album.util.AlbumUtils;
import com.yanzhenjie.album.widget.divider.Divider;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class RoomCheckUpdateActivity extends BaseActivity {
    /**
     * Set to this activity in initView and used for dialogs, toasts and preferences; it is null
     * until initView runs.
     */
    Context context;
    private String customerId;
    private String takeDate;
    private String ysxmId;
    /**
     * Record id of the saved check, taken from the first item of the GetYSXM response; it stays
     * null until that response arrives, and while null the commit button only shows a toast.
     */
    private String ysId;
    /**
     * Result code that will be sent, one of "1", "2" or "3"; set by the radio listener or by
     * GetYSXM from the saved value.
     */
    private String ysResult;
    private String roomId;
    /**
     * Saved result as text from the server, used only to choose which radio button to check.
     */
    private String YsResult;
    private String userId;
    private EditText etYsRemark;
    private String enterID;
    private int themeId;
    private RecyclerView recyclePic;
    private RecyclerView recycleImg;
    private GridImageAdapter adapter;
    private RadioGroup rgCheck;
    private RadioButton rbOne;
    private RadioButton rbTwo;
    private RadioButton rbThree;
    private Button btnCommit;
    /**
     * Photos to upload, keyed by a timestamp string with the list index appended; rebuilt from
     * scratch each time the selection changes so it follows the current picks.
     */
    final Map<String, File> files = new HashMap<>();
    /**
     * Scratch holder for the path of the item refreshAdapter is currently handling.
     */
    private String compressPath;
    private TextView tvHint;

    @Override
    public void initView() {
        super.initView();
        context = this;

        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        themeId = R.style.picture_default_style;
        Intent intent = getIntent();
        String ysxmName = intent.getStringExtra("ysxm");
        roomId = intent.getStringExtra("roomId");
        customerId = intent.getStringExtra("customerId");
        takeDate = intent.getStringExtra("takeDate");
        ysxmId = intent.getStringExtra("ysxmId");
        enterID = intent.getStringExtra("enterID");

        LinearLayout layoutBack = findViewById(R.id.layout_back);
        TextView tvTopCenter = findViewById(R.id.tv_center);
        TextView tvYsxm = findViewById(R.id.tv_ysxm);
        recyclePic = findViewById(R.id.recycle_pic);
        tvHint = findViewById(R.id.tv_hint);
        recycleImg = findViewById(R.id.recycle_img);
        rgCheck = findViewById(R.id.rg_check);
        rbOne = findViewById(R.id.rb_one);
        rbTwo = findViewById(R.id.rb_two);
        rbThree = findViewById(R.id.rb_three);
        etYsRemark = findViewById(R.id.et_ysRemark);
        btnCommit = findViewById(R.id.btn_commit);

        tvTopCenter.setText("验收");

        applyPermission();

        tvYsxm.setText(ysxmName);

        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        // An absent userId preference yields an empty string here.
        userId = spUtil.getString("userId", "");

        // Maps the checked button to the result code: the first two buttons give "1" and "2", and
        // any other id gives "3".
        rgCheck.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == rbOne.getId()) {
                ysResult = "1";
            } else if (checkedId == rbTwo.getId()) {
                ysResult = "2";
            } else {
                ysResult = "3";
            }
        });

        recycleImg.setLayoutManager(new GridLayoutManager(context, 3));
        Divider divider = AlbumUtils.getDivider(Color.WHITE);
        recycleImg.addItemDecoration(divider);

        // Built before GetYSXM is called so the response has an adapter to hand its data to;
        // tapping a saved photo opens a pager viewer over all saved URLs starting at that one, and
        // a long press asks whether to delete it.
        adapters = new RoomCheckUpdateAdapter(context, getUrl(),
                new RoomCheckUpdateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ArrayList<String> dataList) {
                PictureConfig pictureConfig = new PictureConfig.Builder().setListData(dataList)
                        .setPosition(position).setDownloadPath("pictureviewer").needDownload(true)
                        .setPlacrHolder(R.drawable.icon_default).build();
                ImagePagerActivity.startActivity(RoomCheckUpdateActivity.this, pictureConfig);
            }

            @Override
            public void OnItemLongClick(String imgId, String imgName) {
                showNormalDialog(imgId, imgName);
            }
        });

        GetYSXM(roomId, customerId, takeDate, ysxmId, enterID);

        recyclePic.setLayoutManager(new FullyGridLayoutManager(this, 4,
                GridLayoutManager.VERTICAL, false));
        // Grid for newly picked photos; selectList starts empty, and the add tile opens the
        // photo-source dialog, allowing at most maxSelectNum picks.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclePic.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, View v) {
                // The media type derived from the item's picture type decides whether an image,
                // video or audio preview opens; any other value does nothing.
                LocalMedia media = selectList.get(position);
                String pictureType = media.getPictureType();
                int mediaType = PictureMimeType.pictureToVideo(pictureType);
                switch (mediaType) {
                    case 1:
                        // 预览图片
                        PictureSelector.create(RoomCheckUpdateActivity.this).externalPicturePreview(position, selectList);
                        break;
                    case 2:
                        // 预览视频
                        PictureSelector.create(RoomCheckUpdateActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case 3:
                        // 预览音频
                        PictureSelector.create(RoomCheckUpdateActivity.this).externalPictureAudio(media.getPath());
                        break;
                }
            }

            @Override
            public void onClickDelete(List<LocalMedia> selectData, View v) {
                // The adapter passes back the remaining list after a removal, and the upload map
                // is rebuilt from it so removed photos are not sent.
                files.clear();
                refreshAdapter(selectData);
            }
        });

        //清空图片缓存，包括裁剪、压缩后的图片 注意:必须要获取权限
        RxPermissions permissions = new RxPermissions(RoomCheckUpdateActivity.this);
        // The picture cache is cleared only when write-storage permission is granted; a denial
        // shows a toast and leaves the cache in place, and errors are ignored.
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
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

        // The commit handler acts only while the button shows this label, and the label is set
        // here.
        btnCommit.setText("修改验收");

        btnCommit.setOnClickListener(v->{
            if (btnCommit.getText().toString().equals("修改验收")){
                // Checks run in order: user, then record id from GetYSXM, then result; the first
                // missing value shows its toast and stops the upload. The remark is sent as typed,
                // empty text included.
                if (userId == null) {
                    showToast("账号不存在，请检查");
                } else if (ysId == null) {
                    showToast("验收项目不存在，请检查");
                } else if (ysResult ==null) {
                    showToast("请选择验收结果");
                } else {
                    UpdateYSXM(ysId, userId, ysResult, etYsRemark.getText().toString());
                }
            }

        });
        layoutBack.setOnClickListener(v->{
            finish();
        });

    }

    /**
     * Only images can be picked, up to nine per selection.
     */
    private final int chooseMode = PictureMimeType.ofImage();
    private final int maxSelectNum = 9;
    /**
     * Current picks shared by the grid adapter, the preview and the selector's preselection;
     * onActivityResult replaces the reference, so the adapter must be handed the new list each
     * time.
     */
    List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Tapping the add tile opens a dialog to choose album or camera; each choice acts only when
     * its callback reports confirm, then closes the dialog.
     */
    private final GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PhotoDialog dialog = new PhotoDialog(RoomCheckUpdateActivity.this, R.style.dialog,
                    "请选取照片方式", new PhotoDialog.OnCloseListener() {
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
        }
    };

    /**
     * Opens the gallery with the current picks preselected, so the returned result is the whole
     * new selection rather than only additions; it comes back through onActivityResult under
     * request code 188.
     */
    private void Album() {
        // 进入相册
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
                .imageFormat(PictureMimeType.PNG)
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
     * Opens the camera under the same request code 188 with the current picks passed as
     * preselection, so onActivityResult handles both sources the same way.
     */
    private void Camera() {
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
     * Each item's file path is its compressed path, or its original path when the item is not
     * compressed.
     */
    private void refreshAdapter(List<LocalMedia> selectList) {
        // Example: two items picked while the clock reads 5000 ms, the first compressed and the
        // second not, give keys "50000" and "50001" pointing at the first's compressed path and
        // the second's original path. Callers clear files first, so the map holds only the given
        // items.
        for (int i = 0; i < selectList.size(); i++) {
            if (selectList.get(i).isCompressed()) {
                compressPath = selectList.get(i).getCompressPath();
            } else {
                compressPath = selectList.get(i).getPath();
            }
            File file = new File(compressPath);
            String imgName = System.currentTimeMillis() + "";
            files.put(imgName + i, file);
        }
        // The body runs only when files is non-empty, hiding the hint once at least one photo is
        // collected.
        for (int j = 0; j < files.size(); j++) {
            tvHint.setVisibility(View.GONE);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return with request code 188 is handled; cancelling the picker leaves
        // selectList and files unchanged.
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            if (requestCode == 188) {
                // The adapter gets the new list before files is cleared and rebuilt, so the grid
                // and the upload map both match the new selection.
                selectList = PictureSelector.obtainMultipleResult(data);
                adapter.setList(selectList);
                adapter.notifyDataSetChanged();
                files.clear();
                refreshAdapter(selectList);

            }

        }
    }


    /**
     * Sends the check as a multipart POST on a new thread, with the picked photos as file fields
     * and the record id, user, result code and remark as text fields. The progress dialog is
     * closed on failure, on a non-success response and on success.
     */
    private void UpdateYSXM(String odId, String userId, String ysResult, String ysRemark) {
        dialogUtils.showProgressDialog();
        new Thread(() -> {
            HttpClientUtil.MultipartForm multipartForm = new HttpClientUtil.MultipartForm();
            multipartForm.setAction(getUrl()+"/api/CustomerTakeRoomApp/UpdateYSXM");
            multipartForm.setMethod("POST");
            multipartForm.setFileField(files);
            multipartForm.addNormalField("id", odId);
            multipartForm.addNormalField("userId", userId);
            multipartForm.addNormalField("ysResult",ysResult);
            multipartForm.addNormalField("ysRemark",ysRemark);
            HttpClientUtil.submitForm(multipartForm, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String result) {
                    ResultEntity resultEnity = JSON.parseObject(result, ResultEntity.class);
                    if ((resultEnity.isSuccess())) {
                        dialogUtils.dismiss();
                        String message = resultEnity.getData();
                        // The confirmation dialog appears only when the response data equals the
                        // expected success text; any other text just closes the progress dialog.
                        // Confirming clears the picks and finishes with result code 101.
                        if (message.equals("验收修改成功")) {
                            new CustomeDialog(context, "验收修改成功", bl -> {
                                if (bl) {
                                    files.clear();
                                    selectList.clear();

                                    Intent intent = new Intent();
                                    setResult(101, intent);
                                    finish();

                                }
                            }).setTitle("提示").show();

                        }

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
     * Fetches the saved check for the room, customer, date, item and order; only the first item of
     * the response data is used. A failed request is ignored, leaving the form empty and ysId
     * null.
     */
    private void GetYSXM(String roomID, String customerID, String takeDate, String ysxmid, String orderId) {
        OkHttpUtils
                .get()
                .url(getUrl() +"/api/CustomerTakeRoomApp/GetYSXM")
                .addParam("roomId", roomID)
                .addParam("customerId", customerID)
                .addParam("takeDate", takeDate)
                .addParam("ysxmId", ysxmid)
                .addParam("id",orderId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        YSXMEntity ysSearch = JSON.parseObject(response, YSXMEntity.class);
                        if (ysSearch.isSuccess() && ysSearch.getData().size() != 0) {
                            // Concatenating with an empty string makes YsResult non-null, so the
                            // null check passes; a null saved result becomes the text "null",
                            // matches no case and leaves the radio group as it was.
                            YsResult = ysSearch.getData().get(0).getYsResult() + "";
                            ysId = "" + ysSearch.getData().get(0).getId();
                            etYsRemark.setText(ysSearch.getData().get(0).getYsRemark());
                            if (YsResult != null) {
                                switch (YsResult) {
                                    case "1":
                                        rbOne.setChecked(true);
                                        // Checking through the group also fires the listener,
                                        // which sets ysResult to the same code as the line after.
                                        rgCheck.check(rbOne.getId());
                                        ysResult = "1";
                                        break;
                                    case "2":
                                        rbTwo.setChecked(true);
                                        rgCheck.check(rbTwo.getId());
                                        ysResult = "2";
                                        break;
                                    case "3":
                                        rbThree.setChecked(true);
                                        rgCheck.check(rbThree.getId());
                                        ysResult = "3";
                                        break;
                                }
                            }
                            // Builds a viewable URL for each saved photo from the base URL and its
                            // file name, e.g. a name of "a.png" gives the base URL followed by
                            // "/Upload/Images/a.png".
                            ArrayList<String> bitmapUrlList = new ArrayList<>();
                            for (int i = 0; i < ysSearch.getData().get(0).getYsImgList().size(); i++) {
                                String img_url = getUrl() +"/Upload/Images/" + ysSearch.getData().get(0).getYsImgList().get(i).getImgName();
                                bitmapUrlList.add(img_url);
                            }

                            // The image records and their URLs are passed together in the same
                            // order, and the adapter is attached to the grid again on each
                            // response.
                            adapters.notifyDataSetChanged(ysSearch.getData().get(0).getYsImgList(), bitmapUrlList);
                            recycleImg.setAdapter(adapters);
                        }


                    }
                });
    }

    /**
     * Adapter for saved photos, created in initView before the first fetch is started.
     */
    private RoomCheckUpdateAdapter adapters;
    /**
     * Progress dialog helper created in initView and shown around each upload and delete request.
     */
    DialogUtils dialogUtils;
    /**
     * Asks before deleting a saved photo; only the confirm button calls DeleteYSXMImg with the
     * image's id and name, and the other button just closes the dialog.
     */
    private void showNormalDialog(String imgId, String imgName) {
        /* @setIcon 设置对话框图标
         * @setTitle 设置对话框标题
         * @setMessage 设置对话框消息提示
         * setXXX方法返回Dialog对象，因此可以链式设置属性
         */
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setIcon(R.drawable.icon_delete);
        normalDialog.setTitle("删除");
        normalDialog.setMessage("是否确定删除?");
        normalDialog.setPositiveButton("确定",
                (dialog, which) -> {
                    DeleteYSXMImg(imgId, imgName);
                });
        normalDialog.setNegativeButton("关闭",
                (dialog, which) -> {
                    dialog.dismiss();
                });
        // 显示
        normalDialog.show();
    }

    /**
     * Removes one saved photo on the server with a GET request. On success the server's message is
     * shown, and confirming it re-runs GetYSXM with the ids from the launching intent so the
     * saved-photo grid reloads; on failure or a non-success response only the progress dialog
     * closes.
     */
    private void DeleteYSXMImg(String imgId, String imgName) {
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/CustomerTakeRoomApp/DeleteYSXMImg")
                .addParam("imgId", imgId)
                .addParam("imgName", imgName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity resultEntity = JSON.parseObject(response, ResultDataEntity.class);

                        if (resultEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            new CustomeDialog(context, resultEntity.getMsg(), bl -> {
                                if (bl) {
                                    GetYSXM(roomId, customerId, takeDate, ysxmId, enterID);

                                }
                            })
                                    .setTitle("删除提示").show();
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    /**
     * Supplies 0 as the fragment container id; no fragment is added anywhere in this activity.
     */
    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * Layout holding the views that initView looks up by id.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_acceptance_detail;
    }
}
