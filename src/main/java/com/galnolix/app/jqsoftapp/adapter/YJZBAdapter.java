/*
 * Binds YjzblListEntity entries to item_yjzb rows, one row per entry, with five text fields copied
 * directly from the entity getters. There is one view type and no placeholder row, so each
 * position is the same index in the list.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.BackFeeDetailEntity;

import java.util.List;

public class YJZBAdapter extends RecyclerView.Adapter<YJZBAdapter.YJZBViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<BackFeeDetailEntity.DataEntity.YjzblListEntity> listEntity;

    public YJZBAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setListEntity(List<BackFeeDetailEntity.DataEntity.YjzblListEntity> listEntity) {
        this.listEntity = listEntity;
    }

    @Override
    public YJZBAdapter.YJZBViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_yjzb, parent, false);
        YJZBViewHolder yjzbViewHolder = new YJZBViewHolder(v);
        return yjzbViewHolder;
    }

    @Override
    public void onBindViewHolder(YJZBViewHolder holder, int position) {
        // Each getter result goes straight into its TextView, with no null check or conversion.
        holder.tv_bzmc.setText(listEntity.get(position).getBzmc());
        holder.tv_bcst.setText(listEntity.get(position).getBcst());
        holder.tv_fyxm.setText(listEntity.get(position).getFyxm());
        holder.tv_shje.setText(listEntity.get(position).getShje());
        // tv_ycje is the fifth field, from getYcje.
        holder.tv_ycje.setText(listEntity.get(position).getYcje());
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so setListEntity must have received a non-null
        // list before the RecyclerView asks for it; an empty list shows no rows.
        return listEntity.size();
    }

    public class YJZBViewHolder extends RecyclerView.ViewHolder {
        /**
         * The five TextViews are found once per inflated row and reused on every bind.
         */
        private TextView tv_bzmc, tv_fyxm, tv_shje, tv_bcst, tv_ycje;

        public YJZBViewHolder(View itemView) {
            super(itemView);
            tv_bzmc = itemView.findViewById(R.id.tv_bzmc);
            tv_fyxm = itemView.findViewById(R.id.tv_fyxm);
            tv_shje = itemView.findViewById(R.id.tv_shje);
            tv_bcst = itemView.findViewById(R.id.tv_bcst);
            tv_ycje = itemView.findViewById(R.id.tv_ycje);
        }
    }
}
