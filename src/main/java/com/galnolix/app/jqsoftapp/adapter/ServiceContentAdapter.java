/*
 * Shows special service entries in a RecyclerView. Each row gives the entry's name, remark, phone,
 * text type and project name, plus a text content block that appears only when the entry has
 * content. setList supplies the data, and a null or empty list produces a single empty-type row
 * with fixed placeholder text. Tapping a row's phone area passes that entry's phone string to
 * OnClickCallBack.ciclkPhone, the only callback this adapter offers.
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
import com.galnolix.app.jqsoftapp.entity.SpecialServiceEntity;
import com.galnolix.app.jqsoftapp.utils.StringUtil;

import java.util.List;

public class ServiceContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type codes from getItemViewType; onCreateViewHolder inflates the service row for any value
     * other than EMPTY_VIEW.
     */
    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;
    private List<SpecialServiceEntity.DataEntity> list;
    private Context context;
    private LayoutInflater inflater;
    private OnClickCallBack callBack;

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    public ServiceContentAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the reference only, so the caller still has to notify the adapter for rows to change.
     */
    public void setList(List<SpecialServiceEntity.DataEntity> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != EMPTY_VIEW) {
            return new ServiceContentAdapter.MyViewHolder(inflater.inflate(R.layout.item_service_content, parent, false));
        } else {
            return new ServiceContentAdapter.EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != EMPTY_VIEW) {
            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.tv_name.setText(list.get(position).getName());
            myViewHolder.tv_remark.setText(list.get(position).getRemark());
            myViewHolder.tv_stringPhone.setText(list.get(position).getStringPhone());
            // The block is set to GONE, not merely left blank, when StringUtil.isNull returns true
            // for the content, so it takes no space; both branches are needed because a reused row
            // could otherwise stay VISIBLE from an earlier entry.
            if (!StringUtil.isNull(list.get(position).getTextContent())) {
                myViewHolder.layout_textContent.setVisibility(View.VISIBLE);
                myViewHolder.tv_textContent.setText(list.get(position).getTextContent());
            } else {
                myViewHolder.layout_textContent.setVisibility(View.GONE);
            }
            myViewHolder.tv_textType.setText(list.get(position).getTextType());
            myViewHolder.tv_projectname.setText(list.get(position).getProjectName());
            // callBack is used without a null check, so setCallBack must run before any phone area
            // is tapped; the number is re-read from the list at tap time using the bound position.
            myViewHolder.layout_stringPhone.setOnClickListener(v -> {
                callBack.ciclkPhone(list.get(position).getStringPhone());
            });
        } else {
            // This cast holds because getItemViewType returned EMPTY_VIEW, so onCreateViewHolder
            // built an EmptyViewHolder for this row.
            final ServiceContentAdapter.EmptyViewHolder emptyViewHolder = (ServiceContentAdapter.EmptyViewHolder) holder;
            emptyViewHolder.mEmptyTextView.setText("暂无数据");
        }

    }

    @Override
    public int getItemCount() {
        // Example: a list of 0 items, or null, still returns 1, and that single row then gets
        // EMPTY_VIEW from getItemViewType.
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
        /**
         * Looks up every child view once when the holder is created, so binding only sets text,
         * visibility and listeners.
         */
        View itemView;
        private TextView tv_name;
        private TextView tv_stringPhone;
        private LinearLayout layout_stringPhone;
        private TextView tv_textType;
        private TextView tv_textContent;
        private TextView tv_remark;
        private TextView tv_projectname;
        private LinearLayout layout_textContent;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_stringPhone = itemView.findViewById(R.id.tv_stringPhone);
            layout_stringPhone = itemView.findViewById(R.id.layout_stringPhone);
            tv_textType = itemView.findViewById(R.id.tv_textType);
            tv_textContent = itemView.findViewById(R.id.tv_textContent);
            tv_remark = itemView.findViewById(R.id.tv_remark);
            tv_projectname = itemView.findViewById(R.id.tv_projectname);
            layout_textContent = itemView.findViewById(R.id.layout_textContent);
        }
    }

    /**
     * Receives the phone string of the tapped entry, exactly as returned by getStringPhone.
     */
    public interface OnClickCallBack {
        void ciclkPhone(String phone);
    }


}
