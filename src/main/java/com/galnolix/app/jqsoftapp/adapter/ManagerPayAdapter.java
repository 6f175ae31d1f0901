/*
 * Lists buildings with their charge totals, one card per record, and reports a grand total to the
 * owner through OnClickCallBack.cost. Each time a data row is bound, it walks the whole list
 * adding up getCountMoney and passes the sum to cost. Binding the placeholder row reports 0
 * instead. A tap on a card sends that record to OnClickCallBack.click. Call setList and
 * setCallBack before rows are bound, since both branches of onBindViewHolder call the callback.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.BuildingFinEntity;

import java.util.List;

public class ManagerPayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BuildingFinEntity.DataEntity> list;
    private final LayoutInflater inflater;
    private OnClickCallBack callBack;
    /**
     * Only the empty type has a constant; data rows use the literal 1 from getItemViewType, and
     * onCreateViewHolder treats any value other than 0 as a data row.
     */
    private final int EMPTY_VIEW = 0;//无数据


    public ManagerPayAdapter(Context context){
        this.inflater = LayoutInflater.from(context);
    }

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    public void setList(List<BuildingFinEntity.DataEntity> list) {
        this.list = list;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType!=EMPTY_VIEW){
            return new ManagerPayViewHolder(inflater.inflate(R.layout.item_manager_pay, parent, false));
        }else{
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty,parent,false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        // Starts at 0 on every bind, so the total is rebuilt from the full list each time instead
        // of adding up across binds.
        double cost = 0;//费用
        if(viewType!=EMPTY_VIEW){
            ManagerPayViewHolder payViewHolder = (ManagerPayViewHolder) holder;
            payViewHolder.tv_building_num.setText(list.get(position).getBuildName());//栋号名称
            // Shows the record's own amount from getCountMoney with a ￥ prefix.
            payViewHolder.tv_cost_all.setText("￥"+list.get(position).getCountMoney());//合计费用
            //计算总费用
            for(int i =0;i<list.size();i++){
                // Example: records of 120.5 and 80 give 200.5, and every data row bound reports
                // that same 200.5, so the owner receives the total once per bound row.
                cost += list.get(i).getCountMoney();
            }
            callBack.cost(cost);
            payViewHolder.card_view.setOnClickListener(v->{
                callBack.click(list.get(position));
            });
        }else{
            ((EmptyViewHolder)holder).mEmptyTextView.setText("暂无数据");
            // With no records, the only row is the placeholder, and it reports a total of 0.
            callBack.cost(0);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still counts as one row so the placeholder is drawn.
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Size is never negative, so <= 0 behaves the same as == 0.
        if (list == null || list.size() <= 0) {
            //当数据为空的时候，返回一种type，这里以0为空，1为非空
            return EMPTY_VIEW;
        }
        return 1;
    }

    public static class ManagerPayViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_building_num;
        private final TextView tv_cost_all;
        private final CardView card_view;
        public ManagerPayViewHolder(View itemView) {
            super(itemView);
            tv_building_num = itemView.findViewById(R.id.tv_building_num);
            tv_cost_all = itemView.findViewById(R.id.tv_cost_all);
            card_view =itemView.findViewById(R.id.card_view);
        }
    }
    public static class EmptyViewHolder extends RecyclerView.ViewHolder{
        private final TextView mEmptyTextView;
        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = itemView.findViewById(R.id.tv_empty_text);
        }
    }

    /**
     * click receives the tapped building record; cost receives the sum of all records' amounts, or
     * 0 when there are none.
     */
    public interface OnClickCallBack{
        void click(BuildingFinEntity.DataEntity finEntity);
        void cost(double cost);
    }
}
