/*
 * Loads the items of one inspection from the server, lets the user change each item's result and
 * remark in a dialog, and finally submits the inspection with a chosen user and time. Every
 * request opens the shared progress dialog and is answered by a StringCallback. A successful item
 * update reloads the whole list from the server rather than patching one row. A successful submit,
 * once confirmed, hands result 101 back to the caller. The id from the starting intent is kept and
 * reused by the first load, every reload and the submit.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.InspectionItemAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.SubmitInspectionDialog;
import com.galnolix.app.jqsoftapp.customeView.UpdateInspectionDialog;
import com.galnolix.app.jqsoftapp.entity.InspectionItemEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 巡检项目：扫码确认设备在路线上后打开，逐项修改巡检结果，最后提交巡检时间。
 * 提交成功后以101返回，巡检路线列表随之刷新
 */
public class InspectionItemListActivity extends BaseActivity {
    private Context context;
    private RecyclerView recycleItem;
    private InspectionItemAdapter adapter;
    /**
     * One progress helper shared by all three requests; each callback dismisses it, whether the
     * call succeeds or fails.
     */
    private DialogUtils dialogUtils;
    /**
     * Read from the "actFlag" extra in initView and never changed, because later reloads and the
     * final submit depend on it.
     */
    private String inspectionId;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_inspection_item_list;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        inspectionId = getIntent().getStringExtra("actFlag");
        dialogUtils = new DialogUtils(context);
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);
        recycleItem = (RecyclerView) getView(R.id.recycle_item);
        Button btn_commit = (Button) getView(R.id.btn_commit);
        tv_center.setText("巡检项目");
        layout_back.setOnClickListener(v -> finish());

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        recycleItem.setLayoutManager(manager);
        adapter = new InspectionItemAdapter(context);
        // Tapping an item opens an edit dialog prefilled with that item's name, result and remark.
        // Only a confirmed edit sends an update, keyed by the item's own id, and the dialog closes
        // right after the request starts.
        adapter.setCallBack(entity -> new UpdateInspectionDialog(context, R.style.dialog, (dialog, confirm, result, remark) -> {
            if (confirm) {
                UpdateInspectionItem(String.valueOf(entity.getId()), result, remark);
                dialog.dismiss();
            }
        }).setTitle("巡检结果").setItemName(entity.getItemName()).setResult(String.valueOf(entity.getResult()))
                .setRemark(entity.getRemark()).show());

        // The submit dialog is given the base server address and returns a user id and a time.
        // These go with inspectionId to SubmitInspection.
        btn_commit.setOnClickListener(v -> new SubmitInspectionDialog(context, R.style.dialog, (dialog, confirm, userId, time) -> {
            if (confirm) {
                SubmitInspection(inspectionId, userId, time);
                dialog.dismiss();
            }
        }).setTitle("提交巡检", getUrl()).show());

        // The first load runs only after the adapter and its edit callback are set up, so the
        // items it delivers can be edited at once.
        GetInspectionItem(inspectionId);
    }

    /**
     * 查询本次巡检的所有巡检项目
     */
    private void GetInspectionItem(String id) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/DeviceApp/GetInspectionItem")
                .addParam("id", id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                // A network error only closes the progress dialog; no message is shown and the
                // list keeps whatever it had.
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                InspectionItemEntity entity = JSON.parseObject(response, InspectionItemEntity.class);
                dialogUtils.dismiss();
                // A success with null data leaves the list unchanged and shows nothing; only an
                // unsuccessful answer shows the server's msg.
                if (entity.isSuccess() && entity.getData() != null) {
                    adapter.setList(entity.getData());
                    // The adapter is attached only after its list is filled, and attached again on
                    // every reload, such as the one after an item update.
                    recycleItem.setAdapter(adapter);
                } else if (!entity.isSuccess()) {
                    showDialog(entity.getMsg());
                }
            }
        });
    }

    /**
     * 修改一个巡检项目的结果和备注，成功后重新加载列表
     */
    private void UpdateInspectionItem(String itemId, String result, String remark) {
        dialogUtils.showProgressDialog();
        // Sends the new result and remark for one item; on success the whole list is fetched again
        // through GetInspectionItem.
        OkHttpUtils.post().url(getUrl() + "/api/DeviceApp/UpdateInspectionItem")
                .addParam("id", itemId)
                .addParam("result", result)
                .addParam("remark", remark)
                .build().execute(new Done(() -> GetInspectionItem(inspectionId)));
    }

    /**
     * 提交巡检，opTime为巡检时间
     */
    private void SubmitInspection(String id, String userId, String opTime) {
        dialogUtils.showProgressDialog();
        // On success a prompt appears. Only confirming it returns 101 to the caller and closes the
        // screen.
        OkHttpUtils.post().url(getUrl() + "/api/DeviceApp/SubmitInspection")
                .addParam("id", id)
                .addParam("userId", userId)
                .addParam("opTime", opTime)
                .build().execute(new Done(() -> new CustomeDialog(context, "巡检提交成功", confirm -> {
                    if (confirm) {
                        setResult(101, new Intent());
                        finish();
                    }
                }).setTitle("提示").show()));
    }

    /**
     * 修改和提交的回调：成功时执行onSuccess，否则提示服务端的msg
     */
    private class Done extends StringCallback {
        /**
         * Work run only for a successful answer, after the progress dialog has been closed.
         */
        private final Runnable onSuccess;

        Done(Runnable onSuccess) {
            this.onSuccess = onSuccess;
        }

        @Override
        public void onError(Call call, Response response, Exception e, int id) {
            dialogUtils.dismiss();
        }

        @Override
        public void onResponse(String response, int id) {
            ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
            // The progress dialog is closed before onSuccess runs. This matters because the reload
            // started by onSuccess after an update shows the progress dialog again.
            dialogUtils.dismiss();
            if (entity.isSuccess()) {
                onSuccess.run();
            } else {
                showDialog(entity.getMsg());
            }
        }
    }
}
