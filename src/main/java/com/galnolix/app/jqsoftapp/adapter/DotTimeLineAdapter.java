/*
 * Renders EventEntity.DataEntity records as a vertical timeline with one row per record. Each row
 * shows the time, role, user name and a content line built from the state name, the operation
 * contents and, when present, a link number. The row's position picks the dot style: the first row
 * hides the line above its dot, and the last row swaps its dot for a finish icon when its state
 * name matches a fixed literal. A tap on a row with a link number calls OnItemCallBack with that
 * number and the tag from setTag; a tap on a row without one opens a CustomeDialog showing the
 * contents. Every bind also writes a "feed" boolean through SPUtil, based on that row's state
 * name.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.EventEntity;
import com.galnolix.app.jqsoftapp.utils.SPUtil;

import java.util.List;

public class DotTimeLineAdapter extends RecyclerView.Adapter<DotTimeLineAdapter.ViewHolder> {

    private final Context mContext;
    private final List<EventEntity.DataEntity> mList;
    /**
     * Six opaque ARGB colors for the time text, chosen by position modulo the array length:
     * position 8 gives 8 % 6 = 2, the third color.
     */
    private final int[] colors = new int[]{0xFFFFAD6C, 0xFF62F434, 0xFFDEDA78,
            0xFF7EDCFF, 0xFF58FDEA, 0xFFFDC75F};

    /**
     * All three types share one layout, since onCreateViewHolder ignores viewType; they only
     * change how the dot and lines are drawn.
     */
    private static final int TYPE_TOP = 0;
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_BOTTOM = 2;
    private OnItemCallBack callBack;
    private String tag;
    private final SPUtil spUtil;

    /**
     * The list is kept by reference and never replaced, so getItemCount always reads its current
     * size.
     */
    public DotTimeLineAdapter(Context mContext, List<EventEntity.DataEntity> mList) {
        this.mContext = mContext;
        this.mList = mList;
        spUtil = new SPUtil(mContext);
    }

    public void setCallBack(OnItemCallBack callBack) {
        this.callBack = callBack;
    }

    public interface OnItemCallBack {
        void OnCilck(String linkNo, String tag);
    }

    /**
     * The tag is passed unchanged to the callback with every link number.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_trace, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DotTimeLineAdapter.ViewHolder holder, int position) {
        //设置左侧圆点颜色和topLine bottomLine的显示，内容显示都在这里
        if (getItemViewType(position) == TYPE_TOP) {
            // INVISIBLE rather than GONE keeps the line's space, so the first dot stays in line
            // with the others.
            holder.tvTopLine.setVisibility(View.INVISIBLE);
            holder.tvDot.setBackgroundResource(R.drawable.timelline_dot_first);
        } else if (getItemViewType(position) == TYPE_NORMAL) {
            holder.tvTopLine.setVisibility(View.VISIBLE);
            holder.tvDot.setBackgroundResource(R.drawable.timelline_dot_normal);
        } else if (getItemViewType(position) == TYPE_BOTTOM) {
            // On the last row, only a matching state name hides the bottom line and shows the
            // finish icon in place of the dot; any other last row gets no dot or line changes
            // here.
            if (mList.get(position).getStateName().equals("已评价")) {
                holder.tvBOTTOMLine.setVisibility(View.INVISIBLE);
                holder.tvDot.setVisibility(View.GONE);
                holder.iv_finsh.setVisibility(View.VISIBLE);
            }
        }

        holder.tv_op_time.setText(mList.get(position).getOpTime());
        holder.tv_op_role.setText(mList.get(position).getRoleName() + ":");
        holder.tv_op_name.setText(mList.get(position).getUserName());
        //设置View的内容
        if (mList.get(position).getLinkNo() != null) {
            // The link number goes on its own line: state "S", contents "C" and link "L" give "S
            // ,  C  ,  " followed by a newline and "L".
            holder.tv_op_content.setText(mList.get(position).getStateName()
                    + "  ,  " + mList.get(position).getOpContents() + "  ,  \n" +
                    mList.get(position).getLinkNo());
        } else {
            holder.tv_op_content.setText(mList.get(position).getStateName()
                    + "  ,  " + mList.get(position).getOpContents());
        }

        //设置时间点的颜色
        holder.tv_op_time.setTextColor(colors[position % colors.length]);
        // The flag is overwritten on every bind, so after scrolling it holds the value of the row
        // bound last, not a summary of the whole list.
        if (mList.get(position).getStateName().equals("已评价")) {
            spUtil.put("feed", true);
        } else {
            spUtil.put("feed", false);
        }

        // A row with a link number passes it to the callback, and a row without one shows its
        // contents in a dialog instead.
        if (mList.get(position).getLinkNo() != null) {
            holder.layout_op.setOnClickListener(view -> {
                callBack.OnCilck(mList.get(position).getLinkNo(), tag);
            });
        } else {
            holder.layout_op.setOnClickListener(view -> {
                // The dialog's result callback ignores its boolean argument.
                new CustomeDialog(mContext, mList.get(position).getOpContents(), bl -> {
                }).setTitle("跟踪内容").show();
            });
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is checked first, so a one-item list has only a TOP row and never a BOTTOM
        // one; with 5 items, 0 is TOP, 4 is BOTTOM and 1 to 3 are NORMAL.
        if (position == 0) {
            return TYPE_TOP;
        } else if (position == mList.size() - 1) {
            return TYPE_BOTTOM;
        } else {
            return TYPE_NORMAL;
        }
    }

    /**
     * Caches the timeline row's views, including the lines above and below the dot and the finish
     * icon used on the last row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvDot;
        private final TextView tvTopLine;
        private final TextView tvBOTTOMLine;
        private final TextView tv_op_time;
        private final TextView tv_op_role;
        private final TextView tv_op_name;
        private final TextView tv_op_content;
        private final LinearLayout layout_op;
        private final ImageView iv_finsh;

        public ViewHolder(View view) {
            super(view);
            tvDot = view.findViewById(R.id.tvDot);
            tvTopLine = view.findViewById(R.id.tvTopLine);
            tv_op_time = view.findViewById(R.id.tv_complain_time);
            tv_op_role = view.findViewById(R.id.tv_op_role);
            tv_op_name = view.findViewById(R.id.tv_op_name);
            tv_op_content = view.findViewById(R.id.tv_op_content);
            layout_op = view.findViewById(R.id.layout_op);
            tvBOTTOMLine = view.findViewById(R.id.tvBOTTOMLine);
            iv_finsh = view.findViewById(R.id.iv_finsh);
        }
    }
}
