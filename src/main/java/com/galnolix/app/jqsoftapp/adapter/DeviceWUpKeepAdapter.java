/*
 * Lists devices with their maintenance state, one item_device_all_upkeep card per DataEntity
 * showing name, number, address and state, and passes the tapped device to an OnItemClick
 * listener. The state string sets the text color, with a fallback color for any unlisted state. A
 * null or empty list gives one item_empty placeholder row. setEntity only replaces the list
 * reference, so the caller must notify the adapter, and setOnItemClick must be called before any
 * tap.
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
import com.galnolix.app.jqsoftapp.entity.UpkeepAllEntity;

import java.util.List;

public class DeviceWUpKeepAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only the empty type has a named code. Content rows use EMPTY_VIEW + 1, which is 1.
     */
    private final int EMPTY_VIEW = 0;
    private final Context context;
    private final LayoutInflater inflater;
    private List<UpkeepAllEntity.DataEntity> list;

    public interface OnItemClick {
        void Oncheck(UpkeepAllEntity.DataEntity entity);
    }

    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * A null or empty list switches the adapter to the single placeholder row on the next refresh.
     */
    public void setEntity(List<UpkeepAllEntity.DataEntity> list) {
        this.list = list;
    }

    public DeviceWUpKeepAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than EMPTY_VIEW gets a device card, which covers the value 1 that
        // getItemViewType returns for content.
        if (viewType != EMPTY_VIEW) {
            return new DeviceUpKeepViewHolder(inflater.inflate(R.layout.item_device_all_upkeep, parent, false));
        }
        return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // The same list test picks the type for every position, so the cast below matches the
        // holder created for that type.
        if (type == EMPTY_VIEW) {
            ((EmptyViewHolder) holder).mEmptyTextView.setText("暂无数据");
        } else {
            DeviceUpKeepViewHolder upKeepHolder = (DeviceUpKeepViewHolder) holder;
            upKeepHolder.tv_device_name.setText(list.get(position).getDeviceName());
            upKeepHolder.tv_deviceAdd.setText(list.get(position).getDeviceAdd());
            upKeepHolder.tv_state.setText(list.get(position).getState());
            // getState() must be non-null, because a String switch on null throws
            // NullPointerException. The default branch sets a color for any other state, so every
            // branch writes the color and a recycled card never keeps one from an earlier row.
            switch (list.get(position).getState()) {
                case "待保养":
                    upKeepHolder.tv_state.setTextColor(context.getResources().getColor(R.color.very_my));
                    break;
                case "未保养":
                    upKeepHolder.tv_state.setTextColor(context.getResources().getColor(R.color.btn_red));
                    break;
                case "待签字":
                    upKeepHolder.tv_state.setTextColor(context.getResources().getColor(R.color.my));
                    break;
                case "已保养":
                    upKeepHolder.tv_state.setTextColor(context.getResources().getColor(R.color.purple_start_color));
                    break;
                default:
                    upKeepHolder.tv_state.setTextColor(context.getResources().getColor(R.color.preview_mock));
                    break;
            }
            upKeepHolder.tv_deviceNo.setText(list.get(position).getDeviceNo());
            // The device is looked up by the bound position when the card is tapped.
            upKeepHolder.card_view.setOnClickListener(v -> onItemClick.Oncheck(list.get(position)));
        }


    }

    @Override
    public int getItemCount() {
        // Example: 5 entities give 5 rows of type 1, while null or zero entities give 1 row of
        // type 0.
        return (list != null && list.size() > 0) ? list.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return (list != null && list.size() > 0) ? EMPTY_VIEW + 1 : EMPTY_VIEW;
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = (TextView) itemView.findViewById(R.id.tv_empty_text);
        }
    }

    /**
     * Holds the card's four text views and the card that takes taps.
     */
    public static class DeviceUpKeepViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_device_name;
        private final TextView tv_deviceNo;
        private final TextView tv_deviceAdd;
        private final TextView tv_state;
        private final CardView card_view;

        public DeviceUpKeepViewHolder(View view) {
            super(view);
            tv_device_name = view.findViewById(R.id.tv_device_name);
            tv_deviceNo = view.findViewById(R.id.tv_deviceNo);
            tv_deviceAdd = view.findViewById(R.id.tv_deviceAdd);
            tv_state = view.findViewById(R.id.tv_state);
            card_view = view.findViewById(R.id.card_view);
        }

    }
}
