/*
 * Shows the images attached to one information entry, each with an optional remark beneath it. The
 * file list and a base address are fixed at construction. Every image address is built from that
 * base plus a fixed upload path and the file name, and the loading is handed to ImgGlidleUtils.
 * Unlike the list adapters, there is only one view type and no placeholder row.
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
import com.galnolix.app.jqsoftapp.entity.InfoDetailEntity;
import com.galnolix.app.jqsoftapp.utils.ImgGlidleUtils;

import java.util.List;

/**
* @ClassName: InfoDetailAdapter         
* @Description: Information release details - image list with remarks
*/
public class InfoDetailAdapter extends RecyclerView.Adapter<InfoDetailAdapter.InfoDetailViewHolder>
{
    /**
     * Must be non-null, because getItemCount calls size() on it directly; an empty list simply
     * shows nothing.
     */
    private List<InfoDetailEntity.DataEntity.FileListEntity> entities;
    private Context context;
    /**
     * Base address to which the upload path and file names are appended.
     */
    private String url;
    private LayoutInflater inflater;

    public InfoDetailAdapter(List<InfoDetailEntity.DataEntity.FileListEntity> entities, Context context, String url)
    {
        this.entities = entities;
        this.context = context;
        this.url = url;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public InfoDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        View view = inflater.inflate(R.layout.item_info_detail, parent, false);

        return new InfoDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InfoDetailViewHolder holder, int position)
    {
        // The address is plain concatenation; for example a base of B and file name a.jpg give
        // B/Upload/Images/a.jpg.
        ImgGlidleUtils.getInstance().showImg(context, url + "/Upload/Images/" + entities.get(position).getFileName(), holder.iv_info);
        // The remark is shown only when it is non-null and non-empty. The else branch hides the
        // view so that a recycled holder never keeps an earlier row's remark.
        if (entities.get(position).getRemark() != null && !entities.get(position).getRemark().isEmpty())
        {
            holder.tv_remark.setText(entities.get(position).getRemark());
            holder.tv_remark.setVisibility(View.VISIBLE);
        } else
        {
            holder.tv_remark.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount()
    {
        // One row per file entry, with no extra rows.
        return entities.size();
    }

    /**
    * @ClassName: InfoDetailViewHolder
    * @Description: ViewHolder for an image with its remark
    */
    public class InfoDetailViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView iv_info;
        private TextView tv_remark;
        private CardView card_view;

        public InfoDetailViewHolder(View itemView)
        {
            super(itemView);
            iv_info = (ImageView) itemView.findViewById(R.id.iv_info);
            tv_remark = (TextView) itemView.findViewById(R.id.tv_remark);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
        }
    }
}
