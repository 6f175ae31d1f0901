/*
 * Lists room records from a list handed to the constructor, showing each record's full room name
 * and its name field in the item_check_info layout. A tap on a row is reported to the handler set
 * with setCilck. The item count is the list's size, so the list passed in must not be null.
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
import com.galnolix.app.jqsoftapp.entity.CustomerInfoEntity;

import java.util.List;

public class CustomerCheckInfoAdapter extends RecyclerView.Adapter<CustomerCheckInfoAdapter.CustomerViewHolder> {

    private Context context;
    private List<CustomerInfoEntity.DataEntity.ChListEntity> entities;
    private LayoutInflater inflater;
    private OnItemCilck cilck;

    public CustomerCheckInfoAdapter(Context context,List<CustomerInfoEntity.DataEntity.ChListEntity> entities){
        this.context = context;
        this.entities = entities;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Receives the tapped record together with the position it had when its row was bound.
     */
    public interface OnItemCilck{
        void Cilck(CustomerInfoEntity.DataEntity.ChListEntity entity, int position);
    }
    /**
     * Must be set before a row can be tapped, since the row listener calls it directly.
     */
    public void setCilck(OnItemCilck cilck) {
        this.cilck = cilck;
    }

    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_check_info,parent,false);
        return new CustomerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomerViewHolder holder, final int position) {
        holder.tv_room.setText(entities.get(position).getRoomFullName());
        holder.tv_yz_name.setText(entities.get(position).getYzName());
        // Holders are recycled, so the listener is replaced on every bind to point at the current
        // position.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cilck.Cilck(entities.get(position),position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // There is no placeholder row, so an empty list shows nothing.
        return entities.size();
    }

    public class CustomerViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_yz_name,tv_room;
        private LinearLayout card_view;

        public CustomerViewHolder(View itemView) {
            super(itemView);
            tv_yz_name = (TextView)itemView.findViewById(R.id.tv_yz_name);
            tv_room = (TextView)itemView.findViewById(R.id.tv_room);
            card_view = (LinearLayout)itemView.findViewById(R.id.card_view);
        }
    }
}
