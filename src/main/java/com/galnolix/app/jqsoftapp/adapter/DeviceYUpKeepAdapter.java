/*
 * Shows UpkeepAllEntity.DataEntity rows in a RecyclerView as cards with device name, address,
 * state and number, or one placeholder row when there is no data. The caller supplies the list
 * through setEntity and a listener through setOnItemClick. getItemCount and getItemViewType use
 * the same null-or-empty test, so the single placeholder position always gets the empty view type.
 * Tapping a card passes that row's entity to the listener.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.UpkeepAllEntity;

import java.util.List;

public class DeviceYUpKeepAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and matched again in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;
    private final LayoutInflater inflater;
    private List<UpkeepAllEntity.DataEntity> list;
    private OnItemClick onItemClick;

    public DeviceYUpKeepAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public interface OnItemClick {
        void click(UpkeepAllEntity.DataEntity dataEntity);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Only stores the reference; nothing here tells the RecyclerView to redraw, so a refresh
     * depends on the caller.
     */
    public void setEntity(List<UpkeepAllEntity.DataEntity> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any viewType other than EMPTY_VIEW gets the device card layout.
        if (viewType == EMPTY_VIEW) return new EmptyViewHolder(
                inflater.inflate(R.layout.item_empty, parent, false));
        else
            return new DeviceUpKeepViewHolder(
                    inflater.inflate(R.layout.item_device_all_upkeep, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type comes from whether the list is empty, not from the position: with 3 entries,
        // positions 0 to 2 are all NOT_EMPTY_VIEW.
        int itemViewType = getItemViewType(position);
        if (itemViewType == EMPTY_VIEW)
            ((EmptyViewHolder) holder).mEmptyTextView.setText("暂无数据");
        else if (NOT_EMPTY_VIEW==(itemViewType)){
            final DeviceUpKeepViewHolder upKeepViewHolder = ((DeviceUpKeepViewHolder) holder);
            upKeepViewHolder.tv_device_name.setText(list.get(position).getDeviceName());
            upKeepViewHolder.tv_deviceAdd.setText(list.get(position).getDeviceAdd());
            upKeepViewHolder.tv_state.setText(list.get(position).getState());
            upKeepViewHolder.tv_deviceNo.setText(list.get(position).getDeviceNo());
            // At click time the listener reads list.get with the position captured when this row
            // was bound.
            upKeepViewHolder.card_view.setOnClickListener(view -> onItemClick.click(list.get(position)));
        }

    }

    @Override
    public int getItemCount() {
        // A null or empty list still reports 1, which is the placeholder row; 4 entries report 4.
        if (null == list || list.size() <= 0) {
            return 1;
        } else
            return list.size();
    }

    //在getItemViewType方法中根据是否有数据返回不同的类型
    @Override
    public int getItemViewType(int position) {
        // Must agree with getItemCount: whenever that reports the lone placeholder row, this gives
        // it EMPTY_VIEW.
        if (null == list || list.size() == 0) {
            return EMPTY_VIEW;
        } else {
            return NOT_EMPTY_VIEW;
        }
    }

    /**
     * Holder for the placeholder layout; it keeps only the text view.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        private final TextView mEmptyTextView;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            mEmptyTextView = (TextView) itemView.findViewById(R.id.tv_empty_text);
        }

    }

    /**
     * Caches the card's child views once per inflated layout, so rebinding never searches the view
     * tree again.
     */
    public static class DeviceUpKeepViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_device_name;
        private final TextView tv_deviceNo;
        private final CardView card_view;
        private final TextView tv_deviceAdd;
        private final TextView tv_state;

        public DeviceUpKeepViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_device_name = itemView.findViewById(R.id.tv_device_name);
            tv_deviceNo = itemView.findViewById(R.id.tv_deviceNo);
            tv_deviceAdd = itemView.findViewById(R.id.tv_deviceAdd);
            tv_state = itemView.findViewById(R.id.tv_state);
            card_view = itemView.findViewById(R.id.card_view);
        }
    }
}
