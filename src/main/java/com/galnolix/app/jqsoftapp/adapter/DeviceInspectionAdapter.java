/*
 * Shows inspection records in a RecyclerView, one card per DataEntity with its type, execution
 * date, result and plan name, and passes the tapped record to an OnItemCallBack. When the list is
 * null or empty, the adapter reports one row of the empty type, so the view shows a single
 * item_empty placeholder instead of nothing. setList only swaps the reference, so the caller must
 * notify the adapter afterwards. setCallBack must be called before any card can be tapped.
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
import com.galnolix.app.jqsoftapp.entity.DeviceInspectionEntity;

import java.util.List;

public class DeviceInspectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder, so the two values must stay distinct.
     */
    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;
    private List<DeviceInspectionEntity.DataEntity> list;
    private final LayoutInflater inflater;


    public DeviceInspectionAdapter(Context context) {
        inflater = LayoutInflater.from(context);

    }

    public interface OnItemCallBack {
        void onClick(DeviceInspectionEntity.DataEntity entity);
    }

    private OnItemCallBack callBack;

    public void setCallBack(OnItemCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Replaces the backing list without notifying RecyclerView. A null or empty list switches the
     * adapter to the single placeholder row.
     */
    public void setList(List<DeviceInspectionEntity.DataEntity> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == EMPTY_VIEW) {
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        } else {
            return new DeviceInspectionViewHolder(inflater.inflate(R.layout.item_inspection, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every position gets the same type here, because getItemViewType looks only at the list
        // and ignores position.
        int type = getItemViewType(position);
        if (type == EMPTY_VIEW) {
            ((EmptyViewHolder) holder).mEmptyTextView.setText("暂无数据");
        } else if (NOT_EMPTY_VIEW == type) {
            DeviceInspectionViewHolder mHolder = (DeviceInspectionViewHolder) holder;
            mHolder.tv_dipType.setText(list.get(position).getDipType());
            mHolder.tv_executeDate.setText(list.get(position).getExecuteDate());
            mHolder.tv_isGood.setText(list.get(position).getIsGood());
            mHolder.tv_planName.setText(list.get(position).getPlanName());
            // The listener calls list.get(position) only when the card is tapped, so it reports
            // whatever element sits at that index at tap time. callBack must be non-null by then.
            mHolder.card_view.setOnClickListener(v -> callBack.onClick(list.get(position)));

        }
    }

    @Override
    public int getItemCount() {
        // Example: a list of 3 gives 3 rows, while a null or empty list gives 1 row.
        // getItemViewType marks that row as EMPTY_VIEW, so onBindViewHolder never indexes into the
        // list.
        return (list != null && list.size() > 0) ? list.size() : 1;
    }


    @Override
    public int getItemViewType(int position) {
        return (list == null || list.size() == 0) ? EMPTY_VIEW : NOT_EMPTY_VIEW;
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = (TextView) itemView.findViewById(R.id.tv_empty_text);
        }
    }

    public static class DeviceInspectionViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_executeDate;
        private final TextView tv_planName;
        private final TextView tv_dipType;
        private final TextView tv_isGood;
        private final CardView card_view;

        public DeviceInspectionViewHolder(View view) {
            super(view);
            tv_executeDate = view.findViewById(R.id.tv_executeDate);
            tv_planName = view.findViewById(R.id.tv_planName);
            tv_dipType = view.findViewById(R.id.tv_dipType);
            tv_isGood = view.findViewById(R.id.tv_isGood);
            card_view = view.findViewById(R.id.card_view);
        }
    }
}
