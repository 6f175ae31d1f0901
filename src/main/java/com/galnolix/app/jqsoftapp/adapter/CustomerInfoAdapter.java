/*
 * Shows the people listed under one record, with each row giving a relation and a name in the
 * item_custome_info layout. Taps and long presses are forwarded to a single handler, keyed by the
 * person's customer id. setData must hand over a non-null list before the RecyclerView asks for
 * the count, and setCallBack must be called before any row is touched. Neither setter notifies the
 * adapter.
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
import com.galnolix.app.jqsoftapp.entity.CustomerInfoEntity;

import java.util.List;

public class CustomerInfoAdapter extends RecyclerView.Adapter<CustomerInfoAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<CustomerInfoEntity.DataEntity.ChListEntity.TzrlistEntity> data;
    private OnItemClickCallBack callBack;

    public CustomerInfoAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<CustomerInfoEntity.DataEntity.ChListEntity.TzrlistEntity> data) {
        this.data = data;
    }

    /**
     * Both methods get the customer id turned into text by string concatenation, so an id of 42
     * arrives as "42".
     */
    public interface OnItemClickCallBack{
        void Click(String id);

        void LongClick(String id);
    }

    public void setCallBack(OnItemClickCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public CustomerInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_custome_info,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomerInfoAdapter.ViewHolder holder, final int position) {
        holder.tv_relation.setText(data.get(position).getRelation());
        holder.tv_master_name.setText(data.get(position).getName());
        // Listeners are set anew on each bind because holders are reused for other positions.
        holder.layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.Click(data.get(position).getCustomerId()+"");
            }
        });
        holder.layout_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                callBack.LongClick(data.get(position).getCustomerId()+"");
                // Returning true marks the long press as consumed, so the ordinary click handler
                // does not also run for it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is the list size, with no placeholder row for an empty list.
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_master_name,tv_relation;
        private LinearLayout layout_item;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_master_name = (TextView)itemView.findViewById(R.id.tv_master_name);
            tv_relation = (TextView)itemView.findViewById(R.id.tv_relation);
            layout_item = ((LinearLayout)itemView.findViewById(R.id.layout_item));
        }
    }

}
