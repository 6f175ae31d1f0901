/*
 * Lists deposit refund applications, each row showing the applicant, date, room and state, with
 * one placeholder row when the list is null or empty. In selection mode, set through setV(true),
 * rows in one of the two named states show a checkbox in place of the more icon. Ticking that
 * checkbox adds the item to selectedItems or removes it, and reports the change through
 * OnSelectClickCallBack. Tapping a row's card calls OnClickCallBack. addFootItem appends another
 * page to the current list and redraws, so setList must have supplied a non-null list first.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.ContractBackDepositApplyEntity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BackDepositApplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ContractBackDepositApplyEntity.DataEntity> list;
    private OnClickCallBack clickCallBack;
    private OnSelectClickCallBack selectClickCallBack;
    private final LayoutInflater inflater;
    /**
     * View type of the placeholder row; data rows use 1.
     */
    private final int EMPTY_VIEW = 0;
    /**
     * Holds the ticked items across binds, so a recycled row's checkbox is restored from here and
     * not from the row it showed before. Membership is decided by the item's equals and hashCode.
     */
    private final Set<ContractBackDepositApplyEntity.DataEntity> selectedItems = new HashSet<>();
    /**
     * Selection-mode flag, read on every bind; rows already on screen change only after they are
     * bound again.
     */
    private boolean isV;

    public void setClickCallBack(OnClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public void setSelectClickCallBack(OnSelectClickCallBack selectClickCallBack) {
        this.selectClickCallBack = selectClickCallBack;
    }

    public void setV(boolean v) {
        isV = v;
    }

    public interface OnClickCallBack {
        void Click(ContractBackDepositApplyEntity.DataEntity dataEntity);
    }

    public interface OnSelectClickCallBack {
        void selectClick(ContractBackDepositApplyEntity.DataEntity dataEntity, boolean isChecked);
    }

    public BackDepositApplyAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setList(List<ContractBackDepositApplyEntity.DataEntity> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType != EMPTY_VIEW) {
            // Data rows reuse the lease contract layout and its view ids.
            viewHolder = new MyViewHolder(inflater.inflate(R.layout.item_lease_contact, parent, false));
        } else {
            viewHolder = new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != EMPTY_VIEW) {
            MyViewHolder myHolder = (MyViewHolder) holder;
            // The ids do not match what the rows show: tv_roomNumber holds the applicant,
            // tv_conType the date, tv_conNumber the room and tv_conState the state.
            myHolder.tv_roomNumber.setText("申请人: " + list.get(position).getOpMaster());
            myHolder.tv_conType.setText("申请日期: " + list.get(position).getOpTime());
            myHolder.tv_conNumber.setText("房间: " + list.get(position).getRoomInfo());
            myHolder.tv_conState.setText("状态: " + list.get(position).getState());
            myHolder.card_view.setOnClickListener((v -> {
                clickCallBack.Click(list.get(position));
            }));
            // Only pending or in-review applications can be selected in selection mode
            if (list.get(position).getState().equals("待审") || list.get(position).getState().equals("审核中")) {
                if (isV) {
                    myHolder.iv_bill_more.setVisibility(View.GONE);
                    myHolder.id_cb_select_parent.setVisibility(View.VISIBLE);
                    // The checked state is taken from selectedItems, because this holder may last
                    // have shown another row.
                    myHolder.id_cb_select_parent.setChecked(selectedItems.contains(list.get(position)));
                    myHolder.id_cb_select_parent.setOnClickListener((v) -> {
                        myHolder.id_cb_select_parent.setChecked(((CheckBox) v).isChecked());
                        if (((CheckBox) v).isChecked()) {
                            // Because the set ignores duplicates, ticking the same item again
                            // still leaves one entry.
                            selectedItems.add(list.get(position));
                        } else {
                            selectedItems.remove(list.get(position));
                        }
                        // selectedItems has already been updated when the callback runs.
                        selectClickCallBack.selectClick(list.get(position), ((CheckBox) v).isChecked());
                    });
                } else {
                    // Outside selection mode an eligible row looks like any other row: the more
                    // icon is shown and the checkbox is hidden.
                    myHolder.iv_bill_more.setVisibility(View.VISIBLE);
                    myHolder.id_cb_select_parent.setVisibility(View.GONE);
                }
            } else {
                myHolder.iv_bill_more.setVisibility(View.VISIBLE);
                myHolder.id_cb_select_parent.setVisibility(View.GONE);
                // Clears the listener, so a holder that last showed a selectable row does not
                // report taps for this one.
                myHolder.id_cb_select_parent.setOnClickListener(null);
            }
        } else {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.mEmptyTextView.setText("暂无数据");
        }
    }

    @Override
    public int getItemCount() {
        // For example, a null or empty list gives 1 (the placeholder), and a list of 8 gives 8.
        return list != null && list.size() > 0 ? list.size() : 1;
    }


    @Override
    public int getItemViewType(int position) {
        return list != null && list.size() > 0 ? 1 : EMPTY_VIEW;
    }

    public void addFootItem(List<ContractBackDepositApplyEntity.DataEntity> moreDataContractLists) {
        // Appends to the list given to setList, so that list is changed in place;
        // notifyDataSetChanged then rebinds every row. For example, 10 items plus 5 gives a count
        // of 15.
        list.addAll(moreDataContractLists);
        notifyDataSetChanged();
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = itemView.findViewById(R.id.tv_empty_text);
        }
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_roomNumber;
        private final TextView tv_conType;
        private final TextView tv_conNumber;
        private final TextView tv_conState;
        private final ImageView iv_bill_more;
        private final CheckBox id_cb_select_parent;
        View itemView;
        private final LinearLayout card_view;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_roomNumber = itemView.findViewById(R.id.tv_roomNumber);
            tv_conType = itemView.findViewById(R.id.tv_conType);
            tv_conNumber = itemView.findViewById(R.id.tv_conNumber);
            tv_conState = itemView.findViewById(R.id.tv_conState);
            iv_bill_more = itemView.findViewById(R.id.iv_bill_more);
            id_cb_select_parent = itemView.findViewById(R.id.id_cb_select_parent);
            card_view = itemView.findViewById(R.id.card_view);
        }
    }
}
