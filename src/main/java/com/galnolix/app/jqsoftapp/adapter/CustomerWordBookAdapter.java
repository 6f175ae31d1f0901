/*
 * Shows an array of strings, one per row in the item_word_book layout, and reuses row views
 * through a holder kept in each view's tag. The count and the items come straight from the array,
 * and an item's id is its position.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;

public class CustomerWordBookAdapter extends BaseAdapter{
    private String dataList[];
    private Context ctx;
    private LayoutInflater li;
    public CustomerWordBookAdapter(Context ctx, String[] dataList) {
        this.ctx = ctx;
        li = LayoutInflater.from(ctx);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.length;
    }

    @Override
    public String getItem(int position) {
        return dataList[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.item_word_book, null);
            // The holder's constructor stores itself as the view's tag, so the new object need not
            // be kept; getTag below then serves new and recycled views alike.
            new ViewHolder(convertView);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tv_word_book.setText(getItem(position));


        return convertView;
    }

    class ViewHolder {
        TextView tv_word_book;


        public ViewHolder(View rootView) {
            tv_word_book = (TextView) rootView.findViewById(R.id.tv_word_book);


            // 将viewholder存储在view中
            rootView.setTag(this);
        }

    }
}
