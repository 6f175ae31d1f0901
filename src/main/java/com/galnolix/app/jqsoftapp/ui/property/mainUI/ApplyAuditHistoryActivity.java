/*
 * Lists decoration applications with a state filter, a search word of at most nine characters and
 * a start date, all sent to the same GetApply endpoint as the pending-audit screen. The spinner,
 * search watcher, date picker and pull-to-refresh each post a Message tagged by arg1 to the
 * handler. The handler reloads using the current state field and view texts. initView makes no
 * request of its own; the first load comes from the spinner's initial selection callback. Tapping
 * an item opens the audit screen for pending entries and the detail screen for others, without
 * waiting for a result.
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
import com.galnolix.app.jqsoftapp.adapter.DecApplyAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.entity.DecApplyEntity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.ApplyDetailActivity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 物业查看装修申请审核记录，可按状态筛选
 */
public class ApplyAuditHistoryActivity extends BaseActivity {
    private RecyclerView recycle_dec_history;
    private DialogUtils dialogUtils;
    private DecApplyAdapter adapter;
    private LinearLayout layout_no;
    private EditText et_search;
    private TextView et_start_time;
    private ImageView iv_start_time;
    private Context context;
    private SwipeRefreshLayout refresh;
    private static final int MAX_LENGTH = 9;
    /**
     * Spinner labels; position i here pairs with position i in decstates, so both arrays must keep
     * the same length and order.
     */
    private final String[] decstate = {"全部", "待审", "审核中", "有效","否定","作废"};
    //装修状态 1=待审 2=审核中 3=有效 4=否定 5=作废
    private final String[] decstates = {" ", "1", "2", "3","4","5"};
    /**
     *  装修状态
     */
    private String state = "";
    /**
     *  获取数据的方式
     */
    private String Refresh = "";
    /**
     *  用户id
     */
    private String userId;

    /**
     *  Handler：按消息类型重新加载列表
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 4 comes from the spinner, 5 from the search watcher and 6 from the date picker; all
            // reload from the current field and view values.
            if (msg.arg1 == 4 || msg.arg1 == 5 || msg.arg1 == 6) {
                GetApply(userId, et_search.getText().toString(), state, et_start_time.getText().toString());
            }
            // 10 is posted by pull-to-refresh after Refresh has been set.
            if(msg.arg1 == 10) {
                GetApply(userId, et_search.getText().toString(), state, et_start_time.getText().toString());
            }
        }
    };

    /**
     * 初始化
     */
    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true).init();
        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        TextView et_Title = getView(R.id.tv_center);
        LinearLayout layout_back = getView(R.id.layout_back);
        et_search = getView(R.id.et_search);
        Spinner sp_decstate = getView(R.id.sp_state);
        et_start_time = getView(R.id.et_start_time);
        iv_start_time = getView(R.id.iv_start_time);
        recycle_dec_history = getView(R.id.recycle_dec_history);
        layout_no = getView(R.id.layout_no);
        refresh = getView(R.id.refresh);
        et_Title.setText("装修申请审核");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_dec_history.setLayoutManager(layoutManager);
        // userId is read before the spinner reports its first selection, which triggers the first
        // request that sends it.
        userId = spUtil.getString("userId","");
        adapter = new DecApplyAdapter(this);
        // Once laid out, the Spinner reports position 0 through onItemSelected; that sets state to
        // the single-space code and posts arg1 4, giving the screen its first load.
        sp_decstate.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, decstate));
        sp_decstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes decstates directly, which is why the two arrays have to line
                // up.
                state = decstates[position];
                Message msg = new Message();
                msg.arg1 = 4;
                handler.sendMessage(msg);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        selectTime();//选择日期
        et_search.addTextChangedListener(new TextWatcher() {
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
                int editStart = et_search.getSelectionStart();
                int editEnd = et_search.getSelectionEnd();
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(context, "只能输入九个字", Toast.LENGTH_SHORT).show();
                    // Trimming works as in the pending screen: a caret at 11 after typing two
                    // extra characters gives excess 2 and from 9, removing positions 9..11, and
                    // Math.max(0, ...) keeps from non-negative.
                    int excess = temp.length() - MAX_LENGTH;
                    int from = Math.max(0, Math.max(editStart, editEnd) - excess);
                    // The delete and the setText re-enter this watcher with nine characters, so
                    // those nested calls post reload messages from the else branch.
                    s.delete(from, from + excess);
                    et_search.setText(s);
                    et_search.setSelection(from);
                } else {
                    // Each accepted edit posts one message, so every keystroke leads to its own
                    // request.
                    Message msg = new Message();
                    msg.arg1 = 5;
                    handler.sendMessage(msg);
                }
            }
        });
//        点击进入详情页面
        adapter.setCallBack((actFlag, entity, state, roomId) -> {
            if(state!=null) {
                // Pending items open the audit screen with plain startActivity, so this list is
                // not reloaded when that screen closes; other labels open the detail screen, and a
                // null label opens nothing.
                if (state.equals("待审")) {
//                    进入装饰审核页面
                    Intent intent = new Intent(context, AuditDecApplyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("dec", entity);
                    intent.putExtras(bundle);
                    intent.putExtra("actFlag", actFlag);
                    intent.putExtra("roomId", roomId);
                    startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
                } else {
//                    查看详情
                    Intent intent = new Intent(context, ApplyDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("dec", entity);
                    intent.putExtras(bundle);
                    intent.putExtra("actFlag", actFlag);
                    intent.putExtra("roomId", roomId);
                    startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
                }
            }
        });

        layout_back.setOnClickListener(v ->finish());
        initPullRefresh();//下拉刷新
    }

    /**
     * 选择时间
     */
    private void selectTime() {
        iv_start_time.setOnClickListener(new View.OnClickListener() {
            // Read once when the listener is built, so the picker always starts at the date
            // initView ran, not the date of the click.
            final Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                new CustomeDateDialog(context, 0,
                        (view, year, monthOfYear, dayOfMonth) -> {
                            // Concatenated with "-" and no zero padding, then sent as startTime by
                            // the reload this message triggers.
                            et_start_time.setText(year + "-" + monthOfYear + "-" + dayOfMonth);
                            Message msg = new Message();
                            msg.arg1 = 6;
                            handler.sendMessage(msg);
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                        false)
                        .show();
            }

        });
    }

    /**
     * 页面布局ID
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_apply_audit_history;
    }

    /**
     * Fragment 替换的位置ID
     */
    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * 获取装修申请信息
     ***/
    private void GetApply(String userId,String search,String resState,String startTime) {
        // The progress dialog opens only while Refresh is not "refresh".
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        // Unlike the pending screen, the state parameter comes from the spinner selection; roomId,
        // endTime, start and limit are sent empty.
        OkHttpUtils.get()
                .url(getUrl() + "/api/DecorationApp/GetApply")
                .addParam("userId", userId)
                .addParam("roomId", "")
                .addParam("search", search)
                .addParam("state", resState)
                .addParam("startTime", startTime)
                .addParam("endTime", "")
                .addParam("start", "")
                .addParam("limit", "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // A failed request stops the indicator and shows the text that
                        // validateError builds from the exception and response.
                        refresh.setRefreshing(false);
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // fastjson maps the body onto DecApplyEntity, whose isSuccess and getData
                        // decide which branch follows.
                        DecApplyEntity entity = (DecApplyEntity) JSON.parseObject(response, DecApplyEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            if (entity.getData() != null) {
                                // Empty results hide the list and show the no-data image;
                                // otherwise the list is shown over a plain background color.
                                if (entity.getData().size() == 0) {
                                    layout_no.setBackgroundResource(R.drawable.icon_no_data);
                                    recycle_dec_history.setVisibility(View.GONE);
                                } else {
                                    recycle_dec_history.setVisibility(View.VISIBLE);
                                    layout_no.setBackgroundResource(R.color.gray_line);
                                }
                                adapter.setList(entity.getData());
                                // Setting the adapter on each load attaches it the first time and
                                // rebinds the list after that.
                                recycle_dec_history.setAdapter(adapter);
                                // The refresh indicator is stopped here, after a successful load
                                // that has data, and when a load fails.
                                refresh.setRefreshing(false);
                            }
                        } else {
                            // A reported failure stops the indicator and calls dismiss, but keeps
                            // the previous list.
                            refresh.setRefreshing(false);
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    /**
     * 下拉刷新
     */
    private void initPullRefresh() {
        // Pulling down sets Refresh and posts arg1 10 instead of calling GetApply directly.
        refresh.setOnRefreshListener(() -> {
            Refresh = "refresh";
            Message message = new Message();
            message.arg1 = 10;
            handler.sendMessage(message);
        });
    }

}
