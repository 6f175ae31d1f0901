/*
 * Renders notice entries as cards with a read-state icon and a fixed type icon, or one placeholder
 * row when there is no data. getItemCount and getItemViewType share the non-null, non-empty test,
 * and type 1 selects the notice layout. A timestamp string is captured once when the adapter is
 * built. Each card click reports the full list, the tapped index and that timestamp to
 * OnItemClickCallBack, and the receiver picks the entry itself.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.NoticeAllEntity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;

import java.util.List;

public class WarmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private final int EMPTY_VIEW = 0;
    private List<NoticeAllEntity.DataEntity> list;
    /**
     * Set once from DateContentUtils in the constructor, so every click reports this same value,
     * not the moment of the click.
     */
    private final String time;
    private OnItemClickCallBack onItemClickCallBack;

    public WarmAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        time = DateContentUtils.getTodayDateTimeHms();
    }

    /**
     * Stores the reference only, with no notify call.
     */
    public void setList(List<NoticeAllEntity.DataEntity> list) {
        this.list = list;
    }

    public void setOnItemClickCallBack(OnItemClickCallBack onItemClickCallBack) {
        this.onItemClickCallBack = onItemClickCallBack;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any non-EMPTY_VIEW type is inflated as a notice card.
        if (viewType != EMPTY_VIEW) {
            holder = new NoticeViewHolder(inflater.inflate(R.layout.item_notice, parent, false));
        } else {
            holder = new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == EMPTY_VIEW) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.mEmptyTextView.setText("暂无数据");
        } else {
            NoticeViewHolder noticeViewHolder = (NoticeViewHolder) holder;
            noticeViewHolder.tv_notice_time.setText(list.get(position).getFbDate());
            noticeViewHolder.tv_notice_content.setText(list.get(position).getContents());
            noticeViewHolder.tv_notice_title.setText(list.get(position).getTitle());
            // The null check comes first, so a null getIsLoad takes the else branch. The literal
            // "未读" selects wd and anything else selects yd, and because both branches set an image
            // a recycled card never keeps the old icon.
            if (list.get(position).getIsLoad() != null && list.get(position).getIsLoad().equals("未读")) {
                noticeViewHolder.iv_notice.setImageResource(R.drawable.wd);
            } else {
                noticeViewHolder.iv_notice.setImageResource(R.drawable.yd);
            }
            // Every notice card gets icon_warms, whatever its data.
            noticeViewHolder.iv_type.setImageResource(R.drawable.icon_warms);
            // The anonymous listener captures the bind-time position and hands the callback the
            // whole list with that index, not the single entry.
            noticeViewHolder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickCallBack.onItemClick(list, position, time);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still yields one row for the placeholder.
        if (list != null && list.size() > 0) {
            return list.size();
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The same condition as getItemCount, so positions are all type 1 or there is a single
        // EMPTY_VIEW.
        if (list != null && list.size() > 0) {
            return 1;
        }
        return EMPTY_VIEW;
    }

    public static
    class NoticeViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_notice;
        private final TextView tv_notice_title;
        private final ImageView iv_type;
        private final TextView tv_notice_time;
        private final CardView card_view;
        private final TextView tv_notice_content;

        public NoticeViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_notice = itemView.findViewById(R.id.iv_notice);
            iv_type = itemView.findViewById(R.id.iv_type);
            tv_notice_title = itemView.findViewById(R.id.tv_notice_title);
            tv_notice_time = itemView.findViewById(R.id.tv_notice_time);
            tv_notice_content = itemView.findViewById(R.id.tv_notice_content);
            card_view = itemView.findViewById(R.id.card_view);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mEmptyTextView;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            mEmptyTextView = itemView.findViewById(R.id.tv_empty_text);
        }
    }

    public interface OnItemClickCallBack {
        void onItemClick(List<NoticeAllEntity.DataEntity> list, int position, String time);
    }
}
