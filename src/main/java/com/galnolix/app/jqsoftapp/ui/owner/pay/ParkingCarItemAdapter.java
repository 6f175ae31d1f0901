/*
 * Shows a list of fee entries as cards, each with a name, a price or an add prompt, and a nested
 * vertical list of price details fed to a CarPriceDetailsAdapter. When the list is null or empty,
 * a single placeholder row with a fixed message is shown instead. setList only stores the
 * reference, so data must be in place before the RecyclerView binds. Tapping a card hands that
 * entry to the OnItemClickCallBack given through setCallBack.
 */
package com.galnolix.app.jqsoftapp.ui.owner.pay;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.CarPriceDetailsAdapter;
import com.galnolix.app.jqsoftapp.entity.CarSolItemsEntity;

import java.util.List;

public class ParkingCarItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; EMPTY_VIEW
     * selects the placeholder layout and NOT_EMPTY_VIEW the entry card.
     */
    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;


    private Context context;
    private List<CarSolItemsEntity.DataBean> list;
    /**
     * The nested adapter created for the most recently bound row; each bind creates a new one so
     * every row keeps its own details.
     */
    private  CarPriceDetailsAdapter adapter;

    private LayoutInflater inflater;
    private OnItemClickCallBack callBack;

    /**
     * Stores the reference only; nothing here asks the RecyclerView to redraw, so a caller
     * replacing data on a shown list must trigger the refresh itself.
     */
    public void setList(List<CarSolItemsEntity.DataBean> list) {
        this.list = list;
    }

    public ParkingCarItemAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Replaced on the first bind of any row whose entry has a detail list.
        adapter = new CarPriceDetailsAdapter(context);
    }


    public void setCallBack(OnItemClickCallBack callBack){
        this.callBack = callBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns the same type for every position, so either all rows are entry
        // cards or the single row is the placeholder.
        if (NOT_EMPTY_VIEW==viewType){
            return new ExpenseItemViewHolder(inflater.inflate(R.layout.item_expense_car, parent, false));
        }else{
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty,parent,false));
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (NOT_EMPTY_VIEW==getItemViewType(position)){
            ExpenseItemViewHolder viewHolder = (ExpenseItemViewHolder) holder;
            // Indexing list by position is valid here because NOT_EMPTY_VIEW means list is
            // non-null and getItemCount equals list.size().
            viewHolder.tv_expense_name.setText(list.get(position).getName());

            // A zero price hides the check mark and shows the 点击添加 prompt; any other
            // price shows both.
            if (list.get(position).getPrice()!=0){
                viewHolder.iv_check.setVisibility(View.VISIBLE);
                // Concatenating with "" turns the numeric price into its default text form for the
                // TextView.
                viewHolder.tv_price.setText(list.get(position).getPrice()+"");
            }else{
                viewHolder.iv_check.setVisibility(View.INVISIBLE);
                viewHolder.tv_price.setText("点击添加");
            }
            // When an entry has no detail list, the row's nested adapter is cleared.
            if (list.get(position).getList() !=null){

                adapter = new CarPriceDetailsAdapter(context);
                adapter.setList(list.get(position).getList());
                viewHolder.recycle_details.setAdapter(adapter);
            }else{
                // A recycled holder may still carry the nested adapter from an earlier entry;
                // setting null keeps those old details from showing under this one.
                viewHolder.recycle_details.setAdapter(null);
            }

            // Re-set on every bind and reads the entry at the position captured at bind time;
            // setCallBack must have been called before any card is tapped.
            viewHolder.card_view.setOnClickListener(view ->{
                callBack.click(list.get(position));
            });

        }else{
            EmptyViewHolder viewHolder = (EmptyViewHolder) holder;
            viewHolder.mEmptyTextView.setText("该房间下没有设置费用标准");
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still yields one row so the placeholder appears: null gives 1, zero
        // items gives 1, three items give 3.
        if (list != null && list.size() > 0) {
            return list.size();
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (list != null && list.size()>0  ) {
            return NOT_EMPTY_VIEW;
        }
        return EMPTY_VIEW;
    }

    /**
     * Looks up the card's views once and gives the nested RecyclerView its own vertical
     * LinearLayoutManager at creation, so each bind only swaps the nested adapter.
     */
    public class ExpenseItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_expense_name, tv_price;
        private ImageView iv_check;
        private RecyclerView recycle_details;
        private LinearLayout card_view;

        public ExpenseItemViewHolder(View itemView) {
            super(itemView);
            tv_expense_name = itemView.findViewById(R.id.tv_expense_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            card_view = itemView.findViewById(R.id.card_view);
            iv_check = itemView.findViewById(R.id.iv_check);
            recycle_details = itemView.findViewById(R.id.recycle_details);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recycle_details.setLayoutManager(manager);
        }
    }
    /**
     * Placeholder row; its message is set in onBindViewHolder.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        private TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = (TextView) itemView.findViewById(R.id.tv_empty_text);
        }
    }

    /**
     * Receives the entry whose card was tapped.
     */
    public interface OnItemClickCallBack{
        void click(CarSolItemsEntity.DataBean data);
    }
}
