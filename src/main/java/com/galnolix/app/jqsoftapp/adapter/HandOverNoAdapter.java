/*
 * Lists hand-over room records as cards showing a name, take date and address. When no list is set
 * or the list is empty, it shows a single placeholder row instead. getItemViewType and
 * getItemCount both test the whole list, so either every row is a record card or there is exactly
 * one empty row. onCreateViewHolder and onBindViewHolder branch on that type to inflate and fill
 * the matching holder. Tapping a card sends its take date, customer id and room id, as text, to
 * the OnItemCilck set through setCilck.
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
import com.galnolix.app.jqsoftapp.entity.HandRoomInfoEntity;

import java.util.List;

public class HandOverNoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private List<HandRoomInfoEntity.DataEntity> dataEntities;
    private final Context context;
    /**
     * These are the view-type codes returned by getItemViewType. Any value other than EMPTY_VIEW
     * is treated as a record row.
     */
    private final int EMPTY_VIEW=0;
    private final int NOT_EMPTY_VIEW=1;
    public interface OnItemCilck{
        void CilckNo(String takeDate, String customerId, String roomId);
    }
    private OnItemCilck cilck;

    public HandOverNoAdapter(Context context) {
        this.context=context;
        inflater = LayoutInflater.from(context);
    }

    public void setDataEntities(List<HandRoomInfoEntity.DataEntity> dataEntities) {
        this.dataEntities = dataEntities;
    }

    public void setCilck(OnItemCilck cilck) {
        this.cilck = cilck;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType!=EMPTY_VIEW){
            return new HandOverViewHolder(inflater.inflate(R.layout.item_no_hand,parent,false));
        }
        return new EmptyViewHolder(inflater.inflate(R.layout.item_empty,parent,false));
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = (TextView) itemView.findViewById(R.id.tv_empty_text);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemViewType ignores position, so every row in one pass takes the same branch.
        if (getItemViewType(position)!=EMPTY_VIEW){
            HandOverViewHolder holder1=(HandOverViewHolder)holder;
            // When the name is null, setText is skipped.
            if (dataEntities.get(position).getName()!=null){
                holder1.tv_master_name.setText(dataEntities.get(position).getName());
            }
            holder1.tv_take_time.setText(dataEntities.get(position).getTakeDate());
            // The address is the project, building number and room number joined by single spaces,
            // e.g. A, 3 and 101 give "A 3 101".
            holder1.tv_address.setText(dataEntities.get(position).getProject()+" "+dataEntities.get(position).getBuildingNo()+" "+dataEntities.get(position).getRoomNo());
            holder1.card_view.setOnClickListener(view -> {
                // The customer and room ids are turned into text by string concatenation before
                // they reach the callback, so an id of 12 arrives as "12".
                cilck.CilckNo(dataEntities.get(position).getTakeDate(),dataEntities.get(position).getCustomerId()+"",dataEntities.get(position).getRoomId()+"");
            });
        } else {
            EmptyViewHolder holder1=(EmptyViewHolder)holder;
            holder1.mEmptyTextView.setText("暂无数据");
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still counts as one item so the placeholder row shows: three
        // records give 3, and none give 1.
        if (dataEntities!=null&&dataEntities.size()>0){
            return dataEntities.size();
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (dataEntities!=null&&dataEntities.size()>0){
            return NOT_EMPTY_VIEW;
        }
        return EMPTY_VIEW;
    }

    public static class HandOverViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_master_name;
        private final TextView tv_take_time;
        private final TextView tv_address;
        private final TextView tv_hand_time;
        private final CardView card_view;
        public HandOverViewHolder(View itemView) {
            super(itemView);
            tv_master_name=(TextView)itemView.findViewById(R.id.tv_master_name);
            tv_take_time=(TextView)itemView.findViewById(R.id.tv_take_time);
            tv_address=(TextView)itemView.findViewById(R.id.tv_address);
            tv_hand_time=(TextView)itemView.findViewById(R.id.tv_hand_time);
            card_view=(CardView)itemView.findViewById(R.id.card_view);
        }
    }
}
