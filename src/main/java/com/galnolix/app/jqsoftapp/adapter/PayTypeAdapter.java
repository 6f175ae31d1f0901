/*
 * Shows payment types from a word-book list as checkboxes that act as a single choice. The shared
 * map holds the checked position, and checkedPosition mirrors it, with -1 meaning nothing is
 * checked. Every check change, whether from a tap or from binding, updates both and reports the
 * list and checkedPosition to the callback. Only changes made outside binding trigger a full
 * redraw, which is how other rows lose their checks.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.WordBookEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayTypeAdapter extends RecyclerView.Adapter<PayTypeAdapter.ViewHolder> {

    private List<WordBookEntity.DataEntity> list;
    /**
     * Keys are checked positions; the clear-then-put on each check keeps at most one entry.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    /**
     * Set around the setChecked calls in onBindViewHolder so that check changes made while binding
     * do not call notifyDataSetChanged from inside a bind.
     */
    private boolean onBind; // onBind方法是否调用中
    private int checkedPosition = -1;
    private Context mContext;
    private OnClickCallBack callBack;

    public PayTypeAdapter(Context mContext) {
        this.mContext = mContext;

    }
    public void setList(List<WordBookEntity.DataEntity> list) {
        this.list = list;
    }

    /**
     * 选中回调
     */
    public interface OnClickCallBack{
        void Click(List<WordBookEntity.DataEntity> list, int checkedPosition);
    }

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_paytype_single, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mCheckBox.setText(list.get(position).getName());
        // The listener is replaced before setChecked below, so a change made while binding reaches
        // the listener for this position, not the one for the position a recycled holder showed
        // before.
        holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    map.clear();
                    map.put(position, true);
                    checkedPosition = position;
                }else {
                    map.remove(position);
                    // Unchecking a row other than the stored one leaves the map non-empty, so
                    // checkedPosition stays; e.g. with map {2}, unchecking row 5 keeps 2.
                    if (map.size()==0){
                        checkedPosition = -1;
                    }
                }
                if (!onBind) { // 判断状态
                    notifyDataSetChanged();
                }
                callBack.Click(list,checkedPosition);
            }
        });
        onBind = true;
        if (map != null && map.containsKey(position)) {
            holder.mCheckBox.setChecked(true);
        } else {
            holder.mCheckBox.setChecked(false);
        }
        onBind = false;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        CheckBox mCheckBox;

        public ViewHolder(View itemView) {
            super(itemView);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.id_cb_select_parent);
        }
    }
}
