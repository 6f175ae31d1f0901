/*
 * Shows upkeep attachment images, loading each through ImgGlidleUtils. Each URL is built from the
 * base url, a fixed upload folder, the path given to the constructor and the file's name. A tap
 * rebuilds the URL of every image and passes them, with the tapped position, to
 * OnItemCallBack.OnClick. A long press passes the file's id and name to OnLongClick. setUrl,
 * setList and setCallBack must be called before rows bind or are touched.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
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

public class UpkeepShowImgAdapter extends RecyclerView.Adapter<UpkeepShowImgAdapter.UpkeepViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<UpkeepItemDetailsEntity.DataEntity.ItemFilelistEntity> list;
    /**
     * The folder segment between the fixed upload folder and the file name, set once at
     * construction.
     */
    private String path;
    private OnItemCallBack callBack;
    /**
     * Holds the full URL of each image in list, rebuilt on each tap. The whole list goes to the tap callback
     * together with the tapped row's position.
     */
    private ArrayList<String> paths = new ArrayList<>();
    /**
     * The base address put in front of every image URL; if it is unset when a row binds, string
     * concatenation writes "null" there.
     */
    private String url;

    public UpkeepShowImgAdapter(Context context, String path) {
        this.context = context;
        this.path = path;
        inflater = LayoutInflater.from(context);
    }

    public void setCallBack(OnItemCallBack callBack) {
        this.callBack = callBack;
    }

    public void setList(List<UpkeepItemDetailsEntity.DataEntity.ItemFilelistEntity> list) {
        this.list = list;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public UpkeepViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_ins_file_img, parent, false);
        UpkeepViewHolder viewHolder = new UpkeepViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(UpkeepViewHolder holder, final int position) {
        // With url U, path P and file name a.jpg, this loads
        // U/Upload/DeviceFile/UpkImpIement/Files/P/a.jpg.
        ImgGlidleUtils.getInstance().showImg(context, url + "/Upload/DeviceFile/UpkImpIement/Files/" + path + "/" + list.get(position).getFileName(), holder.iv_album_content_image);
        holder.iv_album_content_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built from the whole current list, not only the tapped row, so the receiver can
                // page through all images starting at position.
                paths = new ArrayList<>();
                for (UpkeepItemDetailsEntity.DataEntity.ItemFilelistEntity item : list) {
                    paths.add(url + "/Upload/DeviceFile/UpkImpIement/Files/" + path + "/" + item.getFileName());
                }
                callBack.OnClick(paths, position);
            }
        });
        holder.iv_album_content_image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                callBack.OnLongClick(list.get(position).getId(),list.get(position).getFileName());
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class UpkeepViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_album_content_image;

        public UpkeepViewHolder(View itemView) {
            super(itemView);
            iv_album_content_image = (ImageView) itemView.findViewById(R.id.iv_album_content_image);
        }
    }

    public interface OnItemCallBack {
        /**
         * strings holds every image URL in list order, and position indexes the tapped one.
         */
        void OnClick(ArrayList<String> strings, int position);
        void OnLongClick(int id,String name);
    }
}
