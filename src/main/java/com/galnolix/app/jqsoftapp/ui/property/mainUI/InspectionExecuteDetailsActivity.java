/*
 * Shows a fuller inspection execution record together with its attached media. initView reads the
 * record id from the "actFlag" extra, binds the text views, three lists and their adapters, then
 * requests the detail by that id. On a successful reply with data, setDate fills the text views
 * and sorts the file list by type into image, voice and video lists. Each media section's
 * container and adapter is shown only when its type has entries. Images open in a pager viewer,
 * voice items play through the shared VoiceManager singleton, and the video player is released
 * when its row is recycled, when the screen stops, and is consulted on back.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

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
import com.galnolix.app.jqsoftapp.adapter.ExecuteFileImgAdapter;
import com.galnolix.app.jqsoftapp.adapter.ExecuteFileVideoAdapter;
import com.galnolix.app.jqsoftapp.adapter.ExecuteFileVoiceAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.InspectionExecuteDetailsEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.voicemanager.VoiceError;
import com.galnolix.app.jqsoftapp.utils.voicemanager.VoiceListener;
import com.galnolix.app.jqsoftapp.utils.voicemanager.VoiceManager;
import com.galnolix.app.jqsoftapp.utils.voicemanager.VoiceTask;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.yanzhenjie.album.util.AlbumUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class InspectionExecuteDetailsActivity extends BaseActivity {
    /**
     * Bound in initView and written only in setDate.
     */
    private TextView tv_projectName,tv_buildName,tv_buildTypeName,tv_deviceName,tv_deviceNo,tv_ldLocation,tv_deviceadd,
    tv_planOpMasterName,tv_preOrNormal,tv_executeDate,
            tv_planName,tv_dipType,tv_demand,tv_opTime,tv_opMaster,
            tv_isGood,tv_description,tv_exception,tv_handling,tv_Remark;
    private DialogUtils dialogUtils;
    /**
     * Each list gets its adapter only in setDate, and only when its type has at least one file.
     */
    private RecyclerView recycle_img,recycle_video,recycle_voice;
    private ExecuteFileImgAdapter imgAdapter;
    private ExecuteFileVideoAdapter videoAdapter;
    private ExecuteFileVoiceAdapter voiceAdapter;
    /**
     * Containers for the three media sections. setDate makes one visible only when its list is
     * non-empty and never hides any.
     */
    private LinearLayout layout_img,layout_video,layout_voice;
    /**
     * Appended to by setDate according to file type and not cleared there. These same list objects
     * are handed to the adapters.
     */
    private final List<InspectionExecuteDetailsEntity.DataEntity.FileListEntity> listImg =new ArrayList<>();
    private final List<InspectionExecuteDetailsEntity.DataEntity.FileListEntity> listVideo=new ArrayList<>();
    private final List<InspectionExecuteDetailsEntity.DataEntity.FileListEntity> listVoice=new ArrayList<>();

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        //获取id
        String actFlag = getIntent().getStringExtra("actFlag");
        dialogUtils=new DialogUtils(this);
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);
        tv_projectName = (TextView) getView(R.id.tv_projectName);
        tv_buildName = (TextView) getView(R.id.tv_buildName);
        tv_buildTypeName = (TextView) getView(R.id.tv_buildTypeName);
        tv_deviceName = (TextView) getView(R.id.tv_deviceName);
        tv_deviceNo = (TextView) getView(R.id.tv_deviceNo);
        tv_ldLocation = (TextView) getView(R.id.tv_ldLocation);
        tv_deviceadd = (TextView) getView(R.id.tv_deviceadd);
        tv_planOpMasterName = (TextView) getView(R.id.tv_planOpMasterName);
        tv_preOrNormal = (TextView) getView(R.id.tv_preOrNormal);
        tv_executeDate = (TextView) getView(R.id.tv_executeDate);
        tv_planName = (TextView) getView(R.id.tv_planName);
        tv_dipType = (TextView) getView(R.id.tv_dipType);
        tv_demand = (TextView) getView(R.id.tv_demand);
        tv_opTime = (TextView) getView(R.id.tv_opTime);
        tv_opMaster = (TextView) getView(R.id.tv_opMaster);
        tv_isGood = (TextView) getView(R.id.tv_isGood);
        tv_description = (TextView) getView(R.id.tv_description);
        tv_exception = (TextView) getView(R.id.tv_exception);
        tv_handling = (TextView) getView(R.id.tv_handling);
        tv_Remark = (TextView) getView(R.id.tv_Remark);
        recycle_img = (RecyclerView) getView(R.id.recycle_img);
        recycle_video = (RecyclerView) getView(R.id.recycle_video);
        recycle_voice = (RecyclerView) getView(R.id.recycle_voice);
        layout_img = (LinearLayout) getView(R.id.layout_img);
        layout_video = (LinearLayout) getView(R.id.layout_video);
        layout_voice = (LinearLayout) getView(R.id.layout_voice);

        tv_center.setText("巡检详细信息");
        layout_back.setOnClickListener(v -> finish());

        // Images and voice items both use a 3-column grid with white dividers from AlbumUtils,
        // while videos use a vertical list.
        recycle_img.setLayoutManager(new GridLayoutManager(this,3));
        RecyclerView.ItemDecoration dividerImg = AlbumUtils.getDivider(Color.WHITE);
        recycle_img.addItemDecoration(dividerImg);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // Tells the list that its own size does not depend on adapter contents, so changes to the
        // items do not force it to re-measure itself.
        recycle_video.setHasFixedSize(true);
        recycle_video.setLayoutManager(linearLayoutManager);

        recycle_voice.setLayoutManager(new GridLayoutManager(this,3));
        RecyclerView.ItemDecoration dividerVoice = AlbumUtils.getDivider(Color.WHITE);
        recycle_voice.addItemDecoration(dividerVoice);

        imgAdapter=new ExecuteFileImgAdapter(this);
        videoAdapter=new ExecuteFileVideoAdapter(this);
        voiceAdapter=new ExecuteFileVoiceAdapter(this);

        // Issued last, after every view and adapter exists, because the callback's setDate uses
        // all of them.
        GetInspectionExecuteDetailById(actFlag);
    }

    /**
     * 赋值
     */
    private void setDate(InspectionExecuteDetailsEntity.DataEntity data) {
        // Reached only from a successful reply with non-null data. Time and operator come from
        // getExeOpTime and getExeOpMasterName.
        tv_projectName.setText(data.getProjectName());
        tv_buildName.setText(data.getBuildName());
        tv_buildTypeName.setText(data.getBuildTypeName());
        tv_deviceName.setText(data.getDeviceName());
        tv_deviceNo.setText(data.getDeviceNo());
        tv_ldLocation.setText(data.getLdLocation());
        tv_deviceadd.setText(data.getDeviceadd());
        tv_planOpMasterName.setText(data.getPlanOpMasterName());
        tv_preOrNormal.setText(data.getPreOrNormal());
        tv_executeDate.setText(data.getExecuteDate());
        tv_planName.setText(data.getPlanName());
        tv_dipType.setText(data.getDipType());
        tv_demand.setText(data.getDemand());
        tv_opTime.setText(data.getExeOpTime());
        tv_opMaster.setText(data.getExeOpMasterName());
        tv_isGood.setText(data.getIsGood());
        tv_description.setText(data.getDescription());
        tv_exception.setText(data.getIsException());
        tv_handling.setText(data.getHandling());
        tv_Remark.setText(data.getRemark());

        // 按文件类型分组：1图片，2语音，3视频
        for (int i=0;i<data.getFileList().size();i++){
            if(data.getFileList().get(i).getFileType() == 1){
                listImg.add(data.getFileList().get(i));
            }else if(data.getFileList().get(i).getFileType() == 2){
                listVoice.add(data.getFileList().get(i));
            }else if(data.getFileList().get(i).getFileType() == 3){
                listVideo.add(data.getFileList().get(i));
            }
        }

        //图片
        if(listImg.size() !=0){
            // The section is revealed only here, so when there are no images it keeps the
            // visibility set by the layout.
            layout_img.setVisibility(View.VISIBLE);
            imgAdapter.setList(listImg);
            imgAdapter.setUrl(getUrl());
            recycle_img.setAdapter(imgAdapter);
            // Tapping an image opens the pager viewer at the list and position the adapter passes
            // back. Saving is enabled to the pictureviewer folder, with icon_default as the
            // placeholder.
            imgAdapter.setCallBack((list, position) -> {
                PictureConfig imagePicture = new PictureConfig.Builder()
                        .setListData(list)
                        .setPosition(position)
                        .setDownloadPath("pictureviewer")//图片保存路径
                        .needDownload(true)     //是否支持保存图片
                        .setPlacrHolder(R.drawable.icon_default)  //设置占位图
                        .build();
                ImagePagerActivity.startActivity(this, imagePicture);
            });
        }
        //视频
        if(listVideo.size() !=0){
            layout_video.setVisibility(View.VISIBLE);
            videoAdapter.setList(listVideo);
            videoAdapter.setUrl(getUrl());
            recycle_video.setAdapter(videoAdapter);
            // When a video row is recycled while its player is the one the manager holds as
            // current, that player is released, so playback does not carry over into a reused row.
            recycle_video.setRecyclerListener(holder -> {
                // This cast holds because videoAdapter is the only adapter ever set on
                // recycle_video.
                ExecuteFileVideoAdapter.ExecuteFileViewHolder viewHolder = (ExecuteFileVideoAdapter.ExecuteFileViewHolder) holder;
                if (viewHolder.mVideoPlayer == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                    NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                }
            });
        }
        //语音
        if(listVoice.size() !=0){
            layout_voice.setVisibility(View.VISIBLE);
            voiceAdapter.setList(listVoice);
            voiceAdapter.setUrl(getUrl());
            recycle_voice.setAdapter(voiceAdapter);

            voiceAdapter.setCallBack(new ExecuteFileVoiceAdapter.OnItemCallBack() {
                // Holds the task most recently started by onClick. onStop cancels this one
                // whichever item's stop was tapped, and it is null if stop comes before any play.
                VoiceTask tasks;
                @Override
                public void onClick(String url, TextView textView, int pos, ImageView progress) {
                    // Builds a task keyed by the item position and plays its url at once, keeping
                    // it so onStop can cancel it.
                    VoiceTask task = new VoiceTask();
                    task.setId(pos);
                    task.setUrl(url);
                    tasks = task;
                    // playTask then overwrites the id with 1000, so the position set above does
                    // not survive.
                    playTask(tasks,url);
                    // The red label marks the item as playing. onStop restores the white label.
                    textView.setText("暂停播放");
                    textView.setTextColor(getResources().getColor(R.color.btn_red));
                    // The progress icon's drawable must be an AnimationDrawable, or this cast
                    // throws. onClick and onStop start and stop its animation.
                    AnimationDrawable animationDrawable = (AnimationDrawable) progress.getDrawable();
                    animationDrawable.start();
                }

                @Override
                public void onStop(String url, TextView textView, int pos, ImageView progress) {
                    stopPlayTask(tasks);
                    // Example: pos 2 gives the label 语音-2.
                    textView.setText("语音" + "-" + pos);
                    textView.setTextColor(getResources().getColor(R.color.white));
                    AnimationDrawable animationDrawable = (AnimationDrawable) progress.getDrawable();
                    animationDrawable.stop();
                }
            });
        }

    }

    /**
     * 立即播放语音任务
     */
    public void playTask(final VoiceTask task,String url) {
        // Every task gets id 1000 whatever id the caller set. Its canceled flag is cleared before
        // execution.
        task.setId(1000);
        task.setCanceled(false);
        task.setUrl(url);
        // Start and error only pass through to the base listener, and completion does nothing, so
        // the label and animation are not reset when playback ends by itself.
        task.setListener(new VoiceListener() {
            @Override
            public void onStart(VoiceTask task) {
                super.onStart(task);
            }

            @Override
            public void onError(VoiceTask task, VoiceError error) {
                super.onError(task, error);
            }

            @Override
            public void onCompleted(VoiceTask task) {

            }
        });
        // Runs the task at once through the VoiceManager singleton, the same instance used by
        // stopPlayTask and released in onDestroy.
        VoiceManager.getInstance().executeNow(task);
    }

    /**
     * 停止播放任务
     *
     * @param task 当前任务
     */
    public void stopPlayTask(VoiceTask task) {
        VoiceManager.getInstance().cancelCurrentTask(task);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_inspection_executed_details;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * 根据id查询巡检计划执行记录详细
     */
    private void GetInspectionExecuteDetailById(String actFlag) {
        dialogUtils.showProgressDialog();
        // GET request to the base address from getUrl plus the detail path, with the intent id
        // added as parameter id.
        OkHttpUtils.get().url(getUrl()+"/api/DeviceApp/GetInspectionExecuteDetailById")
                .addParam("id",actFlag)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                // On a transport error only the dialog is closed, and no media section is
                // revealed.
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                // fastjson maps the body onto the entity. The dialog is dismissed in both
                // branches, and setDate runs only when success is true and data is non-null.
                InspectionExecuteDetailsEntity entity = JSON.parseObject(response, InspectionExecuteDetailsEntity.class);
                if(entity.isSuccess()){
                    dialogUtils.dismiss();
                    if(entity.getData() !=null){
                        setDate(entity.getData());
                    }
                }else{
                    dialogUtils.dismiss();
                }

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Whenever the screen stops, the video player the manager holds is released, so video
        // playback ends once the activity is no longer visible.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }
    @Override
    public void onBackPressed() {
        // If the player manager consumes the back press by returning true, the activity stays
        // open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
        // Voice playback is torn down only here and not in onStop, so audio can continue while the
        // screen is stopped.
        super.onDestroy();
        //释放VoiceManager实例
        VoiceManager.getInstance().clearAndRelease();
    }
}
