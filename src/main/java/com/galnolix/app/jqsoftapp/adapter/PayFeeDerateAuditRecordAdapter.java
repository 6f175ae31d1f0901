/*
 * Shows the audit history of a fee reduction from BackFeeAuditRecordEntity records, one row per
 * record with step name, auditor, state, time and opinion. There is a single view type and no
 * empty-state row. getItemCount returns the list size directly, so setList must be given a
 * non-null list before the RecyclerView queries the adapter; an empty list simply shows nothing.
 * Rows have no click handling.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.BackFeeAuditRecordEntity;

import java.util.List;

public class PayFeeDerateAuditRecordAdapter extends RecyclerView.Adapter<PayFeeDerateAuditRecordAdapter.AuditRecordViewHolder> {
    private List<BackFeeAuditRecordEntity.DataEntity> list;
    private Context context;
    private LayoutInflater inflater;
    public PayFeeDerateAuditRecordAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the list reference only; the caller handles any refresh.
     */
    public void setList(List<BackFeeAuditRecordEntity.DataEntity> list) {
        this.list = list;
    }

    @Override
    public AuditRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is not consulted.
        View view = inflater.inflate(R.layout.item_idle_audit_record,parent,false);
        AuditRecordViewHolder holder = new AuditRecordViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(AuditRecordViewHolder holder, int position) {
        // Position stays below list.size() because getItemCount reports exactly that size.
        holder.tv_audit_idea.setText(list.get(position).getIdea());//审核意见
        holder.tv_audit_name.setText(list.get(position).getShName());//审核人员
        holder.tv_audit_state.setText(list.get(position).getShState());//审核状态
        holder.tv_step_name.setText(list.get(position).getStepName());//步骤名称
        holder.tv_audit_time.setText(list.get(position).getShDateTime());//审核时间
    }

    @Override
    public int getItemCount() {
        // No placeholder row: 0 records give 0 rows, and 5 records give 5.
        return list.size();
    }

    public class AuditRecordViewHolder extends RecyclerView.ViewHolder{
         private TextView tv_step_name; //步骤名称
         private TextView  tv_audit_name ; //审核人员
         private  TextView  tv_audit_time;//审核时间
         private TextView tv_audit_state ; //审核状态
         private  TextView  tv_audit_idea; //审核意见

        public AuditRecordViewHolder(View view) {
            super(view);
           tv_step_name = (TextView) view.findViewById(R.id.tv_step_name);
           tv_audit_name = (TextView) view.findViewById(R.id.tv_audit_name);
           tv_audit_time = (TextView) view.findViewById(R.id.tv_audit_time);
           tv_audit_state = (TextView) view.findViewById(R.id.tv_audit_state);
           tv_audit_idea  = (TextView) view.findViewById(R.id.tv_audit_idea);
        }
    }
}
