/*
 * Shows per-project deposit totals in a RecyclerView. Each entry becomes an item_deposit_pro row
 * with the project name and the received and refunded amounts after fixed labels, and tapping its
 * card_view passes the entry to OnClickCallBack. A null or empty list gives one item_empty
 * placeholder row instead, because getItemCount and getItemViewType apply the same test. setList
 * and setCallBack only store references and must be called before the rows are shown or tapped.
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
import com.galnolix.app.jqsoftapp.entity.DepositForProjectEntity;

import java.util.List;

public class DepositForProjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Only EMPTY_VIEW is compared against; any other type is bound as a project row.
     */
    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;
    private LayoutInflater inflater;
    private List<DepositForProjectEntity.DataEntity> list;
    private OnClickCallBack callBack;

    public DepositForProjectAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the caller's list without a change notification, so replacing it later needs a notify
     * before the rows update.
     */
    public void setList(List<DepositForProjectEntity.DataEntity> list) {
        this.list = list;
    }

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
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
        // Example: with 3 projects, positions 0 to 2 are cast to MyViewHolder; with an empty list,
        // position 0 is cast to EmptyViewHolder.
        if (getItemViewType(position) == EMPTY_VIEW) {
            EmptyViewHolder mEmptyHolder = (EmptyViewHolder) holder;
            mEmptyHolder.mEmptyTextView.setText("暂无数据");
        } else {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.tv_proName.setText(list.get(position).getProName());
            myViewHolder.tv_haveMoney.setText("已收 : " + list.get(position).getHaveMoney());
            myViewHolder.tv_backMoney.setText("已退 : " + list.get(position).getBackMoney());
            // Captures this bind's position and fetches the entry again when tapped; callBack is
            // called without a null check, so it must already be set.
            myViewHolder.card_view.setOnClickListener(v -> callBack.click(list.get(position)));
        }

    }

    @Override
    public int getItemCount() {
        // Counts one extra row for a null or empty list so the placeholder is drawn.
        if (list != null && list.size() > 0) {
            return list.size();
        } else
            return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (list == null || list.size() == 0) {
            return EMPTY_VIEW;
        } else
            return NOT_EMPTY_VIEW;
    }


    /**
     * Static holder caching the row views, using card_view from item_deposit_pro as the tap
     * target; it never looks up or changes iv_next.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_proName;
        private TextView tv_haveMoney;
        private TextView tv_backMoney;
        View itemView;
        private LinearLayout card_view;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_proName = (TextView) itemView.findViewById(R.id.tv_proName);
            tv_haveMoney = (TextView) itemView.findViewById(R.id.tv_haveMoney);
            card_view = (LinearLayout) itemView.findViewById(R.id.card_view);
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

    public interface OnClickCallBack {
        void click(DepositForProjectEntity.DataEntity entity);
    }
}
