/*
 * Shows the name/value pairs of a device's parameters, one item_device_param row per DataEntity,
 * from a list given at construction. It has a single view type and no placeholder row, so an empty
 * list shows nothing.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.DeviceParamsByIdEntity;

import java.util.List;

public class DeviceParamAdapter extends RecyclerView.Adapter<DeviceParamAdapter.DeviceParamViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<DeviceParamsByIdEntity.DataEntity> dataEntities;

    /**
     * The list is held by reference, so later changes to it show only after the adapter is
     * notified. A null list makes getItemCount throw.
     */
    public DeviceParamAdapter(Context context, List<DeviceParamsByIdEntity.DataEntity> dataEntities) {
        this.context = context;
        this.dataEntities = dataEntities;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public DeviceParamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_device_param, parent, false);
        DeviceParamViewHolder viewHolder = new DeviceParamViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DeviceParamViewHolder holder, int position) {
        // Each row shows the entity's name and value as given, with no formatting.
        holder.tv_name.setText(dataEntities.get(position).getName());
        holder.tv_value.setText(dataEntities.get(position).getValue());

    }

    @Override
    public int getItemCount() {
        // Row count equals list size, with no extra empty-state row.
        return dataEntities.size();
    }


    public class DeviceParamViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_value;

        public DeviceParamViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_value = view.findViewById(R.id.tv_value);
        }
    }
}
