/*
 * Binds notice entries to a RecyclerView. When the list is null or empty it shows a single
 * placeholder row with fixed text; otherwise it shows one card per entry. getItemCount and
 * getItemViewType use the same emptiness test, so the placeholder is always position 0 with type
 * EMPTY_VIEW, and onCreateViewHolder picks the layout from that type. Each card shows the date,
 * body and title, a read/unread icon and a type icon. A tap hands the whole list, the tapped
 * position and a timestamp to the registered callback; the timestamp is taken once in the
 * constructor, not at click time.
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

/**
 * Desc：通知adapter
 */

public class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    // 类成员
    private Context context;
    /**
     * Stored by reference from setList, so later changes to the caller's list show after the next
     * notify call.
     */
    private List<NoticeAllEntity.DataEntity> list;

    // 解析XML文件的服务
    private LayoutInflater inflater;

    // 点击事件监听器
    private OnItemClickCallBack onItemClickCallBack;

    // 回调接口,获取当前点击位置, 实现点击事件的核心
    public interface OnItemClickCallBack {
        /**
         * Receives the adapter's current list, the tapped row index and the time string captured
         * when the adapter was built.
         */
        void onItemClick(List<NoticeAllEntity.DataEntity> list, int position,String time);
    }

    private String time;

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mEmptyTextView;

        public EmptyViewHolder(View view) {
            super(view);
            // 获取mEmptyTextView布局对象
            mEmptyTextView = view.findViewById(R.id.tv_empty_text);
        }
    }

    // 通知item的holder
    public class NoticeViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_notice,iv_type;
        private TextView tv_notice_title, tv_notice_time, tv_notice_content;
        private CardView card_view;

        public NoticeViewHolder(View view)
        {
            super(view);
            iv_notice = view.findViewById(R.id.iv_notice);
            iv_type = view.findViewById(R.id.iv_type);
            tv_notice_title = view.findViewById(R.id.tv_notice_title);
            tv_notice_time = view.findViewById(R.id.tv_notice_time);
            tv_notice_content = view.findViewById(R.id.tv_notice_content);
            card_view = view.findViewById(R.id.card_view);
        }
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public NoticeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        time =  DateContentUtils.getTodayDateTimeHms();
    }

    /**
     * Does not notify the RecyclerView, so call notifyDataSetChanged afterwards unless the list is
     * set before the adapter is attached.
     */
    public void setList(List<NoticeAllEntity.DataEntity> list) {
        this.list = list;
    }

    public void setOnItemClickCallBack(OnItemClickCallBack onItemClickCallBack) {
        this.onItemClickCallBack = onItemClickCallBack;
    }

    // 负责XML中item布局对象的加载
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // 加载item为合适item布局，获得一个view对象
        if (viewType != EMPTY_VIEW) {
            return new NoticeViewHolder(inflater.inflate(R.layout.item_notice, parent, false));
        } else {
            // 列表为空视图
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        }
    }

    /**
     * 初始化各个控件的信息
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // With a non-empty list every position takes this branch, so the holder is always a
        // NoticeViewHolder here.
        if (getItemViewType(position) != EMPTY_VIEW) {

            NoticeViewHolder noticeHolder = (NoticeViewHolder) holder;
            noticeHolder.tv_notice_time.setText(list.get(position).getFbDate());
            noticeHolder.tv_notice_content.setText(list.get(position).getContents());
            noticeHolder.tv_notice_title.setText(list.get(position).getTitle());
            // Only an exact "未读" value gets the unread icon; null or any other value shows the
            // read icon.
            if(list.get(position).getIsLoad()!=null){
                if(list.get(position).getIsLoad().equals("未读")){
                    noticeHolder.iv_notice.setImageResource(R.drawable.wd);
                }else {
                    noticeHolder.iv_notice.setImageResource(R.drawable.yd);
                }
            }else {
                noticeHolder.iv_notice.setImageResource(R.drawable.yd);
            }
            // Only these two labels set a type icon; for any other label iv_type keeps the image
            // that the reused holder last showed.
            if(list.get(position).getNoticeType().equals("系统通知")){
                noticeHolder.iv_type.setImageResource(R.drawable.icon_notice);
            }else if(list.get(position).getNoticeType().equals("系统公告")){
                noticeHolder.iv_type.setImageResource(R.drawable.icon_affiche);
            }

            // A new listener is attached on each bind so the captured position matches the row
            // this holder currently shows.
            noticeHolder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // setOnItemClickCallBack must have been called before any card is tapped.
                    onItemClickCallBack.onItemClick(list,position,time);
                }
            });

        } else {
            // 列表为空设置基本文本信息
            ((EmptyViewHolder) holder).mEmptyTextView.setText("暂无数据");
        }
    }

    /**
     * 视图item的列表总数，列表为空时显示一个空视图
     */
    @Override
    public int getItemCount() {
        // A null or empty list gives 1, so the placeholder row appears; 3 entries give 3.
        return (list != null && list.size() > 0) ? list.size() : 1;
    }


    /**
     * Only EMPTY_VIEW is compared against, so any other type value selects the notice layout.
     */
    private final int EMPTY_VIEW = 0x00;
    private final int NOT_EMPTY_VIEW = 0x00 + 1;


    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list has entries, so all positions share one type
        // at any moment.
        return (list != null && list.size() > 0) ? NOT_EMPTY_VIEW : EMPTY_VIEW;
    }

}
