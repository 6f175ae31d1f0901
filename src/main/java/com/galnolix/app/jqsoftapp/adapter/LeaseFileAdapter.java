/*
 * Lists lease files by name in a RecyclerView, falling back to one placeholder row when the list
 * is null or empty. getItemCount and getItemViewType share that test, so the holder that is
 * created matches the one cast during binding. A tap hands callBack the whole list and the tapped
 * index, while a long press hands it the single entity, so one callback object serves both
 * gestures. There is no append method here; the caller replaces the list with setList and then
 * refreshes.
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
import com.galnolix.app.jqsoftapp.entity.LeaseFileEntity;

import java.util.List;

public class LeaseFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    private LayoutInflater inflater;
    private List<LeaseFileEntity.DataEntity> list;

    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;
    /**
     * Handles both tap and long press, and must be set before any row is touched.
     */
    private OnClickCallBack callBack;

    public LeaseFileAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    public void setList(List<LeaseFileEntity.DataEntity> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建不同的 ViewHolder
        switch (viewType) {
            case EMPTY_VIEW:
                return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
            default:
                // Rows use item_lease_file, whose clickable container is a CardView.
                return new MyViewHolder(inflater.inflate(R.layout.item_lease_file, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case EMPTY_VIEW:
                EmptyViewHolder mEmptyViewHolder = (EmptyViewHolder) holder;
                mEmptyViewHolder.mEmptyTextView.setText("暂无数据");
                break;
            default:
                final MyViewHolder mViewHolder = (MyViewHolder) holder;
                mViewHolder.tv_file_name.setText(list.get(position).getName());
                mViewHolder.card_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the full list reference plus the position; for example, a tap on
                        // the third row gives position 2. This lets the receiver read the tapped
                        // file's neighbours.
                        callBack.ClickDetails(list, position);
                    }
                });

                mViewHolder.card_view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning true consumes the long press, so ClickDetails is not also
                        // called.
                        callBack.clickLong(list.get(position));
                        return true;
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as one placeholder item.
        if (list == null || list.size() <= 0) {
            return 1;// 多一个 空 item-> EMPTY_VIEW
        }
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (list == null || list.size() <= 0) {
            return EMPTY_VIEW;
        }
        return NOT_EMPTY_VIEW;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        private TextView tv_file_name;
        private CardView card_view;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_file_name = itemView.findViewById(R.id.tv_file_name);
            card_view = itemView.findViewById(R.id.card_view);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        private TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = itemView.findViewById(R.id.tv_empty_text);
        }

    }

    public interface OnClickCallBack {
        /**
         * Receives the adapter's own list, not a copy, together with the tapped index into it.
         */
        void ClickDetails(List<LeaseFileEntity.DataEntity> data, int position);

        void clickLong(LeaseFileEntity.DataEntity data);
    }
}
