/*
 * Lists lease persons by name and phone in a RecyclerView, with a single placeholder row when the
 * list is null or empty. getItemCount and getItemViewType make the same emptiness check, and
 * onCreateViewHolder and onBindViewHolder follow the type it yields. A tap sends the row's entity
 * to callBack and a long press sends it to clickCallBack. setList keeps the caller's list without
 * refreshing, while addFootItem appends to that list and redraws everything.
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
import com.galnolix.app.jqsoftapp.entity.LeasePersonEntity;
import com.galnolix.app.jqsoftapp.entity.ReceivableEntity;

import java.util.List;

public class LeasePerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    private LayoutInflater inflater;
    /**
     * Null until setList is called; every row lookup indexes it by the bound position.
     */
    private List<LeasePersonEntity.DataEntity> list;

    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;
    private OnClickCallBack callBack;
    private ReceivableEntity entity;
    /**
     * Long-press receiver, kept apart from the tap receiver callBack. Each must be set before its
     * gesture occurs.
     */
    private OnLongClickCallBack clickCallBack;

    public LeasePerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    public void setClickCallBack(OnLongClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public void setList(List<LeasePersonEntity.DataEntity> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建不同的 ViewHolder
        switch (viewType) {
            case EMPTY_VIEW:
                return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
            default:
                // Any view type other than EMPTY_VIEW gets the name and phone row.
                return new MyViewHolder(inflater.inflate(R.layout.item_lease_person, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case EMPTY_VIEW:
                EmptyViewHolder mEmptyViewHolder = (EmptyViewHolder) holder;
                mEmptyViewHolder.mEmptyTextView.setText("暂无数据");
                break;
            default:
                final MyViewHolder mViewHolder = (MyViewHolder) holder;
                mViewHolder.tv_name.setText(list.get(position).getName());
                mViewHolder.tv_phone.setText(list.get(position).getPhone());
                // A tap reports the entity at the index captured when this row was bound.
                mViewHolder.card_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBack.Click(list.get(position));
                    }
                });

                // Returning true marks the long press as handled, so the tap listener does not
                // also run.
                mViewHolder.card_view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        clickCallBack.LongClick(list.get(position));
                        return true;
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // For example, a null list or zero entries gives a count of 1 for the placeholder, and
        // three entries give 3.
        if (list == null || list.size() <= 0) {
            return 1;// 多一个 空 item-> EMPTY_VIEW
        }
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (list == null || list.size() <= 0) {
            return EMPTY_VIEW;
        }
        return NOT_EMPTY_VIEW;
    }

    /**
     * Caches the row's views so binding does not search the layout again.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        private TextView tv_name;
        private TextView tv_phone;
        private LinearLayout card_view;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            card_view = itemView.findViewById(R.id.card_view);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        private TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = itemView.findViewById(R.id.tv_empty_text);
        }

    }

    public interface OnClickCallBack {
        void Click(LeasePersonEntity.DataEntity data);
    }

    /**
     * Receives the entity of a long-pressed row.
     */
    public interface OnLongClickCallBack {
        void LongClick(LeasePersonEntity.DataEntity data);
    }

    /**
     * 在列表末尾追加数据并刷新
     *
     * @param data 追加的数据
     */
    public void addFootItem(List<LeasePersonEntity.DataEntity> data) {
        // setList must have supplied a non-null list that accepts addAll, and a null data argument
        // makes addAll throw.
        list.addAll(data);
        notifyDataSetChanged();
    }
}
