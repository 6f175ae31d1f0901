/*
 * Lists room-take records that carry an extra date from getYsDate, one card each, and forwards a
 * tap to OnItemClickCallBack and a long press, with the room id as text, to OnLongItemClick. When
 * the list is null or empty the adapter shows a single placeholder row of type EMPTY_VIEW instead.
 * Data and both listeners are set through setters after construction; setting the list does not
 * notify, so the caller refreshes the adapter.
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
import com.galnolix.app.jqsoftapp.entity.TakeRoomInfoEntity;

import java.util.List;

public class CheckOkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    private List<TakeRoomInfoEntity.DataEntity> dataEntities;
    private OnItemClickCallBack callBack;
    private OnLongItemClick itemClick;
    /**
     * Type of the placeholder row; data rows are type 1.
     */
    private final int EMPTY_VIEW=0;

    public interface OnItemClickCallBack {
        void clickOk(TakeRoomInfoEntity.DataEntity dataEntity);
    }

    public void setItemClick(OnLongItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public interface OnLongItemClick{
        void LongClick(String roomId);
    }

    public void setDataEntities(List<TakeRoomInfoEntity.DataEntity> dataEntities) {
        this.dataEntities = dataEntities;
    }

    public void setCallBack(OnItemClickCallBack callBack) {
        this.callBack = callBack;
    }

    public CheckOkAdapter(Context context) {

        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType==EMPTY_VIEW){
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty,parent,false));
        }
        return new CheckOkViewHolder(inflater.inflate(R.layout.item_room_check, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);//这个获取当前item的类型
        // Any type other than the placeholder means onCreateViewHolder built a CheckOkViewHolder,
        // so the cast holds.
        if (viewType != EMPTY_VIEW) {
            CheckOkViewHolder viewHolder = (CheckOkViewHolder) holder;
            // A null name clears the text explicitly, so a recycled holder does not keep the
            // previous row's name.
            if (dataEntities.get(position).getName()!=null){
                viewHolder.tv_master_name.setText(dataEntities.get(position).getName());
            }else {
                viewHolder.tv_master_name.setText("");
            }
            viewHolder.tv_take_time.setText(dataEntities.get(position).getTakeDate());
            // Project, building number and room number joined with single spaces.
            viewHolder.tv_address.setText(dataEntities.get(position).getProject() + " "
                    + dataEntities.get(position).getBuildingNo() + " "
                    + dataEntities.get(position).getRoomNo());
            viewHolder.tv_check_time.setText(dataEntities.get(position).getYsDate());
            // Both listeners capture the bind-time position and read the entity from the list only
            // when triggered.
            viewHolder.card_view.setOnClickListener(v -> callBack.clickOk(dataEntities.get(position)));
            viewHolder.card_view.setOnLongClickListener(v -> {
                // Appending an empty string turns the room id into a String whatever its type;
                // returning true consumes the long press so the ordinary click does not also fire.
                itemClick.LongClick(dataEntities.get(position).getRoomId()+"");
                return true;
            });

        }else {
            ((EmptyViewHolder)holder).mEmptyTextView.setText("暂无数据");
        }

    }

    public static class CheckOkViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_master_name;
        private final TextView tv_take_time;
        private final TextView tv_address;
        private final TextView tv_check_time;
        private final CardView card_view;

        public CheckOkViewHolder(View itemView) {
            super(itemView);
            tv_master_name = itemView.findViewById(R.id.tv_master_name);
            tv_take_time = itemView.findViewById(R.id.tv_take_time);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_check_time = itemView.findViewById(R.id.tv_check_time);
            card_view = itemView.findViewById(R.id.card_view);
        }
    }
    public static class EmptyViewHolder extends RecyclerView.ViewHolder{
        private final TextView mEmptyTextView;
        public EmptyViewHolder(View inflate) {
            super(inflate);
            mEmptyTextView = inflate.findViewById(R.id.tv_empty_text);
        }
    }

    @Override
    public int getItemCount() {

        // Reports 1 for a null or empty list so the placeholder row can be shown, otherwise the
        // list size.
        if (dataEntities!=null&&dataEntities.size()>0){
            return dataEntities.size();
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Mirrors the test in getItemCount, so position never changes the result: either all rows
        // are type 1 or the single row is EMPTY_VIEW.
        if (dataEntities!=null&&dataEntities.size()>0)return 1;
        return EMPTY_VIEW;
    }
}
