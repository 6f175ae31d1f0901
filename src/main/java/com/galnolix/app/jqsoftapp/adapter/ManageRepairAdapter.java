/*
 * Lists repair requests as cards in a RecyclerView, with one "暂无数据" row in their place when the
 * list is null or empty. Each card shows the request's content, apply date, type, apply number and
 * state. The state text is coloured by matching six fixed state strings. Taps do not open anything
 * here; they go to the OnClickCallBack given to setCallBack, which receives the record so the
 * owner decides what to do. Call setDatas before binding, and setCallBack before any card can be
 * tapped.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.RepairByUserEntity;

import java.util.List;

public class ManageRepairAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Null until setDatas is called; setDatas swaps the reference without notifying the
     * RecyclerView.
     */
    private List<RepairByUserEntity.DataEntity> list;
    private final LayoutInflater inflater;

    private final int NOT_EMPTY_VIEW = 1;
    private final int EMPTY_VIEW = 0;

    /**
     * Used only when a data card is tapped; the placeholder row never calls it.
     */
    private OnClickCallBack callBack;

    public ManageRepairAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setDatas(List<RepairByUserEntity.DataEntity> dataEntityList) {
        this.list = dataEntityList;
    }

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW) {
            //如果返回的是空图，那么创建一个emptyView
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        } else {
            return new RepairViewHolder(inflater.inflate(R.layout.item_manage_repair, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The type is recomputed from the list so that the cast below matches the holder created
        // for that type.
        int viewType = getItemViewType(position);
        if (viewType == EMPTY_VIEW) {
            // 当数组为空的时候让该显示文字框
            ((EmptyViewHolder) (viewHolder)).mEmptyTextView.setText("暂无数据");
        } else if (NOT_EMPTY_VIEW == viewType) {
            RepairViewHolder holder = (RepairViewHolder) viewHolder;
            holder.tv_repair_content.setText(list.get(position).getRepairItems());//报修内容
            holder.tv_repair_time.setText(list.get(position).getApplyDate());//报修时间
            holder.tv_repairType.setText(list.get(position).getRepairType());//报修类型
            // The state text is shown as given, so a state outside the six below still appears,
            // just without a colour set here.
            holder.btn_repair_next.setText(list.get(position).getState());//状态
            holder.tv_applyNo.setText(list.get(position).getApplyNo());
            // These checks only set colour; they are independent ifs on distinct strings, so at
            // most one applies.
            if(list.get(position).getState().equals("待调查")){
                holder.btn_repair_next.setTextColor(context.getResources().getColor(R.color.btn_red));
            }
            if(list.get(position).getState().equals("待接单")){
                holder.btn_repair_next.setTextColor(context.getResources().getColor(R.color.tv_zt));
            }
            if(list.get(position).getState().equals("维修中")){
                holder.btn_repair_next.setTextColor(context.getResources().getColor(R.color.color1));
            }
            if(list.get(position).getState().equals("待验收")){
                holder.btn_repair_next.setTextColor(context.getResources().getColor(R.color.very_my));
            }
            if(list.get(position).getState().equals("待回访")){
                holder.btn_repair_next.setTextColor(context.getResources().getColor(R.color.my));
            }
            if(list.get(position).getState().equals("已归档")){
                holder.btn_repair_next.setTextColor(context.getResources().getColor(R.color.visit));
            }
            // The record is looked up at tap time from the position captured at bind time, and the
            // whole entity is handed to the callback.
            holder.card_view.setOnClickListener(v->{
                callBack.click(list.get(position));
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still gives 1 row, so the placeholder appears; otherwise there is
        // one row per record.
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (list == null || list.size() == 0) {
            //当数据为空的时候，返回一种type，这里以0为空，1为非空
            return EMPTY_VIEW;
        }
        return NOT_EMPTY_VIEW;
    }

    /**
     * Holds the item_manage_repair views; btn_repair_next carries the state text and its colour.
     */
    public static class RepairViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_repairType;
        private final TextView tv_repair_time;
        private final TextView tv_repair_content;
        private final TextView btn_repair_next;
        private final TextView tv_applyNo;
        private final CardView card_view;
        public RepairViewHolder(View itemView) {
            super(itemView);
            tv_repairType = itemView.findViewById(R.id.tv_repairType);
            tv_repair_time = itemView.findViewById(R.id.tv_repair_time);
            tv_repair_content = itemView.findViewById(R.id.tv_repair_content);
            btn_repair_next = itemView.findViewById(R.id.btn_repair_next);
            tv_applyNo=itemView.findViewById(R.id.tv_applyNo);
            card_view =itemView.findViewById(R.id.card_view);
        }

    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = itemView.findViewById(R.id.tv_empty_text);
        }
    }

    /**
     * Implemented by the owner; click receives the full record behind the tapped card.
     */
    public interface OnClickCallBack{
        void click(RepairByUserEntity.DataEntity dataEntity);
    }


}
