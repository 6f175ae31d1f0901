/*
 * Lists complaint entries, or one placeholder row when the list is null or empty. getItemViewType
 * returns NOT_EMPTY_VIEW or EMPTY_VIEW from the same test that getItemCount uses.
 * onCreateViewHolder picks item_wait_dispose or item_empty to match the type. Binding fills five
 * text fields from each entity. Tapping the card reports only that entry's complaint id, as a
 * String, through OnItemCallBack.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.WaitDisposeEntity;

import java.util.List;

public class WaitDisposeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<WaitDisposeEntity.DataEntity> dataEntities;
    private final LayoutInflater inflater;
    /**
     * The two view types returned by getItemViewType; onCreateViewHolder and onBindViewHolder both
     * branch on them.
     */
    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;
    private OnItemCallBack callBack;

    public WaitDisposeAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the reference only; the RecyclerView is not notified here.
     */
    public void setDataEntities(List<WaitDisposeEntity.DataEntity> dataEntities) {
        this.dataEntities = dataEntities;
    }

    public void setCallBack(OnItemCallBack callBack) {
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // EMPTY_VIEW gets the placeholder layout; every other type gets the complaint layout.
        if (viewType == EMPTY_VIEW) {
            holder = new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        } else {
            holder = new WaitDisposeViewHolder(inflater.inflate(R.layout.item_wait_dispose, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == EMPTY_VIEW) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.mEmptyTextView.setText("暂无数据");
        } else if (NOT_EMPTY_VIEW == type) {
            WaitDisposeViewHolder waitDisposeViewHolder = (WaitDisposeViewHolder) holder;
            waitDisposeViewHolder.tv_UrgencyType.setText(dataEntities.get(position).getUrgencyType());
            waitDisposeViewHolder.tv_zt.setText(dataEntities.get(position).getState());
            waitDisposeViewHolder.tv_time.setText(dataEntities.get(position).getComplaintDate());
            // Joins getDz and getReasons with a comma; string concatenation renders a null part as
            // the text "null".
            waitDisposeViewHolder.tv_content.setText(dataEntities.get(position).getDz() + "," + dataEntities.get(position).getReasons());
            waitDisposeViewHolder.tv_complainNo.setText(dataEntities.get(position).getComplaintNo());
            waitDisposeViewHolder.card_view.setOnClickListener(view1 -> {
                // Appending "" turns whatever getComplaintId returns into a String; for example 42
                // becomes "42". The position used is the one captured when the row was bound.
                callBack.OnClick(dataEntities.get(position).getComplaintId() + "");
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives one row for the placeholder, otherwise one row per entity.
        return dataEntities != null && dataEntities.size() > 0 ? dataEntities.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // size() != 0 is the same test as the size() > 0 in getItemCount, so the count and the
        // type always agree.
        return dataEntities != null && dataEntities.size() != 0 ? NOT_EMPTY_VIEW : EMPTY_VIEW;
    }

    public static class WaitDisposeViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_UrgencyType;
        private final TextView tv_zt;
        private final TextView tv_time;
        private final TextView tv_content;
        private final TextView tv_complainNo;
        private final CardView card_view;

        public WaitDisposeViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_UrgencyType = itemView.findViewById(R.id.tv_UrgencyType);
            tv_zt = itemView.findViewById(R.id.tv_zt);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_complainNo = itemView.findViewById(R.id.tv_complainNo);
            card_view = itemView.findViewById(R.id.card_view);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mEmptyTextView;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            mEmptyTextView = itemView.findViewById(R.id.tv_empty_text);
        }
    }

    public interface OnItemCallBack {
        void OnClick(String complaintId);
    }
}
