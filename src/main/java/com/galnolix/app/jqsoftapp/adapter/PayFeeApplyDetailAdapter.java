/*
 * Shows a list of fee line items in a RecyclerView and reports a tapped row's entity to a
 * registered OnClickCallBack. Each data row shows the fee item name, billing month, collected fee
 * and voided fee, each after a fixed label. When the list is null or empty, the adapter shows one
 * row of the empty type instead. getItemCount, getItemViewType, onCreateViewHolder and
 * onBindViewHolder all branch on that same list test, so they must stay in step. setList replaces
 * the list, while addFootItem grows it and is the only method here that notifies the RecyclerView.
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
import com.galnolix.app.jqsoftapp.entity.PayFeeApplyDetailEntity;

import java.util.List;

public class PayFeeApplyDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private  Context  context;
    private  LayoutInflater  inflater;
    private OnClickCallBack clickCallBack;
    private  List<PayFeeApplyDetailEntity.DataEntity.PfListEntity> list;

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder treats any value other than
     * EMPTY_VIEW as a data row.
     */
    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;

    public PayFeeApplyDetailAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setClickCallBack(OnClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    /**
     * Keeps the caller's list object itself, so later addFootItem calls append into that same
     * list. No change notification is sent here.
     */
    public void setList(List<PayFeeApplyDetailEntity.DataEntity.PfListEntity> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType!=EMPTY_VIEW){
            return new MyViewHolder(inflater.inflate(R.layout.item_lease_contact, parent, false));
        }else {
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty,parent,false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type depends only on whether the list has items, so in this branch every position
        // the adapter reported is below list.size().
        if (getItemViewType(position)!=EMPTY_VIEW){
            MyViewHolder  hodler = (MyViewHolder) holder;
            hodler.tv_roomNumber.setText("费用项目: " + list.get(position).getMailName());
            hodler.tv_conType.setText("计费月: "+ list.get(position).getMonth());
            hodler.tv_conNumber.setText("已收费用: " + list.get(position).getPayFee());
            hodler.tv_conState.setText("作废费用: " + list.get(position).getCancelFee());
            // The listener reads list.get(position) at tap time, not at bind time, so it reports
            // whatever entity sits at that index when tapped. A callback has to be set before the
            // first tap.
            hodler.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCallBack.Click(list.get(position));
                }
            });
        }else{
            EmptyViewHolder holder1 = (EmptyViewHolder) holder;
            holder1.mEmptyTextView.setText("暂无数据");
        }
    }

    @Override
    public int getItemCount() {
        // With three items this returns 3; with a null or empty list it returns 1, which makes
        // room for the empty-state row at position 0.
        if (list != null && list.size() > 0) {
            return list.size();
        }else{
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position is ignored: all rows share one type, decided by whether the list holds
        // anything.
        if (list != null && list.size() > 0) {
            return NOT_EMPTY_VIEW;
        }else{
            return EMPTY_VIEW;
        }
    }

    /**
     * With no list yet, the passed list becomes the adapter's list; otherwise its items are
     * appended in order, e.g. 10 existing plus 5 new gives 15 rows. The whole list is then
     * redrawn.
     */
    public void  addFootItem(List<PayFeeApplyDetailEntity.DataEntity.PfListEntity> entity){
        if (list == null) {
            list = entity;
        } else {
            list.addAll(entity);
        }
        notifyDataSetChanged();
    }


     static class MyViewHolder extends RecyclerView.ViewHolder {
        View          itemView;
        private TextView tv_roomNumber;
        private TextView tv_conType;
        private TextView tv_conNumber;
        private TextView tv_conState;
        private LinearLayout   card_view;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            card_view    = (LinearLayout) itemView.findViewById(R.id.card_view);
            tv_roomNumber  = (TextView) itemView.findViewById(R.id.tv_roomNumber);
            tv_conType     = (TextView) itemView.findViewById(R.id.tv_conType);
            tv_conNumber  = (TextView) itemView.findViewById(R.id.tv_conNumber);
            tv_conState = (TextView) itemView.findViewById(R.id.tv_conState);
        }
    }

    /**
     * Holder for the single placeholder row; its text is set in onBindViewHolder rather than taken
     * from the layout.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mEmptyTextView;

        public EmptyViewHolder(View view) {
            super(view);
            mEmptyTextView = (TextView) view.findViewById(R.id.tv_empty_text);
        }
    }
    public interface OnClickCallBack{
        void Click(PayFeeApplyDetailEntity.DataEntity .PfListEntity entity);
    }
}
