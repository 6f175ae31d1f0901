/*
 * Shows DecProEntity.DataEntity items as rows with a name and a checkbox, and keeps a running
 * selection. Each checkbox tap flips the entity's checked flag and records or drops that row's id
 * and name in two maps keyed by position. It then reports both maps as comma-joined strings to
 * OnItemClickLitener. Checked state lives in the entities, so a recycled row is restored from
 * isChecked rather than from its old view. setDatas has to be called before binding, and
 * setOnItemClickLitener before the first tap.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.DecProEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DecProSetAdapter extends RecyclerView.Adapter<DecProSetAdapter.DecProSetViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<DecProEntity.DataEntity> datas;

    //存放选中条目
    private Map<Integer, String> list = new HashMap<Integer, String>();
    /**
     * Names of the selected rows, keyed by the same adapter positions as the id map above, so an
     * id and its name are added and removed together.
     */
    private Map<Integer, String> strings = new HashMap<Integer, String>();

    public DecProSetAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setDatas(List<DecProEntity.DataEntity> datas) {
        this.datas = datas;
    }

    @Override
    public DecProSetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_dec_pro, parent, false);
        return new DecProSetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DecProSetViewHolder holder, final int position) {
        holder.mTvName.setText(datas.get(position).getProName());
        //重置，防止错乱
        holder.mCheckBox.setChecked(datas.get(position).isChecked());
        holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the model flag, so the next bind of this position shows the new state.
                boolean ischeck = datas.get(position).isChecked();
                datas.get(position).setChecked(!ischeck);
                // notifyDataSetChanged schedules a rebind rather than running one here. The
                // isChecked check below therefore still sees the state the CheckBox toggled itself
                // to before this listener ran.
                notifyDataSetChanged();

                // The entry is always written first and dropped if the box ended up unchecked. put
                // on an existing key replaces the value, so checking the same row again keeps a
                // single entry.
                list.put(position, datas.get(position).getId() + "");
                strings.put(position, datas.get(position).getProName());
                if (!holder.mCheckBox.isChecked()) {
                    list.remove(position);
                    strings.remove(position);
                }
                // Sends the whole current selection on every tap, not only the row that changed.
                mOnItemClickLitener.onItemClick(DecProSetAdapter.listToString(list), DecProSetAdapter.listToString(strings), position);
            }
        });
    }

    /**
     * Joins the map's values with commas and no trailing comma. For example, values "12" and "7"
     * give "12,7" or "7,12", following HashMap iteration order rather than tap order. A null or
     * empty map gives "".
     */
    public static String listToString(Map<Integer, String> map) {
        if (map == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Marks the first entry, so a comma goes only between values.
        boolean flag = true;
        for (Map.Entry<Integer, String> entry : map.entrySet()) {
            if (flag) {
                flag = false;
            } else {
                sb.append(",");
            }
            sb.append(entry.getValue());
        }

        return sb.toString();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class DecProSetViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        CheckBox mCheckBox;

        public DecProSetViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        }
    }

    /**
     * Selection listener; called on every checkbox tap with the joined ids, the joined names and
     * the tapped position.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(String ids, String names, int position);
    }
}
