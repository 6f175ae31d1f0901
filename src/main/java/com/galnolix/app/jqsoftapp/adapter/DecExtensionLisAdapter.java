/*
 * Shows each DecExtensionListEntity.DataEntity row as an item_dec_exten_list card with customer
 * name, room info and state. The text color and icon follow which of four exact state strings the
 * row holds. The host must call setList before the RecyclerView binds, and setCallBack before any
 * tap, because onBindViewHolder, getItemCount and the click handler read those fields directly.
 * Tapping a card hands the row's id as a string, the row itself and its state to
 * OnItemClickCallBack.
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
import com.galnolix.app.jqsoftapp.entity.DecExtensionListEntity;

import java.util.List;

public class DecExtensionLisAdapter extends RecyclerView.Adapter<DecExtensionLisAdapter.DecExtensionListViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Rows to display; getItemCount returns its size and binding indexes into it, so it has to be
     * set before the adapter is attached.
     */
    private List<DecExtensionListEntity.DataEntity> list;
    /**
     * Read only when a card is tapped, so it can be set after binding as long as it is in place
     * before the first tap.
     */
    private OnItemClickCallBack callBack;

    public DecExtensionLisAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<DecExtensionListEntity.DataEntity> list) {
        this.list = list;
    }

    public void setCallBack(OnItemClickCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public DecExtensionListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_dec_exten_list, parent, false);
        return new DecExtensionListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DecExtensionListViewHolder holder, final int position) {
        holder.tv_name.setText(list.get(position).getCustomerName());
        holder.tv_room.setText(list.get(position).getRoomInfo());
        holder.tv_state.setText(list.get(position).getState());
        // Each of the four state strings picks one color resource and one icon. The match uses
        // String.equals, so only exact text selects a branch; a value with extra spaces or
        // different characters matches none.
        if (list.get(position).getState().equals("待审")) {
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.color1));
            holder.iv_state.setImageResource(R.drawable.icon_dec_extension);
        } else if (list.get(position).getState().equals("审核中")) {
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.color3));
            holder.iv_state.setImageResource(R.drawable.icon_dec_extension_dealing);
        } else if (list.get(position).getState().equals("有效")) {
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.color5));
            holder.iv_state.setImageResource(R.drawable.icon_dec_extension_ok);
        } else if (list.get(position).getState().equals("否定")) {
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.color4));
            holder.iv_state.setImageResource(R.drawable.icon_dec_extension_no);
        }

        // The listener keeps the position it was bound with and looks the row up in list again at
        // click time.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getId() + "" turns the id into its decimal string, e.g. 42 becomes "42". The
                // state is passed as its own argument as well as inside the entity.
                callBack.OnItemClick(list.get(position).getId() + "", list.get(position), list.get(position).getState());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Implemented by the host screen to react to a tapped card.
     */
    public interface OnItemClickCallBack {
        void OnItemClick(String id, DecExtensionListEntity.DataEntity entity, String state);
    }

    /**
     * Looks up the five child views once per inflated card, so binding only sets text, color,
     * image and the listener.
     */
    public class DecExtensionListViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_room, tv_name, tv_state;
        private ImageView iv_state;
        private CardView card_view;


        public DecExtensionListViewHolder(View view) {
            super(view);
            tv_room = (TextView) view.findViewById(R.id.tv_room);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_state = (TextView) view.findViewById(R.id.tv_state);
            iv_state = (ImageView) view.findViewById(R.id.iv_state);
            card_view = (CardView) view.findViewById(R.id.card_view);
        }
    }
}
