/*
 * Shows uploaded inspection photos loaded by URL and reports taps and long presses to the listener
 * passed to the constructor. The photo records and a separate list of image strings arrive
 * together through the notifyDataSetChanged overload; before that call getItemCount returns zero.
 * A tap passes the position and the whole image list, and a long press passes the record's id and
 * file name.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.YSXMEntity;
import com.galnolix.app.jqsoftapp.utils.ImgGlidleUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomCheckUpdateAdapter extends RecyclerView.Adapter<RoomCheckUpdateAdapter.CheckUpdateViewHolder> {

    private Context context;
    private LayoutInflater inflater;

    //定义接口
    private OnItemClickListener onItemClickListener;

    private List<YSXMEntity.DataEntity.YsImgListEntity> data;

    private ArrayList<String> imgs;

    private String url;

    /**
     * url is the base address that each image path is appended to.
     */
    public RoomCheckUpdateAdapter(Context context, String url, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.url = url;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public CheckUpdateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.item_content_image, parent, false);
        return new CheckUpdateViewHolder(root);
    }

    /**
     * Builds each image URL as the base url plus "/Upload/Images/" plus the record's file name, so
     * base "B" and name "a.jpg" give "B/Upload/Images/a.jpg".
     */
    @Override
    public void onBindViewHolder(CheckUpdateViewHolder holder, int position) {
        //加载图片
        ImgGlidleUtils.getInstance().showImg(context,
                url + "/Upload/Images/" + data.get(position).getImgName(), holder.iv_album_content_image);


        holder.iv_album_content_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(position, imgs);
            }
        });

        holder.iv_album_content_image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The id becomes a String by concatenation with an empty string. Returning true
                // consumes the long press so no tap follows it.
                onItemClickListener.OnItemLongClick(data.get(position).getId() + "", data.get(position).getImgName());
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        if (data != null)
            return data.size();
        else
            return 0;
    }

    /**
     * Overloads the framework method: it stores both lists, then calls the no-argument
     * notifyDataSetChanged so every row is rebound with the new data.
     */
    public void notifyDataSetChanged(List<YSXMEntity.DataEntity.YsImgListEntity> data, ArrayList<String> imgs) {
        this.data = data;
        this.imgs = imgs;
        notifyDataSetChanged();
    }

    public class CheckUpdateViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_album_content_image;

        public CheckUpdateViewHolder(View itemView) {
            super(itemView);

            iv_album_content_image = itemView.findViewById(R.id.iv_album_content_image);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ArrayList<String> imgsDown);

        void OnItemLongClick(String id, String imgName);
    }
}
