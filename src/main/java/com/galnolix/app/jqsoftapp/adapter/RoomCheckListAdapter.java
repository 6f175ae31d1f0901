/*
 * Lists inspection items as numbered rows with a name, a result label and a state icon, and routes
 * a tap on a row to one of two callback methods. The tag given to the constructor picks the mode.
 * "未验收" (not yet inspected) rows show a next or checked icon according to their own flag, and a
 * tap calls OnItemCheckNo. "已验收" (inspected) rows always show the checked icon, and a tap calls
 * OnItemCheckOk. Data comes from setData and must be set before the list is measured, since
 * getItemCount reads its size directly.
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
import com.galnolix.app.jqsoftapp.entity.YSXMListEntity;

import java.util.List;

public class RoomCheckListAdapter extends RecyclerView.Adapter<RoomCheckListAdapter.RoomCheckViewHolder> {


    private Context context;
    private LayoutInflater inflater;
    private List<YSXMListEntity.DataEntity> data;
    /**
     * Mode string compared with equals against the two fixed labels; null or any other value
     * leaves the icon untouched and makes taps do nothing.
     */
    private String tag;

    //定义接口
    private OnItemClickCallBack callBack;

    public RoomCheckListAdapter(Context context, String tag) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.tag = tag;
    }

    public void setData(List<YSXMListEntity.DataEntity> data) {
        this.data = data;
    }

    public void setOnChildItemPosition(OnItemClickCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public RoomCheckViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.item_no_check_list, parent, false);
        return new RoomCheckViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RoomCheckViewHolder holder, final int position) {
        holder.tv_project_name.setText(data.get(position).getYsxmName());
        // Numbering starts at one, so position 0 shows "1" and position 4 shows "5".
        holder.tv_index.setText((position + 1) + "");

        if (tag != null && tag.equals("未验收")) {
            // A flag of "0" marks an item still to inspect and gets the next arrow; any other
            // value gets the checked icon. The flag must not be null in this mode, because equals
            // is called on it.
            if (data.get(position).getHasYs().equals("0")) {
                holder.iv_state.setImageResource(R.drawable.icon_pro_next);
            } else {
                holder.iv_state.setImageResource(R.drawable.icon_y_check);
            }
        } else if (tag != null && tag.equals("已验收")) {
            holder.iv_state.setImageResource(R.drawable.icon_y_check);
        }

        // Result codes 1, 2 and 3 each set a label and color. Any other code clears the label.
        if (data.get(position).getYsResult() == 1) {
            holder.tv_result.setText("符合标准");
            holder.tv_result.setTextColor(context.getResources().getColor(R.color.color1));
        } else if (data.get(position).getYsResult() == 2) {
            holder.tv_result.setText("不符合标准");
            holder.tv_result.setTextColor(context.getResources().getColor(R.color.btn_red));
        } else if (data.get(position).getYsResult() == 3) {
            holder.tv_result.setText("无此项");
            holder.tv_result.setTextColor(context.getResources().getColor(R.color.gray));
        } else {
            holder.tv_result.setText("");
        }

        // position is final and captured here, and because the listener is replaced on every bind
        // it matches the row's current binding. Set the callback before any tap in either mode.
        holder.layout_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tag != null && tag.equals("未验收")) {
                    callBack.OnItemCheckNo(position, data.get(position));
                } else if (tag != null && tag.equals("已验收")) {
                    callBack.OnItemCheckOk(position, data.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class RoomCheckViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_project_name;
        private TextView tv_index;
        private TextView tv_result;
        private LinearLayout layout_next;
        private ImageView iv_state;


        public RoomCheckViewHolder(View itemView) {
            super(itemView);

            tv_project_name = itemView.findViewById(R.id.tv_project);
            tv_result = itemView.findViewById(R.id.tv_result);
            tv_index = itemView.findViewById(R.id.tv_index);
            layout_next = itemView.findViewById(R.id.layout_next);
            iv_state = itemView.findViewById(R.id.iv_state);
        }
    }

    public interface OnItemClickCallBack {
        void OnItemCheckNo(int position, YSXMListEntity.DataEntity dataEntity);

        void OnItemCheckOk(int position, YSXMListEntity.DataEntity dataEntity);
    }
}
