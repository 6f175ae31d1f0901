/*
 * Shows fee items, or a single placeholder row when there are none. getItemCount and
 * getItemViewType treat a null or empty list alike: the count becomes 1 and every position is
 * EMPTY_VIEW, so the list is never read in that case. For real items, onBindViewHolder renders the
 * name, invoice note, price, time and check mark from each entry, and forwards a tap on the card
 * to OnItemClickCallBack. setList only stores the reference and does not notify the adapter, so
 * the caller refreshes it afterwards.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.SolItemsEntity;
import com.galnolix.app.jqsoftapp.utils.StringUtil;

import java.util.List;

/**
 * 费用设置项
 */
public class ExpenseItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * These view-type codes are returned by getItemViewType and checked in onCreateViewHolder and
   * onBindViewHolder.
   */
  private final int EMPTY_VIEW = 0;
  private final int NOT_EMPTY_VIEW = 1;
  private Context context;
  private LayoutInflater inflater;
  private List<SolItemsEntity.DataEntity> list;
  private OnItemClickCallBack callBack;

  public ExpenseItemAdapter(Context context) {
    super();
    this.context = context;
    inflater = LayoutInflater.from(context);
  }

  public void setList(List<SolItemsEntity.DataEntity> list) {
    this.list = list;
  }

  public void setCallBack(OnItemClickCallBack callBack) {
    this.callBack = callBack;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    if (NOT_EMPTY_VIEW == viewType) {
      return new ExpenseItemViewHolder(
              inflater.inflate(R.layout.item_expense, parent, false));
    } else {
      return new EmptyViewHolder(
              inflater.inflate(R.layout.item_empty, parent, false));
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    int viewType = getItemViewType(position);

    if (NOT_EMPTY_VIEW == viewType) {
      ExpenseItemViewHolder holder2 = (ExpenseItemViewHolder) holder;
      // An invoice value of 是 adds a second line (可开发票) and turns the name green (#3cb10b). Any
      // other value shows the name alone and does not set a colour.
      if (list.get(position).getInvoice().equals("是")) {
        holder2.tv_expense_name.setText(list.get(position).getName() + "\n" + "(可开发票)");
        holder2.tv_expense_name.setTextColor(Color.parseColor("#3cb10b"));
      } else {
        holder2.tv_expense_name.setText(list.get(position).getName());
      }
      if (!StringUtil.isNull(list.get(position).getPrice())) {
        // A price of 80 shows as ￥80, and a missing price shows 点击添加 instead.
        holder2.tv_price.setText("￥" + list.get(position).getPrice());
      } else {
        holder2.tv_price.setText("点击添加");
      }
      if (!StringUtil.isNull(list.get(position).getTime())) {
        holder2.tv_time.setVisibility(View.VISIBLE);
        holder2.tv_time.setText(list.get(position).getTime());
      } else {
        holder2.tv_time.setVisibility(View.GONE);
      }
      if (!StringUtil.isNull(list.get(position).getPrice())) {
        holder2.iv_check.setVisibility(View.VISIBLE);
      } else {
        // INVISIBLE, unlike GONE, keeps the check mark's space in the layout.
        holder2.iv_check.setVisibility(View.INVISIBLE);
      }
      holder2.card_view.setOnClickListener(view -> {
        // Passes the entry at the bind-time position, and callBack must already be set or the tap
        // throws.
        callBack.click(list.get(position));
      });
    } else {
      EmptyViewHolder holder3 = (EmptyViewHolder) holder;
      holder3.mEmptyTextView.setText("该房间下没有设置费用标准");
    }
  }

  @Override
  public int getItemCount() {
    // For example, 3 items give 3, while null or 0 items give 1, the placeholder row.
    return (list != null && list.size() > 0) ? list.size() : 1;
  }

  @Override
  public int getItemViewType(int position) {
    return (list != null && list.size() > 0) ? NOT_EMPTY_VIEW : EMPTY_VIEW;
  }

  public class ExpenseItemViewHolder extends RecyclerView.ViewHolder {

    private TextView tv_expense_name;
    private TextView tv_price;
    private LinearLayout card_view;
    private TextView tv_time;
    private ImageView iv_check;

    public ExpenseItemViewHolder(View view) {
      super(view);
      tv_expense_name = view.findViewById(R.id.tv_expense_name);
      tv_price = view.findViewById(R.id.tv_price);
      card_view = view.findViewById(R.id.card_view);
      tv_time = view.findViewById(R.id.tv_time);
      iv_check = view.findViewById(R.id.iv_check);
    }
  }

  public class EmptyViewHolder extends RecyclerView.ViewHolder {
    private TextView mEmptyTextView;

    public EmptyViewHolder(View view) {
      super(view);
      mEmptyTextView = view.findViewById(R.id.tv_empty_text);
    }
  }

  public interface OnItemClickCallBack {
    void click(SolItemsEntity.DataEntity entity);
  }
}
