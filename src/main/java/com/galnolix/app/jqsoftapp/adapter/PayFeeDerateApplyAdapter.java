/*
 * Lists fee reduction applications, each row showing applicant, application time, room info and
 * customer name, and passes the tapped application to an OnItemCilckCallBack. Data rows and the
 * empty state share one test on dataEntity: a null or empty list shows one empty row, otherwise
 * there is one row per entry. setDataEntity replaces the list without notifying, while addFootItem
 * appends to the existing list and redraws everything. setDataEntity therefore has to be called
 * with a non-null list before any addFootItem call.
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

public class PayFeeDerateApplyAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemCilckCallBack callBack;
    private  List<PayFeeDerateApplyEntity.DataEntity> dataEntity;
    private  Context context;
    private LayoutInflater  inflater;
    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;
    public PayFeeDerateApplyAdapter(Context context) {
        this.context  = context;
        inflater = LayoutInflater.from(context);
    }

    public void setCallBack(OnItemCilckCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Stores the caller's list object, which addFootItem later appends to; nothing is redrawn
     * until the adapter is notified.
     */
    public void setDataEntity(List<PayFeeDerateApplyEntity.DataEntity> dataEntity) {
        this.dataEntity = dataEntity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Data rows use item_derate_apply_payfee; the empty type gets the shared placeholder
        // layout.
        if (viewType!=EMPTY_VIEW){
            return new DerateApplyViewHolder(inflater.inflate(R.layout.item_derate_apply_payfee,parent,false));
        }else {
            return new PayFeeDerateApplyAdapter.EmptyViewHolder(inflater.inflate(R.layout.item_empty,parent,false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type is only non-empty while dataEntity has entries, so position stays below
        // dataEntity.size() here.
        if (getItemViewType(position)!= EMPTY_VIEW){
            DerateApplyViewHolder hodler = (DerateApplyViewHolder) holder;
            hodler.tv_apply_name.setText(dataEntity.get(position).getOpMaster());
            hodler.tv_apply_time.setText(dataEntity.get(position).getOpTime());
            hodler.tv_room.setText(dataEntity.get(position).getRoomInfo());
            hodler.tv_name.setText(dataEntity.get(position).getCustomerName());
            // The listener looks up dataEntity.get(position) when tapped, so it passes the entry
            // at that index in the current list. setCallBack has to be called before the user can
            // tap.
            hodler.layout_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callBack.OnItemCilck(dataEntity.get(position));
                }
            });
        }else{
            EmptyViewHolder holder1 = (EmptyViewHolder) holder;
            holder1.mEmptyTextView.setText("暂无数据");
        }


    }

    @Override
    public int getItemCount() {
        // E.g. 12 applications give 12 rows, and an empty or null list gives 1 placeholder row.
        if (dataEntity != null && dataEntity.size() > 0) {
            return dataEntity.size();
        }else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type ignores position and only reflects whether any applications are loaded.
        if (dataEntity != null && dataEntity.size() > 0) {
            return NOT_EMPTY_VIEW;
        }else{
            return EMPTY_VIEW;
        }
    }

    /**
     * Appends into the list stored by setDataEntity, so the caller's list object grows too; e.g.
     * 20 rows plus 10 gives 30 after the full redraw.
     */
    public  void  addFootItem(List<PayFeeDerateApplyEntity.DataEntity> list) {
        dataEntity.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Holds the four text fields of one application row; layout_apply is the view that gets the
     * click listener.
     */
    public class DerateApplyViewHolder extends  RecyclerView.ViewHolder{
        private TextView  tv_room;
        private TextView  tv_apply_time;
        private TextView  tv_apply_name;
        private TextView  tv_name;
        private LinearLayout layout_apply;
        public DerateApplyViewHolder(View view) {
            super(view);
            tv_room = (TextView) view.findViewById(R.id.tv_room);
            tv_apply_time = (TextView) view.findViewById(R.id.tv_apply_time);
            tv_apply_name  = (TextView) view.findViewById(R.id.tv_apply_name);
            tv_name        = (TextView) view.findViewById(R.id.tv_name);
            layout_apply   = (LinearLayout) view.findViewById(R.id.layout_apply);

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
     * Implemented by the screen to receive the entity behind a tapped row.
     */
    public interface OnItemCilckCallBack{
        void OnItemCilck( PayFeeDerateApplyEntity.DataEntity dataEntity);
    }
}
