/*
 * Shows one row per room with its room number and amount, and on every bind reports the sum of all
 * rows' amounts to the BackMoneyCall given at construction. The list comes in through
 * setDataEntities and must be set before the RecyclerView first asks for the item count, because
 * getItemCount reads its size directly. Taps on a row's price area go to the OnClickCallBack set
 * through setCallBack, which receives that row's entity.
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
import com.galnolix.app.jqsoftapp.entity.RoomFinEntity;

import java.util.List;

/**
 * 描述 ：缴费信息列表
 */

public class PaymentInfoAdapter extends RecyclerView.Adapter<PaymentInfoAdapter.GroupViewHolder>{
    /**
     * Receives the grand total from each bind; it is set once in the constructor and never
     * replaced.
     */
    private final BackMoneyCall call;
    private List<RoomFinEntity.DataEntity> dataEntities;
    private final LayoutInflater inflater;
    private OnClickCallBack callBack;

    public PaymentInfoAdapter(Context context,BackMoneyCall call) {
        this.call=call;
        this.inflater = LayoutInflater.from(context);
    }

    public void setDataEntities(List<RoomFinEntity.DataEntity> dataEntities) {
        this.dataEntities = dataEntities;
    }

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        View view = inflater.inflate(R.layout.item_group, viewGroup, false);
        GroupViewHolder holder = new GroupViewHolder(view);
        return holder ;

    }

    @Override
    public void onBindViewHolder(GroupViewHolder groupViewHolder, final int position)
    {
        groupViewHolder.tv_house_num.setText(dataEntities.get(position).getRoomNumber());
       groupViewHolder.tv_total.setText("￥" + dataEntities.get(position).getMoney());
        // The total covers the whole list, not just this row, so every bind reports the same
        // figure; for amounts 100 and 50.5, each bind calls cost(150.5).
        double total = 0;
        for (int i = 0; i < dataEntities.size(); i++) {
            total =  dataEntities.get(i).getMoney() + total;
        }
        call.cost(total);
        // The lambda captures the bind-time position, so a click delivers the entity at that
        // index; if the list changes, the rows must be rebound.
        groupViewHolder.layout_price.setOnClickListener(view -> {
            callBack.click(dataEntities.get(position));
        });
    }

    @Override
    public int getItemCount()
    {
        return dataEntities.size();
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder
    {
        private final TextView tv_house_num;
        private final TextView tv_total;
        private final LinearLayout layout_price;
        public GroupViewHolder(View itemView)
        {
            super(itemView);
            tv_house_num = itemView.findViewById(R.id.tv_house_num);
            tv_total = itemView.findViewById(R.id.tv_total);
            layout_price = itemView.findViewById(R.id.layout_price);
        }
    }
    public interface OnClickCallBack {
        void click(RoomFinEntity.DataEntity entity);
    }
    public interface BackMoneyCall {
        void cost(double money);
    }
}
