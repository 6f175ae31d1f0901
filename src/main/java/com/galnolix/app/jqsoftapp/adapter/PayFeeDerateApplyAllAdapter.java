/*
 * Lists fee reduction applications of every status with the same row layout and fields as the
 * per-user list: applicant, time, room info and customer name. A tap on a row hands its entity to
 * an OnItemCallBack. A null or empty entities list turns into one empty-state row because
 * getItemCount and getItemViewType both test it the same way. setEntities only stores the list;
 * addFootItem appends to it and redraws, so it needs a non-null list stored first.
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
import com.galnolix.app.jqsoftapp.entity.PayFeeDerateApplyEntity;

import java.util.List;

public class PayFeeDerateApplyAllAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PayFeeDerateApplyEntity.DataEntity> entities;
    private OnItemCallBack  callBack;
    private LayoutInflater inflater;
    private  Context context;
    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;

    public PayFeeDerateApplyAllAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list object by reference and sends no change notification.
     */
    public void setEntities(List<PayFeeDerateApplyEntity.DataEntity> entities) {
        this.entities = entities;
    }


    public void setCallBack(OnItemCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any non-empty type gets a DerateAllViewHolder, which the cast in onBindViewHolder relies
        // on.
        if (viewType!=EMPTY_VIEW){
            return new DerateAllViewHolder(inflater.inflate(R.layout.item_derate_apply_payfee,parent,false));
        }else {
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Reached only while entities has items, so position indexes a real entry.
        if (getItemViewType(position)!=EMPTY_VIEW){
            DerateAllViewHolder  hodler = (DerateAllViewHolder) holder;
            hodler.tv_apply_name.setText(entities.get(position).getOpMaster());
            hodler.tv_apply_time.setText(entities.get(position).getOpTime());
            hodler.tv_room.setText(entities.get(position).getRoomInfo());
            hodler.tv_name.setText(entities.get(position).getCustomerName());
            // The click reads entities.get(position) at tap time, so the entity passed is whatever
            // the list holds at that index then. The callback must be set before the first tap.
            hodler.layout_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callBack.OnCilck(entities.get(position));
                }
            });
        }else{
            EmptyViewHolder holder1 = (EmptyViewHolder) holder;
            holder1.mEmptyTextView.setText("暂无数据");
        }
    }

    @Override
    public int getItemCount() {
        // E.g. 7 entries give 7 rows; a null or empty list gives 1, the placeholder.
        if (entities != null && entities.size() > 0) {
            return entities.size();
        }else{
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // One type for every position, chosen by whether entities has anything in it.
        if (entities != null && entities.size() > 0) {
            return NOT_EMPTY_VIEW;
        }else{
            return EMPTY_VIEW;
        }
    }

    /**
     * Adds the new page after the existing entries, e.g. 15 plus 15 gives 30, and then redraws the
     * whole list rather than only the inserted range.
     */
    public  void  addFootItem(List<PayFeeDerateApplyEntity.DataEntity> list) {
        entities.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Text fields for one application row, plus layout_apply, which receives the row's click
     * listener.
     */
    public class DerateAllViewHolder extends RecyclerView.ViewHolder{
          private TextView tv_room;
          private TextView  tv_name;
          private TextView  tv_apply_time;
          private TextView  tv_apply_name;
          private LinearLayout layout_apply;

        public DerateAllViewHolder(View view) {
            super(view);
              tv_room = (TextView) view.findViewById(R.id.tv_room);
              tv_name = (TextView) view.findViewById(R.id.tv_name);
              tv_apply_time = (TextView) view.findViewById(R.id.tv_apply_time);
              tv_apply_name = (TextView) view.findViewById(R.id.tv_apply_name);
              layout_apply  = (LinearLayout) view.findViewById(R.id.layout_apply);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mEmptyTextView;

        public EmptyViewHolder(View view) {
            super(view);
            mEmptyTextView = (TextView) view.findViewById(R.id.tv_empty_text);
        }
    }
    /**
     * Receives the entity of a tapped row.
     */
    public  interface OnItemCallBack{
        void  OnCilck(PayFeeDerateApplyEntity.DataEntity entity);
    }
}
