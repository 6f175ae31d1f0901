/*
 * Displays a read-only list of audit records, one row per entry. Each row fills five text views
 * with the step name, reviewer name, review time, state and opinion of the matching record.
 * setDataEntities must be called before the list is laid out, because getItemCount calls size on
 * the list with no null check. There is no empty-state row.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.ExtensionAuditRecordEntity;

import java.util.List;

public class ExtensionAuditAdapter extends RecyclerView.Adapter<ExtensionAuditAdapter.ExtensionAuditViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<ExtensionAuditRecordEntity.DataEntity> dataEntities;

    public ExtensionAuditAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the reference only, so the caller must notify the adapter afterwards for a new list
     * to appear.
     */
    public void setDataEntities(List<ExtensionAuditRecordEntity.DataEntity> dataEntities) {
        this.dataEntities = dataEntities;
    }

    @Override
    public ExtensionAuditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_extension_audit, parent, false);
        return new ExtensionAuditViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExtensionAuditViewHolder holder, int position) {
        // All five views are rewritten on every bind, so a recycled row never keeps text from an
        // earlier record.
        holder.tv_idea.setText(dataEntities.get(position).getIdea());
        holder.tv_shDateTime.setText(dataEntities.get(position).getShDateTime());
        holder.tv_shName.setText(dataEntities.get(position).getShName());
        holder.tv_shState.setText(dataEntities.get(position).getShState());
        holder.tv_stepName.setText(dataEntities.get(position).getStepName());

    }

    @Override
    public int getItemCount() {
        return dataEntities.size();
    }

    /**
     * Looks up the five text views once per row view, so binding needs no further lookups.
     */
    public class ExtensionAuditViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_stepName;
        private TextView tv_shName;
        private TextView tv_shDateTime;
        private TextView tv_shState;
        private TextView tv_idea;

        public ExtensionAuditViewHolder(View itemView) {
            super(itemView);
            tv_stepName=itemView.findViewById(R.id.tv_stepName);
            tv_shName=itemView.findViewById(R.id.tv_shName);
            tv_shDateTime=itemView.findViewById(R.id.tv_shDateTime);
            tv_shState=itemView.findViewById(R.id.tv_shState);
            tv_idea=itemView.findViewById(R.id.tv_idea);
        }
    }
}
