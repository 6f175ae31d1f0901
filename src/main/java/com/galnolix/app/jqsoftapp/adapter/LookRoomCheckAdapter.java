/*
 * Lists inspection items as numbered rows, each with a name, a coloured result label and a forward
 * icon. setData must be called before the RecyclerView asks for the item count, because
 * getItemCount reads the list with no null check. Tapping a row's forward area passes the row
 * position, the item id, the item name and the record id, all as strings, to the callback
 * registered with setOnChildItemPosition. The constructor keeps roomId and customerId, and setTime
 * keeps time.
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

public class LookRoomCheckAdapter extends RecyclerView.Adapter<LookRoomCheckAdapter.RoomCheckViewHolder>{

    private List<YSXMListEntity.DataEntity> data;
    private Context context;
    private LayoutInflater inflater;
    private OnItemClickCallBack callBack;
    private String  roomId,customerId,time;
    public LookRoomCheckAdapter(Context context , String roomId ,String customerId) {
        this.context = context;
        this.roomId = roomId;
        this.customerId = customerId;
        inflater = LayoutInflater.from(context);
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setData(List<YSXMListEntity.DataEntity> data) {
        this.data = data;
    }

    /**
     * The callback must be registered before any tap, because the click listener calls it with no
     * null check.
     */
    public void setOnChildItemPosition(OnItemClickCallBack callBack){
        this.callBack = callBack;
    }

    public  class RoomCheckViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_project_name,tv_result,tv_index;
        private LinearLayout layout_next;
        private ImageView iv_state;
        public RoomCheckViewHolder(View view) {
            super(view);
            tv_project_name = view.findViewById(R.id.tv_project);
            tv_result = view.findViewById(R.id.tv_result);
            tv_index = view.findViewById(R.id.tv_index);
            layout_next = view.findViewById(R.id.layout_next);
            iv_state = view.findViewById(R.id.iv_state);
        }
    }
    public interface OnItemClickCallBack{
        void OnItemCheckOk(int position,String ysxmId,String ysxmName,String id);
    }
    @Override
    public RoomCheckViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_no_check_list , parent , false);
        return new RoomCheckViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RoomCheckViewHolder holder,final int position) {
        // Each bind sets every view in the holder, so nothing from the holder's previous row stays
        // visible except the label colour on an unknown result.
        holder.tv_project_name.setText(data.get(position).getYsxmName());
        // The shown index is one-based: position 0 displays "1" and position 4 displays "5".
        holder.tv_index.setText(""+(position+1));
        holder.iv_state.setImageResource(R.drawable.icon_pro_next);
        // Result codes 1, 2 and 3 each set a label and colour. Any other code clears tv_result so
        // nothing is carried over from the holder's previous bind.
        if (data.get(position).getYsResult() == 1){
            holder.tv_result.setText("符合标准");
            holder.tv_result.setTextColor(context.getResources().getColor(R.color.color5));
        }else if (data.get(position).getYsResult() == 2){
            holder.tv_result.setText("不符合标准");
            holder.tv_result.setTextColor(context.getResources().getColor(R.color.btn_red));
        }else if (data.get(position).getYsResult() == 3){
            holder.tv_result.setText("无此项");
            holder.tv_result.setTextColor(context.getResources().getColor(R.color.gray));
        }else {
            holder.tv_result.setText("");
        }

        // The listener is replaced on each bind, so a tap reports the position from that bind.
        holder.layout_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with an empty string turns the ids into text, so an id of 7 is
                // sent as "7".
                callBack.OnItemCheckOk(position,data.get(position).getYsxmId()+"",data.get(position).getYsxmName(),data.get(position).getId()+"");
            }
        });

    }

    @Override
    public int getItemCount() {
        // Throws if setData has not been called yet, since data is still null.
        return data.size();
    }
}
