/*
 * Lists receivable bill items, each showing a checkbox labelled with the item name, an amount
 * prefixed with ￥, and a state text; a null or empty list shows one placeholder row. Ticking a
 * checkbox writes the new state into that entry and reports the whole list, the state and the
 * entity given through setEntity to the OnClickCallBack. Tapping the card reports that single
 * entry for details. setList, setEntity and setCallBack only store references, so data and
 * callback must be set before binding and tapping.
 */
package com.galnolix.app.jqsoftapp.ui.owner.pay;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.ReceivableEntity;

import java.util.List;

public class ReceivablePayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;


    private Context context;
    private List<ReceivableEntity.DataEntity> list;
    /**
     * Not read by the adapter itself; it is passed back unchanged with every checkbox callback.
     */
    private ReceivableEntity entity;

    private LayoutInflater inflater;
    private OnClickCallBack callBack;

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    public void setEntity(ReceivableEntity entity) {
        this.entity = entity;
    }

    public void setList(List<ReceivableEntity.DataEntity> list) {
        this.list = list;
    }

    public ReceivablePayAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any view type other than EMPTY_VIEW gets the bill row layout.
        if (EMPTY_VIEW != viewType) {
            return new MyViewHolder(inflater.inflate(R.layout.item_bill_the_month, viewGroup, false));
        } else {
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, viewGroup, false));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (EMPTY_VIEW != getItemViewType(position)) {
            final MyViewHolder holder = (MyViewHolder) viewHolder;
            // The count is shown after a ￥ sign; a count of 30 shows as "￥30".
            holder.tv_bill_cost.setText("￥" + list.get(position).getCount());
            // Checked state is restored from the entry on every bind, because holders are recycled
            // and would otherwise keep another row's tick.
            holder.id_cb_select_parent.setChecked(list.get(position).isChecked());
            holder.id_cb_select_parent.setText(list.get(position).getItemName());
            holder.tv_bill_zt.setText(list.get(position).getState());
            holder.id_cb_select_parent.setOnClickListener((v) -> {
                ReceivableEntity.DataEntity dataEntity = list.get(position);
                CheckBox checkBox = (CheckBox) v;
                // The CheckBox has already toggled itself when onClick runs; its new state is
                // copied into the entry so later binds restore it.
                dataEntity.setChecked(checkBox.isChecked());
                holder.id_cb_select_parent.setChecked(checkBox.isChecked());
                // The whole list is passed rather than one item, so the listener can read every
                // entry's checked flag after this change.
                callBack.Click(list, checkBox.isChecked(),entity);
            });
            holder.card_view.setOnClickListener(v ->{
                callBack.ClickDetails(list.get(position));
            });
        }else {
            EmptyViewHolder holder = (EmptyViewHolder) viewHolder;
            holder.mEmptyTextView.setText("暂无数据");
        }

    }

    @Override
    public int getItemCount() {
        // Null or empty lists still report one row so the placeholder can be bound.
        if (list != null && list.size() > 0) {
            return list.size();
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (list != null && list.size() > 0) {
            return NOT_EMPTY_VIEW;
        }
        return EMPTY_VIEW;
    }

    /**
     * Only looks up the row's views; all data and listeners are set in onBindViewHolder.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        private CheckBox id_cb_select_parent;
        private TextView tv_bill_zt, tv_bill_cost;
        private LinearLayout card_view;

        public MyViewHolder(View v) {
            super(v);
            itemView = v;
            id_cb_select_parent = v.findViewById(R.id.id_cb_select_parent);
            tv_bill_zt = v.findViewById(R.id.tv_bill_zt);
            tv_bill_cost = v.findViewById(R.id.tv_bill_cost);
            card_view = v.findViewById(R.id.card_view);



        }
    }
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        private TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = (TextView) itemView.findViewById(R.id.tv_empty_text);
        }
    }

    /**
     * Click reports a checkbox change with the full list; ClickDetails reports a tap on a row's
     * card with that single entry.
     */
    public interface OnClickCallBack{
       void Click(List<ReceivableEntity.DataEntity> list,boolean isChecked,ReceivableEntity entity);
       void ClickDetails(ReceivableEntity.DataEntity dataEntity);
    }
}
