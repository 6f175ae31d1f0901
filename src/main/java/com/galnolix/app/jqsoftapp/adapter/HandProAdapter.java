/*
 * Shows the handover items of one room as a numbered list and, on every bind, asks the server for
 * that item's state to fill in its count and sign icon. The room id and base URL come in through
 * the constructor and are used by every request, while setData supplies the rows. Each bind first
 * restores the row to full size, then sends a GET with roomId and jjProId. The callback writes the
 * amount and a green or red look into the row's views, or collapses the row when the server
 * reports success but returns no data.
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

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.HandProjectEntity;
import com.galnolix.app.jqsoftapp.entity.HandResultEntity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HandProAdapter extends RecyclerView.Adapter<HandProAdapter.ChildViewHolder> {

    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Rows in display order. setData only swaps the reference, so the caller has to notify the
     * adapter to redraw, and the list must be set before layout because getItemCount calls
     * data.size().
     */
    private List<HandProjectEntity.DataEntity> data;
    /**
     * Base address that "/api/CustomerTakeRoomApp/GetJJXM" is appended to for every state request.
     */
    private String url;
    private String roomId;

    public HandProAdapter(Context context, String roomId, String url) {
        this.context = context;
        this.roomId = roomId;
        this.url = url;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<HandProjectEntity.DataEntity> data) {
        this.data = data;
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_hand_pro, parent, false);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChildViewHolder holder, int position) {
        // A recycled holder may have been collapsed by an earlier response, so full size and
        // visibility are restored before the new row is filled.
        holder.setVisibility(true);
        holder.tv_project_name.setText(data.get(position).getJjxmName());
        // The shown index is 1-based: position 0 shows "1", position 4 shows "5".
        holder.tv_index.setText(position + 1 + "");
        /*获取交接项目的状态*/
        GetJJXMState(roomId, data.get(position).getJjxmId() + "", holder.iv_state, holder.tv_num, holder);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ChildViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_project_name;
        private TextView tv_num;
        private ImageView iv_state;
        private TextView tv_index;

        public ChildViewHolder(View view) {
            super(view);
            tv_project_name = (TextView) view.findViewById(R.id.tv_project);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            tv_index = (TextView) view.findViewById(R.id.tv_index);
            iv_state = (ImageView) view.findViewById(R.id.iv_state);
        }

        /**
         * Hiding sets GONE and also shrinks the layout params to 0 by 0 so the row takes no space
         * in the list. Showing restores wrap-content height and match-parent width. The params are
         * set back on itemView so the change is laid out.
         */
        public void setVisibility(boolean isShow) {
            RecyclerView.LayoutParams param
                    = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isShow) {
                param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                param.width = LinearLayout.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
        }
    }

    /**
     * The callback writes straight into the views passed in at bind time. The holder is passed too
     * so the row can be collapsed when the item has no data.
     */
    private void GetJJXMState(String roomID, String jjProId, final ImageView iv_state, final TextView tv_num, ChildViewHolder holder) {
        OkHttpUtils.get()
                .url(url + "/api/CustomerTakeRoomApp/GetJJXM")
                .addParam("roomId", roomID)
                .addParam("jjProId", jjProId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        HandResultEntity entity = JSON.parseObject(response, HandResultEntity.class);
                        if (entity.isSuccess()) {
                            if (entity.getData() != null) {
                                tv_num.setText(entity.getData().getAmount());
                                // An isSign of 1 picks the ok colour and icon; any other value
                                // picks the not-signed pair.
                                if (entity.getData().getIsSign() == 1) {
                                    tv_num.setTextColor(context.getResources().getColor(R.color.num_color_ok));
                                    iv_state.setImageResource(R.drawable.icon_hand_sign_ok);
                                } else {
                                    tv_num.setTextColor(context.getResources().getColor(R.color.num_color_no));
                                    iv_state.setImageResource(R.drawable.icon_hand_sign_no);
                                }
                            } else {
                               // A successful answer with null data hides the whole row through
                               // setVisibility(false).
                               holder.setVisibility(false);
                            }
                        }
                    }
                });
    }
}
