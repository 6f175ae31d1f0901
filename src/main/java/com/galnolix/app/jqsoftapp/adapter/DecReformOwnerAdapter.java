/*
 * Shows the same cards as DecReformAdapter, with the same layout and state colors. A tap always
 * calls the single clickReform method and passes the state string along, so the host decides what
 * to do for each state. Rows whose state is none of the four colored strings still reach the
 * callback. The file URL is built from the setUrl base, "/Upload/DecorationFile/" and the row's
 * file path, so setEntity, setCallback and setUrl have to be called before binding and tapping.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.DecReformEntity;

import java.util.List;

public class DecReformOwnerAdapter extends RecyclerView.Adapter<DecReformOwnerAdapter.DecReformViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<DecReformEntity.DataEntity> entity;
    private OnItemClickCallback callback;
    /**
     * Prefix for file URLs. When unset, concatenation produces a URL that begins with
     * "null/Upload/DecorationFile/".
     */
    private String url;

    public DecReformOwnerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setEntity(List<DecReformEntity.DataEntity> entity) {
        this.entity = entity;
    }

    public void setCallback(OnItemClickCallback callback) {
        this.callback = callback;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public DecReformViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_decreform, parent, false);
        return new DecReformViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DecReformViewHolder holder, final int position) {
        holder.tv_opDatetime.setText(entity.get(position).getOpDateTime());
        holder.tv_operator.setText(entity.get(position).getOperators());
        holder.tv_roominfo.setText(entity.get(position).getRoomInfo());
        holder.tv_state.setText(entity.get(position).getState());
        // Same color mapping as DecReformAdapter. Any other state leaves the text color unchanged.
        if (entity.get(position).getState().equals("待整改")) {
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.btn_red));
        } else if (entity.get(position).getState().equals("待复检")) {
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.blue));
        } else if (entity.get(position).getState().equals("待确认")) {
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.color1));
        } else if (entity.get(position).getState().equals("已归档")) {
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.yellow_dwry));
        }

        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the raw state so the host can branch on it. For example, id 7, url "U"
                // and file path "b.pdf" give "7", "U/Upload/DecorationFile/b.pdf" and the state
                // string.
                callback.clickReform(entity.get(position).getId() + "", url + "/Upload/DecorationFile/" + entity.get(position).getFilePath(), entity.get(position).getState());
            }
        });
    }

    @Override
    public int getItemCount() {
        return entity.size();
    }

    /**
     * Single entry point for every tapped card, whatever its state.
     */
    public interface OnItemClickCallback {
        void clickReform(String id, String fileUrl, String state);
    }

    /**
     * Same view lookups as DecReformAdapter, because both inflate item_decreform.
     */
    public class DecReformViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_roominfo, tv_operator, tv_opDatetime, tv_state;
        private CardView card_view;

        public DecReformViewHolder(View view) {
            super(view);
            tv_roominfo = (TextView) view.findViewById(R.id.tv_roominfo);
            tv_operator = (TextView) view.findViewById(R.id.tv_operator);
            tv_opDatetime = (TextView) view.findViewById(R.id.tv_opDatetime);
            tv_state = (TextView) view.findViewById(R.id.tv_state);
            card_view = (CardView) view.findViewById(R.id.card_view);
        }

    }

}
