/*
 * Plays upkeep video files inside RecyclerView rows using NiceVideoPlayer. Each holder gets its
 * own TxVideoPlayerController once, in onCreateViewHolder, and keeps it across rebinds.
 * onBindViewHolder builds the file address from url, the fixed upload folder, path and the entry's
 * file name. It passes that address to bindData with a title of "视频" plus the position. setUrl and
 * setList must be called before the adapter is attached.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.UpkeepItemDetailsEntity;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.List;

public class UpKeepVideoAdapter extends RecyclerView.Adapter<UpKeepVideoAdapter.UpKeepVideoViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<UpkeepItemDetailsEntity.DataEntity.ItemFilelistEntity> list;

    private String url;
    private String path;

    public UpKeepVideoAdapter(Context context,String path) {
        this.context = context;
        this.path = path;
        this.inflater = LayoutInflater.from(context);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setList(List<UpkeepItemDetailsEntity.DataEntity.ItemFilelistEntity> list) {
        this.list = list;
    }

    @Override
    public UpKeepVideoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_ins_file_video, viewGroup, false);
        UpKeepVideoViewHolder upKeepVideoViewHolder =  new UpKeepVideoViewHolder(view);
        // The controller is attached here, once per holder, because bindData writes to mController
        // and needs it set.
        upKeepVideoViewHolder.setController(new TxVideoPlayerController(context));
        return upKeepVideoViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull UpKeepVideoViewHolder upKeepVideoViewHolder, int i) {
        // The title uses the zero-based position, so the first row reads "视频0".
        upKeepVideoViewHolder.bindData("视频"+i,url+"/Upload/DeviceFile/UpkImpIement/Files/" + path + "/" + list.get(i).getFileName());
    }

    @Override
    public int getItemCount() {
        // list must be non-null once the adapter is attached.
        return list.size();
    }

    public class UpKeepVideoViewHolder extends RecyclerView.ViewHolder{
        public NiceVideoPlayer mVideoPlayer;
        public TxVideoPlayerController mController;

        public UpKeepVideoViewHolder(View view) {
            super(view);
            mVideoPlayer = (NiceVideoPlayer) view.findViewById(R.id.nice_video_player);
            // Stretches the player to the full screen width with a 16:9 height. For example, a
            // width of 1080 px gives 1080 * 9 / 16 = 607.5, truncated to 607 px.
            ViewGroup.LayoutParams layoutParams = mVideoPlayer.getLayoutParams();
            layoutParams.width = view.getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = (int) (layoutParams.width * 9f / 16f);
            mVideoPlayer.setLayoutParams(layoutParams);
        }

        public void setController(TxVideoPlayerController controller) {
            mController = controller;
            mVideoPlayer.setController(mController);
        }

        public void bindData(String title, String videoUrl) {
            mController.setTitle(title);
            mController.setLenght(413000);

            // Loads icon_head_bg as the cover into the controller's image view, with the same
            // drawable as placeholder and error.
            Glide.with(itemView.getContext())
                    .setDefaultRequestOptions(
                            new RequestOptions()
                                    .error(context.getResources().getDrawable(R.drawable.icon_head_bg))
                                    .placeholder(context.getResources().getDrawable(R.drawable.icon_head_bg))
                    )
                    .load(R.drawable.icon_head_bg)
                    .into(mController.imageView());

            // Runs on every bind, so a recycled holder switches to the new row's video address.
            mVideoPlayer.setUp(videoUrl, null);
        }
    }
}
