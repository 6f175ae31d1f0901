/*
 * Lists UserLobbyQueryEntity rows by lobby name, each with a state icon and an open-door button.
 * The selected row is the one whose lobby_id equals that of a UserLobbyEntity stored as JSON under
 * the preference key "lobby_id1". Each bind restores the icon captured from the layout and then
 * sets icon_open_ok only on the matching row, so a recycled holder never carries an old mark. Icon
 * taps go to onClickDef and button taps go to onItemClick, each with the row's entity. setList and
 * setListener are needed before binding.
 */
package com.galnolix.app.jqsoftapp.ui.owner.AoMa.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.Entity.UserLobbyEntity;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.Entity.UserLobbyQueryEntity;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.StringUtil;

import java.util.List;

public class UserLobbyQueryUnitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    private List<UserLobbyQueryEntity.RowsEntity> list;
    /**
     * Used to read the stored selection on every bind; nothing here writes it, so a new selection
     * appears only when rows rebind.
     */
    private final SPUtil spUtil;
    private OnItemClickListener listener;

    public UserLobbyQueryUnitAdapter(Context context) {

        inflater = LayoutInflater.from(context);
        spUtil = new SPUtil(context);

    }

    public void setList(List<UserLobbyQueryEntity.RowsEntity> list) {
        this.list = list;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new MyViewHolder(inflater.inflate(R.layout.item_user_lobby_unit, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        MyViewHolder holder = (MyViewHolder) viewHolder;
        holder.tvLobbyName.setText(list.get(position).getLobby_name());
        // Restores the default drawable first, since a recycled holder may still show icon_open_ok
        // from another row.
        holder.ivState.setImageDrawable(holder.defState);

        // Reads and parses the stored JSON for every bound row; a value StringUtil.isNull accepts
        // leaves every row at the default icon.
        if (!StringUtil.isNull(spUtil.getString("lobby_id1", ""))) {
            UserLobbyEntity entity = JSON.parseObject(spUtil.getString("lobby_id1", ""), UserLobbyEntity.class);
            // Matching uses equals on the row's lobby_id, which must be non-null. For example, a
            // stored id "12" marks only the row whose lobby_id is "12".
            if (list.get(position).getLobby_id().equals(entity.getLobby_id())) {
                holder.ivState.setImageResource(R.drawable.icon_open_ok);
            }
        }

        holder.ivState.setOnClickListener(step -> listener.onClickDef(list.get(position)));
        holder.ivOpenDoor.setOnClickListener(v -> listener.onItemClick(list.get(position)));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvLobbyName;
        private final ImageView ivState, ivOpenDoor;
        /**
         * The drawable the layout sets on iv_state, taken before any bind alters it and used as
         * the reset value.
         */
        private final Drawable defState;

        public MyViewHolder(View view) {
            super(view);
            ivState = view.findViewById(R.id.iv_state);
            defState = ivState.getDrawable();
            tvLobbyName = view.findViewById(R.id.tv_lobby_name);
            ivOpenDoor = view.findViewById(R.id.ivOpenDoor);
        }
    }

    public interface OnItemClickListener {
        /**
         * 开门按钮点击事件
         */
        void onItemClick(UserLobbyQueryEntity.RowsEntity entity);

        /**
         * 状态图标点击事件
         */
        void onClickDef(UserLobbyQueryEntity.RowsEntity entity);

    }
}
