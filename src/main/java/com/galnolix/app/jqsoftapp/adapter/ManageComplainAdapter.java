/*
 * Shows complaint records as cards in a RecyclerView, or one placeholder row reading "暂无数据" when
 * the list is null or empty. The owner supplies records with setList and a string with setTag.
 * getItemCount and getItemViewType both check the list, so a single EMPTY_VIEW row takes the place
 * of data rows. onBindViewHolder fills each card from the record at its position and picks the
 * status label, text colour and tap target by matching the record's state against five fixed
 * strings. Each tap target opens one of five complaint screens through JumpUtil.startActToData.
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
import com.galnolix.app.jqsoftapp.entity.ComplainAllEntity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.ComplainCLZActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.ComplainDCLActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.ComplainDPJActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.ComplainYGDActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.ComplainYPJActivity;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;

import java.util.List;

public class ManageComplainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Null until setList is called; setList only swaps the reference and does not notify the
     * RecyclerView, so the owner must ask for a redraw after changing it.
     */
    private List<ComplainAllEntity.DataEntity> list;

    /**
     * EMPTY_VIEW and NOT_EMPTY_VIEW are the two values getItemViewType returns; onCreateViewHolder
     * and onBindViewHolder both branch on them.
     */
    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;
    /**
     * Passed unchanged as the string argument when opening the archived, awaiting-evaluation and
     * evaluated screens; it stays null if setTag is never called.
     */
    private String tag;

    public ManageComplainAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setList(List<ComplainAllEntity.DataEntity> list) {
        this.list = list;
    }
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW) {
            //如果返回的是空图，那么创建一个emptyView
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        } else {
            return new MyViewHolder(inflater.inflate(R.layout.item_history, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type is worked out again from the list rather than read from the holder, so the cast
        // below matches the holder that onCreateViewHolder built for the same type.
        int viewType = getItemViewType(position);
        if (viewType == EMPTY_VIEW) {
            ((EmptyViewHolder) holder).mEmptyTextView.setText("暂无数据");
        } else if (NOT_EMPTY_VIEW == viewType) {
            MyViewHolder itemHolder = (MyViewHolder) holder;
            itemHolder.tv_UrgencyType.setText(list.get(position).getUrgencyType());//紧急类型
            itemHolder.tv_time.setText(list.get(position).getComplaintDate());//记录时间
            itemHolder.tv_content.setText(list.get(position).getDz() + " , " + list.get(position).getReasons());//地址+投诉原因
            itemHolder.tv_complainNo.setText(list.get(position).getComplaintNo());//编号
            // The five state checks are separate ifs on exact string equality; since the five
            // strings all differ, at most one branch runs for a record.
            if(list.get(position).getState().equals("待处理")){
                itemHolder.tv_zt.setText("待处理");
                itemHolder.tv_zt.setTextColor(context.getResources().getColor(R.color.btn_red));
                itemHolder.card_view.setOnClickListener(v->{
                    // The id is read inside the listener at tap time from the position captured at
                    // bind time, then sent as text together with type code 1.
                    int id =list.get(position).getId();
                    JumpUtil.startActToData(context, ComplainDCLActivity.class,id+"",1);//1代表类型，待处理
                });
            }
            if(list.get(position).getState().equals("处理中")){
                itemHolder.tv_zt.setText("处理中");
                itemHolder.tv_zt.setTextColor(context.getResources().getColor(R.color.tv_zt));
                itemHolder.card_view.setOnClickListener(v->{
                    int id =list.get(position).getId();
                    JumpUtil.startActToData(context, ComplainCLZActivity.class,id+"",2);//2代表类型，处理中
                });
            }
            if(list.get(position).getState().equals("已归档")){
                itemHolder.tv_zt.setText("已归档");
                itemHolder.tv_zt.setTextColor(context.getResources().getColor(R.color.color1));
                // For these three states the tag goes in the string slot and the record id in the
                // int slot, unlike the two branches above, which send the id as text plus a type
                // code.
                itemHolder.card_view.setOnClickListener(v-> JumpUtil.startActToData(context, ComplainYGDActivity.class,tag,list.get(position).getId()));//跳转到详情
            }
            if(list.get(position).getState().equals("待评价")){
                itemHolder.tv_zt.setText("待评价");
                itemHolder.tv_zt.setTextColor(context.getResources().getColor(R.color.very_my));
                itemHolder.card_view.setOnClickListener(v-> JumpUtil.startActToData(context,ComplainDPJActivity.class,tag,list.get(position).getId()));//跳转到详情
            }
            if(list.get(position).getState().equals("已评价")){
                itemHolder.tv_zt.setText("已评价");
                itemHolder.tv_zt.setTextColor(context.getResources().getColor(R.color.my));
                itemHolder.card_view.setOnClickListener(v->{
                   JumpUtil.startActToData(context, ComplainYPJActivity.class,tag,list.get(position).getId());

                });//跳转到详情
            }

        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still counts as 1, so the placeholder row is drawn: 0 records give
        // 1 row, 3 records give 3 rows.
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (list == null || list.size() == 0) {
            //当数据为空的时候，返回一种type，这里以0为空，1为非空
            return EMPTY_VIEW;
        }
        return NOT_EMPTY_VIEW;
    }

    /**
     * Looks up the item_history views once per inflated row, so binding only sets text, colour and
     * the card listener.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_content;
        private final TextView tv_time;
        private final TextView tv_UrgencyType;
        private final TextView tv_zt;
        private final TextView tv_complainNo;
        private final CardView card_view;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_UrgencyType = itemView.findViewById(R.id.tv_UrgencyType);
            tv_zt= itemView.findViewById(R.id.tv_zt);
            tv_complainNo =itemView.findViewById(R.id.tv_complainNo);
            card_view= itemView.findViewById(R.id.card_view);
        }
    }

    /**
     * Holds the single text view of item_empty, which shows the no-data message.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = itemView.findViewById(R.id.tv_empty_text);
        }
    }



}
