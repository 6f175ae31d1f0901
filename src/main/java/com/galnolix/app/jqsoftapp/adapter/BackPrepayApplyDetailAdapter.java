/*
 * Shows the detail rows of a prepayment-refund application, or one placeholder row when the list
 * is null or empty. setList supplies the rows and setClickCallBack the tap handler. The
 * placeholder decision is made identically in getItemCount and getItemViewType, and
 * onCreateViewHolder and onBindViewHolder branch on the resulting type. Each real row reuses the
 * item_lease_contact layout, filling its four text views with item, prepaid amount, period and
 * refund.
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
import com.galnolix.app.jqsoftapp.entity.BackPrepayApplyDetailEntity;

import java.util.List;

/**
 * 预交退款申请详情adapter
 *
 */
public class BackPrepayApplyDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Placeholder view type; real rows are type 1, and the placeholder is only ever used alone.
   */
  private static final int EMPTY_VIEW = 0;
  private final LayoutInflater inflater;
  private OnClickCallBack clickCallBack;
  private List<BackPrepayApplyDetailEntity.DataEntity.BpListEntity> list;

  public BackPrepayApplyDetailAdapter(Context context) {
    inflater = LayoutInflater.from(context);
  }

  public void setClickCallBack(OnClickCallBack clickCallBack) {
    this.clickCallBack = clickCallBack;
  }

  /**
   * Only keeps the reference and does not notify; the caller must refresh the RecyclerView after
   * setting it.
   */
  public void setList(List<BackPrepayApplyDetailEntity.DataEntity.BpListEntity> list) {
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
    // Must mirror onCreateViewHolder's test so that each cast matches the holder actually created
    // for this type.
    if (getItemViewType(position) != EMPTY_VIEW) {
      MyViewHolder holder1 = (MyViewHolder) holder;
      holder1.tv_roomNumber.setText("项目: " + list.get(position).getMailName());
      holder1.tv_conType.setText("预交: " + list.get(position).getPrepayMoney());
      // Start and end dates are joined with a tilde, e.g. start S and end E display as the label
      // followed by S~E.
      holder1.tv_conNumber.setText(
          "时间: " + list.get(position).getStartDate() + "~" + list.get(position).getEndDate());
      holder1.tv_conState.setText("退款: " + list.get(position).getBackFee());
      // The lambda keeps the bind-time position and looks the entry up only on tap; clickCallBack
      // must already be set by then.
      holder1.card_view.setOnClickListener(
          v -> clickCallBack.Click(list.get(position)));
    } else {
      final EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
      emptyHolder.mEmptyTextView.setText("暂无数据");
    }
  }

  @Override
  public int getItemCount() {
    // Null or empty gives a count of 1 so the placeholder shows; 3 rows give 3.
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

  public interface OnClickCallBack {

    void Click(BackPrepayApplyDetailEntity.DataEntity.BpListEntity entity);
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
