/*
 * Shows a paged list of lease deposit agreements that the user can filter by state, by customer
 * type and by a search word, and from which they can open, edit, collect, delete or void a
 * deposit. Filter changes, search input and pull-to-refresh post messages to the handler, and the
 * handler calls GetDownPaymentList to replace the list with a first page. Scrolling to the bottom
 * calls NewsMore to append the next page. The paging fields start, limit, mMorePageNumber, isload
 * and Refresh are shared by these paths, so each reload resets them before it requests data. Child
 * screens started with request code 102 report back through onActivityResult, where result codes
 * 101 to 104 reload the list from the start.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.DownPaymentAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.IosDialog;
import com.galnolix.app.jqsoftapp.entity.DownPaymentDetailEntity;
import com.galnolix.app.jqsoftapp.entity.DownPaymentEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.kongzue.dialog.v2.BottomMenu;
import com.kongzue.dialog.v2.CustomDialog;
import com.kongzue.dialog.v2.MessageDialog;
import com.lxj.xpopup.XPopup;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 租赁定金协议
 */
public class DownPaymentActivity extends BaseActivity {

    Context context;
    private DownPaymentAdapter adapter;
    private DialogUtils dialogUtils;
    private EditText etSearch;
    private RecyclerView recycleDownPayment;
    /**
     * Holds "refresh" only while a pull-to-refresh load is running; otherwise it holds "". Both
     * list loaders skip the progress dialog when it is "refresh", because the swipe spinner is
     * already showing.
     */
    private String Refresh = "";
    /**
     * start is the row offset sent to the server and limit is the page size. When more rows are
     * appended, start is set to limit times mMorePageNumber, so with limit 15 the second appended
     * page starts at 30.
     */
    private int start = 0, limit = 15;
    /**
     * Gates scroll-to-bottom loading. It is set false once a page comes back with fewer than 15
     * rows, and also after a search load, which requests no paging.
     */
    private boolean isload = true;
    private String userId;
    private SwipeRefreshLayout refresh;
    private NestedScrollView nestedSV;
    /**
     * Counts the pages appended since the last first-page load. It is reset to 0 by every full
     * reload.
     */
    private int mMorePageNumber = 0;

    //定金状态
    private final String[] state_name = new String[]{"全部", "待签字", "待收款", "有效", "到期", "已退款", "已转款", "已作废"};
    /**
     * Parallel to state_name: the spinner position picks the value at the same index, so "全部" at
     * index 0 sends an empty state parameter.
     */
    private final String[] state_value = new String[]{"", "1", "2", "3", "4", "5", "6", "7"};
    /**
     * The current state filter, which every list request reads.
     */
    private String state = "";

    //客户分类
    private final String[] type_name = new String[]{"全部", "个人客户", "企业客户"};
    /**
     * Parallel to type_name in the same way: position 0 sends an empty type.
     */
    private final String[] type_value = new String[]{"", "1", "2"};
    private String type = "";

    /**
     * Set to one of menu1, menu2 or menu3 by OperatePerson or OperateCompany just before the
     * bottom menu is shown.
     */
    private String[] menu;
    /**
     * menu1 is used for "待签字" deposits and is the only menu with an edit entry. menu3 is used for
     * "待收款" and adds collection. menu2 is used for every other state.
     */
    private final String[] menu1 = new String[]{"定金详细", "修改定金", "定金协议"};
    private final String[] menu2 = new String[]{"定金详细", "定金协议"};
    private final String[] menu3 = new String[]{"定金详细", "定金协议", "定金收款"};

    /**
     * The longest search text, in characters, that afterTextChanged allows.
     */
    private static final int MAX_LENGTH = 9;
    /**
     * A reused buffer for one appended page. NewsMore clears it and refills it with each new page
     * before handing it to adapter.addFootItem.
     */
    private final List<DownPaymentEntity.DataEntity> more = new ArrayList<DownPaymentEntity.DataEntity>();
    /**
     * Kept as a field so the void dialog's own buttons can dismiss it from inside the lambda that
     * builds its content.
     */
    private CustomDialog customDialog;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_down_payment;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * Wires up views, filters, search, list callbacks, paging and the add menu. Nothing loads the
     * list directly here; loads start from the spinner, search and refresh listeners through the
     * handler.
     */
    @Override
    public void initView() {
        super.initView();
        // Assigned first because the helpers, adapters and dialogs created below all take this
        // context.
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        etSearch = findViewById(R.id.et_search);
        Spinner sp_state = findViewById(R.id.sp_state);
        Spinner sp_type = findViewById(R.id.sp_type);
        refresh = findViewById(R.id.refresh);
        nestedSV = findViewById(R.id.nestedSV);
        recycleDownPayment = findViewById(R.id.recycle_down_payment);

        LinearLayout layout_back = findViewById(R.id.layout_back);
        TextView tv_center = findViewById(R.id.tv_center);
        LinearLayout layout_left = findViewById(R.id.layout_left);
        ImageView iv_left = findViewById(R.id.iv_left);
        tv_center.setText("租赁定金协议");
        iv_left.setImageResource(R.drawable.icon_room_more);


        // The stored userId is sent with every list and void request. If it was never stored, the
        // empty default is sent.
        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        userId = spUtil.getString("userId", "");

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleDownPayment.setLayoutManager(manager);
        recycleDownPayment.setHasFixedSize(true);
        // The list sits inside a NestedScrollView, so the outer view does the scrolling. That is
        // why end-of-list detection lives in nestedSV's scroll listener rather than on the
        // RecyclerView.
        recycleDownPayment.setNestedScrollingEnabled(false);
        recycleDownPayment.setFocusable(false);
        // The adapter is created here but only attached to the RecyclerView once the first list
        // response arrives.
        adapter = new DownPaymentAdapter(context);

        //定金状态
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, state_name);
        sp_state.setAdapter(spinnerAdapter);
        // A Spinner normally reports its initial selection after it is laid out, so this listener
        // also fires once at startup and triggers the first load.
        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Records the filter first, because the handler reads the state field when it
                // builds the request.
                state = state_value[i];
                Message msg = new Message();
                msg.arg1 = 6;
                handler.sendMessage(msg);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //客户分类
        spinnerAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, type_name);
        sp_type.setAdapter(spinnerAdapter);
        // The same pattern as the state spinner: it stores the type value, then posts message 7,
        // which the handler treats exactly like message 6.
        sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                type = type_value[i];
                Message msg = new Message();
                msg.arg1 = 7;
                handler.sendMessage(msg);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //搜索框输入时触发
        etSearch.addTextChangedListener(new TextWatcher() {
            // Holds the whole current text as passed to onTextChanged. afterTextChanged reads its
            // length to enforce MAX_LENGTH.
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                temp = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 获取当前光标位置
                int editStart = etSearch.getSelectionStart();
                int editEnd = etSearch.getSelectionEnd();
                // temp holds the whole text captured in onTextChanged, so this checks the length
                // after the edit. When the text is over MAX_LENGTH, the excess characters just
                // before the cursor are removed.
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(context, "只能输入九个字", Toast.LENGTH_SHORT).show();
                    // 删除多余输入的字（不会显示出来）
                    int excess = temp.length() - MAX_LENGTH;
                    // Worked example: 11 characters typed with the cursor at 11 gives excess 2 and
                    // from = 9. Characters 9 to 11 are deleted, leaving 9, and the cursor goes to
                    // 9. The max with 0 stops the start from going negative when the cursor sits
                    // near the beginning.
                    int from = Math.max(0, Math.max(editStart, editEnd) - excess);
                    editable.delete(from, from + excess);
                    // setText fires this watcher again with text that is now within the limit.
                    // That second pass takes the else branch, so the trimmed text still triggers a
                    // search.
                    etSearch.setText(editable);
                    //设置光标在最后
                    etSearch.setSelection(from);
                } else {
                    // Every accepted edit, including clearing the box, posts message 5, so the
                    // list is reloaded on each keystroke.
                    Message msg = new Message();
                    msg.arg1 = 5;
                    handler.sendMessage(msg);
                }
            }
        });

        //菜单
        adapter.setCallBack((entity, position) -> {
            LogE("id:" + entity.getId() + "===========pos:" + position);
            // The row menu is not shown straight away. The detail request first finds the customer
            // type and intention flag, and its response then opens the person or company menu for
            // this entity.
            GetDownPaymentDetail(entity.getId() + "", entity);
        });

        //删除,作废
        adapter.setClickCallBack(entity -> {
            // Only "待签字" deposits can be deleted, after a confirmation, and only "待收款" deposits
            // can be voided, with a reason. A tap on a deposit in any other state does nothing.
            if (entity.getState().equals("待签字")) {
                new IosDialog(context, new IosDialog.DialogClick() {
                    @Override
                    public void Confirm(AlertDialog alertDialog, boolean flag) {
                        if (flag) {
                            alertDialog.dismiss();
                            DeleteDownPayment(entity.getId() + "");
                        }
                    }

                    @Override
                    public void Cancel(AlertDialog alertDialog, boolean flag) {
                        if (flag) {
                            alertDialog.dismiss();
                        }
                    }
                }).setTitle("删除提示")
                        .setMessage("是否确定删除该租赁定金")
                        .setSelectPositive("确定").setSelectNegative("取消").showDialog();
            } else if (entity.getState().equals("待收款")) {
                customDialog = CustomDialog.show(context, R.layout.dialog_intention_cancel, (dialog, contentView) -> {
                    TextView txt_dialog_title = (TextView) contentView.findViewById(R.id.txt_dialog_title);
                    EditText txt_dialog_tip = (EditText) contentView.findViewById(R.id.txt_dialog_tip);
                    TextView btn_selectNegative = (TextView) contentView.findViewById(R.id.btn_selectNegative);
                    TextView btn_selectPositive = (TextView) contentView.findViewById(R.id.btn_selectPositive);
                    txt_dialog_title.setText("租赁定金作废");
                    btn_selectNegative.setOnClickListener(v -> {
                        customDialog.doDismiss();
                    });
                    btn_selectPositive.setOnClickListener(v -> {
                        customDialog.doDismiss();
                        // The dialog is dismissed before the request, and the reason typed in the
                        // dialog's edit box is sent as is, even when empty.
                        CancelDownPayment(entity.getId() + "", userId, txt_dialog_tip.getText().toString());
                    });
                });
            }
        });
        //滚动到屏幕最底部
        initLoadMoreListener();
        //下拉刷新
        initPullRefresh();

        // Opens an attached popup with three actions. Which action runs is decided by matching the
        // label text, so the labels here and in the checks below must stay identical.
        layout_left.setOnClickListener(view -> {
            new XPopup.Builder(context).hasShadowBg(false).atView(view).asAttachList(
                    new String[]{"个人登记", "企业登记", "定金退款"}, new int[]{R.drawable.icon_registe_down_person, R.drawable.icon_registe_down_company, R.drawable.icon_intention_audte},
                    (position, text) -> {
                        if (text.equals("个人登记")) {
                            Intent intent = new Intent(context, RegisterDownPaymentPersonActivity.class);
                            // Both registration screens use request code 102, so a result code
                            // from 101 to 104 on return reloads the list in onActivityResult.
                            startActivityForResult(intent, 102);
                            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }

                        if (text.equals("企业登记")) {
                            Intent intent = new Intent(context, RegisterDownPaymentCompanyActivity.class);
                            startActivityForResult(intent, 102);
                            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                        if (text.equals("定金退款")) {
                            // The refund screen is started without a request code, so returning
                            // from it does not reload the list.
                            JumpUtil.startAct(context, DownPaymentBackFeeActivity.class);
                        }
                    }).show();
        });
        layout_back.setOnClickListener(view -> finish());
    }

    //私有方法
    private void showDialogTip(String msg) {
        // After the user acknowledges the result, the list is reloaded from the first page with
        // the current filters and limit.
        MessageDialog.show(context, "消息提示", msg, "知道了", (dialog, which) -> {
            Refresh = "";
            start = 0;
            mMorePageNumber = 0;
            isload = true;
            GetDownPaymentList(userId, state, etSearch.getText().toString(), type, start + "", limit + "");
        });
    }

    /**
     * Shows the bottom menu for a personal-customer deposit. isIntention comes from the detail
     * response and decides how collection proceeds. The four actions are told apart by their menu
     * text.
     */
    private void OperatePerson(DownPaymentEntity.DataEntity entity, int isIntention) {
        if (entity.getState().equals("待签字")) {
            // The menu depends only on the deposit state shown in the list row.
            menu = menu1;
        } else if (entity.getState().equals("待收款")) {
            menu = menu3;
        } else {
            menu = menu2;
        }
        BottomMenu.show(this, menu, (text, index) -> {
            if (text.equals("定金详细")) {
                Intent intent = new Intent(context, DownPaymentDetailActivity.class);
                // Each child screen receives the deposit id as the "actFlag" extra, converted to a
                // string.
                intent.putExtra("actFlag", entity.getId() + "");
                intent.putExtra("state", entity.getState());
                startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
            if (text.equals("修改定金")) {
                Intent intent = new Intent(context, UpdateDownPaymentPersonActivity.class);
                intent.putExtra("actFlag", entity.getId() + "");
                // Edit and agreement screens are started for a result with code 102, so their
                // result codes can trigger a reload.
                startActivityForResult(intent, 102);
                ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
            if (text.equals("定金协议")) {
                Intent intent = new Intent(context, DownPaymentFileActivity.class);
                intent.putExtra("actFlag", entity.getId() + "");
                startActivityForResult(intent, 102);
                ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
            if (text.equals("定金收款")) {
                // For an intention customer, the dialog's confirm button opens the transfer screen
                // to turn the intention payment into a deposit, and its cancel button opens the
                // normal payment screen. isIntention 0 opens payment directly, and any other value
                // does nothing.
                if (isIntention == 1) {
                    new IosDialog(context, new IosDialog.DialogClick() {
                        @Override
                        public void Confirm(AlertDialog alertDialog, boolean flag) {
                            if (flag) {
                                Intent intent1 = new Intent(context, TurnDownPaymentActivity.class);
                                intent1.putExtra("actFlag", entity.getId() + "");
                                // paidFee carries the deposit amount from the list row, converted
                                // to a string.
                                intent1.putExtra("paidFee", entity.getDownPayment() + "");
                                startActivityForResult(intent1, 102);
                                ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                alertDialog.dismiss();
                            }
                        }

                        @Override
                        public void Cancel(AlertDialog alertDialog, boolean flag) {
                            if (flag) {
                                // Choosing cancel still goes on to collection, through plain
                                // payment instead of the transfer screen.
                                Intent intent2 = new Intent(context, PayDownPaymentActivity.class);
                                intent2.putExtra("actFlag", entity.getId() + "");
                                intent2.putExtra("paidFee", entity.getDownPayment() + "");
                                startActivityForResult(intent2, 102);
                                ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                alertDialog.dismiss();
                            }
                        }
                    }).setSelectPositive("确定").setSelectNegative("取消").setMessage("该客户为意向客户，是否将意向订金转为定金？").setTitle("定金收款提示").showDialog();
                } else if (isIntention == 0) {
                    Intent intent = new Intent(context, PayDownPaymentActivity.class);
                    intent.putExtra("actFlag", entity.getId() + "");
                    intent.putExtra("paidFee", entity.getDownPayment() + "");
                    startActivityForResult(intent, 102);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        }, true).setTitle("租赁定金");
    }

    /**
     * Matches OperatePerson in menu choice and collection flow. The only difference is that "修改定金"
     * opens the company edit screen.
     */
    private void OperateCompany(DownPaymentEntity.DataEntity entity, int isIntention) {
        if (entity.getState().equals("待签字")) {
            menu = menu1;
        } else if (entity.getState().equals("待收款")) {
            menu = menu3;
        } else {
            menu = menu2;
        }
        BottomMenu.show(this, menu, (text, index) -> {
            if (text.equals("定金详细")) {
                Intent intent = new Intent(context, DownPaymentDetailActivity.class);
                intent.putExtra("actFlag", entity.getId() + "");
                intent.putExtra("state", entity.getState());
                startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
            if (text.equals("修改定金")) {
                // The company counterpart of UpdateDownPaymentPersonActivity, started with the
                // same request code 102.
                Intent intent = new Intent(context, UpdateDownPaymentCompanyActivity.class);
                intent.putExtra("actFlag", entity.getId() + "");
                startActivityForResult(intent, 102);
                ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
            if (text.equals("定金协议")) {
                Intent intent = new Intent(context, DownPaymentFileActivity.class);
                intent.putExtra("actFlag", entity.getId() + "");
                startActivityForResult(intent, 102);
                ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
            if (text.equals("定金收款")) {
                if (isIntention == 1) {
                    new IosDialog(context, new IosDialog.DialogClick() {
                        @Override
                        public void Confirm(AlertDialog alertDialog, boolean flag) {
                            if (flag) {
                                Intent intent1 = new Intent(context, TurnDownPaymentActivity.class);
                                intent1.putExtra("actFlag", entity.getId() + "");
                                intent1.putExtra("paidFee", entity.getDownPayment() + "");
                                startActivityForResult(intent1, 102);
                                ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                alertDialog.dismiss();
                            }
                        }

                        @Override
                        public void Cancel(AlertDialog alertDialog, boolean flag) {
                            if (flag) {
                                Intent intent2 = new Intent(context, PayDownPaymentActivity.class);
                                intent2.putExtra("actFlag", entity.getId() + "");
                                intent2.putExtra("paidFee", entity.getDownPayment() + "");
                                startActivityForResult(intent2, 102);
                                ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                alertDialog.dismiss();
                            }
                        }
                    }).setSelectPositive("确定").setSelectNegative("取消").setMessage("该客户为意向客户，是否将意向订金转为定金？").setTitle("定金收款提示").showDialog();
                } else if (isIntention == 0) {
                    Intent intent = new Intent(context, PayDownPaymentActivity.class);
                    intent.putExtra("actFlag", entity.getId() + "");
                    intent.putExtra("paidFee", entity.getDownPayment() + "");
                    startActivityForResult(intent, 102);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        }, true).setTitle("租赁定金");
    }


    //接口
    private void GetDownPaymentDetail(String id, DownPaymentEntity.DataEntity entity) {
        // Loads one deposit's detail only to decide which action menu to show. On error or on an
        // unsuccessful response, it just closes the progress dialog and no menu appears.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetDownPaymentDetail").addParam("id", id).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                LogE("获取租赁定金详细信息:" + response);
                DownPaymentDetailEntity entity1 = JSON.parseObject(response, DownPaymentDetailEntity.class);
                if (entity1.isSuccess()) {
                    dialogUtils.dismiss();
                    // Only the two type names "个人客户" and "企业客户" lead to a menu. Any other type
                    // name closes the progress dialog without showing anything.
                    if (entity1.getData().getTypeName().equals("个人客户")) {
                        OperatePerson(entity, entity1.getData().getIsIntention());
                    } else if (entity1.getData().getTypeName().equals("企业客户")) {
                        OperateCompany(entity, entity1.getData().getIsIntention());
                    }
                } else {
                    dialogUtils.dismiss();
                }
            }
        });
    }

    /**
     * Deletes a deposit by id. The outcome is shown through showDialogTip, whose acknowledgement
     * reloads the first page, so the list refreshes whether or not the delete succeeded.
     */
    final void DeleteDownPayment(String id) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/DeleteDownPayment").addParam("id", id).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                LogE(response);
                ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                // On success, the server's data string is the message shown to the user.
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    showDialogTip(entity.getData());
                } else {
                    dialogUtils.dismiss();
                    // A failed response shows a fixed message instead of any server text. A
                    // network error only closes the progress dialog and shows no tip.
                    showDialogTip("该定金无法删除");
                }
            }
        });
    }

    /**
     * Voids a deposit with the reason entered in the void dialog. It is sent by POST with the
     * reason in the zfReason parameter.
     */
    private void CancelDownPayment(String id, String userId, String reason) {
        dialogUtils.showProgressDialog();
        // Sends the userId passed in from the field, together with the deposit id and the reason.
        OkHttpUtils.post().url(getUrl() + "/api/LeaseApp/CancelDownPayment").addParam("id", id).addParam("userId", userId).addParam("zfReason", reason).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                LogE(response);
                ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    showDialogTip(entity.getData());
                } else {
                    dialogUtils.dismiss();
                    // A failed void shows this fixed text. Acknowledging it still reloads the
                    // first page through showDialogTip.
                    showDialogTip("该意向信息无法作废");
                }
            }
        });
    }

    /**
     * Loads a full replacement page and is used by every reload path. On success it replaces the
     * adapter's list and attaches the adapter. In every case it stops the swipe spinner and closes
     * the progress dialog.
     */
    private void GetDownPaymentList(String userId, String state, String search, String type, String start, String limit) {
        // Pull-to-refresh sets Refresh to "refresh" so that only the swipe spinner shows. All
        // other callers set it to "" so the progress dialog appears.
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetDownPaymentList").addParam("userId", userId).addParam("search", search).addParam("state", state).addParam("type", type).addParam("start", start).addParam("limit", limit).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
                refresh.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                DownPaymentEntity downPaymentEntity = JSON.parseObject(response, DownPaymentEntity.class);
                if (downPaymentEntity.isSuccess()) {
                    dialogUtils.dismiss();
                    adapter.setList(downPaymentEntity.getData());
                    // Setting the adapter on each successful load also covers the first load,
                    // since the adapter is not attached in initView.
                    recycleDownPayment.setAdapter(adapter);
                    refresh.setRefreshing(false);
                } else {
                    dialogUtils.dismiss();
                    refresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Requests the page at the current start and appends it to the list. It uses the same endpoint
     * and filters as GetDownPaymentList but adds rows instead of replacing them, and it updates
     * isload from how many rows came back.
     */
    private void NewsMore(String userId, String state, String search, String type, String start, String limit) {
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetDownPaymentList").addParam("userId", userId).addParam("search", search).addParam("state", state).addParam("type", type).addParam("start", start).addParam("limit", limit).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                DownPaymentEntity entity = JSON.parseObject(response, DownPaymentEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    // An empty page or a short page ends paging. With a page size of 15, a reply
                    // of 7 rows is appended, shows "没有更多了" and sets isload false, while a full 15
                    // keeps loading on.
                    if (entity.getData().size() != 0) {
                        more.clear();
                        more.addAll(entity.getData());
                        adapter.addFootItem(more);
                        // The literal 15 matches the page size that every reset path gives limit.
                        if (entity.getData().size() < 15) {
                            showToast("没有更多了");
                            isload = false;
                        } else {
                            isload = true;
                        }
                    } else {
                        showToast("没有更多了");
                        isload = false;
                    }

                } else {
                    dialogUtils.dismiss();
                }
            }
        });
    }

    //下拉刷新
    private void initPullRefresh() {
        // Resets the paging state before posting message 10, because the handler's load for
        // message 10 reads start and limit as they are and does not reset them itself.
        refresh.setOnRefreshListener(() -> {
            Refresh = "refresh";
            isload = true;
            start = 0;
            limit = 15;
            mMorePageNumber = 0;
            Message msg = new Message();
            msg.arg1 = 10;
            handler.sendMessage(msg);
        });
    }

    //上拉加载
    private void initLoadMoreListener() {
        // Loads the next page when the scroll view reaches its exact bottom and isload is still
        // true.
        nestedSV.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // The bottom is reached when scrollY equals the child's height minus the viewport
            // height. For example, 2000 px of content in an 800 px view reaches bottom at scrollY
            // 1200.
            if (scrollY == (view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight())) { //滚动到底部
                if (isload) {
                    mMorePageNumber++;
                    // Page numbers start at 1 here, so the first append requests start 15, just
                    // past the first 15 rows.
                    start = limit * mMorePageNumber;
                    Refresh = "";
                    NewsMore(userId, state, etSearch.getText().toString(), type, start + "", limit + "");
                }
            }
        });
    }

    //获取回传信息
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 102 is handled. Each of the result codes 101 to 104 resets paging and
        // reloads page one with the current filters and search text, and any other result code
        // leaves the list as it is.
        if (requestCode == 102) {
            if (resultCode == 101) {
                Refresh = "";
                mMorePageNumber = 0;
                start = 0;
                limit = 15;
                isload = true;
                GetDownPaymentList(userId, state, etSearch.getText().toString(), type, start + "", limit + "");
            }
            if (resultCode == 102) {
                Refresh = "";
                mMorePageNumber = 0;
                start = 0;
                limit = 15;
                isload = true;
                GetDownPaymentList(userId, state, etSearch.getText().toString(), type, start + "", limit + "");
            }
            if (resultCode == 103) {
                Refresh = "";
                mMorePageNumber = 0;
                start = 0;
                limit = 15;
                isload = true;
                GetDownPaymentList(userId, state, etSearch.getText().toString(), type, start + "", limit + "");
            }
            if (resultCode == 104) {
                Refresh = "";
                mMorePageNumber = 0;
                start = 0;
                limit = 15;
                isload = true;
                GetDownPaymentList(userId, state, etSearch.getText().toString(), type, start + "", limit + "");
            }
        }
    }

    /**
     * Turns the posted requests into list loads on the looper of the thread that created the
     * activity. arg1 identifies the source: 10 for pull-to-refresh, 5 for search text, and 6 or 7
     * for the state or type filter.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The refresh listener has already reset paging and set Refresh, so this only issues
            // the request.
            if (msg.arg1 == 10) {
                GetDownPaymentList(userId, state, etSearch.getText().toString(), type, start + "", limit + "");
            }
            // A search sets isload false, so scrolling does not append further pages to the search
            // results.
            if (msg.arg1 == 5) {
                Refresh = "";
                isload = false;
                // start and limit are sent as empty strings for a search rather than the current
                // paging values.
                GetDownPaymentList(userId, state, etSearch.getText().toString(), type, "", "");
            }
            // A filter change resets all paging state and asks for the first page, the same as
            // returning from a child screen.
            if (msg.arg1 == 6 || msg.arg1 == 7) {
                Refresh = "";
                mMorePageNumber = 0;
                start = 0;
                limit = 15;
                isload = true;
                GetDownPaymentList(userId, state, etSearch.getText().toString(), type, start + "", limit + "");
            }
        }
    };
}
