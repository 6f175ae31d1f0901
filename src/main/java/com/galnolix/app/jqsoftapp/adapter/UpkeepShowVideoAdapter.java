/*
 * Shows upkeep video attachments, each row a NiceVideoPlayer with its own TxVideoPlayerController.
 * Each player is sized to the screen width at 16:9, titled "视频" plus its position and captioned
 * with the file name. The video URL is built as the image URLs are: base url, fixed upload folder,
 * constructor path and file name. Tapping a row's iv_delete icon reports the file's id as text and
 * its file name to OnItemCallBack. setUrl, setList and setCallBack must be called before rows bind
 * or are tapped.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.UpkeepItemDetailsEntity;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.List;

public class UpkeepShowVideoAdapter extends RecyclerView.Adapter<UpkeepShowVideoAdapter.UpkeepShowVideoViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private String path;
    private List<UpkeepItemDetailsEntity.DataEntity.ItemFilelistEntity> list;
    private OnItemCallBack callBack;
    private String url;

    public UpkeepShowVideoAdapter(Context context, String path) {
        this.context = context;
        this.path = path;
        inflater = LayoutInflater.from(context);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setList(List<UpkeepItemDetailsEntity.DataEntity.ItemFilelistEntity> list) {
        this.list = list;
    }

    public void setCallBack(OnItemCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public UpkeepShowVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_upkeep_video, parent, false);
        UpkeepShowVideoViewHolder videoViewHolder = new UpkeepShowVideoViewHolder(view);
        // A controller is made once per holder here, not per bind. Recycled rows reuse it, and
        // bindData only changes its title, length and cover.
        videoViewHolder.setController(new TxVideoPlayerController(context));
        return videoViewHolder;
    }

    @Override
    public void onBindViewHolder(UpkeepShowVideoViewHolder holder, final int position) {
        // The title is "视频" followed by the adapter position, so the first row reads 视频0.
        holder.bindData("视频" + position, url + "/Upload/DeviceFile/UpkImpIement/Files/" + path + "/" + list.get(position).getFileName());
        holder.tv_video_name.setText(list.get(position).getFileName());
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id becomes text through string concatenation; the second argument is the
                // file name, not a URL.
                callBack.onCiclk(list.get(position).getId() + "",list.get(position).getFileName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class UpkeepShowVideoViewHolder extends RecyclerView.ViewHolder {
        public NiceVideoPlayer mVideoPlayer;
        public TxVideoPlayerController mController;
        public ImageView iv_delete;
        public TextView tv_video_name;

        public UpkeepShowVideoViewHolder(View itemView) {
            super(itemView);
            mVideoPlayer = (NiceVideoPlayer) itemView.findViewById(R.id.nice_video_player);
            tv_video_name = (TextView) itemView.findViewById(R.id.tv_video_name);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
            // The width is the full screen width in pixels and the height keeps 16:9. On a screen
            // 1080 pixels wide, the height is 1080 * 9 / 16 = 607.5, cut to 607.
            ViewGroup.LayoutParams params = mVideoPlayer.getLayoutParams();
            params.width = itemView.getResources().getDisplayMetrics().widthPixels;
            params.height = (int) (params.width * 9f / 16f);
            mVideoPlayer.setLayoutParams(params);
        }

        /**
         * Must run before bindData, which calls methods on mController.
         */
        public void setController(TxVideoPlayerController controller) {
            mController = controller;
            mVideoPlayer.setController(mController);
        }

        public void bindData(String title, String path) {
            mController.setTitle(title);
            // The same fixed length is set on every row, whatever the file.
            mController.setLenght(413000);
            // Loads icon_head_bg as the controller's cover image, with the same drawable as
            // placeholder and error image. The cover therefore shows that picture whether or not
            // loading succeeds.
            Glide.with(itemView.getContext())
                    .setDefaultRequestOptions(
                            new RequestOptions()
                                    .error(context.getResources().getDrawable(R.drawable.icon_head_bg))
                                    .placeholder(context.getResources().getDrawable(R.drawable.icon_head_bg))
                    ).load(R.drawable.icon_head_bg)
                    .into(mController.imageView());

            mVideoPlayer.setUp(path, null);
        }
    }

    public interface OnItemCallBack {
        /**
         * id is the file id as text, and path receives the file name.
         */
        void onCiclk(String id,String path);
    }
}
