/*
 * Shows released information entries in a RecyclerView, or a single placeholder row when there are
 * none. The owner hands in the list through setEntities. getItemCount and getItemViewType both
 * test that same list, so a null or empty list always yields exactly one row of the empty type.
 * onCreateViewHolder and onBindViewHolder then branch on that type to pick and fill a holder.
 * Tapping a card opens an InfoDetailDialog whose callbacks lead either to the information details
 * screen or to the merchant details screen for that row.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.customeView.InfoDetailDialog;
import com.galnolix.app.jqsoftapp.entity.InformationReleaseAllEntity;
import com.galnolix.app.jqsoftapp.ui.merchant.activity.InformationReleaseDetailsActivity;
import com.galnolix.app.jqsoftapp.ui.merchant.activity.MerchantDetailsaActivity;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;

import java.util.List;

/**
 * All adapter
 */
public class InfoAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    //All Information List
    List<InformationReleaseAllEntity.DataEntity> entities;

    //View types: empty placeholder or data item
    private final int EMPTY_VIEW = 0;
    /**
     * Type codes returned by getItemViewType; onCreateViewHolder and onBindViewHolder compare
     * against these same values, so the two must stay distinct.
     */
    private final int NOT_EMPTY_VIEW = 1;
    private final LayoutInflater inflater;
    /**
     * Kept for the click handlers, which need it to build the dialog and to start the details
     * activities.
     */
    final Context context;

    public InfoAllAdapter(Context context)
    {
        this.context = context;
        // One inflater is created per adapter and reused for every row, both placeholder and card.
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the list reference; the RecyclerView shows the new rows once the caller notifies
     * the adapter of the change.
     */
    public void setEntities(List<InformationReleaseAllEntity.DataEntity> entities)
    {
        this.entities = entities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // viewType comes from getItemViewType, so a null or empty list gets the placeholder layout
        // and a list with entries gets the card layout.
        if (viewType == EMPTY_VIEW)
        {
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        }
        return new InfoAllViewHolder(inflater.inflate(R.layout.item_info_all, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        // The type is recomputed from the list rather than from the holder class, which keeps the
        // casts below in step with what onCreateViewHolder built.
        int viewType = getItemViewType(position);
        if (viewType == EMPTY_VIEW)
        {
            ((EmptyViewHolder) holder).mEmptyTextView.setText("暂无数据");
        } else if (NOT_EMPTY_VIEW == viewType)
        {
            InfoAllViewHolder infoAllViewHolder = (InfoAllViewHolder) holder;
            // Each row maps one to one to the entity at the same index; there is no header or
            // offset.
            infoAllViewHolder.tv_merchant_name.setText(entities.get(position).getMerchantName());
            infoAllViewHolder.tv_time.setText(entities.get(position).getApplyDate());
            infoAllViewHolder.tv_title.setText(entities.get(position).getTitle());
            // A new dialog is built on every tap, and the listener uses the position captured when
            // this row was bound.
            infoAllViewHolder.card_view.setOnClickListener(view -> {
                InfoDetailDialog infoDetailDialog = new InfoDetailDialog(context, R.style.dialog, new InfoDetailDialog.OnCloseListener()
                {
                    @Override
                    public void onCancel(Dialog dialog, boolean confirm)
                    {
                        // Each of the three callbacks acts only when confirm is true; with false,
                        // nothing is done here.
                        if (confirm)
                        {
                            dialog.dismiss();

                        }
                    }

                    @Override
                    public void onInfo(Dialog dialog, boolean confirm)
                    {
                        if (confirm)
                        {
                            dialog.dismiss();
                            // Dismisses the dialog first, then starts the information details
                            // screen with the entry id turned into text and the fixed value 2.
                            JumpUtil.startActToData(context, InformationReleaseDetailsActivity.class, entities.get(position).getId() + "", 2);
                        }
                    }

                    @Override
                    public void onMerchant(Dialog dialog, boolean confirm)
                    {
                        if (confirm)
                        {

                            dialog.dismiss();
                            // Same pattern as onInfo, but passes the merchant id so the merchant
                            // details screen opens instead.
                            JumpUtil.startActToData(context, MerchantDetailsaActivity.class, entities.get(position).getMerchantId() + "", 2);
                        }
                    }
                });
                infoDetailDialog.show();
            });
        }
    }

    @Override
    public int getItemCount()
    {
        // Returns 1 rather than 0 for a null or empty list so the placeholder row appears; for
        // example an empty list gives 1 row and a list of 4 gives 4.
        return entities != null && entities.size() > 0 ? entities.size() : 1;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Every position gets the same type: EMPTY_VIEW for a null or empty list, NOT_EMPTY_VIEW
        // otherwise, matching the count rule above.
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
     * ViewHolder for InfoAll 
     */
    public static class InfoAllViewHolder extends RecyclerView.ViewHolder
    {
        //Merchant name
        private final TextView tv_merchant_name;

        // Information message
        private final TextView tv_title;

        //Release time
        private final TextView tv_time;

        //Card
        private final CardView card_view;

        public InfoAllViewHolder(View itemView)
        {
            super(itemView);
            // Views are looked up once when the holder is created, so binding only sets text and
            // the click listener.
            tv_merchant_name = (TextView) itemView.findViewById(R.id.tv_merchant_name);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
        }
    }
}
