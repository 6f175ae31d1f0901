/*
 * Lists contract change entries as rows showing party B, contract type, number and change state
 * with Chinese labels, or one placeholder row reading 暂无数据 when the list is null or empty. Item
 * count and view type share that null-or-empty test, so the placeholder is always the lone
 * position 0, and create and bind pick layout and holder from the type. Taps and long presses on a
 * data row's card view pass its entry to the click and long-click callbacks. addFootItem grows the
 * stored list in place.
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
import com.galnolix.app.jqsoftapp.entity.ContractChangeEntity;

import java.util.List;

public class ContractChangeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Types are only compared with != EMPTY_VIEW, so any value other than 0 takes the data branch.
     */
    private final int EMPTY_VIEW = 0;//空数据视图
    private final int NOT_EMPTY_VIEW = 1;//有数据视图

    /**
     * Shared with the caller: setList keeps the reference and addFootItem appends into it, so the
     * caller's list object changes too.
     */
    private List<ContractChangeEntity.DataEntity> list;
    private LayoutInflater inflater;
    private Context context;
    private OnClickCallBack clickCallBack;
    /**
     * Like clickCallBack, it is invoked without a null check, so both must be set before rows can
     * be touched.
     */
    private OnLongClickCallBack longClickCallBack;

    public ContractChangeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setClickCallBack(OnClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public void setLongClickCallBack(OnLongClickCallBack longClickCallBack) {
        this.longClickCallBack = longClickCallBack;
    }

    public void setList(List<ContractChangeEntity.DataEntity> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != EMPTY_VIEW) {
            View view = inflater.inflate(R.layout.item_lease_contact, parent, false);
            MyViewHolder viewHolder = new MyViewHolder(view);
            return viewHolder;
        } else {
            View view = inflater.inflate(R.layout.item_empty, parent, false);
            EmptyViewHolder emptyViewHolder = new EmptyViewHolder(view);
            return emptyViewHolder;

        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The type is derived again from list, so the cast matches the holder onCreateViewHolder
        // made for this type.
        if (getItemViewType(position) != EMPTY_VIEW) {
            MyViewHolder myHolder = (MyViewHolder) holder;
            myHolder.tv_roomNumber.setText("乙方: " + list.get(position).getConB());
            myHolder.tv_conType.setText("类型: " + list.get(position).getConType());
            myHolder.tv_conNumber.setText("编号: " + list.get(position).getConNumber());
            myHolder.tv_conState.setText("状态: " + list.get(position).getChangeState());
            // Each listener looks up the entry by the position captured at bind time.
            myHolder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickCallBack.Click(list.get(position));
                }
            });
            myHolder.card_view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    longClickCallBack.LongClick(list.get(position));
                    // Returning true consumes the long press, so the card's click listener does
                    // not also fire.
                    return true;
                }
            });
        } else {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.mEmptyTextView.setText("暂无数据");
        }
    }

    @Override
    public int getItemCount() {
        // Example: a null or empty list gives 1 (the placeholder); four entries give 4.
        if (list != null && list.size() > 0) return list.size();
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return (list != null && list.size() > 0) ? NOT_EMPTY_VIEW : EMPTY_VIEW;
    }

    /**
     * Requires setList to have given a non-null, modifiable list. For example, 10 entries plus 5
     * appended gives 15 rows, and the full refresh redraws all of them. Appending to an empty list
     * replaces the placeholder with data rows.
     */
    public void addFootItem(List<ContractChangeEntity.DataEntity> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_roomNumber;
        private TextView tv_conType;
        private TextView tv_conNumber;
        private TextView tv_conState;
        private LinearLayout card_view;

        View itemView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_roomNumber = itemView.findViewById(R.id.tv_roomNumber);
            tv_conType = itemView.findViewById(R.id.tv_conType);
            tv_conNumber = itemView.findViewById(R.id.tv_conNumber);
            tv_conState = itemView.findViewById(R.id.tv_conState);
            card_view = itemView.findViewById(R.id.card_view);
        }
    }

    public interface OnClickCallBack {
        void Click(ContractChangeEntity.DataEntity dataEntity);
    }

    public interface OnLongClickCallBack {
        void LongClick(ContractChangeEntity.DataEntity dataEntity);
    }


    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        private TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = itemView.findViewById(R.id.tv_empty_text);
        }
    }

}
