/*
 * Shows visitor registration records in a RecyclerView, or a single placeholder row when there are
 * none. getItemCount and getItemViewType test the same condition, a non-null, non-empty list. So
 * either every position is a visitor row of type 1, or there is exactly one position of type
 * EMPTY_VIEW. onCreateViewHolder inflates the layout for each type, and onBindViewHolder casts the
 * holder back to that type. The caller supplies the list and the click callback through the
 * setters.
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
import com.galnolix.app.jqsoftapp.entity.VisitorRegisterEntity;

import java.util.List;

public class VisitorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<VisitorRegisterEntity.DataEntity> list;
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * View type of the placeholder row; visitor rows use the literal 1 returned by
     * getItemViewType.
     */
    private final int EMPTY_VIEW = 0;
    private OnItemClickCallBack callBack;

    public VisitorAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Only stores the reference, without copying it or notifying the RecyclerView, so the caller
     * has to trigger a refresh for new data to appear.
     */
    public void setList(List<VisitorRegisterEntity.DataEntity> list) {
        this.list = list;
    }

    public void setCallBack(OnItemClickCallBack callBack) {
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any type other than EMPTY_VIEW is inflated as a visitor row.
        if (viewType != EMPTY_VIEW) {
            holder = new VisitorViewHolder(inflater.inflate(R.layout.item_visitor, parent, false));
        } else {
            holder = new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the current list, the same way it was when the holder
        // was created, which keeps the cast below matched to the holder.
        if (getItemViewType(position) == EMPTY_VIEW) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.mEmptyTextView.setText("暂无数据");
        } else {
            VisitorViewHolder visitorViewHolder = (VisitorViewHolder) holder;
            visitorViewHolder.tv_visitor_name.setText(list.get(position).getVisitorName());
            visitorViewHolder.tv_phone.setText(list.get(position).getVisitorPhone());
            visitorViewHolder.tv_state.setText(list.get(position).getState());
            visitorViewHolder.tv_visitor_time.setText(list.get(position).getOpTime());
            // A state equal to the literal "未确认" gets btn_red and any other state gets color1;
            // both branches set a color, so a recycled holder never keeps the previous row's
            // color.
            if (list.get(position).getState().equals("未确认")) {
                visitorViewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.btn_red));
            } else {
                visitorViewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.color1));
            }
            // The lambda captures the position at bind time and passes the whole DataEntity at
            // that index to the callback.
            visitorViewHolder.layout_visitor.setOnClickListener(v -> callBack.click(list.get(position)));
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still yields one row for the placeholder; for example null gives 1
        // and three entries give 3.
        if (list != null && list.size() > 0) {
            return list.size();
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (list != null && list.size() > 0) {
            return 1;
        }
        return EMPTY_VIEW;
    }

    public static
    class VisitorViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_visitor_name;
        private final TextView tv_phone;
        private final TextView tv_state;
        private final TextView tv_visitor_time;
        private final LinearLayout layout_visitor;

        public VisitorViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_visitor_name = itemView.findViewById(R.id.tv_visitor_name);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_visitor_time = itemView.findViewById(R.id.tv_visitor_time);
            layout_visitor = itemView.findViewById(R.id.layout_visitor);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mEmptyTextView;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            mEmptyTextView = itemView.findViewById(R.id.tv_empty_text);
        }
    }

    public interface OnItemClickCallBack {
        void click(VisitorRegisterEntity.DataEntity entity);
    }
}
