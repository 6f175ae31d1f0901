/*
 * Shows rooms as a list of checkboxes in a RecyclerView, or a single placeholder row when the list
 * is null or empty. getItemCount and getItemViewType use the same null-or-empty test, so the one
 * placeholder row at position 0 always gets the empty layout. Each tap on a checkbox updates the
 * checked set and then reports the room and its new state through OnSelectClickCallBack. Every
 * bind reads the set again, so a recycled row shows the state of the room it now holds. setList
 * only stores the list and does not notify the view.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.LeaseRoomEntity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LeaseRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


    private Context context;
    private LayoutInflater inflater;
    private List<LeaseRoomEntity.DataEntity> list;
    /**
     * View types shared by onCreateViewHolder, onBindViewHolder and getItemViewType to tell the
     * placeholder row from a room row.
     */
    private  final int EMPTY_VIEW = 0 ;
    private  final int NOT_EMPTY_VIEW = 1 ;
    /**
     * Rooms whose checkbox is drawn checked on bind. Several rooms can be ticked; none is at
     * first, so every row starts unchecked.
     */
    private final Set<LeaseRoomEntity.DataEntity> checked = new HashSet<>();
    /**
     * Must be set through setClickSelect before the first tap, because the click listener calls it
     * with no null check.
     */
    private OnSelectClickCallBack clickSelect;
    public interface OnSelectClickCallBack{
        void clickSelect(LeaseRoomEntity.DataEntity entity,boolean isSelect);
    }

    public void setClickSelect(OnSelectClickCallBack clickSelect) {
        this.clickSelect = clickSelect;
    }

    public LeaseRoomAdapter(Context context){
        this.context = context;
        inflater =LayoutInflater.from(context);
    }

    public void setList(List<LeaseRoomEntity.DataEntity> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != EMPTY_VIEW) {
            return new MyViewHolder(inflater.inflate(R.layout.item_lease_room, parent, false));
        } else {
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type check guards the cast, since a room holder is only created for NOT_EMPTY_VIEW.
        if (getItemViewType(position) != EMPTY_VIEW) {
            final MyViewHolder myHolder = (MyViewHolder) holder;
            myHolder.rb_name.setText("房间  -  "+list.get(position).getRoomNumber());
            // A new listener is attached on every bind, so it uses the position from the holder's
            // latest bind.
            myHolder.rb_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myHolder.rb_name.setChecked(((CheckBox) v).isChecked());
                    if (((CheckBox) v).isChecked()) {
                        // Set membership follows the equals and hashCode of DataEntity, so two
                        // equal entities count as one ticked room.
                        checked.add(list.get(position));
                    } else {
                        checked.remove(list.get(position));
                    }
                    clickSelect.clickSelect(list.get(position),((CheckBox) v).isChecked());
                }
            });
            // Both branches are needed because a recycled holder may still show the tick from its
            // previous room.
            if (checked.contains(list.get(position))){
                myHolder.rb_name.setChecked(true);
            }else{
                myHolder.rb_name.setChecked(false);
            }
        } else {
            ((EmptyViewHolder)holder).mEmptyTextView.setText("暂无数据");
        }
    }

    @Override
    public int getItemCount() {
        // A list of three rooms gives 3 rows; a null or empty list gives 1 row for the
        // placeholder.
        if (list != null && list.size()>0){
            return  list.size();
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (list != null && list.size()>0) {
            return NOT_EMPTY_VIEW;
        }
        return EMPTY_VIEW;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder{
        private CheckBox rb_name;


        public MyViewHolder(View itemView) {
            super(itemView);

            rb_name = itemView.findViewById(R.id.rb_name);

        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder{
        private TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = itemView.findViewById(R.id.tv_empty_text);
        }
    }
}
