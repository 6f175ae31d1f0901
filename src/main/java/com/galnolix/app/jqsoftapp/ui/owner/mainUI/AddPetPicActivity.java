/*
 * Lets the owner pick up to nine images from the gallery or camera, choose a photo category from a
 * list loaded from the server, and upload them in one multipart POST for the pet whose id comes in
 * the launching Intent. initView wires up the image grid, the category spinner and the submit
 * button. The grid's add tile opens a PhotoDialog that leads to Album or Camera, and both return
 * through onActivityResult with CHOOSE_REQUEST. Each picker result or deletion clears files and
 * refills it through refreshAdapter, so files follows the current selection and is what submit
 * checks and sends. After a successful upload, accepting the confirmation dialog sets result code
 * 12 and finishes the activity.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.GridImageAdapter;
import com.galnolix.app.jqsoftapp.adapter.WordBookAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.PhotoDialog;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.WordBookEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.DisplayUtils;
import com.galnolix.app.jqsoftapp.utils.FullyGridLayoutManager;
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
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 宠物相关照片上传
 */
public class AddPetPicActivity extends BaseActivity {
    /**
     * Upload payload: each key is a millisecond timestamp followed by the item's index, and each
     * value is the file to send. Both onActivityResult and onClickDelete clear it before
     * refilling, so entries from an earlier selection are not sent again.
     */
    final Map<String, File> files = new HashMap<>();
    DialogUtils dialogUtils;
    /**
     * Gets its adapter only after GetWordBook's response reports success; its selection listener
     * is what sets picId.
     */
    private Spinner spPet;
    /**
     * Holds the path of the item refreshAdapter is at: its compressed path, else its original path.
     */
    private String compressPath;
    private String petId;
    /**
     * Stays null until the spinner reports a selection, and is passed to AddPetPicture as it
     * stands when submit is tapped.
     */
    private String picId;//宠物相关类型
    private GridImageAdapter adapter;
    /**
     * Restricts both openGallery and openCamera to images.
     */
    private final int chooseMode = PictureMimeType.ofImage();
    /**
     * The grid adapter and both pickers share this cap, so the add tile and the picker agree on
     * nine items.
     */
    private final int maxSelectNum = 9;
    private int themeId;
    /**
     * onActivityResult replaces this reference rather than changing the list, which is why it must
     * hand the new list to the adapter again.
     */
    List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Runs when the grid's add tile is tapped. The dialog calls Album or Camera and dismisses
     * itself only when confirm is true; otherwise it stays open.
     */
    private final GridImageAdapter.onAddPicClickListener onAddPicClickListener = () -> new PhotoDialog(AddPetPicActivity.this, R.style.dialog, "请选取照片方式", new PhotoDialog.OnCloseListener() {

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

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        themeId = R.style.picture_default_style;
        DisplayUtils.getInstance(this);
        // Null if the caller gave no "petId" extra; it is still passed to the upload as it is.
        petId = getIntent().getStringExtra("petId");
        LinearLayout layout_back = findViewById(R.id.layout_back);
        TextView tv_center = findViewById(R.id.tv_center);
        spPet = findViewById(R.id.sp_pet);
        RecyclerView recyclerView = findViewById(R.id.recycle_pet_pic);
        Button btnSubmit = findViewById(R.id.btn_add_submit);
        dialogUtils = new DialogUtils(AddPetPicActivity.this);
        tv_center.setText("上传宠物相关照片");
        applyPermission();
        // Four columns, matching imageSpanCount(4) in the gallery picker.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(AddPetPicActivity.this, 4, GridLayoutManager.VERTICAL, false));
        adapter = new GridImageAdapter(AddPetPicActivity.this, onAddPicClickListener);
        // The adapter keeps this list reference, so later changes to selectList only show if the
        // adapter is given the new list or notified.
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position indexes selectList, which is the same list the adapter was last given.
                LocalMedia media = selectList.get(position);
                // The switch handles 1 as image, 2 as video and 3 as audio, as the comments below
                // say; any other value shows no preview.
                int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                switch (pictureType) {
                    case 1:
                        //预览图片
                        PictureSelector.create(AddPetPicActivity.this).externalPicturePreview(position, selectList);
                        break;
                    case 2:
                        //预览视频
                        PictureSelector.create(AddPetPicActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case 3:
                        //预览音频
                        PictureSelector.create(AddPetPicActivity.this).externalPictureAudio(media.getPath());
                        break;
                }
            }

            @Override
            public void onClickDelete(List<LocalMedia> clickList, View v) {
                //删除后调用本行，更新files数据（避免数据混乱）
                files.clear();
                // Rebuilds files from the list the adapter reports after a deletion. For example,
                // deleting one of three images leaves two entries, with indexes 0 and 1.
                refreshAdapter(clickList);
            }
        });

        //删除文件读写权限
        AddPetPicActivity context = AddPetPicActivity.this;
        // Asks for write access. When it is granted, the picker library's cache directory is
        // cleared; when it is denied, only a toast is shown. onError and onComplete do nothing.
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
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

        // Loads the categories asynchronously; a submit made before the response arrives or a
        // selection is made sends picId as null.
        GetWordBook();
        btnSubmit.setOnClickListener(v -> {
            // Only files is checked here; picId and petId are sent whatever they hold.
            if (files.size() == 0) {
                showToast("请添加图片");
            } else {
                AddPetPicture(picId, petId, files);
            }
        });
        layout_back.setOnClickListener(v -> finish());
    }

    //类型选择
    private void GetWordBook() {
        // Fetches the category list for the "动物相关照片" type. On a false success flag or a network
        // error nothing changes and the spinner stays empty.
        OkHttpUtils.get()
                .url(getUrl() + "/api/CustomerApp/GetWordBook")
                .addParam("type", "动物相关照片")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String s, int i) {
                        WordBookEntity entity = JSON.parseObject(s, WordBookEntity.class);
                        if (entity.isSuccess()) {
                            WordBookAdapter adapter = new WordBookAdapter(AddPetPicActivity.this, entity.getData());
                            spPet.setAdapter(adapter);
                            spPet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // The selected item's value, made into a String by
                                    // concatenation, becomes the category id sent with the upload.
                                    picId = adapter.getItem(position).getValue() + "";
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {

                    }
                });
    }

    /**
     * 打开相册
     */
    private void Album() {
        // CHOOSE_REQUEST must match the check in onActivityResult. selectionMedia passes the
        // current picks, so the returned list is the full selection, not only the new items.
        PictureSelector.create(AddPetPicActivity.this)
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
        // Uses the same request code as Album, so one branch in onActivityResult handles both.
        // Compared with Album it leaves out the span count, png format, sync/async flag and
        // free-style crop, and it turns off previewEggs.
        PictureSelector.create(AddPetPicActivity.this)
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
        // Adds one entry per item: the compressed path when the library compressed the item,
        // otherwise the original path. An empty list adds nothing, so submit will refuse.
        for (int i = 0; i < selectList.size(); i++) {
            if (selectList.get(i).isCompressed()) {
                //是否启用压缩
                compressPath = selectList.get(i).getCompressPath();
            } else {
                compressPath = selectList.get(i).getPath();
            }
            File compressFile = new File(compressPath);
            // The index is appended to the time, so items handled within the same millisecond
            // still get distinct keys. For example, time 5000 and index 2 give the key "50002".
            String body = System.currentTimeMillis() + "";
            files.put(body + i, compressFile);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK filters out a cancelled picker. Album and Camera both use CHOOSE_REQUEST.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data);
            // The adapter still holds the old list, so it has to be given the new one before it is
            // notified.
            adapter.setList(selectList);
            adapter.notifyDataSetChanged();
            // The result holds the whole selection, not just the new items. Without this clear,
            // earlier keys would stay and the same images would upload twice.
            files.clear();
            refreshAdapter(selectList);
        }
    }

    /**
     * 宠物照片上传
     *
     * @param picId  类型
     * @param petId  宠物id
     * @param submit 文件链表
     */
    private void AddPetPicture(String picId, String petId, Map<String, File> submit) {
        // The progress dialog opens on the calling thread before the form is built and sent on a
        // new thread.
        dialogUtils.showProgressDialog();
        new Thread(() -> {
            HttpClientUtil.MultipartForm form = new HttpClientUtil.MultipartForm();
            form.setAction(getUrl() + "/api/CustomerApp/AddPetPicture");
            form.setMethod("POST");
            // Passes the activity's own files map, not a copy.
            form.setFileField(submit);
            form.addNormalField("picId", picId);
            form.addNormalField("petId", petId);
            HttpClientUtil.submitForm(form, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String result) {
                    ResultDataEntity dataEntity = JSON.parseObject(result, ResultDataEntity.class);
                    // On success it closes the progress dialog and shows the server's data text in
                    // a confirmation dialog. If the success flag is false, the progress dialog
                    // just closes with no message.
                    if (dataEntity.isSuccess()) {
                        dialogUtils.dismiss();
                        new CustomeDialog(AddPetPicActivity.this, dataEntity.getData(), confirm -> {
                            if (confirm) {
                                // Both collections are emptied before finishing, so nothing
                                // remains selected if this instance is shown again.
                                selectList.clear();
                                files.clear();
                                // Code 12 tells the caller the upload succeeded; the Intent
                                // carries no extras.
                                setResult(12, new Intent());
                                finish();
                            }
                        }).setTitle("提示").show();
                    } else {
                        dialogUtils.dismiss();
                    }
                }

                @Override
                public void OnFail(String error) {
                    // On failure, the error text is passed to dialogUtils and the activity stays
                    // open with the selection kept.
                    dialogUtils.showError(error);
                }
            });
        }).start();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_pet_pic;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
