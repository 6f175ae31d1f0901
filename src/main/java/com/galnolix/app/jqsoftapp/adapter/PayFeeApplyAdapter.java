/*
 * Lists pay-fee applications in a RecyclerView, with a placeholder row of fixed text when the list
 * is null or empty. Each row shows the applicant, date, room and state, and a tap on its card is
 * reported to the click callback. When isV is on, rows whose state is 待审 or 审核中 swap their more
 * icon for a checkbox. Checking the box adds the entry to selectedItems and unchecking removes it,
 * and then the select callback gets the new state. All other rows, and every row when isV is off,
 * show the icon. selectedItems outlives each bind, so a reused row restores its check mark.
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
import com.galnolix.app.jqsoftapp.entity.ContractPayFeeApplyEntity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Desc： 缴费申请adapter
 */

public class PayFeeApplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 类成员
    private Context context;
    /**
     * Stored by reference from setList; addFootItem appends into this same object.
     */
    private List<ContractPayFeeApplyEntity.DataEntity> list;
    /**
     * Must be set before any card is tapped; it receives the tapped entry itself, not its
     * position.
     */
    private OnClickCallBack clickCallBack;
    /**
     * Must be set before any checkbox is clicked in selection mode.
     */
    private OnSelectClickCallBack selectClickCallBack;

    // 解析XML文件的服务
    private LayoutInflater inflater;

    // 回调接口,获取当前点击位置, 实现点击事件的核心
    public interface OnClickCallBack {
        void Click(ContractPayFeeApplyEntity.DataEntity item);
    }

    // 回调接口,获取当前选择位置, 实现选择事件的核心
    public interface OnSelectClickCallBack {
        void selectClick(ContractPayFeeApplyEntity.DataEntity item, boolean isChecked);
    }

    /**
     * Selection-mode switch read on each bind; rows already on screen change only after they are
     * rebound.
     */
    private boolean isV;
    /**
     * Holds the checked entries across rebinds; membership uses DataEntity's equals and hashCode,
     * so two equal entries count as one selection.
     */
    private final Set<ContractPayFeeApplyEntity.DataEntity> selectedItems = new HashSet<>();

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mEmptyTextView;

        public EmptyViewHolder(View view) {
            super(view);
            // 获取mEmptyTextView布局对象
            mEmptyTextView = view.findViewById(R.id.tv_empty_text);
        }
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public PayFeeApplyAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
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
     * Does not notify the RecyclerView, so call notifyDataSetChanged afterwards for the rows to
     * update.
     */
    public void setList(List<ContractPayFeeApplyEntity.DataEntity> list) {
        this.list = list;
    }

    // 负责XML中item布局对象的加载
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // 加载item为合适item布局，获得一个view对象
        if (viewType != EMPTY_VIEW) {
            // The placeholder uses item_empty; every non-empty row uses the item_lease_contact
            // layout.
            return new MyViewHolder(inflater.inflate(R.layout.item_lease_contact, parent, false));
        } else {
            // 列表为空视图
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        }
    }

    /**
     * 初始化各个控件的信息
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (getItemViewType(position) != EMPTY_VIEW) {

            // Declared final so the checkbox listener below can reach this holder.
            final MyViewHolder myHolder = (MyViewHolder) holder;

            // Each label is a fixed prefix plus the entry's value, e.g. state "待审" is shown as
            // "状态: 待审".
            myHolder.tv_roomNumber.setText("申请人: " + list.get(position).getOpMaster());
            myHolder.tv_conType.setText("申请日期: " + list.get(position).getOpTime());
            myHolder.tv_conNumber.setText("房间: " + list.get(position).getRoomInfo());
            myHolder.tv_conState.setText("状态: " + list.get(position).getState());
            myHolder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickCallBack.Click(list.get(position));
                }
            });
            // 待审或审核中的申请可进入选择模式
            if (list.get(position).getState().equals("待审") || list.get(position).getState().equals("审核中")) {
                // The checked state is reset from selectedItems on every bind, because a reused
                // holder may still show the check from another entry.
                if (isV) {
                    myHolder.iv_bill_more.setVisibility(View.GONE);
                    myHolder.id_cb_select_parent.setVisibility(View.VISIBLE);
                    myHolder.id_cb_select_parent.setChecked(selectedItems.contains(list.get(position)));
                    myHolder.id_cb_select_parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            myHolder.id_cb_select_parent.setChecked(((CheckBox) view).isChecked());
                            // By the time onClick runs, the click has already toggled the box, so
                            // the set is updated to match that new state.
                            if (((CheckBox) view).isChecked()) {
                                selectedItems.add(list.get(position));
                            } else {
                                selectedItems.remove(list.get(position));
                            }
                            // Called after the set changes, with the entry and whether it is now
                            // checked.
                            selectClickCallBack.selectClick(list.get(position),
                                    ((CheckBox) view).isChecked());
                        }
                    });
                } else {
                    // Visibility is reset in both non-selection branches, because a reused holder
                    // may still have the checkbox visible from a row bound in selection mode.
                    myHolder.iv_bill_more.setVisibility(View.VISIBLE);
                    myHolder.id_cb_select_parent.setVisibility(View.GONE);
                }
            } else {
                myHolder.iv_bill_more.setVisibility(View.VISIBLE);
                myHolder.id_cb_select_parent.setVisibility(View.GONE);
            }

        } else {
            // 列表为空设置基本文本信息
            ((EmptyViewHolder) holder).mEmptyTextView.setText("暂无数据");
        }
    }

    /**
     * 文本 的holder
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * The field names do not follow what they display; the bind step fills them with
         * applicant, date, room and state.
         */
        private TextView tv_roomNumber, tv_conType, tv_conNumber, tv_conState;
        private ImageView iv_bill_more;
        private CheckBox id_cb_select_parent;
        private LinearLayout card_view;
        View itemView;

        // View参数即item
        public MyViewHolder(View itemView)
        {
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

    /**
     * 视图item的列表总数，列表为空时显示一个空视图
     */
    @Override
    public int getItemCount() {
        // A null or empty list gives 1, so the placeholder row appears; otherwise it gives the
        // list size.
        return (list != null && list.size() > 0) ? list.size() : 1;
    }


    /**
     * Only EMPTY_VIEW is tested in onCreateViewHolder, so any other type value selects the
     * application row layout.
     */
    private final int EMPTY_VIEW = 0x00;
    private final int NOT_EMPTY_VIEW = 0x00 + 1;


    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list has entries, never on position.
        return (list != null && list.size() > 0) ? NOT_EMPTY_VIEW : EMPTY_VIEW;
    }


    /**
     * Appends a loaded batch and rebinds all rows, which also reapplies the checkbox states from
     * selectedItems. The list from setList must already be non-null and mutable.
     */
    public void addFootItem(List<ContractPayFeeApplyEntity.DataEntity> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }
}
