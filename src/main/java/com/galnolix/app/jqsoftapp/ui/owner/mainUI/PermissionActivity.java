/*
 * Lists permission records for the user's rooms and lets the user filter, open, edit or delete
 * them. On start it fetches the room list with the stored user id and fills the room spinner. Each
 * room or state selection and each accepted search edit posts a message to the main-thread
 * handler, which reloads the list with the current roomId, state and search text. Tapping an item
 * opens either an action dialog (details, update, delete) or a read-only details screen, depending
 * on the item's state. The edit and add screens are launched with request code 102, and their
 * results trigger the same reload.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import com.galnolix.app.jqsoftapp.adapter.PermissionYzAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpRoomAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.PermissionDialog;
import com.galnolix.app.jqsoftapp.entity.PermissionListEntity;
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

public class PermissionActivity extends BaseActivity {
    /**
     * Parallel to value: a spinner position picks both the label shown and the state code sent, so
     * position 0 sends an empty state, 1 sends "0" and 2 sends "1". The two arrays must keep the
     * same length and order.
     */
    private final String[] name = {"全部", "待处理", "已处理"};
    private final String[] value = {"", "0", "1"};
    private RecyclerView recycle_permission;
    private PermissionYzAdapter adapter;
    private EditText et_search;
    private DialogUtils dialogUtils;
    Context context;
    private Spinner sp_room;
    private SpRoomAdapter spRoomAdapter;
    /**
     * Room list from the last successful room fetch. The room spinner's positions index into it,
     * so it must be replaced together with the spinner adapter.
     */
    private List<RoomListEntity.DataEntity> dataEntities = new ArrayList<>();
    /**
     * Current filters kept between reloads; each stays null until its spinner first reports a
     * selection.
     */
    private String state;
    private String roomId;
    private static final int MAX_LENGTH = 9;
    /**
     * Name of the selected room, passed as the "room" extra to every screen opened from the list.
     */
    String room;

    /**
     * Network callbacks and listeners route list reloads and the post-delete prompt through this
     * handler, which is created on the main thread. An arg1 of 1, 2 or 3 reloads with the current
     * filters; 121 shows the delete result text from obj in a dialog and reloads only if the user
     * confirms.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.arg1 == 1 || msg.arg1 == 2 || msg.arg1 == 3) {
                GetPermission("", roomId, et_search.getText().toString(), state, "", "", "", "");
            }
            if (msg.arg1 == 121) {
                new CustomeDialog(context, msg.obj.toString(), okCancel -> {
                    if (okCancel) {
                        //同意
                        GetPermission("", roomId, et_search.getText().toString(), state, "", "", "", "");
                    }
                }).setTitle("删除装修许可提示").show();
            }
        }
    };

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_title = (TextView) getView(R.id.tv_center);
        TextView tv_right = (TextView) getView(R.id.tv_right);
        Spinner sp_state = (Spinner) getView(R.id.sp_state);
        sp_room = (Spinner) getView(R.id.sp_room);
        recycle_permission = (RecyclerView) getView(R.id.recycle_permission);
        et_search = (EditText) getView(R.id.et_search);

        tv_title.setText("登记记录");
        tv_right.setText("许可登记");
        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        //获取房间信息
        GetEasyRoomList(spUtil.getString("userId", ""));
        sp_room.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Concatenation turns the id into the string parameter sent with later fetches.
                roomId = dataEntities.get(position).getId() + "";
                room = dataEntities.get(position).getName();
                //搜索
                Message message = new Message();
                message.arg1 = 1;
                handler.sendMessage(message);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //状态选择框
        ArrayAdapter<String> stateAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, name);
        sp_state.setAdapter(stateAdapter);
        //状态选择监听
        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Android also reports the spinner's initial selection, so this runs once at
                // startup with position 0, which sends an empty state.
                state = value[i];
                //搜索
                Message message = new Message();
                message.arg1 = 1;
                handler.sendMessage(message);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //列表设置
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_permission.setLayoutManager(layoutManager);
        // One adapter instance is reused, and each reload replaces its list.
        adapter = new PermissionYzAdapter(PermissionActivity.this);
        // The callback receives the record id and entity. Only records whose state equals the
        // literal checked below get the action dialog; any other state goes straight to the
        // read-only details screen.
        adapter.setCallBack((id, entity) -> {
            //未处理可修改
            if (entity.getState().equals("未处理")) {
                //装修许可操作
                new PermissionDialog(context, R.style.dialog, new PermissionDialog.OnCloseListener() {
                    @Override
                    public void Details(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            Intent intent = new Intent(context, PermissionYzDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", entity); //传输bundle到此intent
                            intent.putExtras(bundle);
                            intent.putExtra("room", room);
                            startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void Update(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // Request code 102 is shared with the add screen, and onActivityResult
                            // reloads for either on result code 111 or 101.
                            Intent intent = new Intent(context, UpdatePermissionActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("entity", entity); //传输bundle到此intent
                            intent.putExtras(bundle);
                            intent.putExtra("room", room);
                            intent.putExtra("id", id);
                            startActivityForResult(intent, 102);
                            ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void Delete(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // Deletion needs a second confirmation in showNormalDialog before any
                            // request is sent.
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
                }).setTitle("装修许可").setCancelButton("取消")
                        .setDelete("删除装修许可")
                        .setDetails("装修许可详情")
                        .setUpdate("装修许可修改")
                        .show();
            } else {
                //已处理可查看详情
                Intent intent = new Intent(context, DecoratePerDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", entity); //传输bundle到此intent
                intent.putExtras(bundle);
                intent.putExtra("room", room);
                startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
            }
        });

        //搜索内容
        et_search.addTextChangedListener(new TextWatcher() {
            // Latest full text from onTextChanged, read in afterTextChanged to measure the length.
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int editStart = et_search.getSelectionStart();
                int editEnd = et_search.getSelectionEnd();
                // Over the limit, the excess characters before the cursor are removed, which are
                // the last typed or pasted characters when entering at the cursor. setText runs
                // this watcher again with the shortened text.
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(context, "只能输入九个字", Toast.LENGTH_SHORT).show();
                    // Example: pasting three characters at the end of eight gives length 11 with
                    // the cursor at 11. The excess is 2 and from is max(0, 11 - 2) = 9, so
                    // characters 9 and 10 are removed and the cursor lands at 9.
                    int excess = temp.length() - MAX_LENGTH;
                    int from = Math.max(0, Math.max(editStart, editEnd) - excess);
                    editable.delete(from, from + excess);
                    et_search.setText(editable);
                    et_search.setSelection(from);
                } else {
                    //搜索
                    Message message = new Message();
                    // Every accepted edit sends a request with the current text, including the
                    // rerun that follows a truncation.
                    message.arg1 = 3;
                    handler.sendMessage(message);
                }

            }
        });
        layout_back.setOnClickListener(view -> finish());
        tv_right.setOnClickListener(view -> {
            // Adding a record uses the same request code as updating, so a successful add reloads
            // the list.
            startActivityForResult(new Intent(context, AddPermissionActivity.class), 102);
            ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
        });
    }

    /**
     * 删除装修许可
     */
    final void showNormalDialog(String id) {
        /* @setIcon 设置对话框图标
         * @setTitle 设置对话框标题
         * @setMessage 设置对话框消息提示
         * setXXX方法返回Dialog对象，因此可以链式设置属性
         */
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(context);
        normalDialog.setIcon(R.drawable.icon_delete);
        normalDialog.setTitle("删除");
        normalDialog.setMessage("是否确定删除?");
        // Only the positive button sends the delete request; the negative one just dismisses the
        // dialog.
        normalDialog.setPositiveButton("确定",
                (dialog, which) -> {
                    DeletePermission(id);
                });
        normalDialog.setNegativeButton("关闭",
                (dialog, which) -> {
                    dialog.dismiss();
                });
        // 显示
        normalDialog.show();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_permission;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * 删除装修申请
     */
    private void DeletePermission(String id) {
        // The progress dialog stays up until the response arrives. Success dismisses it, an
        // unsuccessful result replaces it with a warning, and a transport error shows the message
        // from validateError.
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/DecorationApp/DeletePermission")
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // On success, the server's data value becomes the text shown by the
                        // handler's 121 branch, and the reload happens there after the user
                        // confirms.
                        ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            Message message = new Message();
                            message.arg1 = 121;
                            message.obj = entity.getData();
                            handler.sendMessage(message);
                        } else {
                            dialogUtils.showWarning();
                        }
                    }
                });
    }

    /**
     * 获取房间列表
     */
    private void GetEasyRoomList(String userId) {
        // This fetch shows no progress dialog and ignores transport errors and unsuccessful
        // results. In those cases the room spinner stays empty, so no room-driven reload happens.
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/RoomApp/GetEasyRoomList")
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
                            // The list and the spinner adapter are built from the same data, so
                            // spinner positions match indexes in dataEntities.
                            dataEntities = entity.getData();
                            spRoomAdapter = new SpRoomAdapter(context, entity.getData());
                            sp_room.setAdapter(spRoomAdapter);
                        }
                    }
                });
    }

    /**
     * 获取装修许可记录
     */
    private void GetPermission(String userId, String roomId, String applicant, String state, String startTime, String endTime, String start, String limit) {
        // Every caller in this class sends userId, startTime, endTime, start and limit empty;
        // filtering comes only from roomId, the search text and state.
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/DecorationApp/GetPermission")
                .addParam("userId", userId)
                .addParam("roomId", roomId)
                .addParam("search", applicant)
                .addParam("state", state)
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
                        PermissionListEntity entity = JSON.parseObject(response, PermissionListEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            //设置ListView的内容
                            adapter.setList(entity.getData());
                            // The adapter is set again after its list is replaced, so the
                            // RecyclerView rebinds from the new data.
                            recycle_permission.setAdapter(adapter);
                        } else {
                            dialogUtils.showWarning();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //装修许可经过修改或者新建
        if (requestCode == 102) {
            // Both result codes reload with the current filters. Any other result code, including
            // a cancelled screen, leaves the list unchanged.
            if (resultCode == 111) {
                GetPermission("", roomId, et_search.getText().toString(), state, "", "", "", "");
            }
            if (resultCode == 101) {
                //新增成功
                GetPermission("", roomId, et_search.getText().toString(), state, "", "", "", "");
            }
        }
    }
}
