/*
 * Shows the operation records of one item, one row per entry with remark, content, date and
 * operator, from a list handed in through the constructor. There is no placeholder row: the count
 * is exactly the list size, so an empty list shows nothing, and the list must not be null when the
 * RecyclerView asks for its count.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.WaitDisposeDetaisEntity;

import java.util.List;

public class OperationAdapter extends RecyclerView.Adapter<OperationAdapter.OperationViewHolder> {

    // 类成员
    private Context context;
    /**
     * Stored by reference; changes the caller makes later appear only after a notify call.
     */
    private List<WaitDisposeDetaisEntity.DataEntity.ListEntity> listEntities;

    private LayoutInflater inflater;

    public class OperationViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_disposeUser, tv_disposeDate, tv_disposecontent,tv_dispose_remark;

        public OperationViewHolder(View view)
        {
            super(view);
            tv_disposeUser = view.findViewById(R.id.tv_disposeUser);
            tv_disposeDate = view.findViewById(R.id.tv_disposeDate);
            tv_disposecontent = view.findViewById(R.id.tv_disposecontent);
            tv_dispose_remark = view.findViewById(R.id.tv_dispose_remark);
        }
    }
    public OperationAdapter(Context context, List<WaitDisposeDetaisEntity.DataEntity.ListEntity> listEntities) {
        this.context = context;
        this.listEntities = listEntities;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public OperationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.item_operation, parent, false);
        OperationViewHolder holder = new OperationViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(OperationViewHolder holder, int position) {
        // Each field is read fresh from the entry at position; positions run from 0 to size-1
        // because getItemCount returns the list size.
        holder.tv_dispose_remark.setText(listEntities.get(position).getRemark());
        holder.tv_disposecontent.setText(listEntities.get(position).getCznr());
        holder.tv_disposeDate.setText(listEntities.get(position).getOpDate());
        holder.tv_disposeUser.setText(listEntities.get(position).getOpMaster());
    }

    @Override
    public int getItemCount() {
        // 0 for an empty list, so no rows and no empty-state text appear.
        return listEntities.size();
    }


}
