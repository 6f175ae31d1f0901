/*
 * Lists derate applications in a RecyclerView with paging. setDataEntity replaces the list
 * reference, and addFootItem appends a further page to that same list and refreshes the whole
 * view. Each row shows the applicant, the application time and the room information, and a tap
 * passes the record's id as a string to the callback given at construction. With no data, one
 * placeholder row is shown instead.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.DerateApplyEntity;

import java.util.List;

public class DerateApplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only the empty type has a named constant; getItemViewType returns 1 for data rows, and
     * onCreateViewHolder treats any value other than 0 as a data row.
     */
    private final int EMPTY_VIEW = 0;

    private final LayoutInflater inflater;
    private List<DerateApplyEntity.DataEntity> dataEntity;
    /**
     * Set at construction and never replaced.
     */
    private final OnItemCilckCallBack callBack;

    public DerateApplyAdapter(Context context, OnItemCilckCallBack onItemCilckCallBack) {
        this.callBack = onItemCilckCallBack;
        inflater = LayoutInflater.from(context);
    }

    public void setDataEntity(List<DerateApplyEntity.DataEntity> dataEntity) {
        this.dataEntity = dataEntity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Any non-empty type inflates the application row; 0 inflates the placeholder.
        if (i != EMPTY_VIEW) {
            return new DerateApplyViewHolder(inflater.inflate(R.layout.item_derate_apply, viewGroup, false));
        } else {
            return new EmptyViewHolder(
                    inflater.inflate(R.layout.item_empty, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The type is re-derived from the list state, matching the holder class onCreateViewHolder
        // built for it.
        if (getItemViewType(i) != EMPTY_VIEW) {
            DerateApplyViewHolder holder = (DerateApplyViewHolder) viewHolder;
            //申请人
            holder.tv_apply_name.setText(dataEntity.get(i).getOpMaster());
            //申请时间
            holder.tv_apply_time.setText(dataEntity.get(i).getApplyTime());
            //房间号
            holder.tv_room.setText(dataEntity.get(i).getRoomInfo());

            holder.layout_apply.setOnClickListener(view -> {
                // String.valueOf converts the id, so an id of 7 is passed as "7".
                callBack.OnItemCilck(String.valueOf(dataEntity.get(i).getId()));
            });
        } else {
            ((EmptyViewHolder) viewHolder).mEmptyTextView.setText("暂无数据");
        }

    }

    @Override
    public int getItemCount() {
        // Example: 10 records give 10 rows; null or an empty list gives 1 placeholder row.
        if (dataEntity != null && dataEntity.size() > 0) {
            return dataEntity.size();
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The result ignores position, so all rows share one type.
        if (dataEntity == null || dataEntity.size() <= 0) {
            return EMPTY_VIEW;
        } else {
            return 1;
        }
    }

    /**
     * Appends to the list object given to setDataEntity, so the caller's list grows as well;
     * setDataEntity must have run with a non-null list first. Example: 10 rows plus a page of 10
     * give getItemCount 20 after the refresh.
     */
    public void addFootItem(List<DerateApplyEntity.DataEntity> dataEntities) {
        dataEntity.addAll(dataEntities);
        notifyDataSetChanged();
    }

    /**
     * Implemented by the code that creates the adapter; receives the id of a tapped application.
     */
    public interface OnItemCilckCallBack {
        void OnItemCilck(String id);
    }

    /**
     * Static, so it keeps no reference to the adapter; the views are looked up once.
     */
    public static class DerateApplyViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout layout_apply;
        private final TextView tv_room;
        private final TextView tv_apply_time;
        private final TextView tv_apply_name;

        public DerateApplyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_room = itemView.findViewById(R.id.tv_room);
            tv_apply_time = itemView.findViewById(R.id.tv_apply_time);
            tv_apply_name = itemView.findViewById(R.id.tv_apply_name);
            layout_apply = itemView.findViewById(R.id.layout_apply);
        }
    }

    /**
     * Static holder for the placeholder layout, keeping only its text view.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mEmptyTextView;

        public EmptyViewHolder(View view) {
            super(view);
            mEmptyTextView = view
                    .findViewById(R.id.tv_empty_text);
        }
    }
}
