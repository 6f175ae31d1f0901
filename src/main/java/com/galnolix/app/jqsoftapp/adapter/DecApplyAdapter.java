/*
 * Shows renovation application records, with each row giving room info, repair company, state and
 * apply date; the state text picks the colour and icon. setList must supply the list before the
 * RecyclerView counts items, and setCallBack must be called before a row is tapped. A tap passes
 * the record's id, the record itself, its state and its room id to the handler.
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
import com.galnolix.app.jqsoftapp.entity.DecApplyEntity;

import java.util.List;

//户内改造申请下的条目adapter
public class DecApplyAdapter extends RecyclerView.Adapter<DecApplyAdapter.DecApplyViewHolder> {

    private Context context;
    private List<DecApplyEntity.DataEntity> list;
    private LayoutInflater inflater;
    private OnItemClickCallBack callBack;

    public DecApplyAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public interface OnItemClickCallBack{
        /**
         * The id and RoomId arrive as text built by string concatenation, while the state is
         * passed as the record holds it.
         */
        void OnItemClick(String id,DecApplyEntity.DataEntity dataEntity,String state,String RoomId);
    }

    public void setCallBack(OnItemClickCallBack callBack) {
        this.callBack = callBack;
    }

    public void setList(List<DecApplyEntity.DataEntity> list) {
        this.list = list;
    }

    @Override
    public DecApplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_dec_apply,parent,false);
        return new DecApplyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DecApplyViewHolder holder, final int position) {
        // The texts are shown exactly as the record holds them, without any formatting.
        holder.tv_room.setText(list.get(position).getRoomInfo());//房间信息
        holder.tv_repair_company.setText(list.get(position).getRepairComPany());//维修公司
        // Five states are matched by exact text below. 有效 and 否定 share the colour apply_color_3
        // and differ only in their icon, and a state matching none of the five sets neither colour
        // nor icon.
        holder.tv_state.setText(list.get(position).getState());//状态
        //依状态改变图标和字体颜色
        if(list.get(position).getState().equals("待审")){
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.apply_color_1));
            holder.iv_state.setImageResource(R.drawable.icon_dec_record);
        }else if(list.get(position).getState().equals("审核中")){
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.apply_color_2));
            holder.iv_state.setImageResource(R.drawable.icon_dec_record_dealing);
        }else if(list.get(position).getState().equals("有效")){
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.apply_color_3));
            holder.iv_state.setImageResource(R.drawable.icon_dec_record_ok);
        }else if(list.get(position).getState().equals("否定")){
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.apply_color_3));
            holder.iv_state.setImageResource(R.drawable.icon_dec_record_no);
        }else if(list.get(position).getState().equals("作废")){
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.apply_color_4));
            holder.iv_state.setImageResource(R.drawable.icon_dec_record_zf);
        }
        holder.tv_time.setText(list.get(position).getApplyDate());

        // The listener is replaced on every bind because holders are reused for other rows.
        holder.layout_dec_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, a record with id 15 and room id 3 yields "15", the record, its
                // state and "3".
                callBack.OnItemClick(list.get(position).getId()+"",list.get(position),list.get(position).getState(),list.get(position).getRoomId()+"");
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is the list size, and there is no placeholder row for an empty list.
        return list.size();
    }

    /**
     * Holds the row's views, looked up once when the holder is created.
     */
    public class DecApplyViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout layout_dec_apply;
        private TextView tv_room,tv_time,tv_repair_company,tv_state;
        private ImageView iv_state;
        public DecApplyViewHolder(View itemView) {
            super(itemView);
            layout_dec_apply = (LinearLayout)itemView.findViewById(R.id.layout_dec_apply);
            tv_room = (TextView)itemView.findViewById(R.id.tv_room);
            tv_time = (TextView)itemView.findViewById(R.id.tv_time);
            tv_repair_company = (TextView)itemView.findViewById(R.id.tv_repair_company);
            tv_state = (TextView)itemView.findViewById(R.id.tv_state);
            iv_state = (ImageView)itemView.findViewById(R.id.iv_state);

        }
    }

}
