/*
 * Shows the renovation spot-check records for the stored user and keeps the list in step with a
 * status spinner, a search box, a start date and pull-to-refresh. Every reload goes through
 * GetCheckRecord, which reads the current filters from the views and the state field and replaces
 * the adapter's list on success. Text, date, refresh and delete events post a Message to the
 * handler, whose arg1 code picks the action, while the spinner and activity results call
 * GetCheckRecord directly. Tapping a row opens an action dialog for edit, detail or rectification,
 * and deleting asks for confirmation, calls the server, then reloads once the server's reply is
 * confirmed.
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

public class SpotCheckApplyActivity extends BaseActivity {

    private TextView et_start_time;
    private EditText et_search;
    private ImageView iv_start_time;
    private RecyclerView recycle_spot;
    private SwipeRefreshLayout refresh;
    /**
     * Checked by GetCheckRecord: when it equals "refresh" the modal progress dialog is skipped,
     * leaving the swipe layout's own indicator. initPullRefresh sets it.
     */
    private String Refresh = "";
    private SpotCheckApplyAdapter adapter;
    private DialogUtils dialogUtils;//弹窗
    private String userId;
    /**
     * Spinner labels, parallel to value: index i sends value[i] as crIsPk, so "合格" at index 1
     * sends "1" and "全部" at index 0 sends "".
     */
    private String[] name = new String[]{"全部", "合格", "不合格"};
    /**
     * Current crIsPk filter, set only by the spinner listener; null until the spinner reports its
     * first selection.
     */
    private String state;
    /**
     * Longest search text allowed; longer input is trimmed back in afterTextChanged.
     */
    private static final int MAX_LENGTH = 9;
    private String[] value = new String[]{"", "1", "0"};

    @Override
    protected int getContentViewId() {
        return R.layout.activity_spot_check_apply;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        //沉浸式状态栏
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true).init();
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);
        TextView tv_right = (TextView) getView(R.id.tv_right);
        recycle_spot = (RecyclerView) getView(R.id.recycle_spot);
        Spinner sp_state = (Spinner) getView(R.id.sp_state);
        et_search = (EditText) getView(R.id.et_search);
        et_start_time = (TextView) getView(R.id.et_start_time);
        iv_start_time = (ImageView) getView(R.id.iv_start_time);
        refresh = (SwipeRefreshLayout) getView(R.id.refresh);

        tv_center.setText("装修抽查");
        tv_right.setText("抽查登记");

        SPUtil spUtil = new SPUtil(this);
        dialogUtils = new DialogUtils(SpotCheckApplyActivity.this);
        // Falls back to "" when no userId is stored, and that value is sent as-is in every list
        // query.
        userId = spUtil.getString("userId", "");

        layout_back.setOnClickListener(v -> finish());

        //设置垂直滚动
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_spot.setLayoutManager(manager);

        // Attached to recycle_spot only after a successful load, in GetCheckRecord.
        adapter = new SpotCheckApplyAdapter(SpotCheckApplyActivity.this);

        //数据
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, name);
        sp_state.setAdapter(arrayAdapter);
        // A Spinner also reports its initial selection once laid out, so this listener runs the
        // first load as well as each later filter change.
        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                state = value[i];
                GetCheckRecord(userId, et_search.getText().toString(), state, et_start_time.getText().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        selectTime();
        initPullRefresh();

        adapter.setCallBack(new SpotCheckApplyAdapter.OnItemCallBack() {
            @Override
            public void OnClick(String actFlag, String crIsPk) {
                // Update opens its screen with request code 102, so a 101 result reloads the list
                // in onActivityResult. Reform uses startActivity, so returning from it does not
                // reload. Each action dismisses the dialog only when confirm is true.
                new DecCheckRecordDialog(SpotCheckApplyActivity.this, R.style.dialog, new DecCheckRecordDialog.OnCloseListener() {
                    @Override
                    public void Update(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            Intent intent = new Intent(SpotCheckApplyActivity.this, UpdateDecCheckRecordActivity.class);
                            intent.putExtra("actFlag", actFlag);
                            startActivityForResult(intent, 102);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void Details(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            JumpUtil.startActToData(SpotCheckApplyActivity.this, CheckRecordDetailActivity.class, actFlag, 0);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void Reform(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            Intent intent = new Intent(SpotCheckApplyActivity.this, DecReformActivity.class);
                            intent.putExtra("actFlag", actFlag);
                            intent.putExtra("type", "1");
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void Cancel(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                        }
                    }
                }).setTitle("装修抽查").setCancelButton("取消").setReform(
                        "装修整改", crIsPk).setDetails("抽查登记详情").setUpdate("抽查登记修改").show();
            }

            @Override
            public void ondDlete(String id, String crIsPk) {
                // DeleteDecCheckRecord runs only from the positive button of this confirmation
                // dialog.
                showNormalDialog(id);
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;//输入的文本

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the full current text so afterTextChanged can measure its length.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                int editStart = et_search.getSelectionStart();//光标开始位置
                int editEnd = et_search.getSelectionEnd();//光标结束位置
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(SpotCheckApplyActivity.this, "只能输入九个字", Toast.LENGTH_SHORT).show();
                    // Example: inserting two characters at the end of nine gives length 11, excess
                    // 2 and a cursor at 11, so from is 9 and characters 9 to 11 are removed. The
                    // start assumes the extra text sits just before the cursor; Math.max keeps
                    // from from going negative.
                    int excess = temp.length() - MAX_LENGTH;
                    int from = Math.max(0, Math.max(editStart, editEnd) - excess);
                    s.delete(from, from + excess);//删除多余输入的字(不会显示出来)
                    // setText notifies this watcher again; the text is now within the limit, so
                    // that pass takes the else branch and posts the reload.
                    et_search.setText(s);
                    et_search.setSelection(from);
                } else {
                    // Code 3 makes the handler rerun GetCheckRecord with the new text, so each
                    // accepted edit sends a request.
                    Message message = new Message();
                    message.arg1 = 3;
                    handler.sendMessage(message);
                }
            }
        });

        tv_right.setOnClickListener(view -> {
            // The registration screen shares request code 102, so returning from it with result
            // 101 reloads the list.
            Intent intent = new Intent(SpotCheckApplyActivity.this, SpotApplyActivity.class);
            startActivityForResult(intent, 102);
        });
    }

    private void selectTime() {
        iv_start_time.setOnClickListener(new View.OnClickListener() {
            // Read once when the listener is built, so every dialog gets the same year, month and
            // day taken when selectTime ran.
            private final Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View view) {
                new CustomeDateDialog(SpotCheckApplyActivity.this, 0, (datePicker, i, i1, i2) -> {
                    // The numbers are joined with hyphens and no zero padding; this text is what
                    // GetCheckRecord later sends as startTime.
                    String date = i + "-" + i1 + "-" + i2;
                    et_start_time.setText(date);
                    Message message = new Message();
                    message.arg1 = 6;
                    handler.sendMessage(message);
                }
                        , c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                        false).show();
            }
        });
    }

    /**
     * 获取抽查记录
     */
    private void GetCheckRecord(String userId, String search, String crIsPk, String time) {
        // Loads started by pull-to-refresh skip the modal progress dialog.
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        // roomId, endTime, start and limit are always sent empty; only userId, search, crIsPk and
        // startTime vary between calls.
        OkHttpUtils.get()
                .url(getUrl() + "/api/DecorationApp/GetCheckRecord")
                .addParam("userId", userId)
                .addParam("roomId", "")
                .addParam("search", search)
                .addParam("crIsPk", crIsPk)
                .addParam("startTime", time)
                .addParam("endTime", "")
                .addParam("start", "")
                .addParam("limit", "")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        // On success the parsed data replaces the adapter list, the adapter is set
                        // on the RecyclerView again and the swipe indicator stops; on failure or
                        // error only the progress dialog is closed.
                        CheckRecordEntity entity = JSON.parseObject(response, CheckRecordEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            adapter.setList(entity.getData());
                            recycle_spot.setAdapter(adapter);
                            refresh.setRefreshing(false);
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    /**
     * 消息封装
     */
    private final Handler handler = new Handler() {
        // Built with the no-argument constructor during field setup on the main thread, so
        // messages are handled there and may touch views. arg1 picks the action: 3 from the search
        // box, 6 from the date picker, 10 from pull-to-refresh, 11 after a successful delete.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            /**
             * 抽查列表查询
             */
            if (msg.arg1 == 3 || msg.arg1 == 6 || msg.arg1 == 10) {
                // Filters are read from the views when the message is handled, so the latest
                // search text and date are used.
                GetCheckRecord(userId, et_search.getText().toString(), state, et_start_time.getText().toString());
            }
            /**
             * 删除抽查登记
             */
            if (msg.arg1 == 11) {
                // msg.obj holds the server data posted by DeleteDecCheckRecord and is shown as the
                // dialog text; the list reloads only when confirm is true.
                new CustomeDialog(SpotCheckApplyActivity.this, msg.obj.toString(), confirm -> {
                    if (confirm) {
                        GetCheckRecord(userId, et_search.getText().toString(), state, et_start_time.getText().toString());
                    }
                }).setTitle("抽查删除").show();
            }
        }

    };

    private void showNormalDialog(String id) {
        /* @setIcon 设置对话框图标
         * @setTitle 设置对话框标题
         * @setMessage 设置对话框消息提示
         */
        final AlertDialog.Builder normalDialog = new AlertDialog.Builder(SpotCheckApplyActivity.this);
        normalDialog.setIcon(R.drawable.icon_delete);
        normalDialog.setTitle("删除");
        normalDialog.setMessage("是否确定删除?");
        // Only this button starts the delete request; the negative button just closes the dialog.
        normalDialog.setPositiveButton("确定", (dialog, which) -> {
            DeleteDecCheckRecord(id);
        });
        normalDialog.setNegativeButton("关闭", (dialog, which) -> {
            dialog.dismiss();
        });
        // 显示
        normalDialog.show();
    }

    /**
     * 删除抽查登记
     */
    private void DeleteDecCheckRecord(String id) {
        // Unlike GetCheckRecord, this always shows the progress dialog, whatever the Refresh flag
        // says.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/DecorationApp/DeleteDecCheckRecord")
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        // On success the server data is posted as code 11, so the handler shows it
                        // and then reloads; on failure or error only the progress dialog is
                        // closed.
                        ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            Message message = new Message();
                            message.arg1 = 11;
                            message.obj = entity.getData();
                            handler.sendMessage(message);
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 102 is the request code used by both the registration and the edit screen; only result
        // code 101 triggers a reload.
        if (requestCode == 102 && resultCode == 101) {
            GetCheckRecord(userId, et_search.getText().toString(), state, et_start_time.getText().toString());
        }
    }

    /**
     * 设置下拉刷新
     */
    private void initPullRefresh() {
        refresh.setOnRefreshListener(() -> {
            // Set before posting so the reload skips the progress dialog; code 10 reaches
            // GetCheckRecord through the handler.
            Refresh = "refresh";
            Message message = new Message();
            message.arg1 = 10;
            handler.sendMessage(message);
        });
    }

}
