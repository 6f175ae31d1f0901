/*
 * Lists word-book entries as independent checkboxes and reports every tick change to the caller.
 * setList supplies the entries and setCallBack the listener. onBindViewHolder draws each box from
 * the entry's own checked flag and forwards each tap together with the new state.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.WordBookEntity;

import java.util.List;

/**
 * Description : 多选
 */
public class BookMultipleAdapter extends RecyclerView.Adapter<BookMultipleAdapter.BookMultipleViewHolder> {

  private final LayoutInflater inflater;
  private List<WordBookEntity.DataEntity> list;
  private OnClickCallBack callBack;

  public BookMultipleAdapter(Context context) {
    inflater = LayoutInflater.from(context);
  }

  /**
   * Must be given a non-null list before the RecyclerView lays out, because getItemCount reads its
   * size directly.
   */
  public void setList(List<WordBookEntity.DataEntity> list) {
    this.list = list;
  }

  public void setCallBack(OnClickCallBack callBack) {
    this.callBack = callBack;
  }

  @Override
  public BookMultipleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new BookMultipleViewHolder(
        inflater.inflate(R.layout.item_book_muliple, parent, false));
  }

  @Override
  public void onBindViewHolder(BookMultipleViewHolder holder, final int position) {
    holder.id_cb_select_parent.setText(list.get(position).getName());
    // Set from the entity on every bind so that a recycled holder does not keep the tick of the
    // row it showed before.
    holder.id_cb_select_parent.setChecked(list.get(position).isChecked());
    holder.id_cb_select_parent.setOnClickListener(
        v -> {
          // The CheckBox has already toggled itself when this runs, so this reapplies that state;
          // the adapter does not write it into the entity, so the callback must for a later rebind
          // to show it.
          holder.id_cb_select_parent.setChecked(((CheckBox) v).isChecked());
          callBack.Click(list.get(position), ((CheckBox) v).isChecked());
        });
  }

  @Override
  public int getItemCount() {
    return list.size();
  }

  public interface OnClickCallBack {

    void Click(WordBookEntity.DataEntity dataEntity, boolean isChecked);
  }

  public static class BookMultipleViewHolder extends RecyclerView.ViewHolder {

    private final CheckBox id_cb_select_parent;

    public BookMultipleViewHolder(View itemView) {
      super(itemView);
      id_cb_select_parent = itemView.findViewById(R.id.id_cb_select_parent);
    }
  }
}
