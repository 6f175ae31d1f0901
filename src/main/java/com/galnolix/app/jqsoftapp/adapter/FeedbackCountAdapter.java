/*
 * Shows feedback counts as cards, each labelled with an entry's name and value, and on a card tap
 * passes just that entry's value to the callback given at construction. setDataEntities only
 * stores the list reference and must run before the first count, because getItemCount reads the
 * list.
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
import com.galnolix.app.jqsoftapp.entity.FeedbackCountEntity;

import java.util.List;

public class FeedbackCountAdapter extends RecyclerView.Adapter<FeedbackCountAdapter.FeedbackCountViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<FeedbackCountEntity.DataEntity> dataEntities;
    private OnItemClickCallBack callBack;


    public FeedbackCountAdapter(Context context, OnItemClickCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        inflater = LayoutInflater.from(context);
    }

    public void setDataEntities(List<FeedbackCountEntity.DataEntity> dataEntities) {
        this.dataEntities = dataEntities;
    }

    @Override
    public FeedbackCountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_call_back_list, parent, false);
        return new FeedbackCountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FeedbackCountViewHolder holder, final int position) {

        // Name and value are joined by two spaces; for example, name "A" with value 3 shows "A
        // 3".
        holder.tv_cbName.setText(dataEntities.get(position).getName() + "  " + dataEntities.get(position).getValue());

        // The whole card is the tap target, and with the example above a tap calls onClick(3).
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onClick(dataEntities.get(position).getValue());
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataEntities.size();
    }

    /**
     * Finds the label and the card once per inflated row.
     */
    public class FeedbackCountViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_cbName;
        private CardView card_view;

        public FeedbackCountViewHolder(View itemView) {
            super(itemView);
            tv_cbName = itemView.findViewById(R.id.tv_cbName);
            card_view = itemView.findViewById(R.id.card_view);
        }
    }

    /**
     * Receives only the tapped entry's value, not its name or position.
     */
    public interface OnItemClickCallBack {
        void onClick(int value);
    }
}
