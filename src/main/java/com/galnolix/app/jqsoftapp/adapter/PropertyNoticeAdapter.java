/*
 * Lists property notices, or a single placeholder row when there are none, and forwards card taps
 * to the host. getItemViewType and getItemCount apply the same test, list null or empty, so that
 * case always gives exactly one row of type EMPTY_VIEW. onCreateViewHolder and onBindViewHolder
 * switch on that type to choose the layout and the holder. Every other row is a notice bound by
 * position from the list set with setList. A timestamp taken once at construction goes with each
 * click, so every click from one adapter reports the same time.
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
import com.galnolix.app.jqsoftapp.entity.NoticeAllEntity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;

import java.util.List;

public class PropertyNoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<NoticeAllEntity.DataEntity> list;
    private final LayoutInflater inflater;
    private OnItemClickCallBack onItemClickCallBack;
    /**
     * Captured once in the constructor and sent unchanged with every item click.
     */
    private final String time;
    /**
     * Any other view type value, here 1, falls into the default branches and selects the notice
     * layout.
     */
    private final int EMPTY_VIEW = 0;

    public PropertyNoticeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        time = DateContentUtils.getTodayDateTimeHms();
    }

    public void setList(List<NoticeAllEntity.DataEntity> list) {
        this.list = list;
    }

    public void setOnItemClickCallBack(OnItemClickCallBack onItemClickCallBack) {
        this.onItemClickCallBack = onItemClickCallBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case EMPTY_VIEW:
                return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
            default:
                return new NoticeViewHolder(inflater.inflate(R.layout.item_notice, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type decides which holder cast below is valid, so it matches the layout chosen in
        // onCreateViewHolder.
        switch (getItemViewType(position)) {
            case EMPTY_VIEW:
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                emptyViewHolder.mEmptyTextView.setText("暂无数据");
                break;
            default:
                NoticeViewHolder noticeViewHolder = (NoticeViewHolder) holder;
                noticeViewHolder.tv_notice_time.setText(list.get(position).getFbDate());
                noticeViewHolder.tv_notice_content.setText(list.get(position).getContents());
                noticeViewHolder.tv_notice_title.setText(list.get(position).getTitle());
                // The unread icon is shown only when isLoad equals the unread marker 未读. A null or
                // any other value shows the read icon.
                if (list.get(position).getIsLoad() != null && list.get(position).getIsLoad().equals("未读")) {
                    noticeViewHolder.iv_notice.setImageResource(R.drawable.wd);
                } else {
                    noticeViewHolder.iv_notice.setImageResource(R.drawable.yd);
                }
                // Every notice row shows the same type icon.
                noticeViewHolder.iv_type.setImageResource(R.drawable.icon_property_notice);
                noticeViewHolder.card_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The whole list and the bound position go back to the host, together with
                        // the adapter's construction time.
                        onItemClickCallBack.onItemClick(list, position, time);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // For a null or empty list the count is 1, not 0, so the placeholder row appears. For
        // example, an empty list gives count 1 and type EMPTY_VIEW at position 0.
        return (list != null && list.size() > 0) ? list.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the same type for every position, so the list holds either all notice rows or
        // only the single empty row.
        return (list != null && list.size() > 0) ? 1 : EMPTY_VIEW;
    }

    public static class NoticeViewHolder extends RecyclerView.ViewHolder {
        /*通知图标
        * 通知子类型图标
        * 通知标题
        * 通知内容
        * 发布时间
        * */
        private final ImageView iv_notice;
        private final ImageView iv_type;
        private final TextView tv_notice_title;
        private final TextView tv_notice_time;
        private final TextView tv_notice_content;
        private final CardView card_view;

        public NoticeViewHolder(View view) {
            super(view);
            iv_notice = (ImageView) view.findViewById(R.id.iv_notice);
            iv_type = (ImageView) view.findViewById(R.id.iv_type);
            tv_notice_title = (TextView) view.findViewById(R.id.tv_notice_title);
            tv_notice_time = (TextView) view.findViewById(R.id.tv_notice_time);
            tv_notice_content = (TextView) view.findViewById(R.id.tv_notice_content);
            card_view = (CardView) view.findViewById(R.id.card_view);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = (TextView) itemView.findViewById(R.id.tv_empty_text);
        }
    }

    /**
     * Implemented by the host to open a notice, given the list, the tapped position and the
     * adapter's fixed timestamp.
     */
    public interface OnItemClickCallBack {
        void onItemClick(List<NoticeAllEntity.DataEntity> list, int position, String time);
    }
}
