/*
 * Lists repair requests, filling each row with the request number, date, room, reporter, repair
 * type, items and state. The state text is coloured by matching it against seven fixed state
 * labels. The list comes from setDataEntities, which must run before the RecyclerView asks for the
 * item count. Tapping a row opens ManageRepairRecordActivity through JumpUtil.startActToData and
 * passes along the row's apply id as text.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.RepairEntity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.ManageRepairRecordActivity;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;

import java.util.List;

/**
 * 维修列表显示适配器
 */

public class GetRepairAdapter extends RecyclerView.Adapter<GetRepairAdapter.GetRepairViewHolder>{
    /**
     * setDataEntities stores the caller's list reference as is, and getItemCount and
     * onBindViewHolder read it directly.
     */
    private List<RepairEntity.DataEntity> dataEntities;
    private final Context context;
    private final LayoutInflater inflater;

    public GetRepairAdapter(Context context) {
        this.context=context;
        inflater = LayoutInflater.from(context);
    }

    public void setDataEntities(List<RepairEntity.DataEntity> dataEntities) {
        this.dataEntities = dataEntities;
    }

    @Override
    public GetRepairViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.item_repair,parent,false);
        return new GetRepairViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GetRepairViewHolder holder,final int position) {
        // Most fields get a fixed label prefix before the value. The room name and the state are
        // shown without a prefix.
        holder.tv_applyNo.setText("申请单号:  "+dataEntities.get(position).getApplyNo());
        holder.tv_applyDate.setText("时间:  "+dataEntities.get(position).getApplyDate());
        holder.tv_roomName.setText(dataEntities.get(position).getRoomName());
        holder.tv_customerName.setText("报修人:  "+dataEntities.get(position).getCustomerName());
        holder.tv_repairType.setText("报修类型:  "+dataEntities.get(position).getRepairType());
        holder.tv_repairItems.setText("报修项:   "+dataEntities.get(position).getRepairItems());
        // The state text is compared with equals against each label in turn. The labels are
        // distinct, so at most one colour is applied per bind. The colour is looked up from
        // resources through the context on every bind.
        holder.tv_state.setText(dataEntities.get(position).getState());
        if(dataEntities.get(position).getState().equals("待调查")){
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.btn_red));
        }
        if (dataEntities.get(position).getState().equals("待接单")){
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.tv_zt));
        }
        if (dataEntities.get(position).getState().equals("维修中")){
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.color1));
        }
        if (dataEntities.get(position).getState().equals("待验收")){
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.very_my));
        }
        if (dataEntities.get(position).getState().equals("待回访")){
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.my));
        }
        if (dataEntities.get(position).getState().equals("待归档")){
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.green_light));
        }
        if (dataEntities.get(position).getState().equals("已归档")){
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.visit));
        }
        // The listener uses the position captured when this row was bound.
        holder.layout_repair.setOnClickListener(view -> {
            // The apply id is turned into text by string concatenation, so an id of 57 is passed
            // as "57". The final 0 is forwarded to startActToData unchanged.
            JumpUtil.startActToData(context, ManageRepairRecordActivity.class,dataEntities.get(position).getApplyId()+"",0);
        });
    }

    @Override
    public int getItemCount() {
        return dataEntities.size();
    }

    /**
     * A static holder that looks up the eight row views once per inflated item_repair layout, so
     * later binds reuse them without calling findViewById again.
     */
    public static class GetRepairViewHolder extends RecyclerView.ViewHolder{
        private final TextView tv_applyNo;
        private final TextView tv_applyDate;
        private final TextView tv_roomName;
        private final TextView tv_customerName;
        private final TextView tv_repairType;
        private final TextView tv_repairItems;
        private final TextView tv_state;
        private final LinearLayout layout_repair;

        public GetRepairViewHolder(View itemView) {
            super(itemView);
            tv_applyNo=(TextView)itemView.findViewById(R.id.tv_applyNo);
            tv_applyDate=(TextView)itemView.findViewById(R.id.tv_applyDate);
            tv_roomName=(TextView)itemView.findViewById(R.id.tv_roomName);
            tv_customerName=(TextView)itemView.findViewById(R.id.tv_customerName);
            tv_repairType=(TextView)itemView.findViewById(R.id.tv_repairType);
            tv_repairItems=(TextView)itemView.findViewById(R.id.tv_repairItems);
            tv_state=(TextView)itemView.findViewById(R.id.tv_state);
            layout_repair=(LinearLayout)itemView.findViewById(R.id.layout_repair);
        }
    }
}
