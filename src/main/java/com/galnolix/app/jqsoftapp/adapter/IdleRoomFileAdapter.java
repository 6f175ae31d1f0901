/*
 * Lists the attachments of a vacancy application, using the same placeholder scheme as the room
 * list: a null or empty list yields one item_empty row. For each file it shows a shortened name
 * cut out of the stored file name, shows the remark block only when a remark exists, and forwards
 * taps and long presses to the callback with that file's entity. setList and setCallBack supply
 * the data and the click handler.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.IdleRoomFileEntity;

import java.util.List;

/**
 * @description：空置申请的附件
 */
public class IdleRoomFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private List<IdleRoomFileEntity.DataEntity> list;

    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;
    private OnClickCallBack callBack;

    public IdleRoomFileAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the reference; the caller must notify the adapter for the new files to appear.
     */
    public void setList(List<IdleRoomFileEntity.DataEntity> list) {
        this.list = list;
    }

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW)
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        else {
            return new IdleRoomFileViewHolder(inflater.inflate(R.layout.item_idle_file, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final int viewType = getItemViewType(position);
        // The placeholder branch, reached only when the list is null or empty.
        if (viewType == EMPTY_VIEW) {
            ((EmptyViewHolder) holder).mEmptyTextView.setText("暂无数据");
        } else if (NOT_EMPTY_VIEW == viewType) {
            final IdleRoomFileViewHolder fileViewHolder = (IdleRoomFileViewHolder) holder;
            String name = list.get(position).getFileName();
            // Shows the part between the last '_' and the last '.': "a_b_plan.pdf" gives "plan";
            // with no '_' it starts at index 0. Without a '.' after its last '_', it runs to the
            // end of the name.
            int start = name.lastIndexOf("_") + 1;
            int end = name.lastIndexOf(".");
            // A name such as "x_.pdf" gives start 2 and end 2, so an empty label is shown.
            String tag = name.substring(start, end < start ? name.length() : end);
            fileViewHolder.tv_file_name.setText(tag);
            // Visibility is set in both branches because recycled rows may still carry the state
            // of an earlier file. A null or empty remark hides the block.
            if (TextUtils.isEmpty(list.get(position).getRemark())) {
                fileViewHolder.layout_remark.setVisibility(View.GONE);
            } else {
                fileViewHolder.layout_remark.setVisibility(View.VISIBLE);
                fileViewHolder.tv_remark.setText(list.get(position).getRemark());
            }

            // The entity is chosen by the position captured at bind. callBack must be set before
            // the user can tap.
            fileViewHolder.card_view.setOnClickListener(view -> callBack.click(list.get(position)));
            // Returning true consumes the long press so it does not also fire a click.
            fileViewHolder.card_view.setOnLongClickListener(view -> {
                callBack.clickLong(list.get(position));
                return true;
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as one placeholder row; otherwise there is one row per file.
        return null == list || list.size() <= 0 ? 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list has items, so every position gets the same
        // type.
        int dataItemCount = null == list || list.size() == 0 ? 0 : 1;
        if (dataItemCount == 0) {
            return EMPTY_VIEW;
        }
        return NOT_EMPTY_VIEW;
    }

    public static class IdleRoomFileViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_file_name;
        private final LinearLayout layout_remark;
        private final TextView tv_remark;
        private final CardView card_view;

        public IdleRoomFileViewHolder(View view) {
            super(view);
            tv_file_name = (TextView) view.findViewById(R.id.tv_file_name);
            layout_remark = (LinearLayout) view.findViewById(R.id.layout_remark);
            tv_remark = (TextView) view.findViewById(R.id.tv_remark);
            card_view = (CardView) view.findViewById(R.id.card_view);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mEmptyTextView;

        public EmptyViewHolder(View view) {
            super(view);
            mEmptyTextView = (TextView) view.findViewById(R.id.tv_empty_text);
        }
    }

    /**
     * Receives the tapped attachment's entity, with separate methods for a tap and a long press.
     */
    public interface OnClickCallBack {
        void click(IdleRoomFileEntity.DataEntity entity);

        void clickLong(IdleRoomFileEntity.DataEntity entity);
    }


}
