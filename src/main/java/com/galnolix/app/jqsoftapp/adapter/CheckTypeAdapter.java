/*
 * Feeds a fixed array of strings to an AdapterView, one text row per element, and reuses recycled
 * row views through a holder kept in each view's tag.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;

public class CheckTypeAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private String[] check_types;

    public CheckTypeAdapter(Context mContext,String[] check_types) {
        this.mContext = mContext;
        this.check_types = check_types;
        inflater = LayoutInflater.from(this.mContext);
    }


    @Override
    public int getCount() {
        // The array must be non-null; its length is the row count, and getItemId returns the
        // position itself.
        return check_types.length;
    }

    @Override
    public Object getItem(int position) {
        return check_types[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view is inflated and its holder stored as the tag only the first time; later calls
        // reuse convertView and fetch the holder from the tag, so the lookup by id runs once per
        // view.
        if (convertView==null){
            convertView=inflater.inflate(R.layout.item_spinner,null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);

        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_item_room.setText(check_types[position]);

        return convertView;
    }

    public static class ViewHolder{

        private TextView tv_item_room;

        public ViewHolder(View convertView) {

            tv_item_room = convertView.findViewById(R.id.tv_item_room);
        }
    }
}
