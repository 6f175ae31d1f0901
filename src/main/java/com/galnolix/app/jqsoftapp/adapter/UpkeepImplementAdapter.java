/*
 * Lists upkeep items with a state icon for each, or a single placeholder row reading "暂无数据" when
 * the list is null or empty. getItemCount and getItemViewType use the same emptiness test. The one
 * placeholder row is therefore always bound by EmptyViewHolder, and real rows by
 * UpkeepImplementViewHolder. Tapping a row's card hands its entity, plus the ids string set by
 * setIds, to the OnItemClick callback.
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
import com.galnolix.app.jqsoftapp.entity.UpkeepImplementListEntity;

import java.util.List;

public class UpkeepImplementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private List<UpkeepImplementListEntity.DataEntity> list;
    /**
     * Passed as it is with each tap; this adapter never reads or changes it otherwise.
     */
    private String ids;

    /**
     * View type numbers returned by getItemViewType and tested in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;

    private OnItemClick click;

    public UpkeepImplementAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setClick(OnItemClick click) {
        this.click = click;
    }

    public void setList(List<UpkeepImplementListEntity.DataEntity> list) {
        this.list = list;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW) {
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        }
        return new UpkeepImplementViewHolder(inflater.inflate(R.layout.item_implement, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is asked for again here rather than read from the holder. The cast below then
        // matches the holder that onCreateViewHolder made for the same type.
        int itemType = getItemViewType(position);
        if (itemType == EMPTY_VIEW) {
            ((EmptyViewHolder) holder).mEmptyTextView.setText("暂无数据");
        } else if (NOT_EMPTY_VIEW == itemType) {
            UpkeepImplementViewHolder viewHolder = (UpkeepImplementViewHolder) holder;
            viewHolder.tv_item_name.setText(list.get(position).getItemName());
            // An isKeep of "0" shows icon_no_upkeep and any other value shows icon_ok_upkeep.
            // equals is called on the value, so it must not be null.
            if (list.get(position).getIsKeep().equals("0")) {
                viewHolder.iv_state.setImageResource(R.drawable.icon_no_upkeep);
            } else {
                viewHolder.iv_state.setImageResource(R.drawable.icon_ok_upkeep);
            }
            // The lambda keeps this bind's position and reads ids at tap time. click must be set
            // before any tap.
            viewHolder.card_view.setOnClickListener(v -> click.click(list.get(position), ids));
        }
    }

    @Override
    public int getItemCount() {
        if (null != list && list.size() > 0) {
            return list.size();
        } else {
            return 1;//空列表时返回1，用于显示空数据提示
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This is the same test as in getItemCount: a null or empty list means position 0 is the
        // placeholder.
        if (null != list && list.size() != 0) {
            return NOT_EMPTY_VIEW;
        }
        return EMPTY_VIEW;
    }

    //1、重写getItemViewType方法，根据请求的数据的长度判断返回什么布局
    //2、重写adapter里面的两种ViewHolder
    //3、在onBindViewHolder方法里面根据不同的布局加载不同的holder
    //4、重写getItemCount方法（很关键）

    public interface OnItemClick {

        /**
         * dataBean is the tapped row's entity; id receives the adapter's ids field.
         */
        void click(UpkeepImplementListEntity.DataEntity dataBean, String id);
    }

    /**
     * Holds the text view of item_empty that carries the no-data message.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        private final TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = (TextView) itemView.findViewById(R.id.tv_empty_text);
        }
    }

    public static class UpkeepImplementViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_item_name;
        private final ImageView iv_state;
        private final CardView card_view;

        public UpkeepImplementViewHolder(View itemView) {
            super(itemView);
            tv_item_name = (TextView) itemView.findViewById(R.id.tv_item_name);
            iv_state = (ImageView) itemView.findViewById(R.id.iv_state);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
        }
    }
}
