/*
 * Shows the fee items of one room deposit record in a RecyclerView. Each row gives the item name
 * with its collected and refunded amounts. Rows have no click handling, and the row layout's arrow
 * icon is hidden on every bind. setList only stores the reference. A null or empty list yields one
 * placeholder row through the same count and view type rules used for data rows.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.DepositForRoomEntity;

import java.util.List;

public class DepositForRoomDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type codes shared by getItemViewType and onCreateViewHolder; the empty type selects the
     * placeholder layout.
     */
    private final int EMPTY_VIEW=0;
    private final int NOT_EMPTY_VIEW=1;

    /**
     * Fee items of a DepositForRoomEntity record, stored as given; null counts as no data.
     */
    private List<DepositForRoomEntity.DataEntity.ItemFeeListEntity> list;
    private LayoutInflater inflater;
    private Context context;

    public DepositForRoomDetailsAdapter(Context context) {
        this.context = context;
        inflater=LayoutInflater.from(context);
    }

    public void setList(List<DepositForRoomEntity.DataEntity.ItemFeeListEntity> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // An empty list gives the empty type and the placeholder layout; any other type inflates
        // the fee item row.
        if (i == EMPTY_VIEW){
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty,viewGroup,false));
        }
        return new MyViewHolder(inflater.inflate(R.layout.item_deposit_pro,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The type is re-derived from the list state, which matches the holder class created for
        // the same type in onCreateViewHolder.
        if (getItemViewType(i)==EMPTY_VIEW){
            ((EmptyViewHolder)viewHolder).mEmptyTextView.setText("暂无数据");
        }else {
            MyViewHolder holder= (MyViewHolder) viewHolder;

            //收费项目
            holder.tv_proName.setText(list.get(i).getMailName());
            //收款
            holder.tv_haveMoney.setText("收款 : "+list.get(i).getMoney_sk());
            //退款
            holder.tv_backMoney.setText("退款 : "+list.get(i).getMoney_tk());
            // The row layout has a next-arrow icon. It is hidden here since these rows set no
            // click listener and lead nowhere.
            holder.iv_next.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 4 fee items give 4 rows; null or an empty list still gives 1 row so the
        // placeholder can be shown.
        if (list !=null&&list.size()>0){
            return list.size();
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The result ignores position, so a list never mixes placeholder and data rows.
        if (list == null || list.size() == 0) {
            return EMPTY_VIEW;
        } else {
            return NOT_EMPTY_VIEW;
        }
    }

    /**
     * Holder for the placeholder layout; only its text view is kept.
     */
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
     * Caches the row's child views once, including the arrow image that binding hides.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder{
        View itemView;
        private TextView tv_proName;
        private TextView tv_haveMoney;
        private TextView tv_backMoney;
        private ImageView iv_next;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            tv_proName=(TextView)itemView.findViewById(R.id.tv_proName);
            tv_haveMoney=(TextView)itemView.findViewById(R.id.tv_haveMoney);
            tv_backMoney=(TextView)itemView.findViewById(R.id.tv_backMoney);
            iv_next=(ImageView) itemView.findViewById(R.id.iv_next);
        }
    }
}
