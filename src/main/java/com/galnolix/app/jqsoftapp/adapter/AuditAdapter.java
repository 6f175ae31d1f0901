/*
 * Binds audit steps into a RecyclerView, one item_audit row per entry, showing the step name, the
 * auditor's name, the opinion, the state and the time. The list is passed once to the constructor
 * and read again on each bind. The count is the list's size, so an empty list shows no rows and no
 * placeholder.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.InfoDetailEntity;

import java.util.List;

public class AuditAdapter extends RecyclerView.Adapter<AuditAdapter.AuditViewHolder> {
    private final List<InfoDetailEntity.DataEntity.AuditListEntity> entities;
    private final LayoutInflater inflater;

    public AuditAdapter(List<InfoDetailEntity.DataEntity.AuditListEntity> entities, Context context) {
        this.entities = entities;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public AuditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_audit, parent, false);
        return new AuditViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AuditViewHolder holder, int position) {
        // All five text views are set on every bind, so a recycled holder never keeps text from
        // the row it showed before.
        holder.tv_step_name.setText(entities.get(position).getStepName());
        holder.tv_name.setText(entities.get(position).getName());
        holder.tv_sh_idea.setText(entities.get(position).getIdea());
        holder.tv_sh_state.setText(entities.get(position).getShState());
        holder.tv_sh_time.setText(entities.get(position).getShDateTime());
    }

    @Override
    public int getItemCount() {
        // A change to the list passed to the constructor shows up here, because the adapter keeps
        // that same list.
        return entities.size();
    }

    /**
     * Finds the five text views once, when the row is inflated, so binding does no view lookups.
     */
    public static class AuditViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_step_name;
        private final TextView tv_name;
        private final TextView tv_sh_idea;
        private final TextView tv_sh_state;
        private final TextView tv_sh_time;

        public AuditViewHolder(View view) {
            super(view);
            tv_step_name = view.findViewById(R.id.tv_step_name);
            tv_name = view.findViewById(R.id.tv_name);
            tv_sh_time = view.findViewById(R.id.tv_sh_time);
            tv_sh_state = view.findViewById(R.id.tv_sh_state);
            tv_sh_idea = view.findViewById(R.id.tv_sh_idea);
        }
    }
}
