/*
 * Lists the unpaid fees of terminated lease contracts. The list can be filtered by a search box
 * limited to nine characters and reloaded by pull-to-refresh. The "actFlag" extra is stored in id
 * and sent with every list request, together with the current search text. The adapter's click
 * callback opens a bottom menu. One entry opens ContractReceivableDetailsActivity; the other opens
 * a dialog to void or restore an amount and posts it. On success the server's message is shown,
 * and confirming it reloads the list. The Refresh field decides whether a list load shows the
 * progress dialog.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.LoseContractReceivableAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.LoseContractReceivableEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.kongzue.dialog.v2.BottomMenu;
import com.kongzue.dialog.v2.CustomDialog;
import com.kongzue.dialog.v2.MessageDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/*

退租收费-退租合同未收费用
 */
public class LoseContractReceivableActivity extends BaseActivity {

    private Context context;
    private DialogUtils dialogUtils;
    private SwipeRefreshLayout refresh;
    /**
     * Set to "refresh" by the pull-to-refresh listener. While it holds that value, list loads skip
     * the progress dialog.
     */
    private String Refresh = "";
    private RecyclerView recycleReceivable;
    private LoseContractReceivableAdapter adapter;
    private EditText etSearch;
    /**
     * Enforced in afterTextChanged by trimming the text back to this many characters.
     */
    private static final int MAX_LENGTH = 9;

    /**
     * Kept in a field so the dialog's own buttons can dismiss it.
     */
    private CustomDialog customDialog;

    /**
     * Holds the "actFlag" extra used for every list request. The dialog and post methods take a
     * parameter with the same name that shadows this field.
     */
    private String id = "";
    /**
     * These labels are compared by text in the menu callback, so renaming one means changing that
     * comparison too.
     */
    private String[] menu = {"查看详情", "退租费用处理"};

    /**
     * Set to "1" or "0" from the dialog's radio buttons. Because it is a field, it keeps the
     * previous dialog's value if neither button is checked and the selection never changes.
     */
    private String opType = "";


    @Override
    protected int getContentViewId() {
        return R.layout.activity_lose_con_receivable;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;

        //设置状态栏颜色
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        id = getIntent().getStringExtra("actFlag");
        final LinearLayout layoutBack = (LinearLayout) findViewById(R.id.layout_back);
        TextView tvCenter = (TextView) findViewById(R.id.tv_center);
        LinearLayout layoutLeft = (LinearLayout) findViewById(R.id.layout_left);
        ImageView ivLeft = (ImageView) findViewById(R.id.iv_left);
        etSearch = (EditText) findViewById(R.id.et_search);
        refresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        recycleReceivable = (RecyclerView) findViewById(R.id.recycle_Receivable);

        //设置标题
        tvCenter.setText("退租合同未收费用");
        dialogUtils = new DialogUtils(context);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleReceivable.setLayoutManager(layoutManager);

        adapter = new LoseContractReceivableAdapter(context);

        // The first load runs before the watcher is attached, so it happens exactly once with the
        // box's initial text.
        GetLoseContractReceivableList(id,etSearch.getText().toString());
        /*EditText监听事件*/
        etSearch.addTextChangedListener(new TextWatcher() {
            // Latest text seen in onTextChanged; afterTextChanged measures this to detect
            // overflow.
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Over the limit, the excess characters before the cursor are removed. Example:
                // typing a 10th character at the end puts the cursor at 10, delete(9, 10) leaves 9
                // characters and the cursor goes to 9. setText fires this watcher again, and with
                // 9 characters that pass loads the list.
                int number = etSearch.getSelectionStart();
                int editEnd = etSearch.getSelectionEnd();// 光标中止的位置
                if (temp.length() > MAX_LENGTH) {// 最多输入9个字
                    Toast.makeText(context, "只能输入九个字", Toast.LENGTH_SHORT).show();
                    // Another example: pasting 3 characters onto the end of 8 gives a length of 11
                    // and an excess of 2. The cursor is at 11, so from is 9 and delete(9, 11)
                    // leaves 9. Math.max(0, ...) keeps from from going negative.
                    int excess = temp.length() - MAX_LENGTH;
                    int from = Math.max(0, Math.max(number, editEnd) - excess);
                    s.delete(from, from + excess);
                    etSearch.setText(s);
                    etSearch.setSelection(from);
                } else {
                    // Each edit within the limit reloads the list with the box's full current
                    // text.
                    GetLoseContractReceivableList(id,etSearch.getText().toString());
                }
            }
        });
        adapter.setClickCallBack(entity -> {
            // The menu callback receives the tapped label. The final true and setTitle configure
            // the menu's appearance.
            BottomMenu.show(this, menu, (text, index) -> {
                if (text.equals("查看详情")) {
                    Intent intent = new Intent(context, ContractReceivableDetailsActivity.class);
                    intent.putExtra("entity",entity);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                }
                if (text.equals("退租费用处理")) {
                    // Passes the fee as text; the dialog parses it to validate the entered amount.
                    CancelOrRestoreReceivableDialog(entity.getId()+"",entity.getMailName(),entity.getCancelFee());
                }
            }, true).setTitle("租赁合同");
        });
        initPullRefresh();
        layoutBack.setOnClickListener(v -> finish());
    }

    /**
     * The reload runs only when the message is acknowledged, so the list shows the result of the
     * void or restore.
     */
    private void showDialogs(String msg) {
        MessageDialog.show(context, "消息提示", msg, "知道了",
                (dialogInterface, which) -> GetLoseContractReceivableList(id,etSearch.getText().toString()));
    }

    private void CancelOrRestoreReceivableDialog(String id,String mailName,String cancelFee) {
        // cancelFee must be numeric text; otherwise parseDouble throws before the dialog is shown.
        double cancel = Double.parseDouble(cancelFee);

        customDialog = CustomDialog.show(context, R.layout.dialog_cancelorrestore_receivable, (dialog, v) -> {
            TextView txt_title = v.findViewById(R.id.txt_title);
            TextView txt_mailName = v.findViewById(R.id.txt_mailName);
            TextView txt_cancelMoney = v.findViewById(R.id.txt_cancelMoney);

            final RadioGroup rg_select = v.findViewById(R.id.rg_select);
            final RadioButton id_cb_select_ok = v.findViewById(R.id.id_cb_select_ok);
            final RadioButton id_cb_select_no = v.findViewById(R.id.id_cb_select_no);

            EditText txt_money = v.findViewById(R.id.txt_money);

            TextView btn_selectNegative = v.findViewById(R.id.btn_selectNegative);
            TextView btn_selectPositive = v.findViewById(R.id.btn_selectPositive);

            txt_title.setText("退租费用处理");
            txt_cancelMoney.setText(cancelFee);
            txt_mailName.setText(mailName);
            // Picks up whichever radio button the layout checks by default, since the change
            // listener fires only on later changes.
            if(id_cb_select_ok.isChecked()){
                opType = "1";
            }
            if(id_cb_select_no.isChecked()){
                opType = "0";
            }
            rg_select.setOnCheckedChangeListener((group, checkedId) -> {
                if(checkedId == id_cb_select_ok.getId()){
                    opType = "1";
                }else if(checkedId == id_cb_select_no.getId()){
                    opType = "0";
                }
            });
            // Cancel just closes the dialog; nothing is posted.
            btn_selectNegative.setOnClickListener(v1 -> customDialog.doDismiss());

            btn_selectPositive.setOnClickListener((v1) -> {
                // The amount is required. The empty check comes before parsing, so an empty box
                // never reaches parseDouble.
                if(TextUtils.isEmpty(txt_money.getText().toString())){
                    showToast("请输入金额");
                    return;
                }
                // The amount may not exceed the fee. For example, with a fee of 500, entering 600
                // is rejected and 500 is accepted.
                if(cancel < Double.parseDouble(txt_money.getText().toString())){
                    showToast("还原金额不能大于作废金额,请重新输入");
                    return;
                }
                // The dialog closes before the post starts, and its progress dialog replaces it.
                customDialog.doDismiss();
                //退租费用处理
                LoseContractCancelOrRestoreReceivable(id,txt_money.getText().toString(),opType);
            });

        });
    }

    // 获取退租合同未收费用
    private void GetLoseContractReceivableList(String id, String search) {
        // A pull-to-refresh load relies on the SwipeRefreshLayout spinner instead of the progress
        // dialog.
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }


        OkHttpUtils
                .get()
                .url(getUrl() + "/api/LeaseApp/GetLoseContractReceivableList")
                .addParam("id", id)
                .addParam("search", search)
                .build()
                .execute(new StringCallback() {
                    // On failure both indicators stop and a network error toast is shown.
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                        refresh.setRefreshing(false);
                        showToast("网络请求失败,请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LoseContractReceivableEntity entity = JSON.parseObject(response, LoseContractReceivableEntity.class);
                        if(entity.isSuccess()){
                            dialogUtils.dismiss();
                            // The adapter is re-attached with the new list on every successful
                            // load, including searches.
                            adapter.setList(entity.getData());
                            recycleReceivable.setAdapter(adapter);
                            refresh.setRefreshing(false);
                        }else {
                            dialogUtils.dismiss();
                            refresh.setRefreshing(false);
                        }
                    }
                });
    }
    //退租申请作废处理/还原
    private void LoseContractCancelOrRestoreReceivable(String id ,String money,String type) {
        // Posts the contract id, amount and type. A successful result shows the server's message
        // text, and confirming it reloads the list. On failure the dialog simply closes.
        dialogUtils.showProgressDialog();

        OkHttpUtils
                .post()
                .url(getUrl() + "/api/LeaseApp/LoseContractCancelOrRestoreReceivable")
                .addParam("id", id)
                .addParam("money", money)
                .addParam("type", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                        if(entity.isSuccess()){
                            dialogUtils.dismiss();
                            showDialogs(entity.getData());
                        }else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }
    //下拉刷新
    private void initPullRefresh() {
        // Refresh is set before the load so that this load, and later ones, skip the progress
        // dialog.
        refresh.setOnRefreshListener(() -> {
            Refresh = "refresh";
            GetLoseContractReceivableList(id,etSearch.getText().toString());
        });
    }
}
