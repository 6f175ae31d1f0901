/*
 * Shows lease companies in a RecyclerView, each row a checkbox labelled with the company name plus
 * a phone line, with at most one row checked at a time. The list comes from setList or grows
 * through addFootItem. When it is null or empty, the adapter reports one empty-type row that shows
 * fixed placeholder text. Checkbox changes update the shared map and checkedPosition, then report
 * the whole list and the checked index (or -1) through OnSelectClickCallBack. Row taps and long
 * presses pass that row's entity to the other two callbacks, and all three callbacks are called
 * without null checks.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.LeaseCompanyEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCompanyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder and onBindViewHolder treat
     * any value other than EMPTY_VIEW as a data row.
     */
    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;
    private List<LeaseCompanyEntity.DataEntity> list;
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

    public SelectCompanyAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only stores the reference, so nothing redraws until a notify call; addFootItem later appends
     * into this same list object.
     */
    public void setList(List<LeaseCompanyEntity.DataEntity> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != EMPTY_VIEW) {
            return new SelectCompanyAdapter.MyViewHolder(inflater.inflate(R.layout.item_select_person, parent, false));
        } else {
            return new SelectCompanyAdapter.EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        }
    }

    /**
     * Holds at most one key, the checked row's position, because checking a box clears it first;
     * checkedPosition mirrors that key, or is -1 once the map is empty.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    private int checkedPosition = -1;
    /**
     * True only while onBindViewHolder sets the checkbox itself, so the listener skips
     * notifyDataSetChanged, which RecyclerView rejects during a layout pass.
     */
    private boolean onBind;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != EMPTY_VIEW) {
            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.mCheckBox.setText(list.get(position).getCompanyName());
            myViewHolder.tv_phone.setText(list.get(position).getPhone());
            // The listener is replaced before setChecked below, so a recycled box that flips state
            // reports against this row's position, not the row it showed before.
            myViewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Example: with row 1 checked, checking row 3 leaves the map as {3} and
                    // checkedPosition 3, and the full refresh then rebinds row 1 unchecked;
                    // unchecking row 3 empties the map and gives -1.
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
                    // Also runs for bind-time changes, since setChecked fires this listener
                    // whenever the state actually flips, so clickSelect must be set before rows
                    // are bound.
                    clickSelect.clickSelect(list, checkedPosition);
                }
            });
            onBind = true;
            // Restores the tick from the map so a reused view does not keep the previous row's
            // state.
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
            final SelectCompanyAdapter.EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.mEmptyTextView.setText("暂无数据");
        }

    }

    @Override
    public int getItemCount() {
        // A null or empty list still yields one row, the placeholder, which getItemViewType marks
        // as EMPTY_VIEW.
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
    public void addFootItem(List<LeaseCompanyEntity.DataEntity> list) {
        // Appends into the list given to setList, so that must be a non-null list that supports
        // addAll; the whole list is then rebound.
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
        void Click(LeaseCompanyEntity.DataEntity entity);//查看用户详情
    }

    public interface OnLongClickCallBack {
        void LongClick(LeaseCompanyEntity.DataEntity entity);//长按用户信息
    }

    public interface OnSelectClickCallBack {
        void clickSelect(List<LeaseCompanyEntity.DataEntity> list, int position);//选中 租户
    }

}
