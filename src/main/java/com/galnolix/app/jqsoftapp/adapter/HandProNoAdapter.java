/*
 * Lists handover items with their sign status and lets the user pick one to continue, but only
 * when the constructor tag equals "未交接". entities, roomId, url and the click listener arrive
 * through setters and are read during bind and in the request, so they need to be set before the
 * list is shown. Each bind clears the status fields, tags tv_isSign with the item id and sends a
 * GetJJXM request. The response is applied only if that tag still matches, so a recycled row is
 * not overwritten by the answer for the item it showed before. A tap on a row whose status reads
 * "无此项" opens a dialog instead of calling the listener.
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
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.HandProEntity;
import com.galnolix.app.jqsoftapp.entity.HandResultEntity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HandProNoAdapter extends RecyclerView.Adapter<HandProNoAdapter.ChildViewHolder> {

    private final LayoutInflater inflater;
    private final Context context;
    private List<HandProEntity.DataEntity> entities;
    private OnChildItemPosition onChildItemPosition;
    private String roomId;
    private String jjProId;
    private String url;
    /**
     * Fixed at construction. Only the value "未交接" makes a tap on layout_next do anything; with any
     * other value, including null, the click handler does nothing.
     */
    private final String tag;

    public HandProNoAdapter(Context context, String tag) {
        this.context = context;
        this.tag = tag;
        inflater = LayoutInflater.from(context);
    }

    public void setEntities(List<HandProEntity.DataEntity> entities) {
        this.entities = entities;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setJjProId(String jjProId) {
        this.jjProId = jjProId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOnChildItemPosition(OnChildItemPosition onChildItemPosition) {
        this.onChildItemPosition = onChildItemPosition;
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_hand_pro_no, parent, false);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChildViewHolder holder, final int position) {
        holder.tv_project_name.setText(entities.get(position).getJjxmName());
        holder.tv_index.setText(position + 1 + "");
        // Status and amount are blanked so a recycled row shows nothing while its own request is
        // still pending.
        holder.tv_isSign.setText("");
        holder.tv_num.setText("");
        // The item id stored here is what onResponse compares against, tying the view to the item
        // it was last bound to.
        holder.tv_isSign.setTag(entities.get(position).getJjxmId() + "");
        GetJJXM(roomId, entities.get(position).getJjxmId() + "", holder.tv_isSign, holder.tv_num);
        holder.iv_state.setImageResource(R.drawable.icon_pro_next);
        holder.layout_next.setOnClickListener(v -> {
            // The tag is checked for null first, so a null tag just makes the tap do nothing.
            if(null !=tag&&tag.equals("未交接")){
                // This reads the text that GetJJXM wrote. Before the response arrives the text is
                // "", so the tap goes on to the listener.
                if (holder.tv_isSign.getText().toString().equals("无此项")) {
                    new CustomeDialog(context, "无此项交接项目!", result -> {
                    }).setTitle("提示").show();
                } else {
                    // The listener gets the adapter position, the item id as a string and the item
                    // name. onChildItemPosition must have been set by this point.
                    onChildItemPosition.ChildItemClick(position, entities.get(position).getJjxmId() + "", entities.get(position).getJjxmName());
                }
            }

        });
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    public static class ChildViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_project_name;
        private final TextView tv_isSign;
        private final TextView tv_num;
        private final ImageView iv_state;
        private final TextView tv_index;
        private final LinearLayout layout_next;

        public ChildViewHolder(View view) {
            super(view);
            tv_project_name = (TextView) view.findViewById(R.id.tv_project);
            tv_isSign = (TextView) view.findViewById(R.id.tv_isSign);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            tv_index = (TextView) view.findViewById(R.id.tv_index);
            layout_next = (LinearLayout) view.findViewById(R.id.layout_next);
            iv_state = (ImageView) view.findViewById(R.id.iv_state);
        }
    }

    /**
     * Results go straight into the two views passed in, after the tag check in onResponse.
     */
    private void GetJJXM(String roomId, String jjProId, final TextView tv_isSign, final TextView tv_num) {
        OkHttpUtils.get()
                .url(url + "/api/CustomerTakeRoomApp/GetJJXM")
                .addParam("roomId", roomId)
                .addParam("jjProId", jjProId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The tag holds the string set during bind, so equals compares ids. For
                        // example, a row bound to id 7 and then rebound to id 9 drops the late
                        // answer for "7" because the tag now reads "9".
                        if (!jjProId.equals(tv_isSign.getTag())) {
                            return;
                        }
                        HandResultEntity entity = JSON.parseObject(response, HandResultEntity.class);
                        if (entity.isSuccess()) {
                            if (entity.getData() != null) {
                                tv_num.setText(entity.getData().getAmount());
                                // An isSign of 1 gives the signed text in color1; any other value
                                // gives the unsigned text in btn_red.
                                if (entity.getData().getIsSign() == 1) {
                                    tv_isSign.setText("已签收");
                                    tv_isSign.setTextColor(context.getResources().getColor(R.color.color1));
                                } else {
                                    tv_isSign.setText("未签收");
                                    tv_isSign.setTextColor(context.getResources().getColor(R.color.btn_red));
                                }
                            } else {
                                // A successful answer with no data marks the row "无此项" in gray,
                                // which the click handler then treats as not selectable.
                                tv_isSign.setText("无此项");
                                tv_isSign.setTextColor(context.getResources().getColor(R.color.gray));
                            }
                        }
                    }
                });
    }

    /**
     * Callback for choosing a row. gPosition is the adapter position, and jpId and name come from
     * the tapped entity.
     */
    public interface OnChildItemPosition {
        void ChildItemClick(int gPosition, String jpId, String name);
    }
}
