/*
 * Shows room entries, each with its full room name and a line joining an owner name and paper
 * number with a comma, and lets the user pick at most one of them. With exactly one entry the row
 * shows an arrow image instead of a check box. With more entries, each row's check box drives a
 * single selection kept in map and checkedPosition. A tap on a row sends its entry to
 * OnItemClick.click. A check change sends the selected entry and position, or null and -1, to
 * OnItemClick.select.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.CustomerInfoEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComplainRoomAdapter extends RecyclerView.Adapter<ComplainRoomAdapter.PayRoomViewHolder> {
    private final LayoutInflater inflater;
    private List<CustomerInfoEntity.DataEntity.ChListEntity> list;
    private OnItemClick itemClick;
    /**
     * True only around the setChecked call in onBindViewHolder, so the listener that call may fire
     * skips notifyDataSetChanged; RecyclerView does not accept change notifications while it is
     * binding or laying out.
     */
    private boolean onBind;

    /**
     * Positions shown as checked; each new check clears it first, so it holds at most one key, and
     * binding restores every check box from it.
     */
    private final Map<Integer, Boolean> map = new HashMap<>();
    private int checkedPosition = -1;

    public void setList(List<CustomerInfoEntity.DataEntity.ChListEntity> list) {
        this.list = list;
    }

    public void setItemClick(OnItemClick itemClick) {
        this.itemClick = itemClick;
    }



    public ComplainRoomAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public PayRoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_complain_room, parent, false);
        PayRoomViewHolder payRoomViewHolder = new PayRoomViewHolder(view);
        return payRoomViewHolder;
    }


    @Override
    public void onBindViewHolder(PayRoomViewHolder holder, final int position) {
        holder.tvRoom.setText(list.get(position).getRoomFullName());
        holder.tvName.setText(list.get(position).getYzName() + "," + list.get(position).getYzPaperNo());
        // The entry is looked up by the position captured at bind time, in whatever list is
        // current when the tap happens.
        holder.layoutRoom.setOnClickListener(view -> itemClick.click(list.get(position)));
        // A single entry leaves nothing to choose, so the row shows an arrow instead of a check
        // box.
        if (list.size() == 1) {
            holder.mCheckBox.setVisibility(View.GONE);
            holder.iv_next.setVisibility(View.VISIBLE);
        } else {
            holder.mCheckBox.setVisibility(View.VISIBLE);
            holder.iv_next.setVisibility(View.GONE);
            // The listener is replaced before setChecked below, so a recycled holder cannot fire
            // its previous position's listener when its state is restored.
            holder.mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    map.clear();
                    map.put(position, true);
                    checkedPosition = position;
                } else {
                    // Only an empty map resets checkedPosition. For example, after row 2 is
                    // checked, the rebind that unchecks row 0 removes key 0, leaves key 2 and
                    // keeps checkedPosition at 2.
                    map.remove(position);
                    if (map.size() == 0) {
                        checkedPosition = -1;
                    }
                }
                if (!onBind) {
                    notifyDataSetChanged();
                }
                // nothing selected any more: report null with position -1
                itemClick.select(checkedPosition == -1 ? null : list.get(checkedPosition), checkedPosition);
            });
            onBind = true;
            // Checks the box only for the position stored in map; the CheckBox calls the listener
            // above only if this actually changes its state.
            holder.mCheckBox.setChecked(map != null && map.containsKey(position));
            onBind = false;
        }

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class PayRoomViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvRoom;
        private final TextView tvName;
        private final CheckBox mCheckBox;
        private final LinearLayout layoutRoom;
        private final ImageView iv_next;

        public PayRoomViewHolder(View view) {
            super(view);
            tvRoom = (TextView) view.findViewById(R.id.tv_room);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            mCheckBox = (CheckBox) view.findViewById(R.id.id_cb_select_parent);
            layoutRoom = (LinearLayout) view.findViewById(R.id.layout_room);
            iv_next = (ImageView) view.findViewById(R.id.iv_next);
        }
    }


    public interface OnItemClick {
        void click(CustomerInfoEntity.DataEntity.ChListEntity chListEntity);

        void select(CustomerInfoEntity.DataEntity.ChListEntity chListEntity, int position);
    }
}
