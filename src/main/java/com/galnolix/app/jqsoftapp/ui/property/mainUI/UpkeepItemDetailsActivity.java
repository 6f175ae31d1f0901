/*
 * Shows the stored result of one upkeep item, its remarks and its attached media, which are split
 * into image, voice and video lists. initView reads the item id and a path, builds three
 * RecyclerViews and their adapters, and requests the item. setView then fills the text, sorts each
 * file by type, and reveals only the sections that have files. Voice playback runs through the
 * VoiceManager singleton via playTask and stopPlayTask. Video playback goes through
 * NiceVideoPlayerManager, which is released on recycle, on onStop and offered the back key first.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.UpKeepImgAdapter;
import com.galnolix.app.jqsoftapp.adapter.UpKeepVideoAdapter;
import com.galnolix.app.jqsoftapp.adapter.UpKeepVoiceAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.UpkeepItemDetailsEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.voicemanager.VoiceError;
import com.galnolix.app.jqsoftapp.utils.voicemanager.VoiceListener;
import com.galnolix.app.jqsoftapp.utils.voicemanager.VoiceManager;
import com.galnolix.app.jqsoftapp.utils.voicemanager.VoiceTask;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.yanzhenjie.album.util.AlbumUtils;
import com.yanzhenjie.album.widget.divider.Divider;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class UpkeepItemDetailsActivity extends BaseActivity {
    /**
     * Taken from the "actFlag" extra and sent as "itemId" in the detail request.
     */
    private String itemId;
    private Context context;
    private TextView sp_upName;
    private TextView et_updemand;
    private TextView et_upRemark;
    private TextView sp_upResult;
    private TextView et_remark;
    private RecyclerView recycle_pic;
    private RecyclerView recycle_video;
    private RecyclerView recycle_voice;
    private UpKeepImgAdapter imgAdapter;
    private UpKeepVideoAdapter videoAdapter;
    private UpKeepVoiceAdapter voiceAdapter;
    /**
     * The "path" extra is handed unchanged to all three media adapters.
     */
    private String path;
    /**
     * The three lists are final and are only appended to in setView. They are filled once per
     * successful detail request.
     */
    private final List<UpkeepItemDetailsEntity.DataEntity.ItemFilelistEntity> listimg = new ArrayList<>();
    private final List<UpkeepItemDetailsEntity.DataEntity.ItemFilelistEntity> listvideo = new ArrayList<>();
    private final List<UpkeepItemDetailsEntity.DataEntity.ItemFilelistEntity> listvoice = new ArrayList<>();
    private LinearLayout layout_back;
    private TextView tv_title;
    private DialogUtils dialogUtils;
    private LinearLayout layout_pic;
    private LinearLayout layout_video;
    private LinearLayout layout_voice;

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        itemId = getIntent().getStringExtra("actFlag");
        path = getIntent().getStringExtra("path");
        layout_back = (LinearLayout) getView(R.id.layout_back);
        tv_title = (TextView) getView(R.id.tv_center);
        sp_upName = (TextView) getView(R.id.sp_upName);
        et_updemand = (TextView) getView(R.id.et_updemand);
        et_upRemark = (TextView) getView(R.id.et_upRemark);
        sp_upResult = (TextView) getView(R.id.sp_upResult);
        et_remark = (TextView) getView(R.id.et_remark);
        recycle_pic = (RecyclerView) getView(R.id.recycle_pic);
        recycle_video = (RecyclerView) getView(R.id.recycle_video);
        recycle_voice = (RecyclerView) getView(R.id.recycle_voice);
        layout_pic = (LinearLayout) getView(R.id.layout_pic);
        layout_video = (LinearLayout) getView(R.id.layout_video);
        layout_voice = (LinearLayout) getView(R.id.layout_voice);

        tv_title.setText("保养项目详情");
        dialogUtils = new DialogUtils(context);
        // The arrow only finishes the screen and sets no result for the caller.
        layout_back.setOnClickListener(view -> {
                    finish();
                }
        );
        // Images and voice clips use three-column grids with a white divider, while videos use a
        // vertical list.
        recycle_pic.setLayoutManager(new GridLayoutManager(context, 3));
        Divider picdivider = AlbumUtils.getDivider(Color.WHITE);
        recycle_pic.addItemDecoration(picdivider);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_video.setHasFixedSize(true);
        recycle_video.setLayoutManager(manager);
        recycle_voice.setLayoutManager(new GridLayoutManager(context, 3));
        Divider voicedivider = AlbumUtils.getDivider(Color.WHITE);
        recycle_voice.addItemDecoration(voicedivider);
        // Each adapter gets the same path and base URL as getUrl().
        imgAdapter = new UpKeepImgAdapter(context, path);
        imgAdapter.setUrl(getUrl());
        videoAdapter = new UpKeepVideoAdapter(context, path);
        videoAdapter.setUrl(getUrl());
        voiceAdapter = new UpKeepVoiceAdapter(context, path);
        voiceAdapter.setUrl(getUrl());
        GetUpkeepImplementItemById(itemId);
    }

    //获取保养详情
    private void GetUpkeepImplementItemById(String id) {
        dialogUtils.showProgressDialog();
        // A network error or a failed response only closes the progress dialog, so the fields stay
        // empty.
        OkHttpUtils.get().url(getUrl() + "/api/DeviceApp/GetUpkeepImplementItemById")
                .addParam("itemId", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UpkeepItemDetailsEntity json = JSON.parseObject(response, UpkeepItemDetailsEntity.class);
                        if (json.isSuccess()) {
                            dialogUtils.dismiss();
                            setView(json.getData());
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });


    }

    private void setView(UpkeepItemDetailsEntity.DataEntity data) {
        et_remark.setText(data.getRemark());
        et_updemand.setText(data.getUpDemad());
        et_upRemark.setText(data.getUpRemark());
        sp_upName.setText(data.getUpName());
        // A result of "1" shows as upkept. Any other value, including an empty string, shows as
        // not upkept.
        if (data.getUpkResult().equals("1")) {
            sp_upResult.setText("已保养");
        } else {
            sp_upResult.setText("未保养");
        }
        // File type 1 goes to images, 2 to voice and 3 to video. Any other type is ignored. For
        // example, types [1, 3, 1] give two images, no voice and one video.
        for (int i = 0; i < data.getItemFilelist().size(); i++) {
            if (data.getItemFilelist().get(i).getFileType() == 1) {
                listimg.add(data.getItemFilelist().get(i));
            } else if (data.getItemFilelist().get(i).getFileType() == 2) {
                listvoice.add(data.getItemFilelist().get(i));
            } else if (data.getItemFilelist().get(i).getFileType() == 3) {
                listvideo.add(data.getItemFilelist().get(i));
            }
        }
        // A section is made visible only when its list has at least one file. An empty list leaves
        // the layout's default visibility in place.
        if (listimg.size() != 0) {
            layout_pic.setVisibility(View.VISIBLE);
            imgAdapter.setList(listimg);
            recycle_pic.setAdapter(imgAdapter);
            // The adapter passes its list and the tapped position, and the viewer opens at that
            // position with downloading enabled.
            imgAdapter.setCallBack((list, position) -> {
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(list)
                        .setPosition(position)
                        .setDownloadPath("pictureviewer")
                        .needDownload(true)
                        .setPlacrHolder(R.drawable.icon_default)
                        .build();
                ImagePagerActivity.startActivity(context, config);
            });
        }
        if (listvideo.size() != 0) {
            layout_video.setVisibility(View.VISIBLE);
            videoAdapter.setList(listvideo);
            recycle_video.setAdapter(videoAdapter);
            // When a video row is recycled while holding the current player, that player is
            // released, so a row scrolled off screen stops playing.
            recycle_video.setRecyclerListener(holder -> {
                UpKeepVideoAdapter.UpKeepVideoViewHolder h = (UpKeepVideoAdapter.UpKeepVideoViewHolder) holder;
                if (h.mVideoPlayer == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                    NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                }
            });
        }
        if (listvoice.size() != 0) {
            layout_voice.setVisibility(View.VISIBLE);
            voiceAdapter.setList(listvoice);
            recycle_voice.setAdapter(voiceAdapter);
            voiceAdapter.setCallBack(new UpKeepVoiceAdapter.OnItemCallBack() {
                // Holds the most recently started task. Because there is one field, onStop cancels
                // whichever clip was started last, not necessarily the one at the stopped
                // position.
                VoiceTask tasks;

                @Override
                public void onClick(String url, TextView tv, int position, ImageView anim_mic) {
                    // One task is created and run at once through playTask. onStop cancels it.
                    VoiceTask task = new VoiceTask();
                    task.setId(position);
                    task.setUrl(url);
                    tasks = task;
                    playTask(tasks, url);
                    tv.setText("暂停播放");
                    // The label switches to "pause playback" in red and the mic animation starts.
                    // onStop restores the "voice-N" label, the white colour and the still icon.
                    tv.setTextColor(getResources().getColor(R.color.btn_red));
                    AnimationDrawable drawable = (AnimationDrawable) anim_mic.getDrawable();
                    drawable.start();
                }

                @Override
                public void onStop(String url, TextView tv, int position, ImageView anim_mic) {
                    stopPlayTask(tasks);
                    tv.setText("语音-" + position);
                    tv.setTextColor(getResources().getColor(R.color.white));
                    AnimationDrawable drawable = (AnimationDrawable) anim_mic.getDrawable();
                    drawable.stop();
                }
            });

        }
    }

    //播放语音
    public void playTask(VoiceTask task, String url) {
        // Every task sent through here is run with id 1000 and the not-cancelled flag, and the url
        // is set again.
        task.setId(1000);
        task.setCanceled(false);
        task.setUrl(url);
        // Error and start are left to the VoiceListener defaults, and completion does nothing. A
        // clip that finishes by itself therefore leaves the label and animation as they were.
        task.setListener(new VoiceListener() {
            @Override
            public void onError(VoiceTask task, VoiceError error) {
                super.onError(task, error);
            }

            @Override
            public void onStart(VoiceTask task) {
                super.onStart(task);
            }

            @Override
            public void onCompleted(VoiceTask task) {

            }

        });
        // The task runs at once through the shared VoiceManager singleton.
        VoiceManager.getInstance().executeNow(task);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing here stops any video whenever the screen leaves the foreground.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // The video manager gets the back key first. If it reports the key as handled, the
        // activity stays open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

    public void stopPlayTask(VoiceTask task) {
        // Cancels through the same singleton that started the task.
        VoiceManager.getInstance().cancelCurrentTask(task);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared VoiceManager so no voice task outlives the screen.
        VoiceManager.getInstance().clearAndRelease();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_upkeep_item_details;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
