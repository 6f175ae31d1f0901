/*
 * Shows the detail rows of a fee-refund application in a RecyclerView, or a single placeholder row
 * when there are none. getItemCount and getItemViewType both test the same list to pick between
 * real rows and the placeholder. onCreateViewHolder and onBindViewHolder then branch on that type.
 * addFootItem appends later pages to the same list and redraws everything.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.BackFeeApplyDetailEntity;

import java.util.List;

/**
 * 退费申请详情adapter
 *
 */
public class BackFeeApplyDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * View type of the placeholder row; real rows use type 1, so any value other than 0 means a real
   * row.
   */
  private static final int EMPTY_VIEW = 0;
  private final LayoutInflater inflater;
  private OnClickCallBack clickCallBack;
  private List<BackFeeApplyDetailEntity.DataEntity.BfListEntity> list;

  public BackFeeApplyDetailAdapter(Context context) {
    inflater = LayoutInflater.from(context);
  }

  public void setClickCallBack(OnClickCallBack clickCallBack) {
    this.clickCallBack = clickCallBack;
  }

  /**
   * Stores the reference only and does not notify, so the caller refreshes afterwards; addFootItem
   * later appends to this same instance.
   */
  public void setList(List<BackFeeApplyDetailEntity.DataEntity.BfListEntity> list) {
    this.list = list;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType != EMPTY_VIEW) {
      return new MyViewHolder(inflater.inflate(R.layout.item_lease_contact, parent, false));
    } else {
      return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // This check must agree with the one in onCreateViewHolder, which is what keeps the casts to
    // MyViewHolder and EmptyViewHolder valid.
    if (getItemViewType(position) != EMPTY_VIEW) {
      MyViewHolder holder1 = (MyViewHolder) holder;
      holder1.tv_roomNumber.setText("费用项目: " + list.get(position).getMailName());
      holder1.tv_conType.setText("计费月: " + list.get(position).getMonth());
      holder1.tv_conNumber.setText("退款金额: " + list.get(position).getBackFee());
      holder1.tv_conState.setText("应收金额: " + list.get(position).getCountReceivable());
      // position is captured at bind time, so a tap fetches whatever row sits at that index when
      // it happens; clickCallBack has to be set before the first tap, since it is called directly.
      holder1.card_view.setOnClickListener(
          v -> clickCallBack.Click(list.get(position)));
    } else {
      final EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
      emptyHolder.mEmptyTextView.setText("暂无数据");
    }
  }

  @Override
  public int getItemCount() {
    // An empty or null list still counts as one item, the placeholder: null or 0 rows give 1,
    // while 4 rows give 4.
    if (list != null && list.size() > 0) {
      return list.size();
    } else {
      return 1;
    }
  }

  @Override
  public int getItemViewType(int position) {
    if (list != null && list.size() > 0) {
      return 1;
    } else {
      return EMPTY_VIEW;
    }
  }

  /**
   * The list given to setList must be non-null and modifiable, because addAll works on that same
   * instance and the caller's list grows too; notifyDataSetChanged then rebinds every row.
   */
  public void addFootItem(List<BackFeeApplyDetailEntity.DataEntity.BfListEntity> list) {
    this.list.addAll(list);
    notifyDataSetChanged();
  }

  public interface OnClickCallBack {

    void Click(BackFeeApplyDetailEntity.DataEntity.BfListEntity entity);
  }

  public static class EmptyViewHolder extends RecyclerView.ViewHolder {

    private final TextView mEmptyTextView;

    public EmptyViewHolder(View v) {
      super(v);
      mEmptyTextView = v.findViewById(R.id.tv_empty_text);
    }
  }

  static class MyViewHolder extends RecyclerView.ViewHolder {

    View itemView;
    private final TextView tv_roomNumber;
    private final TextView tv_conType;
    private final TextView tv_conNumber;
    private final TextView tv_conState;
    private final LinearLayout card_view;

    public MyViewHolder(View itemView) {
      super(itemView);
      this.itemView = itemView;
      tv_roomNumber = itemView.findViewById(R.id.tv_roomNumber);
      tv_conType = itemView.findViewById(R.id.tv_conType);
      tv_conNumber = itemView.findViewById(R.id.tv_conNumber);
      tv_conState = itemView.findViewById(R.id.tv_conState);
      card_view = itemView.findViewById(R.id.card_view);
    }
  }
}
