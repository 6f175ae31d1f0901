/*
 * Lists the user's rooms by community name and building-room name, each with a checkbox whose
 * state comes from a per-row network query, or one placeholder row when the list is null or empty.
 * On each bind the row's entity is stored in the checkbox tag, and IsRoomAnswerQuery posts the
 * current time, room id and the phone from setPhone. A reply is applied only if the tag still
 * holds that entity, so a holder recycled for another row keeps its own data. Reply code "0"
 * checks the box, and the reply also installs the click listener that reports the entity and that
 * boolean to OnItemClickListener.
 */
package com.galnolix.app.jqsoftapp.ui.owner.AoMa.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.Entity.IsRoomAnswerQueryEntity;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.Entity.UserRoomQueryEntity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class UserRoomQueryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder; only
     * these two values are produced.
     */
    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;
    private final LayoutInflater inflater;
    private List<UserRoomQueryEntity.RowsEntity> list;
    private OnItemClickListener listener;
    /**
     * Read at bind time and sent as user_phone, so setPhone must be called before rows bind.
     */
    private String phone;

    public UserRoomQueryAdapter(Context context) {

        inflater = LayoutInflater.from(context);

    }

    public void setList(List<UserRoomQueryEntity.RowsEntity> list) {
        this.list = list;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (EMPTY_VIEW == i) {
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, viewGroup, false));
        }
        return new MyViewHolder(inflater.inflate(R.layout.item_user_room, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        // The type depends only on whether the list is empty, so it matches the holder that
        // onCreateViewHolder built for the same state.
        int itemViewType = getItemViewType(i);
        if (EMPTY_VIEW == itemViewType) {
            ((EmptyViewHolder) viewHolder).mEmptyTextView.setText("暂无数据");
        } else if (NOT_EMPTY_VIEW == itemViewType) {
            MyViewHolder holder = (MyViewHolder) viewHolder;
            holder.tvCommunityName.setText(list.get(i).getCommunity_name());
            holder.tvBuildRoomName.setText(list.get(i).getBuild_room_name());
            // Tagging the checkbox with this row's entity lets a late reply detect that the holder
            // now shows another row.
            holder.id_cb_select_parent.setTag(list.get(i));

            // Sends one request on every bind, including rebinds while scrolling; until the reply
            // arrives, the checkbox keeps the checked state and listener from its last reply.
            IsRoomAnswerQuery(DateContentUtils.getTodayDateTimeHmsss(),
                    list.get(i).getRoom_id(),
                    phone,
                    holder.id_cb_select_parent, list.get(i));
        }

    }

    @Override
    public int getItemCount() {
        // 如果为空,我们就直接返回1,显示一个空布局
        return (null != list && list.size() > 0) ? list.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 在数据源为空的时候,返回空布局
        return (null != list && 0 != list.size()) ? NOT_EMPTY_VIEW : EMPTY_VIEW;
    }

    // 查询房间是否接听,结果同步到复选框
    private void IsRoomAnswerQuery(String in_date, String room_id, String user_phone, CheckBox id_cb_select_parent, UserRoomQueryEntity.RowsEntity rowsEntity) {
        // Posts form parameters to the Room/IsRoomAnswerQuery endpoint; the base URL comes from
        // the aoma.url system property, with a built-in default.
        OkHttpUtils.post().url(System.getProperty("aoma.url", "http://203.0.113.10:8081") + "/api/Room/IsRoomAnswerQuery")
                .addParam("in_date", in_date)
                .addParam("interface_id", "2020080510160001")
                .addParam("room_id", room_id)
                .addParam("user_phone", user_phone)
                .build().execute(new StringCallback() {
            // Failures are ignored, so the checkbox keeps its previous state and listener.
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // Reference comparison against the entity tagged at bind time; a mismatch means
                // the holder was rebound, so this reply is dropped.
                if (id_cb_select_parent.getTag() != rowsEntity) {
                    return;
                }
                IsRoomAnswerQueryEntity entity = JSON.parseObject(response, IsRoomAnswerQueryEntity.class);
                // Only code "0" counts as answered; any other code unchecks the box.
                id_cb_select_parent.setChecked(entity.getCode().equals("0"));

                // The listener exists only after a reply, and it reports that reply's result, not
                // the box's state after the tap.
                id_cb_select_parent.setOnClickListener(v ->
                        listener.onItemClick(rowsEntity, entity.getCode().equals("0")));
            }
        });
    }

    /**
     * Caches the two name views and the checkbox of an item_user_room row, looked up once when the
     * holder is created.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvCommunityName;
        private final TextView tvBuildRoomName;
        private final CheckBox id_cb_select_parent;

        public MyViewHolder(View view) {
            super(view);
            tvCommunityName = view.findViewById(R.id.tv_community_name);
            tvBuildRoomName = view.findViewById(R.id.tv_build_room_name);
            id_cb_select_parent = view.findViewById(R.id.id_cb_select_parent);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        private final TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = itemView.findViewById(R.id.tv_empty_text);
        }
    }

    /**
     * The boolean passed with the entity is whether the last applied reply for that row had code
     * "0".
     */
    public interface OnItemClickListener {
        /**
         * 复选框点击事件
         */
        void onItemClick(UserRoomQueryEntity.RowsEntity entity, boolean isb);
    }
}
