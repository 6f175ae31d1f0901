/*
 * Shows the photos already stored on the server for one room, customer and date, and lets the user
 * pick new photos, upload them, or delete stored ones. initView reads the intent extras and calls
 * GetYSXZ, which turns the returned records into image URLs for the upper grid. Photos picked from
 * the album or camera come back through onActivityResult into selectList, and refreshAdapter turns
 * them into the files map. The commit button sends that map through SubYSXZ on a background
 * thread, and a confirmed success clears both grids and calls GetYSXZ again. isUpload, set from
 * the fetch result, decides whether leaving the screen needs a confirmation dialog.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.CheckDetailAdapter;
import com.galnolix.app.jqsoftapp.adapter.GridImageAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.IosDialog;
import com.galnolix.app.jqsoftapp.customeView.PhotoDialog;
import com.galnolix.app.jqsoftapp.entity.ResultEntity;
import com.galnolix.app.jqsoftapp.entity.YSXZEntity;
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

/**
 * The stored-photo grid uses CheckDetailAdapter with the parallel lists datas and dataEntities.
 * The picked-photo grid uses GridImageAdapter backed by selectList, and files holds what is
 * actually uploaded.
 */
public class RoomCheckTeamActivity extends BaseActivity {
    private LinearLayout layoutImg;
    private RecyclerView recycleUploadTeam;
    CheckDetailAdapter mAdapter;
    Context context;

    private String userId;
    /**
     * Filled from the "actFlag" intent extra, not from an extra named roomId, and sent as the
     * roomId parameter in every request.
     */
    private String roomId;
    private String customerId;
    private int themeId;
    DialogUtils dialogUtils;
    /**
     * Only this map is uploaded, not selectList. Keys are a millisecond timestamp plus the item
     * index, so they are unique only within one refreshAdapter pass; callers clear the map before
     * refilling it so removed or re-picked photos are not sent twice.
     */
    final Map<String, File> files = new HashMap<>();
    /**
     * Full image URLs, one per record in dataEntities and in the same order. GetYSXZ only appends,
     * so the list must be cleared before each refetch.
     */
    final List<String> datas = new ArrayList<>();
    List<YSXZEntity.DataEntity> dataEntities = new ArrayList<>();
    /**
     * Becomes true once a fetch returns at least one stored record, and false when the server
     * returns null data. While it is false, back and the title-bar back ask for confirmation
     * before leaving.
     */
    private boolean isUpload = false;
    String time;
    private final int chooseMode = PictureMimeType.ofImage();
    /**
     * Caps the picker selection and the picked-photo grid at nine items.
     */
    private final int maxSelectNum = 9;

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        themeId = R.style.picture_default_style;
        customerId = getIntent().getStringExtra("customerId");
        // The "time" extra is passed unchanged as takeDate to both the query and the upload.
        roomId = getIntent().getStringExtra("actFlag");
        time = getIntent().getStringExtra("time");
        LinearLayout layoutBack = (LinearLayout) findViewById(R.id.layout_back);
        TextView tvCenter = (TextView) findViewById(R.id.tv_center);
        layoutImg = (LinearLayout) findViewById(R.id.layout_Img);
        recycleUploadTeam = (RecyclerView) findViewById(R.id.recycle_upload_team);
        RecyclerView recycleTeam = (RecyclerView) findViewById(R.id.recycle_team);
        Button btnCommit = (Button) findViewById(R.id.btn_commit);
        //设置标题
        tvCenter.setText("验收小组");
        SPUtil spPorpertyUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        // Falls back to an empty string when no user id was saved, and that value is still sent
        // with the upload.
        userId = spPorpertyUtil.getString("userId", "");
        recycleUploadTeam.setLayoutManager(new GridLayoutManager(context, 3));//网格视图
        Divider divider = AlbumUtils.getDivider(Color.WHITE);
        recycleUploadTeam.addItemDecoration(divider);
        ///数据适配查看大图
        GetYSXZ(roomId, customerId, time);
        mAdapter = new CheckDetailAdapter(context, (position, mDatas) -> {
            // 拷贝
            ArrayList<String> datas = new ArrayList<>(mDatas);
            // The viewer opens at the tapped position within the copied URL list, and downloaded
            // images go under "pictureviewer".
            PictureConfig config = new PictureConfig.Builder()
                    .setListData(datas)
                    .setPosition(position)
                    .setDownloadPath("pictureviewer")
                    .needDownload(true)
                    .setPlacrHolder(R.drawable.icon_default)
                    .build();
            ImagePagerActivity.startActivity(context, config);

        });

        ///长点击删除条目
        mAdapter.setOnItemLongClickListener(id -> {
            // The long-pressed record's id, as text, is what the delete dialog passes on to
            // DeleteYSXZ.
            showNormalDialog(id + "");
        });
        // Four columns for the locally picked photos, as opposed to three for the stored ones
        // above.
        recycleTeam.setLayoutManager(new FullyGridLayoutManager(this,
                4, GridLayoutManager.VERTICAL, false));
        // Picked photos are shown from selectList, and the adapter is capped at nine like the
        // picker itself.
        adapter = new GridImageAdapter(context, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recycleTeam.setAdapter(adapter);

        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                LocalMedia media = selectList.get(position);
                // The result chooses the preview: 1 for image, 2 for video, 3 for audio. Any other
                // value does nothing.
                int type = PictureMimeType.pictureToVideo(media.getPictureType());

                switch (type) {
                    case 1:
                        // 预览图片
                        PictureSelector.create(RoomCheckTeamActivity.this).externalPicturePreview(position, selectList);
                        break;
                    case 2:
                        // 预览视频
                        PictureSelector.create(RoomCheckTeamActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case 3:
                        // 预览音频
                        PictureSelector.create(RoomCheckTeamActivity.this).externalPictureAudio(media.getPath());
                        break;
                }
            }

            @Override
            public void onClickDelete(List<LocalMedia>list,View view) {
                // Rebuilds the upload map from the list left after the removal, so a deleted
                // thumbnail is no longer sent.
                files.clear();
                refreshAdapter(list);
            }
        });

        RxPermissions rxPermissions = new RxPermissions(this);
        // When write access is granted, the picker's cache directory is emptied; otherwise only a
        // toast is shown, and picking still stays reachable.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            PictureFileUtils.deleteCacheDirFile(context);
                        } else {
                            Toast.makeText(context,
                                    getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        btnCommit.setOnClickListener(v -> {
            // Checks the files map rather than the grid, so the upload starts only when at least
            // one file path has been collected.
            if (files.isEmpty()) {
                showToast("未选择照片!");
                return;
            }
            SubYSXZ(userId, roomId, customerId, time);
        });

        layoutBack.setOnClickListener(v -> {
            if (!isUpload) {
                GoBackShow();
            } else {
                finish();
            }
        });
    }

    GridImageAdapter adapter;
    /**
     * Tapping the add tile asks whether to use the album or the camera. Each choice dismisses the
     * dialog only when its confirm flag is true.
     */
    private final GridImageAdapter.onAddPicClickListener onAddPicClickListener = () -> {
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
    };

    private void Album() {
        // Passes the current selectList as preselected media, so the returned list holds earlier
        // and new picks together. It compresses images, leaving those under 100 KB as they are.
        // Request code 188 is the one onActivityResult accepts.
        PictureSelector.create(this).openGallery(chooseMode)
                .theme(themeId)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)// 多选
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(true)
                .isZoomAnim(true)
                .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .isGif(true)
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .selectionMedia(selectList)
                .previewEggs(true)
                .cropCompressQuality(90)// 裁剪压缩质量 默认100
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(188);
    }

    private void Camera() {
        // Opens the camera with the same request code 188, so its result goes through the same
        // handling in onActivityResult.
        PictureSelector.create(this)
                .openCamera(chooseMode)
                .theme(themeId)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .selectionMode(2)// 多选
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(true)
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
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
                .cropCompressQuality(90)// 裁剪压缩质量 默认100
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(188);
    }

    /**
     * Replaced as a whole in onActivityResult, so the grid adapter receives the new list object
     * through setList each time.
     */
    List<LocalMedia> selectList = new ArrayList<>();


    private String compressPath;

    /**
     * Only fills the files map; no adapter is touched. For each item it uses the compressed path
     * when the library compressed it, and the original path otherwise. Example: two items handled
     * in the same millisecond t get the keys "t0" and "t1". Existing entries are not removed here.
     */
    private void refreshAdapter(List<LocalMedia> selectList) {

        for (int i = 0; i < selectList.size(); i++) {
            if (selectList.get(i).isCompressed()) {
                compressPath = selectList.get(i).getCompressPath();
            } else {
                compressPath = selectList.get(i).getPath();
            }
            File file = new File(compressPath);
            String str = System.currentTimeMillis() + "";
            files.put(str + i, file);
        }

    }

    private void SubYSXZ(String userId, String roomId, String customerId, String takeDate) {

        dialogUtils.showProgressDialog();
        new Thread(() -> {
            HttpClientUtil.MultipartForm form = new HttpClientUtil.MultipartForm();
            form.setAction(getUrl() + "/api/CustomerTakeRoomApp/YSXZ");
            form.setMethod("POST");

            form.setFileField(files);
            form.addNormalField("userId", userId);
            form.addNormalField("roomId", roomId);
            form.addNormalField("customerId", customerId);
            form.addNormalField("takeDate", takeDate);
            HttpClientUtil.submitForm(form, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String result) {
                    ResultEntity resultEntity = JSON.parseObject(result, ResultEntity.class);
                    if (resultEntity.isSuccess()) {
                        dialogUtils.dismiss();
                        String msg = resultEntity.getData();
                        // A success reply with any other data text only dismisses the progress
                        // dialog, and the picked photos stay selected.
                        if (msg.equals("上传成功")) {
                            CustomeDialog customeDialog = new CustomeDialog(context, resultEntity.getData(), confirm -> {
                                if (confirm) {
                                    // Confirming clears picks, upload files and both stored-photo
                                    // lists before refetching, since GetYSXZ appends to datas and
                                    // would otherwise duplicate entries.
                                    selectList.clear();
                                    files.clear();
                                    adapter.notifyDataSetChanged();
                                    datas.clear();
                                    dataEntities.clear();
                                    mAdapter.notifyDataSetChanged();
                                    ///重新拉取新的数据
                                    GetYSXZ(roomId, customerId, time);
                                }
                            });
                            customeDialog.setTitle("提示").show();
                        }
                    } else {
                        dialogUtils.dismiss();
                    }
                }

                @Override
                public void OnFail(String errMsg) {
                    dialogUtils.dismiss();
                }
            });
        }).start();

    }


    ///查询验收小组信息
    final void GetYSXZ(String roomId, String customerId, String takeDate) {
        // Sends a GET with roomId, customerId and takeDate. Each returned record becomes a URL
        // under /Upload/Images/, for example imgName "a.jpg" becomes
        // getUrl()+"/Upload/Images/a.jpg".
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/CustomerTakeRoomApp/GetYSXZ")
                .addParam("roomId", roomId)
                .addParam("customerId", customerId)
                .addParam("takeDate", takeDate)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        YSXZEntity resultEntity = JSON.parseObject(response, YSXZEntity.class);
                        if (resultEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            if (resultEntity.getData() != null) {
                                // An empty but non-null list changes neither the panel visibility
                                // nor isUpload.
                                if (resultEntity.getData().size() != 0) {
                                    layoutImg.setVisibility(View.VISIBLE);
                                    isUpload = true;
                                    for (int i = 0; i < resultEntity.getData().size(); i++) {
                                        datas.add(getUrl() + "/Upload/Images/" + resultEntity.getData().get(i).getImgName());
                                    }
                                    // Records and URLs are set together so the adapter can map a
                                    // tapped or long-pressed position to the record behind it.
                                    dataEntities = resultEntity.getData();
                                    mAdapter.setDataEntities(dataEntities);
                                    mAdapter.notifyDataSetChanged(datas);
                                    recycleUploadTeam.setAdapter(mAdapter);
                                }

                            } else {
                                layoutImg.setVisibility(View.GONE);
                                isUpload = false;
                            }
                        } else {
                            // An unsuccessful reply hides the stored-photo panel but leaves
                            // isUpload unchanged.
                            layoutImg.setVisibility(View.GONE);
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    /**
     * Sends a GET with the record id and shows no progress dialog. Network errors are ignored.
     * Only the exact "删除成功" reply clears both lists and reloads them through GetYSXZ.
     */
    private void DeleteYSXZ(String id) {
        OkHttpUtils.get()
                .url(getUrl() + "/api/CustomerTakeRoomApp/DeleteYSXZ")
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultEntity resultEntity = JSON.parseObject(response, ResultEntity.class);
                        if (resultEntity.isSuccess()) {
                            String msg = resultEntity.getData();
                            if (msg.equals("删除成功")) {
                                datas.clear();
                                dataEntities.clear();
                                mAdapter.notifyDataSetChanged();
                                GetYSXZ(roomId, customerId, time);
                            }
                        }
                    }
                });

    }

    /**
     * The string received is handed to DeleteYSXZ unchanged when the user confirms, while "关闭"
     * only closes the dialog.
     */
    private void showNormalDialog(String position) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setIcon(R.drawable.icon_delete);
        normalDialog.setTitle("删除");
        normalDialog.setMessage("是否确定删除?");
        normalDialog.setPositiveButton("确定",
                (dialog, which) -> DeleteYSXZ(position));
        normalDialog.setNegativeButton("关闭",
                (dialog, which) -> dialog.dismiss());
        normalDialog.show();
    }

    private void GoBackShow() {
        // "退出" finishes the activity, and "继续" closes the dialog and stays on this screen.
        new IosDialog(this, new IosDialog.DialogClick() {
            @Override
            public void Confirm(android.app.AlertDialog dialog, boolean confirm) {
                if (confirm) {
                    finish();
                    dialog.dismiss();
                }
            }

            @Override
            public void Cancel(android.app.AlertDialog dialog, boolean cancel) {
                if (cancel) {
                    dialog.dismiss();
                }
            }
        }).setSelectPositive("退出").setSelectNegative("继续").setTitle("消息提示").setMessage("请再次确认,是否完成验收小组照相操作!").showDialog();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other results, such as a cancelled picker, leave selectList and files untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {
                // 图片选择结果回调
                selectList = PictureSelector.obtainMultipleResult(data);
                // 例如 LocalMedia 里面返回三种path
                // 1.media.getPath(); 为原图path
                // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                adapter.setList(selectList);
                adapter.notifyDataSetChanged();
                // 返回的列表已包含之前选中的图片，先清空避免重复上传
                files.clear();
                refreshAdapter(selectList);
            }
        }
    }

    /**
     * Consumes every key by returning true, and handles only back, in the same way as the
     * title-bar back button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (!isUpload) {
                    GoBackShow();
                } else {
                    finish();
                }
                break;
        }
        return true;
    }


    @Override
    protected int getContentViewId() {
        // Layout inflated for this screen, holding both grids and the commit button.
        return R.layout.activity_acceptance_team;
    }

    @Override
    protected int getFragmentContentId() {
        // Returns 0 as the fragment container id, so this screen declares no fragment container.
        return 0;
    }
}
