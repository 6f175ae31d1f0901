/*
 * Lists change-content entries, each card showing its index number and detail text, and reports a
 * tapped card's ChangeContentEntity.DataEntity through OnClickCallBack. A null or empty list is
 * shown as one placeholder row instead, since item count and view type both depend on that check.
 * setClickCallBack must be called before any card is tapped, because the handler uses it without a
 * null check. setList only stores the reference, so the caller must notify the adapter afterwards.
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
import com.galnolix.app.jqsoftapp.entity.ChangeContentEntity;

import java.util.List;

public class ChangeContentDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Placeholder type; content rows use EMPTY_VIEW+1, and any non-zero type builds an
     * item_change_content row.
     */
    private final int EMPTY_VIEW=0;
    private List<ChangeContentEntity.DataEntity> list;
    private OnClickCallBack clickCallBack;
    public ChangeContentDetailAdapter(Context context ) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setClickCallBack(OnClickCallBack clickCallBack){
        this.clickCallBack=clickCallBack;
    }

    public void setList(List<ChangeContentEntity.DataEntity> list){
        this.list=list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(EMPTY_VIEW!=viewType){
            View contentView=inflater.inflate(R.layout.item_change_content,parent,false);
            return new MyViewHolder(contentView);
        }else {
            View view=inflater.inflate(R.layout.item_empty,parent,false);
            return new EmptyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(EMPTY_VIEW!=getItemViewType(position)){
            MyViewHolder viewHolder= (MyViewHolder) holder;
            // The index is concatenated with an empty string so it is set as text; a bare int
            // passed to setText would be read as a resource id.
            viewHolder.tv_index.setText(list.get(position).getIndex()+"");
            viewHolder.tv_detail.setText("变更内容: "+ list.get(position).getDetail());
            // The click captures the bind-time position and passes that entry to the callback.
            viewHolder.card_view.setOnClickListener(view -> {
                clickCallBack.Click(list.get(position));
            });
        }else {
            EmptyViewHolder viewHolder=(EmptyViewHolder)holder;
            viewHolder.mEmptyTextView.setText("暂无数据");
        }

    }

    @Override
    public int getItemCount() {
        // Returns 1 for a null or empty list so the "暂无数据" placeholder has a row; for example 4
        // entries give 4.
        return list!=null&&list.size()>0?list.size():1;
    }

    @Override
    public int getItemViewType(int position) {
        // Same for every position: 1 when entries exist and 0 otherwise.
        return list!=null&&list.size()>0?EMPTY_VIEW+1:EMPTY_VIEW;

    }
    static class MyViewHolder extends RecyclerView.ViewHolder{
        View itemView;
        private final TextView tv_index;
        private final TextView tv_detail;
        private final LinearLayout card_view;
        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            this.tv_index=itemView.findViewById(R.id.tv_index);
            this.tv_detail=itemView.findViewById(R.id.tv_detail);
            this.card_view=itemView.findViewById(R.id.card_view);

        }
    }
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mEmptyTextView;
        public EmptyViewHolder(View emptyView) {
            super(emptyView);
            mEmptyTextView=emptyView.findViewById(R.id.tv_empty_text);
        }
    }
    public interface OnClickCallBack{
        void Click(ChangeContentEntity.DataEntity data);
    }
}
