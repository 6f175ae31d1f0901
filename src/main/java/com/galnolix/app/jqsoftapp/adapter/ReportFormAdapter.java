/*
 * Feeds a RecyclerView with one summary row per ReportFormEntity.DataEntity, or with a single
 * placeholder row when no list has been set or the list is empty. The caller supplies the list,
 * the start and end times and the click callback through setters before rows are bound, and none
 * of the setters refreshes the view. getItemViewType chooses between the empty layout and the
 * filled layout, and onCreateViewHolder inflates the matching holder. onBindViewHolder then fills
 * the holder's text views and wires each count area to one onCilckCallBack method, passing the
 * stored times, the row's inspection type and a fixed code for that count.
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
import com.galnolix.app.jqsoftapp.entity.ReportFormEntity;

import java.util.List;

public class ReportFormAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes. getItemViewType returns one of them, and both onCreateViewHolder and
     * onBindViewHolder branch on it, so all three methods must stay in agreement.
     */
    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;

    private final LayoutInflater inflater;
    /**
     * Backing rows. Null and empty are both treated as no data and give one placeholder row.
     */
    private List<ReportFormEntity.DataEntity> list;
    /**
     * Receives count clicks. It must be set before a non-zero count is tapped, because the
     * listeners call it without a null check.
     */
    private onCilckCallBack callBack;
    /**
     * Start and end of the period. Every callback receives them exactly as given, and they stay
     * null if their setters are never called.
     */
    private String startTime;
    private String endTime;

    public ReportFormAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference and does not notify the RecyclerView, so the caller must
     * refresh the adapter afterwards.
     */
    public void setList(List<ReportFormEntity.DataEntity> list) {
        this.list = list;
    }

    public void setCallBack(onCilckCallBack callBack) {
        this.callBack = callBack;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // EMPTY_VIEW inflates the placeholder layout; any other type gets the report row layout.
        if (viewType == EMPTY_VIEW) {
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        } else {
            return new ReportFormViewHolder(inflater.inflate(R.layout.item_report_form, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the list rather than taken from the holder. It depends only
        // on whether the list has data, so all rows are of one kind at a time.
        int itemViewType = getItemViewType(position);
        if (itemViewType == EMPTY_VIEW) {
            EmptyViewHolder mEmptyViewHolder = (EmptyViewHolder) holder;
            // The placeholder row shows a fixed message.
            mEmptyViewHolder.mEmptyTextView.setText("暂无数据");
        } else if (NOT_EMPTY_VIEW == itemViewType) {
            ReportFormViewHolder reportFormHolder = (ReportFormViewHolder) holder;
            // Appending "" turns each count into a String so that setText treats it as text. An
            // int passed directly would be looked up by TextView as a string resource id.
            reportFormHolder.tv_allCount.setText(list.get(position).getAllCount() + "");
            reportFormHolder.tv_exceptionCount.setText(list.get(position).getExceptionCount() + "");
            reportFormHolder.tv_faultCount.setText(list.get(position).getFaultCount() + "");
            reportFormHolder.tv_hasCount.setText(list.get(position).getHasCount() + "");
            reportFormHolder.tv_hasYqCount.setText(list.get(position).getHasYqCount() + "");
            reportFormHolder.tv_InspectionTypeName.setText(list.get(position).getInspectionTypeName());
            reportFormHolder.tv_notCount.setText(list.get(position).getNotCount() + "");

            // Each count area reports a click only when its count is non-zero, and it tags the
            // click with a fixed code: "1" to "5" for the not, has, hasYq, fault and exception
            // counts, in that order. For example, with notCount 4 and inspection type 7, a tap
            // calls onNotCount(startTime, endTime, "7", "1"); with notCount 0 nothing happens.
            reportFormHolder.layout_notCount.setOnClickListener(view -> {
                if (list.get(position).getNotCount() != 0)
                    callBack.onNotCount(startTime, endTime, String.valueOf(list.get(position).getInspectionType()), "1");
            });
            reportFormHolder.layout_hasCount.setOnClickListener(view -> {
                if (list.get(position).getHasCount() != 0)
                    callBack.onHasCount(startTime, endTime, String.valueOf(list.get(position).getInspectionType()), "2");
            });
            reportFormHolder.layout_hasYqCount.setOnClickListener(view -> {
                if (list.get(position).getHasYqCount() != 0)
                    callBack.onHasYqCount(startTime, endTime, String.valueOf(list.get(position).getInspectionType()), "3");
            });
            reportFormHolder.layout_faultCount.setOnClickListener(view -> {
                if (list.get(position).getFaultCount() != 0)
                    callBack.onFaultCount(startTime, endTime, String.valueOf(list.get(position).getInspectionType()), "4");
            });
            reportFormHolder.layout_exceptionCount.setOnClickListener(view -> {
                if (list.get(position).getExceptionCount() != 0)
                    callBack.onExceptionCount(startTime,endTime, String.valueOf(list.get(position).getInspectionType()), "5");
            });

        }
    }

    @Override
    public int getItemCount() {
        // Gives the list size when there is data, otherwise 1 for the placeholder row. A null or
        // empty list gives 1, and a list of three entries gives 3.
        return list != null && list.size() > 0 ? list.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Ignores position: a non-empty list makes every row NOT_EMPTY_VIEW, otherwise the single
        // row is EMPTY_VIEW.
        return list != null && list.size() != 0 ? NOT_EMPTY_VIEW : EMPTY_VIEW;

    }

    /**
     * Holds the text view of the item_empty layout that shows the placeholder message.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = (TextView) itemView.findViewById(R.id.tv_empty_text);
        }
    }

    /**
     * Caches the name view, the six count text views and the five clickable count areas of
     * item_report_form, so binding does no view lookups.
     */
    public static class ReportFormViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_InspectionTypeName;
        private final TextView tv_allCount;
        private final TextView tv_notCount;
        private final TextView tv_hasCount;
        private final TextView tv_hasYqCount;
        private final TextView tv_faultCount;
        private final TextView tv_exceptionCount;
        private final LinearLayout layout_notCount;
        private final LinearLayout layout_hasCount;
        private final LinearLayout layout_hasYqCount;
        private final LinearLayout layout_faultCount;
        private final LinearLayout layout_exceptionCount;

        public ReportFormViewHolder(View view) {
            super(view);
            tv_InspectionTypeName = (TextView) view.findViewById(R.id.tv_InspectionTypeName);
            tv_allCount = (TextView) view.findViewById(R.id.tv_allCount);
            tv_notCount = (TextView) view.findViewById(R.id.tv_notCount);
            tv_hasCount = (TextView) view.findViewById(R.id.tv_hasCount);
            tv_hasYqCount = (TextView) view.findViewById(R.id.tv_hasYqCount);
            tv_faultCount = (TextView) view.findViewById(R.id.tv_faultCount);
            tv_exceptionCount = (TextView) view.findViewById(R.id.tv_exceptionCount);
            layout_notCount = (LinearLayout) view.findViewById(R.id.layout_notCount);
            layout_hasCount = (LinearLayout) view.findViewById(R.id.layout_hasCount);
            layout_hasYqCount = (LinearLayout) view.findViewById(R.id.layout_hasYqCount);
            layout_faultCount = (LinearLayout) view.findViewById(R.id.layout_faultCount);
            layout_exceptionCount = (LinearLayout) view.findViewById(R.id.layout_exceptionCount);
        }
    }

    /**
     * Each method receives the stored start and end times, the row's inspection type as produced
     * by String.valueOf, and the fixed code of the tapped count.
     */
    public interface onCilckCallBack {

        void onNotCount(String startTime,String endTime,String dataType,String dataTypeName);

        void onHasCount(String startTime,String endTime,String dataType,String dataTypeName);

        void onHasYqCount(String startTime,String endTime,String dataType,String dataTypeName);

        void onFaultCount(String startTime,String endTime,String dataType,String dataTypeName);

        void onExceptionCount(String startTime,String endTime,String dataType,String dataTypeName);
    }
}
