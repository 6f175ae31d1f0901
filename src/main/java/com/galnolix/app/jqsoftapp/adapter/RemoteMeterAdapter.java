/*
 * Lists remote meter readings in a RecyclerView, showing one placeholder row when the list is null
 * or empty. getItemCount and getItemViewType apply the same emptiness test, so the lone
 * placeholder position gets EMPTY_VIEW and every real row gets type 1. onCreateViewHolder and
 * onBindViewHolder branch on "not EMPTY_VIEW" rather than on 1, so any non-zero type is treated as
 * a meter row. A meter row copies customer, meter, room, multiplier, month, reading and state into
 * text views. A tap passes the entry's id, as a string, to OnClickCallBack.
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
import com.galnolix.app.jqsoftapp.entity.RoomMeterEntity.DataEntity;

import java.util.List;

/**
 * Des:远程抄表
 */
public class RemoteMeterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only the empty case has a named code; real rows use the literal 1 returned from
     * getItemViewType.
     */
    private final int EMPTY_VIEW = 0;
    private final LayoutInflater inflater;
    private List<DataEntity> list;
    private OnClickCallBack callBack;

    public RemoteMeterAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the caller's list without copying or refreshing; notifyDataSetChanged must be called
     * afterwards to redraw.
     */
    public void setDataEntities(List<DataEntity> dataEntities) {
        this.list = dataEntities;
    }

    /**
     * The callback is invoked without a null check, so it must be set before any row is tapped.
     */
    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != EMPTY_VIEW) {
            return new RemoteMeterViewHolder(inflater.inflate(R.layout.item_remote_meter_reading, parent, false));
        } else {
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // getMult and getDigit are turned into text with + "" before setText. The click lambda
        // captures the bind-time position and sends getId converted to a String, e.g. id 42
        // arrives as "42".
        if (type != EMPTY_VIEW) {
            ((RemoteMeterViewHolder) holder).tv_customerName.setText(list.get(position).getCustomerName());
            ((RemoteMeterViewHolder) holder).tv_meterName.setText(list.get(position).getMeterName());
            ((RemoteMeterViewHolder) holder).tv_roomInfo.setText(list.get(position).getRoomInfo());
            ((RemoteMeterViewHolder) holder).tv_mult.setText(list.get(position).getMult() + "");
            ((RemoteMeterViewHolder) holder).tv_month.setText(list.get(position).getMonth());
            ((RemoteMeterViewHolder) holder).tv_digit.setText(list.get(position).getDigit() + "");
            ((RemoteMeterViewHolder) holder).tv_state.setText(list.get(position).getState());
            ((RemoteMeterViewHolder) holder).card_view.setOnClickListener(view -> callBack.onClick(list.get(position).getId() + ""));
        } else {
            ((EmptyViewHolder) holder).mEmptyTextView.setText("暂无数据");
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives one row for the placeholder; otherwise the real size is used,
        // e.g. 5 readings give 5 rows.
        return list != null && list.size() > 0 ? list.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // size() <= 0 here behaves exactly like size() == 0, since a List size is never negative.
        return list == null || list.size() <= 0 ? EMPTY_VIEW : 1;
    }

    public static class RemoteMeterViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_customerName;
        private final TextView tv_meterName;
        private final TextView tv_roomInfo;
        private final TextView tv_mult;
        private final TextView tv_month;
        private final TextView tv_digit;
        private final TextView tv_state;
        /**
         * This LinearLayout is looked up under the id card_view and is the view that receives the
         * tap listener.
         */
        private final LinearLayout card_view;

        public RemoteMeterViewHolder(View itemView) {
            super(itemView);
            tv_roomInfo = itemView.findViewById(R.id.tv_roomInfo);
            tv_meterName = itemView.findViewById(R.id.tv_meterName);
            tv_customerName = itemView.findViewById(R.id.tv_customerName);
            tv_month = itemView.findViewById(R.id.tv_month);
            tv_mult = itemView.findViewById(R.id.tv_mult);
            tv_digit = itemView.findViewById(R.id.tv_digit);
            tv_state = itemView.findViewById(R.id.tv_state);
            card_view = itemView.findViewById(R.id.card_view);
        }
    }

    /**
     * 无数据时的显示布局
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = itemView.findViewById(R.id.tv_empty_text);
        }
    }

    /**
     * Receives the tapped entry's id as a String.
     */
    public interface OnClickCallBack {
        void onClick(String id);
    }
}
