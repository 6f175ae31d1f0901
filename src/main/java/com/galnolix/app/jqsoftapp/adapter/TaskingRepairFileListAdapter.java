/*
 * Shows one image cell per file entry in a RecyclerView and reports taps back to listeners. Two
 * parallel lists drive it. dataEntities, from setDataEntities, sets the item count and supplies
 * ids for long presses. data, given through notifyDataSetChanged(ArrayList), supplies the image
 * addresses loaded through ImgGlidleUtils. Both lists must be set and of equal length before
 * binding, since the position indexes both. A tap passes the position with the whole address list;
 * a long press passes only the id of the matching entity.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.RepairApplyFileListEntity;
import com.galnolix.app.jqsoftapp.utils.ImgGlidleUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskingRepairFileListAdapter extends RecyclerView.Adapter<TaskingRepairFileListAdapter.TaskingRepairFileListViewHolder> {

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Sets getItemCount. Setting it does not notify the view, so a refresh has to come from
     * notifyDataSetChanged(ArrayList) or the caller.
     */
    private List<RepairApplyFileListEntity.DataEntity> dataEntities;

    public void setDataEntities(List<RepairApplyFileListEntity.DataEntity> dataEntities) {
        this.dataEntities = dataEntities;
    }

    /**
     * Address list indexed by adapter position in onBindViewHolder; it is null until
     * notifyDataSetChanged(ArrayList) runs.
     */
    private ArrayList<String> data;

    public TaskingRepairFileListAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public TaskingRepairFileListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_content_image, parent, false);
        TaskingRepairFileListViewHolder taskingRepairFileListViewHolder = new TaskingRepairFileListViewHolder(view);
        return taskingRepairFileListViewHolder;
    }

    @Override
    public void onBindViewHolder(final TaskingRepairFileListViewHolder holder, final  int position) {
        ImgGlidleUtils.getInstance().showImg(context,data.get(position),holder.iv_album_content_image);
        // Listeners are replaced on every bind, so the captured position matches the row this
        // holder now shows.
        holder.iv_album_content_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(position, data);
            }
        });

        holder.iv_album_content_image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Requires setOnItemLongClickListener to have been called. Returning true consumes
                // the press, so no ordinary click follows it.
                onItemLongClickListener.OnItemLongClick(dataEntities.get(position).getId());
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null entity list counts as empty, so nothing shows until setDataEntities runs.
        if (dataEntities != null) {
            return dataEntities.size();
        } else {
            return 0;
        }
    }

    /**
     * Swaps in a new address list and then triggers the standard full refresh in one call.
     */
    public void notifyDataSetChanged(ArrayList<String> dataList) {
        this.data = dataList;
        notifyDataSetChanged();
    }

    public class TaskingRepairFileListViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_album_content_image;

        public TaskingRepairFileListViewHolder(View view) {
            super(view);
            iv_album_content_image = (ImageView) view.findViewById(R.id.iv_album_content_image);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ArrayList<String> selectData);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(int id);
    }

}
