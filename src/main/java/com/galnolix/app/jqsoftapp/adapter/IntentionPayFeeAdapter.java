/*
 * Lists paid fee records, each row with a checkbox, the amount after a ￥ sign, the fee date and
 * the receipt number. It shows one no-data placeholder row when the list is null or empty. The
 * checked state lives in each DataEntity: binding copies it into the checkbox, and a tap copies
 * the checkbox state back into the entity. The tap then passes the whole list, the new state and
 * the entity set through setEntity to OnClickCallBack, so the receiver sees every row's current
 * flag in one call. getItemCount and getItemViewType share the null-or-empty test that pairs the
 * count of 1 with EMPTY_VIEW.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.IntentionPayFeeListEntity;

import java.util.List;

public class IntentionPayFeeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** 没有有数据*/
    private final int EMPTY_VIEW = 0;
    /** 有数据时*/
    private final int NOT_EMPTY_VIEW = 1;
    private Context context;
    private LayoutInflater inflater;
    private OnClickCallBack callBack;
    private List<IntentionPayFeeListEntity.DataEntity> list;

    /**
     * Set with setEntity and only forwarded unchanged to the callback; the adapter reads nothing
     * from it.
     */
    private IntentionPayFeeListEntity entity;

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    public void setEntity(IntentionPayFeeListEntity entity) {
        this.entity = entity;
    }

    public void setList(List<IntentionPayFeeListEntity.DataEntity> list) {
        this.list = list;
    }

    public interface OnClickCallBack{
        /**
         * list is the adapter's own list object, with the tapped row's flag already updated when
         * this is called.
         */
        void Click(List<IntentionPayFeeListEntity.DataEntity> list, boolean ischecked, IntentionPayFeeListEntity entity);
    }

    public IntentionPayFeeAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != EMPTY_VIEW) {
            return new IntentionPayFeeAdapter.MyViewHolder(inflater.inflate(R.layout.item_intention_payfee, parent, false));
        } else {
            return new IntentionPayFeeAdapter.EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) != EMPTY_VIEW) {
            final IntentionPayFeeAdapter.MyViewHolder holder1 = (IntentionPayFeeAdapter.MyViewHolder) holder;
            holder1.tv_paidFee.setText("￥" + list.get(position).getPaidFee());
            // The checkbox is restored from the entity on every bind, so a recycled row does not
            // keep the checked state of an earlier row.
            holder1.id_cb_select_parent.setChecked(list.get(position).isChecked());
            holder1.tv_feeDate.setText(list.get(position).getFeeDate());
            holder1.tv_receiptNo.setText(list.get(position).getReceiptNo());
            // This is an OnClickListener and not an OnCheckedChangeListener, so the setChecked
            // call during bind above does not fire it and only user taps reach the callback.
            holder1.id_cb_select_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentionPayFeeListEntity.DataEntity dataEntity = list.get(position);
                    CheckBox cb = (CheckBox)v;
                    // When onClick runs, the CheckBox has already toggled itself, so isChecked is
                    // the new state. Storing it in the entity keeps the state after the row is
                    // recycled and rebound.
                    dataEntity.setChecked(cb.isChecked());
                    holder1.id_cb_select_parent.setChecked(cb.isChecked());
                    // callBack is used without a null check, so setCallBack must run before any
                    // checkbox can be tapped.
                    callBack.Click(list,cb.isChecked(),entity);
                }
            });

        } else {
            IntentionPayFeeAdapter.EmptyViewHolder holder2 = (IntentionPayFeeAdapter.EmptyViewHolder) holder;
            // The placeholder row has no checkbox and never calls the callback.
            holder2.mEmptyTextView.setText("暂无数据");
        }
    }

    @Override
    public int getItemCount() {
        // For example, a null or empty list gives 1 (the placeholder row) and 4 fee records give
        // 4.
        if (list != null && list.size() > 0){
            return list.size();
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Position is ignored because all rows share one type. The test matches getItemCount, so
        // the cast in onBindViewHolder fits the holder created for the row.
        if (list != null && list.size() > 0){
            viewType = NOT_EMPTY_VIEW;
        }else {
            viewType = EMPTY_VIEW;
        }
        return viewType;
    }



    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = (TextView) itemView.findViewById(R.id.tv_empty_text);
        }
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            id_cb_select_parent = (CheckBox)itemView.findViewById(R.id.id_cb_select_parent);
            tv_feeDate = (TextView) itemView.findViewById(R.id.tv_feeDate);
            tv_receiptNo = (TextView) itemView.findViewById(R.id.tv_receiptNo);
            tv_paidFee = (TextView) itemView.findViewById(R.id.tv_paidFee);
            card_view = (LinearLayout) itemView.findViewById(R.id.card_view);
        }

        private CheckBox id_cb_select_parent;
        private TextView tv_feeDate;
        private TextView tv_receiptNo;
        private TextView tv_paidFee;
        private LinearLayout card_view;
    }
}
