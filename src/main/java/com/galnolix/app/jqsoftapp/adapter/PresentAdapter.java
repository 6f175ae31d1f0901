/*
 * Shows a list of PresentEntity.DataEntity items as checkable bill rows and reports each checkbox
 * tap back to the host. The host calls setList, and should call setEntity and setCallBack before
 * any tap, then tells the adapter to refresh. The adapter stores the list reference it is given,
 * so the checked flags it writes change the caller's own item objects. On a tap, the row's item is
 * updated first, and then the whole list, the new checked state and the stored entity go to the
 * callback, so the host can read every item's flag from the list.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.PresentEntity;

import java.util.List;

public class PresentAdapter extends RecyclerView.Adapter<PresentAdapter.MyViewHolder> {
    private List<PresentEntity.DataEntity> list;
    /**
     * Passed back unchanged with every callback; the adapter itself never reads it.
     */
    private PresentEntity entity;
    private OnClickCallBack callBack;

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    public void setEntity(PresentEntity entity) {
        this.entity = entity;
    }

    public void setList(List<PresentEntity.DataEntity> list) {
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(PresentAdapter.MyViewHolder holder, final int position) {
        // The more icon in the item_bill layout is always hidden in this list.
        holder.iv_bill_more.setVisibility(View.GONE);
        // Money gets a currency sign before it and a unit after it, so a money value of 12.5 reads
        // ￥12.5元.
        holder.tv_bill_cost.setText("￥" + list.get(position).getMoney() + "元");
        // The checked state is read from the item on every bind, so a recycled row shows its
        // current item's flag and not the previous row's flag.
        holder.id_cb_select_parent.setChecked(list.get(position).isChecked());
        holder.tv_bill_name.setText(list.get(position).getItemName());
        holder.tv_bill_zt.setText(list.get(position).getState());
        holder.id_cb_select_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PresentEntity.DataEntity bean = list.get(position);
                // Writing the flag back into the item keeps it across rebinds and lets the
                // callback read every item's state from the list.
                bean.setChecked(((CheckBox) view).isChecked());
                holder.id_cb_select_parent.setChecked(((CheckBox) view).isChecked());
                callBack.Click(list, ((CheckBox) view).isChecked(), entity);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be attached before setList is called.
        return null != list ? list.size() : 0;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        private CheckBox id_cb_select_parent;//父布局的Checkbox
        private TextView tv_bill_cost;//费用
        private TextView tv_bill_name;//费名
        private ImageView iv_bill_more;//更多
        private TextView tv_bill_zt;//状态

        public MyViewHolder(View view) {
            super(view);
            id_cb_select_parent = (CheckBox) view.findViewById(R.id.id_cb_select_parent);
            tv_bill_name = (TextView) view.findViewById(R.id.tv_bill_name);
            tv_bill_zt = (TextView) view.findViewById(R.id.tv_bill_zt);
            tv_bill_cost = (TextView) view.findViewById(R.id.tv_bill_cost);
            iv_bill_more = (ImageView) view.findViewById(R.id.iv_bill_more);
        }
    }

    /**
     * Implemented by the host to receive the full list, the tapped box's new state and the entity
     * set with setEntity.
     */
    public interface OnClickCallBack {
        void Click(List<PresentEntity.DataEntity> list, boolean isChecked, PresentEntity entity);
    }
}
