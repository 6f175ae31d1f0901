/*
 * Binds refund audit steps into a RecyclerView, one item_back_audit row per entry, showing the
 * step name, the auditor's name, the opinion, the state and the time. The list is supplied through
 * setEntities rather than the constructor. getItemCount reads it directly, so setEntities must be
 * called before the RecyclerView asks for rows.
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

public class BackAuditAdapter extends RecyclerView.Adapter<BackAuditAdapter.BackAuditViewHolder> {
    private List<BackFeeDetailEntity.DataEntity.AuditListEntity> entities;
    private final LayoutInflater inflater;

    public BackAuditAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setEntities(List<BackFeeDetailEntity.DataEntity.AuditListEntity> entities) {
        // Stores the list without notifying, so the caller refreshes the RecyclerView after
        // calling this.
        this.entities = entities;
    }

    @Override
    public BackAuditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_back_audit, parent, false);
        return new BackAuditViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BackAuditViewHolder holder, int position) {
        // Every field is set on each bind, so a recycled holder carries nothing over from the row
        // it showed before.
        holder.tv_sh_idea.setText(entities.get(position).getIdea());
        holder.tv_sh_name.setText(entities.get(position).getShName());
        holder.tv_sh_state.setText(entities.get(position).getShState());
        holder.tv_sh_time.setText(entities.get(position).getShDateTime());
        holder.tv_step_name.setText(entities.get(position).getStepName());
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows; this adapter has no placeholder row.
        return entities.size();
    }

    /**
     * Finds the five text views once per inflated row for reuse on later binds.
     */
    public static class BackAuditViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_step_name;
        private final TextView tv_sh_idea;
        private final TextView tv_sh_state;
        private final TextView tv_sh_time;
        private final TextView tv_sh_name;

        public BackAuditViewHolder(View view) {
            super(view);
            tv_step_name = view.findViewById(R.id.tv_step_name);
            tv_sh_name = view.findViewById(R.id.tv_sh_name);
            tv_sh_time = view.findViewById(R.id.tv_sh_time);
            tv_sh_state = view.findViewById(R.id.tv_sh_state);
            tv_sh_idea = view.findViewById(R.id.tv_sh_idea);
        }
    }
}
