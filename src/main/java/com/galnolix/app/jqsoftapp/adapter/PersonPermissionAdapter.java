/*
 * Lists permits issued to individual people, filling six text fields per card from one entity:
 * customer name, the getPersonNumbers value, repair user state, room, permit date and the
 * getFireSafeUser value. The entities come from setDataEntities and the click target from setBack.
 * Neither setter refreshes the view, and getItemCount reads the list directly, so the list must be
 * set before binding. Tapping a card reports only the permit id as a string, not the entity.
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
import com.galnolix.app.jqsoftapp.entity.PermissionForRepairUserEntity;

import java.util.List;

/**
 * 描述 ：人员放行许可
 */

public class PersonPermissionAdapter extends RecyclerView.Adapter<PersonPermissionAdapter.PersonPermissionViewHolder> {
    private Context context;
    private List<PermissionForRepairUserEntity.DataEntity> dataEntities;
    private LayoutInflater inflater;

    private OnItemCallBack back;

    public PersonPermissionAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setDataEntities(List<PermissionForRepairUserEntity.DataEntity> dataEntities) {
        this.dataEntities = dataEntities;
    }

    public void setBack(OnItemCallBack back) {
        this.back = back;
    }

    @Override
    public PersonPermissionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_person, viewGroup, false);
        return new PersonPermissionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PersonPermissionViewHolder personPermissionViewHolder, final int position) {
        // Every field is set on every bind, so a recycled card shows none of the previous row's
        // values.
        personPermissionViewHolder.tv_name.setText(dataEntities.get(position).getCustomerName());
        personPermissionViewHolder.tv_num.setText(dataEntities.get(position).getPersonNumbers());
        personPermissionViewHolder.tv_repairUserState.setText(dataEntities.get(position).getRepairUserState());
        personPermissionViewHolder.tv_room.setText(dataEntities.get(position).getRoomInfo());
        personPermissionViewHolder.tv_time.setText(dataEntities.get(position).getPermissionDate());
        personPermissionViewHolder.tv_user.setText(dataEntities.get(position).getFireSafeUser());
        personPermissionViewHolder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only getPermissionId reaches the callback, turned into a string by appending "",
                // rather than the row's entity or its list index.
                back.onClick(dataEntities.get(position).getPermissionId()+"");
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataEntities.size();
    }

    public interface OnItemCallBack{
        void onClick(String permissionId);
    }
    /**
     * Holder that looks up the seven views of item_person once; card_view, the whole card, is the
     * tap target.
     */
    public class PersonPermissionViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_room;
        private TextView tv_name;
        private TextView tv_repairUserState;
        private TextView tv_user;
        private TextView tv_time;
        private TextView tv_num;
        private CardView card_view;

        public PersonPermissionViewHolder(View itemView) {
            super(itemView);
            tv_room = itemView.findViewById(R.id.tv_room);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_repairUserState = itemView.findViewById(R.id.tv_repairUserState);
            tv_user = itemView.findViewById(R.id.tv_user);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_num = itemView.findViewById(R.id.tv_num);
            card_view = itemView.findViewById(R.id.card_view);
        }
    }
}
