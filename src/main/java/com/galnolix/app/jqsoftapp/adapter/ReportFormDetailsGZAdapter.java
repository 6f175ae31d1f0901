/*
 * Shows ExecuteDetailReportEntity.DataEntity records as item_report_details_y cards. Each card
 * carries a preOrNormal value alongside the execution time, project name, device address, device
 * name, device number and location. Setters supply the list and an OnItemCallBack, and tapping a
 * card sends that record's id as a String to the callback. The list must be non-null before the
 * RecyclerView asks for the item count, and replacing the list needs an explicit refresh by the
 * caller.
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

public class ReportFormDetailsGZAdapter extends RecyclerView.Adapter<ReportFormDetailsGZAdapter.ReportFormDetailsViewHolder> {
    private LayoutInflater inflater;
    private List<ExecuteDetailReportEntity.DataEntity> list;
    private Context context;
    private OnItemCallBack callBack;

    public ReportFormDetailsGZAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps a reference to the given list and does not notify observers; call a notify method on
     * the adapter after changing it.
     */
    public void setList(List<ExecuteDetailReportEntity.DataEntity> list){
        this.list = list;
    }

    public void setCallBack(OnItemCallBack callBack){
        this.callBack = callBack;
    }

    /**
     * Gets the tapped record's id, converted to a String by concatenation.
     */
    public interface OnItemCallBack{
        void onClick(String id);
    }

    @Override
    public ReportFormDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same item_report_details_y layout as ReportFormDetailsYAdapter and
        // ReportFormDetailsYCAdapter.
        View view = inflater.inflate(R.layout.item_report_details_y,parent,false);
        return new ReportFormDetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReportFormDetailsViewHolder holder, int position) {
        // All seven text views are rewritten on each bind so that a recycled holder never keeps
        // another record's values.
        holder.tv_executeDateTime.setText(list.get(position).getExecuteDateTime());
        holder.tv_preOrNormal.setText(list.get(position).getPreOrNormal());
        holder.tv_projectName.setText(list.get(position).getProjectName());
        holder.tv_deviceadd.setText(list.get(position).getDeviceadd());
        holder.tv_deviceName.setText(list.get(position).getDeviceName());
        holder.tv_deviceNo.setText(list.get(position).getDeviceNo());
        holder.tv_ldLocation.setText(list.get(position).getLdLocation());
        // When tapped, the listener looks up the record at the position it was bound with and
        // passes its id to the callback, which must already be set.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.onClick(list.get(position).getId()+"");
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count equals the list size, so an empty list shows nothing and a list of five
        // records shows five cards.
        return list.size();
    }

    /**
     * Caches the seven text views and the card of item_report_details_y so that binding does not
     * search the view tree each time.
     */
    public class ReportFormDetailsViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_projectName;
        private TextView tv_preOrNormal;
        private TextView tv_executeDateTime;
        private TextView tv_deviceName;
        private TextView tv_deviceNo;
        private TextView tv_ldLocation;
        private TextView tv_deviceadd;
        private CardView card_view;

        public ReportFormDetailsViewHolder(View view){
            super(view);
            tv_projectName = (TextView) view.findViewById(R.id.tv_projectName);
            tv_preOrNormal = (TextView) view.findViewById(R.id.tv_preOrNormal);
            tv_executeDateTime = (TextView) view.findViewById(R.id.tv_executeDateTime);
            tv_deviceName = (TextView) view.findViewById(R.id.tv_deviceName);
            tv_deviceNo = (TextView) view.findViewById(R.id.tv_deviceNo);
            tv_ldLocation = (TextView) view.findViewById(R.id.tv_ldLocation);
            tv_deviceadd = (TextView) view.findViewById(R.id.tv_deviceadd);
            card_view = (CardView) view.findViewById(R.id.card_view);
        }
    }
}
