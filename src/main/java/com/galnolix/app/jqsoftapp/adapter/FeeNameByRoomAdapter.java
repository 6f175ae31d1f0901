/*
 * Shows one row per fee item of a room and lets the user pick a derate type and a derate value for
 * it before ticking the row. Types and values picked in popups and a dialog are kept in maps keyed
 * by solItemsId rather than in the row views, and onBindViewHolder reads them back. Ticking copies
 * the type and value from the maps onto the item and, when both are present, passes the whole
 * list, the tick state and the entity to OnClickCallBack. Percent options come from a server
 * request that setUrl starts. setList must run before the view is first bound, because
 * getItemCount reads the list.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.FeeNameByRoomEntity;
import com.galnolix.app.jqsoftapp.entity.PercentWordEntity;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FeeNameByRoomAdapter extends RecyclerView.Adapter<FeeNameByRoomAdapter.FeeNameByRoomViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Items shown in the rows; ticking writes checked, derate type and fee percent back onto these
     * entries, and the callback receives this same list.
     */
    private List<FeeNameByRoomEntity.DataEntity> list;
    private OnClickCallBack callBack;
    /**
     * Passed unchanged to the callback on every accepted tick change.
     */
    private FeeNameByRoomEntity entity;
    /**
     * Percent options from the server; null until a successful response arrives, and the percent
     * popup's positions index it directly.
     */
    private List<PercentWordEntity.DataEntity> entityList;
    /**
     * Server base address, to which the percent-options path is appended.
     */
    private String url;
    // Derate values, keyed by solItemsId
    public HashMap<Integer, String> derateValues = new HashMap<Integer, String>();
    // Derate types, keyed by solItemsId
    public HashMap<Integer, String> derateTypes = new HashMap<Integer, String>();
    // Derate values as the rows show them (a percent option's name), keyed by solItemsId
    private HashMap<Integer, String> derateTexts = new HashMap<Integer, String>();

    /**
     * The context is kept for inflating, popups, dialogs and toasts.
     */
    public FeeNameByRoomAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    public void setEntity(FeeNameByRoomEntity entity) {
        this.entity = entity;
    }

    public void setList(List<FeeNameByRoomEntity.DataEntity> list) {
        this.list = list;
    }

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Starts loading the percent options once the server address is known. They reach entityList
     * only when a response arrives and reports success.
     */
    public void setUrl(String url) {
        this.url = url;
        GetPercentWord();
    }

    @Override
    public FeeNameByRoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_fee_name, parent, false);
        return new FeeNameByRoomAdapter.FeeNameByRoomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FeeNameByRoomViewHolder holder, int position) {
        holder.tv_solItem.setText(list.get(position).getMailName());
        holder.tv_standardName.setText(list.get(position).getStandardName());
        // A recycled row shows this item's own choices and tick, not those of its last item.
        holder.tv_derateTpe.setText(derateTypes.get(list.get(position).getSolItemsId()));
        // Shows derateTexts, not derateValues: for a percent option the row shows the option's
        // name while derateValues holds its value, and for a typed value both hold the same text.
        holder.tv_feePercent.setText(derateTexts.get(list.get(position).getSolItemsId()));
        holder.id_cb_select_parent.setChecked(list.get(position).isChecked());

        // Opening either editor clears the box on screen first; setChecked does not fire the click
        // listener, so the item's checked flag and the callback are left as they were.
        holder.tv_feePercent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (holder.id_cb_select_parent.isChecked()) {
                    holder.id_cb_select_parent.setChecked(false);
                }

                // Which editor opens depends on the type text in the row: "百分比" opens the option
                // popup, and any other text, including empty when no type was picked, opens the
                // typed-value dialog.
                if (holder.tv_derateTpe.getText().toString().equals("百分比")) {
                    showListPopulWindowPercent(holder.tv_feePercent, holder.tv_feePercent, list.get(position).getSolItemsId());
                } else {
                    showInput(holder.tv_feePercent, list.get(position).getSolItemsId());
                }

            }
        });
        holder.tv_derateTpe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (holder.id_cb_select_parent.isChecked()) {
                    holder.id_cb_select_parent.setChecked(false);
                }

                showListPopulWindowType(holder.tv_derateTpe, holder.tv_derateTpe, list.get(position).getSolItemsId());
            }
        });
        // When onClick runs, the box has already toggled, so isChecked() is the new state.
        holder.id_cb_select_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A row with no entry in a map gets null here, which the emptiness check below
                // treats as missing.
                list.get(position).setDerateTpe(derateTypes.get(list.get(position).getSolItemsId()));
                list.get(position).setFeePercent(derateValues.get(list.get(position).getSolItemsId()));

                // The check applies to unticking too: if type or value is missing, the box and the
                // item are forced off, a toast asks for both, and the callback is skipped.
                if (TextUtils.isEmpty(list.get(position).getDerateTpe()) || TextUtils.isEmpty(list.get(position).getFeePercent())) {
                    ToastUtil.showToast(context, "请添加减免方式或减免值");

                    list.get(position).setChecked(false);
                    holder.id_cb_select_parent.setChecked(false);
                    return;
                }

                // Example: a row with type "固定值" and value "5" that is ticked ends with checked
                // true, type "固定值" and percent "5", and the callback then receives the list
                // containing it.
                list.get(position).setChecked(((CheckBox) v).isChecked());

                holder.id_cb_select_parent.setChecked(((CheckBox) v).isChecked());

                // setCallBack must have run before the first accepted tick; the whole list is
                // passed, so the receiver can collect every ticked row.
                callBack.Click(list, ((CheckBox) v).isChecked(), entity);

            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the five row views once per inflated row so binding can reuse them.
     */
    public class FeeNameByRoomViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_solItem;
        private TextView tv_standardName;
        private TextView tv_derateTpe;
        private TextView tv_feePercent;
        private CheckBox id_cb_select_parent;

        public FeeNameByRoomViewHolder(View itemView) {
            super(itemView);

            id_cb_select_parent = itemView.findViewById(R.id.id_cb_select_parent);
            tv_solItem = itemView.findViewById(R.id.tv_solItem);
            tv_standardName = itemView.findViewById(R.id.tv_standardName);
            tv_derateTpe = itemView.findViewById(R.id.tv_derateTpe);
            tv_feePercent = itemView.findViewById(R.id.tv_feePercent);
        }
    }

    /**
     * Called after each accepted tick change, with the full item list, the new tick state and the
     * entity set through setEntity.
     */
    public interface OnClickCallBack {
        void Click(List<FeeNameByRoomEntity.DataEntity> list, boolean isChecked, FeeNameByRoomEntity entity);
    }

    /**
     * Asynchronous GET; a failed request, or a response whose success flag is false, leaves
     * entityList as it was, and each setUrl call sends a new request whose successful answer
     * replaces the list.
     */
    private void GetPercentWord() {
        OkHttpUtils.get()
                .url(url + "/api/IdleRoomApp/GetPercentWord")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        PercentWordEntity entity = JSON.parseObject(response, PercentWordEntity.class);
                        if (entity.isSuccess()) {
                            entityList = entity.getData();
                        }
                    }
                });
    }


    /**
     * The third argument is the row's solItemsId, which is used as the key into derateValues. The row
     * shows the option's name, while derateValues stores that option's value.
     */
    private void showListPopulWindowPercent(TextView textView, View view, int solItemsId) {
        // Until options have arrived, the popup is not shown and a toast is displayed instead.
        if (entityList == null) {
            ToastUtil.showToast(context, "减免比例尚未加载，请稍后再试");
            return;
        }
        // Names are copied in entityList order so that pos indexes both the array and entityList.
        final String[] lists = new String[entityList.size()];
        for (int i = 0; i < entityList.size(); i++) {
            lists[i] = entityList.get(i).getName();
        }

        final ListPopupWindow listPopupWindow = new ListPopupWindow(context);
        listPopupWindow.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, lists));
        listPopupWindow.setAnchorView(view);
        listPopupWindow.setModal(true);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                textView.setText(lists[pos]);
                // Example: picking position 1 shows the name of entityList's entry 1 and stores
                // that entry's value under the row's solItemsId.
                derateValues.put(solItemsId, entityList.get(pos).getValue());
                derateTexts.put(solItemsId, lists[pos]);
                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.show();
    }

    /**
     * The chosen label is stored in derateTypes as it is. onBindViewHolder compares the row text
     * against "百分比", so the two strings must stay identical.
     */
    private void showListPopulWindowType(TextView textView, View view, int solItemsId) {
        final String[] lists = new String[]{"百分比", "固定值"};
        final ListPopupWindow listPopupWindow = new ListPopupWindow(context);
        listPopupWindow.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, lists));
        listPopupWindow.setAnchorView(view);
        listPopupWindow.setModal(true);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Picking a type leaves any stored value in place, so a value chosen under one
                // type stays in derateValues after switching until a new value is entered.
                textView.setText(lists[pos]);
                derateTypes.put(solItemsId, lists[pos]);
                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.show();
    }

    /**
     * Only the positive button stores anything; cancelling leaves the maps and the row text
     * unchanged.
     */
    public void showInput(final TextView textView, final int solItemsId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.myedit, null);
        final EditText mname_edit = view.findViewById(R.id.rename_edit);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("固定减免值").setView(view)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Example: confirming "12" stores "12" in both maps and shows it, while
                        // confirming an empty field stores and shows "0"; the text is not checked
                        // to be a number.
                        if (!mname_edit.getText().toString().equals("")) {
                            derateValues.put(solItemsId, mname_edit.getText().toString());
                            derateTexts.put(solItemsId, mname_edit.getText().toString());
                            textView.setText(mname_edit.getText().toString());

                        } else {
                            derateValues.put(solItemsId, "0");
                            derateTexts.put(solItemsId, "0");
                            textView.setText("0");
                        }
                    }
                }).show();

    }

}
