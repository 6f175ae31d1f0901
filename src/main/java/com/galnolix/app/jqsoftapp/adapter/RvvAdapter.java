/*
 * Shows the images named in a list, each loaded from the base URL plus "/Upload/Images/Praise/"
 * plus its name, and reports a tapped image to a callback along with the whole list and its
 * position. The list and base URL come from the constructor, and a null list gives zero rows.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.utils.ImgGlidleUtils;

import java.util.List;

public class RvvAdapter extends RecyclerView.Adapter<RvvAdapter.ViewHolder> {
    private Context mContext = null;
    private List<String> mList = null;
    private OnClickCallBack callBack;
    private String url;
    private int mPosition;

    public RvvAdapter(Context mContext, List<String> mList, int position, String url) {
        this.mContext = mContext;
        this.mList = mList;
        this.url = url;
        this.mPosition = position;
    }

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the parent's context rather than the stored one, so the constructor's
        // context is used for image loading.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_option, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        ImgGlidleUtils.getInstance().showImg(mContext, url + "/Upload/Images/Praise/" + mList.get(position), holder.iv_option);

        // The callback gets the full name list and the tapped position, so tapping the third image
        // passes position 2. setCallBack must run before any tap.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.Click(mList, position);
            }
        });


    }


    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_option ;
        private CardView card_view;

        ViewHolder(View view) {
            super(view);

            // itemView is the view passed to super, so these lookups search the inflated item
            // layout.
            iv_option = itemView.findViewById(R.id.iv_album_content_image);
            card_view = itemView.findViewById(R.id.card_view);
        }
    }

    public interface OnClickCallBack {
        void Click(List<String> imgs, int position);
    }
}
