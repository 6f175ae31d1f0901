/*
 * Shows images, one per entry, where the count and the long-click ids come from a list of
 * YSXZEntity.DataEntity and each image source comes from a separate List<String>. The two lists
 * are paired by position, so the string list must follow the same order and be at least as long. A
 * tap reports the position and the string list to the OnItemClickListener passed to the
 * constructor. A long press reports the entity's id to the OnItemLongClickListener.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.YSXZEntity;
import com.galnolix.app.jqsoftapp.utils.ImgGlidleUtils;

import java.util.List;

public class CheckDetailAdapter extends  RecyclerView.Adapter<CheckDetailAdapter.MyViewHolder>{
    private final LayoutInflater inflater;
    /**
     * Image sources, indexed by the same position as list; set only through
     * notifyDataSetChanged(List).
     */
    private List<String> data;
    private final OnItemClickListener onItemClickListener;
    private List<YSXZEntity.DataEntity> list;
    private OnItemLongClickListener onItemLongClickListener;
    private final Context context;

    public CheckDetailAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Does not refresh the view; follow it with notifyDataSetChanged(List) so the count and the
     * images update together.
     */
    public void setDataEntities(List<YSXZEntity.DataEntity> list){
        this.list=list;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_content_image, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // data must be non-null and have an entry for every position counted from list, or this
        // lookup fails.
        ImgGlidleUtils.getInstance().showImg(context,data.get(position),holder.iv_album_content_image);

        //注册点击监听事件
        holder.iv_album_content_image.setOnClickListener(v -> {
            onItemClickListener.onItemClick(position,data);
        });

        // Returning true consumes the long press so no tap follows it; the long-click listener
        // must be set first, because it is not null-checked.
        holder.iv_album_content_image.setOnLongClickListener(v -> {
            onItemLongClickListener.OnItemLongClick(list.get(position).getId());
            return true;
        });

    }

    @Override
    public int getItemCount() {
        // The count comes from the entity list, not from data, and is 0 until setDataEntities is
        // called.
        return  list!=null?list.size():0;
    }

    /**
     * Overload that installs the image sources and then redraws every row.
     */
    public void notifyDataSetChanged(List<String> data) {
        this.data=data;
        notifyDataSetChanged();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{
        private final ImageView iv_album_content_image;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.iv_album_content_image=itemView.findViewById(R.id.iv_album_content_image);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position,List<String> data);
    }

    public interface  OnItemLongClickListener{
        void OnItemLongClick(int id);
    }

}
