/*
 * Lists customers' check records as cards with the customer name, room info and result. A result
 * other than "合格" gets a different state icon and a visible reform icon. The caller sets the list
 * and the OnItemCallBack before binding. A tap calls OnClick and a long press calls ondDlete, each
 * with the record id as a string and the raw result text.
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

public class SpotCheckApplyAdapter extends
        RecyclerView.Adapter<SpotCheckApplyAdapter.SpotCheckApplyViewHolder> {
    private OnItemCallBack callBack;
    private List<CheckRecordEntity.DataEntity> list;
    private Context context;
    private LayoutInflater inflater;

    public SpotCheckApplyAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<CheckRecordEntity.DataEntity> list) {
        this.list = list;
    }

    public void setCallBack(OnItemCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public SpotCheckApplyViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(
                R.layout.item_spot_check_apply, parent, false);
        return new SpotCheckApplyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SpotCheckApplyViewHolder holder, final int position) {
        holder.tv_name.setText(list.get(position).getCustomerName());
        holder.tv_room.setText(list.get(position).getRoomInfo());
        // The raw result text is shown as is and also drives the icon choice below.
        holder.tv_HG.setText(list.get(position).getCrIsPk());
        // Both branches set the reform icon's visibility because holders are recycled; without the
        // GONE here, a card reused from a failed row would keep showing the reform icon.
        if (list.get(position).getCrIsPk().equals("合格")) {
            holder.iv_state.setImageResource(R.drawable.icon_spot_check_pro);
            holder.iv_reform.setVisibility(View.GONE);
        } else {
            holder.iv_state.setImageResource(R.drawable.icon_no_spot_check);
            holder.iv_reform.setImageResource(R.drawable.icon_reform);
            holder.iv_reform.setVisibility(View.VISIBLE);
        }

        // The raw result text is passed with the id, so id 7 with result "合格" reaches OnClick as
        // ("7", "合格").
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.OnClick(list.get(position).getId() + "", list.get(position).getCrIsPk());
            }
        });

        holder.card_view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                callBack.ondDlete(list.get(position).getId() + "", list.get(position).getCrIsPk());
                // Returning true consumes the long press, so it does not also fire the tap
                // listener.
                return true;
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
    public class SpotCheckApplyViewHolder extends
            RecyclerView.ViewHolder {
        private TextView tv_room, tv_HG, tv_name;
        private ImageView iv_reform, iv_state;
        private CardView card_view;

        public SpotCheckApplyViewHolder(View view) {
            super(view);
            tv_room = view.findViewById(R.id.tv_room);
            tv_name = view.findViewById(R.id.tv_name);
            tv_HG = view.findViewById(R.id.tv_HG);
            iv_state = view.findViewById(R.id.iv_state);
            iv_reform = view.findViewById(R.id.iv_reform);
            card_view = view.findViewById(R.id.card_view);
        }
    }

    /**
     * Both methods get the record id as text plus the record's result value.
     */
    public interface OnItemCallBack {
        void OnClick(String id, String value);

        void ondDlete(String id, String value);
    }
}
