/*
 * Lists callback sets by name and hands the tapped set's id back to the screen. The click handler
 * is fixed in the constructor, while setDataEntities supplies the rows. Each row's card forwards
 * only getCallBackSetId, not the whole entity.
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
import com.galnolix.app.jqsoftapp.entity.CallBackSetListEntity;

import java.util.List;

/*
 * 回访
 */
public class CallBackListAdapter extends
    RecyclerView.Adapter<CallBackListAdapter.CallBackListViewHolder> {

  /**
   * Passed once to the constructor and final, so every row reports to the same listener for the
   * adapter's whole life.
   */
  private final OnItemClickCallBack callBack;
  private final LayoutInflater inflater;
  private List<CallBackSetListEntity.DataEntity> dataEntities;

  public CallBackListAdapter(Context context, OnItemClickCallBack callBack) {
    this.callBack = callBack;
    inflater = LayoutInflater.from(context);
  }

  /**
   * Stores the reference without notifying; it must be non-null before layout because getItemCount
   * reads its size.
   */
  public void setDataEntities(List<CallBackSetListEntity.DataEntity> dataEntities) {
    this.dataEntities = dataEntities;
  }

  @Override
  public CallBackListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    View view = inflater.inflate(R.layout.item_call_back_list, parent, false);
    return new CallBackListViewHolder(view);
  }

  @Override
  public void onBindViewHolder(CallBackListViewHolder holder, int position) {

    holder.tv_cbName.setText(dataEntities.get(position).getCbName());
    // The lambda captures position, so the id comes from whichever entry is at that index when the
    // tap happens.
    holder.card_view.setOnClickListener(v -> {
      callBack.onClick(dataEntities.get(position).getCallBackSetId());
    });
  }

  @Override
  public int getItemCount() {
    return dataEntities.size();
  }

  public interface OnItemClickCallBack {

    void onClick(int callBackSetId);
  }

  public static class CallBackListViewHolder extends RecyclerView.ViewHolder {

    private final TextView tv_cbName;
    private final CardView card_view;

    public CallBackListViewHolder(View itemView) {
      super(itemView);
      tv_cbName = itemView.findViewById(R.id.tv_cbName);
      card_view = itemView.findViewById(R.id.card_view);
    }
  }
}
