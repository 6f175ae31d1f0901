/*
 * Shows the lines of a material issue, one item_child_out_mat row per DListEntity. Taps on a row's
 * layour_up area are reported to an OnItemCiclk listener together with that entry. Call
 * setDataEntities before the RecyclerView asks for a count, since getItemCount reads its size
 * directly and there is no placeholder row. setOnItemCiclk is needed before any row is tapped.
 * Every row uses the same holder type.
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

public class MaterialsDetailsAdapter extends RecyclerView.Adapter<MaterialsDetailsAdapter.MaterialsDetailsViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Replaced by setDataEntities without notifying the RecyclerView; the adapter keeps the
     * caller's list reference.
     */
    private List<RepairGetOutMatEntity.DataEntity.DListEntity> dataEntities;
    public MaterialsDetailsAdapter(Context context){
        this.context =context;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Invoked only from the layour_up click listener set in onBindViewHolder.
     */
    private OnItemCiclk onItemCiclk;

    public void setOnItemCiclk(OnItemCiclk onItemCiclk) {
        this.onItemCiclk = onItemCiclk;
    }

    public void setDataEntities(List<RepairGetOutMatEntity.DataEntity.DListEntity> dataEntities) {
        this.dataEntities = dataEntities;
    }

    @Override
    public MaterialsDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_child_out_mat,parent,false);

        return new MaterialsDetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MaterialsDetailsViewHolder holder, final int position) {
        // Each getter's value goes straight to setText, with no formatting or units added.
        holder.tv_getMatPrice.setText(dataEntities.get(position).getGetMatPrice());
        holder.tv_getMatSum.setText(dataEntities.get(position).getGetMatSum());
        holder.tv_getMoneySum.setText(dataEntities.get(position).getGetMoneySum());
        holder.tv_matName.setText(dataEntities.get(position).getMatName());
        holder.tv_matNorm.setText(dataEntities.get(position).getMatNorm());
        holder.tv_sjMatSum.setText(dataEntities.get(position).getSjMatSum());
        holder.tv_sjMoneySum.setText(dataEntities.get(position).getSjMoneySum());
        // A new listener is set on every bind, replacing the one a recycled row had before; it
        // looks up the entry when clicked, using the position captured at bind time.
        holder.layour_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemCiclk.OnCiclk(dataEntities.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per entry; an empty list gives no rows and no message.
        return dataEntities.size();
    }

    /**
     * Looks up seven text views and the layour_up container once per inflated row.
     */
    public class MaterialsDetailsViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_getMatPrice;
        private TextView tv_getMatSum;
        private TextView tv_getMoneySum;
        private TextView tv_matName;
        private TextView tv_matNorm;
        private TextView tv_sjMatSum;
        private TextView tv_sjMoneySum;
        private LinearLayout layour_up;
        public MaterialsDetailsViewHolder(View itemView) {
            super(itemView);
            tv_matName=itemView.findViewById(R.id.tv_matName);
            tv_matNorm=itemView.findViewById(R.id.tv_matNorm);
            tv_getMatPrice=itemView.findViewById(R.id.tv_getMatPrice);
            tv_getMatSum=itemView.findViewById(R.id.tv_getMatSum);
            tv_getMoneySum=itemView.findViewById(R.id.tv_getMoneySum);
            tv_sjMatSum=itemView.findViewById(R.id.tv_sjMatSum);
            tv_sjMoneySum=itemView.findViewById(R.id.tv_sjMoneySum);
            layour_up=itemView.findViewById(R.id.layour_up);
        }
    }
    /**
     * Implemented by the owner; OnCiclk receives the entry whose row was tapped.
     */
    public interface OnItemCiclk{
        void OnCiclk(RepairGetOutMatEntity.DataEntity.DListEntity dListEntity);
    }

}
