/*
 * Binds a list of room deposit records to a RecyclerView, one row per record showing the room
 * number with the amounts received and refunded. Tapping a row hands that record to the registered
 * OnClickCallBack. setList only stores the list and does not refresh the view, so the caller has
 * to trigger a refresh separately. A null or empty list makes getItemCount report one row and
 * getItemViewType mark it as the empty type, so a single placeholder row is shown instead of a
 * blank list.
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
import com.galnolix.app.jqsoftapp.entity.DepositForRoomEntity;

import java.util.List;

public class DepositForRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; the two
     * values must stay distinct.
     */
    private final int EMPTY_VIEW=0;
    private final int NOT_EMPTY_VIEW=1;

    /**
     * Held by reference, not copied; null and empty both produce the placeholder row.
     */
    private List<DepositForRoomEntity.DataEntity> list;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Receives the record of a tapped room row; assigned through setCallBack.
     */
    private OnClickCallBack callBack;

    public DepositForRoomAdapter(Context context) {
        this.context = context;
        inflater=LayoutInflater.from(context);
    }

    public void setList(List<DepositForRoomEntity.DataEntity> list) {
        this.list = list;
    }

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The type comes from getItemViewType, so an empty list inflates the placeholder layout
        // and a list with data inflates the room row.
        if (i == EMPTY_VIEW){
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty,viewGroup,false));
        }
        return new MyViewHolder(inflater.inflate(R.layout.item_deposit_room,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Re-checks the type for this position rather than the holder's class, relying on
        // onCreateViewHolder having built the matching holder for the same type.
        if (getItemViewType(i)==EMPTY_VIEW){
            ((EmptyViewHolder)viewHolder).mEmptyTextView.setText("暂无数据");
        }else {
            MyViewHolder holder= (MyViewHolder) viewHolder;

            //房间名称
            holder.tv_roomName.setText(list.get(i).getRoomNumber());
            //已收
            holder.tv_haveMoney.setText("已收 : "+list.get(i).getHaveMoney());
            //已退
            holder.tv_backMoney.setText("已退 : "+list.get(i).getBackMoney());

            // The listener is replaced on each bind, so a recycled holder forwards the record at
            // the position it was last bound to.
            holder.card_view.setOnClickListener(view -> {
               callBack.click(list.get(i));
            });
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 records give 3 rows; null or an empty list gives 1 row, the placeholder.
        if (list !=null&&list.size()>0){
            return list.size();
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list has data, not on the position, so either every
        // row is a data row or there is the single empty row.
        if (list == null || list.size() == 0) {
            return EMPTY_VIEW;
        } else {
            return NOT_EMPTY_VIEW;
        }
    }

    /**
     * Holder for the placeholder layout, exposing only the text view that onBindViewHolder fills.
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
     * Looks up the row's child views once at creation, so binding does not repeat findViewById
     * calls.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder{
        View itemView;
        private TextView tv_roomName;
        private TextView tv_haveMoney;
        private LinearLayout card_view;
        private TextView tv_backMoney;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            tv_roomName=(TextView)itemView.findViewById(R.id.tv_roomName);
            tv_haveMoney=(TextView)itemView.findViewById(R.id.tv_haveMoney);
            card_view=(LinearLayout) itemView.findViewById(R.id.card_view);
            tv_backMoney=(TextView)itemView.findViewById(R.id.tv_backMoney);
        }
    }

    /**
     * Implemented by the adapter's owner to receive the record of a tapped room row.
     */
    public interface OnClickCallBack{
        void click(DepositForRoomEntity.DataEntity dataEntity);
    }
}
