/*
 * Displays a list of RoomFinDetailEntity.DataEntity entries as name and amount rows in the
 * item_child layout. The list is passed once to the constructor and read on every bind and count;
 * getItemCount calls size on it directly, so it must not be null.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.RoomFinDetailEntity;

import java.util.List;

public class PriceDetailAdapter extends RecyclerView.Adapter<PriceDetailAdapter.ViewHolder> {
    private List<RoomFinDetailEntity.DataEntity> dataEntities;
    private LayoutInflater inflater;
    private Context context;

    public PriceDetailAdapter(Context context, List<RoomFinDetailEntity.DataEntity> dataEntities) {
        this.context = context;
        this.dataEntities = dataEntities;
        // Built once from the constructor's context and reused for every row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_child, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_bill_name.setText(dataEntities.get(position).getName());
        // Only a currency sign is put before the money, so money 30 shows as ￥30, with no unit
        // after it.
        holder.tv_bill_num.setText("￥" + dataEntities.get(position).getMoney());
    }

    @Override
    public int getItemCount() {
        // The count is the list size with no placeholder row, so an empty list shows nothing.
        return dataEntities.size();
    }

    //创建view并保存在viewHolder中
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_bill_name;//名
        private TextView tv_bill_num;//金额

        public ViewHolder(View view) {
            super(view);
            tv_bill_name = (TextView) view.findViewById(R.id.tv_bill_name);
            tv_bill_num = (TextView) view.findViewById(R.id.tv_bill_num);
        }
    }
}
