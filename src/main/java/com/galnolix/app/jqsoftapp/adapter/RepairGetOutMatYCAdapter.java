/*
 * Shows a list of RepairGetOutMatEntity.DataEntity records as RecyclerView rows built from
 * item_group_out_mat, with eight text fields per row, one of them a type label derived from an
 * integer code. Taps and long presses on a row's layout_mat are forwarded with that row's entity
 * to the OnItemCiclk listener given to the constructor. The list and an OnGetDataCallback come
 * through setters and are read without null checks by getItemCount and every bind, so both are set
 * before the adapter is attached. Once a row is filled, the callback is handed the row's position
 * and the whole list.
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
import com.galnolix.app.jqsoftapp.entity.RepairGetOutMatEntity;

import java.util.List;

public class RepairGetOutMatYCAdapter extends RecyclerView.Adapter<RepairGetOutMatYCAdapter.OutMatYCAdapterViewHolder> {

    /**
     * Held by reference and replaced whole by setDataEntities, which does not notify the
     * RecyclerView, so callers trigger the refresh themselves.
     */
    private List<RepairGetOutMatEntity.DataEntity> dataEntities;
    private Context context;
    private LayoutInflater inflater;
    private OnItemCiclk onItemCiclk;
    /**
     * Invoked at the end of every onBindViewHolder.
     */
    private OnGetDataCallback callback;

    public RepairGetOutMatYCAdapter(Context context, OnItemCiclk onItemCiclk) {
        this.context = context;
        this.onItemCiclk = onItemCiclk;
        inflater = LayoutInflater.from(context);
    }

    public void setDataEntities(List<RepairGetOutMatEntity.DataEntity> dataEntities) {
        this.dataEntities = dataEntities;
    }

    public void setCallback(OnGetDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public OutMatYCAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_group_out_mat, parent, false);
        return new OutMatYCAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OutMatYCAdapterViewHolder holder, final int position) {
        holder.tv_ckSumMoney.setText(dataEntities.get(position).getCkSumMoney());
        holder.tv_getAttnName.setText(dataEntities.get(position).getGetAttnName());
        holder.tv_getDateTime.setText(dataEntities.get(position).getGetDateTime());
        holder.tv_getOutNo.setText(dataEntities.get(position).getGetOutNo());
        holder.tv_opMaster.setText(dataEntities.get(position).getOpMaster());
        holder.tv_sjSumMoney.setText(dataEntities.get(position).getSjSumMoney());
        // Only codes 0 and 1 set a label; for any other code this bind writes nothing to tv_type
        // and the view keeps whatever text it already had.
        if (dataEntities.get(position).getType() == 0) {
            holder.tv_type.setText("无偿");
        } else if (dataEntities.get(position).getType() == 1) {
            holder.tv_type.setText("有偿");
        }
        holder.tv_wareName.setText(dataEntities.get(position).getWareName());
        // Listeners are set again on every bind, replacing the ones a recycled holder carried, and
        // each captures the position it was bound with.
        holder.layout_mat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemCiclk.OnCiclk(dataEntities.get(position));
            }
        });
        holder.layout_mat.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onItemCiclk.OnLongClick(dataEntities.get(position));
                // Returning true consumes the long press, so a plain click is not also delivered
                // for the same gesture.
                return true;
            }
        });
        // Runs on each bind rather than once per list, so it fires again whenever rows are rebound
        // while scrolling or refreshing.
        callback.getData(position, dataEntities);
    }

    @Override
    public int getItemCount() {
        return dataEntities.size();
    }

    public class OutMatYCAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_getOutNo, tv_wareName, tv_getDateTime, tv_opMaster,
                tv_getAttnName, tv_ckSumMoney, tv_sjSumMoney, tv_type;
        private LinearLayout layout_mat;

        public OutMatYCAdapterViewHolder(View itemView) {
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
     * Both methods receive the entity of the row that was pressed.
     */
    public interface OnItemCiclk {
        void OnCiclk(RepairGetOutMatEntity.DataEntity entity);

        void OnLongClick(RepairGetOutMatEntity.DataEntity entity);
    }

    public interface OnGetDataCallback {
        /**
         * Gets the bound position and the adapter's current list, so the receiver can look up the
         * row itself.
         */
        void getData(int position, List<RepairGetOutMatEntity.DataEntity> entities);
    }
}
