/*
 * Lists DownPaymentEntity.DataEntity rows with name, type, phone and state, or one placeholder row
 * when the list is null or empty. setList replaces the list reference. addFootItem appends a
 * further batch to that same list and refreshes every row, so it needs setList to have been called
 * first with a non-null list that can grow. A tap reports the row's entity and position to
 * OnClickCallBack, and a long press reports the entity to OnLongClickCallBack. Both are called
 * directly from the card's listeners, so both should be set before rows can be touched.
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
import com.galnolix.app.jqsoftapp.entity.DownPaymentEntity;

import java.util.List;

public class DownPaymentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder.
     */
    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;
    private List<DownPaymentEntity.DataEntity> list;
    private LayoutInflater inflater;
    private Context context;
    private OnClickCallBack callBack;
    private OnLongClickCallBack clickCallBack;

    public DownPaymentAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    public void setClickCallBack(OnLongClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public interface OnClickCallBack {
        void Click(DownPaymentEntity.DataEntity item, int position);
    }

    public interface OnLongClickCallBack {
        void LongClick(DownPaymentEntity.DataEntity item);
    }

    public void setList(List<DownPaymentEntity.DataEntity> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The test is written the other way round from the other adapters: anything except
        // EMPTY_VIEW inflates the down-payment card.
        if (viewType != EMPTY_VIEW) {
            return new MyViewHolder(inflater.inflate(R.layout.item_down_payment, parent, false));
        }
        return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The same list-emptiness test as getItemViewType decides whether the holder is a
        // MyViewHolder, so the cast matches the holder created for this type.
        if (getItemViewType(position) != EMPTY_VIEW) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            viewHolder.tv_name.setText(list.get(position).getName());
            viewHolder.tv_type.setText("类型: " + list.get(position).getType());
            viewHolder.tv_phone.setText(list.get(position).getPhone());
            viewHolder.tv_state.setText("状态: " + list.get(position).getState());
            viewHolder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback gets the position captured when this row was bound, along with
                    // its entity.
                    callBack.Click(list.get(position), position);
                }
            });

            viewHolder.card_view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    clickCallBack.LongClick(list.get(position));
                    // Returning true marks the long press as consumed, so the view does not also
                    // fire an ordinary click when the finger lifts.
                    return true;
                }
            });
        } else {
            ((EmptyViewHolder) holder).mEmptyTextView.setText("暂无数据");
        }
    }

    @Override
    public int getItemCount() {
        // Null or empty reports 1, the placeholder row; otherwise it reports the real size.
        if (list != null && list.size() > 0) {
            return list.size();
        } else
            return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Must match getItemCount so the lone placeholder position gets EMPTY_VIEW.
        if (list != null && list.size() > 0) {
            return NOT_EMPTY_VIEW;
        } else
            return EMPTY_VIEW;
    }

    /**
     * Appends in place and redraws all rows, so 10 rows plus a batch of 10 shows 20; if the list
     * was empty, the placeholder row gives way to data rows because both the count and the type
     * read the list.
     */
    public void addFootItem(List<DownPaymentEntity.DataEntity> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter instance.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mEmptyTextView;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            mEmptyTextView = (TextView) itemView.findViewById(R.id.tv_empty_text);
        }
    }

    /**
     * Holds the card's four text views; the clickable card here is a LinearLayout.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name, tv_type, tv_phone, tv_state;
        private LinearLayout card_view;
        View itemView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            tv_state = itemView.findViewById(R.id.tv_state);
            card_view = itemView.findViewById(R.id.card_view);

        }
    }
}
