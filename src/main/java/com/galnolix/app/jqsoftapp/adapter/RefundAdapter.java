/*
 * Lists refund entries by owner name and room, or a single placeholder row when none are set, and
 * supports appending more entries at the bottom. setEntityList stores the first batch, and
 * addFootItem appends later batches to that same list and refreshes every row. getItemCount and
 * getItemViewType use the same null-or-empty test to give one EMPTY_VIEW row or one NOT_EMPTY_VIEW
 * row per entry. A tap passes the entry's id as a string to the callback.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.BackFeeDSEntity;

import java.util.List;

public class RefundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BackFeeDSEntity.DataEntity> entityList;
    private LayoutInflater inflate;
    private Context context;
    private final int EMPTY_VIEW = 0;//空布局
    private final int NOT_EMPTY_VIEW = 1;//非空布局
    /**
     * Must be set with setCallBack before any row is tapped.
     */
    private OnItemCilckCallBack callBack;

    public RefundAdapter(Context context) {
        this.context = context;
        inflate = LayoutInflater.from(context);
    }

    public void setCallBack(OnItemCilckCallBack callBack) {
        this.callBack = callBack;
    }

    public void setEntityList(List<BackFeeDSEntity.DataEntity> entityList) {
        this.entityList = entityList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case EMPTY_VIEW:
                return new EmptyViewHolder(inflate.inflate(R.layout.item_empty, parent, false));
            default:
                return new RefundViewHolder(inflate.inflate(R.layout.item_refund, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case EMPTY_VIEW:
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                emptyViewHolder.mEmptyTextView.setText("暂无数据");
                break;
            default:
                RefundViewHolder viewHolder = (RefundViewHolder) holder;
                viewHolder.tv_name.setText(entityList.get(position).getName());
                viewHolder.tv_room.setText(entityList.get(position).getRoomInfo());

                viewHolder.card_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The id is turned into a String by concatenation, so id 42 is passed as
                        // "42".
                        callBack.OnItemCilck(entityList.get(position).getId() + "");

                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still gives one row, the placeholder.
        return (entityList != null && entityList.size() > 0) ? entityList.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return (entityList != null && entityList.size() > 0) ? NOT_EMPTY_VIEW : EMPTY_VIEW;
    }

    //添加底部item
    public void addFootItem(List<BackFeeDSEntity.DataEntity> list) {
        // Requires setEntityList to have been called with a list that supports addAll, because
        // appending to a null list throws NullPointerException. The list is the caller's own, so
        // it grows too, and notifyDataSetChanged then rebinds every row, not only the new ones.
        entityList.addAll(list);
        //通知数据与界面重新绑定
        notifyDataSetChanged();
    }

    /**
     * An inner class, not a static one, so each holder keeps a reference to its adapter.
     */
    public class RefundViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout card_view;
        private TextView tv_room;
        private TextView tv_name;

        public RefundViewHolder(View view) {
            super(view);
            tv_room = (TextView) view.findViewById(R.id.tv_room);//房间编号
            tv_name = (TextView) view.findViewById(R.id.tv_name);//业主
            card_view = (LinearLayout) view.findViewById(R.id.card_view);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            this.mEmptyTextView = (TextView) itemView.findViewById(R.id.tv_empty_text);

        }
    }

    /**
     * Implemented by the host to open a refund by the id of the tapped entry.
     */
    public interface OnItemCilckCallBack {
        void OnItemCilck(String id);
    }
}
