/*
 * Lists check records as cards showing the result text, the user and the time, with an icon chosen
 * by whether the result equals "合格". The caller sets the list and the OnItemCallBack before the
 * RecyclerView binds, because getItemCount, onBindViewHolder and the click handler read them
 * without null checks. Tapping a card sends the record id as a string to OnClickOK for a "合格"
 * result and to OnClickNO for any other result.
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

public class SpotCheckAdapter extends
        RecyclerView.Adapter<SpotCheckAdapter.SpotCheckViewHolder> {
    private List<CheckRecordEntity.DataEntity> list;
    private Context context;
    private LayoutInflater inflater;
    private OnItemCallBack callBack;

    public SpotCheckAdapter(Context context) {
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
        View itemView = inflater.inflate(
                R.layout.item_spot_check, parent, false);
        return new SpotCheckViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SpotCheckViewHolder holder, final int position) {
        // The raw result value is shown as the state text and also decides the icon and the click
        // routing below.
        holder.tv_state.setText(list.get(position).getCrIsPk());
        holder.tv_name.setText(list.get(position).getCrUser());
        holder.tv_time.setText(list.get(position).getCrDateTime());
        // This is an exact string comparison: any value other than "合格", even one that differs
        // only by spacing, gets the not-qualified icon.
        if (list.get(position).getCrIsPk().equals("合格")) {
            holder.iv_state.setImageResource(R.drawable.icon_qualified);
        } else {
            holder.iv_state.setImageResource(R.drawable.icon_no_qualified);
        }
        // The same test runs again on click, so the callback that fires always matches the icon
        // shown for this row.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(position).getCrIsPk().equals("合格")) {
                    // The id becomes text by concatenation with an empty string, so id 42 is
                    // passed as "42".
                    callBack.OnClickOK(list.get(position).getId() + "");
                } else {
                    callBack.OnClickNO(list.get(position).getId() + "");
                }
            }
        });
    }

    /**
     * Counts the list directly; there is no placeholder row, so an empty list shows nothing.
     */
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the card's views once, and bind reuses them for each row.
     */
    public class SpotCheckViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_time, tv_name, tv_state;
        private ImageView iv_state;
        private CardView card_view;

        public SpotCheckViewHolder(View view) {
            super(view);
            tv_time = view.findViewById(R.id.tv_time);
            iv_state = view.findViewById(R.id.iv_state);
            tv_name = view.findViewById(R.id.tv_name);
            tv_state = view.findViewById(R.id.tv_state);
            card_view = view.findViewById(R.id.card_view);
        }
    }

    /**
     * One method per outcome, each receiving the record id as text.
     */
    public interface OnItemCallBack {
        void OnClickOK(String id);

        void OnClickNO(String id);
    }
}
