/*
 * Displays a plain list of strings, one per item_decorate_pro row, each in its tv_name view.
 * setDatas has to be called before the adapter is attached, because getItemCount reads the list
 * size, and the rows have no click handling.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;

import java.util.List;

public class DecorateProAdapter extends RecyclerView.Adapter<DecorateProAdapter.DecorateProViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<String> datas;

    public DecorateProAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setDatas(List<String> datas) {
        this.datas = datas;
    }

    @Override
    public DecorateProViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_decorate_pro, parent, false);
        return new DecorateProViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DecorateProViewHolder holder, int position) {
        // The position indexes straight into datas, so the rows follow the list's own order.
        holder.mTvName.setText(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds the single name view found once per inflated row.
     */
    public class DecorateProViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName;

        public DecorateProViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
