/*
 * Fills a grid with the sub-functions of one group in a shared function list, picked by
 * groupPosition. Each cell shows the sub-function's name and an icon chosen by matching that name
 * exactly against a fixed chain of names, each tied to one entry of an ImgRes array. Any name not
 * in the chain gets icon_unknown_fun. Tapping a cell passes its name to the callback given to
 * setCallBack.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.constant.ImgRes;
import com.galnolix.app.jqsoftapp.entity.LoginEntity;

import java.util.List;

public class MyGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<LoginEntity.DataEntity.AllfunListEntity> funs;
    /**
     * Index into funs of the group whose son list this grid shows; it is fixed for the adapter's
     * life, so a grid for another group needs a new adapter.
     */
    private int groupPosition;

    public MyGridViewAdapter(Context mContext, List<LoginEntity.DataEntity.AllfunListEntity> funs, int groupPosition) {
        this.mContext = mContext;
        this.funs = funs;
        this.groupPosition = groupPosition;
    }

    @Override
    public int getCount() {
        // The count is read from the list on each call, so it follows changes made to the son list
        // through the shared reference.
        return funs.get(groupPosition).getSonList().size();
    }

    @Override
    public Object getItem(int position) {
        return funs.get(groupPosition).getSonList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the inflated layout is reused: the views are looked up again on each call because
        // no holder is kept. Text, icon and listener are all set anew below, so a recycled cell
        // keeps nothing of its last item.
        if(convertView == null){
            convertView = View.inflate(mContext, R.layout.item_funs,null);
        }
        TextView tvFun = convertView.findViewById(R.id.tv_fun);
        ImageView ivFun = convertView.findViewById(R.id.iv_fun);
        LinearLayout layoutFun = convertView.findViewById(R.id.layout_fun);

        tvFun.setText(funs.get(groupPosition).getSonList().get(position).getFunName());
        // Matching uses String.equals called on the name itself, so it is exact and
        // case-sensitive, and each name is expected to be non-null. The chain is tested top to
        // bottom and stops at the first match.
        if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("收房验收")){
            ivFun.setImageResource(ImgRes.fun_img_check[0]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("房屋交接")){
            ivFun.setImageResource(ImgRes.fun_img_check[1]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("抄表管理")){
            // Within the fun_img_enter run the indexes go 1, 2, 0, so the order of this chain says
            // nothing about array order. Each index must lie inside its ImgRes array, or an
            // ArrayIndexOutOfBoundsException is thrown before setImageResource runs.
            ivFun.setImageResource(ImgRes.fun_img_enter[1]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("押金管理")){
            ivFun.setImageResource(ImgRes.fun_img_enter[2]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("智慧停车")){
            ivFun.setImageResource(ImgRes.fun_img_enter[0]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("设备扫描")){
            // fun_img_device entries 0 to 3 are used in order for the next four names.
            ivFun.setImageResource(ImgRes.fun_img_device[0]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("设备保养")){
            ivFun.setImageResource(ImgRes.fun_img_device[1]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("设备巡检")){
            ivFun.setImageResource(ImgRes.fun_img_device[2]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("数据分析")){
            ivFun.setImageResource(ImgRes.fun_img_device[3]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("报修申请")){
            // This run starts at index 6 and then uses 0 to 5, so fun_img_report_repair must hold
            // at least seven entries.
            ivFun.setImageResource(ImgRes.fun_img_report_repair[6]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("情况调查")){
            ivFun.setImageResource(ImgRes.fun_img_report_repair[0]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("派工维修")){
            ivFun.setImageResource(ImgRes.fun_img_report_repair[1]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("维修验收")){
            ivFun.setImageResource(ImgRes.fun_img_report_repair[2]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("回访记录")){
            ivFun.setImageResource(ImgRes.fun_img_report_repair[3]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("报修归档")){
            ivFun.setImageResource(ImgRes.fun_img_report_repair[4]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("综合查询")){
            ivFun.setImageResource(ImgRes.fun_img_report_repair[5]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("缴费信息")){
            // fun_img_cost entries 0 to 3 are used here; its entries 4 and 5 come further down,
            // after the fun_img_service run.
            ivFun.setImageResource(ImgRes.fun_img_cost[0]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("费用减免")){
            ivFun.setImageResource(ImgRes.fun_img_cost[1]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("费用退款")){
            ivFun.setImageResource(ImgRes.fun_img_cost[2]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("收费解锁")){
            ivFun.setImageResource(ImgRes.fun_img_cost[3]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("信息审核")){
            // fun_img_merchant entries 0 to 2, in order, for the next three names.
            ivFun.setImageResource(ImgRes.fun_img_merchant[0]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("已审核")){
            ivFun.setImageResource(ImgRes.fun_img_merchant[1]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("全部信息")){
            ivFun.setImageResource(ImgRes.fun_img_merchant[2]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("装修申请")){
            // fun_img_repair entries 0 to 5 are used in order for six names.
            ivFun.setImageResource(ImgRes.fun_img_repair[0]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("装修许可")){
            ivFun.setImageResource(ImgRes.fun_img_repair[1]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("人员登记")){
            ivFun.setImageResource(ImgRes.fun_img_repair[2]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("装修延期")){
            ivFun.setImageResource(ImgRes.fun_img_repair[3]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("装修抽查")){
            ivFun.setImageResource(ImgRes.fun_img_repair[4]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("装修验收")){
            ivFun.setImageResource(ImgRes.fun_img_repair[5]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("投诉管理")){
            // fun_img_service entries 0 to 3, in order.
            ivFun.setImageResource(ImgRes.fun_img_service[0]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("来访管理")){
            ivFun.setImageResource(ImgRes.fun_img_service[1]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("通行证扫描")){
            ivFun.setImageResource(ImgRes.fun_img_service[2]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("满意度调查")){
            ivFun.setImageResource(ImgRes.fun_img_service[3]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("电子档案")){
            // Back to fun_img_cost at index 4 and then 5, so that array must hold at least six
            // entries.
            ivFun.setImageResource(ImgRes.fun_img_cost[4]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("房屋闲置")){
            ivFun.setImageResource(ImgRes.fun_img_cost[5]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("建筑面积比例")){
            // property_center entries 0 to 3, in order, for four names.
            ivFun.setImageResource(ImgRes.property_center[0]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("空置房费用统计")){
            ivFun.setImageResource(ImgRes.property_center[1]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("房源统计分析")){
            ivFun.setImageResource(ImgRes.property_center[2]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("实收费用统计")){
            ivFun.setImageResource(ImgRes.property_center[3]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("招商客户")){
            // LeaseApp entries 0 to 6 are used in order, so that array must hold at least seven
            // entries.
            ivFun.setImageResource(ImgRes.LeaseApp[0]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("来电来访")){
            ivFun.setImageResource(ImgRes.LeaseApp[1]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("意向客户")){
            ivFun.setImageResource(ImgRes.LeaseApp[2]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("定金客户")){
            ivFun.setImageResource(ImgRes.LeaseApp[3]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("租赁合同")){
            ivFun.setImageResource(ImgRes.LeaseApp[4]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("退租合同")){
            ivFun.setImageResource(ImgRes.LeaseApp[5]);
        }else if(funs.get(groupPosition).getSonList().get(position).getFunName().equals("变更合同")){
            ivFun.setImageResource(ImgRes.LeaseApp[6]);
        }else{
            // Fallback for any name not matched above, including an empty name. Because every path
            // sets some image, a recycled cell never keeps the previous item's icon.
            ivFun.setImageResource(R.drawable.icon_unknown_fun);
        }
        // position is captured at bind time, and the name is read again when tapped, so the
        // callback gets whatever name is at that index in the list at that moment. The whole cell
        // layout takes the tap, not only the icon or text.
        layoutFun.setOnClickListener(v -> callBack.click(funs.get(groupPosition).getSonList().get(position).getFunName()));
        return convertView;
    }

    /**
     * Null until setCallBack is called, and the listener above calls it without a check, so it
     * must be set before any cell is tapped.
     */
    private OnClickCallBack callBack;

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    public interface OnClickCallBack{
        void click(String name);
    }
}
