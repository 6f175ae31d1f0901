/*
 * Shows renovation extension requests, with each row giving state, customer name and room info;
 * the state text picks the colour and icon. setList must supply the list before the RecyclerView
 * counts items, and setCallBack must be set before a card is tapped. A tap passes the request's id
 * as text, the request itself and its state.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.DecExtensionListEntity;

import java.util.List;

//户内改造-延期
public class DecExtensionAdapter extends RecyclerView.Adapter<DecExtensionAdapter.DecExtensionViewHolder> {

    private Context context;
    private List<DecExtensionListEntity.DataEntity> list;
    private LayoutInflater inflater;
    private OnItemCallBack callBack;

    public DecExtensionAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<DecExtensionListEntity.DataEntity> list) {
        this.list = list;
    }

    public interface OnItemCallBack{
        /**
         * The id arrives as text built by string concatenation, e.g. id 8 becomes "8".
         */
        void OnClick(String id,DecExtensionListEntity.DataEntity dataEntity,String state);
    }

    public void setCallBack(OnItemCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public DecExtensionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_dec_extension,parent,false);
        return new DecExtensionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DecExtensionViewHolder holder, final int i) {
        // The four states below are matched by exact text, each with its own colour and icon;
        // unlike the application list, 作废 is not among them, and any unmatched state sets neither
        // colour nor icon.
        holder.tv_state.setText(list.get(i).getState());
        holder.tv_name.setText(list.get(i).getCustomerName());
        holder.tv_room.setText(list.get(i).getRoomInfo());
        //通过状态设置颜色和图标
        if(list.get(i).getState().equals("待审")){
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.color1));
            holder.iv_state.setImageResource(R.drawable.icon_dec_extension);
        }else if(list.get(i).getState().equals("审核中")){
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.color3));
            holder.iv_state.setImageResource(R.drawable.icon_dec_extension_dealing);
        }else if(list.get(i).getState().equals("有效")){
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.color5));
            holder.iv_state.setImageResource(R.drawable.icon_dec_extension_ok);
        }else if(list.get(i).getState().equals("否定")){
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.color4));
            holder.iv_state.setImageResource(R.drawable.icon_dec_extension_no);
        }

        // The lambda captures i as it was when bound, and the listener is replaced on every bind
        // since holders are reused.
        holder.card_view.setOnClickListener(view -> callBack.OnClick(list.get(i).getId()+"",list.get(i),list.get(i).getState()));

    }

    @Override
    public int getItemCount() {
        // The count is the list size, with no placeholder row.
        return list.size();
    }

    /**
     * Holds the row's views, with the tappable card looked up as a CardView.
     */
    public class DecExtensionViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_room,tv_name,tv_state;
        private ImageView iv_state;
        private CardView card_view;

        public DecExtensionViewHolder(View itemView) {
            super(itemView);
            tv_room = (TextView)itemView.findViewById(R.id.tv_room);
            tv_name = (TextView)itemView.findViewById(R.id.tv_name);
            tv_state = (TextView)itemView.findViewById(R.id.tv_state);
            iv_state = (ImageView)itemView.findViewById(R.id.iv_state);
            card_view = (CardView)itemView.findViewById(R.id.card_view);
        }
    }

}
