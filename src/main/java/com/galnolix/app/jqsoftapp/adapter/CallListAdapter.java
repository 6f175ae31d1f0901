/*
 * Shows a list of entries, each with a name and a time, and a single placeholder row when the list
 * is null or empty. Taps and long presses on a row go to two separate callbacks that the caller
 * sets beforehand. getItemCount and getItemViewType share the same empty test, and
 * onCreateViewHolder and onBindViewHolder branch on the type it yields.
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
import com.galnolix.app.jqsoftapp.entity.CallListEntity;

import java.util.List;

public class CallListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private static final int EMPTY_VIEW = 0;
  private final LayoutInflater inflater;
  private OnClickCallBack callBack;
  /**
   * Holds the long-press handler, set through setClickCallBack; the tap handler is callBack, set
   * through setCallBack.
   */
  private OnLongClickCallBack clickCallBack;
  private List<CallListEntity.DataEntity> list;

  public CallListAdapter(Context context) {
    inflater = LayoutInflater.from(context);
  }

  public void setCallBack(OnClickCallBack callBack) {
    this.callBack = callBack;
  }

  public void setClickCallBack(OnLongClickCallBack clickCallBack) {
    this.clickCallBack = clickCallBack;
  }

  public void setList(List<CallListEntity.DataEntity> list) {
    this.list = list;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType != EMPTY_VIEW) {
      return new MyViewHolder(inflater.inflate(R.layout.item_call_list, parent, false));
    } else {
      return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (getItemViewType(position) != EMPTY_VIEW) {
      MyViewHolder holder1 = (MyViewHolder) holder;
      holder1.tv_name.setText(list.get(position).getJdry());
      holder1.tv_time.setText(list.get(position).getJqsj());
      // Both listeners capture the bind-time position and look the entry up only when the gesture
      // fires; both callbacks must be set before a row is touched.
      holder1.card_view.setOnClickListener(
          v -> callBack.Click(list.get(position)));
      holder1.card_view.setOnLongClickListener(
          v -> {
            clickCallBack.LongClick(list.get(position));
            // Returning true marks the long press as consumed, so the tap listener is not also run
            // when the finger lifts.
            return true;
          }
      );
    } else {
      final EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
      emptyHolder.mEmptyTextView.setText("暂无数据");
    }
  }

  @Override
  public int getItemCount() {
    // Null or empty yields 1 for the placeholder row; 5 entries yield 5.
    if (list != null && list.size() > 0) {
      return list.size();
    } else {
      return 1;
    }
  }

  @Override
  public int getItemViewType(int position) {
    // Every position gets the same type, because the list is either shown whole or replaced by the
    // single placeholder.
    if (list != null && list.size() > 0) {
      return 1;
    } else {
      return EMPTY_VIEW;
    }
  }

  public interface OnLongClickCallBack {

    void LongClick(CallListEntity.DataEntity dataEntity);
  }

  public interface OnClickCallBack {

    void Click(CallListEntity.DataEntity dataEntity);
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
    private final TextView tv_name;
    private final TextView tv_time;
    private final LinearLayout card_view;

    public MyViewHolder(View itemView) {
      super(itemView);
      this.itemView = itemView;
      tv_name = itemView.findViewById(R.id.tv_name);
      tv_time = itemView.findViewById(R.id.tv_time);
      card_view = itemView.findViewById(R.id.card_view);
    }
  }
}
