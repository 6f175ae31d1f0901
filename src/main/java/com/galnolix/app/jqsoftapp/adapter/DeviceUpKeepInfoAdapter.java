/*
 * Inflates item_implement rows, each with an item name text and a card, and forwards card taps to
 * an OnItemCilck listener set through setCilck. Binding a row only attaches the click listener, so
 * the row's text comes straight from the layout.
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

public class DeviceUpKeepInfoAdapter extends RecyclerView.Adapter<DeviceUpKeepInfoAdapter.UpkeepImplementViewHolder> {

    public DeviceUpKeepInfoAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    private LayoutInflater inflater;

    private Context context;

    public void setCilck(OnItemCilck cilck) {
        this.cilck = cilck;
    }

    /**
     * Callback for a tapped row. It receives a String, not an entity.
     */
    public interface OnItemCilck {
        void cilck(String deviceUpkeepByIdEntity);
    }

    private OnItemCilck cilck;

    /**
     * Every row uses the same layout, so viewType is ignored.
     */
    @Override
    public UpkeepImplementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_implement, parent, false);
        UpkeepImplementViewHolder upkeepImplementViewHolder = new UpkeepImplementViewHolder(view);
        return upkeepImplementViewHolder;
    }


    @Override
    public void onBindViewHolder(UpkeepImplementViewHolder holder, int position) {

        // setCilck must have been called before a tap, since the listener calls cilck without a
        // null check.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cilck.cilck("");
            }
        });
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public class UpkeepImplementViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_item_name;
        private CardView card_view;

        public UpkeepImplementViewHolder(View view) {
            super(view);
            tv_item_name = view.findViewById(R.id.tv_item_name);
            card_view = view.findViewById(R.id.card_view);
        }
    }
}
