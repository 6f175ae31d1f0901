/*
 * Lists the payment methods of a deposit record, or one "no data" row when the list is null or
 * empty. Each row shows a method icon, the method name and a "type:￥amount" line. getItemCount and
 * getItemViewType share the emptiness test, so onCreateViewHolder and onBindViewHolder agree on
 * which holder each position has. The icon is chosen by matching the method name against fixed
 * strings.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.DepositListByRoomEntity;

import java.util.List;

public class PayTypeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types are 0 for the placeholder row and 1 for data rows; onCreateViewHolder treats any
     * type other than 0 as a data row.
     */
    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;
    private Context context;
    private LayoutInflater inflater;
    private List<DepositListByRoomEntity.DataEntity.PayTypeListEntity> list;

    public PayTypeListAdapter(Context context) {
        super();

        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the reference only; call a notify method so the rows are rebuilt.
     */
    public void setDataEntities(List<DepositListByRoomEntity.DataEntity.PayTypeListEntity> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case EMPTY_VIEW:
                //空数据ViewHolder
                View view = inflater.inflate(R.layout.item_empty, parent, false);
                holder = new EmptyViewHolder(view);
                break;
            default:
                //创建一个View，
                View v1 = inflater.inflate(R.layout.item_deposit_pay_type, parent, false);
                //创建一个ViewHolder
                holder = new BIllHistoryViewHolder(v1);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case EMPTY_VIEW: {
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                emptyViewHolder.mEmptyTextView.setText("暂无数据");
            }
            break;
            default:
                BIllHistoryViewHolder viewHolder = (BIllHistoryViewHolder) holder;
                // Each known method name maps to one drawable. A name that matches no case sets no
                // icon here, so the ImageView keeps whatever image it already has.
                switch (list.get(position).getZffs()) {
                    case "现金":
                        viewHolder.iv_header.setImageResource(R.drawable.icon_xj_pay);
                        break;
                    case "微信":
                        viewHolder.iv_header.setImageResource(R.drawable.icon_wx_pay);
                        break;
                    case "支付宝":
                        viewHolder.iv_header.setImageResource(R.drawable.icon_zfb_pay);
                        break;
                    case "转账":
                        viewHolder.iv_header.setImageResource(R.drawable.icon_zz_pay);
                        break;
                    case "兰州银行":
                        viewHolder.iv_header.setImageResource(R.drawable.icon_lz_bank);
                        break;
                    case "甘肃银行":
                        viewHolder.iv_header.setImageResource(R.drawable.icon_gs_bank);
                        break;
                    case "转款":
                        viewHolder.iv_header.setImageResource(R.drawable.icon_zk_pay);
                        break;
                    case "刷卡":
                        viewHolder.iv_header.setImageResource(R.drawable.icon_sk_pay);
                        break;
                }
                viewHolder.tv_pay_type.setText(list.get(position).getZffs());

                // The type and amount are joined as they come, e.g. type T and money 100 give
                // "T:￥100".
                viewHolder.tv_deposit_history_cost.setText(list.get(position).getType() + ":￥" + list.get(position).getMoney());
                break;
        }
    }

    @Override
    public int getItemCount() {
        // An empty or null list still reports one item so the placeholder shows; 4 entries report
        // 4.
        return list != null && list.size() > 0 ? list.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return list != null && list.size() > 0 ? NOT_EMPTY_VIEW : EMPTY_VIEW;
    }

    /**
     * Holder for a data row; it binds the icon, method name and amount views of
     * item_deposit_pay_type.
     */
    public class BIllHistoryViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_header;
        private final TextView tv_pay_type, tv_deposit_history_cost;

        public BIllHistoryViewHolder(View itemView) {
            super(itemView);
            iv_header = itemView.findViewById(R.id.iv_header);
            tv_pay_type = itemView.findViewById(R.id.tv_pay_type);
            tv_deposit_history_cost = itemView.findViewById(R.id.tv_deposit_history_cost);
        }
    }

    /**
     * Placeholder holder; its only view is the tv_empty_text label.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mEmptyTextView;

        public EmptyViewHolder(View view) {
            super(view);
            mEmptyTextView = view.findViewById(R.id.tv_empty_text);
        }
    }

}
