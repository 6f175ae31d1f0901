/*
 * Lists a device's maintenance records, one item_upkeep card per DataEntity showing time and user,
 * and hands the tapped record to an OnItemClcikCallBack. The list comes in through the constructor
 * and this class never replaces it. There is a single view type, so an empty list shows no rows.
 * setCallBack must be called before any card is tapped, because the click listener calls the
 * callback without a check.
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
import com.galnolix.app.jqsoftapp.entity.DeviceUpkeepByIdEntity;

import java.util.List;

public class DeviceUpKeepAdapter extends RecyclerView.Adapter<DeviceUpKeepAdapter.DeviceUpKeepViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<DeviceUpkeepByIdEntity.DataEntity> entityList;

    public DeviceUpKeepAdapter(Context context, List<DeviceUpkeepByIdEntity.DataEntity> entityList) {
        this.context = context;
        this.entityList = entityList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Receives the record behind the tapped card.
     */
    public interface OnItemClcikCallBack {
        void OnItem(DeviceUpkeepByIdEntity.DataEntity entity);
    }

    public void setCallBack(OnItemClcikCallBack callBack) {
        this.callBack = callBack;
    }

    private DeviceUpKeepAdapter.OnItemClcikCallBack callBack;


    @Override
    public DeviceUpKeepViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_upkeep, parent, false);
        DeviceUpKeepViewHolder deviceUpKeepViewHolder = new DeviceUpKeepViewHolder(view);
        return deviceUpKeepViewHolder;
    }

    @Override
    public void onBindViewHolder(DeviceUpKeepViewHolder holder, int position) {
        holder.tv_upkeep_time.setText(entityList.get(position).getUpKeepTime());
        holder.tv_user.setText(entityList.get(position).getUser());
        // Each bind sets a new listener, replacing the one left on a recycled card. It reads
        // entityList.get(position) only when the card is tapped.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.OnItem(entityList.get(position));
            }
        });
    }


    @Override
    public int getItemCount() {
        // Throws NullPointerException if the list given to the constructor was null.
        return entityList.size();
    }

    public class DeviceUpKeepViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_upkeep_time;
        private TextView tv_user;
        private CardView card_view;

        public DeviceUpKeepViewHolder(View view) {
            super(view);

            tv_upkeep_time = view.findViewById(R.id.tv_upkeep_time);
            tv_user = view.findViewById(R.id.tv_user);
            card_view = view.findViewById(R.id.card_view);

        }
    }
}
