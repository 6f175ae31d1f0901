/*
 * Lists LobbyPassQueryEntity rows by lobby name in a RecyclerView, inflating item_lobbyunit for
 * every position, and hands the tapped row's entity to a listener. setList and setListener must
 * both be called before the list is shown, because getItemCount reads list.size() directly and
 * every row click calls the listener. There is one view type and no empty placeholder, so an empty
 * list shows no rows.
 */
package com.galnolix.app.jqsoftapp.ui.owner.AoMa.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.Entity.LobbyPassQueryEntity;

import java.util.List;

public class LobbyFenceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Stored by reference from setList. setList does not notify, so the caller triggers a redraw
     * after replacing the list.
     */
    private List<LobbyPassQueryEntity.RowsEntity> list;
    private final LayoutInflater inflater;
    private Context context;
    private OnItemClickListener listener;

    public LobbyFenceAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);

    }

    public void setList(List<LobbyPassQueryEntity.RowsEntity> list) {
        this.list = list;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // One layout serves every position; the view-type argument is ignored.
        return new MyViewHolder(inflater.inflate(R.layout.item_lobbyunit, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        MyViewHolder holder = (MyViewHolder) viewHolder;

        holder.tvLobbyName.setText(list.get(i).getLobby_name());
        // The whole card_view layout is the click target; the captured position i is looked up in
        // the current list when the click happens.
        holder.cardView.setOnClickListener(v -> {
            listener.onItemClick(list.get(i));
        });
    }

    @Override
    public int getItemCount() {
        // There is no null check, and this runs as soon as the adapter is attached, so setList
        // must come first.
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        private TextView tvLobbyName;
        private LinearLayout cardView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
            tvLobbyName = itemView.findViewById(R.id.tv_lobby_name);
        }
    }

    public interface OnItemClickListener {
        /**
         * item点击事件
         */
        void onItemClick(LobbyPassQueryEntity.RowsEntity entity);
    }


}
