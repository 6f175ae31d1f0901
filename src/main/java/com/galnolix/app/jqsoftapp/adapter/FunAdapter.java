/*
 * Shows a list of function entries, each row with the entry's name and an icon chosen by matching
 * that name against six fixed labels. The caller passes in the list through setFuns, the owning
 * DataEntity through setEntity and a click handler through setCallBack. getItemCount and
 * onBindViewHolder read the list directly, so setFuns has to run before the RecyclerView lays out.
 * A tap on a row hands its position, the whole list and the entity back to the callback.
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
import com.galnolix.app.jqsoftapp.entity.LoginEntity;

import java.util.List;

/**
 * 功能适配器
 */

public class FunAdapter extends RecyclerView.Adapter<FunAdapter.FunViewHolder>{
    private final LayoutInflater inflater;
    private Context context;
    private List<LoginEntity.DataEntity.FunListEntity> funs;
    /**
     * Icons are in the same order as the six name checks in onBindViewHolder: index 0 goes with
     * the first label and index 5 with the last.
     */
    private int[] fun_img={R.drawable.icon_room_check,R.drawable.icon_handover,R.drawable.icon_complain_wy,R.drawable.icon_visit,R.drawable.icon_pay_infos,R.drawable.icon_all_fun};
    private OnItemClickCallBack callBack;
    private LoginEntity.DataEntity entity;

    public FunAdapter(Context context) {
        this.context=context;
        inflater = LayoutInflater.from(context);
    }

    public interface OnItemClickCallBack{
        /**
         * The receiver gets the full list and the entity rather than one item, so it looks up
         * funs.get(position) itself.
         */
        void click(int position, List<LoginEntity.DataEntity.FunListEntity> funs , LoginEntity.DataEntity entity);
    }

    public void setCallBack(OnItemClickCallBack callBack) {
        this.callBack = callBack;
    }

    public void setFuns(List<LoginEntity.DataEntity.FunListEntity> funs) {
        this.funs = funs;
    }

    public void setEntity(LoginEntity.DataEntity entity) {
        this.entity = entity;
    }

    @Override
    public FunViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.item_fun,parent,false);
        return new FunViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FunViewHolder holder, final int position) {
        // Each label is compared with equals, so only an exact match sets an icon. The six labels
        // are distinct, so at most one check can match a given name.
        holder.tv_fun.setText(funs.get(position).getFunName());
        if (funs.get(position).getFunName().equals("收房验收")){
            holder.iv_fun.setImageResource(fun_img[0]);
        }
        if (funs.get(position).getFunName().equals("房屋交接")){
            holder.iv_fun.setImageResource(fun_img[1]);
        }
        if (funs.get(position).getFunName().equals("投诉管理")){
            holder.iv_fun.setImageResource(fun_img[2]);
        }
        if (funs.get(position).getFunName().equals("来访管理")){
            holder.iv_fun.setImageResource(fun_img[3]);
        }
        if (funs.get(position).getFunName().equals("缴费信息")){
            holder.iv_fun.setImageResource(fun_img[4]);
        }
        if (funs.get(position).getFunName().equals("全部")){
            holder.iv_fun.setImageResource(fun_img[5]);
        }
        // The lambda keeps the position given at bind time. It reads the funs and entity fields
        // when the row is tapped, so it sees whatever was last set through setFuns and setEntity.
        holder.layout_fun.setOnClickListener(view -> {
            callBack.click(position,funs,entity);
        });
    }

    @Override
    public int getItemCount() {
        return funs.size();
    }

    public class FunViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_fun;
        private TextView tv_fun;
        private LinearLayout layout_fun;
        public FunViewHolder(View itemView) {
            super(itemView);
            iv_fun=(ImageView)itemView.findViewById(R.id.iv_fun);
            tv_fun=(TextView)itemView.findViewById(R.id.tv_fun);
            layout_fun=(LinearLayout)itemView.findViewById(R.id.layout_fun);
        }
    }
}
