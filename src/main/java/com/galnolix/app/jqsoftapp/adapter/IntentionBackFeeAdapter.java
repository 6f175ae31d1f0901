/*
 * Lists refund requests as rows of name, refund date, refund method and state. It shows one
 * placeholder row with a no-data text when the list is null or empty. getItemCount and
 * getItemViewType make the same null-or-empty test, so the count of 1 for an empty list always
 * comes with EMPTY_VIEW, and onCreateViewHolder then inflates item_empty in place of a data row.
 * Tapping a data row hands its entity to OnClickCallBack, and addFootItem appends a further page
 * to the same list and redraws every row.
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
import com.galnolix.app.jqsoftapp.entity.IntentionBackFeeEntity;

import java.util.List;

public class IntentionBackFeeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** 没有有数据*/
    private final int EMPTY_VIEW = 0;
    /** 有数据时*/
    private final int NOT_EMPTY_VIEW = 1;
    private Context context;
    private LayoutInflater inflater;
    private IntentionBackFeeAdapter.OnClickCallBack callBack;
    /**
     * Kept by reference from setList. addFootItem appends into this same object, so the list given
     * here must be non-null and accept addAll before a page is appended.
     */
    private List<IntentionBackFeeEntity.DataEntity> list;

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    public void setList(List<IntentionBackFeeEntity.DataEntity> list) {
        this.list = list;
    }

    public interface OnClickCallBack{
        void Click(IntentionBackFeeEntity.DataEntity entity);
    }

    public IntentionBackFeeAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only two view types exist, so any value other than EMPTY_VIEW gets the data-row layout.
        if (viewType != EMPTY_VIEW) {
            return new IntentionBackFeeAdapter.MyViewHolder(inflater.inflate(R.layout.item_intention_backfee, parent, false));
        } else {
            return new IntentionBackFeeAdapter.EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type is computed again from the list. Because onCreateViewHolder used the same
        // value, the cast below always matches the holder created for it.
        if (getItemViewType(position) != EMPTY_VIEW) {
            final IntentionBackFeeAdapter.MyViewHolder holder1 = (IntentionBackFeeAdapter.MyViewHolder) holder;
            holder1.tv_name.setText(list.get(position).getName());
            holder1.tv_backDate.setText(list.get(position).getBackDate());
            holder1.tv_backType.setText("退款方式: " + list.get(position).getBackType());
            holder1.tv_yxqy.setText("状态: " + list.get(position).getState());

            // A new listener replaces the old one on each bind. It uses this bind's position and
            // reads the entity from the list only when the tap happens.
            holder1.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // callBack is called without a null check, so setCallBack must run before rows
                    // can be tapped.
                    callBack.Click(list.get(position));
                }
            });
        } else {
            EmptyViewHolder holder2 = (EmptyViewHolder) holder;
            // The placeholder row only gets the no-data text and has no click handling.
            holder2.mEmptyTextView.setText("暂无数据");
        }
    }

    @Override
    public int getItemCount() {
        // For example, a null or empty list gives 1 (the placeholder row) and a list of 3 refunds
        // gives 3.
        if (list != null && list.size() > 0){
            return list.size();
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Position is ignored because all rows of a non-empty list share one type. The test
        // matches getItemCount, so the lone row of an empty list is typed EMPTY_VIEW.
        if (list != null && list.size() > 0){
            viewType = NOT_EMPTY_VIEW;
        }else {
            viewType = EMPTY_VIEW;
        }
        return viewType;
    }

    /**
     * notifyDataSetChanged makes the count and types be read again. For example, an empty list
     * showing 1 placeholder row, once 5 entities are appended, gives 5 data rows and no
     * placeholder.
     */
    public void addFootItem(List<IntentionBackFeeEntity.DataEntity> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = (TextView) itemView.findViewById(R.id.tv_empty_text);
        }
    }

    /**
     * Being static, it keeps no reference to the adapter. Its own itemView field holds the same
     * view that is passed to super.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_backDate = (TextView) itemView.findViewById(R.id.tv_backDate);
            tv_yxqy = (TextView) itemView.findViewById(R.id.tv_yxqy);
            tv_backType = (TextView) itemView.findViewById(R.id.tv_backType);
            card_view = (LinearLayout) itemView.findViewById(R.id.card_view);
        }

        private TextView tv_name;
        private TextView tv_backDate;
        private TextView tv_yxqy;
        private TextView tv_backType;
        private LinearLayout card_view;
    }
}
