/*
 * Shows a pet's photos, loading each image through ImgGlidleUtils from a URL list and labeling it
 * with the name from a parallel entity list. The item count comes from the URL list, so the entity
 * list must hold at least as many entries, index for index. Both lists and the listener are set
 * through setters before binding. A tap hands the listener the tapped index and the whole URL list
 * rather than a single URL.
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
import com.galnolix.app.jqsoftapp.entity.PetInfoEntity;
import com.galnolix.app.jqsoftapp.utils.ImgGlidleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 ：宠物详情中图片信息的展示
 */

public class PetPicAdapter extends RecyclerView.Adapter<PetPicAdapter.PetPicViewHolder> {

    private Context context;
    /**
     * Image URLs, indexed in step with entities; the size of this list alone decides getItemCount.
     */
    private ArrayList<String> list;

    private LayoutInflater inflater;
    private OnItemClickListener listener;
    /**
     * Supplies the picture names; entities.get(position) is read for every index below
     * list.size().
     */
    private List<PetInfoEntity.DataEntity.PetPicListEntity> entities;

    public PetPicAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setEntities(List<PetInfoEntity.DataEntity.PetPicListEntity> entities) {
        this.entities = entities;
    }

    @Override
    public PetPicViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_pet_pic, viewGroup, false);
        return new PetPicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PetPicViewHolder petPicViewHolder, final int position) {
        // The image and the name come from two different lists at the same position; with three
        // URLs and two entities, binding position 2 throws IndexOutOfBoundsException.
        ImgGlidleUtils.getInstance().showImg(context, list.get(position), petPicViewHolder.iv_album_content_image);
        petPicViewHolder.tv_pic_name.setText(entities.get(position).getPicName());
        petPicViewHolder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same list reference the adapter holds, not a copy, so changes the
                // listener makes to it are visible here.
                listener.onItemClick(position, list);

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class PetPicViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_album_content_image;
        private TextView tv_pic_name;
        private CardView card_view;

        public PetPicViewHolder(View itemView) {
            super(itemView);
            iv_album_content_image = itemView.findViewById(R.id.iv_album_content_image);
            tv_pic_name = itemView.findViewById(R.id.tv_pic_name);
            card_view = itemView.findViewById(R.id.card_view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ArrayList<String> list);
    }
}
