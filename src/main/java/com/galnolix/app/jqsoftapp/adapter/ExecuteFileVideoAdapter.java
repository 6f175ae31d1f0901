/*
 * Shows a list of video files, one full-width player per row. setUrl supplies the server base and
 * setList supplies the file entries. Both must be set before the list is bound, because
 * getItemCount and onBindViewHolder read them directly. onCreateViewHolder builds each holder with
 * its own TxVideoPlayerController. onBindViewHolder then passes a title and the full file URL to
 * bindData, which fills in the controller and points the player at that source.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.InspectionExecuteDetailsEntity;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.List;

public class ExecuteFileVideoAdapter extends RecyclerView.Adapter<ExecuteFileVideoAdapter.ExecuteFileViewHolder> {
    private String url;
    private Context context;
    private LayoutInflater inflater;
    private List<InspectionExecuteDetailsEntity.DataEntity.FileListEntity> list;



    public ExecuteFileVideoAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<InspectionExecuteDetailsEntity.DataEntity.FileListEntity> list) {
        this.list = list;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public ExecuteFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_ins_file_video, parent, false);
        ExecuteFileViewHolder holder = new ExecuteFileViewHolder(view);
        // The controller is attached once per holder here, so a recycled holder keeps the same
        // controller and each bind only resets its title, length, cover and source.
        holder.setController(new TxVideoPlayerController(context));
        return holder;
    }

    @Override
    public void onBindViewHolder(ExecuteFileViewHolder holder, final int position) {
        // The title is the prefix plus the zero-based position, so position 2 gives 视频2. With base
        // B and file name a.mp4 the source is B/Upload/Files/a.mp4.
        holder.bindData("视频" + position, url + "/Upload/Files/" + list.get(position).getFileName());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ExecuteFileViewHolder extends RecyclerView.ViewHolder {
        public NiceVideoPlayer mVideoPlayer;
        public TxVideoPlayerController mController;

        public ExecuteFileViewHolder(View view) {
            super(view);
            mVideoPlayer = (NiceVideoPlayer) view.findViewById(R.id.nice_video_player);
            ViewGroup.LayoutParams layoutParams = mVideoPlayer.getLayoutParams();
            // Width is the full screen width and height keeps a 16:9 ratio: 1080 px wide gives
            // 1080*9/16 = 607.5, truncated to 607.
            layoutParams.width = view.getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = (int) (layoutParams.width * 9f / 16f);
            mVideoPlayer.setLayoutParams(layoutParams);
        }

        /**
         * Must run before bindData, which dereferences mController.
         */
        public void setController(TxVideoPlayerController controller) {
            mController = controller;
            mVideoPlayer.setController(mController);
        }

        /**
         * 设置视频的标题、时长和封面
         */
        public void bindData(String title, String videoUrl) {
            mController.setTitle(title);
            // The same length, 413000L, is passed for every item whatever the file.
            mController.setLenght(413000L);
            // The cover is always the local drawable. The videoUrl argument is only used as the
            // video source in setUp.
            Glide.with(itemView.getContext())
                    .setDefaultRequestOptions(new RequestOptions()
                            .error(context.getResources().getDrawable(R.drawable.icon_head_bg))
                            .placeholder(context.getResources().getDrawable(R.drawable.icon_head_bg)))
                    .load(R.drawable.icon_head_bg)
                    .into(mController.imageView());
            mVideoPlayer.setUp(videoUrl, null);
        }
    }


}
