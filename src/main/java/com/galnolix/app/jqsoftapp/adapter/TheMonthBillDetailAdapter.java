/*
 * Drives an expandable list with one fixed "费用明细" header and one child row per month entry from
 * the list given to the constructor. Each child shows the month text and the amount followed by
 * "元". A view offered by the list is reused, but its subviews are looked up with findViewById on
 * every call because no holder is cached. The constructor keeps the list reference itself, so
 * later edits to that list appear the next time the list redraws.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.ReceivableEntity;

import java.util.List;

public class TheMonthBillDetailAdapter extends BaseExpandableListAdapter {
    private Context _context;
    private List<ReceivableEntity.DataEntity.MonthListEntity> childs;

    public TheMonthBillDetailAdapter(Context _context, List<ReceivableEntity.DataEntity.MonthListEntity> childs) {
        this._context = _context;
        this.childs = childs;
    }

    @Override
    public int getGroupCount() {
        // Exactly one group, so groupPosition never selects children.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // childs must be non-null; an empty list gives a header with nothing under it.
        return childs.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childs.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        View layout = view;
        if (layout == null) {
            LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates with the parent for layout params but without attaching, because the list
            // adds the returned view itself.
            layout = inflater.inflate(R.layout.item_group_the_month, parent, false);
        }
        TextView tvCostDetail = (TextView) layout.findViewById(R.id.tv_cost_detail);
        ImageView ivIndicator = (ImageView) layout.findViewById(R.id.iv_indicator);

        tvCostDetail.setText("费用明细");

        // State is rewritten on every call, so a reused header never keeps the other look: a bold
        // title with icon_right when expanded, a normal title with icon_down when collapsed.
        if (isExpanded) {
            tvCostDetail.setTypeface(null, Typeface.BOLD);
            ivIndicator.setImageResource(R.drawable.icon_right);
        } else {
            tvCostDetail.setTypeface(null, Typeface.NORMAL);
            ivIndicator.setImageResource(R.drawable.icon_down);
        }
        return layout;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        View layout = view;
        if (layout == null) {
            LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Uses the same inflate-once, look-up-each-time pattern as the header, with
            // item_child_the_month.
            layout = inflater.inflate(R.layout.item_child_the_month, parent, false);
        }
        TextView tvCreatTime = (TextView) layout.findViewById(R.id.tv_creat_time);
        TextView tvCostNum = (TextView) layout.findViewById(R.id.tv_cost_num);

        tvCreatTime.setText(childs.get(childPosition).getMonth());
        // String concatenation appends the unit; for example, a money value of 35.5 becomes
        // "35.5元".
        tvCostNum.setText(childs.get(childPosition).getMoney() + "元");

        return layout;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
