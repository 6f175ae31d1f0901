/*
 * Binds audit records into a RecyclerView, one item_audit_recoder row per record, showing the step
 * name, the auditor's name, the opinion, the state and the time. The list is passed once to the
 * constructor and read again on each bind. The count is the list's size, so an empty list gives no
 * rows and no placeholder.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.DerateDetailsEntity;

import java.util.List;

public class AuditRecoderAdapter extends RecyclerView.Adapter<AuditRecoderAdapter.AuditRecoderViewHolder> {
    private final List<DerateDetailsEntity.DataEntity.RecordListEntity> entities;
    private final LayoutInflater inflater;

    public AuditRecoderAdapter(Context context, List<DerateDetailsEntity.DataEntity.RecordListEntity> entities) {
        this.entities = entities;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public AuditRecoderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_audit_recoder, parent, false);
        return new AuditRecoderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AuditRecoderViewHolder holder, int position) {
        // Every field is set on each bind, so a recycled holder shows only this record's values.
        holder.tv_sh_idea.setText(entities.get(position).getIdea());
        holder.tv_sh_name.setText(entities.get(position).getShName());
        holder.tv_sh_state.setText(entities.get(position).getShState());
        holder.tv_sh_time.setText(entities.get(position).getShDateTime());
        holder.tv_step_name.setText(entities.get(position).getStepName());
    }

    @Override
    public int getItemCount() {
        // The adapter keeps the list given to the constructor, so a change to that list changes
        // this count after the next notify.
        return entities.size();
    }

    /**
     * Finds the five text views once per inflated row, so onBindViewHolder only sets text.
     */
    public static class AuditRecoderViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_step_name;
        private final TextView tv_sh_idea;
        private final TextView tv_sh_state;
        private final TextView tv_sh_time;
        private final TextView tv_sh_name;

        public AuditRecoderViewHolder(View view) {
            super(view);
            tv_step_name = view.findViewById(R.id.tv_step_name);
            tv_sh_name = view.findViewById(R.id.tv_sh_name);
            tv_sh_time = view.findViewById(R.id.tv_sh_time);
            tv_sh_state = view.findViewById(R.id.tv_sh_state);
            tv_sh_idea = view.findViewById(R.id.tv_sh_idea);
        }
    }
}
