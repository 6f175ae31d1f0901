/*
 * Fills a list of expense items, one card per CarSolItemsEntity.DataBean, or a single placeholder
 * row when the list is null or empty. getItemCount and getItemViewType test the same list state,
 * so all positions share one view type: either every row is an item card or there is only the
 * empty row. Each card shows the name, the price or a prompt, and a nested vertical RecyclerView
 * fed by its own CarPriceDetailsAdapter when the item carries a sub-list. Clicking a card hands
 * its DataBean to the OnItemClickCallBack, so setList and setCallBack should both be called before
 * the list is shown and tapped.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.CarSolItemsEntity;

import java.util.List;

public class CarPriceProAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept because the inner view holder builds its LinearLayoutManager with it and each bind
     * creates a CarPriceDetailsAdapter from it.
     */
    private final Context context;
    private final LayoutInflater inflater;
    private final CarPriceDetailsAdapter adapter;
    private OnItemClickCallBack callBack;
    private List<CarSolItemsEntity.DataBean> list;
    /**
     * View type constants: 1 for item cards and 0 for the single placeholder; onCreateViewHolder
     * treats any value other than 1 as the placeholder.
     */
    private final int EMPTY_VIEW=0;
    private final int NOT_EMPTY_VIEW=1;
    public CarPriceProAdapter(Context context) {
        this.context=context;
        this.inflater = LayoutInflater.from(context);
        // One details adapter is created here; each row whose item has a sub-list gets its own when bound.
        adapter=new CarPriceDetailsAdapter(context);
    }


    /**
     * Only swaps the reference; nothing is redrawn until the caller notifies the adapter, for
     * example with notifyDataSetChanged.
     */
    public void setList(List<CarSolItemsEntity.DataBean> list){
        this.list=list;
    }


    /**
     * Must be set before any card is clicked, because the click handler calls it without a null
     * check.
     */
    public void setCallBack(OnItemClickCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(NOT_EMPTY_VIEW==viewType){
            View view=inflater.inflate(R.layout.item_expense_car,parent,false);
            return new ExpenseItemViewHolder(view);
        }else {
            View view=inflater.inflate(R.layout.item_empty,parent,false);
            return new EmptyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(NOT_EMPTY_VIEW==getItemViewType(position)){
            ExpenseItemViewHolder viewHolder= (ExpenseItemViewHolder) holder;
            // Precondition: getInvoice() must not be null, since equals is called on it; a match
            // puts the invoice note on a second line and colours the name green.
            if(list.get(position).getInvoice().equals("是")){
                viewHolder.tv_expense_name.setText(list.get(position).getName()+"\n(可开发票)");
                viewHolder.tv_expense_name.setTextColor(Color.parseColor("#3cb10b"));
            }else {
                viewHolder.tv_expense_name.setText(list.get(position).getName());
            }
            // A price of exactly 0.0 hides the check mark and shows the layout's "点击添加" again.
            if(list.get(position).getPrice()!=0.0){
                viewHolder.iv_check.setVisibility(View.VISIBLE);
                // The double is turned into text by concatenation, so a price of 120 shows as
                // "120.0".
                viewHolder.tv_price.setText(list.get(position).getPrice()+"");
            }else {
                viewHolder.iv_check.setVisibility(View.INVISIBLE);
                viewHolder.tv_price.setText("点击添加");
            }
            // Without a sub-list the nested view is left as it is; with one, a fresh details
            // adapter is built for this row on every bind.
            if(list.get(position).getList()!=null){
                CarPriceDetailsAdapter detailsAdapter=new CarPriceDetailsAdapter(context);
                detailsAdapter.setList(list.get(position).getList());
                viewHolder.recycle_details.setAdapter(detailsAdapter);
            }
            // The lambda captures the bind-time position, so the click reports the item that was
            // at that index when the row was bound.
            viewHolder.card_view.setOnClickListener(view -> {
                callBack.click(list.get(position));
            });
        }else {
            EmptyViewHolder viewHolder=(EmptyViewHolder)holder;
            viewHolder.mEmptyTextView.setText("该房间下没有设置费用标准");

        }

    }

    @Override
    public int getItemCount() {
        // Reports 1 for a null or empty list so the placeholder has a row; for example 3 items
        // give 3 and none give 1.
        return list!=null&&list.size()>0?list.size():1;
    }

    @Override
    public int getItemViewType(int position) {
        // Ignores position: the type depends only on whether the list has items.
        return (list!=null&&list.size()>0)?NOT_EMPTY_VIEW:EMPTY_VIEW;
    }

    /**
     * Not static, because its constructor uses the outer context for the nested list's layout
     * manager.
     */
    public class ExpenseItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_expense_name;
        private final TextView tv_price;
        private final LinearLayout card_view;
        private final ImageView iv_check;
        private final RecyclerView recycle_details;

        public ExpenseItemViewHolder(View itemView) {
            super(itemView);
            this.tv_expense_name=itemView.findViewById(R.id.tv_expense_name);
            this.tv_price=itemView.findViewById(R.id.tv_price);
            this.card_view=itemView.findViewById(R.id.card_view);
            this.iv_check=itemView.findViewById(R.id.iv_check);
            this.recycle_details=itemView.findViewById(R.id.recycle_details);

            // The layout manager is attached once per holder, and adapters swapped in during later
            // binds reuse it.
            LinearLayoutManager manager=new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recycle_details.setLayoutManager(manager);
        }
    }
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mEmptyTextView;
        public EmptyViewHolder(View emptyView) {
            super(emptyView);
            mEmptyTextView=emptyView.findViewById(R.id.tv_empty_text);
        }
    }
    public interface OnItemClickCallBack{
        void click(CarSolItemsEntity.DataBean data);
    }
}
