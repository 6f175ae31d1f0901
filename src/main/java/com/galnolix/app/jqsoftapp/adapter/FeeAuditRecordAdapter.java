/*
 * Lists audit records from BackFeeAuditRecordEntity, showing each step's name and time, or a
 * single placeholder row when the list is null or empty. In the empty case getItemCount reports 1
 * and getItemViewType reports EMPTY_VIEW, so onCreateViewHolder builds an EmptyViewHolder and the
 * list is never indexed. Tapping a data row hands its record to OnClickCallBack, so setCallBack
 * must come before any tap.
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
import com.galnolix.app.jqsoftapp.entity.BackFeeAuditRecordEntity;

import java.util.List;

public class FeeAuditRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int EMPTY_VIEW = 0;  //判断是否有数据，没有数据显示（暂无数据）
    private final int NOT_EMPTY_VIEW = 1;  //有数据

    private Context context;
    private LayoutInflater inflater;
    private List<BackFeeAuditRecordEntity.DataEntity> list;
    private OnClickCallBack callBack;

    public FeeAuditRecordAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    public void setList(List<BackFeeAuditRecordEntity.DataEntity> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Tests against EMPTY_VIEW, so any code other than 0 builds a data row.
        if (viewType != EMPTY_VIEW) {
            return new MyViewHolder(inflater.inflate(R.layout.item_backfee_audit, parent, false));
        } else {
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType != EMPTY_VIEW) {
            final MyViewHolder holder2 = (MyViewHolder) holder;
            holder2.tv_stepName.setText(list.get(position).getStepName());
            holder2.tv_shDateTime.setText(list.get(position).getShDateTime());
            holder2.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured at bind time, and rebinding replaces the listener
                    // so it stays in step with the row.
                    callBack.Click(list.get(position));
                }
            });

        } else {
            EmptyViewHolder holder2 = (EmptyViewHolder) holder;
            // The placeholder text is set from code on each bind of the empty row.
            holder2.mEmptyTextView.setText("暂无数据");
        }
    }

    @Override
    public int getItemCount() {
        // For example, 4 records give 4, while null or empty gives 1 for the placeholder.
        return (list != null && list.size() > 0) ? list.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return (list != null && list.size() > 0) ? NOT_EMPTY_VIEW : EMPTY_VIEW;
    }

    /**
     * Being static, it holds no reference to the adapter, unlike EmptyViewHolder.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_stepName;
        private TextView tv_shDateTime;
        private LinearLayout card_view;
        /**
         * Shadows the itemView field inherited from RecyclerView.ViewHolder, and the constructor
         * points both at the same view.
         */
        View itemView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_stepName = itemView.findViewById(R.id.tv_stepName);
            tv_shDateTime = itemView.findViewById(R.id.tv_shDateTime);
            card_view = itemView.findViewById(R.id.card_view);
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
        void Click(BackFeeAuditRecordEntity.DataEntity entity);
    }
}
