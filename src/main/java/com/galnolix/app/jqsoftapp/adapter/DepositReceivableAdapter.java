/*
 * Shows receivable deposit items as a single-choice list in a RecyclerView. Each row shows the
 * item name, its amount and a check icon that reflects the item's checked flag. Tapping a row
 * marks that item checked and all others unchecked in the shared list, redraws the whole list,
 * then passes the item to the callback if one is set. The checked state lives in the data entities
 * themselves, so it survives rebinding and is seen by whoever holds the same list. A null or empty
 * list shows one placeholder row instead.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.DepositReceivableEntity;

import java.util.List;

public class DepositReceivableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int EMPTY_VIEW=0;
    private final int NOT_EMPTY_VIEW=1;

    /**
     * Held by reference, not copied; setRadioIsChecked changes the entities' checked flags in
     * place.
     */
    private List<DepositReceivableEntity.DataEntity> list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * May be null; a tap still updates the selection in that case.
     */
    private OnClickCallBack callBack;

    public DepositReceivableAdapter(Context context) {
        this.context = context;
        inflater=LayoutInflater.from(context);
    }

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    public void setList(List<DepositReceivableEntity.DataEntity> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Any type other than EMPTY_VIEW inflates the deposit item row; the empty type inflates
        // the placeholder.
        if (i != EMPTY_VIEW){
            return new MyViewHolder(inflater.inflate(R.layout.item_deposit,viewGroup,false));
        }else {
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty,viewGroup,false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (getItemViewType(i)!=EMPTY_VIEW){
            MyViewHolder holder= (MyViewHolder) viewHolder;
            //金额
            holder.tv_depositNum.setText("￥"+list.get(i).getMoney());

            holder.id_cb_select_parent.setText(list.get(i).getMailName());

            // The icon is set on both branches because holders are recycled, and a holder that
            // last showed a checked item would otherwise keep the checked icon.
            if (list.get(i).isChecked()){
                holder.check_box.setImageResource(R.drawable.icon_checked);
            }else {
                holder.check_box.setImageResource(R.drawable.icon_checked_no);
            }

            // The selection is updated before the callback runs, so the callback receives the
            // tapped item already marked checked.
            holder.card_view.setOnClickListener(view -> {
                setRadioIsChecked(i);
                if (callBack!=null){
                    callBack.Cilck(list.get(i));
                }
            });
        }else {
            ((EmptyViewHolder)viewHolder).mEmptyTextView.setText("暂无数据");
        }
    }

    /**
     * Keeps a single selection by walking every item and checking only the one at pos. Example:
     * with three items and pos 1, the flags become false, true, false.
     */
    private void setRadioIsChecked(int pos) {
        for (int i = 0; i < list.size(); i++) {
            if (i == pos) {
                list.get(i).setChecked(true);
            } else {
                list.get(i).setChecked(false);
            }
        }
        // A full refresh is needed because the previously checked row, wherever it is in the list,
        // must also redraw with the unchecked icon.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 2 items give 2 rows; null or an empty list gives 1 placeholder row.
        if (list !=null&&list.size()>0){
            return list.size();
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position is ignored; the list state alone decides the type of every row.
        if (list == null || list.size() <= 0) {
            return EMPTY_VIEW;
        }else {
            return NOT_EMPTY_VIEW;
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder
    {
        private TextView mEmptyTextView;

        public EmptyViewHolder(View view)
        {
            super(view);
            mEmptyTextView = (TextView) view
                    .findViewById(R.id.tv_empty_text);
        }
    }

    /**
     * Caches the row's views; check_box is an ImageView whose icon is swapped, not a checkable
     * widget.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder{
        View itemView;
        private TextView id_cb_select_parent;
        private TextView tv_depositNum;
        private ImageView check_box;
        private LinearLayout card_view;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            id_cb_select_parent=(TextView)itemView.findViewById(R.id.id_cb_select_parent);
            tv_depositNum=(TextView)itemView.findViewById(R.id.tv_depositNum);
            check_box=(ImageView)itemView.findViewById(R.id.check_box);
            card_view=(LinearLayout) itemView.findViewById(R.id.card_view);
        }
    }

    /**
     * Called after the selection changes, with the tapped item.
     */
    public interface OnClickCallBack{
        void Cilck(DepositReceivableEntity.DataEntity dataEntity);
    }

}
