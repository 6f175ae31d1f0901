/*
 * Shows images in a RecyclerView, each loaded from the base url plus "/Upload/Images/" plus the
 * entry's image name, and reports taps and long presses to the OnItemClickListener given at
 * construction. The entries and a separate list of image strings arrive together through the
 * notifyDataSetChanged overload, which stores both and refreshes. A tap hands over the whole
 * string list along with the tapped position.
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

public class CheckResultDetailAdapter extends RecyclerView.Adapter<CheckResultDetailAdapter.AcceptanceDetailViewHolder> {

    private final LayoutInflater inflater;
    private final Context context;
    private List<YSXMEntity.DataEntity.YsImgListEntity> data;
    private final OnItemClickListener onItemClickListener;
    /**
     * Passed unchanged to the click listener; the adapter never reads it and does not check it
     * against data.
     */
    private ArrayList<String> imgs;
    private final String url;

    public CheckResultDetailAdapter(Context context, OnItemClickListener onItemClickListener, String url) {
        this.context = context;
        this.url = url;
        this.onItemClickListener = onItemClickListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public AcceptanceDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_content_image, parent, false);
        return new AcceptanceDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AcceptanceDetailViewHolder holder, final int position) {
        // For a base url B and image name a.jpg the loaded address is B/Upload/Images/a.jpg.
        ImgGlidleUtils.getInstance().showImg(context, url + "/Upload/Images/" + data.get(position).getImgName(), holder.iv_album_content_image);
        holder.iv_album_content_image.setOnClickListener(v -> onItemClickListener.onItemClick(position, imgs));
        holder.iv_album_content_image.setOnLongClickListener(v -> {
            // The id is turned into text by appending an empty string; returning true consumes the
            // press so no tap follows it.
            onItemClickListener.OnItemLongClick(data.get(position).getId() + "", data.get(position).getImgName());
            return true;
        });
    }

    @Override
    public int getItemCount() {
        // No rows until the overload below has supplied data.
        if (data != null) return data.size();
        return 0;
    }

    /**
     * Replaces both lists and then triggers a full refresh, so the count and the bound images
     * change together.
     */
    public void notifyDataSetChanged(List<YSXMEntity.DataEntity.YsImgListEntity> data, ArrayList<String> imgs) {
        this.data = data;
        this.imgs = imgs;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ArrayList<String> imgs);

        void OnItemLongClick(String id, String imgName);
    }

    public static class AcceptanceDetailViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_album_content_image;
        public AcceptanceDetailViewHolder(View itemView) {
            super(itemView);
            iv_album_content_image = (ImageView) itemView.findViewById(R.id.iv_album_content_image);
        }
    }

}
