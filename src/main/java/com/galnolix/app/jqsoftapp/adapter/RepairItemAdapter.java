/*
 * Backs an expandable list of repair items grouped under parents, reading from one of two lists
 * picked by the tag: when tag equals "房间报修" groups and children come from the RoomAcceptanceEntity
 * list, otherwise from the RepairItemParentEntity.DataEntity list. Each child row has a checkbox
 * whose click flips the item's checked flag, refreshes the list, adds or drops the item's id and
 * name in two maps, and reports both maps joined as comma-separated strings through OnCallBack.
 * The list for the active mode, the tag and the callback are supplied through setters before the
 * view is shown, since every override reads them without null checks.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.RepairItemEntity;
import com.galnolix.app.jqsoftapp.entity.RepairItemParentEntity;
import com.galnolix.app.jqsoftapp.entity.RoomAcceptanceEntity;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepairItemAdapter extends BaseExpandableListAdapter {
    private List<RepairItemParentEntity.DataEntity> dataEntities;
    private List<RoomAcceptanceEntity> entities;
    private Context context;
    private LayoutInflater inflater;
    private OnCallBack onCallBack;
    /**
     * Selected ids, keyed and valued by the same id string, so an id toggled on twice still holds
     * one entry; joined by listToString into the ids argument of onCheckedChange.
     */
    private Map<String, String> list = new HashMap<>();
    /**
     * Selected names, keyed and valued by the name, so two items sharing a name share one entry;
     * joined into the names argument.
     */
    private Map<String, String> strings = new HashMap<>();
    /**
     * A null tag, or any value other than "房间报修", selects dataEntities as the source.
     */
    private String tag;

    public RepairItemAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    public void setDataEntities(List<RepairItemParentEntity.DataEntity> dataEntities) {
        this.dataEntities = dataEntities;
    }

    public void setEntities(List<RoomAcceptanceEntity> entities) {
        this.entities = entities;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    /**
     * Joins the map's values with commas; a null map and an empty map both give "". Order follows
     * the map's iteration order, which for a HashMap is not insertion order, so values "3" and "7"
     * may come out as "3,7" or "7,3".
     */
    public static String listToString(Map<String, String> list) {
        if (list == null) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        // Skips the separator only before the first value, so n values yield n-1 commas.
        boolean first = true;

        for (Map.Entry<String, String> entry : list.entrySet()) {
            if (first) {
                first = false;
            } else {
                result.append(",");
            }
            result.append(entry.getValue());
        }

        return result.toString();

    }

    @Override
    public int getGroupCount() {
        // The null check comes before equals, so a null tag falls through to dataEntities instead
        // of throwing.
        if (tag != null && tag.equals("房间报修")) {
            return entities.size();
        } else {
            return dataEntities.size();
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (tag != null && tag.equals("房间报修")) {
            return entities.get(groupPosition).getDataEntities().size();
        } else {
            return dataEntities.get(groupPosition).getDataEntities().size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (tag != null && tag.equals("房间报修")) {
            return entities.get(groupPosition);
        } else {
            return dataEntities.get(groupPosition);
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (tag != null && tag.equals("房间报修")) {
            return entities.get(groupPosition).getDataEntities().get(childPosition);
        } else {
            return dataEntities.get(groupPosition).getDataEntities().get(childPosition);
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, so they are only unique within a group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        // A new row gets a holder stored as the view's tag; a recycled row gets its holder back
        // from that tag instead of repeating the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_repair, parent, false);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        if (tag != null && tag.equals("房间报修")) {
            groupViewHolder.tv_parent.setText(entities.get(groupPosition).getParentName());
        } else {
            groupViewHolder.tv_parent.setText(dataEntities.get(groupPosition).getName());
        }

        // Expanded groups show icon_right and collapsed groups icon_down.
        if (isExpanded) {
            groupViewHolder.iv_indicate.setImageResource(R.drawable.icon_right);
        } else {
            groupViewHolder.iv_indicate.setImageResource(R.drawable.icon_down);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.child_repair, parent, false);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        if (tag != null && tag.equals("房间报修")) {
            childViewHolder.tv_item.setText((entities.get(groupPosition).getDataEntities().get(childPosition)).getItemNames());
            childViewHolder.id_cb_select_parent.setChecked((entities.get(groupPosition).getDataEntities().get(childPosition)).isChecked());
            // Reattached on each bind so the listener refers to the group and child this recycled
            // view now shows.
            childViewHolder.id_cb_select_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag in the model is flipped and notifyDataSetChanged rebinds rows,
                    // which sets each checkbox from its model flag.
                    boolean checked = (entities.get(groupPosition).getDataEntities().get(childPosition)).isChecked();
                    (entities.get(groupPosition).getDataEntities().get(childPosition)).setChecked(!checked);
                    notifyDataSetChanged();

                    String s = (entities.get(groupPosition).getDataEntities().get(childPosition)).getItemIds();
                    String name = (entities.get(groupPosition).getDataEntities().get(childPosition)).getItemNames();
                    // The item is always put first and removed again if the checkbox now reads
                    // unchecked; a CheckBox toggles its own state before calling its click
                    // listener, so this check sees the new state. Example: with ids {"2"}
                    // selected, checking id "5" leaves {"2","5"}, and unchecking it leaves {"2"}.
                    list.put(s, (entities.get(groupPosition).getDataEntities().get(childPosition)).getItemIds());
                    strings.put(name, (entities.get(groupPosition).getDataEntities().get(childPosition)).getItemNames());
                    if (!childViewHolder.id_cb_select_parent.isChecked()) {
                        list.remove(s);
                        strings.remove(name);
                    }
                    // Reports the full current selection, not just the item that changed.
                    onCallBack.onCheckedChange(RepairItemAdapter.listToString(list),RepairItemAdapter.listToString(strings));
                }
            });
        } else {
            childViewHolder.tv_item.setText(dataEntities.get(groupPosition).getDataEntities().get(childPosition).getName());
            childViewHolder.id_cb_select_parent.setChecked(dataEntities.get(groupPosition).getDataEntities().get(childPosition).isChecked());
            childViewHolder.id_cb_select_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An item with an empty or null name shows a toast and returns, leaving its
                    // model flag and both maps unchanged.
                    if (TextUtils.isEmpty(dataEntities.get(groupPosition).getDataEntities().get(childPosition).getName())) {
                        ToastUtil.showToast(context, "没有此报修项，暂时无法选择!");
                    } else {
                        boolean checked = dataEntities.get(groupPosition).getDataEntities().get(childPosition).isChecked();
                        dataEntities.get(groupPosition).getDataEntities().get(childPosition).setChecked(!checked);
                        notifyDataSetChanged();

                        // The id is getValue() turned into a string with + "", so it can serve as
                        // the map key.
                        String s = ((dataEntities.get(groupPosition).getDataEntities()).get(childPosition)).getValue() + "";
                        String name = ((dataEntities.get(groupPosition).getDataEntities()).get(childPosition)).getName();
                        list.put(s, (dataEntities.get(groupPosition).getDataEntities().get(childPosition)).getValue() + "");
                        strings.put(name, (dataEntities.get(groupPosition).getDataEntities().get(childPosition)).getName());
                        if (!childViewHolder.id_cb_select_parent.isChecked()) {
                            list.remove(s);
                            strings.remove(name);
                        }
                        onCallBack.onCheckedChange(RepairItemAdapter.listToString(list),RepairItemAdapter.listToString(strings));
                    }
                }
            });
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child counts as selectable.
        return true;
    }

    /**
     * Caches the group row's title and indicator views.
     */
    public static class GroupViewHolder {
        private TextView tv_parent;
        private ImageView iv_indicate;

        public GroupViewHolder(View itemView) {
            tv_parent = itemView.findViewById(R.id.tv_parent);
            iv_indicate = itemView.findViewById(R.id.iv_indica);
        }
    }

    /**
     * Caches the child row's label and checkbox.
     */
    public static class ChildViewHolder {
        private TextView tv_item;
        private CheckBox id_cb_select_parent;

        public ChildViewHolder(View itemView) {
            tv_item = itemView.findViewById(R.id.tv_item);
            id_cb_select_parent = itemView.findViewById(R.id.id_cb_select_parent);
        }
    }

    public interface OnCallBack {
        /**
         * Receives comma-joined ids and names of all checked items, built from separate maps, so
         * the two strings need not list items in the same order.
         */
        void onCheckedChange(String ids, String names);
    }
}
