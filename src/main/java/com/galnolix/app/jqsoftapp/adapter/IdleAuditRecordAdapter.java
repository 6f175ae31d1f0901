/*
 * Shows each audit step of a vacancy application as one row holding the step name, auditor, state
 * and opinion, all taken from the list given to setList. The list must be set before the
 * RecyclerView lays out, because getItemCount reads list.size().
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.IdleAuditRecordEntity;

import java.util.List;

/**
 * @description：空置申请的审核记录
 */
public class IdleAuditRecordAdapter extends RecyclerView.Adapter<IdleAuditRecordAdapter.AuditRecordViewHolder> {
    private final LayoutInflater inflater;
    private final Context context;
    private List<IdleAuditRecordEntity.DataEntity> list;

    public IdleAuditRecordAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Swaps in the records without calling notifyDataSetChanged, so the caller refreshes the
     * adapter afterwards.
     */
    public void setList(List<IdleAuditRecordEntity.DataEntity> list) {
        this.list = list;
    }

    @Override
    public AuditRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_idle_audit_record, parent, false);
        return new AuditRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AuditRecordViewHolder holder, int position) {
        // Every field is read from the entity at this position, so rows follow the list's order
        // one to one.
        holder.tv_audit_idea.setText(list.get(position).getIdea());
        holder.tv_audit_name.setText(list.get(position).getShName());
        holder.tv_audit_state.setText(list.get(position).getShState());
        holder.tv_step_name.setText(list.get(position).getStepName());
    }

    @Override
    public int getItemCount() {
        // One row per record. A null list is not handled here, so setList has to come first.
        return list.size();
    }

    public class AuditRecordViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_step_name, tv_audit_name, tv_audit_time, tv_audit_state, tv_audit_idea;

        public AuditRecordViewHolder(View view) {
            super(view);
            tv_step_name = (TextView) view.findViewById(R.id.tv_step_name);
            tv_audit_name = (TextView) view.findViewById(R.id.tv_audit_name);
            tv_audit_time = (TextView) view.findViewById(R.id.tv_audit_time);
            tv_audit_state = (TextView) view.findViewById(R.id.tv_audit_state);
            tv_audit_idea = (TextView) view.findViewById(R.id.tv_audit_idea);
        }
    }
}
