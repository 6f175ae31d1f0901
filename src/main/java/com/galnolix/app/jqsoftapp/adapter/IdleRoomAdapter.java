/*
 * Lists vacancy applications, or a single placeholder row when there is nothing to show. When the
 * list is null or empty, getItemCount reports 1 and getItemViewType returns EMPTY_VIEW, so
 * onCreateViewHolder inflates item_empty and bind writes the placeholder text. Otherwise each row
 * shows the entity's fields, colours the state text through the colors table and forwards taps and
 * long presses to the callback. AddFooterItem appends a further page to the same list and redraws
 * everything.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.IdleRoomListEntity;

import java.util.List;

public class IdleRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private List<IdleRoomListEntity.DataEntity> list;
    /**
     * Text colours for the application states, picked by index in the state chain in
     * onBindViewHolder.
     */
    private final int[] colors={0xffffad6c,0xff62f434,0xffdeda78,0xff7edcff,0xff58fdea,0xfffdc75f,0xfffdc98f};

    /**
     * View type codes returned by getItemViewType and checked again in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;
    private OnClickCallBack callBack;

    public IdleRoomAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<IdleRoomListEntity.DataEntity> list) {
        this.list = list;
    }

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW)
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        else {
            return new IdleRoomViewHolder(inflater.inflate(R.layout.item_idle_room, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final int viewType = getItemViewType(position);
        if (viewType == EMPTY_VIEW) {
            ((EmptyViewHolder) holder).mEmptyTextView.setText("暂无数据");
        } else if (NOT_EMPTY_VIEW == viewType) {
            final IdleRoomViewHolder roomViewHolder = (IdleRoomViewHolder) holder;
            roomViewHolder.tv_customer_name.setText(list.get(position).getCustomerName());
            roomViewHolder.tv_end_date.setText(list.get(position).getEndDate());
            roomViewHolder.tv_roominfo.setText(list.get(position).getRoomInfo());
            roomViewHolder.tv_start_date.setText(list.get(position).getStartDate());
            roomViewHolder.tv_state.setText(list.get(position).getState());
            // Seven state strings map to indices 0 to 6 in order. A state outside these seven
            // leaves the text colour as it was.
            if(list.get(position).getState().equals("待审")){
                roomViewHolder.tv_state.setTextColor(colors[0]);
            }else  if(list.get(position).getState().equals("审核中")){
                roomViewHolder.tv_state.setTextColor(colors[1]);
            }else if(list.get(position).getState().equals("有效")){
                roomViewHolder.tv_state.setTextColor(colors[2]);
            }else if(list.get(position).getState().equals("否定")){
                roomViewHolder.tv_state.setTextColor(colors[3]);
            }else if(list.get(position).getState().equals("终止")){
                roomViewHolder.tv_state.setTextColor(colors[4]);
            }else if(list.get(position).getState().equals("待受理")){
                roomViewHolder.tv_state.setTextColor(colors[5]);
            }else if(list.get(position).getState().equals("待签字")){
                roomViewHolder.tv_state.setTextColor(colors[6]);
            }

            // The position captured at bind picks the entity. callBack has to be set before a row
            // can be tapped.
            roomViewHolder.card_view.setOnClickListener(view -> callBack.click(list.get(position)));
            // Returning true marks the long press as handled, so no ordinary click follows it.
            roomViewHolder.card_view.setOnLongClickListener(view -> {
                callBack.clickLong(list.get(position));
                return true;
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as one row, the placeholder; three entities give three.
        return null == list || list.size() <= 0 ? 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The choice depends only on whether the list has items, never on the position, so all
        // rows share one type.
        int dataItemCount = null == list || list.size() == 0 ? 0 : 1;
        if (dataItemCount == 0) {
            return EMPTY_VIEW;
        }
        return NOT_EMPTY_VIEW;
    }

    public static class IdleRoomViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_roominfo;
        private final TextView tv_customer_name;
        private final TextView tv_start_date;
        private final TextView tv_end_date;
        private final TextView tv_state;
        private final CardView card_view;

        public IdleRoomViewHolder(View view) {
            super(view);
            tv_roominfo = (TextView) view.findViewById(R.id.tv_roominfo);
            tv_customer_name = (TextView) view.findViewById(R.id.tv_customer_name);
            tv_start_date = (TextView) view.findViewById(R.id.tv_start_date);
            tv_end_date = (TextView) view.findViewById(R.id.tv_end_date);
            tv_state = (TextView) view.findViewById(R.id.tv_state);
            card_view = (CardView) view.findViewById(R.id.card_view);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mEmptyTextView;

        public EmptyViewHolder(View view) {
            super(view);
            mEmptyTextView = (TextView) view.findViewById(R.id.tv_empty_text);
        }
    }

    public interface OnClickCallBack {
        void click(IdleRoomListEntity.DataEntity entity);

        void clickLong(IdleRoomListEntity.DataEntity entity);
    }

    /**
     * Appends to the list set by setList, which must be non-null and allow addAll. The full
     * refresh also moves the adapter from the placeholder to real rows when the list was empty.
     */
    public void AddFooterItem(List<IdleRoomListEntity.DataEntity> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }
}
