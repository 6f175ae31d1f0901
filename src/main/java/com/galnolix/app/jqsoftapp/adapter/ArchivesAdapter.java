/*
 * Lists entry records by customer name and room info in a RecyclerView, with one placeholder row
 * when the list is null or empty. getItemCount and getItemViewType read the same list, so
 * onCreateViewHolder and onBindViewHolder agree on whether a row is a record or the placeholder.
 * setList swaps the reference without a refresh, and AddFooterItem appends into it and redraws
 * everything. A tap on a record's card goes to the callback.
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
import com.galnolix.app.jqsoftapp.entity.EnterAppListEntity;

import java.util.List;

/**
 * 记录适配器
 */

public class ArchivesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for record rows; EMPTY_VIEW marks the placeholder row.
     */
    private final int NOT_EMPTY_VIEW = 1;
    //空view
    private final int EMPTY_VIEW = 0;
    private final LayoutInflater inflater;
    /**
     * 数据集合
     */
    private List<EnterAppListEntity.DataEntity> list;
    private OnClickCallBack callBack;


    public ArchivesAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * 设置数据集合
     */
    public void setList(List<EnterAppListEntity.DataEntity> list) {
        this.list = list;
    }

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //有数据源
        if (viewType != EMPTY_VIEW) {
            View view = inflater.inflate(R.layout.item_archives, parent, false);
            RecyclerView.ViewHolder holder = new RecordViewHolder(view);
            return holder;
        } else {
            RecyclerView.ViewHolder holder = new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // getItemViewType produces only these two types, so every position binds through one of
        // the two branches.
        int viewType = getItemViewType(position);
        //若是空view状态
        if (viewType == EMPTY_VIEW) {
            EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
            emptyHolder.mEmptyTextView.setText("暂无数据");
        } else if (NOT_EMPTY_VIEW == viewType) {
            RecordViewHolder recordHolder = (RecordViewHolder) holder;
            recordHolder.tv_customerName.setText(list.get(position).getCustomerName());
            recordHolder.tv_roomInfo.setText(list.get(position).getRoomInfo());
            // Captures the bound position and calls callBack without a check, so setCallBack must
            // have been called before the first tap.
            recordHolder.card_view.setOnClickListener(v -> callBack.click(list.get(position)));
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still counts one row for the placeholder; three records count
        // three.
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // All positions share the type, which is chosen by emptiness alone.
        if (list == null || list.size() == 0) {
            return EMPTY_VIEW;
        }
        return NOT_EMPTY_VIEW;
    }

    /**
     * 添加新的数据到列表末尾
     *
     * @param data 要追加的数据
     */
    public void AddFooterItem(List<EnterAppListEntity.DataEntity> data) {
        // setList must have supplied a non-null list that accepts additions. Because setList keeps
        // the caller's list, that list grows too.
        list.addAll(data);
        notifyDataSetChanged();
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = (TextView) itemView.findViewById(R.id.tv_empty_text);
        }
    }

    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_customerName, tv_roomInfo;
        private final CardView card_view;

        public RecordViewHolder(View view) {
            super(view);
            tv_customerName = (TextView) view.findViewById(R.id.tv_customerName);
            tv_roomInfo = (TextView) view.findViewById(R.id.tv_roomInfo);
            card_view = (CardView) view.findViewById(R.id.card_view);
        }
    }

    public interface OnClickCallBack {
        // 点击事件
        void click(EnterAppListEntity.DataEntity entity);
    }
}
