/*
 * Lists the deposit bills of a room in a RecyclerView. Each row shows the bill number, the amount
 * after a currency sign, and the collection time. Tapping a row passes that bill's record to
 * OnclickCallBack.lookDetails. setDataEntities and setCallBack only store references, without
 * refreshing. With no data the adapter reports a single row of the empty type and binds
 * placeholder text into it.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.DepositListByRoomEntity;

import java.util.List;

public class DepositListByRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type codes; getItemViewType returns one of these and onCreateViewHolder branches on it.
     */
    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;

    /**
     * Bill records held by reference; null or empty selects the placeholder row.
     */
    private List<DepositListByRoomEntity.DataEntity> list;

    private LayoutInflater inflater;
    private Context context;

    /**
     * Receives the tapped bill's record; assigned through setCallBack.
     */
    private OnclickCallBack callBack;

    public DepositListByRoomAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setDataEntities(List<DepositListByRoomEntity.DataEntity> list) {
        this.list = list;
    }

    public void setCallBack(OnclickCallBack callBack) {
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Any type other than EMPTY_VIEW gets a bill row, so a further type would need its own
        // branch here.
        if (i != EMPTY_VIEW) {
            return new BIllHistoryViewHolder(inflater.inflate(R.layout.item_deposit_history, viewGroup, false));
        }else {
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty,viewGroup,false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The check mirrors onCreateViewHolder, so the cast matches the holder built for this
        // type.
        if (getItemViewType(i)!=EMPTY_VIEW){
            BIllHistoryViewHolder holder = (BIllHistoryViewHolder) viewHolder;
            //票据号
            holder.tv_deposit_history_name.setText("票据号："+list.get(i).getBillNo());
            //金额
            holder.tv_deposit_history_cost.setText("￥"+list.get(i).getMoney());
            //时间
            holder.tv_deposit_history_time.setText(list.get(i).getOpDate_sk());

            // Set on each bind, so a recycled holder reports the bill at the position it was last
            // bound to.
            holder.card_view.setOnClickListener(view -> {
                callBack.lookDetails(list.get(i));
            });
        }else {
            ((EmptyViewHolder)viewHolder).mEmptyTextView.setText("暂无数据");
        }
    }

    @Override
    public int getItemCount() {
        // Example: 5 bills give 5 rows; null or an empty list gives the single placeholder row.
        if (list !=null&&list.size()>0){
            return list.size();
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Since a size is never negative, <= 0 acts as == 0.
        if (list == null || list.size() <= 0) {
            return EMPTY_VIEW;
        }else {
            return NOT_EMPTY_VIEW;
        }
    }

    /**
     * Implemented by the adapter's owner to open the details of a tapped bill.
     */
    public interface OnclickCallBack {
        void lookDetails(DepositListByRoomEntity.DataEntity dataEntity);
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder
    {
        private TextView mEmptyTextView;

        public EmptyViewHolder(View view)
        {
            super(view);
            mEmptyTextView = (TextView) view
                    .findViewById(R.id.tv_empty_text);
        }
    }

    /**
     * Caches the bill row's views; card_view is the clickable container.
     */
    public class BIllHistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_deposit_history_name;
        private TextView tv_deposit_history_cost;
        private TextView tv_deposit_history_time;
        private LinearLayout card_view;

        public BIllHistoryViewHolder(View itemView) {
            super(itemView);
            tv_deposit_history_name = (TextView) itemView.findViewById(R.id.tv_deposit_history_name);
            tv_deposit_history_cost = (TextView) itemView.findViewById(R.id.tv_deposit_history_cost);
            tv_deposit_history_time = (TextView) itemView.findViewById(R.id.tv_deposit_history_time);
            card_view = itemView.findViewById(R.id.card_view);
        }
    }


}
