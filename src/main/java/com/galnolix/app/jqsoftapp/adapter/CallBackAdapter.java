/*
 * Lists the CbListEntity entries of a CallBackDetailEntity, each row showing a name, a result and
 * a remark, with no click handling. setList must receive a non-null list before layout, since
 * getItemCount reads its size, and it does not notify, so the caller refreshes afterwards.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.CallBackDetailEntity;

import java.util.List;

/**
 * 回访adapter
 *
 */
public class CallBackAdapter extends RecyclerView.Adapter<CallBackAdapter.CallBackViewHolder> {

  private final LayoutInflater inflater;
  private List<CallBackDetailEntity.DataEntity.CbListEntity> list;

  public CallBackAdapter(Context context) {
    inflater = LayoutInflater.from(context);
  }

  public void setList(List<CallBackDetailEntity.DataEntity.CbListEntity> list) {
    this.list = list;
  }

  @Override
  public CallBackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.item_call_back, parent, false);
    return new CallBackViewHolder(view);
  }

  @Override
  public void onBindViewHolder(CallBackViewHolder holder, int position) {
    // All three views are rewritten on every bind, so a recycled row shows only the current
    // entry's values.
    holder.tv_item_name.setText(list.get(position).getCbName());
    holder.tv_remark.setText(list.get(position).getCbRemark());
    holder.tv_result.setText(list.get(position).getCbResult());
  }

  @Override
  public int getItemCount() {
    return list.size();
  }

  public static class CallBackViewHolder extends RecyclerView.ViewHolder {

    private final TextView tv_item_name;
    private final TextView tv_result;
    private final TextView tv_remark;

    public CallBackViewHolder(View itemView) {
      super(itemView);
      tv_item_name = itemView.findViewById(R.id.tv_item_name);
      tv_result = itemView.findViewById(R.id.tv_result);
      tv_remark = itemView.findViewById(R.id.tv_remark);
    }
  }
}
