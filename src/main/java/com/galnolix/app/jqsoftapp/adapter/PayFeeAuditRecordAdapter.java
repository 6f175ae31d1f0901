/*
 * Shows the audit history of a fee payment, one read-only row per record with step name, auditor,
 * audit time and audit state after fixed labels. A null or empty list becomes a single empty-state
 * row: getItemCount returns 1 and getItemViewType returns EMPTY_VIEW. onCreateViewHolder and
 * onBindViewHolder check that type to pick the layout and holder class. Data arrives only through
 * setList, which does not notify the RecyclerView, so the caller has to trigger a refresh itself.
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
import com.galnolix.app.jqsoftapp.entity.PayFeeAuditRecordEntity;

import java.util.List;

public class PayFeeAuditRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private  Context  context;
    private  LayoutInflater  inflater;
    private List<PayFeeAuditRecordEntity.DataEntity > list;

    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;

    public PayFeeAuditRecordAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<PayFeeAuditRecordEntity.DataEntity> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than EMPTY_VIEW gets the data row layout, whose view ids MyViewHolder
        // looks up.
        if (viewType!=EMPTY_VIEW){
            return new MyViewHolder(inflater.inflate(R.layout.item_contract_deposeit, parent, false));
        }else {
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty,parent,false));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast below holds because a non-empty type is only reported while the list has items,
        // and for that type onCreateViewHolder built a MyViewHolder.
        if (getItemViewType(position)!=EMPTY_VIEW){
            MyViewHolder  hodler = (MyViewHolder) holder;
            // The holder's field names follow the layout ids, not the content: tv_mailName carries
            // the step name, tv_feeTypeName the auditor, tv_money the time and tv_isCreate the
            // state.
            hodler.tv_mailName.setText("审核步骤: " + list.get(position).getStepName());
            hodler.tv_feeTypeName.setText("审核人: "+ list.get(position).getShName());
            hodler.tv_money.setText("审核时间: " + list.get(position).getShDateTime());
            hodler.tv_isCreate.setText("审核状态: " + list.get(position).getShState());
        }else{
            EmptyViewHolder holder1 = (EmptyViewHolder) holder;
            holder1.mEmptyTextView.setText("暂无数据");
        }
    }

    @Override
    public int getItemCount() {
        // Four records give 4 rows; a null or empty list gives 1 row, which getItemViewType marks
        // as the empty type.
        if (list != null && list.size() > 0) {
            return list.size();
        }else{
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so a list never mixes data rows and the placeholder.
        if (list != null && list.size() > 0) {
            return NOT_EMPTY_VIEW;
        }else{
            return EMPTY_VIEW;
        }
    }


    static class MyViewHolder extends RecyclerView.ViewHolder {
        View          itemView;
        private TextView tv_mailName;
        private TextView tv_feeTypeName;
        private TextView tv_money;
        private TextView tv_isCreate;
        private LinearLayout card_view;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            card_view  = (LinearLayout) itemView.findViewById(R.id.card_view);
            tv_mailName    = (TextView) itemView.findViewById(R.id.tv_mailName);
            tv_feeTypeName = (TextView) itemView.findViewById(R.id.tv_feeTypeName);
            tv_money       = (TextView) itemView.findViewById(R.id.tv_money);
            tv_isCreate    = (TextView) itemView.findViewById(R.id.tv_isCreate);
        }
    }
    /**
     * Holder for the placeholder row; the text shown is set at bind time.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mEmptyTextView;

        public EmptyViewHolder(View view) {
            super(view);
            mEmptyTextView = (TextView) view.findViewById(R.id.tv_empty_text);
        }
    }
}
