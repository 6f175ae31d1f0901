/*
 * Fills a fixed list of eight identical satisfaction rows, each showing an empty content field,
 * the current date and time, and the rating label given to the constructor. The label also picks a
 * text color and background from four known ratings.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;

public class SatisfyDetailAdapter extends RecyclerView.Adapter<SatisfyDetailAdapter.SatisfyViewHoder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Rating label shown on every row; it must not be null, because binding calls equals on it.
     */
    private String type;
    public SatisfyDetailAdapter(Context context,String type) {
        this.context = context;
        this.type = type;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public SatisfyViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.item_satisfy_detail, parent, false);
        return new SatisfyViewHoder(root);
    }

    @Override
    public void onBindViewHolder(SatisfyViewHoder holder, int position) {
        holder.tv_content.setText("");
        // Time is read at bind time, so rows bound later, for example after scrolling, can show a
        // later time than earlier ones.
        holder.tv_time.setText(DateContentUtils.getTodayDateTime());
        holder.tv_satisfy.setText(type);

        // The four checks are independent, but the labels differ, so at most one matches. A label
        // outside the four keeps the layout's default color and background.
        if(type.equals("非常满意")){
            holder.tv_satisfy.setTextColor(context.getResources().getColor(R.color.very_my));
            holder.tv_satisfy.setBackgroundResource(R.drawable.tv_very_bg);
        }
        if(type.equals("比较满意")){
            holder.tv_satisfy.setTextColor(context.getResources().getColor(R.color.bj_my));
            holder.tv_satisfy.setBackgroundResource(R.drawable.tv_bj_bg);
        }
        if(type.equals("满意")){
            holder.tv_satisfy.setTextColor(context.getResources().getColor(R.color.my));
            holder.tv_satisfy.setBackgroundResource(R.drawable.tv_nomorl_my_bg);
        }
        if(type.equals("不满意")){
            holder.tv_satisfy.setTextColor(context.getResources().getColor(R.color.no_my));
            holder.tv_satisfy.setBackgroundResource(R.drawable.tv_no_satisfy_bg);
        }
    }

    @Override
    public int getItemCount() {
        // Row count is constant and independent of any data, so the list always shows eight rows.
        return 8;
    }

    public class SatisfyViewHoder extends RecyclerView.ViewHolder{

        private TextView tv_satisfy;
        private TextView tv_time;
        private TextView tv_content;

        public SatisfyViewHoder(View itemView) {
            super(itemView);

            tv_content = itemView.findViewById(R.id.tv_content);
            tv_satisfy = itemView.findViewById(R.id.tv_satisfy);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
