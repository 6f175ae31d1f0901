/*
 * Shows room-take records in a RecyclerView, each as a card with name, take date and address, and
 * reports a card tap through OnItemCilckCallBack. When the list is null or empty, getItemCount and
 * getItemViewType together yield one row of type EMPTY_VIEW, which onCreateViewHolder inflates as
 * a placeholder. The caller supplies the data and the callback through the setters and then
 * refreshes the adapter itself.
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
import com.galnolix.app.jqsoftapp.entity.TakeRoomInfoEntity;

import java.util.List;

public class CheckNoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;

    /**
     * Only stores the reference and notifies nothing, so rows change only after the caller calls
     * notifyDataSetChanged or a similar method.
     */
    public void setDataEntities(List<TakeRoomInfoEntity.DataEntity> dataEntities) {
        this.dataEntities = dataEntities;
    }

    private List<TakeRoomInfoEntity.DataEntity> dataEntities;

    public void setCallBack(OnItemCilckCallBack callBack) {
        this.callBack = callBack;
    }

    private OnItemCilckCallBack callBack;
    /**
     * View type of the single placeholder row; real rows use type 1, as returned by
     * getItemViewType.
     */
    private final int EMPTY_VIEW=0;

    public interface OnItemCilckCallBack {
        void CilckNo(TakeRoomInfoEntity.DataEntity dataEntity);
    }

    public CheckNoAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType==EMPTY_VIEW){
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty,parent,false));
        }
        return new CheckNoViewHolder(inflater.inflate(R.layout.item_acceptance, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Asking again here lets the cast below match the holder class that onCreateViewHolder
        // built for this type.
        int viewType = getItemViewType(position);//这个获取当前item的类型
        if (viewType!=EMPTY_VIEW){
            CheckNoViewHolder viewHolder = (CheckNoViewHolder) holder;
            // The name is written only when non-null, while take date and address are set every
            // time.
            if (dataEntities.get(position).getName()!=null){
                viewHolder.tv_master_name.setText(dataEntities.get(position).getName());
            }
            viewHolder.tv_take_time.setText(dataEntities.get(position).getTakeDate());
            // Project, building number and room number joined by single spaces, so parts P, 3 and
            // 1201 give "P 3 1201".
            viewHolder.tv_address.setText(dataEntities.get(position).getProject() + " "
                    + dataEntities.get(position).getBuildingNo() + " "
                    +dataEntities.get(position).getRoomNo());
            // The lambda captures the bind-time position and looks the entity up in the list only
            // when the card is tapped.
            viewHolder.card_view.setOnClickListener(v -> {
                callBack.CilckNo(dataEntities.get(position));
            });
        }else {
            ((EmptyViewHolder)holder).mEmptyTextView.setText("暂无数据");
        }


    }

    public static class CheckNoViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_master_name;
        private final TextView tv_take_time;
        private final TextView tv_address;
        private final CardView card_view;

        public CheckNoViewHolder(View itemView) {
            super(itemView);
            tv_master_name = itemView.findViewById(R.id.tv_master_name);
            tv_take_time = itemView.findViewById(R.id.tv_take_time);
            tv_address = itemView.findViewById(R.id.tv_address);
            card_view = itemView.findViewById(R.id.card_view);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder{
        private final TextView mEmptyTextView;
        public EmptyViewHolder(View inflate) {
            super(inflate);
            mEmptyTextView = inflate.findViewById(R.id.tv_empty_text);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still reports 1 so the placeholder row appears; a list of 3 reports
        // 3.
        if (dataEntities!=null&&dataEntities.size()>0){
            return dataEntities.size();
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Same emptiness test as getItemCount, so position never matters: every row is type 1 when
        // data exists, otherwise the only row is EMPTY_VIEW.
        if (dataEntities!=null&&dataEntities.size()>0)return 1;
        return EMPTY_VIEW;
    }
}
