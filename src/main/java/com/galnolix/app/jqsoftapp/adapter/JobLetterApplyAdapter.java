/*
 * Shows job letter apply entries in a RecyclerView, with a single placeholder row when the list is
 * null or empty. getItemCount and getItemViewType share that emptiness test, so onCreateViewHolder
 * and onBindViewHolder both pick the placeholder or the data row from the same answer. setV
 * switches rows in a pending state into a checkbox selection mode, and the checked entities are
 * kept in selectedItems across rebinds. Taps go to the click callback and user checkbox toggles go
 * to the select callback, so each must be set before its gesture occurs.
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
import com.galnolix.app.jqsoftapp.entity.JobLetterApplyEntity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class JobLetterApplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Held by reference, so setList and addFootItem work on the caller's list. It stays null until
     * setList is called, and null is treated the same as empty.
     */
    private List<JobLetterApplyEntity.DataEntity> list;

    /**
     * The view type that getItemViewType returns for the placeholder row. Any other
     * view type inflates item_lease_contact.
     */
    private final int EMPTY_VIEW = 0;
    /**
     * Selection mode flag, read only during binding. After setV the caller must refresh the
     * adapter before visible rows switch between the menu icon and the checkbox.
     */
    private boolean isV;
    /**
     * Checked entities, kept outside the view holders so a recycled row gets its checkbox state
     * back from here when it is rebound. Membership depends on the entity's equals and hashCode.
     */
    private final Set<JobLetterApplyEntity.DataEntity> selectedItems = new HashSet<>();
    private OnClickCallBack clickCallBack;
    private OnSelectClickCallBack selectClickCallBack;

    public JobLetterApplyAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setClickCallBack(OnClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public void setSelectClickCallBack(OnSelectClickCallBack selectClickCallBack) {
        this.selectClickCallBack = selectClickCallBack;
    }

    public void setV(boolean v) {
        isV = v;
    }

    /**
     * Replaces the backing list without notifying. Call notifyDataSetChanged afterwards so the
     * placeholder or the rows are redrawn.
     */
    public void setList(List<JobLetterApplyEntity.DataEntity> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建不同的 ViewHolder
        switch (viewType) {
            case EMPTY_VIEW:
                return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
            default:
                // Every non-zero type gets a data row, and getItemViewType only ever returns 1 for
                // data.
                return new MyViewHolder(inflater.inflate(R.layout.item_lease_contact, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case EMPTY_VIEW:
                EmptyViewHolder mEmptyViewHolder = (EmptyViewHolder) holder;
                mEmptyViewHolder.mEmptyTextView.setText("暂无数据");
                break;
            default:
                MyViewHolder mViewHolder = (MyViewHolder) holder;
                // Each text is a fixed label plus the entity value, and string concatenation shows
                // a null value as the word null.
                mViewHolder.tv_roomNumber.setText("申请人: " + list.get(position).getOpMaster());
                mViewHolder.tv_conType.setText("申请日期: " + list.get(position).getOpTime());
                mViewHolder.tv_conNumber.setText("房间: " + list.get(position).getRoomNumber());
                mViewHolder.tv_conState.setText("状态: " + list.get(position).getState());
                // The listener reads the list at the position captured during this bind, and
                // clickCallBack must be set before a row is tapped.
                mViewHolder.card_view.setOnClickListener(view -> {
                    clickCallBack.Click(list.get(position));

                });

                // Only 待审 and 审核中 rows can show the checkbox. getState() must not be null here,
                // since equals is called on it.
                if (list.get(position).getState().equals("待审") || list.get(position).getState().equals("审核中")) {
                    if (isV) {
                        mViewHolder.iv_bill_more.setVisibility(View.GONE);
                        mViewHolder.id_cb_select_parent.setVisibility(View.VISIBLE);
                        // Restores the checkbox from selectedItems before the listener is
                        // attached, so a reused holder does not carry over the previous row's
                        // check.
                        mViewHolder.id_cb_select_parent.setChecked(selectedItems.contains(list.get(position)));
                        // This is a click listener, not a checked-change listener, so the
                        // setChecked call above does not add or remove anything. Only user taps
                        // update selectedItems and reach selectClickCallBack.
                        mViewHolder.id_cb_select_parent.setOnClickListener(view -> {
                            mViewHolder.id_cb_select_parent.setChecked(((CheckBox) view).isChecked());
                            if (((CheckBox) view).isChecked()) {
                                selectedItems.add(list.get(position));
                            } else {
                                selectedItems.remove(list.get(position));
                            }
                            // Runs after selectedItems is updated and passes the entity with its
                            // new checked state. selectClickCallBack must be set whenever isV is
                            // true.
                            selectClickCallBack.selectClick(list.get(position), ((CheckBox) view).isChecked());
                        });
                    } else {
                        mViewHolder.iv_bill_more.setVisibility(View.VISIBLE);
                        mViewHolder.id_cb_select_parent.setVisibility(View.GONE);
                    }
                } else {
                    // Rows in any other state show the menu icon and hide the checkbox, whatever
                    // isV is.
                    mViewHolder.iv_bill_more.setVisibility(View.VISIBLE);
                    mViewHolder.id_cb_select_parent.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports one item, so zero entries give a count of 1, which
        // getItemViewType turns into the placeholder.
        if (list == null || list.size() <= 0) {
            return 1;// 多一个 空 item-> EMPTY_VIEW
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (list == null || list.size() <= 0) {
            return EMPTY_VIEW;
        }
        return 1;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_roomNumber;
        private final TextView tv_conType;
        private final TextView tv_conNumber;
        private final TextView tv_conState;
        private final ImageView iv_bill_more;
        private final CheckBox id_cb_select_parent;
        private final LinearLayout card_view;
        View itemView;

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

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        private final TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = itemView.findViewById(R.id.tv_empty_text);
        }

    }

    /**
     * 在列表末尾追加数据并刷新
     *
     * @param data 追加的数据
     */
    public void addFootItem(List<JobLetterApplyEntity.DataEntity> data) {
        // Needs setList to have supplied a non-null list that accepts addAll. The whole list is
        // redrawn, not only the appended range.
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Receives the entity of a tapped row.
     */
    public interface OnClickCallBack {
        void Click(JobLetterApplyEntity.DataEntity data);
    }

    /**
     * Receives the entity and the new checkbox state after a user toggles a pending row.
     */
    public interface OnSelectClickCallBack {
        void selectClick(JobLetterApplyEntity.DataEntity dataEntity, boolean isChecked);
    }
}
