/*
 * Feeds a RecyclerView with a contract's rent-free periods, or with one placeholder row when the
 * list is null or empty. getItemCount and getItemViewType apply the same emptiness test, so the
 * single placeholder position gets EMPTY_VIEW, onCreateViewHolder inflates item_empty for it and
 * onBindViewHolder writes the no-data text into it. The list comes in through setList and the tap
 * handler through setClickCallBack. Tapping a data row passes that row's entity to the handler.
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
import com.galnolix.app.jqsoftapp.entity.ContractRentFreeEntity;

import java.util.List;

public class ContractRentFreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * View type codes; onCreateViewHolder and onBindViewHolder treat any type other than
     * EMPTY_VIEW as a data row.
     */
    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;
    private LayoutInflater inflater;
    private Context context;
    private List<ContractRentFreeEntity.DataEntity> list;
    private OnClickCallBack clickCallBack;

    public interface OnClickCallBack{
        void Click(ContractRentFreeEntity.DataEntity entity);
    }

    public void setClickCallBack(OnClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public ContractRentFreeAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the reference and does not notify the adapter, so a list already on screen needs
     * a data-changed call on the adapter afterwards.
     */
    public void setList(List<ContractRentFreeEntity.DataEntity> list) {
        this.list = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType != EMPTY_VIEW) {
            return new MyViewHolder(inflater.inflate(R.layout.item_contact_fee,parent,false));
        }else{
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty,parent,false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Branches on the view type rather than on the list, so with no entries position 0 takes
        // the placeholder branch and the list is never indexed.
        if (getItemViewType(position) != EMPTY_VIEW) {
            MyViewHolder holder1 = (MyViewHolder)holder;
            // Puts the start and end dates after the label, joined by a tilde, e.g. start A and
            // end B show as the label followed by A~B.
            holder1.tv_mailName.setText("免租时间: "+list.get(position).getStartDate()+"~"+list.get(position).getEndDate());
            holder1.tv_name.setText("是否收取物业费: "+list.get(position).getIsWYFee());
            holder1.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position used here is the one captured when this row was bound.
                    clickCallBack.Click(list.get(position));
                }
            });

        }else {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.mEmptyTextView.setText("暂无数据");
        }

    }

    @Override
    public int getItemCount() {
        // Three entries give 3, while a null or empty list gives 1 so that the placeholder row
        // still appears.
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (list != null && list.size() > 0) {
            return NOT_EMPTY_VIEW;
        }else {
            return EMPTY_VIEW;
        }
    }

    /**
     * Holds the placeholder layout's text view, looked up once when the holder is created.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = (TextView) itemView.findViewById(R.id.tv_empty_text);
        }
    }

    /**
     * Holds the data row's two text views and the tappable layout, each looked up once when the
     * holder is created.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        private TextView tv_mailName,tv_name;
        private LinearLayout card_view;
        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_mailName = (TextView) itemView.findViewById(R.id.tv_mailName);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            card_view = (LinearLayout) itemView.findViewById(R.id.card_view);
        }
    }
}
