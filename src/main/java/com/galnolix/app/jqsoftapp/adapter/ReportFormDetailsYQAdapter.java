/*
 * Binds ExecuteDetailReportEntity.DataEntity records to item_report_details cards but fills only
 * the execution time, preOrNormal and project name. The list and an OnItemCallBack arrive through
 * setters, and a tap on a card hands that record's id, as a String, to the callback. getItemCount
 * uses the list directly, so the list must be set first, and the caller must refresh the adapter
 * after replacing it.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.ExecuteDetailReportEntity;

import java.util.List;

public class ReportFormDetailsYQAdapter extends RecyclerView.Adapter<ReportFormDetailsYQAdapter.ReportFormDetailsViewHolder> {
    private LayoutInflater inflater;
    private List<ExecuteDetailReportEntity.DataEntity> list;
    private Context context;
    private OnItemCallBack callBack;

    public ReportFormDetailsYQAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Saves the list reference without notifying the RecyclerView.
     */
    public void setList(List<ExecuteDetailReportEntity.DataEntity> list){
        this.list = list;
    }

    public void setCallBack(OnItemCallBack callBack){
        this.callBack = callBack;
    }

    /**
     * Called with the tapped record's id as a String.
     */
    public interface OnItemCallBack{
        void onClick(String id);
    }

    @Override
    public ReportFormDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_report_details for each row, while the holder reads only three text fields
        // and the card from it.
        View view = inflater.inflate(R.layout.item_report_details,parent,false);
        return new ReportFormDetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReportFormDetailsViewHolder holder, int position) {
        // These three fields are rewritten on every bind so that a reused holder drops the
        // previous record's text.
        holder.tv_executeDateTime.setText(list.get(position).getExecuteDateTime());
        holder.tv_preOrNormal.setText(list.get(position).getPreOrNormal());
        holder.tv_projectName.setText(list.get(position).getProjectName());
        // When tapped, the listener reads the record at the bound position and passes its id as a
        // String to the callback, which must already be set.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.onClick(list.get(position).getId()+"");
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per record, with no placeholder when the list is empty.
        return list.size();
    }

    /**
     * Caches the three text views and the card that onBindViewHolder uses.
     */
    public class ReportFormDetailsViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_projectName;
        private TextView tv_preOrNormal;
        private TextView tv_executeDateTime;
        private CardView card_view;

        public ReportFormDetailsViewHolder(View view){
            super(view);
            tv_projectName = (TextView) view.findViewById(R.id.tv_projectName);
            tv_preOrNormal = (TextView) view.findViewById(R.id.tv_preOrNormal);
            tv_executeDateTime = (TextView) view.findViewById(R.id.tv_executeDateTime);

            card_view = (CardView) view.findViewById(R.id.card_view);
        }
    }
}
