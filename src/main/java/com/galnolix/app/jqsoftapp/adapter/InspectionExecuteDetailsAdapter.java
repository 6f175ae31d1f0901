/*
 * Shows the checked lines of one executed inspection in a RecyclerView, each row with an item
 * name, a remark and a label chosen from the line's numeric result code. The caller builds the
 * adapter with a Context, then hands over the rows with setList before the RecyclerView lays them
 * out. onCreateViewHolder inflates item_inspection_details, and the holder finds its three
 * TextViews once so that each bind only sets text.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.InspectionExecuteDetailEntity;

import java.util.List;

public class InspectionExecuteDetailsAdapter extends RecyclerView.Adapter<InspectionExecuteDetailsAdapter.InspectionViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept by reference from setList, not copied. getItemCount calls size() on it, so it must be
     * set before the adapter is attached.
     */
    private List<InspectionExecuteDetailEntity.DataEntity.ItemListEntity> list;

    public InspectionExecuteDetailsAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setList(List<InspectionExecuteDetailEntity.DataEntity.ItemListEntity> list) {
        this.list = list;
    }

    @Override
    public InspectionExecuteDetailsAdapter.InspectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself, while passing parent
        // still lets the row's root layout params be resolved.
        View view = inflater.inflate(R.layout.item_inspection_details,parent,false);
        InspectionViewHolder viewHolder = new InspectionViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(InspectionExecuteDetailsAdapter.InspectionViewHolder holder, int position) {
        holder.tv_item_name.setText(list.get(position).getItemName());
        holder.tv_remark.setText(list.get(position).getRemark());
        // Codes 1, 2 and 3 map to the labels for meets standard, does not meet standard and no
        // such item. For any other code this method does not touch tv_result.
        if (list.get(position).getResult() == 1){
            holder.tv_result.setText("符合标准");
        }
        else if(list.get(position).getResult() == 2){
            holder.tv_result.setText("不符合标准");
        }
        else if (list.get(position).getResult() == 3){
            holder.tv_result.setText("无此项");
        }

    }

    @Override
    public int getItemCount() {
        // Exactly the size of the list from setList, with no placeholder row for an empty list.
        return list.size();
    }

    /**
     * Holds the row's TextViews so that onBindViewHolder can set them without searching the view
     * tree on each bind.
     */
    public class InspectionViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_item_name,tv_result,tv_remark;

        public InspectionViewHolder(View itemView) {
            super(itemView);
            tv_item_name = (TextView)itemView.findViewById(R.id.tv_item_name);
            tv_result = (TextView)itemView.findViewById(R.id.tv_result);
            tv_remark = (TextView)itemView.findViewById(R.id.tv_remark);
        }
    }
}
