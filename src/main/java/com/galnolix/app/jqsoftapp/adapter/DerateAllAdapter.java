/*
 * Shows derate application records in a RecyclerView, one row per record with the applicant, the
 * application time and the room information. Tapping a row reports the record's state and its id
 * in string form to OnItemCallBack. It has a single row type and no placeholder: getItemCount
 * returns the list size directly, so setEntities must be given a list before the view asks for a
 * count.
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
import com.galnolix.app.jqsoftapp.entity.DerateAllEntity;

import java.util.List;

public class DerateAllAdapter extends RecyclerView.Adapter<DerateAllAdapter.DerateAllViewHolder> {

    /**
     * Stored by reference; getItemCount and each bind read it directly.
     */
    private List<DerateAllEntity.DataEntity> entities;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Receives the state and id of a tapped record; assigned through setCallBack.
     */
    private OnItemCallBack callBack;

    public DerateAllAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setEntities(List<DerateAllEntity.DataEntity> entities) {
        this.entities = entities;
    }

    public void setCallBack(OnItemCallBack callBack) {
        this.callBack = callBack;
    }
    @NonNull
    @Override
    public DerateAllViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every row uses the same layout, so the view type argument is not consulted.
        View view = inflater.inflate(R.layout.item_derate_apply,viewGroup,false);
        DerateAllViewHolder derateAllViewHolder = new DerateAllViewHolder(view);
        return derateAllViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull DerateAllViewHolder viewHolder, int i) {
        //申请人
        viewHolder.tv_apply_name.setText(entities.get(i).getOpMaster());
        //申请时间
        viewHolder.tv_apply_time.setText(entities.get(i).getApplyTime());
        //房间号
        viewHolder.tv_room.setText(entities.get(i).getRoomInfo());

        viewHolder.layout_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appending an empty string gives the id's string form, so an id of 42 is passed
                // as "42".
                callBack.OnCilck(entities.get(i).getState(),entities.get(i).getId()+"");
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows and no placeholder.
        return entities.size();
    }

    /**
     * Holds the row's views; layout_apply is the clickable container.
     */
    public class DerateAllViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout layout_apply;
        private TextView tv_room;
        private TextView tv_apply_time;
        private TextView tv_apply_name;

        public DerateAllViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_room = (TextView) itemView.findViewById(R.id.tv_room);
            tv_apply_time = (TextView) itemView.findViewById(R.id.tv_apply_time);
            tv_apply_name = (TextView) itemView.findViewById(R.id.tv_apply_name);
            layout_apply = (LinearLayout) itemView.findViewById(R.id.layout_apply);
        }
    }

    /**
     * Implemented by the adapter's owner; receives the tapped record's state and id.
     */
    public interface OnItemCallBack{
        void OnCilck(String state,String applyId);
    }
}
