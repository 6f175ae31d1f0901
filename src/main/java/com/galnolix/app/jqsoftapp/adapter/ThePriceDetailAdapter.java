/*
 * Lists monthly billing rows in a RecyclerView from a list given to the constructor. Each row
 * shows the month and the amount prefixed with "￥". A row is marked "本月" in btn_red when its month
 * string equals DateContentUtils.getTodayDateTimeYM(), and "往月" in color1 otherwise. Dosage and
 * plate-number lines appear only when they hold a value. Each optional view is set explicitly in
 * both branches, so recycled holders never carry state from an earlier row.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.ReceivableEntity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.StringUtil;

import java.util.List;

public class ThePriceDetailAdapter extends RecyclerView.Adapter<ThePriceDetailAdapter.ThePriceViewHolder> {

    private Context context;
    private LayoutInflater inflater;

    private List<ReceivableEntity.DataEntity.MonthListEntity> entity;

    public ThePriceDetailAdapter(Context context,List<ReceivableEntity.DataEntity.MonthListEntity> entity) {
        this.context = context;
        this.entity = entity;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ThePriceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_child_the_month, viewGroup, false);
        ThePriceViewHolder thePriceViewHolder = new ThePriceViewHolder(view);
        return thePriceViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ThePriceViewHolder thePriceViewHolder, int i) {
        thePriceViewHolder.tv_creat_time.setText(entity.get(i).getMonth());
        thePriceViewHolder.tv_cost_num.setText("￥"+entity.get(i).getMoney());
        // Plain string equality, so the month text must use the same format the date helper
        // returns for the current year and month.
        if (entity.get(i).getMonth().equals(DateContentUtils.getTodayDateTimeYM())){
            thePriceViewHolder.tv_time_type.setText("本月");
            thePriceViewHolder.tv_time_type.setTextColor(context.getResources().getColor(R.color.btn_red));
        }else {
            thePriceViewHolder.tv_time_type.setText("往月");
            thePriceViewHolder.tv_time_type.setTextColor(context.getResources().getColor(R.color.color1));
        }
        // Hidden when StringUtil.isNull holds or the text is exactly "0.00". A dosage of "0" or
        // "0.0" does not match and is still shown, for example as "用量    0".
        if (StringUtil.isNull(entity.get(i).getDosage())||entity.get(i).getDosage().equals("0.00")){
            thePriceViewHolder.tv_dosage.setVisibility(View.GONE);
        }else {
            thePriceViewHolder.tv_dosage.setVisibility(View.VISIBLE);
            thePriceViewHolder.tv_dosage.setText("用量    "+entity.get(i).getDosage());
        }

        // The plate line follows the same rule without the zero check: any value that passes
        // StringUtil.isNull is shown after the "车牌号" label.
        if (StringUtil.isNull(entity.get(i).getCarnum())){
            thePriceViewHolder.tv_cardNum.setVisibility(View.GONE);
        }else {
            thePriceViewHolder.tv_cardNum.setVisibility(View.VISIBLE);
            thePriceViewHolder.tv_cardNum.setText("车牌号     "+entity.get(i).getCarnum());
        }
    }

    @Override
    public int getItemCount() {
        // The constructor list must be non-null, since its size is read directly.
        return entity.size();
    }

    /**
     * Holds the five text views of item_child_the_month, the same layout TheMonthBillDetailAdapter
     * inflates for its children.
     */
    public class ThePriceViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_creat_time;
        private TextView tv_cost_num;
        private TextView tv_time_type;
        private TextView tv_dosage;
        private TextView tv_cardNum;

        public ThePriceViewHolder(View view) {
            super(view);
            tv_creat_time = (TextView) view.findViewById(R.id.tv_creat_time);
            tv_cost_num = (TextView) view.findViewById(R.id.tv_cost_num);
            tv_time_type = (TextView) view.findViewById(R.id.tv_time_type);
            tv_dosage = (TextView) view.findViewById(R.id.tv_dosage);
            tv_cardNum = (TextView) view.findViewById(R.id.tv_cardNum);
        }
    }

}
