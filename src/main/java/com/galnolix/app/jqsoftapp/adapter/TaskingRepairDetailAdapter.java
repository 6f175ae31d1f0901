/*
 * Feeds an expandable list with one header row and one child row per material entry. The header
 * text is whatever string setTag received, and that same string picks the child source. "有偿材料"
 * reads the YcclEntity list from setData, "无偿材料" reads the WcclEntity list from setDatas, and any
 * other tag gives no children. getChildrenCount and getChild both switch on the tag, and
 * getChildView goes through getChild, so the count and the bound rows come from the same list.
 * setTag and the setter for the matching list must run before the list asks for counts, because
 * tag is read with no null check.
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
import com.galnolix.app.jqsoftapp.entity.TaskingRepairDetailEntity;

import java.util.List;

public class TaskingRepairDetailAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Serves as both the header title and the switch between the two lists. The comparison is
     * exact string equality, so any other spelling matches neither list.
     */
    private String tag;

    private List<TaskingRepairDetailEntity.DataEntity.YcclEntity> data;
    private List<TaskingRepairDetailEntity.DataEntity.WcclEntity> datas;


    public TaskingRepairDetailAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<TaskingRepairDetailEntity.DataEntity.YcclEntity> data) {
        this.data = data;
    }

    public void setDatas(List<TaskingRepairDetailEntity.DataEntity.WcclEntity> datas) {
        this.datas = datas;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public int getGroupCount() {
        // There is always a single group, so groupPosition is ignored and child indices map
        // straight onto the selected list.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (tag.equals("有偿材料")) {
            return data.size();
        } else if (tag.equals("无偿材料")) {
            return datas.size();
        }
        // Reached when the tag matches neither label. For example, setTag("x") leaves the group
        // empty and reads neither list.
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Uses the same switch as getChildrenCount, so a child index is valid only against the
        // list that supplied the count.
        if (tag.equals("有偿材料")) {
            return data.get(childPosition);
        } else if (tag.equals("无偿材料")) {
            return datas.get(childPosition);
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions; with hasStableIds false, the list does not rely on them to
        // track items across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        // Inflates item_group_tasking only when no recycled view is offered. The holder kept in
        // the view tag saves repeated findViewById calls on reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_group_tasking, null);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // Title and indicator are set on every call, because a recycled header may still carry the
        // other expanded state.
        groupViewHolder.tv_title.setText(tag);
        // When expanded, the title is bold with icon_right; when collapsed, the title is normal
        // with icon_down.
        if (isExpanded) {
            groupViewHolder.tv_title.setTypeface(null, Typeface.BOLD);
            groupViewHolder.iv_tip.setImageResource(R.drawable.icon_right);
        } else {
            groupViewHolder.tv_title.setTypeface(null, Typeface.NORMAL);
            groupViewHolder.iv_tip.setImageResource(R.drawable.icon_down);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        // Same recycle-or-inflate pattern as the header, using item_child_tasking and a
        // ChildViewHolder in the view tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_child_tasking, null);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Both lists hold the same material fields; 无偿材料 rows are YcclEntity too.
        TaskingRepairDetailEntity.DataEntity.YcclEntity item =
                (TaskingRepairDetailEntity.DataEntity.YcclEntity) getChild(groupPosition, childPosition);
        // All eight text fields are rewritten on each bind, so no value from an earlier row
        // survives on a recycled view.
        childViewHolder.tv_out_No.setText(item.getGetOutNo());
        childViewHolder.tv_mat_name.setText(item.getMatName());
        childViewHolder.tv_mat_norm.setText(item.getMatNorm());
        childViewHolder.tv_mat_sum.setText(item.getGetMatSum());
        childViewHolder.tv_mat_price.setText(item.getGetMatPrice());
        childViewHolder.tv_money_sum.setText(item.getGetMoneySum());
        childViewHolder.tv_sjmat_sum.setText(item.getSjMatSum());
        childViewHolder.tv_sjmoney_sum.setText(item.getSjMoneySum());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the header title and expand indicator, looked up once per inflated view.
     */
    private static class GroupViewHolder {
        private TextView tv_title;
        private ImageView iv_tip;

        public GroupViewHolder(View view) {
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            iv_tip = (ImageView) view.findViewById(R.id.iv_tip);
        }
    }

    /**
     * Caches the eight material text fields of a child row, one for each getter read in
     * getChildView.
     */
    private static class ChildViewHolder {
        private TextView tv_out_No;
        private TextView tv_mat_name;
        private TextView tv_mat_norm;
        private TextView tv_mat_sum;
        private TextView tv_mat_price;
        private TextView tv_money_sum;
        private TextView tv_sjmat_sum;
        private TextView tv_sjmoney_sum;

        public ChildViewHolder(View view) {
            tv_out_No = (TextView) view.findViewById(R.id.tv_out_No);
            tv_mat_name = (TextView) view.findViewById(R.id.tv_mat_name);
            tv_mat_norm = (TextView) view.findViewById(R.id.tv_mat_norm);
            tv_mat_sum = (TextView) view.findViewById(R.id.tv_mat_sum);
            tv_mat_price = (TextView) view.findViewById(R.id.tv_mat_price);
            tv_money_sum = (TextView) view.findViewById(R.id.tv_money_sum);
            tv_sjmat_sum = (TextView) view.findViewById(R.id.tv_sjmat_sum);
            tv_sjmoney_sum = (TextView) view.findViewById(R.id.tv_sjmoney_sum);
        }
    }

}
