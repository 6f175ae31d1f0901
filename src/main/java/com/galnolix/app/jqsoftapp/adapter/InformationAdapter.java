/*
 * Lists the owner's information entries with title, date and a state badge, and opens the details
 * screen when a card is tapped. The list is fixed at construction and must be non-null, since
 * getItemCount and every bind read it directly and there is no placeholder row. The badge's text,
 * colour and background are chosen by matching the entry's state string against four known values.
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
import com.galnolix.app.jqsoftapp.entity.InformationReleaseListEntity;
import com.galnolix.app.jqsoftapp.ui.merchant.activity.InformationReleaseDetailsActivity;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;

import java.util.List;

/**
 * Information approval list adapter
 */
public class InformationAdapter extends RecyclerView.Adapter<InformationAdapter.InformationViewHolder>
{
    //Information list data
    private List<InformationReleaseListEntity.DataEntity> listEntities;
    private Context context;
    private LayoutInflater inflater;

    public InformationAdapter(List<InformationReleaseListEntity.DataEntity> listEntities, Context context)
    {
        this.listEntities = listEntities;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public InformationViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // A single layout serves every row, since there is only one view type.
        View view = inflater.inflate(R.layout.item_info, parent, false);

        return new InformationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InformationViewHolder holder, final int position)
    {
        //Information title
        holder.tv_title.setText(listEntities.get(position).getTitle());
        //Release date
        holder.tv_time.setText(listEntities.get(position).getApplyDate());

        // The raw state text is set first, so a state outside the four matched values still
        // appears, only without the styling set below. getState() must not return null here,
        // because equals is called on it.
        holder.tv_zt.setText(listEntities.get(position).getState());

        //To be reviewed
        if (listEntities.get(position).getState().equals("待审"))
        {
            // Each matching branch sets the text, a colour and a background drawable together. The
            // four state strings differ, so at most one branch applies to a row.
            holder.tv_zt.setText("待审");
            holder.tv_zt.setTextColor(context.getResources().getColor(R.color.btn_red));
            holder.tv_zt.setBackgroundResource(R.drawable.btn_wcl_bg);
        }
        //Under review
        if (listEntities.get(position).getState().equals("审核中"))
        {
            holder.tv_zt.setText("审核中");
            holder.tv_zt.setTextColor(context.getResources().getColor(R.color.tv_zt));
            holder.tv_zt.setBackgroundResource(R.drawable.tv_zt_bg);
        }
        //Effective
        if (listEntities.get(position).getState().equals("生效"))
        {
            holder.tv_zt.setText("生效");
            holder.tv_zt.setTextColor(context.getResources().getColor(R.color.color1));
            holder.tv_zt.setBackgroundResource(R.drawable.btn_forget_bg);
        }
        //Rejected
        if (listEntities.get(position).getState().equals("驳回"))
        {
            holder.tv_zt.setText("驳回");
            holder.tv_zt.setTextColor(context.getResources().getColor(R.color.very_my));
            holder.tv_zt.setBackgroundResource(R.drawable.tv_prise_bg);
        }
        // Uses the position captured at bind time and passes the entry id as text with the fixed
        // value 1, where the other list adapters pass 2.
        holder.card_view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                JumpUtil.startActToData(context, InformationReleaseDetailsActivity.class, listEntities.get(position).getId() + "", 1);

            }
        });
    }

    @Override
    public int getItemCount()
    {
        // With no empty-list handling, a list of 0 gives 0 rows and an empty screen.
        return listEntities.size();
    }

    public class InformationViewHolder extends RecyclerView.ViewHolder
    {
        // Information message
        private TextView tv_title;
        private TextView tv_zt;
        private TextView tv_time;
        private CardView card_view;

        public InformationViewHolder(View itemView)
        {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_zt = (TextView) itemView.findViewById(R.id.tv_zt);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
        }
    }
}
