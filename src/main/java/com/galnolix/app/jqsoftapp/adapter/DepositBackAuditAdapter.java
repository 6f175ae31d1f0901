/*
 * Shows a list of audit records in a RecyclerView, one row per record. Each row fills five text
 * views from the record's idea, name, state, time and step name. The caller supplies the list
 * through setEntities, and the adapter keeps that reference and reads it on every count and bind.
 * The list must therefore be set before the RecyclerView first asks for its item count.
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

public class DepositBackAuditAdapter extends RecyclerView.Adapter<DepositBackAuditAdapter.BackAuditViewHolder>{
    private Context context;
    private LayoutInflater inflater;
    private List<BackFeeAuditRecordEntity.DataEntity> entities;


    public DepositBackAuditAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the reference only and sends no change notification, so later edits to the caller's
     * list appear when the RecyclerView next rebinds.
     */
    public void setEntities(List<BackFeeAuditRecordEntity.DataEntity> entities) {
        this.entities = entities;
    }

    @Override
    public BackAuditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_back_audit,parent,false);
        return new BackAuditViewHolder(view);
    }

    /**
     * Reads five getters of the record at position i and sets each as text; this adapter has no
     * empty-state row.
     */
    @Override
    public void onBindViewHolder(BackAuditViewHolder holder, int i) {
        holder.tv_sh_idea.setText(entities.get(i).getIdea());
        holder.tv_sh_name.setText(entities.get(i).getShName());
        holder.tv_sh_state.setText(entities.get(i).getShState());
        holder.tv_sh_time.setText(entities.get(i).getShDateTime());
        holder.tv_step_name.setText(entities.get(i).getStepName());
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    /**
     * Looks up the five text views once per inflated row, so rebinding skips findViewById.
     */
    public class BackAuditViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_step_name,tv_sh_name,tv_sh_time,tv_sh_state,tv_sh_idea;
        public BackAuditViewHolder(View view){
            super(view);
            tv_step_name = (TextView)view.findViewById(R.id.tv_step_name);
            tv_sh_name = (TextView)view.findViewById(R.id.tv_sh_name);
            tv_sh_time = (TextView)view.findViewById(R.id.tv_sh_time);
            tv_sh_state = (TextView)view.findViewById(R.id.tv_sh_state);
            tv_sh_idea = (TextView)view.findViewById(R.id.tv_sh_idea);
        }
    }
}
