/*
 * Shows each SystemPermissionEntity as a row with its name and a status line, or one placeholder
 * row when the list is null or empty. getItemCount and getItemViewType share the same list test,
 * so the list holds either permission rows only or exactly one placeholder. Tapping a permission
 * row hands that entity to the OnClickListener set through setListener. The listener is called
 * without a check, so it must be set before any tap.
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
import com.galnolix.app.jqsoftapp.entity.SystemPermissionEntity;

import java.util.List;

public class SystemPermissionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only the placeholder code is named. getItemViewType returns 1 for real rows, and
     * onCreateViewHolder treats any value other than EMPTY_VIEW as a permission row.
     */
    private final int EMPTY_VIEW = 0;
    private final Context context;
    private final LayoutInflater inflater;
    private List<SystemPermissionEntity> list;
    private OnClickListener listener;

    /**
     * Receives the whole entity of the tapped permission row.
     */
    public interface OnClickListener {
        void click(SystemPermissionEntity permission);
    }

    public SystemPermissionAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<SystemPermissionEntity> list) {
        this.list = list;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType != EMPTY_VIEW) {
            View itemView = inflater.inflate(R.layout.item_permission, parent, false);
            viewHolder = new PermissionViewHolder(itemView);
        } else {
            View view = inflater.inflate(R.layout.item_empty, parent, false);
            viewHolder = new EmptyViewHolder(view);
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Real rows cast to PermissionViewHolder; the placeholder branch below only sets the
        // no-data text and never reads the list.
        if (getItemViewType(position) != EMPTY_VIEW) {
            PermissionViewHolder permissionHolder = (PermissionViewHolder) holder;
            permissionHolder.tvName.setText(list.get(position).getPermissionName());
            // A granted permission shows a success message. Otherwise the status asks the user to
            // grant the permission by hand and turns red.
            if (list.get(position).isGranted()) {
                permissionHolder.tvState.setText("获取权限成功");
            } else {
                permissionHolder.tvState.setText("权限未正常授予,请手动授予权限");
                permissionHolder.tvState.setTextColor(context.getResources().getColor(R.color.red));
            }
            // The lambda looks up the entry by the bound position when tapped and passes the
            // entity itself, not just its name.
            permissionHolder.layoutPermission.setOnClickListener(v -> listener.click(list.get(position)));
        } else {
            ((EmptyViewHolder) holder).mEmptyTextView.setText("暂无数据");
        }
    }

    /**
     * Five permissions give 5; a null or empty list gives 1, for the placeholder.
     */
    @Override
    public int getItemCount() {
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 1;
        }
    }

    /**
     * The result depends only on the list, so every row shares one type.
     */
    @Override
    public int getItemViewType(int position) {
        if (list != null && list.size() > 0) {
            return 1;
        } else return EMPTY_VIEW;
    }

    /**
     * Looks up the row's name, status and tap container once, at creation.
     */
    public static class PermissionViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        private final TextView tvState;
        private final LinearLayout layoutPermission;

        public PermissionViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            tvState = view.findViewById(R.id.tvState);
            layoutPermission = view.findViewById(R.id.layoutPermission);
        }
    }

    /**
     * Holds the placeholder row's text view, filled with the no-data notice on bind.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        private final TextView mEmptyTextView;

        public EmptyViewHolder(View view) {
            super(view);
            mEmptyTextView = view.findViewById(R.id.tv_empty_text);
        }
    }
}
