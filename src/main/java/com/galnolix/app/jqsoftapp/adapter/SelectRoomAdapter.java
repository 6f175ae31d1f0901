/*
 * Lists rooms by room number, each row with an add icon whose tap passes that row's entity to the
 * OnItemListener set through setOnItemListener. Data comes from setmData, and a null list gives
 * zero rows, so no placeholder row is shown here.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.RoomAllEntity;

import java.util.List;

public class SelectRoomAdapter extends RecyclerView.Adapter<SelectRoomAdapter.MyViewHolder> {
    private Context mContext;
    private List<RoomAllEntity.DataEntity> mData;
    private OnItemListener onItemListener;

    public SelectRoomAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Stores the reference only; the rows refresh only after a notify call.
     */
    public void setmData(List<RoomAllEntity.DataEntity> mData) {
        this.mData = mData;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_select_room, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tv_roomName.setText(mData.get(position).getRoomNumber());
        // onItemListener is called without a null check, so it must be set before any add icon is
        // tapped; the entity is read from mData at tap time using the position captured when the
        // row was bound.
        holder.iv_add.setOnClickListener(v -> {
            onItemListener.onClick(mData.get(position));
        });
    }

    @Override
    public int getItemCount() {
        // Null counts as an empty list, giving zero rows rather than failing.
        return mData == null ? 0 : mData.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_roomName;
        private ImageView iv_add;

        public MyViewHolder(View view) {
            super(view);
            tv_roomName = (TextView) view.findViewById(R.id.tv_roomName);
            iv_add = (ImageView) view.findViewById(R.id.iv_add);

        }
    }

    public interface OnItemListener {
        void onClick(RoomAllEntity.DataEntity dataEntity);
    }
}
