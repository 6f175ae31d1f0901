/*
 * Shows picked files with name and size, reports row taps by position and deletes a row when its
 * icon is tapped. setmDataList keeps the list it is given rather than a copy, so when that list is
 * PickerManager's files, a delete here also removes the file from the pick result. The optional
 * listeners are told after the change has already been made.
 */
package com.galnolix.app.jqsoftapp.utils.FilePicker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.utils.FilePicker.model.FileEntity;

import java.io.File;
import java.util.ArrayList;

/**
 * 已选文件列表：点击查看，点删除从列表（即选择结果）中移除
 */
public class FilePickerShowAdapter extends RecyclerView.Adapter<FilePickerShowAdapter.ShowViewHolder> {
    private Context context;
    /**
     * Null until setmDataList runs; getItemCount reports zero meanwhile.
     */
    private ArrayList<FileEntity> mDataList;
    private OnItemClickListener onItemClickListener;
    private OnDeleteListener onDeleteListener;

    public FilePickerShowAdapter(Context context) {
        this.context = context;
    }

    public void setmDataList(ArrayList<FileEntity> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    @Override
    public ShowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShowViewHolder(LayoutInflater.from(context).inflate(R.layout.item_file_picker_show, parent, false));
    }

    @Override
    public void onBindViewHolder(final ShowViewHolder holder, int position) {
        // Size is read from disk at bind time; a file that no longer exists reports length 0.
        File file = new File(mDataList.get(position).getPath());
        holder.tv_file_name.setText(file.getName());
        holder.tv_file_size.setText(Formatter.formatFileSize(context, file.length()));
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // Position is read at click time rather than from bind, because earlier deletes
                // shift rows without rebinding.
                onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
        holder.iv_file_delete.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // NO_POSITION means the row is already being removed or the layout is pending, so the
            // tap is ignored.
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // Removal and animation happen before the listener runs, so the listener sees the list
            // already shortened and gets the old index.
            mDataList.remove(pos);
            notifyItemRemoved(pos);
            if (onDeleteListener != null) {
                onDeleteListener.onDelete(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    public static class ShowViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_file_name;
        private TextView tv_file_size;
        private ImageView iv_file_delete;

        ShowViewHolder(View itemView) {
            super(itemView);
            tv_file_name = itemView.findViewById(R.id.tv_file_name);
            tv_file_size = itemView.findViewById(R.id.tv_file_size);
            iv_file_delete = itemView.findViewById(R.id.iv_file_delete);
        }
    }
}
