/*
 * Displays inspection execution file entries as images, each loaded through ImgGlidleUtils from
 * the base url plus "/Upload/Files/" plus the file name. Each bind rebuilds one shared list with
 * every file's full URL in list order. A tap hands that whole list and the tapped position to
 * OnItemCallBack. setUrl and setList must both be called before the first bind, since binding
 * reads them both.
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
import com.galnolix.app.jqsoftapp.entity.InspectionExecuteDetailsEntity;
import com.galnolix.app.jqsoftapp.utils.ImgGlidleUtils;

import java.util.ArrayList;
import java.util.List;

public class ExecuteFileImgAdapter extends RecyclerView.Adapter<ExecuteFileImgAdapter.ExecuteFileViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<InspectionExecuteDetailsEntity.DataEntity.FileListEntity> list;
    /**
     * The base address put in front of every file path, both when loading each image and when
     * building paths.
     */
    private String url;
    /**
     * One instance reused by every bind; each click listener holds this same reference, not a
     * copy.
     */
    private ArrayList<String> paths = new ArrayList<>();
    private OnItemCallBack callBack;

    public ExecuteFileImgAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setList(List<InspectionExecuteDetailsEntity.DataEntity.FileListEntity> list) {
        this.list = list;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCallBack(OnItemCallBack callBack) {
        this.callBack = callBack;
    }

    public interface OnItemCallBack {
        void OnClick(ArrayList<String> paths, int position);
    }

    @NonNull
    @Override
    public ExecuteFileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_ins_file_img, parent, false);
        return new ExecuteFileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExecuteFileViewHolder holder, final int position) {
        // Rebuilds the shared paths list with every row's full image URL, in list order; the
        // click callback receives it whole.
        paths.clear();
        for (InspectionExecuteDetailsEntity.DataEntity.FileListEntity file : list) {
            // With base U and file name a.jpg, the entry is U/Upload/Files/a.jpg.
            paths.add(url + "/Upload/Files/" + file.getFileName());
        }
        // The shown image uses the same URL form as paths at this index, so paths.get(position) is
        // the image the user tapped.
        ImgGlidleUtils.getInstance().showImg(context, url + "/Upload/Files/" +
                list.get(position).getFileName(), holder.iv_album_content_image);
        holder.iv_album_content_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.OnClick(paths, position);

            }
        });
    }

    @Override
    public int getItemCount() {
        // One image per file entry; setList must have been called first.
        return list.size();
    }

    /**
     * Holds the single ImageView that both shows the file image and receives the tap.
     */
    public class ExecuteFileViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_album_content_image;

        public ExecuteFileViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_album_content_image = itemView.findViewById(R.id.iv_album_content_image);
        }
    }
}
