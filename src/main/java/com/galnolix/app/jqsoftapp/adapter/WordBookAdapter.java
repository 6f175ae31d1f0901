/*
 * Backs a ListView-style widget with a list given in the constructor, one item_word_book row per
 * entry showing the entry's name. getView reuses recycled row views, and it finds their ViewHolder
 * through the view tag that the ViewHolder constructor sets.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.WordBookEntity;

import java.util.List;

public class WordBookAdapter extends BaseAdapter {
    private Context ctx;
    private LayoutInflater li;
    private List<WordBookEntity.DataEntity> dataList;

    public WordBookAdapter(Context ctx, List<WordBookEntity.DataEntity> dataList) {
        this.ctx = ctx;
        this.li = LayoutInflater.from(ctx);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // Needs the constructor to have received a non-null list.
        return dataList.size();
    }

    @Override
    public WordBookEntity.DataEntity getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // With no recycled view, a new row is inflated and its ViewHolder tags itself onto the
        // view, which the else branch later reads back.
        if (convertView == null) {
            view = View.inflate(ctx, R.layout.item_word_book, null);
            holder = new ViewHolder(view);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // The text is set on every call, so a reused row shows the current entry, not the one it
        // last displayed.
        holder.tv_word_book.setText(getItem(position).getName());
        return view;
    }

    class ViewHolder {
        TextView tv_word_book;

        public ViewHolder(View view) {
            tv_word_book = view.findViewById(R.id.tv_word_book);
            view.setTag(this);
        }
    }
}
