/*
 * Binds the charge lines of a receipt, each a HistoryDetailEntity.DataEntity.ListEntity, into rows
 * showing the name, fee type, amount with a ￥ prefix and an optional month range. There is no
 * placeholder row. setList must be called with a non-null list before the adapter is attached,
 * because getItemCount reads its size directly.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.HistoryDetailEntity;

import java.util.List;

/*
* 收费明细适配器
* */
public class ChargeDetailAdapter extends RecyclerView.Adapter<ChargeDetailAdapter.ChargeDetailViewHolder>{
    private final LayoutInflater inflater;
    private List<HistoryDetailEntity.DataEntity.ListEntity> list;

    public ChargeDetailAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the reference only; call notifyDataSetChanged afterwards if the list is replaced
     * after attachment.
     */
    public void setList(List<HistoryDetailEntity.DataEntity.ListEntity> list){
        this.list=list;
    }

    @Override
    public ChargeDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_child_detail, parent, false);

        return new ChargeDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChargeDetailViewHolder holder, int position) {
        holder.tv_cost_name.setText(list.get(position).getItemName());
        holder.tv_cost_type.setText(list.get(position).getFeeOrPrePay());
        holder.tv_cost_num.setText("￥"+list.get(position).getMoney());
        // TextUtils.isEmpty treats null and "" alike, so the month row is hidden only when both
        // months are missing; visibility is set in both branches, so a recycled row never keeps a
        // stale state.
        if(TextUtils.isEmpty(list.get(position).getStartMonth())&&TextUtils.isEmpty(list.get(position).getEndMonth())){
            holder.layout_time.setVisibility(View.GONE);
        }else {
            holder.layout_time.setVisibility(View.VISIBLE);
            // Equal months collapse to one value; otherwise both are joined, for example start "1"
            // and end "3" give "1至3".
            if(TextUtils.equals(list.get(position).getStartMonth(), list.get(position).getEndMonth())){
                holder.tv_time.setText(list.get(position).getEndMonth());
            }else {
                holder.tv_time.setText(list.get(position).getStartMonth()+"至"+list.get(position).getEndMonth());
            }
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ChargeDetailViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_cost_name;
        private final TextView tv_cost_type;
        private final TextView tv_cost_num;
        private final TextView tv_time;
        private final LinearLayout layout_time;
        public ChargeDetailViewHolder(View itemView) {
            super(itemView);
            this.tv_cost_name=itemView.findViewById(R.id.tv_cost_name);
            this.tv_cost_type=itemView.findViewById(R.id.tv_cost_type);
            this.tv_cost_num=itemView.findViewById(R.id.tv_cost_num);
            this.tv_time=itemView.findViewById(R.id.tv_time);
            this.layout_time=itemView.findViewById(R.id.layout_time);
        }
    }
}
