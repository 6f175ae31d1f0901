/*
 * Lists inspection items as cards, each showing an item name and a result label whose text and
 * color come from the item's result code, and reports a tapped card's entity through
 * OnItemClickCallBack. The caller supplies the rows with setList and the listener with
 * setCallBack. onBindViewHolder reads both from shared fields whenever a row is bound or tapped,
 * so both must be set before the list is shown and used. Rows are laid out from
 * item_inspection_list.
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
import com.galnolix.app.jqsoftapp.entity.InspectionItemEntity;

import java.util.List;

public class InspectionItemAdapter extends RecyclerView.Adapter<InspectionItemAdapter.InspectionItemViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<InspectionItemEntity.DataEntity> list;
    /**
     * Invoked from every card's click listener without a null check, so setCallBack has to run
     * before the user can tap a card.
     */
    private OnItemClickCallBack callBack;

    public void setCallBack(OnItemClickCallBack callBack) {
        this.callBack = callBack;
    }

    public interface OnItemClickCallBack{
        /**
         * Receives the very object held in the list at the tapped index, so any change made to it
         * is also seen by the adapter's list.
         */
        void Cilck(InspectionItemEntity.DataEntity entity);
    }

    /**
     * The Context is also used in onBindViewHolder to resolve the label colors from resources.
     */
    public InspectionItemAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setList(List<InspectionItemEntity.DataEntity> list) {
        this.list = list;
    }

    @Override
    public InspectionItemAdapter.InspectionItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_inspection_list,parent,false);
        InspectionItemViewHolder viewHolder = new InspectionItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(InspectionItemAdapter.InspectionItemViewHolder holder, int position) {
        // The name is set on every bind, so a recycled card always shows the name of its current
        // row.
        holder.tv_item_name.setText(list.get(position).getItemName());
        // For codes 1 to 3, both the text and the color are set, so a recycled card keeps neither
        // from its earlier row. Other codes clear the text.
        if (list.get(position).getResult() == 1){
            holder.tv_result.setText("符合标准");
            holder.tv_result.setTextColor(context.getResources().getColor(R.color.color1));
        }
        else if(list.get(position).getResult() == 2){
            holder.tv_result.setText("不符合标准");
            holder.tv_result.setTextColor(context.getResources().getColor(R.color.btn_red));
        }
        else if (list.get(position).getResult() == 3){
            holder.tv_result.setText("无此项");
            holder.tv_result.setTextColor(context.getResources().getColor(R.color.gray));
        }
        else {
            holder.tv_result.setText("");
        }
        // Each bind replaces the card's listener. The new listener captures this bind's position
        // and looks up list.get(position) only when the tap happens.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.Cilck(list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Size of the list given to setList. It has no empty placeholder, so an empty list shows
        // no cards.
        return list.size();
    }

    /**
     * card_view is the tap target, while the two TextViews receive the name and the result label.
     */
    public class InspectionItemViewHolder extends RecyclerView.ViewHolder{
        private CardView card_view;
        private TextView tv_item_name,tv_result;

        public InspectionItemViewHolder(View itemView) {
            super(itemView);
            tv_item_name = (TextView)itemView.findViewById(R.id.tv_item_name);
            tv_result = (TextView)itemView.findViewById(R.id.tv_result);
            card_view = (CardView)itemView.findViewById(R.id.card_view);
        }
    }


}
