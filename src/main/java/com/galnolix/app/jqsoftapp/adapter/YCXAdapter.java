/*
 * Binds YcxListEntity entries to item_zql rows, one row per entry, with four text fields. Each
 * field is null-checked before binding. There is one view type and no placeholder row.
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

public class YCXAdapter extends RecyclerView.Adapter<YCXAdapter.YCXViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<BackFeeDetailEntity.DataEntity.YcxListEntity> listEntity;

    public YCXAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setListEntity(List<BackFeeDetailEntity.DataEntity.YcxListEntity> listEntity) {
        this.listEntity = listEntity;
    }

    @Override
    public YCXAdapter.YCXViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout used here is item_zql.
        View v = inflater.inflate(R.layout.item_zql, parent, false);
        YCXViewHolder ycxViewHolder = new YCXViewHolder(v);
        return ycxViewHolder;
    }

    @Override
    public void onBindViewHolder(YCXViewHolder holder, int position) {
        // Null fields clear the view, so a recycled holder does not show another row's value.
        // Prefixing "" turns non-String values into text.
        if (listEntity.get(position).getFyxm() != null) {
            holder.tv_fyxm.setText("" + listEntity.get(position).getFyxm());
        } else {
            holder.tv_fyxm.setText("");
        }
        if (listEntity.get(position).getMonth() != null) {
            holder.tv_month.setText("" + listEntity.get(position).getMonth());
        } else {
            holder.tv_month.setText("");
        }
        if (listEntity.get(position).getBcst() != null) {
            holder.tv_bcst.setText("" + listEntity.get(position).getBcst());
        } else {
            holder.tv_bcst.setText("");
        }
        // The getShhj value is shown in the view named tv_shje.
        if (listEntity.get(position).getShhj() != null) {
            holder.tv_shje.setText("" + listEntity.get(position).getShhj());
        } else {
            holder.tv_shje.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so setListEntity must have received a non-null
        // list before the RecyclerView asks for it.
        return listEntity.size();
    }

    public class YCXViewHolder extends RecyclerView.ViewHolder {
        /**
         * The four TextViews are found once per inflated row and reused on every bind.
         */
        private TextView tv_month, tv_fyxm, tv_shje, tv_bcst;

        public YCXViewHolder(View itemView) {
            super(itemView);
            tv_month = itemView.findViewById(R.id.tv_month);
            tv_fyxm = itemView.findViewById(R.id.tv_fyxm);
            tv_shje = itemView.findViewById(R.id.tv_shje);
            tv_bcst = itemView.findViewById(R.id.tv_bcst);
        }
    }
}
