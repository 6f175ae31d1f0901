/*
 * Shows the owner's decoration spot-check records in a list, filtered by room, pass/fail state and
 * search text. At startup the user's rooms are loaded into the room spinner. The room spinner, the
 * state spinner and the search box each store their value in a field and post a message to
 * handler. Every such message runs GetCheckRecord with the current roomId, search text and state
 * together. A successful reply fills SpotCheckAdapter, whose two callbacks open a record's detail
 * either directly or through a dialog that also offers a reform notice.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.SpRoomAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpotCheckAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CheckRecordDialog;
import com.galnolix.app.jqsoftapp.entity.CheckRecordEntity;
import com.galnolix.app.jqsoftapp.entity.RoomListEntity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.CheckRecordDetailActivity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 功能：装修抽查单界面
 */
public class SpotCheckActivity extends BaseActivity {
    private Context context;
    private RecyclerView recycle_spot_check;
    private EditText et_search;
    private DialogUtils dialogUtils;
    private SpotCheckAdapter adapter;
    private Spinner sp_room;
    /**
     * Rooms from the latest successful GetEasyRoomList reply. Room spinner positions index into
     * it, so it must stay the same list that backs spRoomAdapter.
     */
    private List<RoomListEntity.DataEntity> dataEntities = new ArrayList<>();
    /**
     * Room filter sent as roomId. It stays null until the room spinner reports a selection, so a
     * state or search query made earlier sends it unset.
     */
    private String roomId;
    /**
     * crIsPk filter taken from value[]; null until the state spinner reports a selection.
     */
    private String state;
    private static final int MAX_LENGTH = 9;//最长字数
    /**
     * name and value are parallel arrays: the state spinner shows name[i] and sends value[i] as
     * crIsPk. For example, position 2 shows 不合格 and sends "0", while 全部 sends an empty string.
     */
    private final String[] name = {"全部", "合格", "不合格"};
    private final String[] value = {"", "1", "0"};
    private SpRoomAdapter spRoomAdapter;

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        LinearLayout layout_back = this.getView(R.id.layout_back);
        TextView tv_center = this.getView(R.id.tv_center);
        sp_room = this.getView(R.id.sp_room);
        Spinner sp_state = this.getView(R.id.sp_state);
        et_search = this.getView(R.id.et_search);
        recycle_spot_check = this.getView(R.id.recycle_spot_check);
        tv_center.setText("装修抽查");
        //拿取用户信息对象
        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        /*-------------------------------------功能选择区域------------------------------------------*/
        //返回
        layout_back.setOnClickListener(v -> {
            finish();
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_spot_check.setLayoutManager(linearLayoutManager);
        // The adapter gets its list and is attached to recycle_spot_check only when a record query
        // succeeds, so the list stays blank until then.
        adapter = new SpotCheckAdapter(context);
        /*
        userId
         */
        GetEasyRoomList(getLoginUserId());
        sp_room.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // getId() is turned into a String with + "". The position is valid only because
                // dataEntities and the spinner's adapter come from the same reply.
                roomId = dataEntities.get(position).getId() + "";
                Message message = new Message();
                // arg1 marks which control changed (3 room, 4 state, 5 search). handler treats all
                // three alike and re-runs the full query.
                message.arg1 = 3;
                handler.sendMessage(message);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_state.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, name));
        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                /**
                 * 1、鉴权userId
                 * 2、房间ID【roomId】
                 * 3、搜索【search】
                 * 4、是否PK【crIsPk】
                 * 5、开始时间【startTime】
                 * 6、结束时间【endTime】
                 * 7、分页开始【start】
                 * 8、分页数量【limit】
                 */
                state = value[position];
                Message message = new Message();
                message.arg1 = 4;
                handler.sendMessage(message);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The caret position decides where the excess is cut when the text grows past
                // MAX_LENGTH, for example after a paste in the middle.
                int editStart = et_search.getSelectionStart();
                int editEnd = et_search.getSelectionEnd();
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(context, "只能输入九个字", Toast.LENGTH_SHORT).show();
                    // Removes the excess characters just before the caret. Typing a 10th character
                    // at the end gives selection 10, and delete(9, 10) leaves 9.
                    int excess = temp.length() - MAX_LENGTH;
                    int from = Math.max(0, Math.max(editStart, editEnd) - excess);
                    s.delete(from, from + excess);
                    // setText fires this watcher again with the trimmed text. That text passes the
                    // length check, so the else branch posts the search query. The caret is then
                    // put back where the cut began.
                    et_search.setText(s);
                    et_search.setSelection(from);
                } else {
                    // Each accepted edit posts a query, so typing sends one request per text
                    // change.
                    Message message = new Message();
                    message.arg1 = 5;
                    handler.sendMessage(message);
                }
            }
        });
        // Both callbacks receive a record id from the adapter. The first opens
        // CheckRecordDetailActivity directly; the second asks through CheckRecordDialog.
        adapter.setCallBack(new SpotCheckAdapter.OnItemCallBack() {
            @Override
            public void OnClickOK(String id) {
                JumpUtil.startActToData(context, CheckRecordDetailActivity.class, id, 0);
            }

            @Override
            public void OnClickNO(String id) {
                new CheckRecordDialog(context, R.style.dialog, new CheckRecordDialog.OnCloseListener() {
                    @Override
                    public void Details(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            JumpUtil.startActToData(context, CheckRecordDetailActivity.class, id, 0);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void Reform(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            Intent intent = new Intent(context, DecReformOwnerActivity.class);
                            intent.putExtra("id", id);
                            intent.putExtra("type", "1");
                            startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void Cancel(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                        }
                    }
                }).setTitle("装修抽查").setCancelButton("取消").setDetails("抽查详情").setReform("整改通知").show();
            }
        });
    }

    /**
     * Shows the progress dialog, then requests records for the given room, search text and crIsPk;
     * userId, time range and paging go as empty strings. Both reply branches dismiss the progress
     * dialog, but only a success replaces the list.
     */
    private void GetCheckRecord(String decRoomId, String search, String crIsPk) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/DecorationApp/GetCheckRecord")
                .addParam("userId", "")
                .addParam("roomId", decRoomId)
                .addParam("search", search)
                .addParam("crIsPk", crIsPk)
                .addParam("startTime", "")
                .addParam("endTime", "")
                .addParam("start", "")
                .addParam("limit", "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A successful reply replaces the whole list and re-attaches the adapter.
                        // An unsuccessful one keeps the previous rows on screen.
                        CheckRecordEntity entity = JSON.parseObject(response, CheckRecordEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            adapter.setList(entity.getData());
                            recycle_spot_check.setAdapter(adapter);
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    /**
     * Fetches rooms for userId without a progress dialog. Failures are ignored, which leaves the
     * room spinner empty.
     */
    private void GetEasyRoomList(String userId) {
        OkHttpUtils.get()
                .url(getUrl() + "/api/RoomApp/GetEasyRoomList")
                .addParam("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        RoomListEntity entity = JSON.parseObject(response, RoomListEntity.class);
                        if (entity.isSuccess()) {
                            dataEntities = entity.getData();
                            // The spinner adapter and dataEntities share the reply's list, which
                            // keeps positions aligned for the selection listener.
                            spRoomAdapter = new SpRoomAdapter(context, entity.getData());
                            sp_room.setAdapter(spRoomAdapter);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }
                });
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity. So
     * GetCheckRecord is started on the main thread even though the request is queued.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 3 || msg.arg1 == 4 || msg.arg1 == 5) {
                // The search text is read when the message is handled, not when it was posted, so
                // rapid edits query with the latest text.
                GetCheckRecord(roomId, et_search.getText().toString(), state);
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_spot_check;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
