/*
 * Lists completed hand-over records as cards showing a name, take date, address and hand-over
 * date, with one placeholder row when the list is null or empty. getItemViewType and getItemCount
 * look at the whole list, and onCreateViewHolder and onBindViewHolder branch on that type to
 * inflate and fill either a record card or the empty holder. A tap sends the take date, customer
 * id, room id and the built address to the OnItemCilck set through setCilck. A long press sends
 * only the room id to the OnLongItemCilck set through setItemCilck.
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

public class HandOverOkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private LayoutInflater inflater;
    private Context context;
    private List<HandRoomInfoEntity.DataEntity> dataEntities;
    private final int EMPTY_VIEW=0;
    private final int NOT_EMPTY_VIEW=1;
    /**
     * The address argument is the same space-joined text shown in tv_address.
     */
    public interface OnItemCilck{
        void CilckOk(String takeDate, String customerId, String roomId, String address);
    }
    /**
     * The long-press callback receives only the room id, as text.
     */
    public interface OnLongItemCilck{
        void LongCilck(String roomId);
    }
    private OnItemCilck cilck;
    private OnLongItemCilck itemCilck;

    public HandOverOkAdapter(Context context) {
        this.context=context;
        inflater = LayoutInflater.from(context);
    }

    public void setDataEntities(List<HandRoomInfoEntity.DataEntity> dataEntities) {
        this.dataEntities = dataEntities;
    }

    public void setItemCilck(OnLongItemCilck itemCilck) {
        this.itemCilck = itemCilck;
    }

    public void setCilck(OnItemCilck cilck) {
        this.cilck = cilck;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType!=EMPTY_VIEW){
            return new HandOverViewHolder(inflater.inflate(R.layout.item_ok_hand,parent,false));
        }
        return new EmptyViewHolder(inflater.inflate(R.layout.item_empty,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
        // The type comes from the list as a whole, so with records every position takes this
        // branch.
        if (getItemViewType(position)!=EMPTY_VIEW){
            HandOverViewHolder holder1=(HandOverViewHolder)holder;
            if (dataEntities.get(position).getName()!=null){
                holder1.tv_master_name.setText(dataEntities.get(position).getName());
            }
            holder1.tv_take_time.setText(dataEntities.get(position).getTakeDate());
            holder1.tv_address.setText(dataEntities.get(position).getProject()+" "+dataEntities.get(position).getBuildingNo()+" "+dataEntities.get(position).getRoomNo());
            // tv_hand_time is filled from getJjDate, while the take date goes in tv_take_time.
            holder1.tv_hand_time.setText(dataEntities.get(position).getJjDate());
            holder1.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The address is rebuilt here with the same pattern as tv_address, e.g. A, 3
                    // and 101 give "A 3 101". The ids become text through string concatenation.
                    cilck.CilckOk(dataEntities.get(position).getTakeDate(),dataEntities.get(position).getCustomerId()+"",dataEntities.get(position).getRoomId()+"",dataEntities.get(position).getProject()+" "+dataEntities.get(position).getBuildingNo()+" "+dataEntities.get(position).getRoomNo());
                }
            });
            holder1.card_view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    itemCilck.LongCilck(dataEntities.get(position).getRoomId()+"");
                    // Returning true marks the long press as consumed, so the card's click
                    // listener does not also fire for the same press.
                    return true;
                }
            });
        } else {
            EmptyViewHolder holder1=(EmptyViewHolder)holder;
            holder1.mEmptyTextView.setText("暂无数据");
        }
    }

    @Override
    public int getItemCount() {
        // With no records the count is 1, so the placeholder row appears. Otherwise the count
        // equals the list size, e.g. 4 records give 4.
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

    /**
     * As an inner class, each holder keeps a reference to its adapter instance. Here it only
     * caches the empty-text view.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = (TextView) itemView.findViewById(R.id.tv_empty_text);
        }
    }

    /**
     * Caches the four text views and the card of an item_ok_hand row, so binds set text and
     * listeners without repeated lookups.
     */
    public class HandOverViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_master_name;
        private TextView tv_take_time;
        private TextView tv_address;
        private TextView tv_hand_time;
        private CardView card_view;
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
