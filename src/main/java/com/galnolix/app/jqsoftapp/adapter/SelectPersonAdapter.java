/*
 * Shows lease persons in a RecyclerView as single-choice rows, each a checkbox labelled with the
 * person's name plus a phone line. Data arrives through setList and can be extended by
 * addFootItem. When the list is null or empty, the adapter reports one row of the empty type bound
 * to placeholder text. Ticking or unticking a box updates the shared map and checkedPosition, then
 * hands the list and the checked index (-1 for none) to OnSelectClickCallBack. Taps and long
 * presses on a row's card forward that row's entity to the other two callbacks, none of which is
 * null-checked.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.LeasePersonEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectPersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type codes from getItemViewType; anything but EMPTY_VIEW is created and bound as a person
     * row.
     */
    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;
    private List<LeasePersonEntity.DataEntity> list;
    private Context context;
    private LayoutInflater inflater;
    private OnClickCallBack callBack;
    private OnLongClickCallBack clickCallBack;
    private OnSelectClickCallBack clickSelect;

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    public void setClickCallBack(OnLongClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public void setClickSelect(OnSelectClickCallBack clickSelect) {
        this.clickSelect = clickSelect;
    }

    public SelectPersonAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the reference only; a notify call is still needed to show it, and addFootItem writes
     * into this same list.
     */
    public void setList(List<LeasePersonEntity.DataEntity> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != EMPTY_VIEW) {
            return new MyViewHolder(inflater.inflate(R.layout.item_select_person, parent, false));
        } else {
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        }
    }

    /**
     * Selection state shared by all rows: the map keeps only the checked position, because a new
     * check clears it first; checkedPosition is that position, or -1 when nothing is checked.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    private int checkedPosition = -1;
    /**
     * Set around the programmatic setChecked in onBindViewHolder so the listener does not call
     * notifyDataSetChanged while RecyclerView is binding.
     */
    private boolean onBind;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != EMPTY_VIEW) {
            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.mCheckBox.setText(list.get(position).getName());
            myViewHolder.tv_phone.setText(list.get(position).getPhone());
            // Attached before the state is restored, so a change caused by restoring a recycled
            // box is recorded under this row's position.
            myViewHolder.mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Example: row 0 checked, user checks row 2, so the map becomes {2},
                // checkedPosition becomes 2, and the refresh rebinds row 0 as unchecked;
                // unchecking row 2 then leaves the map empty and checkedPosition -1.
                if (isChecked) {
                    map.clear();
                    map.put(position, true);
                    checkedPosition = position;
                } else {
                    map.remove(position);
                    if (map.size() == 0)
                        checkedPosition = -1;
                }
                if (!onBind)
                    notifyDataSetChanged();
                // Called even when the change came from binding, since setChecked fires the
                // listener on any real flip, so clickSelect has to be set before the list is
                // shown.
                clickSelect.clickSelect(list, checkedPosition);
            });
            onBind = true;
            // Sets the box from the map so a reused view never keeps another row's tick.
            if (map != null && map.containsKey(position))
                myViewHolder.mCheckBox.setChecked(true);
            else
                myViewHolder.mCheckBox.setChecked(false);
            onBind = false;
            myViewHolder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.Click(list.get(position));
                }
            });
            myViewHolder.card_view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    clickCallBack.LongClick(list.get(position));
                    return true;
                }
            });
        } else {
            final EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.mEmptyTextView.setText("暂无数据");
        }

    }

    @Override
    public int getItemCount() {
        // An empty or null list still counts as one row, so the placeholder is drawn.
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 1;
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (list != null && list.size() > 0) {
            return NOT_EMPTY_VIEW;
        } else {
            return EMPTY_VIEW;
        }
    }

    /******************
     * 添加FootView
     ************/
    public void addFootItem(List<LeasePersonEntity.DataEntity> list) {
        // Appends to the list given to setList, which therefore must be non-null and support
        // addAll, then rebinds every row.
        this.list.addAll(list);
        this.notifyDataSetChanged();
    }

    /******************
     * EMPTY数据赋值
     ************/
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = (TextView) itemView.findViewById(R.id.tv_empty_text);
        }
    }

    /******************
     * 数据赋值
     ************/
    static class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        private CheckBox mCheckBox;
        private TextView tv_phone;
        private LinearLayout card_view;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            mCheckBox = (CheckBox) itemView.findViewById(R.id.id_cb_select_parent);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            card_view = itemView.findViewById(R.id.card_view);
        }
    }

    public interface OnClickCallBack {
        void Click(LeasePersonEntity.DataEntity entity);//查看用户详情
    }

    public interface OnLongClickCallBack {
        void LongClick(LeasePersonEntity.DataEntity entity);//长按用户信息
    }

    public interface OnSelectClickCallBack {
        void clickSelect(List<LeasePersonEntity.DataEntity> list, int position);//选中 租户
    }

}
