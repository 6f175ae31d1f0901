/*
 * Lists the receivable fee rows of a contract, or a single placeholder row when the list is null
 * or empty. Pages of data come in through setList, which does not notify, or through addFootItem,
 * which appends and then redraws everything. Each row shows the fee item, the billing month, the
 * amount paid and the total owed, and a tap passes that row's entity to OnClickCallBack.
 * getItemCount and getItemViewType apply the same empty test, so the placeholder is always the
 * only row at position 0.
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
import com.galnolix.app.jqsoftapp.entity.LoseContractReceivableEntity;

import java.util.List;

public class LoseContractReceivableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Must be set through setClickCallBack before the first tap, because the row click calls it
     * with no null check.
     */
    private OnClickCallBack clickCallBack;
    private Context context;
    private LayoutInflater inflater;
    private List<LoseContractReceivableEntity.DataEntity> list;
    private  final int EMPTY_VIEW = 0 ;
    private  final int NOT_EMPTY_VIEW = 1 ;

    public interface OnClickCallBack{
        void Click(LoseContractReceivableEntity.DataEntity dataEntity);
    }

    public void setClickCallBack(OnClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public LoseContractReceivableAdapter(Context context){
        this.context = context;
        inflater =LayoutInflater.from(context);
    }

    public void setList(List<LoseContractReceivableEntity.DataEntity> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Fee rows reuse the item_lease_contact layout, so text views with room and contract ids
        // carry the fee fields.
        if (viewType != EMPTY_VIEW) {
            return new MyViewHolder(inflater.inflate(R.layout.item_lease_contact, parent, false));
        } else {
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The view type decides the cast, because a MyViewHolder only exists for non-empty lists.
        if (getItemViewType(position) != EMPTY_VIEW) {
            MyViewHolder myHolder = (MyViewHolder) holder;
            myHolder.tv_roomNumber.setText("费用项目: "+list.get(position).getMailName());
            myHolder.tv_conType.setText("计费月: "+list.get(position).getMonth());
            myHolder.tv_conNumber.setText("已收费用: "+list.get(position).getPayFee());
            myHolder.tv_conState.setText("合计欠费: "+list.get(position).getCountFee());
            // Attached again on each bind, so a tap reports the entity at that bind's position.
            myHolder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCallBack.Click(list.get(position));
                }
            });
        } else {
            ((EmptyViewHolder)holder).mEmptyTextView.setText("暂无数据");
        }
    }

    @Override
    public int getItemCount() {
        // Five entries give 5 rows; a null or empty list gives 1 row that holds the placeholder
        // message.
        if (list != null && list.size()>0){
            return  list.size();
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (list != null && list.size()>0) {
            return NOT_EMPTY_VIEW;
        }
        return EMPTY_VIEW;
    }

    /**
     * Appends to the list object already held, so the list passed earlier to setList grows as
     * well. If nothing is held yet, the new list itself becomes the data. When a list is already
     * held, the argument must not be null, because addAll would throw. A full notifyDataSetChanged
     * is used because the first page also turns the placeholder row into data rows.
     */
    public void addFootItem(List<LoseContractReceivableEntity.DataEntity> list) {
        if (this.list != null) {
            this.list.addAll(list);
        } else {
            this.list = list;
        }
        notifyDataSetChanged();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_roomNumber,tv_conType,tv_conNumber,tv_conState;
        private LinearLayout card_view;
        /**
         * Holds the same view that the inherited itemView field already holds.
         */
        View itemView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_roomNumber = itemView.findViewById(R.id.tv_roomNumber);
            tv_conType = itemView.findViewById(R.id.tv_conType);
            tv_conNumber = itemView.findViewById(R.id.tv_conNumber);
            tv_conState = itemView.findViewById(R.id.tv_conState);
            card_view = itemView.findViewById(R.id.card_view);

        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder{
        private TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = itemView.findViewById(R.id.tv_empty_text);
        }
    }
}
