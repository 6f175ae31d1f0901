/*
 * Each row is one TextView set to the array entry at its index. Recycled row views keep their
 * holder in the view tag, so the view lookup runs only once per inflated view.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;

/**
 * Spinner adapter over a fixed array of labels. The item id is its position. scores must not
 * be null.
 */
public class ScoreAdpter extends BaseAdapter {
    private Context mContext;
    private String[] scores;
    private LayoutInflater inflater;

    public ScoreAdpter(Context mContext, String[] scores) {
        this.mContext = mContext;
        this.scores = scores;
        inflater = LayoutInflater.from(this.mContext);

    }

    @Override
    public int getCount() {
        return scores.length;
    }

    @Override
    public Object getItem(int i) {
        return scores[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // A null view means there is no row to reuse, so one is inflated and a new holder is
        // stored in its tag. Otherwise the tag holds the holder made when that view was inflated.
        if (view == null) {
            view = inflater.inflate(R.layout.item_spinner, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Runs for both new and reused views, so a reused view always shows the label at its
        // current index.
        holder.tv_item_room.setText(scores[i]);
        return view;
    }

    public static class ViewHolder {

        public ViewHolder(View view) {
            tv_item_room = view.findViewById(R.id.tv_item_room);
        }

        private TextView tv_item_room;
    }
}
