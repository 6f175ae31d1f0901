/*
 * Shows a list of checkable project rows and, after each tap, reports the ids and names of every
 * row it holds as checked. The checked state lives on each DecProEntity.DataEntity.
 * onBindViewHolder copies it into the checkbox and adds checked rows to two maps keyed by
 * position. The click handler flips the entity, updates both maps and joins them with listToString
 * for the OnItemClickLitener. setDatas and setOnItemClickLitener must both be called before the
 * list shows or is tapped.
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

public class UpdateApplyAdapter extends RecyclerView.Adapter<UpdateApplyAdapter.DecProSetViewHolder> {
    private List<DecProEntity.DataEntity> datas;
    private LayoutInflater inflater;
    private Context context;

    public UpdateApplyAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setDatas(List<DecProEntity.DataEntity> datas) {
        this.datas = datas;
    }

    @Override
    public DecProSetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View view= inflater.inflate(R.layout.item_dec_pro, parent, false);
        DecProSetViewHolder holder = new DecProSetViewHolder(view);
        return holder;
    }

    /**
     * Maps position to id as text for each row seen as checked; the values are joined with commas
     * to form the callback's ids argument.
     */
    private Map<Integer, String> list = new HashMap<>();
    /**
     * Maps position to project name, kept in step with list; it gives the callback's name
     * argument.
     */
    private Map<Integer, String> strings = new HashMap<>();

    @Override
    public void onBindViewHolder(final DecProSetViewHolder holder, final int position) {
        holder.mTvName.setText(datas.get(position).getProName());
        holder.mCheckBox.setChecked(datas.get(position).isChecked());
        // Binding only adds entries, so a row that starts checked is recorded even if it is never
        // tapped and appears in the first callback.
        if (datas.get(position).isChecked()){
            list.put(position,datas.get(position).getId()+"");
            strings.put(position,datas.get(position).getProName());
        }
        holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entity holds the state, not the widget; flipping it and calling
                // notifyDataSetChanged makes every rebind agree with it.
                boolean chekcked = datas.get(position).isChecked();
                datas.get(position).setChecked(!chekcked);
                notifyDataSetChanged();
                // The entry is put first and removed if unchecked. A CheckBox has already toggled
                // itself when onClick runs, so isChecked here gives the new state.
                list.put(position,datas.get(position).getId()+"");
                strings.put(position,datas.get(position).getProName());
                if (!holder.mCheckBox.isChecked()){
                    list.remove(position);
                    strings.remove(position);
                }
                // With positions 0 (id 5, "A") and 2 (id 9, "C") checked, this passes "5,9" and
                // "A,C", in the map's iteration order.
                mOnItemClickLitener.onItemClick(listToString(list),listToString(strings),position);


            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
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
    public interface OnItemClickLitener {

        void onItemClick(String ids, String name, int position);
    }
    /**
     * Joins the map's values with commas and no spaces; a null or empty map gives "".
     */
    public static String listToString(Map<Integer, String> stringList) {

        if (stringList == null) {

            return "";
        }

        StringBuilder result = new StringBuilder();

        // True only before the first value, so commas go between values and never in front.
        boolean flag = true;

        for (Map.Entry<Integer, String> entry : stringList.entrySet()){

            if (flag) {

                flag = false;

            } else {

                result.append(",");

            }

            result.append(entry.getValue());

        }

        return result.toString();

    }
}
