/*
 * Lists archive records by name and signing state in a RecyclerView, with a single placeholder row
 * when the list is null or empty. For each record, the state text picks the text colour, while the
 * two sign flags decide whether that state text is shown at all. Count and view type both come
 * from the same list, so creation and binding agree on whether a row is a record or the
 * placeholder. Taps on a record's card go to the callback.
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
import com.galnolix.app.jqsoftapp.entity.ArchivesForWYEntity;

import java.util.List;

/**
 * 记录查看适配器
 */

public class ArchivesRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int NOT_EMPTY_VIEW = 1;
    //空view
    private final int EMPTY_VIEW = 0;
    /**
     * Kept only to look up state colours from resources while binding.
     */
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * 数据集合
     */
    private List<ArchivesForWYEntity.DataEntity> list;
    private OnClickCallBack callBack;

    public ArchivesRecordAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 设置数据集合
     */
    public void setList(List<ArchivesForWYEntity.DataEntity> list) {
        // Only swaps the reference; the caller must refresh the adapter afterwards for the new
        // list to show.
        this.list = list;
    }

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //有数据源
        if (viewType != EMPTY_VIEW) {
            View view = inflater.inflate(R.layout.item_archives_record, parent, false);
            RecyclerView.ViewHolder holder = new RecordViewHolder(view);
            return holder;
        } else {
            View view = inflater.inflate(R.layout.item_empty, parent, false);
            RecyclerView.ViewHolder holder = new EmptyViewHolder(view);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // getItemViewType returns only these two values, so each row takes exactly one branch.
        int viewType = getItemViewType(position);
        //若是空view状态
        if (viewType == EMPTY_VIEW) {
            EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
            emptyHolder.mEmptyTextView.setText("暂无数据");
        } else if (NOT_EMPTY_VIEW == viewType) {
            RecordViewHolder recordHolder = (RecordViewHolder) holder;
            recordHolder.tv_name.setText(list.get(position).getName());
            // Three state values map to the colour resources apply_color_1, apply_color_3 and
            // apply_color_6. Any other state leaves the colour unchanged, which on a reused holder
            // is whatever the previous record set.
            switch (list.get(position).getState()) {
                case "未签字":
                    recordHolder.tv_state.setTextColor(context.getResources().getColor(R.color.apply_color_1));
                    break;
                case "业主已签字":
                    recordHolder.tv_state.setTextColor(context.getResources().getColor(R.color.apply_color_3));
                    break;
                case "物业已签字":
                    recordHolder.tv_state.setTextColor(context.getResources().getColor(R.color.apply_color_6));
                    break;
            }
            // The state text is set only when one of the two sign flags equals "是". Both branches
            // show the same state, and the WY flag is checked first. Otherwise the text is cleared.
            if (list.get(position).getIsSignWY().equals("是")) {
                recordHolder.tv_state.setText(list.get(position).getState());
            } else if (list.get(position).getIsSignYZ().equals("是")) {
                recordHolder.tv_state.setText(list.get(position).getState());
            } else {
                // Clearing matters because holders are reused: without it, a record with neither
                // flag set would show the state of the row last bound to this holder.
                recordHolder.tv_state.setText("");
            }
            // Captures the bound position and calls callBack directly, so setCallBack has to be
            // called before any tap.
            recordHolder.card_view.setOnClickListener(v -> callBack.click(list.get(position)));
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still yields one row for the placeholder; four records yield four.
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, decided by emptiness alone.
        if (list == null || list.size() == 0) {
            return EMPTY_VIEW;
        }
        return NOT_EMPTY_VIEW;
    }


    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = (TextView) itemView.findViewById(R.id.tv_empty_text);
        }
    }

    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name, tv_state;
        private final CardView card_view;

        public RecordViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_state = (TextView) view.findViewById(R.id.tv_state);
            card_view = (CardView) view.findViewById(R.id.card_view);
        }
    }

    public interface OnClickCallBack {
        // 点击事件
        void click(ArchivesForWYEntity.DataEntity entity);
    }
}
