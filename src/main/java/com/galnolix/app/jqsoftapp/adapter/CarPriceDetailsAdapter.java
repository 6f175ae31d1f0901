/*
 * Lists CarSolItemsEntity fee lines in a RecyclerView with a single row type, each showing a car
 * number, an amount and a month range. setList supplies the rows and must be non-null before
 * layout, because getItemCount reads its size directly.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.CarSolItemsEntity;

import java.util.List;

/**
 * 车位详情adapter
 */

public class CarPriceDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private final LayoutInflater inflater;
  private List<CarSolItemsEntity.DataBean.DataEntity> list;

  public CarPriceDetailsAdapter(Context context) {
    inflater = LayoutInflater.from(context);
  }

  public void setList(List<CarSolItemsEntity.DataBean.DataEntity> list) {
    this.list = list;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    return new ExpenseItemViewHolder(
        inflater.inflate(R.layout.item_expense_car_details, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast always holds because onCreateViewHolder creates only ExpenseItemViewHolder,
    // whatever the view type.
    ExpenseItemViewHolder holder1 = (ExpenseItemViewHolder) holder;
    holder1.tv_expense_carnum.setText(list.get(position).getCarnum());
    // The amount gets a currency-sign prefix by concatenation, e.g. a getCurrentMoney of 120 shows
    // as ￥120.
    holder1.tv_expense_currentMoney.setText("￥" + list.get(position).getCurrentMoney());

    // Start and end months are joined with a spaced tilde, e.g. A and B display as "A ~ B".
    holder1.tv_expense_time.setText(
        list.get(position).getCurStartMonth() + " ~ " + list.get(position).getCurEndMonth());
  }

  @Override
  public int getItemCount() {
    return list.size();
  }

  public static class ExpenseItemViewHolder extends RecyclerView.ViewHolder {

    private final TextView tv_expense_carnum;
    private final TextView tv_expense_currentMoney;
    private final TextView tv_expense_time;

    public ExpenseItemViewHolder(View itemView) {
      super(itemView);

      tv_expense_carnum = itemView.findViewById(R.id.tv_expense_carnum);
      tv_expense_currentMoney = itemView.findViewById(R.id.tv_expense_currentMoney);
      tv_expense_time = itemView.findViewById(R.id.tv_expense_time);
    }
  }
}
