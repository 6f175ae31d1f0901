/*
 * Shows audit records from ChangeAuditRecordEntity.DataEntity as labelled rows, or one placeholder
 * row with "暂无数据" when the list is null or empty. Item count and view type both hinge on that same
 * check, so the rows are either all records or the single placeholder.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.ChangeAuditRecordEntity;

import java.util.List;

public class ChangeAuditRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Only the placeholder type is named; record rows use EMPTY_VIEW+1, which is 1, and
     * onCreateViewHolder treats every non-zero type as a record row.
     */
    private final int EMPTY_VIEW=0;
    private List<ChangeAuditRecordEntity.DataEntity> list;
    public ChangeAuditRecordAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Assigns the reference only; the caller has to notify the adapter for new records to appear.
     */
    public void setList(List<ChangeAuditRecordEntity.DataEntity> list){
        this.list=list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(EMPTY_VIEW!=viewType){
            View view=inflater.inflate(R.layout.item_contract_deposeit,parent,false);
            return new MyViewHolder(view);
        }else {
            View view=inflater.inflate(R.layout.item_empty,parent,false);
            return new EmptyViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(EMPTY_VIEW!=getItemViewType(position)){
            MyViewHolder viewHolder= (MyViewHolder) holder;
            // Each of the four fields is written with its Chinese label in front, into the text
            // views of the reused item_contract_deposeit layout.
            viewHolder.tv_mailName.setText("审核步骤: "+ list.get(position).getStepName());
            viewHolder.tv_feeTypeName.setText("审核人: "+ list.get(position).getShName());
            viewHolder.tv_money.setText("审核时间: "+ list.get(position).getShDateTime());
            viewHolder.tv_isCreate.setText("审核状态: "+ list.get(position).getShState());
        }else {
            EmptyViewHolder viewHolder=(EmptyViewHolder)holder;
            viewHolder.mEmptyTextView.setText("暂无数据");
        }

    }

    @Override
    public int getItemCount() {
        // At least 1, so a null or empty list still yields the placeholder row: 5 records give 5
        // and none give 1.
        return list!=null&&list.size()>0?list.size():1;
    }

    @Override
    public int getItemViewType(int position) {
        return list!=null&&list.size()>0?EMPTY_VIEW+1:EMPTY_VIEW;

    }


    static class MyViewHolder extends RecyclerView.ViewHolder{
        /**
         * Declared here, this field hides RecyclerView.ViewHolder's own itemView; the constructor
         * sets both to the same view.
         */
        View itemView;
        private final TextView tv_mailName;
        private final TextView tv_feeTypeName;
        private final TextView tv_money;
        private final TextView tv_isCreate;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            this.tv_mailName=itemView.findViewById(R.id.tv_mailName);
            this.tv_feeTypeName=itemView.findViewById(R.id.tv_feeTypeName);
            this.tv_money=itemView.findViewById(R.id.tv_money);
            this.tv_isCreate=itemView.findViewById(R.id.tv_isCreate);

        }
    }
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mEmptyTextView;
        public EmptyViewHolder(View emptyView) {
            super(emptyView);
            mEmptyTextView=emptyView.findViewById(R.id.tv_empty_text);
        }
    }
}
