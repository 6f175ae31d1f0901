/*
 * Shows the user's decoration extension requests in a list that can be filtered by room, by review
 * state and by a search term of at most nine characters, and lets the user apply for, view, edit
 * or delete requests. Each filter change posts a message to the shared handler, which re-runs the
 * list query with the current roomId, state and search text fields. Because of this, the filters
 * are read when the query runs rather than passed along with the message. The room spinner is
 * filled by a separate room-list request, and that result also supplies the roomId lookup. A
 * deletion goes through a confirm dialog, a delete request and a result dialog whose confirm
 * button reloads the list. Returning from the apply or edit screens with result 102 also reloads
 * the list.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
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
import com.galnolix.app.jqsoftapp.adapter.DecExtensionLisAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpRoomAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.DecExtensionDialog;
import com.galnolix.app.jqsoftapp.entity.DecExtensionListEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.RoomListEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 装修延期列表主界面
 */

public class DecExtensionListActivity extends BaseActivity {
    private LinearLayout layout_back;
    private TextView tv_title;
    private TextView tv_right;
    private EditText et_search;
    private Context context;
    private Spinner sp_room;
    private Spinner sp_state;
    /**
     * Labels for the state spinner. Each position maps to the entry at the same index in value, so
     * the two arrays must keep the same length and order; for example, position 0 "全部" (all) sends
     * an empty state.
     */
    private String[] name = {"全部", "待审", "审核中", "有效", "否定"};
    private String[] value = {"", "1", "2", "3", "4"};
    private RecyclerView recycle_DecExtension;
    private DecExtensionLisAdapter adapter;
    private SPUtil spUtil;
    private String userId;
    /**
     * Upper bound enforced in afterTextChanged; longer input is trimmed back to this many
     * characters.
     */
    private static final int MAX_LENGTH = 9;  // 最大输入长度
    private DialogUtils dialogUtils;
    /**
     * roomId and state hold the current filter values that every list query reads. Each stays null
     * until its spinner reports a selection.
     */
    private String roomId;
    private String state;
    /**
     * Rooms behind the room spinner. The room-list response replaces this list, and onItemSelected
     * indexes it by spinner position, so it must be the same list that spRoomAdapter shows.
     */
    private List<RoomListEntity.DataEntity> dataEntities = new ArrayList<>();
    private SpRoomAdapter spRoomAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_decextension;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        //初始化沉浸式
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        layout_back = (LinearLayout) getView(R.id.layout_back);
        tv_title = (TextView) getView(R.id.tv_center);
        tv_right = (TextView) getView(R.id.tv_right);
        sp_room = (Spinner) getView(R.id.sp_room);
        sp_state = (Spinner) getView(R.id.sp_state);
        et_search = (EditText) getView(R.id.et_search);
        recycle_DecExtension = (RecyclerView) getView(R.id.recycle_DecExtension);
        tv_title.setText("装修延期");
        tv_right.setText("延期申请");

        spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        // Stored user id, or empty if none is saved. It is used only for the room list; the list
        // queries send an empty userId.
        userId = spUtil.getString("userId", "");

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_DecExtension.setLayoutManager(layoutManager);
        // The adapter is created once and reused. Each successful query replaces its list and
        // attaches it to the RecyclerView again.
        adapter = new DecExtensionLisAdapter(context);
        //房间列表初始化
        GetEasyRoomList(userId);
        //房间的下拉框单击事件
        sp_room.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes dataEntities, which has entries only once the room list has
                // loaded. The id is turned into a string for the query parameter.
                roomId = dataEntities.get(i).getId() + "";
                // Changes go through the handler instead of calling the query directly, so room,
                // state and search changes share one refresh path (arg1 3, 4 and 5).
                Message message = new Message();
                message.arg1 = 3;
                handler.sendMessage(message);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //状态选择器
        ArrayAdapter<String> adapters = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, name);
        sp_state.setAdapter(adapters);
        //状态的下拉框单击事件
        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps the chosen label to its server code through the parallel value array.
                state = value[i];
                Message message = new Message();
                message.arg1 = 4;
                handler.sendMessage(message);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //装修延期列表的子项的点击事件
        adapter.setCallBack(new DecExtensionLisAdapter.OnItemClickCallBack() {
            @Override
            public void OnItemClick(final String id, final DecExtensionListEntity.DataEntity entity, String State) {
                // Only pending (待审) and rejected (否定) requests get the dialog offering edit and
                // delete. Any other state opens the detail screen directly.
                if (State.equals("待审") || State.equals("否定")) {
                    DecExtensionDialog dialog = new DecExtensionDialog(context, R.style.dialog, new DecExtensionDialog.OnCloseListener() {
                        @Override
                        public void InfoID(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                Intent intent = new Intent(context, DecExtensionDetailActivity.class);
                                intent.putExtra("id", id);
                                Bundle bundles = new Bundle();
                                // The whole list entry is passed so the detail screen gets the
                                // row's data along with its id.
                                bundles.putSerializable("data", entity);
                                intent.putExtras(bundles);
                                startActivity(intent);
                                ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void Update(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                Intent intent = new Intent(context, UpdateDecExtensionActivity.class);
                                intent.putExtra("id", id);
                                // Request code 101 is shared with the apply button, so
                                // onActivityResult reloads after either screen returns 102.
                                startActivityForResult(intent, 101);
                                //启动和关闭动画
                                ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void Delete(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                // Nothing is deleted yet; showNormalDialog asks for confirmation
                                // first.
                                showNormalDialog(id);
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
                    dialog.setTitle("装修延期").setDelete("删除延期申请")
                            .setInfo("延期申请详细").setCancelButton("取消").setUpdate("修改延期申请").show();


                } else {
                    Intent intent = new Intent(context, DecExtensionDetailActivity.class);
                    intent.putExtra("id", id);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", entity);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
                }
            }
        });
        //搜索框
        et_search.addTextChangedListener(new TextWatcher() {
            // Set in onTextChanged; afterTextChanged reads its length to decide whether to trim.
            private CharSequence temp;//变化后的文本
            private int editStart;//光标开始位置
            private int editEnd;//光标结束位置

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = et_search.getSelectionStart();
                editEnd = et_search.getSelectionEnd();
                //判断输入框目前的字符个数
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(context,
                            "只能输入九个字",//提示内容
                            Toast.LENGTH_SHORT).show();//提示时间长短
                    // Worked example: typing two characters at the end of a 9-character text gives
                    // length 11 with the cursor at 11. Excess is then 2, from is max(0, 11 - 2) =
                    // 9, characters 9 and 10 are removed, and the cursor ends at 9.
                    int excess = temp.length() - MAX_LENGTH;
                    // Removes the characters just before the later end of the selection, where the
                    // new input went in; the outer max keeps from at or above 0.
                    int from = Math.max(0, Math.max(editStart, editEnd) - excess);
                    s.delete(from, from + excess);//删除多出来的文字
                    int tempSelection = from;
                    // These edits run the watcher again with the trimmed text. That text now fits,
                    // so it takes the else branch and the query still runs for the shortened
                    // search.
                    et_search.setText(s);//设置输入框里面的内容显示为删除后的字符串
                    et_search.setSelection(tempSelection);//设置光标的位置
                } else {
                    // Every accepted edit, each keystroke included, posts arg1 5 and starts a new
                    // list query.
                    Message message = new Message();
                    message.arg1 = 5;
                    handler.sendMessage(message);
                }
            }
        });
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //延期申请按钮单击
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DecExtensionApplyActivity.class);
                // Uses request code 101 so that a 102 result from the apply screen reloads the
                // list.
                startActivityForResult(intent, 101);
                //启动和关闭动画
                ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);

            }
        });
    }

    /**
     * 装修延期查询
     */
    private void GetDecExtensionList(String userId, String roomId, String Search, String State, String StartTime, String EndTime, String Start, String Limit) {
        // The progress dialog is dismissed only when the response reports success; other outcomes
        // call showError or showWarning instead.
        dialogUtils.showProgressDialog();
        // All eight parameters are always sent, even when empty. Callers here pass an empty
        // userId, times, start and limit, so only roomId, search and state narrow the results.
        OkHttpUtils.get().url(getUrl() + "/api/DecorationApp/GetDecExtensionList").addParam("userId", userId).addParam("roomId", roomId).addParam("search", Search).addParam("state", State).addParam("startTime", StartTime).addParam("endTime", EndTime).addParam("start", Start).addParam("limit", Limit).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.showError(validateError(e, response));
            }

            @Override
            public void onResponse(String response, int id) {
                // The body is parsed as DecExtensionListEntity, and its isSuccess flag decides
                // whether the rows are shown.
                DecExtensionListEntity entity = JSON.parseObject(response, DecExtensionListEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    adapter.setList(entity.getData());
                    // The adapter is attached after its list is set, so the RecyclerView binds the
                    // new rows.
                    recycle_DecExtension.setAdapter(adapter);
                } else {
                    dialogUtils.showWarning();
                }
            }
        });
    }

    /**
     * 装修延期删除
     */
    private void DeleteDecExtension(String id) {
        // Only a successful result reaches the handler, as arg1 15 with the server's data as the
        // message obj shown in the result dialog.
        OkHttpUtils.get().url(getUrl() + "/api/DecorationApp/DeleteDecExtension").addParam("id", id).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                if (entity.isSuccess()) {
                    Message message = new Message();
                    message.arg1 = 15;
                    message.obj = entity.getData();
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 删除提示框
     */
    private void showNormalDialog(final String id) {
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(context);
        normalDialog.setIcon(R.drawable.icon_delete);
        normalDialog.setTitle("删除");
        normalDialog.setMessage("是否确定删除?");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete request starts only from the positive button.
                        DeleteDecExtension(id);
                    }
                });
        normalDialog.setNegativeButton("关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // 显示
        normalDialog.show();
    }

    /**
     * Loads the rooms for userId into the room spinner; room selections can only be resolved after
     * this fills dataEntities.
     */
    private void GetEasyRoomList(String userId) {
        OkHttpUtils.get().url(getUrl() + "/api/RoomApp/GetEasyRoomList").addParam("userId", userId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                RoomListEntity entity = JSON.parseObject(response, RoomListEntity.class);
                if (entity.isSuccess()) {
                    // dataEntities and the spinner adapter take the same getData list, which keeps
                    // spinner positions and list indexes aligned.
                    dataEntities = entity.getData();
                    spRoomAdapter = new SpRoomAdapter(context, entity.getData());
                    sp_room.setAdapter(spRoomAdapter);
                }
            }
        });
    }

    /**
     * Created with the looper of the thread that builds the activity, so listener and network
     * callback messages are handled there. arg1 3, 4 and 5 mean a room, state or search change,
     * and 15 means a finished delete.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.arg1 == 3 || message.arg1 == 4 || message.arg1 == 5) {
                // Reads the current filters when handled, so each message queries with the latest
                // room, search text and state.
                GetDecExtensionList("", roomId, et_search.getText().toString(), state, "", "", "", "");
            }
            if (message.arg1 == 15) {
                // obj is the data returned by the delete call; toString turns it into the dialog
                // message.
                String info = message.obj.toString();
                CustomeDialog.OnCloseListener listener = new CustomeDialog.OnCloseListener() {
                    @Override
                    public void onClick(boolean confirm) {
                        if (confirm) {
                            // Confirming the result dialog reloads the list so the deleted request
                            // drops out.
                            GetDecExtensionList("", roomId, et_search.getText().toString(), state, "", "", "", "");
                        }
                    }
                };
                // 初始化显示
                CustomeDialog dialog = new CustomeDialog(DecExtensionListActivity.this, info, listener);
                dialog.setTitle("删除延期申请提示").show();
            }


        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == 102) {
                // Reloads after a 102 result from the apply or edit screen. The search is passed
                // empty here even if the box still holds text.
                GetDecExtensionList("", roomId, "", state, "", "", "", "");
            }
        }
    }
}
