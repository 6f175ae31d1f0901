/*
 * Shows refund records as rows with a name and a room, or one placeholder row when the list is
 * null or empty. Tapping a row's card sends that item's state and its id, converted to a string,
 * to OnItemCallback, so the receiver never handles the entity type itself. setEntityList replaces
 * the list without notifying, while addFootItem appends to the current list in place and then
 * redraws all rows. getItemCount and getItemViewType use the same null-or-empty test, so the
 * placeholder case is always bound with EmptyViewHolder.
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
import com.galnolix.app.jqsoftapp.entity.BackFeeAllEntity;

import java.util.List;

public class BackFeeAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflate;
    private List<BackFeeAllEntity.DataEntity> entityList;
    private OnItemCallback callback;
    /**
     * View type of the placeholder row; real rows use 1.
     */
    private final int EMPTY_VIEW = 0;

    public BackFeeAllAdapter(Context context) {
        this.inflate = LayoutInflater.from(context);
    }

    public void setEntityList(List<BackFeeAllEntity.DataEntity> entityList) {
        // Stores the list without notifying, so the caller refreshes the RecyclerView afterwards.
        this.entityList = entityList;
    }

    public void setCallback(OnItemCallback callback) {
        this.callback = callback;
    }

    public interface OnItemCallback {
        /**
         * The id arrives as text: the adapter turns the item's id into its string form, so an id
         * of 42 becomes "42".
         */
        void OnClick(String state, String id);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any non-zero type is a real row and uses the refund item layout.
        if (viewType != EMPTY_VIEW) {
            viewHolder = new BackFeeAllViewHolder(inflate.inflate(R.layout.item_refund, parent, false));
        } else {
            viewHolder = new EmptyViewHolder(inflate.inflate(R.layout.item_empty, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != EMPTY_VIEW) {
            BackFeeAllViewHolder myViewHolder = (BackFeeAllViewHolder) holder;
            myViewHolder.tv_name.setText(entityList.get(position).getName());
            myViewHolder.tv_room.setText(entityList.get(position).getRoomInfo());
            // The click sends only the state and the id of the item at this position, not the item
            // itself.
            myViewHolder.card_view.setOnClickListener((view) -> callback.OnClick(entityList.get(position).getState(), entityList.get(position).getId() + ""));
        } else {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.mEmptyTextView.setText("暂无数据");
        }
    }

    @Override
    public int getItemCount() {
        // For example, a null or empty list gives 1 (the placeholder), and a list of 3 gives 3.
        return entityList != null && entityList.size() > 0 ? entityList.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return entityList != null && entityList.size() > 0 ? 1 : EMPTY_VIEW;
    }

    public void addFootItem(List<BackFeeAllEntity.DataEntity> list) {
        // setEntityList must have supplied a non-null list, because this appends to that list in
        // place; notifyDataSetChanged then rebinds every row, not only the new ones.
        entityList.addAll(list);
        notifyDataSetChanged();
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = itemView.findViewById(R.id.tv_empty_text);
        }
    }

    /**
     * Finds the name, room and card views once per inflated row; the card view receives the click
     * listener.
     */
    public static class BackFeeAllViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_room;
        private final TextView tv_name;
        private final LinearLayout card_view;

        public BackFeeAllViewHolder(View view) {
            super(view);
            tv_room = view.findViewById(R.id.tv_room);
            tv_name = view.findViewById(R.id.tv_name);
            card_view = view.findViewById(R.id.card_view);
        }
    }
}
