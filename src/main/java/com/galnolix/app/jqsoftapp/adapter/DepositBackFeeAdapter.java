/*
 * Lists refund entries in a RecyclerView, shows a one-row placeholder when there is nothing to
 * show, and reports a tapped row to a caller-supplied callback. getItemCount and getItemViewType
 * make the same null-or-empty test, so they always agree. An empty or unset list yields a count of
 * one and view type EMPTY_VIEW, which onCreateViewHolder turns into the item_empty layout and
 * onBindViewHolder fills with fixed text. A non-empty list yields one item_refund row per entry,
 * showing name and room info. addFootItem appends more entries and refreshes all rows.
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
import com.galnolix.app.jqsoftapp.entity.DepositBackFeeDSEntity;

import java.util.List;

public class DepositBackFeeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflate;
    private List<DepositBackFeeDSEntity.DataEntity> entityList;
    private OnItemCilckCallBack callBack;

    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder treats any value other than
     * EMPTY_VIEW as a data row.
     */
    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;
    public DepositBackFeeAdapter(Context context){
        this.context = context;
        inflate = LayoutInflater.from(context);
    }

    /**
     * Must be set before a data row is tapped, because the click listener calls it without a null
     * check.
     */
    public void setCallBack(OnItemCilckCallBack callBack) {
        this.callBack = callBack;
    }

    public void setEntityList(List<DepositBackFeeDSEntity.DataEntity> entityList) {
        this.entityList = entityList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != EMPTY_VIEW){
            View view = inflate.inflate(R.layout.item_refund,parent,false);
            return new RefundViewHolder(view);
        }else {
            View view = inflate.inflate(R.layout.item_empty,parent,false);
            return new EmptyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Example: with a list of 3 entries, positions 0 to 2 all report NOT_EMPTY_VIEW and the
        // holder is cast to RefundViewHolder; with an empty list, position 0 reports EMPTY_VIEW
        // and the holder is cast to EmptyViewHolder.
        if (getItemViewType(position) != EMPTY_VIEW){
            final RefundViewHolder refundViewHolder = (RefundViewHolder)holder;
            refundViewHolder.tv_name.setText(entityList.get(position).getName());
            refundViewHolder.tv_room.setText(entityList.get(position).getRoomInfo());
            // The listener captures the bind-time position and looks the entity up again on click,
            // so it passes whatever entry sits at that index at click time; each rebind replaces
            // the previous listener.
            refundViewHolder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.OnItemCilck(entityList.get(position));
                }
            });
        }else {
            EmptyViewHolder mEmptyHolder = (EmptyViewHolder) holder;
            mEmptyHolder.mEmptyTextView.setText("暂无数据");
        }
    }

    @Override
    public int getItemCount() {
        // Returns 1 for a null or empty list so the placeholder row exists.
        if (entityList != null && entityList.size() >0){
            return entityList.size();
        }else {
            return 1;
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (entityList != null && entityList.size() >0){
            return NOT_EMPTY_VIEW;
        }else {
            return EMPTY_VIEW;
        }

    }

    /**
     * Appends into the same list object passed to setEntityList, so the caller's list grows too,
     * and that list must be non-null; notifyDataSetChanged then rebinds every row and re-queries
     * view types, which moves the display from the placeholder to data rows.
     */
    public void addFootItem(List<DepositBackFeeDSEntity.DataEntity> list){
        entityList.addAll(list);
        notifyDataSetChanged();
    }

    public class RefundViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_room,tv_name;
        private LinearLayout card_view;
        public RefundViewHolder(View view){
            super(view);
            tv_room = (TextView)view.findViewById(R.id.tv_room);
            tv_name = (TextView)view.findViewById(R.id.tv_name);
            card_view = (LinearLayout)view.findViewById(R.id.card_view);
        }
    }


    public class EmptyViewHolder extends RecyclerView.ViewHolder{
        private TextView mEmptyTextView;
        public EmptyViewHolder(View view){
            super(view);
            mEmptyTextView = (TextView)view.findViewById(R.id.tv_empty_text);
        }
    }

    public interface OnItemCilckCallBack{
        void OnItemCilck(DepositBackFeeDSEntity.DataEntity entity);
    }
}
