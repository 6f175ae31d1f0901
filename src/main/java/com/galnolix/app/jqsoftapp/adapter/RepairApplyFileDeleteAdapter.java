/*
 * Shows repair-application file images in a RecyclerView, one image per row, each loaded through
 * ImgGlidleUtils. Two lists drive it. dataEntities, given with setDataEntities, sets the row count
 * and supplies the id reported on long-press. data, a list of image strings given to
 * notifyDataSetChanged(List), supplies each row's image and is passed whole to the tap listener.
 * Both must be set before binding, and data must hold at least as many items as dataEntities.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.RepairApplyFileListEntity.DataEntity;
import com.galnolix.app.jqsoftapp.utils.ImgGlidleUtils;

import java.util.List;

public class RepairApplyFileDeleteAdapter extends RecyclerView.Adapter<RepairApplyFileDeleteAdapter.RepairApplyFileDeleteViewHolder> {

    private Context context;
    private List<DataEntity> dataEntities;
    private OnItemLongClickListener onItemLongClickListener;
    private LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;
    private List<String> data;

    /**
     * The tap listener is fixed at construction. The long-press listener is set separately and is
     * called without a null check, so it must be present before any long-press.
     */
    public RepairApplyFileDeleteAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only stores the reference; rows are refreshed through notifyDataSetChanged(List).
     */
    public void setDataEntities(List<DataEntity> dataEntities) {
        this.dataEntities = dataEntities;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public RepairApplyFileDeleteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_content_image, parent, false);
        return new RepairApplyFileDeleteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RepairApplyFileDeleteViewHolder holder, final int position) {
        //设置内容图片
        ImgGlidleUtils.getInstance().showImg(context, data.get(position), holder.iv_album_content_image);
        //点击事件
        holder.iv_album_content_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bind-time position together with the whole data list rather than a
                // single image string.
                onItemClickListener.onItemClick(position, data);
            }
        });
        holder.iv_album_content_image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Reports the file id from dataEntities at the same position. Returning true
                // consumes the long-press, so no ordinary click follows it.
                onItemLongClickListener.OnItemLongClick(dataEntities.get(position).getId());
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes from dataEntities, not from data; a null dataEntities yields zero
        // rows.
        return dataEntities != null ? dataEntities.size() : 0;
    }

    /**
     * Replaces the image list before calling the inherited refresh, so the rebinding that follows
     * reads the new strings.
     */
    public void notifyDataSetChanged(List<String> data) {
        this.data = data;
        super.notifyDataSetChanged();
    }

    public class RepairApplyFileDeleteViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_album_content_image;

        public RepairApplyFileDeleteViewHolder(View itemView) {
            super(itemView);
            iv_album_content_image = itemView.findViewById(R.id.iv_album_content_image);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, List<String> data);

    }

    public interface OnItemLongClickListener {
        /**
         * Receives the id of the long-pressed file's entity.
         */
        void OnItemLongClick(int fId);
    }
}
