/*
 * Feeds a RecyclerView with reminder entries, or with a single placeholder row when no list is set
 * or the list is empty. getItemCount and getItemViewType use the same emptiness test. An empty
 * list therefore yields exactly one row of type EMPTY_VIEW, which onCreateViewHolder inflates from
 * item_empty and onBindViewHolder fills with the no-data text. A real row shows content, publish
 * time and a read-state icon, and a tap hands that row's entity to the registered
 * OnItemClickCallBack. The list reference is shared with the caller: setList stores it without
 * copying or refreshing, and AddFooterItem appends to it in place.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.RemindEntity.DataEntity;

import java.util.List;

public class RemindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder, so they
     * must stay distinct.
     */
    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;
    private final LayoutInflater inflater;
    private List<DataEntity> list;
    private OnItemClickCallBack onItemClickCallBack;

    public RemindAdapter(Context context) {
        inflater = LayoutInflater.from(context);

    }

    /**
     * Only stores the reference; the caller must trigger a refresh such as notifyDataSetChanged
     * for the RecyclerView to show the new rows.
     */
    public void setList(List<DataEntity> list) {
        this.list = list;
    }

    public void setOnItemClickCallBack(OnItemClickCallBack onItemClickCallBack) {
        this.onItemClickCallBack = onItemClickCallBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW) {
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        } else {
            return new RemindViewHolder(inflater.inflate(R.layout.item_remind, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == EMPTY_VIEW) {
            ((EmptyViewHolder) holder).mEmptyTextView.setText("暂无数据");
        } else if (NOT_EMPTY_VIEW == type) {
            RemindViewHolder remindViewHolder = (RemindViewHolder) holder;
            remindViewHolder.tv_remind_content.setText(list.get(position).getContents());
            remindViewHolder.tv_remind_time.setText(list.get(position).getFbTime());
            // Only the exact string 未读 (unread) selects the wd icon; any other value, including an
            // empty string, shows yd. getIsLoad must not return null because equals is called on
            // it.
            if (list.get(position).getIsLoad().equals("未读")) {
                remindViewHolder.iv_remind_tip.setImageResource(R.drawable.wd);
            } else {
                remindViewHolder.iv_remind_tip.setImageResource(R.drawable.yd);
            }
            // The lambda captures the bind-time position and reports the entity at that index when
            // tapped. onItemClickCallBack is called without a null check, so it must be set before
            // any card is tapped.
            remindViewHolder.card_view.setOnClickListener(view -> onItemClickCallBack.onItemClick(list.get(position)));
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as 1 rather than 0 to make room for the placeholder, e.g. 3
        // entries give 3 and 0 entries give 1.
        return list != null && list.size() > 0 ? list.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return list == null || list.size() == 0 ? EMPTY_VIEW : NOT_EMPTY_VIEW;
    }

    /**
     * 尾部追加更多数据
     *
     * @param list
     */
    public void AddFooterItem(List<DataEntity> list) {
        // Appends into the list given to setList, so setList must first have supplied a non-null,
        // modifiable list. The parameter shadows the field, hence this.list.
        this.list.addAll(list);
        // A full refresh is needed when the list was empty before, because the view type at
        // position 0 changes from placeholder to reminder row.
        notifyDataSetChanged();
    }

    /**
     * 无数据时的显示布局
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = itemView.findViewById(R.id.tv_empty_text);
        }
    }

    public interface OnItemClickCallBack {
        void onItemClick(DataEntity dataEntity);
    }

    public static class RemindViewHolder extends RecyclerView.ViewHolder {
        private final CardView card_view;
        private final TextView tv_remind_content;
        private final TextView tv_remind_time;
        private final ImageView iv_remind_tip;

        public RemindViewHolder(View itemView) {
            super(itemView);
            tv_remind_time = itemView.findViewById(R.id.tv_remind_time);
            tv_remind_content = itemView.findViewById(R.id.tv_remind_content);
            iv_remind_tip = itemView.findViewById(R.id.iv_remind_tip);
            card_view = itemView.findViewById(R.id.card_view);
        }
    }


}
