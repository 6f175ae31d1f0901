/*
 * Lists check-in records as rows showing a room's full name and a name field, and reports the
 * tapped row's record to a listener registered through setCilck. Rows come from setEntities, which
 * must be called before the RecyclerView asks for the item count, because getItemCount reads the
 * list's size directly.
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

public class RoomCheckAdapter extends RecyclerView.Adapter<RoomCheckAdapter.RoomCheckViewHolder>{


    private Context context;
    private LayoutInflater inflater;
    private List<CustomerInfoEntity.DataEntity.ChListEntity> entities;

    private OnItemCilck cilck;

    public RoomCheckAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

    }

    /**
     * Replaces the list reference only; notify the adapter afterwards so rows are rebound.
     */
    public void setEntities(List<CustomerInfoEntity.DataEntity.ChListEntity> entities) {
        this.entities = entities;
    }

    public void setCilck(OnItemCilck cilck) {
        this.cilck = cilck;
    }

    @Override
    public RoomCheckViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.item_check_info,parent,false);
        return new RoomCheckViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RoomCheckViewHolder holder, int position) {

        holder.tv_room.setText(entities.get(position).getRoomFullName());
        holder.tv_yz_name.setText(entities.get(position).getYzName());

        // The listener is set on every bind, so a recycled row always reports the record for the
        // position it was last bound to. A listener must be registered before the first tap.
        holder.card_view.setOnClickListener(view -> {
            cilck.Cilck(entities.get(position));
        });
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    public class RoomCheckViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout card_view;

        private TextView tv_yz_name;

        private TextView tv_room;

        public RoomCheckViewHolder(View itemView) {
            super(itemView);
            tv_yz_name = itemView.findViewById(R.id.tv_yz_name);
            tv_room = itemView.findViewById(R.id.tv_room);
            card_view = itemView.findViewById(R.id.card_view);
        }
    }

    /**
     * Callback that receives the whole record of the tapped row.
     */
    public interface OnItemCilck{

        void Cilck(CustomerInfoEntity.DataEntity.ChListEntity chListEntity);
    }
}
