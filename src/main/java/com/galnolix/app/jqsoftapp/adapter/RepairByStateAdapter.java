/*
 * Lists repair requests for a given state in a RecyclerView, falling back to one placeholder row
 * when the list is null or empty. Row count and view type share one emptiness test. In the empty
 * case position 0 becomes the placeholder; otherwise every position is a repair row. A repair row
 * shows room, repair type, apply date, items, application number and customer name. A tap hands
 * the whole list, the position, the tag stored by setTag and the room name to the
 * OnItemClickCallBack given at construction.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.RepairByStateEntity.DataEntity;

import java.util.List;

public class RepairByStateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Codes compared by onCreateViewHolder and onBindViewHolder to pick and cast the holder type;
     * they must match what getItemViewType returns.
     */
    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;
    private final LayoutInflater inflater;
    private List<DataEntity> list;
    private final OnItemClickCallBack callBack;
    /**
     * Label stored by setTag and forwarded unchanged with every tap; it stays null until setTag is
     * called.
     */
    private String tag;


    public RepairByStateAdapter(Context context, OnItemClickCallBack callBack) {
        this.callBack = callBack;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list by reference and does not refresh; the RecyclerView must be notified
     * separately.
     */
    public void setDataEntities(List<DataEntity> dataEntities) {
        this.list = dataEntities;
    }

    public void setUserId(String userId) {
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW) {
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        } else {
            return new RepairByStateViewHolder(inflater.inflate(R.layout.item_repair_state, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        if (type == EMPTY_VIEW) {
            ((EmptyViewHolder) holder).mEmptyTextView.setText("暂无数据");
        } else if (NOT_EMPTY_VIEW == type) {
            RepairByStateViewHolder repairByStateViewHolder = (RepairByStateViewHolder) holder;
            repairByStateViewHolder.tv_roomName.setText(list.get(position).getRoomName());
            repairByStateViewHolder.tv_repairType.setText(list.get(position).getRepairType());
            repairByStateViewHolder.tv_time.setText(list.get(position).getApplyDate());
            repairByStateViewHolder.tv_repairItems.setText(list.get(position).getRepairItems());
            repairByStateViewHolder.tv_applyNo.setText(list.get(position).getApplyNo());
            //判断报修人是否为空，如果不为空，设置
            if (list.get(position).getCustomerName() != null) {
                repairByStateViewHolder.tv_customerName.setText(list.get(position).getCustomerName());
            } else {
                repairByStateViewHolder.tv_customerName.setText("");
            }
            // Sends the list itself and the bind-time position, so the receiver can read
            // list.get(position) for the tapped entry. The room name is also passed as its own
            // argument.
            repairByStateViewHolder.card_view.setOnClickListener(view -> callBack.OnItemClick(list, position, tag, list.get(position).getRoomName()));
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as one row for the placeholder, e.g. 0 entries give 1 and 4
        // entries give 4.
        return list != null && list.size() > 0 ? list.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the same type for every position, so the choice depends only on whether the list
        // has entries.
        return list == null || list.size() == 0 ? EMPTY_VIEW : NOT_EMPTY_VIEW;
    }

    public interface OnItemClickCallBack {
        /**
         * The tag argument is whatever setTag stored, possibly null.
         */
        void OnItemClick(List<DataEntity> list, int position, String tag, String roomName);
    }

    public static class RepairByStateViewHolder extends RecyclerView.ViewHolder {
        private final CardView card_view;
        private final TextView tv_roomName;
        private final TextView tv_repairType;
        private final TextView tv_time;
        private final TextView tv_repairItems;
        private final TextView tv_applyNo;
        private final TextView tv_customerName;
        private TextView tv_customerName_tip;

        /**
         * Each view is looked up once per inflated layout, so binding only sets text and
         * listeners.
         */
        public RepairByStateViewHolder(View itemView) {
            super(itemView);
            tv_roomName = itemView.findViewById(R.id.tv_roomName);
            tv_repairType = itemView.findViewById(R.id.tv_repairType);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_repairItems = itemView.findViewById(R.id.tv_repairItems);
            tv_applyNo = itemView.findViewById(R.id.tv_applyNo);
            tv_customerName = itemView.findViewById(R.id.tv_customerName);
            card_view = itemView.findViewById(R.id.card_view);
        }
    }

    /**
     * 无数据时的显示布局
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = itemView.findViewById(R.id.tv_empty_text);
        }
    }
}
