/*
 * Lists the rectification notices for one decoration record and routes each row to an option
 * dialog or a follow-up screen. initView reads the record id and type from the launching intent,
 * wires the header and adapter callbacks, and starts GetDecReform, which fetches the list and
 * attaches the adapter once data arrives. Screens launched with request code 102 cause a reload in
 * onActivityResult when they return 101, 103 or 104. Deleting a row runs a confirm dialog, then
 * DeleteDecReform, then a handler message, and finally a dialog whose confirmation reloads the
 * list.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.DecReformAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.DecReformDialog;
import com.galnolix.app.jqsoftapp.customeView.DecReformRecheckDialog;
import com.galnolix.app.jqsoftapp.customeView.UpdateReformDialog;
import com.galnolix.app.jqsoftapp.entity.DecReformEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Description:物业--装修整改通知
 */

public class DecReformActivity extends BaseActivity {
    /**
     * The list view. It has no adapter until the first successful fetch, so rows are never
     * clickable before data exists.
     */
    private RecyclerView recycle_reform;
    private DecReformAdapter adapter;//适配器
    /**
     * The parent record id, read from the "actFlag" extra. Together with type, it is sent on every
     * list request and passed to the add screen.
     */
    private String id;
    private String type;
    private DialogUtils dialogUtils;//加载框

    /**
     * Receives the result of a successful delete from DeleteDecReform. arg1 value 11 marks that
     * case, and obj carries the server's data, which is shown as the dialog text.
     */
    private final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.arg1 == 11){
                // The server data must be non-null, because toString is called on it to build the
                // message.
                CustomeDialog customeDialog = new CustomeDialog(DecReformActivity.this, msg.obj.toString(), confirm -> {
                    if(confirm){
                        // Reloads with the activity's fields, not the deleted row's id, so the
                        // whole list is fetched again without the removed notice.
                        GetDecReform(id,type);
                    }
                });
                customeDialog.setTitle("删除提示").show();
            }
        }
    };

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_decreform;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        this.id = getIntent().getStringExtra("actFlag");
        this.type = getIntent().getStringExtra("type");
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_title =(TextView)getView(R.id.tv_center);
        // The right-hand header text acts as the register button that opens the add screen.
        TextView tv_back =(TextView)getView(R.id.tv_right);
        recycle_reform = (RecyclerView)getView(R.id.recycle_reform);

        tv_title.setText("装修整改通知");
        tv_back.setText("整改登记");
        dialogUtils = new DialogUtils(this);
        tv_back.setOnClickListener(v -> {
            Intent intent = new Intent(DecReformActivity.this,AddDecReformActivity.class);
            intent.putExtra("actFlag",id);
            intent.putExtra("type",type);
            // Request code 102 is shared with the recheck and update screens, so onActivityResult
            // treats all of their results the same way.
            startActivityForResult(intent, 102);
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        //设置垂直方向的显示
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_reform.setLayoutManager(manager);
        // The adapter is created here but only attached in GetDecReform's success callback, so a
        // failed first load leaves the list empty.
        this.adapter = new DecReformAdapter(DecReformActivity.this);
        GetDecReform(id, type);
        adapter.setCallback(new DecReformAdapter.OnItemClickCallback() {
            @Override
            public void clickReform(final String id, String filepath) {
                DecReformDialog decReformDialog = new DecReformDialog(DecReformActivity.this, R.style.dialog, new DecReformDialog.OnCloseListener() {
                    @Override
                    public void Detail(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            Intent intent = new Intent(DecReformActivity.this, DecReformDetailActivity.class);
                            intent.putExtra("id", id);
                            intent.putExtra("type", type);
                            // The detail screen hides its file link for this state, which is why
                            // no filepath extra is sent here.
                            intent.putExtra("state", "待整改");
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void Delete(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // The confirmation dialog is shown before this option dialog is
                            // dismissed, so the delete still needs a second confirmation.
                            showNormalDialog(id,type);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void Cancel(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                        }
                    }
                });
                // Each setter returns the dialog, so labels are chained and show is called last.
                decReformDialog.setTitle("装修整改").setCancelButton("取消").setDelete("删除整改通知").setDetail("整改通知详情").show();
            }

            @Override
            public void clickRecheck(final String id, final String filepath) {
                DecReformRecheckDialog decReformRecheckDialog = new DecReformRecheckDialog(DecReformActivity.this, R.style.dialog, new DecReformRecheckDialog.OnCloseListener() {
                    @Override
                    public void Detail(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            Intent intent = new Intent(DecReformActivity.this, DecReformDetailActivity.class);
                            intent.putExtra("id", id);
                            intent.putExtra("type", type);
                            intent.putExtra("state", "待复检");
                            // The detail screen opens this path when its file link is tapped.
                            intent.putExtra("filepath", filepath);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void Recheck(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            Intent intent = new Intent(DecReformActivity.this, RecheckDecReformActivity.class);
                            intent.putExtra("id", id);
                            intent.putExtra("type", type);
                            // Uses 102 so that a finished recheck refreshes this list on return.
                            startActivityForResult(intent, 102);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void Cancel(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                        }
                    }
                });
                decReformRecheckDialog.setDetail("整改详情").setTitle("装修复检").setCancelButton("取消").setRecheck("物业复检").show();

            }

            @Override
            public void clickUpdate(final String id,final String filepath) {
                UpdateReformDialog updateReformDialog = new UpdateReformDialog(DecReformActivity.this, R.style.dialog, new UpdateReformDialog.OnCloseListener() {
                    @Override
                    public void Detail(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            Intent intent = new Intent(DecReformActivity.this, DecReformDetailActivity.class);
                            intent.putExtra("id", id);
                            intent.putExtra("type", type);
                            intent.putExtra("state", "待确认");
                            intent.putExtra("filepath", filepath);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }
                    @Override
                    public void Update(Dialog dialog, boolean confim) {
                        if(confim){
                            Intent intent = new Intent(DecReformActivity.this, UpdateDecReformRecheckActivity.class);
                            intent.putExtra("id", id);
                            intent.putExtra("type", type);
                            // Same request code as the other editing screens, so a saved update
                            // reloads the list.
                            startActivityForResult(intent, 102);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void Cancel(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                        }
                    }
                });
                updateReformDialog.setTitle("装修整改").setCancelButton("取消").setUpdate("修改复检").setDetail("整改通知详情").show();
            }

            @Override
            public void clickDetails(final String id,final String filepath) {
                Intent intent = new Intent(DecReformActivity.this,DecReformDetailActivity.class);
                intent.putExtra("id",id);
                intent.putExtra("type",type);
                intent.putExtra("state","已归档");
                intent.putExtra("filepath",filepath);
                startActivity(intent);
            }
        });

        // Finishes without setting a result.
        layout_back.setOnClickListener(view -> finish());
    }
    /**
     * Shows the progress dialog, then issues a GET with id and type as query parameters. Every
     * branch dismisses the dialog. On success, the adapter receives the data and the base URL and
     * is set on the list again.
     */
    private void GetDecReform(String id,String type){
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/DecorationApp/GetDecReform")
                .addParam("id",id)
                .addParam("type",type)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                DecReformEntity entity = JSON.parseObject(response, DecReformEntity.class);
                if(entity.isSuccess()){
                    dialogUtils.dismiss();
                    adapter.setEntity(entity.getData());
                    adapter.setUrl(getUrl());
                    // Calling setAdapter on each reload rebinds the list to the newly supplied
                    // data.
                    recycle_reform.setAdapter(adapter);
                }else {
                    dialogUtils.dismiss();
                }
            }
        });

    }

    /*
    * 删除整改通知
    * */
    private void showNormalDialog(final String id,final String type){
        // Builds a plain yes/no confirmation; only the positive button sends the delete request.
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(DecReformActivity.this);
        normalDialog.setIcon(R.drawable.icon_delete);
        normalDialog.setTitle("删除");
        normalDialog.setMessage("是否确定删除?");
        normalDialog.setPositiveButton("确定",
                (dialog, which) -> DeleteDecReform(id,type));
        normalDialog.setNegativeButton("关闭",
                (dialog, which) -> dialog.dismiss());
        normalDialog.show();
    }
    /**
     * Issues a GET with the row id and type. On success, it hands the server data to the handler,
     * which asks the user before reloading the list.
     */
    private void DeleteDecReform(String id,String type){
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/DecorationApp/DeleteDecReform")
                .addParam("id",id)
                .addParam("type",type)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                if(entity.isSuccess()){
                    dialogUtils.dismiss();
                    // The result reaches the UI only through the handler message; the callback's
                    // int id parameter shadows the field and is not used.
                    Message message = new Message();
                    message.arg1 = 11;
                    message.obj = entity.getData();
                    handler.sendMessage(message);

                }else {
                    dialogUtils.dismiss();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each of the three result codes triggers the same reload; any other code, such as a plain
        // back press, leaves the list as it is.
        if(requestCode == 102){
            if(resultCode == 101){
                GetDecReform(id,type);
            }
            if(resultCode == 103){
                GetDecReform(id,type);
            }
            if(resultCode == 104){
                GetDecReform(id,type);
            }
        }
    }
}
