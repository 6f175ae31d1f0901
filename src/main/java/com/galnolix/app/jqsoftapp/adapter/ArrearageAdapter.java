/*
 * Shows receivable bill items in a RecyclerView as rows with a checkbox, amount and state, or a
 * single placeholder row when there is no data. getItemCount and getItemViewType share the same
 * test: a null or empty list gives a count of 1 and the placeholder view type, so
 * onCreateViewHolder inflates the placeholder layout and onBindViewHolder casts to
 * EmptyViewHolder. Checkbox taps and row taps go to OnClickCallBack, along with the list, the
 * position and the ReceivableEntity from setEntity. setList and setCallBack store their values
 * without notifying, so the caller refreshes the RecyclerView after setting them.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class ArrearageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ReceivableEntity.DataEntity> list;
    private final LayoutInflater inflater;
    private OnClickCallBack callBack;
    private ReceivableEntity entity;
    /**
     * View type of the placeholder row; data rows use 1, so any other value means a real item.
     */
    private final int EMPTY_VIEW = 0;

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    public void setEntity(ReceivableEntity entity) {
        this.entity = entity;
    }

    public void setList(List<ReceivableEntity.DataEntity> list) {
        this.list = list;
    }

    public interface OnClickCallBack {
        /**
         * click gets the whole list, the tapped position, the row's checkbox view, its state after
         * the tap and the entity from setEntity; clickDetails gets only the tapped item.
         */
        void click(List<ReceivableEntity.DataEntity> mList, int llPosition, CheckBox checkBox, boolean isCheck, ReceivableEntity entity);

        void clickDetails(ReceivableEntity.DataEntity dataEntity);
    }

    public ArrearageAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any non-zero type is a data row and uses the bill item layout.
        if (viewType != EMPTY_VIEW) {
            viewHolder = new MyViewHolder(inflater.inflate(R.layout.item_bill_the_month, parent, false));
        } else {
            viewHolder = new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != EMPTY_VIEW) {
            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            // The amount is shown as the currency sign followed by the item's count value, for
            // example a count of 120 gives "￥120".
            myViewHolder.tv_bill_cost.setText("￥" + list.get(position).getCount());
            // The checked state comes from the item's own flag on every bind, so a recycled holder
            // does not keep the state of the row it showed before.
            myViewHolder.id_cb_select_parent.setChecked(list.get(position).isChecked());
            // When the invoice field equals "是", a second line with the invoice note is added
            // under the item name and the text turns green.
            if (list.get(position).getInvoice().equals("是")) {
                myViewHolder.id_cb_select_parent.setText(list.get(position).getItemName() + "\n(可开发票)");
                myViewHolder.id_cb_select_parent.setTextColor(Color.parseColor("#3cb10b"));
            } else {
                myViewHolder.id_cb_select_parent.setText(list.get(position).getItemName());
            }
            myViewHolder.tv_bill_zt.setText(list.get(position).getState());
            myViewHolder.id_cb_select_parent.setOnClickListener((v) -> {
                CheckBox checkBox = (CheckBox) v;
                // By the time this listener runs the tap has already toggled the checkbox, so
                // isChecked() is the new state.
                callBack.click(list, position, myViewHolder.id_cb_select_parent, checkBox.isChecked(), entity);
            });

            myViewHolder.card_view.setOnClickListener((v) -> {
                callBack.clickDetails(list.get(position));
            });
        } else {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.mEmptyTextView.setText("暂无数据");
        }


    }

    // An empty or missing list still shows one placeholder row
    @Override
    public int getItemCount() {
        return list != null && list.size() > 0 ? list.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list has data, never on the position, so either
        // every row is a data row or there is exactly one placeholder.
        return list != null && list.size() > 0 ? 1 : EMPTY_VIEW;
    }


    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = itemView.findViewById(R.id.tv_empty_text);
        }
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_bill_cost;
        private final CheckBox id_cb_select_parent;
        private final TextView tv_bill_zt;
        private final LinearLayout card_view;
        View itemView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            id_cb_select_parent = itemView.findViewById(R.id.id_cb_select_parent);
            tv_bill_zt = itemView.findViewById(R.id.tv_bill_zt);
            tv_bill_cost = itemView.findViewById(R.id.tv_bill_cost);
            card_view = itemView.findViewById(R.id.card_view);
        }
    }
}
