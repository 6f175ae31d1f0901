/*
 * Shows permission records for repair users as RecyclerView cards from item_repair_user_list,
 * filling four text fields per card: state, user, date and the person-numbers value. Tapping a
 * card sends the record's permission id as a string, together with the same person-numbers value
 * shown on it, to an OnItemCallBack. The list and callback are set through setters before binding,
 * since getItemCount and every bind read them without null checks.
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

public class RepairUserListAdapter extends RecyclerView.Adapter<RepairUserListAdapter.RepairUserViewHolder> {
    /**
     * Held by reference and replaced by setDataEntities without notifying the RecyclerView;
     * callers refresh it themselves.
     */
    private List<PermissionForRepairUserEntity.DataEntity> dataEntities;
    private Context context;
    private LayoutInflater inflater;
    private OnItemCallBack back;

    public RepairUserListAdapter(Context context) {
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
    public RepairUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_repair_user_list, parent, false);
        return new RepairUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RepairUserViewHolder holder, final int position) {
        holder.tv_num.setText(dataEntities.get(position).getPersonNumbers());
        holder.tv_repairUserState.setText(dataEntities.get(position).getRepairUserState());
        holder.tv_time.setText(dataEntities.get(position).getPermissionDate());
        holder.tv_user.setText(dataEntities.get(position).getFireSafeUser());
        // The click listener is replaced on every bind and captures the position this holder was
        // bound with.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The permission id is made a string with + "", and the second argument is the
                // same getPersonNumbers value written to tv_num.
                back.onClick(dataEntities.get(position).getPermissionId() + "", dataEntities.get(position).getPersonNumbers());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataEntities.size();
    }

    /**
     * Looks up the card's views once, when the holder is created.
     */
    public class RepairUserViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_repairUserState, tv_user, tv_time, tv_num;
        private CardView card_view;

        public RepairUserViewHolder(View itemView) {
            super(itemView);
            tv_repairUserState = itemView.findViewById(R.id.tv_repairUserState);
            tv_user = itemView.findViewById(R.id.tv_user);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_num = itemView.findViewById(R.id.tv_num);
            card_view = itemView.findViewById(R.id.card_view);
        }
    }

    public interface OnItemCallBack {
        /**
         * Receives the permission id and the person-numbers text of the tapped card.
         */
        void onClick(String id, String num);
    }
}
