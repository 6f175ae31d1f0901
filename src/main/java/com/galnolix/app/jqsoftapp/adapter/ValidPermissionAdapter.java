/*
 * Lists valid permissions, each row showing customer name, room info, permission number and repair
 * company from ValidPermissionEntity.DataEntity. Each row has two tap targets. iv_add_room hands
 * the row's entity to AddRoom, and the layout_permission area hands it to LookDetails. setList
 * must be called before layout and setCallBack before any tap, since both are used without a null
 * check.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.ValidPermissionEntity;

import java.util.List;

public class ValidPermissionAdapter extends RecyclerView.Adapter<ValidPermissionAdapter.ValidPermissionViewHolder> {

    private List<ValidPermissionEntity.DataEntity> list;
    private LayoutInflater inflater;
    private Context context;
    private OnItemCallBack callBack;

    public ValidPermissionAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    public void setList(List<ValidPermissionEntity.DataEntity> list) {
        this.list = list;
    }

    public void setCallBack(OnItemCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public ValidPermissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_valid_permission, parent, false);
        ValidPermissionViewHolder viewHolder = new ValidPermissionViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ValidPermissionViewHolder holder, final int position) {
        // All four text fields are set on every bind, so a recycled row never shows the previous
        // row's values.
        holder.tv_owner_name.setText(list.get(position).getCustomerName());
        holder.tv_roomName.setText(list.get(position).getRoomInfo());
        holder.tv_per_NO.setText(list.get(position).getPermissionNo());
        holder.tv_repairCompany.setText(list.get(position).getRepairComPany());

        // Listeners are replaced on every bind. position is the final parameter captured at bind
        // time, and the entity is fetched from the list when the tap happens.
        holder.iv_add_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.AddRoom(list.get(position));
            }
        });
        holder.layout_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.LookDetails(list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Views are looked up once per holder, so binding only sets text and listeners.
     */
    public class ValidPermissionViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_owner_name;
        private TextView tv_roomName;
        private TextView tv_per_NO;
        private TextView tv_repairCompany;
        private LinearLayout layout_permission;
        private ImageView iv_add_room;

        public ValidPermissionViewHolder(View itemView) {
            super(itemView);

            tv_roomName = (TextView) itemView.findViewById(R.id.tv_roomName);
            tv_owner_name = (TextView) itemView.findViewById(R.id.tv_owner_name);
            tv_per_NO = (TextView) itemView.findViewById(R.id.tv_per_NO);
            tv_repairCompany = (TextView) itemView.findViewById(R.id.tv_repairCompany);
            layout_permission = (LinearLayout) itemView.findViewById(R.id.layout_permission);
            iv_add_room = (ImageView) itemView.findViewById(R.id.iv_add_room);
        }
    }

    public interface OnItemCallBack {
        /**
         * Called with the tapped row's entity when the iv_add_room icon is tapped.
         */
        void AddRoom(ValidPermissionEntity.DataEntity entity);

        /**
         * Called with the tapped row's entity when the layout_permission area is tapped.
         */
        void LookDetails(ValidPermissionEntity.DataEntity entity);
    }
}
