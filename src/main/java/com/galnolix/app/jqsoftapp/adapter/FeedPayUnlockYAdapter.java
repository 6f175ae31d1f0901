/*
 * Binds fee-pay unlock records into item_group_feedpay rows showing room info, state, operator and
 * time, and passes a tapped row's record to the callback given at construction. Rows and behaviour
 * match FeedPayUnlockAdapter, with the click handler written as a lambda. setDataEntities must run
 * before the first count, because getItemCount reads the list.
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
import com.galnolix.app.jqsoftapp.entity.FeePayUnlockByUserIdEntity;

import java.util.List;

public class FeedPayUnlockYAdapter extends RecyclerView.Adapter<FeedPayUnlockYAdapter.FeedPayUnlockViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<FeePayUnlockByUserIdEntity.DataEntity> dataEntities;
    private OnItemCilckCallBack callBack;

    /**
     * The callback is used directly on each tap, so it must be non-null.
     */
    public FeedPayUnlockYAdapter(Context context, OnItemCilckCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        inflater = LayoutInflater.from(context);
    }

    public void setDataEntities(List<FeePayUnlockByUserIdEntity.DataEntity> dataEntities) {
        this.dataEntities = dataEntities;
    }

    @Override
    public FeedPayUnlockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_group_feedpay, parent, false);
        return new FeedPayUnlockViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FeedPayUnlockViewHolder holder, final int position) {
        // Every field is reset on each bind so recycled rows never show stale text.
        holder.tv_room_info.setText(dataEntities.get(position).getRoomInfo());
        holder.tv_state.setText(dataEntities.get(position).getState());
        holder.tv_opMaster.setText(dataEntities.get(position).getOpMaster());
        holder.tv_opTime.setText(dataEntities.get(position).getOpTime());

        // Only the unlock area reacts; the lambda looks up the record at the position captured at
        // bind time.
        holder.layout_unlock.setOnClickListener(v -> callBack.OnItemCilck(dataEntities.get(position)));
    }

    @Override
    public int getItemCount() {
        return dataEntities.size();
    }

    /**
     * Finds the row's four text views and its unlock area once per inflated row.
     */
    public class FeedPayUnlockViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_room_info;
        private TextView tv_state;
        private TextView tv_opMaster;
        private TextView tv_opTime;
        private LinearLayout layout_unlock;

        public FeedPayUnlockViewHolder(View itemView) {
            super(itemView);
            tv_room_info = itemView.findViewById(R.id.tv_room_info);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_opMaster = itemView.findViewById(R.id.tv_opMaster);
            tv_opTime = itemView.findViewById(R.id.tv_opTime);
            layout_unlock = itemView.findViewById(R.id.layout_unlock);
        }
    }

    /**
     * Receives the full record of the tapped row.
     */
    public interface OnItemCilckCallBack {
        void OnItemCilck(FeePayUnlockByUserIdEntity.DataEntity dataEntity);
    }
}
