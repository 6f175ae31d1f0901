/*
 * Lists rooms as cards, each with a room name and an occupant avatar that Glide loads from a
 * server path built on the base URL given to setUrl. Tapping an avatar opens a full-screen picture
 * viewer on that one image, with download enabled. Tapping the card passes the room entry to an
 * OnItemCilck callback. setUrl, setList and setItemCilck should all be called before the list is
 * bound, since binding and tapping read all three.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.bumptech.glide.Glide;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.customeView.CircleImageView;
import com.galnolix.app.jqsoftapp.entity.CustomerInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class PayRoomAdapter extends RecyclerView.Adapter<PayRoomAdapter.PayRoomViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<CustomerInfoEntity.DataEntity.ChListEntity> list;
    /**
     * Base address that is joined with "/Upload/Images/" and the image file name to form each
     * avatar URL.
     */
    private String url;
    private PayRoomAdapter.OnItemCilck itemCilck;

    public PayRoomAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Stores the reference only; the caller triggers the refresh.
     */
    public void setList(List<CustomerInfoEntity.DataEntity.ChListEntity> list) {
        this.list = list;
    }

    public void setItemCilck(PayRoomAdapter.OnItemCilck itemCilck) {
        this.itemCilck = itemCilck;
    }

    @Override
    public PayRoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_pay_room, parent, false);
        PayRoomViewHolder holder = new PayRoomViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(PayRoomViewHolder holder, int position) {
        holder.tv_room.setText(list.get(position).getRoomFullName());
        // A null or empty image name falls through to the default head icon; otherwise a base B
        // and name a.jpg give the URL B/Upload/Images/a.jpg for both Glide and the viewer.
        if (!TextUtils.isEmpty(list.get(position).getYzImgUrl())) {
            Glide.with(context).load(url + "/Upload/Images/" + list.get(position).getYzImgUrl()).into(holder.iv_header);
            // The viewer gets a one-picture list, hence position 0.
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(url + "/Upload/Images/" + list.get(position).getYzImgUrl());
            holder.iv_header.setOnClickListener(view -> {
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(imageUrls)   //图片数据
                        .setPosition(0) //图片下标（从第position张图片开始浏览）
                        .setDownloadPath("pictureviewer")   //图片下载文件夹的文件名
                        .needDownload(true) //是否支持图片下载
                        .setPlacrHolder(R.drawable.icon_default)    //占位图
                        .build();

                ImagePagerActivity.startActivity(context, config);
            });
        } else {
            // Holders are recycled, so this replaces any image Glide set on this holder for an
            // earlier row.
            holder.iv_header.setImageResource(R.drawable.icon_head_default);
        }
        holder.card_view.setOnClickListener(view -> itemCilck.Cilck(list.get(position)));
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so setList must run before the RecyclerView asks
        // for it.
        return list.size();
    }

    public class PayRoomViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_room;
        private CircleImageView iv_header;
        private LinearLayout card_view;


        public PayRoomViewHolder(View itemView) {
            super(itemView);
            tv_room = itemView.findViewById(R.id.tv_room);
            iv_header = itemView.findViewById(R.id.iv_header);
            card_view = itemView.findViewById(R.id.card_view);
        }
    }

    /**
     * Row-tap callback; it receives the whole room entry rather than its position.
     */
    public interface OnItemCilck {
        void Cilck(CustomerInfoEntity.DataEntity.ChListEntity item);
    }
}
