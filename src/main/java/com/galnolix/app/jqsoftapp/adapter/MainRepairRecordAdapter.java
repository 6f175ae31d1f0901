/*
 * Draws a repair record as a vertical timeline, where each row shows an operation's time,
 * operator, content and an optional number. getItemViewType marks position 0 as the top row and
 * the last position as the bottom row, and onBindViewHolder styles the dot and connecting lines
 * from that type. Time text is coloured from a cycle of six colours by position. Tapping a row
 * matches keywords in the operation content to choose a detail activity, then opens it through
 * JumpUtil with the row's linkId as a string. The list given to the constructor is read directly
 * and must not be null; setState only stores a value.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.RepairRecordEntity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.CallBackDetailActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.CheckRepairDetailActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.RepairApplyDetailActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.RepairPlanDetailActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.RepairSurveyDetailActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.TaskingRepairDetailActivity;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;

import java.util.List;

/**
 * 报修记录Adapter
 */
public class MainRepairRecordAdapter extends RecyclerView.Adapter<MainRepairRecordAdapter.ViewHolder> {

    private Context mContext;
    private List<RepairRecordEntity.DataEntity> mList;
    /**
     * ARGB colours picked by position modulo 6, so position 7 uses index 1, which is 0xff62f434.
     */
    private int[] colors = new int[]{0xffffad6c, 0xff62f434, 0xffdeda78, 0xff7edcff, 0xff58fdea, 0xfffdc75f};
    /**
     * Row types used only to style the timeline; all three types inflate the same layout.
     */
    private static final int TYPE_TOP = 0;
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_BOTTOM = 2;
    private String state;

    public MainRepairRecordAdapter(Context mContext, List<RepairRecordEntity.DataEntity> mList) {
        this.mContext = mContext;
        this.mList = mList;

    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_repair_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        // Position 0 is tested first, so a one-item list is styled as the top row and never gets
        // the bottom-row handling.
        if (getItemViewType(position) == TYPE_TOP) {
            holder.tvTopLine.setVisibility(View.INVISIBLE);
            holder.tvDot.setBackgroundResource(R.drawable.timelline_dot_first);
        } else if (getItemViewType(position) == TYPE_NORMAL) {
            holder.tvTopLine.setVisibility(View.VISIBLE);
            holder.tvDot.setBackgroundResource(R.drawable.timelline_dot_normal);
        } else if (getItemViewType(position) == TYPE_BOTTOM){
            // The bottom row is changed only when its content contains the same keyword that later
            // routes to CallBackDetailActivity. In that case the bottom line is hidden, the dot is
            // removed and the finish image is shown in its place.
            if (mList.get(position).getOpContents().indexOf("回访")!=-1){
                holder.tvBOTTOMLine.setVisibility(View.INVISIBLE);
                holder.tvDot.setVisibility(View.GONE);
                holder.iv_finsh.setVisibility(View.VISIBLE);
            }
        }

        holder.tv_op_time.setText(mList.get(position).getOpTime());
        holder.tv_op_name.setText(mList.get(position).getUserName());
        holder.tv_op_content.setText(mList.get(position).getOpContents());
        // A null number hides the field, so recycled rows do not keep an earlier number.
        if (mList.get(position).getNum() != null) {
            holder.tv_op_No.setVisibility(View.VISIBLE);
            holder.tv_op_No.setText(mList.get(position).getNum());
        } else {
            holder.tv_op_No.setVisibility(View.GONE);
        }

        // Adjacent rows get different colours, and the pattern repeats every six rows.
        holder.tv_op_time.setTextColor(colors[position % colors.length]);

        // Keywords are tested in this order and the first match wins, so content holding both the
        // apply and survey keywords opens RepairApplyDetailActivity. Content that matches none of
        // them does nothing on tap.
        holder.layout_op.setOnClickListener(v -> {
            if (mList.get(position).getOpContents().contains("申请")) {

                JumpUtil.startActToData(mContext, RepairApplyDetailActivity.class, mList.get(position).getLinkId() + "", 1);

            } else if (mList.get(position).getOpContents().contains("调查")) {

                JumpUtil.startActToData(mContext, RepairSurveyDetailActivity.class, mList.get(position).getLinkId() + "", 1);

            } else if (mList.get(position).getOpContents().contains("计划")) {
                JumpUtil.startActToData(mContext, RepairPlanDetailActivity.class, mList.get(position).getLinkId() + "", 1);

            } else if (mList.get(position).getOpContents().contains("维修单") || mList.get(position).getOpContents().contains("接单")) {

                JumpUtil.startActToData(mContext, TaskingRepairDetailActivity.class, mList.get(position).getLinkId() + "", 1);

            } else if (mList.get(position).getOpContents().contains("验收")) {
                JumpUtil.startActToData(mContext, CheckRepairDetailActivity.class, mList.get(position).getLinkId() + "", 1);
            } else if (mList.get(position).getOpContents().contains("回访")) {
                JumpUtil.startActToData(mContext, CallBackDetailActivity.class, mList.get(position).getLinkId() + "", 1);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For five records this gives position 0 the top type, position 4 the bottom type and
        // positions 1 to 3 the normal type.
        if (position == 0) {
            return TYPE_TOP;
        } else if (position == mList.size() - 1) {
            return TYPE_BOTTOM;
        } else {
            return TYPE_NORMAL;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDot;
        private TextView tvTopLine, tvBOTTOMLine;
        private TextView tv_op_time, tv_op_name, tv_op_content, tv_op_No;
        private LinearLayout layout_op;
        private ImageView iv_finsh;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDot = itemView.findViewById(R.id.tvDot);
            tvTopLine = itemView.findViewById(R.id.tvTopLine);
            // The time text is held by the view with id tv_complain_time in item_repair_record.
            tv_op_time = itemView.findViewById(R.id.tv_complain_time);
            tv_op_name = itemView.findViewById(R.id.tv_op_name);
            tv_op_content = itemView.findViewById(R.id.tv_op_content);
            tv_op_No = itemView.findViewById(R.id.tv_op_No);
            layout_op = itemView.findViewById(R.id.layout_op);
            tvBOTTOMLine = itemView.findViewById(R.id.tvBOTTOMLine);
            iv_finsh =itemView.findViewById(R.id.iv_finsh);
        }

    }
}
