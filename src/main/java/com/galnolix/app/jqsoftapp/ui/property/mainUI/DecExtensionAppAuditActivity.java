/*
 * Lists decoration extension requests for review and reloads the list whenever the state filter,
 * the search text, the start date, a pull-to-refresh or a returning audit changes what should be
 * shown. Each trigger either calls GetDecExtensionList directly or sends the main-thread Handler a
 * message with a code, and the handler turns codes 3, 6 and 10 into the same reload with the
 * current filter values. The load is a GET request whose success fills the adapter and attaches it
 * to the list. Tapping a row opens the audit screen for pending items and expects a result; other
 * rows open a read-only detail screen.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.galnolix.app.jqsoftapp.adapter.DecExtensionAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.entity.DecExtensionListEntity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.DecExtensionDetailActivity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 装修延期申请登记审核
 */
public class DecExtensionAppAuditActivity extends BaseActivity {

    private Context context;
    private SwipeRefreshLayout refresh;
    /**
     * Switched to "refresh" by the first pull-to-refresh and never reset here, so after that no
     * later load shows the progress dialog.
     */
    private String Refresh = "";
    private String userId;
    /**
     * Current state filter, filled from the value array when the spinner reports a selection; an
     * empty string sends no state restriction.
     */
    private String state;
    private DecExtensionAdapter adapter;
    private RecyclerView recycle_extension;
    private DialogUtils dialogUtils;
    private EditText et_search;
    private TextView et_start_time;
    private ImageView iv_start_time;
    private final String[] name = new String[]{"全部", "待审", "审核中", "有效", "否定"};
    /**
     * Parallel to name by index, so "审核中" at position 2 sends state "2".
     */
    private final String[] value = new String[]{"", "1", "2", "3", "4"};
    /**
     * Character cap for the search box, enforced in afterTextChanged.
     */
    private static final int MAX_LENGTH = 12;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_dec_extension_audit;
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
        LinearLayout layout_back = getView(R.id.layout_back);
        TextView tv_title = getView(R.id.tv_center);
        Spinner sp_state = getView(R.id.sp_state);
        et_search = getView(R.id.et_search);
        et_start_time = getView(R.id.et_start_time);
        iv_start_time = getView(R.id.iv_start_time);
        recycle_extension = getView(R.id.recycle_extension);
        refresh = getView(R.id.refresh);
        tv_title.setText("装修延期");
        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        // Falls back to an empty string when no user id has been stored.
        userId = spUtil.getString("userId", "");
        //监听
        layout_back.setOnClickListener(view -> finish());
        //设置样式和监听
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_extension.setLayoutManager(layoutManager);
        // The adapter is attached to the list only after the first successful load, not here.
        adapter = new DecExtensionAdapter(context);
        //选择日期事件
        selectTime();
        //下拉事件
        initPullRefresh();
        //装修状态选择
        sp_state.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, name));
        //添加监听事件
        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner reports its first selection once it is laid out, so this also starts
                // the first load with the empty "all" state.
                state = value[position];
                GetDecExtensionList(userId, et_search.getText().toString(), state, et_start_time.getText().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //item点击事件
        adapter.setCallBack((id, entity, auditState) -> {
            // Only rows whose state text is exactly "待审" go to the audit screen; every other state
            // opens the detail screen.
            if (auditState.equals("待审")) {
                Intent intent = new Intent(context, ExtensionAuditActivity.class);
                intent.putExtra("id", id);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", entity);
                intent.putExtras(bundle);
                // Started with request code 102 so that onActivityResult can reload the list after
                // a decision.
                startActivityForResult(intent, 102);
                ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
            } else {
                // Non-pending rows open the detail screen without expecting a result, so returning
                // from it never reloads.
                Intent intent = new Intent(context, DecExtensionDetailActivity.class);
                intent.putExtra("id", id);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", entity);
                intent.putExtras(bundle);
                startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
            }
        });
        //监听
        et_search.addTextChangedListener(new TextWatcher() {

            // Holds the latest text seen in onTextChanged, which afterTextChanged measures against
            // the cap.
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
                // The cursor positions are read before any deletion so the cut can be placed just
                // before the cursor.
                int editStart = et_search.getSelectionStart();
                int editEnd = et_search.getSelectionEnd();
                // Over the limit, the excess characters before the cursor are removed. Typing a
                // 13th character at the end deletes index 12, bringing the text back to 12.
                // setText then runs this watcher again with the shorter text.
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(context, "只能输入九个字",
                            Toast.LENGTH_SHORT).show();
                    int excess = temp.length() - MAX_LENGTH;
                    int from = Math.max(0, Math.max(editStart, editEnd) - excess);
                    s.delete(from, from + excess);
                    et_search.setText(s);
                    et_search.setSelection(from);
                } else {
                    // Text within the cap triggers a reload through message 3, so each accepted
                    // keystroke sends a new request.
                    Message message = new Message();
                    message.arg1 = 3;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 选择时间
     */
    private void selectTime() {
        iv_start_time.setOnClickListener(new View.OnClickListener() {
            // The calendar is taken once when the listener is created, so the dialog opens on the
            // date initView ran.
            final Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                new CustomeDateDialog(context, 0, (view, year, month, day) -> {
                    String date = year + "-" + month + "-" + day;
                    et_start_time.setText(date);
                    // Message 6 tells the handler to reload with the newly chosen start date.
                    Message message = new Message();
                    message.arg1 = 6;
                    handler.sendMessage(message);
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH), false).show();
            }
        });
    }

    /**
     * 获取延期申请登记列表
     *
     * @param userId
     * @param search
     * @param state
     * @param startTime
     */
    private void GetDecExtensionList(String userId, String search, String state, String startTime) {
        // Pull-to-refresh already shows its own spinner, so the progress dialog is skipped once
        // Refresh holds "refresh".
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        // Only userId, search, state and startTime carry values; roomId, endTime, start and limit
        // are always sent empty.
        OkHttpUtils.get().url(getUrl() + "/api/DecorationApp/" + "GetDecExtensionList")
                .addParam("userId", userId)
                .addParam("roomId", "")
                .addParam("search", search)
                .addParam("state", state)
                .addParam("startTime", startTime)
                .addParam("endTime", "")
                .addParam("start", "")
                .addParam("limit", "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                // Both error and response paths stop the refresh spinner so a pull never stays
                // stuck spinning.
                dialogUtils.showError(validateError(e, response));
                refresh.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                DecExtensionListEntity entity = JSON.parseObject(response, DecExtensionListEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    // The adapter receives the new list and is then attached again, which also
                    // covers the first load before it was attached.
                    adapter.setList(entity.getData());
                    recycle_extension.setAdapter(adapter);
                    refresh.setRefreshing(false);
                } else {
                    dialogUtils.dismiss();
                    refresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 下拉刷新
     */
    private void initPullRefresh() {
        refresh.setOnRefreshListener(() -> {
            // Marks the screen as pull-refreshed before asking the handler to reload with message
            // 10.
            Refresh = "refresh";
            Message message = new Message();
            message.arg1 = 10;
            handler.sendMessage(message);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the audit screen with result code 103 reloads; other request or
        // result codes are ignored.
        if (requestCode == 102) {
            if (resultCode == 103) {
                GetDecExtensionList(userId, et_search.getText().toString(),
                        state, et_start_time.getText().toString());
            }
        }
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes 3 (search text), 6 (start date) and 10 (pull-to-refresh) all run the same
            // reload with the current search text, state and start date.
            if (msg.arg1 == 3 || msg.arg1 == 6 || msg.arg1 == 10) {
                GetDecExtensionList(userId, et_search.getText().toString(),
                        state, et_start_time.getText().toString());
            }
        }
    };

}
