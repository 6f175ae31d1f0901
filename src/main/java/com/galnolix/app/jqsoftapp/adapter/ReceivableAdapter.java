/*
 * Lists receivable fee entries with labelled item name, billing month, amount due and total
 * arrears, or a single placeholder row when no entries are set. getItemCount and getItemViewType
 * use the same null-or-empty test to give either one EMPTY_VIEW row or one NOT_EMPTY_VIEW row per
 * entry. onCreateViewHolder and onBindViewHolder branch on that type. Tapping an entry row hands
 * that single entry to the callback, which must be set with setCallBack before any row is tapped.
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
import com.galnolix.app.jqsoftapp.entity.ReceivableByRdaIdEntity;

import java.util.List;

public class ReceivableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ReceivableByRdaIdEntity.DataEntity> list;
    private LayoutInflater inflater;
    private Context context;
    private OnClickCallBack callBack;
    private final int EMPTY_VIEW = 0;//空布局
    /**
     * EMPTY_VIEW and this value are the only types getItemViewType returns; this one reaches the
     * default branches.
     */
    private final int NOT_EMPTY_VIEW = 1;//非空布局

    public ReceivableAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    public void setList(List<ReceivableByRdaIdEntity.DataEntity> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case EMPTY_VIEW:
                return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
            default:
                return new MyViewHolder(inflater.inflate(R.layout.item_receivable, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case EMPTY_VIEW:
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                emptyViewHolder.mEmptyTextView.setText("暂无数据");
                break;
            default:
                MyViewHolder viewHolder = (MyViewHolder) holder;
                // Each text field carries a fixed label before its value. For example, a month of
                // 2 shows as 计费月: 2 and a countPay of 100 shows as 本次应收: ￥100.
                viewHolder.tv_mailName.setText("费用项目: " + list.get(position).getMailName());
                viewHolder.tv_month.setText("计费月: " + list.get(position).getMonth());
                viewHolder.tv_countPay.setText("本次应收: ￥" + list.get(position).getCountPay());
                viewHolder.tv_countFee.setText("合计欠费: ￥" + list.get(position).getCountFee());
                // In this layout card_view is a LinearLayout, not a CardView, and a new listener
                // is attached to it on every bind.
                viewHolder.card_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The entry is looked up when the click happens, using the position
                        // captured at bind time.
                        callBack.Click(list.get(position));
                    }
                });
        }
    }

    @Override
    public int getItemCount() {
        // Returns 1 for a null or empty list, so the placeholder row is shown and the screen is
        // not left blank.
        return (list != null && list.size() > 0) ? list.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return (list != null && list.size() > 0) ? NOT_EMPTY_VIEW : EMPTY_VIEW;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        private LinearLayout card_view;//整体
        private TextView tv_mailName;//费用项目
        private TextView tv_month;//计费月
        private TextView tv_countPay;//本次应收
        private TextView tv_countFee;//合计欠费

        public MyViewHolder(View view) {
            super(view);
            itemView = view;
            tv_mailName = (TextView) view.findViewById(R.id.tv_mailName);//费用项目
            tv_month = (TextView) view.findViewById(R.id.tv_month);//计费月
            tv_countPay = (TextView) view.findViewById(R.id.tv_countPay);//本次应收
            tv_countFee = (TextView) view.findViewById(R.id.tv_countFee);//合计欠费
            card_view = (LinearLayout) view.findViewById(R.id.card_view);//整体
        }
    }

    /**
     * Unlike the static MyViewHolder, this is an inner class, so each instance keeps a reference
     * to its adapter.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            this.mEmptyTextView = (TextView) itemView.findViewById(R.id.tv_empty_text);

        }
    }

    /**
     * Implemented by the host to react to a tap on one receivable entry.
     */
    public interface OnClickCallBack {
        void Click(ReceivableByRdaIdEntity.DataEntity entity);
    }
}
