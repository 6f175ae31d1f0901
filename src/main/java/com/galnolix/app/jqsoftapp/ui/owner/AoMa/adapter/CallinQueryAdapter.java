/*
 * Shows CallinQueryEntity rows in a RecyclerView, each with a title, date, text and a thumbnail
 * loaded through Glide, or one placeholder row when there is no data. getItemCount and
 * getItemViewType agree on emptiness: a null or empty list yields one item of type EMPTY_VIEW,
 * which onCreateViewHolder turns into an EmptyViewHolder and onBindViewHolder fills with a fixed
 * message. Callers store rows with setList and a listener with setListener before binding. Tapping
 * a thumbnail passes that row's entity to the listener. addFootItem appends to the stored list and
 * rebinds every item.
 */
package com.galnolix.app.jqsoftapp.ui.owner.AoMa.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.Entity.CallinQueryEntity;

import java.util.List;

public class CallinQueryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and compared in both onCreateViewHolder and
     * onBindViewHolder; only these two values are ever produced.
     */
    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Held by reference: setList stores the caller's list object, and addFootItem appends to that
     * same object, so the caller's list grows as well.
     */
    private List<CallinQueryEntity.RowsEntity> list;
    private OnItemClickListener listener;

    public CallinQueryAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);

    }

    /**
     * No notify call here, so replacing the list on an attached adapter shows only after the
     * caller notifies or the view rebinds.
     */
    public void setList(List<CallinQueryEntity.RowsEntity> list) {
        this.list = list;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // i is the view type from getItemViewType; any value other than EMPTY_VIEW falls through
        // to the row layout.
        if (EMPTY_VIEW == i) {
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, viewGroup, false));
        }
        return new MyViewHolder(inflater.inflate(R.layout.item_call_query, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Recomputes the type instead of checking the holder's class; because the type depends
        // only on whether the list is empty, it matches the holder created for the same state.
        int itemViewType = getItemViewType(i);
        if (EMPTY_VIEW == itemViewType) {
            ((EmptyViewHolder) viewHolder).mEmptyTextView.setText("暂无数据");
        } else if (NOT_EMPTY_VIEW == itemViewType) {
            MyViewHolder holder = (MyViewHolder) viewHolder;
            holder.tv_callin_title.setText(list.get(i).getCallin_title());
            holder.tv_callin_date.setText(list.get(i).getCallin_date());
            holder.tv_callin_text.setText(list.get(i).getCallin_text());
            // The placeholder shows while the thumbnail loads; setDefaultRequestOptions applies it
            // to the Glide request manager for this context before the load.
            RequestOptions requestOptions = new RequestOptions().placeholder(context.getResources().getDrawable(R.drawable.icon_default_pic));
            Glide.with(context)
                    .setDefaultRequestOptions(requestOptions)
                    .load(list.get(i).getCallin_pic_thumb())
                    .into(holder.ivcallin_pic_thumb);

            // The lambda captures the bind position i and reads list.get(i) at click time; each
            // bind of a recycled holder replaces the previous listener.
            holder.ivcallin_pic_thumb.setOnClickListener(v -> {
                listener.onItemClick(list.get(i));
            });
        }
    }

    @Override
    public int getItemCount() {
        // 如果为空,我们就直接返回1,显示一个空布局
        return (null != list && list.size() > 0) ? list.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 在数据源为空的时候,返回空布局
        return (null != list && 0 != list.size()) ? NOT_EMPTY_VIEW : EMPTY_VIEW;
    }

    /**
     * Holds the views of one item_call_query row, looked up once at creation so each bind skips
     * findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        private TextView tv_callin_title, tv_callin_date, tv_callin_text;
        private ImageView ivcallin_pic_thumb;


        public MyViewHolder(View itemView) {
            super(itemView);

            tv_callin_title = itemView.findViewById(R.id.tv_callin_title);
            tv_callin_date = itemView.findViewById(R.id.tv_callin_date);
            tv_callin_text = itemView.findViewById(R.id.tv_callin_text);
            ivcallin_pic_thumb = itemView.findViewById(R.id.ivcallin_pic_thumb);


        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        private TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = itemView.findViewById(R.id.tv_empty_text);
        }
    }

    public interface OnItemClickListener {
        /**
         * 图片点击事件
         */
        void onItemClick(CallinQueryEntity.RowsEntity entity);
    }

    /**
     * Appends a page of rows to the list stored by setList and redraws all items. setList must
     * first have been given a modifiable list. If the list was empty before, the placeholder row
     * is replaced by real rows, because the view type is recomputed on rebind.
     */
    public void addFootItem(List<CallinQueryEntity.RowsEntity> list) {

        this.list.addAll(list);
        notifyDataSetChanged();
    }

}
