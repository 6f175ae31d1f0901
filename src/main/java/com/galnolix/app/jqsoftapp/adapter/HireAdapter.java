/*
 * Shows a fixed number of house cards with no data source behind them. Every card opens
 * HireDetailActivity when tapped.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.HireDetailActivity;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;

public class HireAdapter extends RecyclerView.Adapter<HireAdapter.HireViewHolder> {
    private Context context;
    private LayoutInflater inflater;

    public HireAdapter(Context context) {
        this.context=context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public HireViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.item_hire,parent,false);
        return new HireViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HireViewHolder holder, int position) {
        // Only the description is written, and it is cleared; the picture, price and area views
        // keep their layout defaults.
        holder.tv_house_des.setText("");
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every card starts the same screen, and no position or item data is passed to it.
                JumpUtil.startAct(context, HireDetailActivity.class);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count does not depend on any data, so the list always shows eight cards.
        return 8;
    }

    /**
     * Caches the card's views, which the bind step reaches through this holder.
     */
    public class HireViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_house_pic;
        private TextView tv_house_des,tv_house_price,tv_house_area;
        private CardView card_view;
        public HireViewHolder(View view) {
            super(view);
            iv_house_pic= (ImageView) view.findViewById(R.id.iv_house_pic);
            tv_house_des= (TextView) view.findViewById(R.id.tv_house_des);
            tv_house_price= (TextView) view.findViewById(R.id.tv_house_price);
            tv_house_area= (TextView) view.findViewById(R.id.tv_house_area);
            card_view=(CardView)view.findViewById(R.id.card_view);
        }
    }
}
