/*
 * Shows a fixed menu of seven document categories, numbered from 1 in array order, and hands the
 * tapped category's label to the callback. The row count comes from the label array, so adding or
 * reordering labels changes both the numbering and what the callback receives.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;

public class ArchivesManageAdapter extends RecyclerView.Adapter<ArchivesManageAdapter.ArchivesManagerViewHolder> {

    /**
     * Array order sets the row numbers: position 1 shows "2" next to 验房文档.
     */
    private final String[] name = {"入伙文档", "验房文档", "交房文档", "装修文档", "报修文档", "设备文档", "投诉文档"};

    private final LayoutInflater inflater;
    private OnClickCallBack callBack;

    public ArchivesManageAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public ArchivesManagerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_archives_manager, parent, false);
        return new ArchivesManagerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ArchivesManagerViewHolder holder, final int position) {
        holder.tv_name.setText(name[position]);
        holder.tv_index.setText((position + 1) + "");
        // The callback receives the label text rather than the index. callBack is invoked without
        // a null check, so set it before any tap.
        holder.layout_archives.setOnClickListener(v -> callBack.click(name[position]));
    }

    @Override
    public int getItemCount() {
        return name.length;
    }

    public static class ArchivesManagerViewHolder extends RecyclerView.ViewHolder{

        private final LinearLayout layout_archives;
        private final TextView tv_name,tv_index;

        public ArchivesManagerViewHolder(View itemView) {
            super(itemView);
            layout_archives= (LinearLayout) itemView.findViewById(R.id.layout_archives);
            tv_name= (TextView) itemView.findViewById(R.id.tv_name);
            tv_index= (TextView) itemView.findViewById(R.id.tv_index);
        }
    }

    public interface OnClickCallBack {
        void click(String entity);
    }
}
