/*
 * Binds advertising entries to a RecyclerView, each row showing its explanation text, its time and
 * an image loaded from the base URL given to the constructor. A single placeholder row reading no
 * data appears when the list is null or empty. setList only swaps the reference, so the caller
 * must refresh the view, while addFootItem appends into that same list and redraws every row. Taps
 * on an entry's card go to the callback set by setCallBack.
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
import com.galnolix.app.jqsoftapp.entity.AdvertisingListEntity;
import com.galnolix.app.jqsoftapp.utils.ImgGlidleUtils;

import java.util.List;

/**
 * 广告页列表适配器
 */

public class AdvertisingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //空view
    private final int EMPTY_VIEW = 0;
    private final Context context;
    /**
     * Base URL for images: a row whose image name is a.jpg loads base +
     * "/Upload/AdvertisingImages/a.jpg".
     */
    private final String url;
    private final LayoutInflater inflater;
    /**
     * May be null. setList stores the caller's list itself, so appends made through addFootItem
     * also change the caller's list.
     */
    private List<AdvertisingListEntity.DataEntity> list;
    private OnClickCallBack callBack;

    public AdvertisingAdapter(Context context, String mainImageUrl) {
        this.context = context;
        this.url = mainImageUrl;
        this.inflater = LayoutInflater.from(context);
    }

    public void setList(List<AdvertisingListEntity.DataEntity> list) {
        this.list = list;
    }

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != EMPTY_VIEW) {
            RecyclerView.ViewHolder holder = new AdverViewHolder(inflater.inflate(R.layout.item_news, parent, false));
            return holder;
        } else {
            View view = inflater.inflate(R.layout.item_empty, parent, false);
            RecyclerView.ViewHolder holder = new EmptyViewHolder(view);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) != EMPTY_VIEW) {
            AdverViewHolder adverHolder = (AdverViewHolder) holder;
            adverHolder.tv_lable.setText(list.get(position).getExplain());
            adverHolder.tv_time.setText(list.get(position).getOpTime());
            ImgGlidleUtils.getInstance().showImg(context, url + "/Upload/AdvertisingImages/" + list.get(position).getImgName(),
                    adverHolder.iv_link);
            // The listener reads the entry at the position captured at bind time and calls
            // callBack directly, so setCallBack must run before any row can be tapped.
            adverHolder.card_view.setOnClickListener(v -> callBack.Click(list.get(position)));
        } else {
            EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
            emptyHolder.mEmptyTextView.setText("暂无数据");
        }
    }

    @Override
    public int getItemCount() {
        // One row stands in for an empty list: null or empty gives 1, and five entries give 5.
        if (list == null || list.size() <= 0) {
            return 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, never on position, so either all
        // rows are entries or the single row is the placeholder.
        if (list == null || list.size() <= 0) {
            return EMPTY_VIEW;
        } else {
            return 1;
        }
    }

    /**
     * 上拉加载更多
     */
    public void addFootItem(List<AdvertisingListEntity.DataEntity> data) {
        // Needs a non-null, modifiable list from setList. The full refresh rebinds every row
        // instead of notifying only the inserted range.
        list.addAll(data);
        notifyDataSetChanged();
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = (TextView) itemView.findViewById(R.id.tv_empty_text);
        }
    }

    public static class AdverViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_lable, tv_time;
        private final ImageView iv_link;
        private final LinearLayout card_view;

        public AdverViewHolder(View itemView) {
            super(itemView);
            tv_lable = (TextView) itemView.findViewById(R.id.tv_lable);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            iv_link = (ImageView) itemView.findViewById(R.id.iv_link);
            card_view = (LinearLayout) itemView.findViewById(R.id.card_view);
        }
    }

    public interface OnClickCallBack {
        void Click(AdvertisingListEntity.DataEntity entity);
    }
}
