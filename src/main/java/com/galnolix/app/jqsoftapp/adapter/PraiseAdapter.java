/*
 * Lists praise posts with their time, text, author name and a three-column grid of images, each
 * grid driven by a nested RvvAdapter kept in the row's holder. On each bind the holder's own image
 * list is cleared and refilled from the post. The nested adapter is built once per holder; when
 * the holder is reused, it only gets the new position and a refresh. Image taps in a grid are
 * forwarded unchanged to the OnClickCallBack set here. Rows arrive through setList, and
 * addFootItem appends more and refreshes the whole list.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.PraiseEntity;
import com.galnolix.app.jqsoftapp.utils.StringUtil;
import com.yanzhenjie.album.util.AlbumUtils;
import com.yanzhenjie.album.widget.divider.Divider;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：表扬的适配器
 */

public class PraiseAdapter extends RecyclerView.Adapter<PraiseAdapter.MyViewHolder> {

    private Context context;
    private List<PraiseEntity.DataEntity> list;

    public static final int ITEM_TYPE = 100;
    private LayoutInflater inflater;
    private OnClickCallBack callBack;
    /**
     * Handed to every nested RvvAdapter when it is created; this class does not otherwise read it.
     */
    private String url;

    public PraiseAdapter(Context context, String url) {
        this.context = context;
        this.url = url;
        this.inflater = LayoutInflater.from(context);
    }

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    public void setList(List<PraiseEntity.DataEntity> list) {
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_praise, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {
        myViewHolder.time_text.setText(list.get(position).getOpTime());
        myViewHolder.tv_content.setText(list.get(position).getTextContent());
        // Clearing before addAll keeps a reused holder from carrying the previous post's images,
        // while the list object stays the same one that was handed to the nested adapter.
        myViewHolder.list.clear();
        myViewHolder.list.addAll(list.get(position).getPraiseImgsList());
        // The name falls back from customer name to master name; when StringUtil.isNull is true
        // for both, tv_name is not set on this bind.
        if (!StringUtil.isNull(list.get(position).getCustomerName())) {
            myViewHolder.tv_name.setText(list.get(position).getCustomerName());
        } else if (!StringUtil.isNull(list.get(position).getMasterName())) {
            myViewHolder.tv_name.setText(list.get(position).getMasterName());
        }
        // Grid setup, divider included, runs only the first time a holder is bound, so a recycled
        // holder does not collect a second divider decoration.
        if (myViewHolder.mRvAdapter == null) {
            myViewHolder.mRvAdapter = new RvvAdapter(context, myViewHolder.list, position, url);
            GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
            myViewHolder.rvItemItem.setLayoutManager(layoutManager);
            Divider divider = AlbumUtils.getDivider(Color.WHITE);
            myViewHolder.rvItemItem.addItemDecoration(divider);
            myViewHolder.rvItemItem.setAdapter(myViewHolder.mRvAdapter);
            myViewHolder.mRvAdapter.setCallBack(new RvvAdapter.OnClickCallBack() {
                @Override
                public void Click(List<String> pics, final int position) {
                    callBack.Click(pics, position);
                }
            });
        } else {
            // A reused holder keeps its nested adapter; only the row position is updated before
            // the refresh.
            myViewHolder.mRvAdapter.setPosition(position);
            myViewHolder.mRvAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public int getItemCount() {
        // Returns 0 until setList is called, so the list may stay null until data arrives.
        return (list == null) ? 0 : list.size();
    }

    /**
     * Appends to the list given to setList, so that list must already be set and must support
     * addAll; for example, 10 rows plus 5 gives 15, and all 15 are redrawn.
     */
    public void addFootItem(List<PraiseEntity.DataEntity> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same view type, 100, so any holder can be recycled for any row.
        return ITEM_TYPE;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        private CardView card_view;
        private TextView tv_name;
        private TextView tv_content;
        private TextView time_text;
        private RecyclerView rvItemItem;
        private RvvAdapter mRvAdapter;
        private List<String> list = new ArrayList<>();

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_content = itemView.findViewById(R.id.tv_content);
            time_text = itemView.findViewById(R.id.time_text);
            card_view = itemView.findViewById(R.id.card_view);
            rvItemItem = itemView.findViewById(R.id.rv_item);
        }
    }

    public interface OnClickCallBack {
        void Click(List<String> imgUrls, int postion);
    }

}
