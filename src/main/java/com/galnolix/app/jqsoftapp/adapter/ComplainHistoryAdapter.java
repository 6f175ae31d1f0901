/*
 * Lists complaint records, each card showing urgency type, complaint date, reasons, complaint
 * number and a colored state label, and reports a tap with the record's state, its id and the
 * adapter-wide tag. A null or empty list becomes a single EMPTY_VIEW row through getItemCount and
 * getItemViewType, which onCreateViewHolder inflates as a placeholder. List, callback and tag are
 * set through setters; the list setter does not notify, so the caller refreshes.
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
import com.galnolix.app.jqsoftapp.entity.ComplainByRoomEntity;

import java.util.List;

public class ComplainHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    private List<ComplainByRoomEntity.DataEntity> list;
    /**
     * Type 0 marks the placeholder row, and NOT_EMPTY_VIEW, which is 1, marks every data row.
     */
    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;
    private CallBackGetValue getValue;

    /**
     * One value shared by all rows and passed unchanged into every click callback.
     */
    private String tag;

    public ComplainHistoryAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<ComplainByRoomEntity.DataEntity> list) {
        this.list = list;
    }

    public void setGetValue(CallBackGetValue getValue) {
        this.getValue = getValue;
    }

    public interface CallBackGetValue {
        void Click(String state, int complage_id, String tag);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW) {
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        } else {
            return new MyViewholder(inflater.inflate(R.layout.item_history, parent, false));
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Uses only the list, not the position, so all rows share one type: with a list of 2 both
        // rows are NOT_EMPTY_VIEW, and with null the one row is EMPTY_VIEW.
        if (list != null && list.size() != 0)
            return NOT_EMPTY_VIEW;
        return EMPTY_VIEW;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);//这个获取当前item的类型
        // Branches on the same type that chose the holder class, so each cast matches what
        // onCreateViewHolder built.
        if (viewType == EMPTY_VIEW) {
            ((EmptyViewHolder) holder).mEmptyTextView.setText("暂无数据");
        } else if (NOT_EMPTY_VIEW == viewType) {
            MyViewholder viewholder = (MyViewholder) holder;
            viewholder.tv_UrgencyType.setText(list.get(position).getUrgencyType());
            viewholder.tv_time.setText(list.get(position).getComplaintDate());
            viewholder.tv_content.setText(list.get(position).getReasons());
            viewholder.tv_complainNo.setText(list.get(position).getComplaintNo());
            // Five independent equals checks on getState() set the label text and its color
            // resource. At most one can match a given state, and a state outside the five leaves
            // tv_zt as it was before this bind.
            if (list.get(position).getState().equals("待处理")) {
                viewholder.tv_zt.setText("待处理");
                viewholder.tv_zt.setTextColor(context.getResources().getColor(R.color.btn_red));
            }
            if (list.get(position).getState().equals("处理中")) {
                viewholder.tv_zt.setText("处理中");
                viewholder.tv_zt.setTextColor(context.getResources().getColor(R.color.tv_zt));
            }
            if (list.get(position).getState().equals("已归档")) {
                viewholder.tv_zt.setText("已归档");
                viewholder.tv_zt.setTextColor(context.getResources().getColor(R.color.color1));
            }
            if (list.get(position).getState().equals("待评价")) {
                viewholder.tv_zt.setText("待评价");
                viewholder.tv_zt.setTextColor(context.getResources().getColor(R.color.very_my));
            }
            if (list.get(position).getState().equals("已评价")) {
                viewholder.tv_zt.setText("已评价");
                viewholder.tv_zt.setTextColor(context.getResources().getColor(R.color.my));
            }

            // Passes state, id and the shared tag; the record is looked up by the position
            // captured at bind time.
            viewholder.card_view.setOnClickListener(v -> getValue.Click(list.get(position).getState(), list.get(position).getId(), tag));
        }
    }

    public static class MyViewholder extends RecyclerView.ViewHolder {

        private final TextView tv_content;
        private final TextView tv_time;
        private final TextView tv_UrgencyType;
        private final TextView tv_zt;
        private final TextView tv_complainNo;
        private final CardView card_view;

        public MyViewholder(View itemView) {
            super(itemView);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_UrgencyType = itemView.findViewById(R.id.tv_UrgencyType);
            tv_zt = itemView.findViewById(R.id.tv_zt);
            tv_complainNo = itemView.findViewById(R.id.tv_complainNo);
            card_view = itemView.findViewById(R.id.card_view);
        }
    }


    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        private final TextView mEmptyTextView;

        public EmptyViewHolder(View view) {
            super(view);
            mEmptyTextView = (TextView) view.findViewById(R.id.tv_empty_text);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still reports 1 so the placeholder shows; a list of 4 reports 4.
        if (list != null && list.size() > 0) {
            return list.size();
        }
        return 1;
    }
}
