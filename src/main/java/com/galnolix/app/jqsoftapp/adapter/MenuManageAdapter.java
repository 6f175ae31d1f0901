/*
 * Shows a two-level menu in an ExpandableListView: each group row is one top-level function and
 * shows its name, and under it sits one child row holding a grid of that function's sub-functions.
 * The child row builds a MyGridViewAdapter over the same list and group index, and passes taps on
 * grid cells on to this adapter's own callback by name. setEntities must be called before the list
 * asks for counts or views, and setCallBack before any cell is tapped.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.customeView.MyGridView;
import com.galnolix.app.jqsoftapp.entity.LoginEntity;

import java.util.List;

public class MenuManageAdapter extends BaseExpandableListAdapter{

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, and the same list object is handed to every grid adapter
     * built in getChildView.
     */
    private List<LoginEntity.DataEntity.AllfunListEntity> entities;

    public MenuManageAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setEntities(List<LoginEntity.DataEntity.AllfunListEntity> entities) {
        this.entities = entities;
    }

    @Override
    public int getGroupCount() {
        return entities.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has exactly one child: its whole son list is laid out in one grid row rather
        // than one row per son.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return entities.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // With one child per group, childPosition is 0 here, so this returns the group's first son
        // rather than the grid's contents.
        return entities.get(groupPosition).getSonList().get(childPosition);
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
        // Ids are plain positions, which shift when the list changes, so they are not reported as
        // stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MenuManageViewHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_menu_group,null);
            holder = new MenuManageViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (MenuManageViewHolder) convertView.getTag();
        }
        holder.tv_menu_name.setText(entities.get(groupPosition).getFunName());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        MenuChildManageViewHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_menu_child,null);
            holder = new MenuChildManageViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (MenuChildManageViewHolder) convertView.getTag();
        }
        // A new grid adapter is made on every bind because a recycled child row may last have
        // shown a different group.
        MyGridViewAdapter adapter = new MyGridViewAdapter(context,entities,groupPosition);
        holder.grid_child.setAdapter(adapter);
        // The lambda reads the callBack field when a cell is tapped, not when the row is bound, so
        // the callback may be set later but must be non-null by the first tap.
        adapter.setCallBack(name -> callBack.click(name));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    public class MenuManageViewHolder{
        private TextView tv_menu_name;

        public MenuManageViewHolder(View view) {
            tv_menu_name = view.findViewById(R.id.tv_menu_name);
        }
    }

    public class MenuChildManageViewHolder{
        private MyGridView grid_child;

        public MenuChildManageViewHolder(View view) {
            grid_child = view.findViewById(R.id.grid_child);
        }
    }

    private OnclickCallBack callBack;

    public void setCallBack(OnclickCallBack callBack) {
        this.callBack = callBack;
    }

    public interface OnclickCallBack{
        void click(String name);
    }
}
