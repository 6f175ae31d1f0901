/*
 * Renders a read-only list of WordBookEntity entries as checkboxes, each labelled with the entry's
 * name and ticked by its stored checked flag. The caller sets the list before the RecyclerView
 * binds, because getItemCount reads it directly.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.WordBookEntity;

import java.util.List;

public class SurveyDetailAdapter extends
        RecyclerView.Adapter<SurveyDetailAdapter.SurveyDetailViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<WordBookEntity.DataEntity> list;

    public SurveyDetailAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<WordBookEntity.DataEntity> list) {
        this.list = list;
    }

    @Override
    public SurveyDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_book_muliple, parent,
                false);
        return new SurveyDetailViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SurveyDetailViewHolder holder, int position) {
        holder.id_cb_select_parent.setText(list.get(position).getName());
        // Disabled so the user cannot toggle it; the tick reflects only the entity's isChecked
        // value, and taps never change the data.
        holder.id_cb_select_parent.setEnabled(false);
        // Set on every bind because holders are recycled; otherwise a reused checkbox would keep
        // the previous row's tick.
        holder.id_cb_select_parent.setChecked(list.get(position).isChecked());
    }

    /**
     * There is no placeholder row: the count is exactly the list size.
     */
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the single checkbox from item_book_muliple, which serves as both label and tick.
     */
    public class SurveyDetailViewHolder extends RecyclerView.ViewHolder {
        private CheckBox id_cb_select_parent;

        public SurveyDetailViewHolder(View view) {
            super(view);
            id_cb_select_parent = view.findViewById(R.id.id_cb_select_parent);
        }
    }
}
