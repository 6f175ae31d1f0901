/*
 * Shows a customer's car entries (CarlistEntity) with owner, plate number and classification name,
 * and reports a tapped row's car id as a string to OnItemClickCallBack. There is no placeholder
 * row: the item count is the plain list size, so setList must receive a non-null list before the
 * RecyclerView asks for items, and an empty list shows nothing.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.CustomerInfoEntity;

import java.util.List;

public class DrivingInfoAdapter extends RecyclerView.Adapter<DrivingInfoAdapter.DrivingInfoViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<CustomerInfoEntity.DataEntity.ChListEntity.CarlistEntity> list;
    private OnItemClickCallBack callBack;

    public DrivingInfoAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public interface OnItemClickCallBack {
        void onClick(String carId);
    }

    public void setCallBack(OnItemClickCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Stores the reference only; redrawing after a change is left to the caller.
     */
    public void setList(List<CustomerInfoEntity.DataEntity.ChListEntity.CarlistEntity> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public DrivingInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_driving, parent, false);
        return new DrivingInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DrivingInfoViewHolder holder, int position) {
        // Each field is read from the entry at the bound position.
        holder.tv_owner.setText(list.get(position).getOwner());
        holder.tv_plate_no.setText(list.get(position).getCarnum());
        holder.tv_vhicle_type.setText(list.get(position).getCarClassifyName());
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Concatenating with "" turns carId into a String whatever its type; 42 becomes
                // "42", and null would become "null".
                callBack.onClick(list.get(position).getCarId() + "");
            }
        });

    }

    @Override
    public int getItemCount() {
        // Plain list size, with no null check, so the list must be set first.
        return list.size();
    }


    /**
     * Inner holder caching the row's three text views and its clickable LinearLayout.
     */
    public class DrivingInfoViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_plate_no;
        private TextView tv_owner;
        private TextView tv_vhicle_type;
        private LinearLayout card_view;

        public DrivingInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_plate_no = itemView.findViewById(R.id.tv_plate_no);
            tv_owner = itemView.findViewById(R.id.tv_owner);
            tv_vhicle_type = itemView.findViewById(R.id.tv_vhicle_type);
            card_view = itemView.findViewById(R.id.card_view);
        }
    }
}
