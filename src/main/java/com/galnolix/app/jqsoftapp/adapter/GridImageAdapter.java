/*
 * Shows picked LocalMedia entries as a RecyclerView grid: one tile per list entry, then an add
 * tile while the count is below selectMax. The list given to setList is the one edited, so a
 * delete click shrinks the caller's own list, redraws the grid and then reports what remains. The
 * add tile's click goes to the constructor's listener; picture and delete clicks go to the
 * optional OnItemClickListener.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galnolix.app.jqsoftapp.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked pictures with a delete mark on each and, while fewer than the maximum are
 * picked, an add tile at the end. Deleting removes the picture from the list given to setList.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    /**
     * View type of the trailing add tile; TYPE_PICTURE marks every tile backed by a list entry.
     */
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;
    private final Context context;
    private final onAddPicClickListener mOnAddPicClickListener;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Cap on pictures; once the list reaches it the add tile is left out. Defaults to 9.
     */
    private int selectMax = 9;
    private OnItemClickListener mItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);

        /**
         * Called after a picture is removed, with the pictures that remain.
         */
        void onClickDelete(List<LocalMedia> list, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Keeps the caller's list object itself; nothing is notified here, so the caller refreshes the
     * grid after calling it.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add tile while below the cap: 3 pictures with selectMax 9 give 4
        // items; 9 pictures give 9 and no add tile.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The add tile is always the position just past the last picture; when the list is full
        // that position is never reached.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Visibility is reset on every bind because a recycled holder may have shown the other
        // kind of tile.
        boolean isAdd = getItemViewType(position) == TYPE_ADD;
        holder.tvAdd.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        holder.fiv.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        holder.ivDel.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        if (isAdd) {
            holder.tvAdd.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick());
            return;
        }
        LocalMedia media = list.get(position);
        // Loads the compressed file when the picker made one, otherwise the original path.
        Glide.with(context).load(media.isCompressed() ? media.getCompressPath() : media.getPath()).into(holder.fiv);
        holder.ivDel.setOnClickListener(v -> {
            // Reads the position at click time, since earlier deletes shift tiles after binding;
            // the check skips holders no longer in the adapter.
            int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION && index < list.size()) {
                list.remove(index);
                // The add tile may come back, so the whole grid is redrawn.
                notifyDataSetChanged();
                if (mItemClickListener != null) {
                    mItemClickListener.onClickDelete(list, v);
                }
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView fiv, ivDel;
        TextView tvAdd;

        public ViewHolder(View view) {
            super(view);
            fiv = view.findViewById(R.id.fiv);
            ivDel = view.findViewById(R.id.iv_del);
            tvAdd = view.findViewById(R.id.tv_add);
        }
    }
}
