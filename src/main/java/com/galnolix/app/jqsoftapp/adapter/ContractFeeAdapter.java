/*
 * Lists contract fee entries as rows showing the fee item and its charging standard with Chinese
 * labels, or one placeholder row reading 暂无数据 when the list is null or empty. Item count and view
 * type share that test, so the placeholder only ever occupies position 0 by itself. Create and
 * bind choose layout and holder from the type. Tapping a data row's card view passes its entry to
 * OnClickCallBack.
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
import com.galnolix.app.jqsoftapp.entity.ContractFeeEntity;

import java.util.List;

public class ContractFeeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Types are only compared with != EMPTY_VIEW, so any value other than 0 takes the data branch.
     */
    private final int EMPTY_VIEW = 0;//空数据视图
    private final int NOT_EMPTY_VIEW = 1;//有数据视图

    /**
     * setList only stores this reference; callers must notify the adapter themselves, as nothing
     * in this class does.
     */
    private List<ContractFeeEntity.DataEntity> list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Called without a null check when a data row is tapped, so it must be set before rows can be
     * clicked.
     */
    private OnClickCallBack clickCallBack;

    public ContractFeeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setClickCallBack(OnClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public void setList(List<ContractFeeEntity.DataEntity> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != EMPTY_VIEW) {
            View view = inflater.inflate(R.layout.item_contact_fee, parent, false);
            MyViewHolder viewHolder = new MyViewHolder(view);
            return viewHolder;
        } else {
            View view = inflater.inflate(R.layout.item_empty, parent, false);
            EmptyViewHolder emptyViewHolder = new EmptyViewHolder(view);
            return emptyViewHolder;

        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The type is derived again from list, so the cast matches the holder onCreateViewHolder
        // made for this type.
        if (getItemViewType(position) != EMPTY_VIEW) {
            MyViewHolder myHolder = (MyViewHolder) holder;
            myHolder.tv_mailName.setText("收费项目: " + list.get(position).getMailName());
            myHolder.tv_name.setText("收费标准: " + list.get(position).getName());
            // The tapped entry is looked up by the position captured at bind time, in whatever
            // list is current then.
            myHolder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickCallBack.Click(list.get(position));
                }
            });
        } else {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.mEmptyTextView.setText("暂无数据");
        }
    }

    @Override
    public int getItemCount() {
        // Example: a null or empty list gives 1 (the placeholder); five entries give 5.
        if (list != null && list.size() > 0) return list.size();
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return (list != null && list.size() > 0) ? NOT_EMPTY_VIEW : EMPTY_VIEW;
    }

    public interface OnClickCallBack {
        void Click(ContractFeeEntity.DataEntity dataEntity);
    }



    static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_mailName;
        private TextView tv_name;
        private LinearLayout card_view;

        /**
         * Holds the same view as the inherited ViewHolder.itemView field.
         */
        View itemView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_mailName = itemView.findViewById(R.id.tv_mailName);
            tv_name = itemView.findViewById(R.id.tv_name);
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
}
