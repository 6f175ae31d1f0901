/*
 * Lists DownPaymentBackFeeEntity.DataEntity refund rows with name, back date, refund method and
 * state, or a single placeholder row when the list is null or empty. setList sets the list
 * reference, and addFootItem later appends more rows to that same list and redraws everything,
 * which requires a non-null, growable list. Tapping a card reports its entity to OnClickCallBack.
 * The callback is called directly, so it should be set before rows can be tapped.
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
import com.galnolix.app.jqsoftapp.entity.DownPaymentBackFeeEntity;

import java.util.List;

public class DownPaymentBackFeeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type codes; only the empty check matters, since every other value is treated as a data row.
     */
    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;
    private List<DownPaymentBackFeeEntity.DataEntity> list;
    private LayoutInflater inflater;
    private Context context;
    private OnClickCallBack callBack;

    public DownPaymentBackFeeAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    public interface OnClickCallBack {
        void Click(DownPaymentBackFeeEntity.DataEntity item);
    }


    public void setList(List<DownPaymentBackFeeEntity.DataEntity> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any non-empty type inflates the refund card layout.
        if (viewType != EMPTY_VIEW) {
            return new MyViewHolder(inflater.inflate(R.layout.item_intention_backfee, parent, false));
        }
        return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The emptiness test matches getItemViewType, so a data row always gets a MyViewHolder
        // here.
        if (getItemViewType(position) != EMPTY_VIEW) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            viewHolder.tv_name.setText(list.get(position).getName());
            viewHolder.tv_backDate.setText(list.get(position).getBackDate());
            viewHolder.tv_backType.setText("退款方式: " + list.get(position).getBackType());
            // The state text, with its label, goes into tv_yxqy.
            viewHolder.tv_yxqy.setText("状态: " + list.get(position).getState());
            viewHolder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entity is fetched with the position captured at bind time.
                    callBack.Click(list.get(position));
                }
            });
        } else {
            ((EmptyViewHolder) holder).mEmptyTextView.setText("暂无数据");
        }
    }

    @Override
    public int getItemCount() {
        // Reports 1 for null or empty so the placeholder row is drawn; otherwise it reports the
        // list size.
        if (list != null && list.size() > 0) {
            return list.size();
        } else
            return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Kept in step with getItemCount: the one placeholder position is EMPTY_VIEW.
        if (list != null && list.size() > 0) {
            return NOT_EMPTY_VIEW;
        } else
            return EMPTY_VIEW;
    }

    /**
     * Adds the batch to the end of the current list and refreshes all rows; 5 rows plus 3 gives 8.
     */
    public void addFootItem(List<DownPaymentBackFeeEntity.DataEntity> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * An inner class, so each instance holds a reference to the enclosing adapter.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mEmptyTextView;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            mEmptyTextView = (TextView) itemView.findViewById(R.id.tv_empty_text);
        }
    }

    /**
     * Caches the refund card's text views and its clickable LinearLayout.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name, tv_backDate, tv_yxqy, tv_backType;
        private LinearLayout card_view;
        View itemView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_backDate = itemView.findViewById(R.id.tv_backDate);
            tv_yxqy = itemView.findViewById(R.id.tv_yxqy);
            tv_backType = itemView.findViewById(R.id.tv_backType);
            card_view = itemView.findViewById(R.id.card_view);

        }
    }

}
