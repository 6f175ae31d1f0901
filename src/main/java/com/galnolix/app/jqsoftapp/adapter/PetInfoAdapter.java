/*
 * Lists the pets in a customer record, showing each pet's name, kind name and pet type name, and
 * reports the tapped pet's id back to the caller. The list is the nested pet list type from the
 * customer entity and is set through setList, while setCallBack registers the receiver. Neither
 * setter notifies the RecyclerView, so the list has to be set before the adapter is attached or
 * the caller has to notify afterwards.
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

/**
 * 描述 ：宠物信息
 */

public class PetInfoAdapter extends RecyclerView.Adapter<PetInfoAdapter.PetInfoViewHolder> {
    private Context context;
    private List<CustomerInfoEntity.DataEntity.ChListEntity.PetlistEntity> list;
    private LayoutInflater inflater;
    private OnItemCiclkCallBack callBack;

    public PetInfoAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setCallBack(OnItemCiclkCallBack callBack) {
        this.callBack = callBack;
    }

    public void setList(List<CustomerInfoEntity.DataEntity.ChListEntity.PetlistEntity> list) {
        this.list = list;
    }

    @Override
    public PetInfoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_pet, viewGroup, false);
        return new PetInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PetInfoViewHolder petInfoViewHolder, final int position) {
        petInfoViewHolder.tv_pet_name.setText(list.get(position).getName());
        petInfoViewHolder.tv_pet_kind.setText(list.get(position).getKindName());
        petInfoViewHolder.tv_pet_pz.setText(list.get(position).getPetTypeName());
        petInfoViewHolder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getPetId is turned into a string by appending "", so the callback gets only the
                // id, not the entity or its position.
                callBack.Cilck(list.get(position).getPetId()+""); //返回选中的宠物id
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemCiclkCallBack{
        void Cilck(String petId);
    }
    /**
     * card_view, a LinearLayout here, is the row's tap target; the three text views are found once
     * per inflated item_pet.
     */
    public class PetInfoViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_pet_name;
        private TextView tv_pet_kind;
        private TextView tv_pet_pz;
        private LinearLayout card_view;
        public PetInfoViewHolder(View itemView) {
            super(itemView);
            tv_pet_name = itemView.findViewById(R.id.tv_pet_name);
            tv_pet_kind = itemView.findViewById(R.id.tv_pet_kind);
            tv_pet_pz = itemView.findViewById(R.id.tv_pet_pz);
            card_view = itemView.findViewById(R.id.card_view);
        }
    }
}
