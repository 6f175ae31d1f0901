/*
 * Presents payment channels as radio-button rows that allow one selection at a time, held in
 * index, which stays -1 until a row is picked. Each row's icon, and an optional tagline with a
 * badge image, are chosen from the channel name. A tap on an unselected row stores its position,
 * reports it to the OnItemClickListener and redraws every row. Each rebind then checks only the
 * row whose position equals index. If no listener is set when rows are bound, taps do not change
 * index.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.callback.OnItemClickListener;
import com.galnolix.app.jqsoftapp.entity.PayChannelEntity;

import java.util.List;

public class PayTypesAdapter extends RecyclerView.Adapter<PayTypesAdapter.PayTypeViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Selected position, or -1 for none; it changes only inside the check listener.
     */
    private int index = -1;// 默认不选
    private List<PayChannelEntity.DataEntity> list;
    private OnItemClickListener listener;

    public PayTypesAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the reference only; refresh the view afterwards.
     */
    public void setList(List<PayChannelEntity.DataEntity> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public PayTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_pay_types, parent, false);
        PayTypeViewHolder holder = new PayTypeViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(PayTypeViewHolder holder, final int position) {
        holder.tv_pay_type.setText(list.get(position).getChannelName());
        // Every listed case sets the visibility of both tagline views because holders are
        // recycled; a row that hides them must clear a tagline left by an earlier row.
        switch (list.get(position).getChannelName()) {
            case "银联云闪付":
                holder.iv_header.setImageResource(R.drawable.icon_unify);
                holder.tv_content.setVisibility(View.GONE);
                holder.iv_tj.setVisibility(View.GONE);
                break;
            case "兰州银行":
                holder.iv_header.setImageResource(R.drawable.icon_lz_bank);
                holder.tv_content.setVisibility(View.GONE);
                holder.iv_tj.setVisibility(View.GONE);
                break;
            case "甘肃银行":
                holder.iv_header.setImageResource(R.drawable.icon_gs_bank);
                holder.tv_content.setVisibility(View.GONE);
                holder.iv_tj.setVisibility(View.GONE);
                break;
            case "支付宝":
                holder.iv_header.setImageResource(R.drawable.icon_zfb_pay);
                holder.tv_content.setVisibility(View.VISIBLE);
                holder.iv_tj.setVisibility(View.VISIBLE);
                holder.iv_tj.setImageResource(R.drawable.icon_zfb_tj);
                holder.tv_content.setText("数亿用户都在用，安全可托付");
                break;
            case "微信":
                holder.tv_content.setVisibility(View.VISIBLE);
                holder.iv_tj.setVisibility(View.VISIBLE);
                holder.iv_tj.setImageResource(R.drawable.icon_wx_tj);
                holder.iv_header.setImageResource(R.drawable.icon_wx_pay);
                holder.tv_content.setText("亿万用户的选择，更快更安全");
                break;
        }
        // The listener is attached before setChecked below, so the bind-time setChecked also
        // reaches it. Checking the row equal to index, or unchecking any row, fails the test
        // inside, so binding never changes index.
        if (listener != null) {
            holder.id_cb_select_parent.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Only checks of a row that is not already selected are handled. An uncheck needs
                // no action because the new selection replaces index.
                if (isChecked && index != position) {
                    index = position;
                    listener.onItemClick(holder.id_cb_select_parent, index);
                    notifyDataSetChanged();
                }
            });
        }

        // Example: with index 0, a tap on row 2 sets index to 2, sends 2 to the listener and
        // redraws; row 0 then binds unchecked and row 2 binds checked, and neither change passes
        // the listener's test.
        holder.id_cb_select_parent.setChecked(index == position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows rather than a placeholder.
        return list == null ? 0 : list.size();
    }

    public class PayTypeViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_pay_type;
        private final ImageView iv_header;
        private final TextView tv_content;
        private final ImageView iv_tj;
        private final RadioButton id_cb_select_parent;

        public PayTypeViewHolder(View itemView) {
            super(itemView);
            tv_pay_type = itemView.findViewById(R.id.tv_pay_type);
            iv_header = itemView.findViewById(R.id.iv_header);
            tv_content = itemView.findViewById(R.id.tv_content);
            iv_tj = itemView.findViewById(R.id.iv_tj);
            id_cb_select_parent = itemView.findViewById(R.id.id_cb_select_parent);
        }
    }
}
