/*
 * Shows one row per entry of the list passed to setList, each with the entry's season label, its
 * total and its percentage as a two-decimal percent string. A null list counts as empty, so
 * nothing shows until data arrives. Every row is created as RoomCenterViewHolder, which makes the
 * cast in onBindViewHolder hold.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.RoomStateEntity;

import java.text.DecimalFormat;
import java.util.List;

public class RoomStateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private LayoutInflater inflater;
    private List<RoomStateEntity.DataEntity.JzSizeListEntity> list;

    public RoomStateAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the reference; call a notify method afterwards to redraw.
     */
    public void setList(List<RoomStateEntity.DataEntity.JzSizeListEntity> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoomCenterViewHolder(inflater.inflate(R.layout.item_room_state, parent, false));
    }

    /**
     * The total is appended to an empty string, so it shows in Java's default string form, without
     * the rounding a DecimalFormat pattern would apply.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ((RoomCenterViewHolder) holder).tv_name.setText(list.get(position).getSeason());
        ((RoomCenterViewHolder) holder).tv_total.setText(list.get(position).getTotal()+"");
        // With "0.00", a percentage of 0.125 becomes 12.5 after scaling and shows "12.50%".
        // DecimalFormat rounds half-even and uses the default locale's decimal separator.
        DecimalFormat df = new DecimalFormat("0.00");
        String d=df.format(list.get(position).getPercentage()*100)+"%";
        ((RoomCenterViewHolder) holder).tv_Percentage.setText(d);

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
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
