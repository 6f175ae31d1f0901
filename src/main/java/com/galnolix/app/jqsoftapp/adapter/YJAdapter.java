/*
 * Binds YjListEntity entries to item_yj rows, one row per entry, with five text fields copied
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

public class YJAdapter extends RecyclerView.Adapter<YJAdapter.YJViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<BackFeeDetailEntity.DataEntity.YjListEntity> listEntity;

    public YJAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setListEntity(List<BackFeeDetailEntity.DataEntity.YjListEntity> listEntity) {
        this.listEntity = listEntity;
    }

    @Override
    public YJAdapter.YJViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_yj, parent, false);
        YJViewHolder yjViewHolder = new YJViewHolder(v);
        return yjViewHolder;
    }

    @Override
    public void onBindViewHolder(YJViewHolder holder, int position) {
        // The getYjy value is shown in the view named tv_month.
        holder.tv_month.setText(listEntity.get(position).getYjy());
        holder.tv_bcst.setText(listEntity.get(position).getBcst());
        holder.tv_fyxm.setText(listEntity.get(position).getFyxm());
        holder.tv_shje.setText(listEntity.get(position).getShje());
        // tv_sfcx is the fifth field, from getSfcx.
        holder.tv_sfcx.setText(listEntity.get(position).getSfcx());
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so setListEntity must have received a non-null
        // list before the RecyclerView asks for it; an empty list shows no rows.
        return listEntity.size();
    }

    public class YJViewHolder extends RecyclerView.ViewHolder {
        /**
         * The five TextViews are found once per inflated row and reused on every bind.
         */
        private TextView tv_month, tv_fyxm, tv_shje, tv_bcst, tv_sfcx;

        public YJViewHolder(View itemView) {
            super(itemView);
            tv_month = itemView.findViewById(R.id.tv_month);
            tv_fyxm = itemView.findViewById(R.id.tv_fyxm);
            tv_shje = itemView.findViewById(R.id.tv_shje);
            tv_bcst = itemView.findViewById(R.id.tv_bcst);
            tv_sfcx = itemView.findViewById(R.id.tv_sfcx);
        }
    }
}
