/*
 * Shows the logged-in customer's name, paper number and rooms, and lets them pick a payment type
 * for a room. initView reads userId and roomName from SPUtil, starts getInfo, and builds a
 * PayRoomAdapter whose item tap opens a PaymentDialog. getInfo fetches customer info over HTTP
 * behind a progress dialog, fills the header, and only then attaches the adapter with the room
 * list. The dialog's two payment choices open ReceivablePayActivity or DepositReceivableActivity
 * with the room id, room full name and stored name as extras.
 */
package com.galnolix.app.jqsoftapp.ui.owner.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.PayRoomAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.PaymentDialog;
import com.galnolix.app.jqsoftapp.entity.CustomerInfoEntity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.DepositReceivableActivity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class PayToRoomInfoActivity extends BaseActivity {
    private TextView tvCustomerName, tvIDCard;
    private RecyclerView recycleRoom;
    /**
     * Set to this activity in initView and used for dialogs, layout managers and intents,
     * including the cast to Activity for transition animations.
     */
    Context context;
    private PayRoomAdapter adapter;
    private DialogUtils dialogUtils;
    /**
     * Read from the SPUtil key "roomName" and forwarded to both payment screens as the
     * "customerName" extra.
     */
    String customerName;

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        LinearLayout layout_back = findViewById(R.id.layout_back);
        TextView tv_center = findViewById(R.id.tv_center);
        tvCustomerName = findViewById(R.id.tv_customer_name);
        tvIDCard = findViewById(R.id.tv_IDcard);
        recycleRoom = findViewById(R.id.recycle_room);
        tv_center.setText("缴费房间");
        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        // Missing keys fall back to an empty string, which is then sent as the customerId
        // parameter.
        String userId = spUtil.getString("userId", "");
        customerName = spUtil.getString("roomName", "");
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleRoom.setLayoutManager((mLayoutManager));
        // getInfo only starts an asynchronous request; adapter is read in its response callback,
        // after the lines below have assigned it.
        getInfo(userId);
        adapter = new PayRoomAdapter(context);
        // The adapter receives the same base URL that the API requests are built on.
        adapter.setUrl(getUrl());
        // Each tap builds a new PaymentDialog for the tapped room; the chained setters give it its
        // title and cancel text, and setshow displays it.
        adapter.setItemCilck(entity -> new PaymentDialog(context, R.style.dialog, new PaymentDialog.OnCloseListener() {
            @Override
            public void clickNormal(Dialog dialog, boolean confirm) {
                // The dialog is dismissed only after a confirmed choice; with confirm false it
                // stays open and nothing starts.
                if (confirm) {
                    Intent intent = new Intent(context, ReceivablePayActivity.class);
                    // The room id is sent as a String extra, so the receiving screen must read it
                    // as a string.
                    intent.putExtra("roomId",String.valueOf(entity.getRoomId()));
                    intent.putExtra("roomName",entity.getRoomFullName());
                    intent.putExtra("customerName",customerName);
                    startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    dialog.dismiss();
                }
            }

            @Override
            public void clickDeposit(Dialog dialog, boolean confirm) {
                if (confirm) {
                    Intent intent = new Intent(context, DepositReceivableActivity.class);
                    intent.putExtra("roomId",String.valueOf(entity.getRoomId()));
                    intent.putExtra("roomName",entity.getRoomFullName());
                    intent.putExtra("customerName",customerName);
                    startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    dialog.dismiss();
                }
            }

            @Override
            public void Cancel(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                }
            }
        }).setCancelButton("取消").setTitle("缴费类型").setshow());
        layout_back.setOnClickListener(view -> finish());

    }

    private void getInfo(String userId) {
        dialogUtils.showProgressDialog();
        // GET request to the base URL plus the customer-info path, with userId as the customerId
        // query parameter.
        OkHttpUtils.get().url(getUrl() + "/api/CustomerApp/GetCustomerInfo").addParam("customerId", userId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                // The message built by validateError from the exception and response is shown
                // through dialogUtils.
                dialogUtils.showError(validateError(e, response));
            }

            @Override
            public void onResponse(String response, int id) {
                // The response is parsed with fastjson; on success the header fields are filled
                // and the adapter is attached only now, so the room list stays empty until data
                // arrives.
                CustomerInfoEntity entity = JSON.parseObject(response, CustomerInfoEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    tvCustomerName.setText(entity.getData().getCustormerName());
                    tvIDCard.setText(entity.getData().getPaperNo());
                    adapter.setList(entity.getData().getChList());
                    recycleRoom.setAdapter(adapter);
                } else {
                    // A non-success reply only closes the progress dialog, leaving the header
                    // blank and no adapter attached.
                    dialogUtils.dismiss();
                }
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pay_room;
    }

    @Override
    protected int getFragmentContentId() {
        // Returns 0 because this screen hosts no fragment container.
        return 0;
    }
}
