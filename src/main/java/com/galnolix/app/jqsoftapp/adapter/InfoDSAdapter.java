/*
 * Lists information-release entries as cards, or one placeholder row when the list is null or
 * empty, using the same card layout as the audited list. Unlike the other list adapters, it does
 * not navigate by itself. A tapped card reports the entry id as a string through OnItemCallBack,
 * so the owner decides what to open. The owner sets data with setDataEntities and registers the
 * callback with setCallBack before any card is tapped.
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
import com.galnolix.app.jqsoftapp.entity.InformationReleaseListDSEntity;

import java.util.List;

/**
 * Information release list adapter
 */
public class InfoDSAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    //Information release list data
    private List<InformationReleaseListDSEntity.DataEntity> dataEntities;

    //Return the corresponding layout different types of processing
    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;
    /**
     * No Context field is kept here, because nothing in this adapter starts activities; the
     * inflater is the only thing taken from the context.
     */
    private final LayoutInflater inflater;

    public InfoDSAdapter(Context context)
    {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the list reference; the owner must notify the adapter afterwards for the rows to
     * change.
     */
    public void setDataEntities(List<InformationReleaseListDSEntity.DataEntity> dataEntities)
    {
        this.dataEntities = dataEntities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Placeholder layout for the empty type, card layout otherwise.
        if (viewType == EMPTY_VIEW)
        {
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        }
        return new InfoViewHolder(inflater.inflate(R.layout.item_info_ds, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        // Type is read again from the list, so the cast matches the holder chosen in
        // onCreateViewHolder.
        int viewType = getItemViewType(position);
        if (viewType == EMPTY_VIEW)
        {
            ((EmptyViewHolder) holder).mEmptyTextView.setText("暂无数据");
        } else if (NOT_EMPTY_VIEW == viewType)
        {
            InfoViewHolder holderInfo = (InfoViewHolder) holder;
            //Merchant name
            holderInfo.tv_merchant_name.setText(dataEntities.get(position).getMerchantName());
            //Apply date
            holderInfo.tv_apply_time.setText(dataEntities.get(position).getApplyDate());
            //Rental space
            holderInfo.tv_roomInfo.setText(dataEntities.get(position).getRoomInfo());
            //Audit status
            holderInfo.tv_state.setText(dataEntities.get(position).getState());
            //Title
            holderInfo.tv_title.setText(dataEntities.get(position).getTitle());
            //Membership type
            holderInfo.tv_vip_type.setText(dataEntities.get(position).getMemberType());
            // Converts the numeric id with String.valueOf and passes it to the registered
            // callback. The callback field is read when the tap happens, not at bind time, so
            // setting it after binding still takes effect.
            holderInfo.card_view.setOnClickListener(view -> callBack.OnClick(String.valueOf(dataEntities.get(position).getId())));
        }
    }


    @Override
    public int getItemCount()
    {
        // Returns 1 for a null or empty list so the placeholder row shows; otherwise the list
        // size.
        return dataEntities != null && dataEntities.size() > 0 ? dataEntities.size() : 1;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Same rule as getItemCount: one type for the whole list, chosen by whether it is null or
        // empty.
        return (dataEntities == null || dataEntities.size() == 0) ? EMPTY_VIEW : NOT_EMPTY_VIEW;
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder
    {
        private final TextView mEmptyTextView;

        public EmptyViewHolder(View itemView)
        {
            super(itemView);
            mEmptyTextView = (TextView) itemView.findViewById(R.id.tv_empty_text);
        }
    }

    public static class InfoViewHolder extends RecyclerView.ViewHolder
    {
        //Merchant names
        private final TextView tv_merchant_name;
        private final TextView tv_state;
        private final TextView tv_roomInfo;
        //Memberships
        private final TextView tv_vip_type;
        // Information message
        private final TextView tv_title;
        //Release date
        private final TextView tv_apply_time;
        private final CardView card_view;

        public InfoViewHolder(View itemView)
        {
            super(itemView);
            tv_merchant_name = (TextView) itemView.findViewById(R.id.tv_merchant_name);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            tv_roomInfo = (TextView) itemView.findViewById(R.id.tv_roomInfo);
            tv_vip_type = (TextView) itemView.findViewById(R.id.tv_vip_type);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_apply_time = (TextView) itemView.findViewById(R.id.tv_apply_time);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
        }
    }

    /**
     * Listener for card taps, set by the owner through setCallBack.
     */
    private InfoDSAdapter.OnItemCallBack callBack;

    public void setCallBack(InfoDSAdapter.OnItemCallBack callBack)
    {
        this.callBack = callBack;
    }

    /**
     * Implemented by the owner to receive the id of the tapped entry as text.
     */
    public interface OnItemCallBack
    {
        void OnClick(String id);
    }
}
