/*
 * Shows DecReformEntity.DataEntity records as item_decreform cards with room, operators, operation
 * time and state, and routes taps by state. Each of four exact state strings picks a text color
 * when bound and one of four OnItemClickCallback methods when tapped. Any other state gets no
 * color change and no callback. Every callback receives the id as a string plus a file URL built
 * from the setUrl base, the fixed path "/Upload/DecorationFile/" and the row's file path.
 * setEntity, setCallback and setUrl all have to be called before binding and tapping.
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

public class DecReformAdapter extends RecyclerView.Adapter<DecReformAdapter.DecReformViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<DecReformEntity.DataEntity> entity;
    private OnItemClickCallback callback;
    /**
     * Base address put in front of every file path. If setUrl is never called, string
     * concatenation turns the null into "null", and the URL starts with
     * "null/Upload/DecorationFile/".
     */
    private String url;

    public DecReformAdapter(Context context) {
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
        // Colors are chosen by exact string match. The four strings are distinct, so at most one
        // branch runs, and the order of the checks does not change the result.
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
                // With url "U" and file path "a.jpg", the callback gets
                // "U/Upload/DecorationFile/a.jpg". These branches mirror the color chain above, so
                // each colored state has exactly one tap action.
                if (entity.get(position).getState().equals("待整改")) {
                    callback.clickReform(entity.get(position).getId() + "", url + "/Upload/DecorationFile/" + entity.get(position).getFilePath());
                } else if (entity.get(position).getState().equals("待复检")) {
                    callback.clickRecheck(entity.get(position).getId() + "", url + "/Upload/DecorationFile/" + entity.get(position).getFilePath());
                } else if (entity.get(position).getState().equals("待确认")) {
                    callback.clickUpdate(entity.get(position).getId() + "", url + "/Upload/DecorationFile/" + entity.get(position).getFilePath());
                } else if (entity.get(position).getState().equals("已归档")) {
                    callback.clickDetails(entity.get(position).getId() + "", url + "/Upload/DecorationFile/" + entity.get(position).getFilePath());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return entity.size();
    }

    /**
     * One method per handled state. Each gets the record id as a decimal string and the assembled
     * file URL.
     */
    public interface OnItemClickCallback {
        void clickReform(String id, String fileUrl);

        void clickRecheck(String id, String fileUrl);

        void clickUpdate(String id, String fileUrl);

        void clickDetails(String id, String fileUrl);
    }

    /**
     * Caches the four text views and the card so binding does no view lookups.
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
