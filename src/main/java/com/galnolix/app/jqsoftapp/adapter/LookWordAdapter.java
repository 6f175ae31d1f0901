/*
 * Shows a list of names as cards in a RecyclerView. Each card passes its position to an
 * OnItemCilck listener, through cilck on a tap and through longcilck on a long press. The names
 * and the listener are both given to the constructor, and there is no setter to replace either
 * one.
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

import java.util.List;

public class LookWordAdapter extends RecyclerView.Adapter<LookWordAdapter.LookWordViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<String>  names;
    private OnItemCilck onItemCilck;

    /**
     * Neither the names nor the listener may be null: getItemCount reads names and the card
     * listeners call onItemCilck, with no null check in either place.
     */
    public LookWordAdapter(Context context,List<String>  names,OnItemCilck onItemCilck) {
        this.context = context;
        this.names = names;
        this.onItemCilck = onItemCilck;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public LookWordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_word , parent , false);
        return new LookWordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LookWordViewHolder holder, final int position) {
        holder.tv_word_name.setText(names.get(position));
        // The listeners are attached again on every bind, so they report the position from the
        // holder's latest bind.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemCilck.cilck(position);
            }
        });
        holder.card_view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemCilck.longcilck(position);
                // Returning true consumes the long press, so Android does not also fire the tap
                // listener when the finger lifts.
                return true;
            }
        });
    }

    public interface OnItemCilck {
        void cilck(int position);
        void longcilck(int position);
    }
    public  class LookWordViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_word_name;
        private CardView card_view;
        public LookWordViewHolder(View view) {
            super(view);
            tv_word_name = view.findViewById(R.id.tv_word_name);
            card_view = view.findViewById(R.id.card_view);
        }
    }

    @Override
    public int getItemCount() {
        return names.size();
    }
}
