/*
 * Lists refund details, or one "no data" row when the list is null or empty. Each row gives a
 * receipt number, the amount received and the amount refunded. getItemViewType returns
 * NOT_EMPTY_VIEW only for a non-empty list. Both switch statements send any other type to the
 * EMPTY_VIEW case through a default label that falls into it.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.DownPaymentBackFeeDetailEntity;

import java.util.List;

public class PaymentBackFeeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;
    private List<DownPaymentBackFeeDetailEntity.DataEntity> list;
    private LayoutInflater inflater;

    public PaymentBackFeeDetailAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the reference only; the caller must notify so the item count and view types are
     * re-read.
     */
    public void setList(List<DownPaymentBackFeeDetailEntity.DataEntity> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            // default sits above case EMPTY_VIEW with no break, so an unknown view type also
            // builds the placeholder holder.
            default:
            case EMPTY_VIEW:
                //空数据ViewHolder
                View view = inflater.inflate(R.layout.item_empty, parent, false);
                holder = new EmptyViewHolder(view);
                break;
            case NOT_EMPTY_VIEW:
                //创建一个View，
                View v = inflater.inflate(R.layout.item_backfee_details, parent, false);
                //创建一个ViewHolder
                holder = new MyViewHolder(v);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            // Same fall-through as in onCreateViewHolder, which keeps the cast to EmptyViewHolder
            // matched with the holder created for that type.
            default:
            case EMPTY_VIEW: {
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                emptyViewHolder.mEmptyTextView.setText("暂无数据");
            }
            break;
            case NOT_EMPTY_VIEW:
               MyViewHolder myViewHolder = (MyViewHolder)holder;
               myViewHolder.tv_receiptNo.setText("应收款票据号: "+list.get(position).getReceiptNo());
               myViewHolder.tv_paidFee.setText("收款金额: "+list.get(position).getPaidFee());
               myViewHolder.tv_backMoney.setText("退款金额: "+list.get(position).getBackMoney());
               break;
        }

    }

    @Override
    public int getItemCount() {
        // One item for an empty or null list, e.g. 0 entries give 1; otherwise the real size.
        return list!=null && list.size()>0 ? list.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return list!=null && list.size()>0 ? NOT_EMPTY_VIEW : EMPTY_VIEW;
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mEmptyTextView;

        public EmptyViewHolder(View view) {
            super(view);
            mEmptyTextView = (TextView) view.findViewById(R.id.tv_empty_text);
        }
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the same view that RecyclerView.ViewHolder already keeps in its own itemView
         * field; this field hides that one with the same reference.
         */
        View itemView;
        private TextView tv_receiptNo,tv_paidFee,tv_backMoney;
        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_receiptNo = itemView.findViewById(R.id.tv_receiptNo);
            tv_paidFee = itemView.findViewById(R.id.tv_paidFee);
            tv_backMoney = itemView.findViewById(R.id.tv_backMoney);
        }
    }
}
