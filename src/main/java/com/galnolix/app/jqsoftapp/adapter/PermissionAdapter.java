/*
 * Lists release permits, each row showing the permit number, customer name and room, plus a state
 * icon chosen from the row's state text. The list and the click callback are supplied by setters
 * after construction, and the list must be set before the RecyclerView queries getItemCount. A tap
 * hands the callback the id as a string, the entity itself and, separately, its state text.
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
import com.galnolix.app.jqsoftapp.entity.PermissionListEntity;

import java.util.List;

/**
 * 描述 ：放行许可列表
 */

public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder>{
    private Context context;
    private List<PermissionListEntity.DataEntity> list;
    private LayoutInflater inflater;

    private OnItemCallBack callBack;

    public PermissionAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<PermissionListEntity.DataEntity> list) {
        this.list = list;
    }

    public void setCallBack(OnItemCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public PermissionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_permission_wy, viewGroup, false);
        return new PermissionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PermissionViewHolder permissionViewHolder, final int position) {
        permissionViewHolder.tv_allow_No.setText(list.get(position).getPermissionNo());
        permissionViewHolder.tv_owner_name.setText(list.get(position).getCustomerName());
        permissionViewHolder.tv_roomName.setText(list.get(position).getRoomInfo());
        // Only an exact match of the state text with "已处理" shows icon_ok_do; any other value, even
        // one that differs only in spacing, shows icon_no_do. A null state throws here, because
        // equals is called on it.
        if (list.get(position).getState().equals("已处理")){
            permissionViewHolder.iv_state.setImageResource(R.drawable.icon_ok_do);
        }else {
            permissionViewHolder.iv_state.setImageResource(R.drawable.icon_no_do);
        }
        permissionViewHolder.layout_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is turned into a string by concatenating it with "", so an id of 42
                // arrives as "42"; the position is the one captured at bind time.
                callBack.onCilck(list.get(position).getId()+"",list.get(position),list.get(position).getState());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemCallBack{
        void onCilck(String id,PermissionListEntity.DataEntity entity,String processState);
    }
    /**
     * Inner holder that looks up the row's five views once in its constructor, so binds reuse them
     * without repeated findViewById calls.
     */
    public class PermissionViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout layout_permission;
        private TextView tv_roomName;
        private TextView tv_owner_name;
        private TextView tv_allow_No;
        private ImageView iv_state;
        public PermissionViewHolder(View itemView) {
            super(itemView);
            layout_permission = itemView.findViewById(R.id.layout_permission);
            tv_roomName = itemView.findViewById(R.id.tv_roomName);
            tv_owner_name = itemView.findViewById(R.id.tv_owner_name);
            tv_allow_No = itemView.findViewById(R.id.tv_allow_No);
            iv_state = itemView.findViewById(R.id.iv_state);
        }
    }
}
