/*
 * Lists companies as rows with a round logo and a line that combines company name and project
 * name, and reports a row tap through OnItemCallBack. Logo names are resolved against the base url
 * passed to the constructor, and tapping a loaded logo opens the picture viewer with just that
 * image. The list and the callback come through setters, and the list must be set before the
 * adapter is asked for its count.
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
import com.galnolix.app.jqsoftapp.entity.CompanyInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.CompanyViewHolder> {

    private Context context;
    private List<CompanyInfoEntity.DataEntity> list;
    private final LayoutInflater inflater;
    private OnItemCallBack callBack;
    /**
     * Base address to which "/Upload/Images/" and the logo name are appended.
     */
    private String url;

    public interface OnItemCallBack{
        void OnClick(CompanyInfoEntity.DataEntity dataEntity);
    }

    public CompanyAdapter(Context context, String url) {
        this.context = context;
        this.url = url;
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<CompanyInfoEntity.DataEntity> list) {
        this.list = list;
    }

    public void setCallBack(OnItemCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public CompanyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_company, parent, false);
        return new CompanyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CompanyViewHolder holder, int position) {

        // Falls back to the default company icon when the logo name is empty or null. It does the
        // same when the name equals exactly "/Upload/Images/". Only a real logo opens the viewer.
        holder.iv_header.setOnClickListener(null);
        // Resetting the listener and clickability first matters because holders are recycled:
        // without it a row showing the default icon could keep the previous row's viewer listener.
        // Setting a listener again below makes the view clickable once more.
        holder.iv_header.setClickable(false);
        if (!TextUtils.isEmpty(list.get(position).getLogoUrl())) {
            if (list.get(position).getLogoUrl().equals("/Upload/Images/")) {
                holder.iv_header.setImageResource(R.drawable.icon_defalut_company);
            } else {
                // With base B and logo x.png, both Glide and the viewer use B/Upload/Images/x.png.
                Glide.with(context).load(url + "/Upload/Images/" + list.get(position).getLogoUrl()).into(holder.iv_header);
                ArrayList<String> imageUrls = new ArrayList<>();
                imageUrls.add(url + "/Upload/Images/" + list.get(position).getLogoUrl());
                holder.iv_header.setOnClickListener(v -> {
                    // The viewer gets a one-element list starting at index 0, with download
                    // enabled into the pictureviewer path and icon_default as the placeholder.
                    PictureConfig config = new PictureConfig.Builder()
                            .setListData(imageUrls)
                            .setPosition(0)
                            .setDownloadPath("pictureviewer")
                            .needDownload(true)
                            .setPlacrHolder(R.drawable.icon_default)
                            .build();
                    ImagePagerActivity.startActivity(context, config);
                });
            }
        } else {
            holder.iv_header.setImageResource(R.drawable.icon_defalut_company);
        }
        // Shown as company name, then " ● ", then project name.
        holder.tv_property_name.setText(list.get(position).getCompanyName() + " ● " + list.get(position).getPrjectName());
        // Looks the entity up by the position captured at bind time.
        holder.card_view.setOnClickListener(v -> callBack.OnClick(list.get(position)));
    }

    @Override
    public int getItemCount() {
        // Reads list.size() directly, so a list must have been set first; an empty list yields no
        // rows and no placeholder.
        return list.size();
    }

    public class CompanyViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView iv_header;
        private TextView tv_property_name;
        private LinearLayout card_view;

        public CompanyViewHolder(View itemView) {
            super(itemView);
            iv_header = itemView.findViewById(R.id.iv_header);
            tv_property_name = itemView.findViewById(R.id.tv_property_name);
            card_view = itemView.findViewById(R.id.card_view);
        }
    }
}
