/*
 * Lists inspection tasks, one card per DataEntity with device name, location, state and plan name.
 * On a tap it routes the task to one of three OnItemCilck methods chosen by its state string, and
 * the same state string picks the color of the state text. A null or empty list yields one
 * item_empty placeholder row. setList replaces the list without notifying RecyclerView, and
 * setOnItemCilck must be called before a card is tapped.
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
import com.galnolix.app.jqsoftapp.entity.DeviceInspectionByUserIdEntity;

import java.util.List;

public class DeviceInspectionByUserIdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;
    /**
     * Kept for resource lookups, because the state colors in onBindViewHolder are read through it.
     */
    private final Context context;
    private final LayoutInflater inflater;
    private List<DeviceInspectionByUserIdEntity.DataEntity> list;


    public DeviceInspectionByUserIdAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Each method receives the task's id, its state string and the whole entity. Which method
     * fires depends only on the state.
     */
    public interface OnItemCilck {
        void clickNO(int id, String status, DeviceInspectionByUserIdEntity.DataEntity dataEntity);

        void clickOK(int id, String status, DeviceInspectionByUserIdEntity.DataEntity dataEntity);

        void clickSummary(int id, String status, DeviceInspectionByUserIdEntity.DataEntity dataEntity);
    }

    private OnItemCilck onItemCilck;

    public void setOnItemCilck(OnItemCilck onItemCilck) {
        this.onItemCilck = onItemCilck;
    }
    public void setList(List<DeviceInspectionByUserIdEntity.DataEntity> list) {
        this.list = list;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW) {
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        } else {
            return new MyViewHolder(inflater.inflate(R.layout.item_xjlx, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int mType = getItemViewType(position);
        if (mType == EMPTY_VIEW) {
            ((EmptyViewHolder) holder).mEmptyTextView.setText("暂无数据");
        } else if (NOT_EMPTY_VIEW == mType) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.tv_deviceName.setText(list.get(position).getDeviceName());
            myViewHolder.tv_location.setText(list.get(position).getLocation());
            myViewHolder.tv_state.setText(list.get(position).getState());
            myViewHolder.tv_plan_name.setText(list.get(position).getPlanName());
            // Switching on a String throws NullPointerException when getState() returns null, so
            // every bound entity needs a non-null state. A state other than the three listed
            // leaves the text color as last set on this holder.
            switch (list.get(position).getState()) {
                case "未执行":
                    myViewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.btn_red));
                    break;
                case "待总结":
                    myViewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.color1));
                    break;
                case "已执行":
                    myViewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.yellow_dwry));
                    break;
            }
            // The state is read again at tap time. "未执行" calls clickNO, "待总结" calls clickSummary,
            // "已执行" calls clickOK, and any other state fires no callback. onItemCilck must be set
            // before the tap.
            myViewHolder.card_view.setOnClickListener(v -> {
                switch (list.get(position).getState()) {
                    case "未执行":
                        onItemCilck.clickNO(list.get(position).getId(), list.get(position).getState(), list.get(position));
                        break;
                    case "待总结":
                        onItemCilck.clickSummary(list.get(position).getId(), list.get(position).getState(), list.get(position));
                        break;
                    case "已执行":
                        onItemCilck.clickOK(list.get(position).getId(), list.get(position).getState(), list.get(position));
                        break;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns one row when list is null or empty, so the placeholder is shown; otherwise
        // returns one row per entity.
        return (list != null && list.size() > 0) ? list.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The same emptiness test as getItemCount, written the other way round: a non-empty list
        // makes every position a task card.
        return (list != null && list.size() != 0) ? NOT_EMPTY_VIEW : EMPTY_VIEW;

    }

    /**
     * Holds the four text views and the card of item_xjlx. The card is the tap target.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_location;
        private final TextView tv_deviceName;
        private final TextView tv_state;
        private final TextView tv_plan_name;
        private final CardView card_view;

        public MyViewHolder(View view) {
            super(view);
            tv_location = view.findViewById(R.id.tv_location);
            tv_deviceName = view.findViewById(R.id.tv_deviceName);
            tv_state = view.findViewById(R.id.tv_state);
            tv_plan_name = view.findViewById(R.id.tv_plan_name);
            card_view = view.findViewById(R.id.card_view);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = (TextView) itemView.findViewById(R.id.tv_empty_text);
        }
    }
}
