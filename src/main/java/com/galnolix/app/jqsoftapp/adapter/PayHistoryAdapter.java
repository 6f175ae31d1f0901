/*
 * Shows a payment history as a list of receipt cards, or a single "no data" row when the list is
 * null or empty. getItemCount and getItemViewType use the same emptiness test, so an empty list
 * yields one item of type EMPTY_VIEW, and onCreateViewHolder and onBindViewHolder pick the
 * matching layout and holder for it. Each card reports taps to an OnclickCallBack. A tap on the
 * whole card asks for details. A tap on the invoice button asks for the invoice, and that button
 * is shown only when the entry has an invoice URL. Setting the list does not refresh the view, so
 * the caller must notify the adapter afterwards.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.PayHistoryEntity;
import com.galnolix.app.jqsoftapp.utils.StringUtil;

import java.util.List;

public class PayHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Held by reference, not copied; a null or empty list makes the adapter show the placeholder
     * row instead of entries.
     */
    private List<PayHistoryEntity.DataEntity> list;
    /**
     * View type of the placeholder row; any other type value, here 1, means a data row.
     */
    private final int EMPTY_VIEW = 0;
    private OnclickCallBack callBack;


    /**
     * Only swaps the reference; call a notify method afterwards so the item count and rows are
     * re-read.
     */
    public void setDataEntities(List<PayHistoryEntity.DataEntity> list) {
        this.list = list;
    }

    /**
     * Receives row taps; lookDetails comes from the card and Invoice from the invoice button.
     */
    public interface OnclickCallBack{
        void lookDetails(PayHistoryEntity.DataEntity entity);
        void Invoice(PayHistoryEntity.DataEntity entity);
    }

    public void setCallBack(OnclickCallBack callBack) {
        this.callBack = callBack;
    }

    public PayHistoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case EMPTY_VIEW:
                //空数据ViewHolder
                View view = inflater.inflate(R.layout.item_empty, parent, false);
                holder = new EmptyViewHolder(view);
                break;
            default:
                View v = inflater.inflate(R.layout.item_bill_history, parent, false);
                //创建一个ViewHolder
                holder = new HistoryViewHolder(v);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case EMPTY_VIEW: {
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                emptyViewHolder.mEmptyTextView.setText("暂无数据");
            }
            break;
            default:
                HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
                historyViewHolder.tv_bill_history_name.setText("票据号：" + list.get(position).getReceiptNo());
                historyViewHolder.tv_bill_history_zt.setText(list.get(position).getPayType());
                historyViewHolder.tv_bill_history_cost.setText("¥" + list.get(position).getMoney());
                historyViewHolder.tv_bill_history_time.setText(list.get(position).getFeeDate());

                // Holders are recycled, so visibility is set in both branches; a row without an
                // invoice URL must hide a button that an earlier row bound to this holder may have
                // shown.
                if (StringUtil.isNull(list.get(position).getInvoiceUrl())) {
                    historyViewHolder.layout_sendOrlook.setVisibility(View.GONE);
                } else {
                    historyViewHolder.layout_sendOrlook.setVisibility(View.VISIBLE);
                    historyViewHolder.iv_sendOrlook.setOnClickListener(view -> callBack.Invoice(list.get(position)));
                }
                historyViewHolder.card_view.setOnClickListener(view ->
                        callBack.lookDetails(list.get(position))
                );
                break;
        }
    }

    @Override
    public int getItemCount() {
        // At least one item is reported: an empty or null list counts as 1 so the placeholder row
        // appears, e.g. 0 entries give 1 and 3 entries give 3.
        return list != null && list.size() > 0 ? list.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return list != null && list.size() > 0 ? 1 : EMPTY_VIEW;

    }

    static public class HistoryViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout card_view;
        private final TextView tv_bill_history_name;
        private final TextView tv_bill_history_zt;
        private final TextView tv_bill_history_cost;
        private final TextView tv_bill_history_time;
        private final ImageView iv_sendOrlook;
        private final LinearLayout layout_sendOrlook;

        public HistoryViewHolder(View view) {
            super(view);
            tv_bill_history_name = view.findViewById(R.id.tv_bill_history_name);
            tv_bill_history_cost = view.findViewById(R.id.tv_bill_history_cost);
            tv_bill_history_time = view.findViewById(R.id.tv_bill_history_time);
            tv_bill_history_zt = view.findViewById(R.id.tv_bill_history_zt);
            iv_sendOrlook = view.findViewById(R.id.iv_sendOrlook);
            layout_sendOrlook = view.findViewById(R.id.layout_sendOrlook);
            card_view = view.findViewById(R.id.card_view);
        }
    }

    static public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mEmptyTextView;

        public EmptyViewHolder(View view) {
            super(view);
            mEmptyTextView = view.findViewById(R.id.tv_empty_text);
        }
    }

}
