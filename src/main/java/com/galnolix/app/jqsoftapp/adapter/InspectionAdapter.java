/*
 * Lists the checked items of a device inspection, or one placeholder row when the list is null or
 * empty. Each item shows its name, remark and a result label. setList supplies the data.
 * getItemCount and getItemViewType both read it, and the create and bind steps branch on the
 * resulting type. Each item's numeric result is turned into one of three fixed labels.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.DeviceInspectionEntity;

import java.util.List;

/**
 * Equipment testing/Project list adapter
 */
public class InspectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    //Device detection data
    private List<DeviceInspectionEntity.DataEntity.ItemListEntity> list;
    //Return different types of layout processing
    private final int EMPTY_VIEW = 0;
    /**
     * Type codes that getItemViewType returns and the create and bind methods compare against.
     */
    private final int NOT_EMPTY_VIEW = 1;
    private final Context context;
    private final LayoutInflater inflater;

    public InspectionAdapter(Context context)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference only; the caller must notify the adapter for the RecyclerView to
     * redraw.
     */
    public void setList(List<DeviceInspectionEntity.DataEntity.ItemListEntity> list)
    {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Placeholder layout for the empty type, item_inspection_details otherwise.
        if (viewType == EMPTY_VIEW)
        {
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        }
        return new InspectionViewHolder(inflater.inflate(R.layout.item_inspection_details, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        // Recomputed from the list so the casts below agree with onCreateViewHolder.
        int viewType = getItemViewType(position);
        if (viewType == EMPTY_VIEW)
        {
            ((EmptyViewHolder) holder).mEmptyTextView.setText("暂无数据");
        } else if (NOT_EMPTY_VIEW == viewType)
        {
            InspectionViewHolder viewHolder = (InspectionViewHolder) holder;
            //item's name
            viewHolder.tv_item_name.setText(list.get(position).getItemName());
            //remark
            viewHolder.tv_remark.setText(list.get(position).getRemark());
            // Result codes 1, 2 and 3 each pick their own fixed label; for example an item with
            // result 2 gets the second label. No other value sets the result text.
            if (list.get(position).getResult() == 1)
            {
                viewHolder.tv_result.setText("符合标准");
            } else if (list.get(position).getResult() == 2)
            {
                viewHolder.tv_result.setText("不符合标准");
            } else if (list.get(position).getResult() == 3)
            {
                viewHolder.tv_result.setText("无此项");
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // Returns 1 for a null or empty list so the placeholder shows; for example 0 items give 1
        // row and 5 items give 5.
        return list != null && list.size() > 0 ? list.size() : 1;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Every position shares one type, decided only by whether the list is null or empty.
        return (list == null || list.size() == 0) ? EMPTY_VIEW : NOT_EMPTY_VIEW;
    }

    /**
     * ViewHolder for Empty View
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder
    {
        private final TextView mEmptyTextView;

        public EmptyViewHolder(View itemView)
        {
            super(itemView);
            mEmptyTextView = (TextView) itemView.findViewById(R.id.tv_empty_text);
        }
    }

    /**
     * ViewHolder for Inspection
     */
    public static class InspectionViewHolder extends RecyclerView.ViewHolder
    {
        //项目
        private final TextView tv_item_name;
        //结果
        private final TextView tv_result;
        //备注
        private final TextView tv_remark;

        /**
         * The three text views are found once here and reused on each bind.
         */
        public InspectionViewHolder(View itemView)
        {
            super(itemView);
            tv_item_name = (TextView) itemView.findViewById(R.id.tv_item_name);
            tv_result = (TextView) itemView.findViewById(R.id.tv_result);
            tv_remark = (TextView) itemView.findViewById(R.id.tv_remark);
        }
    }
}
