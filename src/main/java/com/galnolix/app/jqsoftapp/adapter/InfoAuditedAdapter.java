/*
 * Lists audited information entries as cards, or one placeholder row when the list is null or
 * empty. Each card shows the release date, merchant, rented room, state, title and member type of
 * one entry. setEntities supplies the data. getItemCount and getItemViewType both derive from it,
 * and the create and bind steps branch on the resulting type. Tapping a card goes straight to the
 * information details screen for that entry, with no dialog in between.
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
import com.galnolix.app.jqsoftapp.entity.InfoAuditedEntity;
import com.galnolix.app.jqsoftapp.ui.merchant.activity.InformationReleaseDetailsActivity;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;

import java.util.List;

/**
 * Audited information list adapter
 */
public class InfoAuditedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    //Information on the datas list
    private List<InfoAuditedEntity.DataEntity> entities;

    private final LayoutInflater inflater;
    /**
     * Needed by the card click handler to start the details activity.
     */
    private final Context context;
    //Return the corresponding layout different types of processing
    private final int EMPTY_VIEW = 0;
    /**
     * Type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder.
     */
    private final int NOT_EMPTY_VIEW = 1;

    public InfoAuditedAdapter(Context context)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference only; the caller must notify the adapter for the RecyclerView to
     * redraw.
     */
    public void setEntities(List<InfoAuditedEntity.DataEntity> entities)
    {
        this.entities = entities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The empty type gets the placeholder layout; any other type gets the item_info_ds card
        // layout, the same layout InfoDSAdapter inflates.
        if (viewType == EMPTY_VIEW)
        {
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        }
        return new InfoAuditedViewHolder(inflater.inflate(R.layout.item_info_ds, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        // Recomputing the type from the list keeps the cast below consistent with the holder that
        // onCreateViewHolder made.
        int viewType = getItemViewType(position);
        if (viewType == EMPTY_VIEW)
        {
            ((EmptyViewHolder) holder).mEmptyTextView.setText("暂无数据");
        } else if (NOT_EMPTY_VIEW == viewType)
        {
            InfoAuditedViewHolder auditedViewHolder = (InfoAuditedViewHolder) holder;
            //Release date
            auditedViewHolder.tv_apply_time.setText(entities.get(position).getApplyDate());
            //Merchant
            auditedViewHolder.tv_merchant_name.setText(entities.get(position).getMerchantName());
            //Rental space
            auditedViewHolder.tv_roomInfo.setText(entities.get(position).getRoomInfo());
            //State
            auditedViewHolder.tv_state.setText(entities.get(position).getState());
            //Information title
            auditedViewHolder.tv_title.setText(entities.get(position).getTitle());
            //Membership type
            auditedViewHolder.tv_vip_type.setText(entities.get(position).getMemberType());
            // Opens the details screen with the entry id as text and the fixed value 2, using the
            // position captured at bind time.
            auditedViewHolder.card_view.setOnClickListener(view -> JumpUtil.startActToData(context, InformationReleaseDetailsActivity.class, entities.get(position).getId() + "", 2));
        }
    }

    @Override
    public int getItemCount()
    {
        // A null or empty list still counts as one row, the placeholder; otherwise the count is
        // the list size.
        return entities != null && entities.size() > 0 ? entities.size() : 1;
    }

    @Override
    public int getItemViewType(int position)
    {
        // The same type is returned for every position, so the list is either all placeholder or
        // all cards.
        return (entities == null || entities.size() == 0) ? EMPTY_VIEW : NOT_EMPTY_VIEW;
    }

    /**
     * ViewHolder for Empty View
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder
    {
        private final TextView mEmptyTextView;

        public EmptyViewHolder(View itemView)
        {
            super(itemView);
            mEmptyTextView = (TextView) itemView.findViewById(R.id.tv_empty_text);
        }
    }

    /**
     * ViewHolder for Audited
     */
    public class InfoAuditedViewHolder extends RecyclerView.ViewHolder
    {
        //Merchant name
        private final TextView tv_merchant_name;
        private final TextView tv_state;
        private final TextView tv_roomInfo;
        private final TextView tv_vip_type;
        private final TextView tv_title;
        private final TextView tv_apply_time;
        private final CardView card_view;

        /**
         * This holder is an inner, non-static class, so each instance keeps a reference to its
         * enclosing adapter.
         */
        public InfoAuditedViewHolder(View itemView)
        {
            super(itemView);
            // All seven views are found once here and reused on every bind.
            tv_merchant_name = (TextView) itemView.findViewById(R.id.tv_merchant_name);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            tv_roomInfo = (TextView) itemView.findViewById(R.id.tv_roomInfo);
            tv_vip_type = (TextView) itemView.findViewById(R.id.tv_vip_type);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_apply_time = (TextView) itemView.findViewById(R.id.tv_apply_time);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
        }
    }
}
