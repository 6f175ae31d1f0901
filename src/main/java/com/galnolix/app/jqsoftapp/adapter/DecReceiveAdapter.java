/*
 * Lists CheckRecordEntity.DataEntity records as item_dec_receive cards showing a pass/fail string,
 * a user and a date-time. A card tap goes to one of two callbacks depending on that string. A
 * value equal to "合格" shows icon_qualified and calls OnClickOK; any other value shows
 * icon_no_qualified and calls OnClickNO. setList and setCallBack have to be called before binding
 * and before the first tap.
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
import com.galnolix.app.jqsoftapp.entity.CheckRecordEntity;

import java.util.List;

public class DecReceiveAdapter extends RecyclerView.Adapter<DecReceiveAdapter.SpotCheckViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<CheckRecordEntity.DataEntity> list;
    private OnItemCallBack callBack;

    public DecReceiveAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setCallBack(OnItemCallBack callBack) {
        this.callBack = callBack;
    }

    public void setList(List<CheckRecordEntity.DataEntity> list) {
        this.list = list;
    }

    @Override
    public SpotCheckViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_dec_receive, parent, false);
        return new SpotCheckViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SpotCheckViewHolder holder, final int position) {
        // getCrIsPk gives both the label shown and the value tested below, so the icon matches the
        // text on the card.
        holder.tv_state.setText(list.get(position).getCrIsPk());
        holder.tv_name.setText(list.get(position).getCrUser());
        holder.tv_time.setText(list.get(position).getCrDateTime());
        if (list.get(position).getCrIsPk().equals("合格")) {
            holder.iv_state.setImageResource(R.drawable.icon_qualified);
        } else {
            holder.iv_state.setImageResource(R.drawable.icon_no_qualified);
        }

        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the bind-time test at click time on the list entry at that position, so
                // the callback chosen matches the icon shown.
                if (list.get(position).getCrIsPk().equals("合格")) {
                    callBack.OnClickOK(list.get(position).getId() + "");
                } else {
                    callBack.OnClickNO(list.get(position).getId() + "");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The host gets the record id as a string. Which method runs depends only on the "合格" equality
     * test.
     */
    public interface OnItemCallBack {
        void OnClickNO(String id);

        void OnClickOK(String id);
    }

    /**
     * Caches the card's child views so each bind only sets text, image and the listener.
     */
    public class SpotCheckViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_time, tv_name, tv_state;
        private ImageView iv_state;
        private CardView card_view;

        public SpotCheckViewHolder(View view) {
            super(view);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            iv_state = (ImageView) view.findViewById(R.id.iv_state);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_state = (TextView) view.findViewById(R.id.tv_state);
            card_view = (CardView) view.findViewById(R.id.card_view);
        }
    }
}
