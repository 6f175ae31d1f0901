/*
 * Lets a merchant write a post with a title, a body and up to nine images, then upload it as one
 * multipart form. On start it looks up the merchant ID for the logged-in user. Each album or
 * camera result replaces selectList, which drives the thumbnail grid, and refreshAdapter turns
 * that list into the files map of upload parts. The publish button checks both text fields, then
 * InformationRelease sends the form on a background thread. InformationReleaseCallback passes a
 * success message to handler, which shows the server text and clears the selection once the user
 * confirms.
 */
package com.galnolix.app.jqsoftapp.ui.merchant.activity;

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
import com.galnolix.app.jqsoftapp.entity.MemberInfoEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.DisplayUtils;
import com.galnolix.app.jqsoftapp.utils.FullyGridLayoutManager;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;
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
 * 信息发布页
 */
public class InformationReleaseActivity extends BaseActivity {

    private GridImageAdapter adapter;
    /**
     * Upload parts keyed by a generated name. Only refreshAdapter adds entries, and every caller
     * clears the map first, so it holds the parts for exactly the last list passed in.
     */
    private final Map<String, File> files = new HashMap<>();
    private EditText et_title, et_contents;
    /**
     * Set on each loop pass in refreshAdapter; an item that is not compressed uses its original
     * path.
     */
    private String compressPath;
    /**
     * Package-visible so InformationReleaseCallback can dismiss the progress dialog or show a
     * warning or error after the upload.
     */
    DialogUtils dialogUtils;
    private int themeId;
    /**
     * Passed to both openGallery and openCamera, so the album and the camera use the same media
     * type.
     */
    private final int chooseMode = PictureMimeType.ofImage();// 默认选择样式
    /**
     * Used for the picker limit and for the grid's own limit, which keeps both at nine.
     */
    private final int maxSelectNum = 9;// 如果选图或选取视频 最大数量
    private String merchantId;//商家ID
    /**
     * Holds the current picks. It is passed to each picker as the preselection and replaced by
     * each picker result in onActivityResult.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_information_release;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        //设置状态栏颜色
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        //设置主题
        themeId = R.style.picture_default_style;
        DisplayUtils.getInstance(this);
        LinearLayout layout_back=(LinearLayout)getView(R.id.layout_back);//后退键
        TextView tv_title=(TextView)getView(R.id.tv_center);//标题名称
        RecyclerView recycler=(RecyclerView)getView(R.id.recycler);//存放图片的容器
        et_title=(EditText)getView(R.id.et_title);//标题输入框
        et_contents=(EditText)getView(R.id.et_contents);//内容输入框
        Button btn_info_publish=(Button)getView(R.id.btn_info_publish);//确定发布
        tv_title.setText("发布信息");
        applyPermission(); //动态申请权限
        dialogUtils = new DialogUtils(InformationReleaseActivity.this);
        //创建 GridView 布局管理器
        FullyGridLayoutManager manager = new FullyGridLayoutManager(InformationReleaseActivity.this, 4, GridLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(manager);
        //adapter 的初始化
        adapter = new GridImageAdapter(InformationReleaseActivity.this, onAddPicClickListener);
        adapter.setList(selectList);
        //设置图片选择的最大数
        adapter.setSelectMax(maxSelectNum);
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, View v) {
                // position indexes the selectList field, so the grid must show the same list.
                // onActivityResult keeps them in step by passing each new list to both.
                LocalMedia media = selectList.get(position);
                // The mapped type picks the viewer: 1 opens the image gallery at this position, 2
                // plays the video path and 3 plays the audio path; any other value does nothing.
                int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                switch (pictureType) {
                    case 1:
                        //预览图片
                        PictureSelector.create(InformationReleaseActivity.this).externalPicturePreview(position, selectList);
                        break;
                    case 2:
                        //预览视频
                        PictureSelector.create(InformationReleaseActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case 3:
                        //预览音频
                        PictureSelector.create(InformationReleaseActivity.this).externalPictureAudio(media.getPath());
                        break;
                }
            }

            @Override
            public void onClickDelete(List<LocalMedia> selectList, View view) {
                // Rebuilds the upload parts from the list the adapter passes after a delete, so a
                // removed picture is no longer sent.
                files.clear();
                refreshAdapter(selectList);
            }
        });
        // On grant, the picture library's cache directory is deleted; on refusal, a toast is
        // shown. Errors and completion are ignored.
        new RxPermissions(this).request(permission).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean)
                    PictureFileUtils.deleteCacheDirFile(InformationReleaseActivity.this);
                else
                    Toast.makeText(InformationReleaseActivity.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });

        //根据用户ID查询商家ID
        GetMemberInfo(getLoginUserId());

        //发布信息点击事件
        btn_info_publish.setOnClickListener(v -> {
            // isEmpty checks only the length, so a title or body made of spaces passes. The title
            // is checked first, so at most one toast shows per tap.
            if (et_title.getText().toString().isEmpty()) {
                ToastUtil.showToast(InformationReleaseActivity.this, "请输入标题");
            } else if (et_contents.getText().toString().isEmpty()) {
                ToastUtil.showToast(InformationReleaseActivity.this, "请输入内容");
            } else {
                // Sends merchantId as it stands at click time; only a successful GetMemberInfo
                // response sets it.
                InformationRelease(merchantId, et_title.getText().toString(), et_contents.getText().toString(), files);
            }
        });

        //后退按钮点击事件
        layout_back.setOnClickListener(v -> finish());
    }

    /**
     * 添加图片时弹出选择相册或相机的对话框
     */
    private final GridImageAdapter.onAddPicClickListener onAddPicClickListener = () -> new PhotoDialog(InformationReleaseActivity.this, R.style.dialog, "请选取照片方式", new PhotoDialog.OnCloseListener() {
        // Each choice opens its picker and dismisses the dialog only when confirm is true. Both
        // pickers report back through onActivityResult with CHOOSE_REQUEST.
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
     * 打开相册
     */
    private void Album() {
        // CHOOSE_REQUEST must match the case in onActivityResult. selectionMedia preselects the
        // current list, so the result is the whole new selection.
        PictureSelector.create(InformationReleaseActivity.this)
                .openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(themeId)// 主题样式设置
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .imageFormat(".png")// 拍照保存图片格式后缀
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁剪比例
                .hideBottomControls(true)// 是否隐藏uCrop工具栏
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
     * 打开相机
     */
    private void Camera() {
        // Same contract as Album: CHOOSE_REQUEST, the current selection preselected, and the result
        // replaces selectList.
        PictureSelector.create(InformationReleaseActivity.this)
                .openCamera(chooseMode)// 单独拍照，也可录像或也可音频 看你传入的类型是图片或视频
                .theme(themeId)// 主题样式设置
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁剪比例
                .hideBottomControls(true)// 是否隐藏uCrop工具栏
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
     * 压缩完生成新文件
     */
    private void refreshAdapter(List<LocalMedia> list) {
        // Walks the whole list on every call, so the map always matches the full selection and
        // never just the latest change.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCompressed()) {
                compressPath = list.get(i).getCompressPath();
            } else {
                compressPath = list.get(i).getPath();
            }
            File file = new File(compressPath);
            long time = System.currentTimeMillis();
            String ts = time + "";
            // The key is the millisecond time followed by the index. For example, time
            // 1700000000123 and i = 2 give "17000000001232". The index digit keeps keys in one
            // pass apart even when the clock has not moved.
            files.put(ts + i, file);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker result leaves the selection, the grid and files unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择
                    selectList = PictureSelector.obtainMultipleResult(data);
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    files.clear();
                    refreshAdapter(selectList);
                    break;
            }
        }
    }

    /**
     * 根据用户ID查询商家ID
     */
    private void GetMemberInfo(String userId) {
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/MerchantApp/GetMemberInfo")
                .addParam("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        final MemberInfoEntity entity = JSON.parseObject(response, MemberInfoEntity.class);
                        //判断Data里是否有数据
                        if (entity.getData() != null) {
                            if (entity.isSuccess()) {
                                // The concatenation turns the ID into the String sent as the
                                // merchantId form field.
                                merchantId = "" + entity.getData().getMerchantId();//赋值merchantId
                            }
                        }else{
                            ToastUtil.showToast(InformationReleaseActivity.this,"还未注册会员");
                        }
                    }
                });
    }

    //异步上传信息
    private void InformationRelease(final String merchantId, final String title, final String contents, Map<String, File> files) {
        //进度对话框
        dialogUtils.showProgressDialog();
        // The multipart upload runs off the main thread. The result comes back through
        // InformationReleaseCallback, which holds this activity to reach dialogUtils and handler.
        new Thread(() -> {
            HttpClientUtil.MultipartForm form = new HttpClientUtil.MultipartForm();
            form.setAction(getUrl() + "/api/MerchantApp/InformationRelease");//上传地址
            form.setMethod("POST");//请求方式  POST
            form.setFileField(files);//上传图片
            form.addNormalField("merchantId", merchantId);//商家ID
            form.addNormalField("title", title);//标题
            form.addNormalField("contents", contents);//内容
            HttpClientUtil.submitForm(form, new InformationReleaseCallback(this));
        }).start();
    }

    //发布成功后弹出提示并清空已选图片
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 121 is the marker InformationReleaseCallback sets on success. msg.obj carries the
            // server data, shown as the dialog text.
            if (msg.arg1 == 121) {
                // On confirm, the upload parts and the selection are cleared and the grid is
                // redrawn. The title and body fields keep their text.
                new CustomeDialog(InformationReleaseActivity.this, msg.obj.toString(), confirm -> {
                    files.clear();
                    selectList.clear();
                    adapter.notifyDataSetChanged();
                }).setTitle("提示").show();
            }
        }
    };
}
