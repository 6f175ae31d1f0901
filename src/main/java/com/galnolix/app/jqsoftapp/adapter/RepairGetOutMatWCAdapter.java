/*
 * Displays material issue records in a RecyclerView, one item_group_out_mat row per entry, with no
 * placeholder row. A row shows issue number, warehouse, date, operator, recipient, two money
 * totals and a label derived from the entry's type. Tap and long-press on the row both forward the
 * entry to the single OnItemCiclk listener passed to the constructor. setDataEntities stores the
 * list by reference, and it must be set before the RecyclerView first asks for the item count.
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
import com.galnolix.app.jqsoftapp.entity.RepairGetOutMatEntity.DataEntity;

import java.util.List;

public class RepairGetOutMatWCAdapter extends RecyclerView.Adapter<RepairGetOutMatWCAdapter.OutMatWCAdapterViewHolder> {

    private Context context;
    /**
     * Read without a null check in getItemCount and onBindViewHolder, so it must be non-null once
     * the adapter is attached.
     */
    private List<DataEntity> dataEntities;
    private OnItemCiclk onItemCiclk;
    private LayoutInflater inflater;

    public RepairGetOutMatWCAdapter(Context context, OnItemCiclk onItemCiclk) {
        this.context = context;
        this.onItemCiclk = onItemCiclk;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only stores the reference; the caller must refresh the RecyclerView to show changes.
     */
    public void setDataEntities(List<DataEntity> dataEntities) {
        this.dataEntities = dataEntities;
    }

    @Override
    public OutMatWCAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_group_out_mat, parent, false);
        return new OutMatWCAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OutMatWCAdapterViewHolder holder, final int position) {
        holder.tv_ckSumMoney.setText(dataEntities.get(position).getCkSumMoney());
        holder.tv_getAttnName.setText(dataEntities.get(position).getGetAttnName());
        holder.tv_getDateTime.setText(dataEntities.get(position).getGetDateTime());
        holder.tv_getOutNo.setText(dataEntities.get(position).getGetOutNo());
        holder.tv_opMaster.setText(dataEntities.get(position).getOpMaster());
        holder.tv_sjSumMoney.setText(dataEntities.get(position).getSjSumMoney());
        // Type 0 shows 无偿 (free of charge) and type 1 shows 有偿 (paid). Any other value leaves
        // tv_type with whatever text it already held.
        if (dataEntities.get(position).getType() == 0) {
            holder.tv_type.setText("无偿");
        } else if (dataEntities.get(position).getType() == 1) {
            holder.tv_type.setText("有偿");
        }
        holder.tv_wareName.setText(dataEntities.get(position).getWareName());
        holder.layout_mat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the entry at the bind-time position captured by the anonymous listener.
                onItemCiclk.OnCiclk(dataEntities.get(position));
            }
        });
        holder.layout_mat.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long-press as handled, so OnCiclk is not also invoked
                // for the same gesture.
                onItemCiclk.OnLongClick(dataEntities.get(position));
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // There is no empty-state row: an empty list yields zero rows.
        return dataEntities.size();
    }

    public class OutMatWCAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_getOutNo;
        private TextView tv_wareName;
        private TextView tv_getDateTime;
        private TextView tv_opMaster;
        private TextView tv_getAttnName;
        private TextView tv_ckSumMoney;
        private TextView tv_sjSumMoney;
        private TextView tv_type;
        private LinearLayout layout_mat;

        public OutMatWCAdapterViewHolder(View itemView) {
            super(itemView);
            tv_getOutNo = itemView.findViewById(R.id.tv_getOutNo);
            tv_wareName = itemView.findViewById(R.id.tv_wareName);
            tv_getDateTime = itemView.findViewById(R.id.tv_getDateTime);
            tv_opMaster = itemView.findViewById(R.id.tv_opMaster);
            tv_getAttnName = itemView.findViewById(R.id.tv_getAttnName);
            tv_ckSumMoney = itemView.findViewById(R.id.tv_ckSumMoney);
            tv_sjSumMoney = itemView.findViewById(R.id.tv_sjSumMoney);
            tv_type = itemView.findViewById(R.id.tv_type);
            layout_mat = itemView.findViewById(R.id.layout_mat);
        }
    }

    /**
     * One listener receives both gestures, so an implementation must handle both tap and
     * long-press.
     */
    public interface OnItemCiclk {
        void OnCiclk(DataEntity dataEntity);

        void OnLongClick(DataEntity dataEntity);
    }
}
