/*
 * Lists intention persons, each row with a name and a phone line, or one no-data placeholder row
 * when the list is null or empty. A tap on a row goes to OnClickCallBack and a long press goes to
 * OnLongClickCallBack, each with that row's entity. addFootItem appends another page to the held
 * list and redraws every row. getItemCount and getItemViewType share the null-or-empty test, which
 * keeps the placeholder count of 1 paired with EMPTY_VIEW.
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
import com.galnolix.app.jqsoftapp.entity.IntentionListEntity;

import java.util.List;

public class IntentionPersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** 没有有数据*/
    private final int EMPTY_VIEW = 0;
    /** 有数据时*/
    private final int NOT_EMPTY_VIEW = 1;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Called on a tap; it is used without a null check, so setCallBack must run before rows can be
     * tapped.
     */
    private OnClickCallBack callBack;
    /**
     * Holds the long-press listener set through setClickCallBack. It is also used without a null
     * check, so it must be set before any long press.
     */
    private OnLongClickCallBack clickCallBack;

    /**
     * Kept by reference from setList, and addFootItem appends into this same object.
     */
    private List<IntentionListEntity.DataEntity> list;

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    public void setClickCallBack(OnLongClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public void setList(List<IntentionListEntity.DataEntity> list) {
        this.list = list;
    }

    public interface OnClickCallBack{
        void Click(IntentionListEntity.DataEntity entity);
    }

    public interface OnLongClickCallBack{
        void LongClick(IntentionListEntity.DataEntity entity);
    }

    public IntentionPersonAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != EMPTY_VIEW) {
            return new IntentionPersonAdapter.MyViewHolder(inflater.inflate(R.layout.item_intention_person, parent, false));
        } else {
            return new IntentionPersonAdapter.EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type comes from the same test that onCreateViewHolder used, so the cast below always
        // fits.
        if (getItemViewType(position) != EMPTY_VIEW) {
            final IntentionPersonAdapter.MyViewHolder holder1 = (IntentionPersonAdapter.MyViewHolder) holder;
            holder1.tv_name.setText(list.get(position).getName());
            holder1.tv_phone.setText("电话: " + list.get(position).getPhone());

            // Both listeners are replaced on each bind. They capture this bind's position and read
            // the entity from the list only when the gesture happens.
            holder1.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.Click(list.get(position));
                }
            });
            holder1.card_view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    clickCallBack.LongClick(list.get(position));
                    // Returning true consumes the long press, so the card's click listener does
                    // not also fire when the finger lifts.
                    return true;
                }
            });
        } else {
            IntentionPersonAdapter.EmptyViewHolder holder2 = (IntentionPersonAdapter.EmptyViewHolder) holder;
            holder2.mEmptyTextView.setText("暂无数据");
        }
    }

    @Override
    public int getItemCount() {
        // For example, a null or empty list gives 1 (the placeholder row) and 6 persons give 6.
        if (list != null && list.size() > 0){
            return list.size();
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Position is ignored because all rows of a non-empty list share one type.
        if (list != null && list.size() > 0){
            viewType = NOT_EMPTY_VIEW;
        }else {
            viewType = EMPTY_VIEW;
        }
        return viewType;
    }

    /**
     * Requires a non-null, modifiable list from setList. After the append, count and types are
     * read again, so a previously empty list loses its placeholder and shows the new rows.
     */
    public void addFootItem(List<IntentionListEntity.DataEntity> list) {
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
     * Being static, it keeps no reference to the adapter. Its own itemView field holds the view
     * that is passed to super.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
            card_view = (LinearLayout) itemView.findViewById(R.id.card_view);
        }

        private TextView tv_name;
        private TextView tv_phone;
        private LinearLayout card_view;
    }
}
