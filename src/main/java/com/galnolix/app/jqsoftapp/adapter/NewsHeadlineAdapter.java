/*
 * Lists news items in a RecyclerView, or a single placeholder row when there are none.
 * getItemCount and getItemViewType share one test: a null or empty list gives one row of
 * EMPTY_VIEW type, and otherwise there is one NOT_EMPTY_VIEW row per entry. Each news row shows a
 * title, a release time and a picture loaded from url plus a fixed path, and opens
 * NewsDetailsActivity with the item's id when tapped. addFootItem appends a further page to the
 * held list and redraws.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.NewsEntity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.NewsDetailsActivity;
import com.galnolix.app.jqsoftapp.utils.ImgGlidleUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;

import java.util.List;

public class NewsHeadlineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType; the whole list is in one mode at a time, never
     * a mix of the two.
     */
    private final static int EMPTY_VIEW = 0;
    private final static int NOT_EMPTY_VIEW = 1;

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Held by reference: addFootItem appends to this same list object, so it must be non-null and
     * must allow addAll.
     */
    private List<NewsEntity.DataEntity.ListEntity> entities;
    /**
     * Base prefix for every picture path; it is concatenated as-is, so setUrl should be called
     * before rows are bound.
     */
    private String url;

    public NewsHeadlineAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setEntities(List<NewsEntity.DataEntity.ListEntity> entities) {
        this.entities = entities;
    }

    public void setUrl(String url){
        this.url = url;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW) {
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        } else {
            return new NewsHeadlineViewHolder(inflater.inflate(R.layout.item_news, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With null entities the count is 1, and position 0 gets the empty holder. With 3 entries,
        // positions 0 to 2 all bind as news rows.
        int viewType = getItemViewType(position);
        if (viewType == EMPTY_VIEW) {
            ((EmptyViewHolder) holder).mEmptyTextView.setText("暂无数据");
        } else if (NOT_EMPTY_VIEW == viewType) {
            NewsHeadlineViewHolder viewHolder = (NewsHeadlineViewHolder) holder;
            // 设置数据
            viewHolder.tv_lable.setText(entities.get(position).getTitle());
            viewHolder.tv_time.setText(entities.get(position).getReleaseTime());
            // The path is url + "/Upload/Images/News/" + titlePicture; for url "X" and picture
            // "a.jpg" this gives "X/Upload/Images/News/a.jpg".
            ImgGlidleUtils.getInstance().showImg(context,url+
                    "/Upload/Images/News/"+entities.get(position).getTitlePicture(),viewHolder.iv_link);
            // The listener reads the entry at the bind-time position when tapped. The int id is
            // turned into a string and passed, together with 0, to JumpUtil.startActToData.
            viewHolder.card_view.setOnClickListener(view -> {
                int id = entities.get(position).getId();
                JumpUtil.startActToData(context, NewsDetailsActivity.class,
                        ""+id,0);
            });
        }
    }

    @Override
    public int getItemCount() {
        // The 1 is the placeholder row, and it matches getItemViewType returning EMPTY_VIEW under
        // the same condition.
        return entities != null && entities.size() > 0 ? entities.size(): 1;
    }

    @Override
    public int getItemViewType(int position) {
        return entities == null || entities.size() == 0 ? EMPTY_VIEW : NOT_EMPTY_VIEW;
    }

    /**
     * 无数据时显示的布局
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = itemView.findViewById(R.id.tv_empty_text);
        }
    }

    /**
     * 新闻条目布局
     */
    public static class NewsHeadlineViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout card_view;
        private final TextView tv_lable;
        private final TextView tv_time;
        private final ImageView iv_link;

        public NewsHeadlineViewHolder(View itemView) {
            super(itemView);
            tv_lable = itemView.findViewById(R.id.tv_lable);
            tv_time = itemView.findViewById(R.id.tv_time);
            iv_link = itemView.findViewById(R.id.iv_link);
            card_view = itemView.findViewById(R.id.card_view);
        }
    }

    /**
     * addAll runs on the held list, so this throws NullPointerException if setEntities was never
     * called or was given null. notifyDataSetChanged then rebinds every row, which also switches
     * from the placeholder to news rows when the list was empty before.
     */
    public void addFootItem(List<NewsEntity.DataEntity.ListEntity> list) {
        entities.addAll(list);
        notifyDataSetChanged();
    }

}
