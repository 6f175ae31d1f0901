/*
 * Displays a list of image addresses, one image per row, through ImgGlidleUtils, and reports a tap
 * on an image by its position only. The addresses come in through the notifyDataSetChanged
 * overload, which stores the list and refreshes. getItemCount reads that list directly, so it must
 * be supplied before the adapter is laid out.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.utils.ImgGlidleUtils;

import java.util.ArrayList;

public class ComplainDetailAdapter extends RecyclerView.Adapter<ComplainDetailAdapter.ComplainDetailViewHolder> {

    private Context context;
    private OnItemClickListener onItemClickListener;
    private ArrayList<String> data;
    private final LayoutInflater inflater;

    public ComplainDetailAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ComplainDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_content_image, parent, false);
        return new ComplainDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ComplainDetailViewHolder holder, final int position) {
        // Each string is handed to the loader as it is; no base address is prefixed here.
        ImgGlidleUtils.getInstance().showImg(context, data.get(position), holder.iv_album_content_image);
        // The listener receives only the bind-time position, not the address.
        holder.iv_album_content_image.setOnClickListener(v -> onItemClickListener.onItemClick(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Replaces the list reference, then calls the framework notifyDataSetChanged for a full
     * rebind.
     */
    public void notifyDataSetChanged(ArrayList<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public class ComplainDetailViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_album_content_image;

        public ComplainDetailViewHolder(View itemView) {
            super(itemView);
            iv_album_content_image = (ImageView) itemView.findViewById(R.id.iv_album_content_image);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


}
