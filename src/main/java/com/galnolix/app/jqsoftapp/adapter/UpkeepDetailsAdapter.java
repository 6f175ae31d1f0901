/*
 * Shows a read-only list of upkeep items, each with its name, an upkeep flag shown as text and
 * coloured by its value, and a remark. setList must be called before the list is laid out, since
 * getItemCount reads the list's size directly.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.DeviceUpkeepByIdEntity;

import java.util.List;

public class UpkeepDetailsAdapter extends RecyclerView.Adapter<UpkeepDetailsAdapter.UpkeepDetailsViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<DeviceUpkeepByIdEntity.DataEntity.UpkeepListEntity> list;

    public UpkeepDetailsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<DeviceUpkeepByIdEntity.DataEntity.UpkeepListEntity> list) {
        this.list = list;
    }

    @Override
    public UpkeepDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_keep_pro, parent, false);
        UpkeepDetailsViewHolder viewHolder = new UpkeepDetailsViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(UpkeepDetailsViewHolder holder, int position) {
        holder.tv_item_name.setText(list.get(position).getItemName());
        // The flag is shown as it is and also picks the colour below.
        holder.tv_iskeep.setText(list.get(position).getIsUpKeep());
        // Only an exact match of "是" gets color1; every other value gets btn_red. equals is called
        // on the value, so it must not be null.
        if (list.get(position).getIsUpKeep().equals("是")) {
            holder.tv_iskeep.setTextColor(context.getResources().getColor(R.color.color1));
        } else {
            holder.tv_iskeep.setTextColor(context.getResources().getColor(R.color.btn_red));
        }
        // Every field is set on each bind, so a reused view never keeps the previous row's remark
        // or colour.
        holder.tv_remark.setText(list.get(position).getRemark());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class UpkeepDetailsViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_item_name;
        private TextView tv_iskeep;
        private TextView tv_remark;

        public UpkeepDetailsViewHolder(View itemView) {
            super(itemView);
            tv_item_name = (TextView) itemView.findViewById(R.id.tv_item_name);
            tv_iskeep = (TextView) itemView.findViewById(R.id.tv_iskeep);
            tv_remark = (TextView) itemView.findViewById(R.id.tv_remark);
        }
    }
}
