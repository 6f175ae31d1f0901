/*
 * Lists decoration applications that the GetApply endpoint returns for state "1", the code the
 * history screen's filter pairs with 待审. The list is filtered by a search word of at most nine
 * characters and a start date. Search edits, date picks and pull-to-refresh do not call GetApply
 * directly; each posts a Message to the handler, with arg1 marking its source, and the handler
 * reloads using the current view texts. Tapping a pending item opens the audit screen with request
 * code 102, and onActivityResult reloads when that screen returns result code 101; any other item
 * opens ApplyDetailActivity.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.DecApplyAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.DecApplyEntity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.ApplyDetailActivity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 物业查看待审核的装修申请
 */
public class ApplyAuditActivity extends BaseActivity {
    private RecyclerView recycle_dec_history;
    private DialogUtils dialogUtils;
    /**
     * Created once in initView but attached to the RecyclerView only inside a successful response,
     * so its item callback cannot fire before the first list arrives.
     */
    private DecApplyAdapter adapter;
    /**
     * Its background switches between the no-data image and a plain color, depending on whether
     * the last result was empty.
     */
    private LinearLayout layout_no;
    private EditText et_search;
    private TextView et_start_time;
    private ImageView iv_start_time;
    private Context context;
    private SwipeRefreshLayout refresh;
    /**
     * Upper bound on the search text length, enforced by the watcher in initView, which cuts
     * longer input back to this many characters.
     */
    private static final int MAX_LENGTH = 9;
    /**
     * Set to "refresh" by the pull-to-refresh listener; while it holds that value GetApply does
     * not open the progress dialog. Nothing in this class resets it, so after the first pull every
     * later load runs without the dialog.
     */
    private String Refresh = "";
    /**
     * Read from SPUtil under key "userId" in initView, defaulting to an empty string, and sent
     * with every GetApply request.
     */
    private String userId;

    /**
     *  Handler：按消息类型重新加载列表
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 5 comes from the search watcher and 6 from the date picker; both reload from
            // the texts currently in the two views, not from values carried in the message.
            if (msg.arg1 == 5 || msg.arg1 == 6) {
                GetApply(userId, et_search.getText().toString(), et_start_time.getText().toString());
            }
            // arg1 10 is posted by the pull-to-refresh listener after it has set Refresh.
            if(msg.arg1 == 10) {
                GetApply(userId, et_search.getText().toString(), et_start_time.getText().toString());
            }
            // arg1 12 expects msg.obj to hold the dialog text, since toString is called on it; the
            // list reloads only if the user confirms.
            if(msg.arg1==12){
                new CustomeDialog(context, msg.obj.toString(), new CustomeDialog.OnCustomDialogListener() {
                    @Override
                    public void back(boolean isConfirm) {
                        if(isConfirm){
                            GetApply(userId, et_search.getText().toString(), et_start_time.getText().toString());
                        }
                    }
                }).setTitle("审核提示").show();
            }
        }
    };

    /**
     * 初始化
     */
    @Override
    public void initView() {
        super.initView();
        // context is stored before any helper is built, because SPUtil, DialogUtils, the layout
        // manager and the later callbacks all use it.
        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true).init();
        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        TextView et_Title = getView(R.id.tv_center);
        LinearLayout layout_back = getView(R.id.layout_back);
        et_search = getView(R.id.et_search);
        et_start_time = getView(R.id.et_start_time);
        iv_start_time = getView(R.id.iv_start_time);
        recycle_dec_history = getView(R.id.recycle_dec_history);
        layout_no = getView(R.id.layout_no);
        refresh = getView(R.id.refresh);
        TextView tv_right = getView(R.id.tv_right);
        et_Title.setText("待审核申请");
        tv_right.setText("审核记录");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_dec_history.setLayoutManager(layoutManager);
        // userId has to be loaded before the first GetApply below, which sends it as a request
        // parameter.
        userId = spUtil.getString("userId","");
        adapter = new DecApplyAdapter(this);
        // The first load uses whatever the search and date views hold at this point.
        GetApply(userId, et_search.getText().toString(), et_start_time.getText().toString());
        selectTime();
        et_search.addTextChangedListener(new TextWatcher() {
            // Holds the text seen in onTextChanged so that afterTextChanged can measure its
            // length.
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
                    // Example: nine characters with the caret at the end plus two typed gives
                    // length 11, selection 11, excess 2 and from 9, so positions 9..11 are
                    // deleted. Pasting two characters at position 3 leaves the caret at 5, so from
                    // is 3 and the pasted pair is removed. Math.max(0, ...) keeps from
                    // non-negative.
                    int excess = temp.length() - MAX_LENGTH;
                    int from = Math.max(0, Math.max(editStart, editEnd) - excess);
                    // Editing s inside afterTextChanged, and the setText after it, both call this
                    // watcher again. The text is then nine characters long, so those nested calls
                    // take the else branch and post reload messages.
                    s.delete(from, from + excess);
                    et_search.setText(s);
                    // setText moves the caret, so it is put back where the characters were
                    // removed.
                    et_search.setSelection(from);
                } else {
                    // Every accepted change posts its own message, so each keystroke starts a
                    // separate request.
                    Message msg = new Message();
                    msg.arg1 = 5;
                    handler.sendMessage(msg);
                }
            }
        });
//        点击进入详情页面
        adapter.setCallBack((actFlag, entity, state, roomId) -> {
            if(state!=null){
                // Pending items go to the audit screen with request code 102, which
                // onActivityResult checks.
                if(state.equals("待审")){
                    //进入装饰审核页面
                    Intent intent = new Intent(context, AuditDecApplyActivity.class);
                    Bundle bundle = new Bundle();
                    // Both target screens receive the entity as a Serializable extra under "dec",
                    // together with actFlag and roomId.
                    bundle.putSerializable("dec", entity);
                    intent.putExtras(bundle);
                    intent.putExtra("actFlag",actFlag);
                    intent.putExtra("roomId",roomId);
                    startActivityForResult(intent,102);
                    ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
                }else{
                    //查看详情
                    Intent intent = new Intent(context, ApplyDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("dec", entity);
                    intent.putExtras(bundle);
                    intent.putExtra("actFlag",actFlag);
                    intent.putExtra("roomId",roomId);
                    startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
                }
            }
        });

        layout_back.setOnClickListener(v -> finish());
        tv_right.setOnClickListener(v -> JumpUtil.startAct(context, ApplyAuditHistoryActivity.class));
        initPullRefresh();//下拉刷新
    }

    /**
     * 选择时间
     */
    private void selectTime() {
        iv_start_time.setOnClickListener(new View.OnClickListener() {
            // The Calendar is read once when the listener is created, so the picker always opens
            // on the date initView ran, not the date of the click.
            final Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                new CustomeDateDialog(context, 0,
                        (view, year, monthOfYear, dayOfMonth) -> {
                            // Built by plain concatenation with "-" and no zero padding; the
                            // handler then sends this text as startTime.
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

    @Override
    protected int getContentViewId() {
        return R.layout.activity_decorate_audit;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * 获取装修申请信息
     ***/
    private void GetApply(String userId,String search,String startTime) {
        // The progress dialog opens only while Refresh is not "refresh"; pull-to-refresh loads
        // rely on the swipe indicator instead.
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        // The state is fixed at "1"; roomId, endTime, start and limit are sent as empty strings,
        // and the base URL comes from getUrl in the base class.
        OkHttpUtils.get()
                .url(getUrl() + "/api/DecorationApp/GetApply")
                .addParam("userId", userId)
                .addParam("roomId", "")
                .addParam("search", search)
                .addParam("state", "1")
                .addParam("startTime", startTime)
                .addParam("endTime", "")
                .addParam("start", "")
                .addParam("limit", "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // A failed request stops the indicator, and validateError from the base
                        // class turns the exception and response into the message shown.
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
                                // An empty list hides the RecyclerView and puts the no-data image
                                // on layout_no; a non-empty list reverses both.
                                if (entity.getData().size() == 0) {
                                    layout_no.setBackgroundResource(R.drawable.icon_no_data);
                                    recycle_dec_history.setVisibility(View.GONE);
                                } else {
                                    recycle_dec_history.setVisibility(View.VISIBLE);
                                    layout_no.setBackgroundResource(R.color.gray_line);
                                }
                                adapter.setList(entity.getData());
                                // The adapter is set again on every successful load, which
                                // attaches it the first time and rebinds the list afterwards.
                                recycle_dec_history.setAdapter(adapter);
                                // The refresh indicator is stopped here, after a successful load
                                // that has data, and when a load fails.
                                refresh.setRefreshing(false);
                            }
                        } else {
                            // When the server reports failure, the indicator stops and dismiss is
                            // called, but the list keeps its previous contents.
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
        // Refreshing does not call GetApply itself; it marks Refresh and posts arg1 10 to the
        // handler.
        refresh.setOnRefreshListener(() -> {
            Refresh = "refresh";
            Message message = new Message();
            message.arg1 = 10;
            handler.sendMessage(message);
        });
    }

//    审核信息返回，若审核成功则刷新页面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the audit screen started with 102 finishes with result code 101; any
        // other result leaves the list unchanged.
        if(requestCode==102&&resultCode==101){
            GetApply(userId, et_search.getText().toString(), et_start_time.getText().toString());
        }
    }
}
