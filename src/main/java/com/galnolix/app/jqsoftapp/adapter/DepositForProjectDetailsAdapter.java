/*
 * Lists the fee items of one project entry in a RecyclerView using the item_deposit_pro layout.
 * Each row shows the item's getMailName text and its money_sk and money_tk amounts after fixed
 * labels, with no click handling. A null or empty list is reported as a single EMPTY_VIEW row that
 * inflates item_empty and shows fixed placeholder text; otherwise there is one row per item.
 * setList only stores the reference, so it must be called before the RecyclerView lays out or be
 * followed by a change notification.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.DepositForProjectEntity;

import java.util.List;

public class DepositForProjectDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;
    private LayoutInflater inflater;
    private List<DepositForProjectEntity.DataEntity.ItemFeeListEntity> list;

    public DepositForProjectDetailsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Takes the nested ItemFeeListEntity list of a DepositForProjectEntity.DataEntity.
     */
    public void setList(List<DepositForProjectEntity.DataEntity.ItemFeeListEntity> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW) {
            View view = inflater.inflate(R.layout.item_empty, parent, false);
            return new EmptyViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_deposit_pro, parent, false);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Example: with 2 items, positions 0 and 1 are data rows cast to MyViewHolder; with none,
        // position 0 is the placeholder cast to EmptyViewHolder.
        if (getItemViewType(position) == EMPTY_VIEW) {
            EmptyViewHolder mEmptyHolder = (EmptyViewHolder) holder;
            mEmptyHolder.mEmptyTextView.setText("暂无数据");
        } else {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // iv_next in the shared layout is neither looked up nor changed here, so it keeps
            // whatever visibility the layout gives it.
            myViewHolder.tv_proName.setText(list.get(position).getMailName());
            myViewHolder.tv_haveMoney.setText("收款 : " + list.get(position).getMoney_sk());
            myViewHolder.tv_backMoney.setText("退款 : " + list.get(position).getMoney_tk());
        }

    }

    @Override
    public int getItemCount() {
        // Reports one row for a null or empty list so the placeholder can be shown.
        if (list != null && list.size() > 0) {
            return list.size();
        } else
            return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same condition as getItemCount, so the counted placeholder row always gets
        // EMPTY_VIEW.
        if (list == null || list.size() == 0) {
            return EMPTY_VIEW;
        } else
            return NOT_EMPTY_VIEW;
    }


    /**
     * Caches only the three text views, found by id once per inflated row.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_proName;
        private TextView tv_haveMoney;
        private TextView tv_backMoney;
        View itemView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_proName = (TextView) itemView.findViewById(R.id.tv_proName);
            tv_haveMoney = (TextView) itemView.findViewById(R.id.tv_haveMoney);
            tv_backMoney = (TextView) itemView.findViewById(R.id.tv_backMoney);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mEmptyTextView;

        public EmptyViewHolder(View view) {
            super(view);
            mEmptyTextView = (TextView) view.findViewById(R.id.tv_empty_text);
        }
    }

}
