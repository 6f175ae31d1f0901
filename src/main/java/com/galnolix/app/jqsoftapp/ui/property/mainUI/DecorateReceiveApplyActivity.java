/*
 * Lists decoration acceptance records and lets the user filter, refresh, open, edit, rectify and
 * delete them. The filters are the search text, the start date text and the crIsPk value picked in
 * the spinner. Every reload passes their current values to GetDecResult. Text edits, date picks
 * and pull-to-refresh post messages to handler, whose arg1 code picks the action. Spinner changes
 * and child screens returning 101 reload directly. Deletion runs from a confirm dialog to
 * DeleteDecResult, then a handler message shows the server's reply and reloads when that dialog
 * reports a change.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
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
import com.galnolix.app.jqsoftapp.adapter.SpotCheckApplyAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.DecCheckRecordDialog;
import com.galnolix.app.jqsoftapp.entity.CheckRecordEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 装修管理---装修现场系列---装修验收申请
 */

public class DecorateReceiveApplyActivity extends BaseActivity {

    /**
     * Created once in initView and re-attached to recycle_spot after every successful load.
     */
    private SpotCheckApplyAdapter adapter;
    private DialogUtils dialogUtils;
    private String userId;
    private RecyclerView recycle_spot;
    private EditText et_search;
    private TextView et_start_time;
    private ImageView iv_start_time;
    private SwipeRefreshLayout refresh;
    /**
     * Set to "refresh" by the pull gesture so GetDecResult skips the progress dialog. No code in
     * this class resets it, so after the first pull every later load also runs without the dialog.
     */
    private String Refresh = "";
    /**
     * Holds the crIsPk filter taken from value; it stays null until the spinner reports a
     * selection.
     */
    private String state;
    private static final int MAX_LENGTH = 9;//编号输入长度
    /**
     * name and value are parallel arrays. Position 1 shows 合格 and sends crIsPk 1, position 2 sends
     * 0, and position 0 sends an empty string.
     */
    private final String[] name = {"全部", "合格", "不合格"};
    private final String[] value = {"", "1", "0"};

    /**
     * Created on the main thread, so messages are handled on the UI thread. Codes 3 (search edit),
     * 6 (date pick) and 10 (pull) each reload with the filters read from the views at handling
     * time. Code 11 follows a successful delete.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 3) {
                GetDecResult(userId, et_search.getText().toString(), state, et_start_time.getText().toString());
            }
            if (msg.arg1 == 6) {
                GetDecResult(userId, et_search.getText().toString(), state, et_start_time.getText().toString());
            }
            if (msg.arg1 == 10) {
                GetDecResult(userId, et_search.getText().toString(), state, et_start_time.getText().toString());
            }
            if (msg.arg1 == 11) {
                // msg.obj holds the data of the delete reply set in DeleteDecResult. The list
                // reloads only if the dialog's callback passes true.
                new CustomeDialog(DecorateReceiveApplyActivity.this, msg.obj.toString(), changedUI -> {
                    if (changedUI) {
                        GetDecResult(userId, et_search.getText().toString(), state, et_start_time.getText().toString());
                    }
                }).setTitle("验收删除").show();
            }
        }
    };

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true).init();
        LinearLayout layout_back = getView(R.id.layout_back);
        TextView tv_center = getView(R.id.tv_center);
        TextView tv_right = getView(R.id.tv_right);
        recycle_spot = getView(R.id.recycle_spot);
        Spinner sp_state = getView(R.id.sp_state);
        et_search = getView(R.id.et_search);
        et_start_time = getView(R.id.et_start_time);
        iv_start_time = getView(R.id.iv_start_time);
        refresh = getView(R.id.refresh);
        tv_center.setText("装修验收");
        tv_right.setText("验收登记");
        //获取用户信息
        SPUtil spUtil = new SPUtil(this);
        dialogUtils = new DialogUtils(this);
        userId = spUtil.getString("userId", "");
        layout_back.setOnClickListener(v -> finish());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_spot.setLayoutManager(manager);
        adapter = new SpotCheckApplyAdapter(this);
        // Once laid out, the spinner reports its initial position 0, which triggers the first load
        // with an empty crIsPk. Nothing else in initView loads the list.
        sp_state.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, name));
        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the chosen row to its crIsPk value, so position 2 gives "0", then reloads
                // with that filter.
                state = value[position];
                GetDecResult(userId, et_search.getText().toString(), state, et_start_time.getText().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        selectTime();
        initPullRefresh();
        // The state parameter is the tapped record's own value and shadows the field, so setReform
        // gets the record's state, not the spinner filter.
        adapter.setCallBack(new SpotCheckApplyAdapter.OnItemCallBack() {
            @Override
            public void OnClick(String id, String state) {
                new DecCheckRecordDialog(DecorateReceiveApplyActivity.this, R.style.dialog, new DecCheckRecordDialog.OnCloseListener() {
                    @Override
                    public void Update(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            Intent intent = new Intent(DecorateReceiveApplyActivity.this, UpdateDecResultActivity.class);
                            intent.putExtra("actFlag", id);
                            // Started for a result, so a 101 return from the edit screen reloads
                            // the list in onActivityResult.
                            startActivityForResult(intent, 102);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void Details(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // Opens the details screen with the record id and 0; it is not started
                            // for a result, so returning does not reload.
                            JumpUtil.startActToData(DecorateReceiveApplyActivity.this, DecResultDetailActivity.class, id, 0);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void Reform(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            Intent intent = new Intent(DecorateReceiveApplyActivity.this, DecReformActivity.class);
                            intent.putExtra("actFlag", id);
                            intent.putExtra("type", "2");
                            // Passes type 2 with the record id; started without a result, so the
                            // list is not refreshed on return.
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void Cancel(Dialog dialog, boolean confirm) {
                        if (confirm) dialog.dismiss();
                    }
                }).setTitle("装修验收").setCancelButton("取消").setReform("装修整改", state).setDetails("验收登记详情").setUpdate("验收登记修改").show();
            }

            @Override
            public void ondDlete(String applyId, String crIsPk) {
                // Deletion always goes through a confirmation dialog, and crIsPk is not used here.
                showNormalDialog(applyId);
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;// 监听前的文本

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The selection is read before anything is changed, so the cut can be placed just
                // before the cursor.
                int editStart = et_search.getSelectionStart();
                int editEnd = et_search.getSelectionEnd();
                // temp is always set by onTextChanged before afterTextChanged runs. Over the
                // limit, the excess characters before the cursor are removed. setText then
                // re-enters this watcher with the shorter text, and its else branch triggers the
                // reload. Example: a 10th character typed at the end gives selection 10, and
                // delete(9, 10) leaves 9 characters.
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(DecorateReceiveApplyActivity.this, "只能输入九个字", Toast.LENGTH_SHORT).show();
                    int excess = temp.length() - MAX_LENGTH;
                    int from = Math.max(0, Math.max(editStart, editEnd) - excess);
                    editable.delete(from, from + excess);
                    //键盘输入不能超过预设字符
                    et_search.setText(editable);
                    et_search.setSelection(from);
                } else {
                    // Every accepted edit posts code 3, so each keystroke within the limit issues
                    // a new request with the current text.
                    Message msg = new Message();
                    msg.arg1 = 3;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

        });
        //装修验收登记
        tv_right.setOnClickListener(v -> {
            Intent intent = new Intent(DecorateReceiveApplyActivity.this, DecCheckApplyActivity.class);
            // A 101 return from the registration screen reloads the list via onActivityResult.
            startActivityForResult(intent, 102);
        });
    }

    //查询日期选择
    private void selectTime() {
        iv_start_time.setOnClickListener(new View.OnClickListener() {
            // Captured once when the listener is created, so the picker opens on the date of that
            // moment rather than the click.
            final Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                new CustomeDateDialog(DecorateReceiveApplyActivity.this, 0, (view, year1, monthOfYear, dayOfMonth) -> {
                    // The fields are joined with "-" without zero padding, using monthOfYear as
                    // the dialog passes it. The string goes straight into the startTime parameter
                    // on the next reload.
                    String dateString = year1 + "-" + (monthOfYear) + "-" + dayOfMonth;
                    et_start_time.setText(dateString);
                    Message msg = new Message();
                    msg.arg1 = 6;
                    handler.sendMessage(msg);
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false).show();

            }
        });
    }

    //获取装修验收数据
    private void GetDecResult(String userId, String search, String crIsPk, String startTime) {
        //如果不是下拉刷新，则显示dialog
        if (!Refresh.equals("refresh")) {
            // Both callbacks dismiss the progress dialog and stop the refresh spinner on every
            // path, so neither stays visible after a reply or failure.
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get()
                .url(getUrl() + "/api/DecorationApp/GetDecResult")
                .addParam("userId", userId)
                .addParam("roomId", "")// 房号编号
                .addParam("search", search)
                .addParam("crIsPk", crIsPk)
                .addParam("startTime", startTime)
                .addParam("endTime", "")
                .addParam("start", "")
                .addParam("limit", "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {
                dialogUtils.dismiss();
                refresh.setRefreshing(false);
            }

            @Override
            public void onResponse(String s, int i) {
                CheckRecordEntity dialogEntity = JSON.parseObject(s, CheckRecordEntity.class);
                if (dialogEntity.isSuccess()) {
                    dialogUtils.dismiss();
                    // setList replaces the list wholesale on success; when isSuccess is false the
                    // old rows stay.
                    adapter.setList(dialogEntity.getData());
                    recycle_spot.setAdapter(adapter);
                    refresh.setRefreshing(false);
                } else {
                    dialogUtils.dismiss();
                    refresh.setRefreshing(false);
                }
            }
        });
    }

    //删除弹框
    private void showNormalDialog(String Id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(DecorateReceiveApplyActivity.this);
        builder.setIcon(R.drawable.icon_delete);
        builder.setTitle("删除");
        builder.setMessage("是否确定删除?");
        // Confirming starts the delete request; the button closes the dialog.
        builder.setPositiveButton("确定", (dialog, which) -> DeleteDecResult(Id));
        builder.setNegativeButton("关闭", (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    //删除验收登记信息
    private void DeleteDecResult(String Id) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/DecorationApp/DeleteDecResult")
                .addParam("id", Id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String s, int i) {
                ResultDataEntity resultDataEntity = JSON.parseObject(s, ResultDataEntity.class);
                // Only a successful reply posts code 11 carrying the reply's data. A failed or
                // errored reply just hides the progress dialog and leaves the list as it is.
                if (resultDataEntity.isSuccess()) {
                    dialogUtils.dismiss();
                    Message msg = new Message();
                    msg.arg1 = 11;
                    msg.obj = resultDataEntity.getData();
                    handler.sendMessage(msg);
                } else {
                    dialogUtils.dismiss();
                }
            }
        });
    }

    //下拉刷新
    private void initPullRefresh() {
        refresh.setOnRefreshListener(() -> {
            //是下拉刷新
            Refresh = "refresh";
            Message msg = new Message();
            msg.arg1 = 10;
            handler.sendMessage(msg);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 102 with result 101 reloads, using the current search, state and date
        // filters; other results leave the list untouched.
        if (requestCode == 102) {
            if (resultCode == 101) {
                GetDecResult(userId, et_search.getText().toString(), state, et_start_time.getText().toString());
            }
        }
    }

    @Override
    protected int getContentViewId() {
        // Provides the recycler, spinner, search field, date views and refresh container looked up
        // in initView.
        return R.layout.activity_spot_check_apply;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
