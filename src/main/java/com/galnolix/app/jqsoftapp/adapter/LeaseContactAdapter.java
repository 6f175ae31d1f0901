/*
 * Lists lease contracts in a RecyclerView, with a placeholder row when the list is null or empty.
 * Each row shows the project and building name with the room number, plus labelled type, number
 * and state. getItemCount and getItemViewType share the emptiness test that decides between the
 * two holders. Only a tap is handled, and it passes the row's entity to clickCallBack. setList
 * stores the caller's list without refreshing, and addFootItem appends to that same list and
 * redraws.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.ContactListEntity;

import java.util.List;

public class LeaseContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    private LayoutInflater inflater;
    /**
     * Owned by the caller; addFootItem changes it in place.
     */
    private List<ContactListEntity.DataEntity> list;

    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;
    private OnClickCallBack clickCallBack;

    public LeaseContactAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setClickCallBack(OnClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public void setList(List<ContactListEntity.DataEntity> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建不同的 ViewHolder
        switch (viewType) {
            case EMPTY_VIEW:
                return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
            default:
                // Reuses item_lease_contact, which JobLetterApplyAdapter also inflates, but here
                // only the text views and the card are bound.
                return new MyViewHolder(inflater.inflate(R.layout.item_lease_contact, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case EMPTY_VIEW:
                EmptyViewHolder mEmptyViewHolder = (EmptyViewHolder) holder;
                mEmptyViewHolder.mEmptyTextView.setText("暂无数据");
                break;
            default:
                final MyViewHolder mViewHolder = (MyViewHolder) holder;

                // The title joins two fields with a hyphen; for example "Tower A" and "101" give
                // "Tower A-101".
                mViewHolder.tv_roomNumber.setText(list.get(position).getProAndBuildName() + "-" + list.get(position).getRoomNumber());
                mViewHolder.tv_conType.setText("类型: " + list.get(position).getConType());
                mViewHolder.tv_conNumber.setText("编号: " + list.get(position).getConNumber());
                mViewHolder.tv_conState.setText("状态: " + list.get(position).getConState());
                // Reads the entity at the position captured during binding, and clickCallBack must
                // be set before the first tap.
                mViewHolder.card_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickCallBack.Click(list.get(position));
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Reports one item for a null or empty list so the placeholder can be shown.
        if (list == null || list.size() <= 0) {
            return 1;// 多一个 空 item-> EMPTY_VIEW
        }
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (list == null || list.size() <= 0) {
            return EMPTY_VIEW;
        }
        return NOT_EMPTY_VIEW;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        /**
         * Found once per holder, so onBindViewHolder only writes text into them.
         */
        private TextView tv_roomNumber, tv_conType, tv_conNumber, tv_conState;
        private LinearLayout card_view;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_roomNumber = itemView.findViewById(R.id.tv_roomNumber);
            tv_conType = itemView.findViewById(R.id.tv_conType);
            tv_conNumber = itemView.findViewById(R.id.tv_conNumber);
            tv_conState = itemView.findViewById(R.id.tv_conState);
            card_view = itemView.findViewById(R.id.card_view);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        private TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = itemView.findViewById(R.id.tv_empty_text);
        }

    }

    public interface OnClickCallBack {
        void Click(ContactListEntity.DataEntity data);
    }

    /**
     * 在列表末尾追加数据并刷新
     *
     * @param data 追加的数据
     */
    public void addFootItem(List<ContactListEntity.DataEntity> data) {
        // Throws if setList was never given a list. notifyDataSetChanged redraws every row,
        // including the old ones.
        list.addAll(data);
        notifyDataSetChanged();
    }
}
