/*
 * Shows room names from a String array, one display-only row per element, or a single no-data
 * placeholder row when the array is null or empty. setRoomNames keeps the array by reference.
 * getItemCount and getItemViewType apply the same null-or-length test, so the lone placeholder row
 * is the only one typed EMPTY_VIEW and onCreateViewHolder inflates item_empty for it. Rows have no
 * click handling.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;

public class IntentionRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** 没有有数据*/
    private final int EMPTY_VIEW = 0;
    /** 有数据时*/
    private final int NOT_EMPTY_VIEW = 1;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept by reference and not copied. A new array, or changes to this one, appear only after the
     * caller notifies the adapter.
     */
    private String[] roomNames;

    public void setRoomNames(String[] roomNames) {
        this.roomNames = roomNames;
    }

    public IntentionRoomAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != EMPTY_VIEW) {
            return new IntentionRoomAdapter.MyViewHolder(inflater.inflate(R.layout.item_intention_room, parent, false));
        } else {
            return new IntentionRoomAdapter.EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) != EMPTY_VIEW) {
            final IntentionRoomAdapter.MyViewHolder holder1 = (IntentionRoomAdapter.MyViewHolder) holder;
            // position indexes the array directly. It stays below roomNames.length because
            // getItemCount returned that length for a non-empty array.
            holder1.tv_room_name.setText(roomNames[position]);
        } else {
            IntentionRoomAdapter.EmptyViewHolder holder2 = (IntentionRoomAdapter.EmptyViewHolder) holder;
            // The placeholder row only gets the no-data text.
            holder2.mEmptyTextView.setText("暂无数据");
        }
    }

    @Override
    public int getItemCount() {
        // For example, a null or zero-length array gives 1 (the placeholder row) and an array of 3
        // names gives 3.
        if (roomNames != null && roomNames.length > 0){
            return roomNames.length;
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Position is ignored because all rows of a non-empty array share one type. The test
        // matches getItemCount, so the cast in onBindViewHolder fits the holder created for the
        // row.
        if (roomNames != null && roomNames.length > 0){
            viewType = NOT_EMPTY_VIEW;
        }else {
            viewType = EMPTY_VIEW;
        }
        return viewType;
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = (TextView) itemView.findViewById(R.id.tv_empty_text);
        }
    }

    /**
     * Being static, it keeps no reference to the adapter. It finds tv_room_name once per inflated
     * row.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_room_name = (TextView) itemView.findViewById(R.id.tv_room_name);
        }

        private TextView tv_room_name;
    }
}
