/*
 * Lists release permits with their permit number, state and date, and colors the state text by
 * whether it equals "未处理". Rows come from setList and the click target from setCallBack. Both are
 * plain field assignments, so the list must be set before the RecyclerView reads getItemCount, and
 * later data changes need a notify call from the caller before they show. A tap passes the row's
 * id as a string together with its entity.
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
import com.galnolix.app.jqsoftapp.entity.PermissionListEntity;

import java.util.List;

/**
 * 描述 ：放行许可列表
 */

public class PermissionYzAdapter extends RecyclerView.Adapter<PermissionYzAdapter.PermissionViewHolder> {
    private Context context;
    private List<PermissionListEntity.DataEntity> list;
    private LayoutInflater inflater;

    private OnItemCallBack callBack;

    public PermissionYzAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<PermissionListEntity.DataEntity> list) {
        this.list = list;
    }

    public void setCallBack(OnItemCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public PermissionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_permission_yz, viewGroup, false);
        return new PermissionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PermissionViewHolder permissionViewHolder, final int position) {
        permissionViewHolder.tv_allow_No.setText(list.get(position).getPermissionNo());
        permissionViewHolder.tv_state.setText(list.get(position).getState());
        permissionViewHolder.tv_time.setText(list.get(position).getPermissionDate());
        // The exact string "未处理" selects btn_red, and every other state gets color1. Because the
        // color is set in both branches, a recycled holder never keeps the previous row's color.
        if (list.get(position).getState().equals("未处理")) {
            permissionViewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.btn_red));
        } else {
            permissionViewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.color1));

        }
        permissionViewHolder.layout_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time and turns the id into a string by
                // appending "".
                callBack.onCilck(list.get(position).getId() + "", list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemCallBack {
        void onCilck(String id, PermissionListEntity.DataEntity dataEntity);
    }

    /**
     * Caches the four views of each inflated item_permission_yz layout, looked up once per holder.
     */
    public class PermissionViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout_permission;
        private TextView tv_state;
        private TextView tv_time;
        private TextView tv_allow_No;

        public PermissionViewHolder(View itemView) {
            super(itemView);
            layout_permission = itemView.findViewById(R.id.layout_permission);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_allow_No = itemView.findViewById(R.id.tv_allow_No);
        }
    }
}
