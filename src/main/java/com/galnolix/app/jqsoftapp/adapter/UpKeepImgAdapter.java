/*
 * Shows upkeep image files in a RecyclerView and passes a full address list to a callback when one
 * is tapped. Each address is url + "/Upload/DeviceFile/UpkImpIement/Files/" + path + "/" + file
 * name. path is fixed at construction, while url and list come from setters. So setList, setUrl
 * and setCallBack must all run before binding or tapping. For url "U", path "P" and file "a.jpg",
 * the address is "U/Upload/DeviceFile/UpkImpIement/Files/P/a.jpg".
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.UpkeepItemDetailsEntity;
import com.galnolix.app.jqsoftapp.utils.ImgGlidleUtils;

import java.util.ArrayList;
import java.util.List;

public class UpKeepImgAdapter extends RecyclerView.Adapter<UpKeepImgAdapter.ExecuteFileViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<UpkeepItemDetailsEntity.DataEntity.ItemFilelistEntity> list;

    private String url;
    private String path;
    private OnItemCallBack callBack;

    /**
     * Replaced by a fresh list on each tap, so the callback gets exactly one address per current
     * list entry and nothing left from earlier taps.
     */
    private ArrayList<String> paths = new ArrayList<>();

    public UpKeepImgAdapter(Context context, String path) {
        this.context = context;
        this.path = path;
        this.inflater = LayoutInflater.from(context);
    }

    public void setList(List<UpkeepItemDetailsEntity.DataEntity.ItemFilelistEntity> list) {
        this.list = list;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCallBack(OnItemCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public ExecuteFileViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_ins_file_img, viewGroup, false);
        ExecuteFileViewHolder executeFileViewHolder = new ExecuteFileViewHolder(view);
        return executeFileViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ExecuteFileViewHolder executeFileViewHolder, final int i) {

        // Loads this row's image using the same address pattern the tap handler builds for the
        // whole list.
        ImgGlidleUtils.getInstance().showImg(context, url + "/Upload/DeviceFile/UpkImpIement/Files/" + path + "/" + list.get(i).getFileName(), executeFileViewHolder.iv_album_content_image);

        executeFileViewHolder.iv_album_content_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the path list in list order and passes it together with the adapter position.
                paths = new ArrayList<>();
                for (UpkeepItemDetailsEntity.DataEntity.ItemFilelistEntity entity : list) {
                    paths.add(url + "/Upload/DeviceFile/UpkImpIement/Files/" + path + "/" + entity.getFileName());
                }
                // The position i, captured at bind time, points into paths because both follow
                // list order.
                callBack.OnClick(paths,i);
            }
        });

    }

    @Override
    public int getItemCount() {
        // list must be set before the adapter is attached, since its size is read without a null
        // check.
        return list.size();
    }

    public class ExecuteFileViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_album_content_image;

        public ExecuteFileViewHolder(View view) {
            super(view);
            iv_album_content_image = (ImageView) view.findViewById(R.id.iv_album_content_image);
        }
    }

    public interface OnItemCallBack{
        void OnClick(ArrayList<String> path,int position);
    }

}
