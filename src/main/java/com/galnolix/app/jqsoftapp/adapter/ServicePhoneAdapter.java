/*
 * Shows a company's service hotlines in a RecyclerView: one card per CompanyInfoEntity.DataEntity
 * with a title, four phone numbers and a logo, or a single placeholder row when no list is set or
 * the list is empty. The caller supplies the data through setList and the tap handler through
 * setCallBack. getItemCount and getItemViewType apply the same list test, so the list holds either
 * cards only or exactly one placeholder. Each phone row forwards its raw number to the matching
 * OnClickCallBack method. Logos are loaded with Glide from the constructor's url joined to the
 * entry's logo path.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.customeView.CircleImageView;
import com.galnolix.app.jqsoftapp.entity.CompanyInfoEntity;
import com.galnolix.app.jqsoftapp.utils.StringUtil;

import java.util.List;

public class ServicePhoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder and
     * onBindViewHolder; any value other than EMPTY_VIEW gets a phone card.
     */
    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;
    private Context context;
    private LayoutInflater inflater;
    private OnClickCallBack callBack;
    private List<CompanyInfoEntity.DataEntity> list;
    /**
     * Prefix joined by plain string concatenation to each entry's logo path, with no separator
     * added, so it has to end exactly where the stored path begins.
     */
    private String url;


    /**
     * Keeps the context for Glide loads and builds the inflater once; no list is set yet, so the
     * adapter shows the placeholder row until setList runs.
     */
    public ServicePhoneAdapter(Context context, String url) {
        this.context = context;
        this.url = url;
        inflater = LayoutInflater.from(context);
    }

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Stores the caller's list reference as is; no notify call is made here, so the shown rows
     * change only when the caller refreshes the adapter.
     */
    public void setList(List<CompanyInfoEntity.DataEntity> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // The placeholder uses item_empty and any other type gets item_service_phone, matching the
        // two holder classes the bind step casts to.
        if (viewType == EMPTY_VIEW) {
            View view = inflater.inflate(R.layout.item_empty, parent, false);
            viewHolder = new EmptyViewHolder(view);
        } else {
            View itemView = inflater.inflate(R.layout.item_service_phone, parent, false);
            viewHolder = new MyViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder rows only set the no-data text and never touch the list, which may be null
        // in this case.
        if (getItemViewType(position) == EMPTY_VIEW) {
            ((EmptyViewHolder) holder).mEmptyTextView.setText("暂无数据");
        } else {
            final MyViewHolder viewHolder = (MyViewHolder) holder;
            //公司名
            if (!StringUtil.isNull(list.get(position).getCompanyName())) {
                viewHolder.tv_companyName.setText(list.get(position).getCompanyName() + "●" + list.get(position).getPrjectName() + "服务热线");
            } else {
                viewHolder.tv_companyName.setText("服务热线");
            }


            //1.报修电话（相当于前台热线1）
            if (!StringUtil.isNull(list.get(position).getRepairPhone())) {
                viewHolder.tv_phone_bx.setText(list.get(position).getRepairPhone());
            } else viewHolder.tv_phone_bx.setText("暂未设置前台热线1");
            //2.前台热线（相当于前台热线2）
            if (!StringUtil.isNull(list.get(position).getPhone())) {
                viewHolder.tv_phone_contact.setText(list.get(position).getPhone());
            } else viewHolder.tv_phone_contact.setText("暂未设置前台热线2");
            //3.商务合作电话
            if (!StringUtil.isNull(list.get(position).getBusinessPhone())) {
                viewHolder.tv_phone_sw.setText(list.get(position).getBusinessPhone());
            } else viewHolder.tv_phone_sw.setText("暂未设置商务合作电话");
            //4.投诉电话
            if (!StringUtil.isNull(list.get(position).getComplainPhone())) {
                viewHolder.tv_phone_ts.setText(list.get(position).getComplainPhone());
            } else viewHolder.tv_phone_ts.setText("暂未设置投诉电话");
            //logo
            if (!StringUtil.isNull(list.get(position).getLogoUrl())) {
                if (list.get(position).getLogoUrl().equals("/Upload/Images/"))
                    viewHolder.iv_logo.setImageResource(R.drawable.icon_defalut_company);
                else
                    Glide.with(context).load(url + list.get(position).getLogoUrl()).into(viewHolder.iv_logo);
            } else {
                viewHolder.iv_logo.setImageResource(R.drawable.icon_defalut_company);

            }


            //添加点击事件
            viewHolder.layout_phone_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The contact row maps to getPhone and ciclkPhone, while the repair, complaint
                    // and business rows below map to their own getters and callbacks.
                    callBack.ciclkPhone(list.get(position).getPhone());
                }
            });
            // 添加报修前台热线点击事件
            viewHolder.layout_phone_bx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.clickRepairPhone(list.get(position).getRepairPhone());
                }
            });
            // 添加投诉电话点击事件
            viewHolder.layout_phone_ts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.clickComplainPhone(list.get(position).getComplainPhone());
                }
            });
            // 添加商务合作点击事件
            viewHolder.layout_phone_sw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.clickBusinessPhone(list.get(position).getBusinessPhone());
                }
            });
        }
    }

    /**
     * Returns 1 for a null or empty list so the placeholder can appear; for example, 3 entries
     * give 3 and none gives 1.
     */
    @Override
    public int getItemCount() {
        if (list != null && list.size() > 0) {
            return list.size();
        } else return 1;
    }

    /**
     * The result depends only on the list, not the position, so every row shares one type: cards
     * for a non-empty list, the placeholder otherwise.
     */
    @Override
    public int getItemViewType(int position) {
        if (list != null && list.size() > 0) {
            return NOT_EMPTY_VIEW;
        } else return EMPTY_VIEW;
    }


    /**
     * Caches the card's views once at creation so binding does no lookups. Each layout_phone_*
     * container is a tap target and each tv_phone_* shows its number.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_phone_contact, tv_phone_ts, tv_phone_bx, tv_phone_sw;
        private LinearLayout layout_phone_contact, layout_phone_ts, layout_phone_bx, layout_phone_sw;
        private CircleImageView iv_logo;
        private TextView tv_companyName;
        View itemView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            layout_phone_contact = itemView.findViewById(R.id.layout_phone_contact);
            tv_phone_contact = itemView.findViewById(R.id.tv_phone_contact);
            layout_phone_ts = itemView.findViewById(R.id.layout_phone_ts);
            tv_phone_ts = itemView.findViewById(R.id.tv_phone_ts);
            layout_phone_bx = itemView.findViewById(R.id.layout_phone_bx);
            tv_phone_bx = itemView.findViewById(R.id.tv_phone_bx);
            layout_phone_sw = itemView.findViewById(R.id.layout_phone_sw);
            tv_phone_sw = itemView.findViewById(R.id.tv_phone_sw);
            iv_logo = itemView.findViewById(R.id.iv_logo);
            tv_companyName = itemView.findViewById(R.id.tv_companyName);
        }
    }

    /**
     * Holds the placeholder row's text view, filled with the no-data notice on bind.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        private TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = itemView.findViewById(R.id.tv_empty_text);
        }
    }

    /**
     * Receives the number behind the tapped row, with one method per hotline.
     */
    public interface OnClickCallBack {
        void ciclkPhone(String phone);

        void clickBusinessPhone(String businessPhone);

        void clickComplainPhone(String complainPhone);

        void clickRepairPhone(String repairPhone);
    }
}
