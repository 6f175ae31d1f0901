/*
 * Shows one row per room-state entry, with the entry's season label, its total rounded to a whole
 * number and its percentage as a two-decimal percent string. Rows come from setList, and
 * getItemCount treats a null list as empty, so nothing shows until data arrives. Every row is
 * created as RoomCenterViewHolder, which is what lets onBindViewHolder cast the generic holder it
 * receives.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.PropertyRoomStateEntity;

import java.text.DecimalFormat;
import java.util.List;

public class RoomCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<PropertyRoomStateEntity.DataEntity> list;

    public RoomCenterAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the reference; the caller must notify the adapter afterwards for the RecyclerView
     * to redraw.
     */
    public void setList(List<PropertyRoomStateEntity.DataEntity> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoomCenterViewHolder(inflater.inflate(R.layout.item_room_center, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ((RoomCenterViewHolder) holder).tv_name.setText(list.get(position).getSeason());
        // The "#" pattern prints no fraction digits and rounds with DecimalFormat's default
        // half-even mode, so 12.6 shows "13" and 12.5 shows "12".
        DecimalFormat df = new DecimalFormat("#");
        ((RoomCenterViewHolder) holder).tv_total.setText(df.format(list.get(position).getTotal()));
        // "0.00" keeps exactly two decimals: a percentage of 0.125 becomes 12.5 after scaling and
        // shows "12.50%", and 0.5 shows "50.00%"; the decimal separator follows the default
        // locale.
        DecimalFormat df1 = new DecimalFormat("0.00");
        String d=df1.format(list.get(position).getPercentage()*100)+"%";
        ((RoomCenterViewHolder) holder).tv_Percentage.setText(d);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public enum ITEM_TYPE {
        ITEM1, ITEM2
    }

    public class RoomCenterViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name;
        private TextView tv_total;
        private TextView tv_Percentage;

        public RoomCenterViewHolder(final View rootView) {
            super(rootView);
            this.tv_name = (TextView) rootView.findViewById(R.id.tv_name);
            this.tv_total = (TextView) rootView.findViewById(R.id.tv_total);
            this.tv_Percentage = (TextView) rootView.findViewById(R.id.tv_Percentage);
        }
    }

    public class RoomCenterHeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name_tip;
        private TextView tv_total_tip;
        private TextView tv_Percentage_tip;

        public RoomCenterHeaderViewHolder(final View rootView) {
            super(rootView);
            this.tv_name_tip = (TextView) rootView.findViewById(R.id.tv_name_tip);
            this.tv_total_tip = (TextView) rootView.findViewById(R.id.tv_total_tip);
            this.tv_Percentage_tip = (TextView) rootView.findViewById(R.id.tv_Percentage_tip);
        }
    }
}
