/*
 * Lists a room's fee standards, showing the name, the price or an "add" prompt, an optional time,
 * and a check icon when a price exists. When the list is null or empty, the adapter reports one
 * row and fills it with a placeholder message instead. The count and the view type both use the
 * same emptiness test, so the two row kinds never mix. A tap on a fee row passes that entity to
 * the callback set through setCallBack.
 */
package com.galnolix.app.jqsoftapp.ui.owner.pay;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.SolItemsEntity;
import com.galnolix.app.jqsoftapp.utils.StringUtil;

import java.util.List;

/**
 * 说明：房间费用标准列表
 */

public class RoomExpenItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SolItemsEntity.DataEntity> list;
    private LayoutInflater inflater;
    /**
     * View type for the single placeholder row.
     */
    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;
    private OnItemClickCallBack callBack;

    public RoomExpenItemAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

    }

    /**
     * Only swaps the reference; rows redraw when the caller notifies the adapter or sets it on the
     * RecyclerView again.
     */
    public void setList(List<SolItemsEntity.DataEntity> list) {
       this.list=list;
    }

    public void setCallBack(OnItemClickCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type alone picks the layout, so the placeholder layout is used whenever the
        // list is null or empty.
        if (NOT_EMPTY_VIEW == viewType) {
            return new ExpenseItemViewHolder(inflater.inflate(R.layout.item_expense, parent, false));
        }
        return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (NOT_EMPTY_VIEW == getItemViewType(position)) {
            ExpenseItemViewHolder exHolder = (ExpenseItemViewHolder) holder;
            exHolder.tv_expense_name.setText(list.get(position).getName());
            // A missing price shows the "点击添加" prompt instead of an amount.
            if (!StringUtil.isNull(list.get(position).getPrice())) {
                exHolder.tv_price.setText("￥" + list.get(position).getPrice());
            } else {
                exHolder.tv_price.setText("点击添加");
            }
            if (!StringUtil.isNull(list.get(position).getTime())) {
                exHolder.tv_time.setVisibility(View.VISIBLE);
                exHolder.tv_time.setText(list.get(position).getTime());
            } else {
                // GONE collapses the time line when there is no time.
                exHolder.tv_time.setVisibility(View.GONE);
            }
            if (!StringUtil.isNull(list.get(position).getPrice())) {
                exHolder.iv_check.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, not GONE, so the row keeps the icon's space and stays aligned whether
                // or not it has a price.
                exHolder.iv_check.setVisibility(View.INVISIBLE);
            }
            // Captures the bound position. setCallBack must be called before a row is tapped,
            // since the listener calls callBack without a null check.
            exHolder.card_view.setOnClickListener(v -> {
                callBack.click(list.get(position));
            });
        } else {
            EmptyViewHolder emHolder = (EmptyViewHolder) holder;
            emHolder.mEmptyTextView.setText("该房间下没有设置费用标准");
        }
    }


    @Override
    public int getItemCount() {
        if (list != null && list.size() > 0) {
        return list.size();
    }
        // Returns 1 for a null or empty list so that the placeholder row is shown.
        return 1;
    }
    @Override
    public int getItemViewType(int position) {
        if (list != null && list.size() > 0) {
            return NOT_EMPTY_VIEW;
        }
        return EMPTY_VIEW;
    }
    public class ExpenseItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_expense_name;
        private TextView tv_price;
        private TextView tv_time;
        private LinearLayout card_view;
        private ImageView iv_check;
        public ExpenseItemViewHolder(View itemView) {
            super(itemView);
            tv_expense_name = (TextView) itemView.findViewById(R.id.tv_expense_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            card_view = (LinearLayout) itemView.findViewById(R.id.card_view);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            iv_check = (ImageView) itemView.findViewById(R.id.iv_check);
        }
    }
    public interface OnItemClickCallBack {

        void click(SolItemsEntity.DataEntity detailsEntity);

    }
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mEmptyTextView;
        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = (TextView) itemView.findViewById(R.id.tv_empty_text);
        }
    }
}
