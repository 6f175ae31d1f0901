/*
 * Shows the material rows of a repair task, taking them from one of two lists chosen by tag. The
 * YcclEntity list is used when tag equals "有偿材料", and the WcclEntity list when it equals "无偿材料".
 * Call setTag before the adapter is used, because getItemCount and onBindViewHolder both call
 * tag.equals. Any other tag gives a count of 0, so no rows appear. Both branches fill the same
 * item_child_tasking fields in the same way, and there is no placeholder row.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.TaskingRepairDetailEntity;

import java.util.List;

public class MaterialsAdapter extends RecyclerView.Adapter<MaterialsAdapter.ChildViewHolder> {
    /**
     * Rows for the "有偿材料" tag; read only while that tag is set, so it can stay null otherwise.
     */
    private List<TaskingRepairDetailEntity.DataEntity.YcclEntity> data;
    /**
     * Rows for the "无偿材料" tag; read only while that tag is set.
     */
    private List<TaskingRepairDetailEntity.DataEntity.WcclEntity> datas;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Compared with equals against the two literals, so only an exact match selects a list; a tag
     * with extra spaces selects neither and shows nothing.
     */
    private String tag;
    public MaterialsAdapter(Context context){
        this.context =context;
        inflater = LayoutInflater.from(context);
    }
    public void setData(List<TaskingRepairDetailEntity.DataEntity.YcclEntity> data) {
        this.data = data;
    }

    public void setDatas(List<TaskingRepairDetailEntity.DataEntity.WcclEntity> datas) {
        this.datas = datas;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_child_tasking,parent,false);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChildViewHolder holder, int position) {
        // This branch must agree with getItemCount, because position only runs up to the size of
        // the list chosen there.
        if(tag.equals("有偿材料")){
            holder.tv_mat_name.setText(data.get(position).getMatName());
            holder.tv_mat_norm.setText(data.get(position).getMatNorm());
            holder.tv_mat_price.setText(data.get(position).getGetMatPrice());
            // Quantity and unit are joined with no separator, so a quantity of 5 with unit m shows
            // as 5m.
            holder.tv_mat_sum.setText(data.get(position).getGetMatSum()+data.get(position).getMatUnit());
            holder.tv_money_sum.setText(data.get(position).getGetMoneySum());
            holder.tv_sjmat_sum.setText(data.get(position).getSjMatSum());
            holder.tv_out_No.setText(data.get(position).getGetOutNo());
            holder.tv_sjmoney_sum.setText(data.get(position).getSjMoneySum());
        }else if(tag.equals("无偿材料")){
            holder.tv_mat_name.setText(datas.get(position).getMatName());
            holder.tv_mat_norm.setText(datas.get(position).getMatNorm());
            holder.tv_mat_price.setText(datas.get(position).getGetMatPrice());
            // Same field mapping as the paid branch, read from the other list.
            holder.tv_mat_sum.setText(datas.get(position).getGetMatSum()+datas.get(position).getMatUnit());
            holder.tv_money_sum.setText(datas.get(position).getGetMoneySum());
            holder.tv_sjmat_sum.setText(datas.get(position).getSjMatSum());
            holder.tv_out_No.setText(datas.get(position).getGetOutNo());
            holder.tv_sjmoney_sum.setText(datas.get(position).getSjMoneySum());
        }
    }

    @Override
    public int getItemCount() {
        // With tag "有偿材料" and three paid items, the count is 3 whatever the other list holds.
        if(tag.equals("有偿材料")){
            return data.size();
        }else if(tag.equals("无偿材料")){
            return datas.size();
        }
        // Any tag other than the two literals gives 0 rows, and onBindViewHolder is then never
        // called.
        return 0;
    }

    /**
     * Inner class that looks up the eight text views of item_child_tasking once per inflated row.
     */
    public class ChildViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_out_No;
        private TextView tv_mat_name;
        private TextView tv_mat_norm;
        private TextView tv_mat_sum;
        private TextView tv_mat_price;
        private TextView tv_money_sum;
        private TextView tv_sjmat_sum;
        private TextView tv_sjmoney_sum;
        public ChildViewHolder(View itemView) {
            super(itemView);
            tv_out_No=itemView.findViewById(R.id.tv_out_No);
            tv_mat_name=itemView.findViewById(R.id.tv_mat_name);
            tv_mat_norm=itemView.findViewById(R.id.tv_mat_norm);
            tv_mat_sum=itemView.findViewById(R.id.tv_mat_sum);
            tv_mat_price=itemView.findViewById(R.id.tv_mat_price);
            tv_money_sum=itemView.findViewById(R.id.tv_money_sum);
            tv_sjmat_sum=itemView.findViewById(R.id.tv_sjmat_sum);
            tv_sjmoney_sum=itemView.findViewById(R.id.tv_sjmoney_sum);
        }
    }

}
