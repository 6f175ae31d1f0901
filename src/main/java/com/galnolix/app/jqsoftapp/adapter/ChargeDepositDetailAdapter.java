/*
 * Shows one row per DepositListEntity: the deposit bill number is set immediately, and the item
 * name, fee-or-prepay text and payment amount are filled in later from a network lookup. Each bind
 * sends a GET to the base url plus /api/FeePayApp/GetHistoryDetails with the bill number as
 * receiptNo. The response writes into the row's text views only if the row still belongs to that
 * bill. setList must run before the adapter is attached, because the item count reads the list
 * without a null check.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.HistoryDetailEntity;
import com.galnolix.app.jqsoftapp.entity.ReadBankPayOrderEntity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/*
* 收费明细适配器
* */
public class ChargeDepositDetailAdapter extends RecyclerView.Adapter<ChargeDepositDetailAdapter.ChargeDetailViewholder> {
    private final LayoutInflater inflater;
    private List<ReadBankPayOrderEntity.DataEntity.DepositListEntity> list;
    /**
     * Base address of the server; the endpoint path is appended to it for each lookup.
     */
    private final String url;

    public ChargeDepositDetailAdapter(Context context,String url) {
        this.url=url;
        this.inflater = LayoutInflater.from(context);
    }

    public void setList(List<ReadBankPayOrderEntity.DataEntity.DepositListEntity> list){
        this.list=list;
    }

    @Override
    public ChargeDetailViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_deposit_detail, parent, false);

        return new ChargeDetailViewholder(view);
    }

    @Override
    public void onBindViewHolder(ChargeDetailViewholder holder, int position) {
        holder.tv_receiptNo.setText(list.get(position).getDepositBillNo());
        // A request is sent on every bind, so a row that scrolls back into view queries the same
        // bill again.
        GetHistoryDetails(list.get(position).getDepositBillNo(),holder.tv_itemName,holder.tv_feeOrPrePay,holder.tv_payTypeMoney);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ChargeDetailViewholder extends RecyclerView.ViewHolder {
        private final TextView tv_itemName;
        private final TextView tv_receiptNo;
        private final TextView tv_feeOrPrePay;
        private final TextView tv_payTypeMoney;

        public ChargeDetailViewholder(View itemView) {
            super(itemView);

            this.tv_itemName=itemView.findViewById(R.id.tv_itemName);
            this.tv_receiptNo=itemView.findViewById(R.id.tv_receiptNo);
            this.tv_feeOrPrePay=itemView.findViewById(R.id.tv_feeOrPrePay);
            this.tv_payTypeMoney=itemView.findViewById(R.id.tv_payTypeMoney);
        }
    }
    /*
     *
     * 根据收据编号查询收据明细
     * */
    private void GetHistoryDetails(String receiptNo,TextView tv_itemName,TextView tv_feeOrPrePay,TextView tv_payTypeMoney) {
        // The bill number is stored as a tag on the name view to mark which bill the possibly
        // recycled row is now waiting for.
        tv_itemName.setTag(receiptNo);
        OkHttpUtils.get()
                .url(url + "/api/FeePayApp/GetHistoryDetails")
                .addParam("receiptNo", receiptNo)
                .build()
                .execute(new StringCallback() {
                    // Failures are ignored, so the three views keep whatever they showed before.
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Reference comparison: only the very String passed in this call matches,
                        // so a response that arrives after the row was rebound to another bill is
                        // dropped.
                        if (tv_itemName.getTag() != receiptNo) {
                            return;
                        }
                        HistoryDetailEntity entity = JSON.parseObject(response, HistoryDetailEntity.class);
                        // On success the first entry of the returned list is read, so a successful
                        // response must carry at least one entry; the amount comes from the data
                        // object itself.
                        if (entity.isSuccess()) {
                            tv_itemName.setText(entity.getData().getList().get(0).getItemName());
                            tv_feeOrPrePay.setText(entity.getData().getList().get(0).getFeeOrPrePay());
                            tv_payTypeMoney.setText(entity.getData().getPayTypeMoney());

                        }
                    }
                });
    }
}
