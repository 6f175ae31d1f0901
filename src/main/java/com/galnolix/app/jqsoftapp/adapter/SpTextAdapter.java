/*
 * Base of the spinner adapters: a subclass only picks the text for an entry, and this class
 * answers count, items, ids and row views from the list it was given. That list is held by
 * reference, so changes made to it by the caller appear after notifyDataSetChanged.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;

import java.util.List;

/**
 * Spinner adapter showing one line of text for each entry of the list passed in.
 */
public abstract class SpTextAdapter<T> extends BaseAdapter {
    private final Context ctx;
    private final List<T> dataList;

    public SpTextAdapter(Context ctx, List<T> dataList) {
        this.ctx = ctx;
        this.dataList = dataList;
    }

    /**
     * The text shown for an entry.
     */
    protected abstract String getText(T item);

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when entries shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its text is replaced; a new row is inflated from
        // item_sp_text with no parent.
        View view = convertView != null ? convertView : View.inflate(ctx, R.layout.item_sp_text, null);
        ((TextView) view.findViewById(R.id.tv_sp_name)).setText(getText(getItem(position)));
        return view;
    }
}
