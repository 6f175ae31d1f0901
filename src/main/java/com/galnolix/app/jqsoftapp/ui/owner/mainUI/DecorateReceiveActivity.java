/*
 * Shows decoration acceptance records for the owner's rooms and lets the user filter them by room,
 * by result state and by a search text of at most nine characters. Start-up fetches the room list.
 * That response becomes both the room spinner's items and the dataEntities list that spinner
 * positions index into. Each filter change only stores its value in roomId or state, or leaves the
 * text in the box, and then posts a message to the handler, which reads all three and reloads the
 * records through GetDecResult. A row's pass action opens the result details; its fail action
 * opens a dialog offering details or a reform notice.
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
import com.galnolix.app.jqsoftapp.adapter.DecReceiveAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpRoomAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CheckRecordDialog;
import com.galnolix.app.jqsoftapp.entity.CheckRecordEntity;
import com.galnolix.app.jqsoftapp.entity.RoomListEntity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.DecResultDetailActivity;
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
 * 装修验收
 */
public class DecorateReceiveActivity extends BaseActivity {
    private Context context;
    //房号
    private Spinner sp_room;
    //状态
    private Spinner sp_state;
    //搜索框
    private EditText et_search;
    //验收列表
    private RecyclerView recycle_spot_check;
    /**
     * Created in initView and given new data on every successful record response; it is attached
     * to the list only once the first such response arrives.
     */
    private DecReceiveAdapter adapter;
    private SpRoomAdapter spRoomAdapter;
    //房间list
    private List<RoomListEntity.DataEntity> dataEntities = new ArrayList<>();
    /**
     * Parallel to value: the state spinner shows name[i] and the query sends value[i], so position
     * 0 sends an empty string, 1 sends "1" and 2 sends "0"; both arrays need the same length and
     * order.
     */
    private String[] name = {"全部", "合格", "不合格"};
    private String[] value = {"", "1", "0"};
    /**
     * Current filters read by the handler; each stays null until its spinner reports a selection.
     */
    private String roomId, state;
    //最大输入值
    private static final int MAX_LENGTH = 9;
    private DialogUtils dialogUtils;

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        LinearLayout layout_back = getView(R.id.layout_back);
        TextView tv_center = getView(R.id.tv_center);
        sp_room = getView(R.id.sp_room);
        sp_state = getView(R.id.sp_state);
        et_search = getView(R.id.et_search);
        recycle_spot_check = getView(R.id.recycle_spot_check);

        tv_center.setText("装修验收");
        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);

        // The stored user id is used only to load the room list; the record query itself sends an
        // empty userId.
        String userId = spUtil.getString("userId", "");

        //点击后退
        layout_back.setOnClickListener(v -> finish());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycle_spot_check.setLayoutManager(linearLayoutManager);
        adapter = new DecReceiveAdapter(context);

        //获取房间列表
        GetEasyRoomList(userId);

        //房间
        sp_room.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes dataEntities, which was filled from the same response as
                // the spinner adapter; the id is turned into a string by concatenation.
                roomId = dataEntities.get(position).getId() + "";
                Message message = new Message();
                // arg1 values 3, 4 and 5 tag room, state and text changes; the handler treats all
                // three the same way and reruns the query.
                message.arg1 = 3;
                handler.sendMessage(message);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //状态
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, name);
        // The spinner reports its initial position 0 like any other selection, so state becomes an
        // empty string and a query can run before any room is chosen.
        sp_state.setAdapter(arrayAdapter);
        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                state = value[position];
                Message message = new Message();
                message.arg1 = 4;
                handler.sendMessage(message);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //搜索输入，最多九个字
        et_search.addTextChangedListener(new TextWatcher() {
            // Holds the whole text after the latest change; afterTextChanged reads it to check the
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
                // Cursor positions are read before editing so the character just typed can be
                // located; after typing a tenth character at the end, both are 10.
                int selectionStart = et_search.getSelectionStart();
                int selectionEnd = et_search.getSelectionEnd();

                // Example: typing a tenth character with the cursor at 10 deletes the range 9 to
                // 10, writes the nine characters back and puts the cursor at 9.
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(context, "只能输入九个字", Toast.LENGTH_SHORT).show();
                    s.delete(selectionStart - 1, selectionEnd);
                    // Changing the text here runs this watcher again; with nine characters it
                    // reaches the else branch, so the trimmed text is still queried.
                    et_search.setText(s);
                    et_search.setSelection(selectionStart - 1);
                } else {
                    // Each accepted edit posts a query, so every keystroke under the limit reloads
                    // the records.
                    Message message = new Message();
                    message.arg1 = 5;
                    handler.sendMessage(message);
                }
            }
        });
        // Row actions: pass opens the result details directly, and fail opens a dialog to choose
        // between details and a reform notice.
        adapter.setCallBack(new DecReceiveAdapter.OnItemCallBack() {
            @Override
            public void OnClickOK(String applyId) {
                //合格
                JumpUtil.startActToData(context, DecResultDetailActivity.class, applyId, 0);
            }

            @Override
            public void OnClickNO(String applyId) {
                //不合格
                new CheckRecordDialog(context, R.style.dialog, new CheckRecordDialog.OnCloseListener() {
                    @Override
                    public void Details(Dialog dialog, boolean confirm) {
                        //详情
                        if (confirm) {
                            JumpUtil.startActToData(context, DecResultDetailActivity.class, applyId, 0);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void Reform(Dialog dialog, boolean confirm) {
                        //整改
                        if (confirm) {
                            Intent intent = new Intent(context, DecReformOwnerActivity.class);
                            intent.putExtra("id", applyId);
                            // The reform screen receives the apply id under "id" and a fixed type
                            // of "2".
                            intent.putExtra("type", "2");
                            startActivity(intent);
                            //设置该activity的切换动画
                            ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void Cancel(Dialog dialog, boolean confirm) {
                        //取消
                        if (confirm) {
                            dialog.dismiss();
                        }
                    }
                }).setTitle("装修验收").setCancelButton("取消").setDetails("验收详情").setReform("整改通知").show();
            }
        });

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_spot_check;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    //装修验收/整改结果
    private void GetDecResult(String userId, String roomId, String floor, String status, String startTime, String endTime, String start,
                              String limit) {
        // The progress dialog opens before every query. Success dismisses it, an error shows the
        // message built by validateError, and a false success flag shows a warning.
        dialogUtils.showProgressDialog();
        // Parameter names differ from the argument names: floor is sent as search and status as
        // crIsPk, and the time and paging values are sent as empty strings.
        OkHttpUtils.get().url(getUrl() + "/api/DecorationApp/GetDecResult")
                .addParam("userId", userId)
                .addParam("roomId", roomId)
                .addParam("search", floor)
                .addParam("crIsPk", status)
                .addParam("startTime", startTime)
                .addParam("endTime", endTime)
                .addParam("start", start)
                .addParam("limit", limit)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CheckRecordEntity entity = JSON.parseObject(response, CheckRecordEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            // The list is replaced rather than appended, and the adapter is set on
                            // the view again after each response.
                            adapter.setList(entity.getData());
                            recycle_spot_check.setAdapter(adapter);
                        } else {
                            dialogUtils.showWarning();
                        }
                    }
                });
    }

    //获取房间列表
    private void GetEasyRoomList(String userId) {
        // No progress dialog is shown for this request, and errors are dropped, leaving the room
        // spinner empty.
        OkHttpUtils.get().url(getUrl() + "/api/RoomApp/GetEasyRoomList")
                .addParam("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        RoomListEntity entity = JSON.parseObject(response, RoomListEntity.class);
                        if (entity.isSuccess()) {
                            // The lookup list and the spinner adapter both take this response's
                            // data, which keeps their positions aligned.
                            dataEntities = entity.getData();
                            spRoomAdapter = new SpRoomAdapter(context, entity.getData());
                            sp_room.setAdapter(spRoomAdapter);
                        }
                    }
                });
    }

    /**
     * Created on the thread that builds the activity, so every query starts from that thread's
     * message loop and not inside the listeners themselves.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 3:
                case 4:
                case 5:
                    // Reads the filters when the message is handled, so the query uses the latest
                    // room, text and state even if several messages were queued.
                    GetDecResult("", roomId, et_search.getText().toString(), state, "", "", "", "");
                    break;
            }

        }
    };

}
