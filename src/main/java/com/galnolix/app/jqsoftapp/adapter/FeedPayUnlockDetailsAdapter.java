/*
 * Shows the review steps of one unlock record, one row each with opinion, step name, reviewer
 * name, review time and review state. The list is fixed at construction and only read here; it
 * must not be null, because getItemCount reads its size. The rows have no click handling.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.FeePayUnlockByUserIdEntity;

import java.util.List;

public class FeedPayUnlockDetailsAdapter extends RecyclerView.Adapter<FeedPayUnlockDetailsAdapter.FeedPayUnlockDetailsViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<FeePayUnlockByUserIdEntity.DataEntity.ListEntity> list;

    /**
     * The given list is stored as the rows' source; the adapter offers no way to replace it later.
     */
    public FeedPayUnlockDetailsAdapter(Context context, List<FeePayUnlockByUserIdEntity.DataEntity.ListEntity> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public FeedPayUnlockDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_child_feedpay, parent, false);
        return new FeedPayUnlockDetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FeedPayUnlockDetailsViewHolder holder, int position) {
        // All five texts are set on every bind, so a recycled row shows only the current step.
        holder.tv_idea.setText(list.get(position).getIdea());
        holder.tv_step.setText(list.get(position).getStepName());
        holder.tv_name.setText(list.get(position).getName());
        holder.tv_time.setText(list.get(position).getShDateTime());
        holder.tv_state.setText(list.get(position).getShState());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the five text views once per inflated row so binding can reuse them.
     */
    public class FeedPayUnlockDetailsViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_step;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_idea;
        private TextView tv_state;

        public FeedPayUnlockDetailsViewHolder(View itemView) {
            super(itemView);
            tv_step = itemView.findViewById(R.id.tv_step);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_idea = itemView.findViewById(R.id.tv_idea);
            tv_state = itemView.findViewById(R.id.tv_state);
        }
    }
}
