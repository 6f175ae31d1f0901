/*
 * Binds a list of WxListEntity entries to item_wx rows, one row per entry, with four text fields
 * copied directly from the entity getters. There is a single view type and no placeholder row, so
 * each position maps to the same index in the list.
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

public class WXAdapter extends RecyclerView.Adapter<WXAdapter.WXViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<BackFeeDetailEntity.DataEntity.WxListEntity> listEntity;

    public WXAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setListEntity(List<BackFeeDetailEntity.DataEntity.WxListEntity> listEntity) {
        this.listEntity = listEntity;
    }

    @Override
    public WXAdapter.WXViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_wx, parent, false);
        WXViewHolder wxViewHolder = new WXViewHolder(v);
        return wxViewHolder;
    }

    @Override
    public void onBindViewHolder(WXViewHolder holder, int position) {
        holder.tv_sqdh.setText(listEntity.get(position).getSqdh());
        holder.tv_bcst.setText(listEntity.get(position).getBcst());
        // The getWxxm value is shown in the view named tv_fyxm.
        holder.tv_fyxm.setText(listEntity.get(position).getWxxm());
        holder.tv_shje.setText(listEntity.get(position).getShje());
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so setListEntity must have been given a non-null
        // list before the RecyclerView asks for it; an empty list shows no rows.
        return listEntity.size();
    }

    /**
     * Looks up the four TextViews once per inflated row, so binding only sets their text.
     */
    public class WXViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_sqdh,tv_fyxm, tv_shje, tv_bcst;

        public WXViewHolder(View itemView) {
            super(itemView);
            tv_sqdh = itemView.findViewById(R.id.tv_sqdh);
            tv_fyxm = itemView.findViewById(R.id.tv_fyxm);
            tv_shje = itemView.findViewById(R.id.tv_shje);
            tv_bcst = itemView.findViewById(R.id.tv_bcst);
        }
    }
}
