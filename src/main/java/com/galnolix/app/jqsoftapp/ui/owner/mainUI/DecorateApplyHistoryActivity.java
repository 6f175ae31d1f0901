/*
 * Lists decoration applications filtered by room, status, search text and a start date, and sends
 * a tap on an application to an edit screen, a detail screen or a choice dialog. initView wires
 * the room and status spinners, the search box and the date picker so that each filter change
 * posts a Message to the handler, which re-runs GetApply with the current roomId, state, search
 * text and date. GetEasyRoomList fills the room spinner first, and the room spinner's selection
 * callback is what sets roomId. Screens started with request code 102 that return result 101 or
 * 103 cause the list to reload with the same filters.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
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
import com.galnolix.app.jqsoftapp.adapter.SpRoomAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.DecorateDialog;
import com.galnolix.app.jqsoftapp.entity.DecApplyEntity;
import com.galnolix.app.jqsoftapp.entity.RoomListEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/*******************************************************
 *
 * Description:申请页面
 *
 *******************************************************/

public class DecorateApplyHistoryActivity extends BaseActivity {

    private Context context;

    private RecyclerView recycle_dec_history;
    private TextView    tv_title;
    private LinearLayout layout_back;
    private TextView    tv_right;

    private Spinner     sp_room;
    private EditText    et_search;
    private Spinner     sp_state;
    private TextView    et_start_time;
    private ImageView   iv_start_time;


    /**
     * Replaced by the server's list in GetEasyRoomList; room spinner positions index straight into
     * it, so it must stay the same list the spinner adapter shows.
     */
    private List<RoomListEntity.DataEntity> dataEntities = new ArrayList<>();
    private SpRoomAdapter spRoomAdapter;

    private SPUtil spUtil ;
    private String userId;
    private String roomId;
    private DecApplyAdapter adapter;
    private DialogUtils dialogUtils;
    /**
     * decstate labels and decstates codes are parallel arrays: sp_state position i sends
     * decstates[i], e.g. "审核中" at position 2 sends state "2", and "全部" at position 0 sends a
     * single space.
     */
    private String[] decstate = new String[]{"全部", "待审", "审核中", "有效", "否定" ,"作废"};
    private String[] decstates = new String[]{" ", "1", "2", "3", "4" ,"5"};

    /**
     * Stays empty until sp_state reports its first selection.
     */
    private String state = "";


    @Override
    protected int getContentViewId() {
        return R.layout.activity_decorate_apply_history;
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
        spUtil = new SPUtil((context));
        dialogUtils = new DialogUtils(context);

        tv_title = (TextView) getView(R.id.tv_center);
        layout_back = (LinearLayout) getView(R.id.layout_back);
        tv_right = (TextView) getView(R.id.tv_right);

        sp_room = (Spinner) getView(R.id.sp_room);
        et_search = (EditText) getView(R.id.et_search);
        sp_state = (Spinner) getView(R.id.sp_state);
        et_start_time = (TextView) getView(R.id.et_start_time);
        iv_start_time = (ImageView) getView(R.id.iv_start_time);
        recycle_dec_history = (RecyclerView) getView(R.id.recycle_dec_history);

        tv_right.setText("装修申请");
        tv_title.setText("申请记录");

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_dec_history.setLayoutManager(manager);

        // Falls back to an empty string when no userId has been stored.
        userId = spUtil.getString("userId", "");
        // Asynchronous: roomId stays null until this response arrives and the room spinner reports
        // a selection.
        GetEasyRoomList(userId);

         // Created here but only attached to the RecyclerView after the first successful GetApply.
         adapter = new DecApplyAdapter(context);


        sp_room.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Concatenation turns the entity id into the String sent as the roomId query
                // parameter.
                roomId = dataEntities.get(position).getId() + "";

                // arg1 1 marks a room change; the handler treats codes 1, 2, 3 and 5 the same way
                // and reloads.
                Message message = new Message();
                message.arg1 = 1;
                handler.sendMessage(message);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, decstate);
        sp_state.setAdapter(arrayAdapter);
        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the chosen label to its code through the parallel array, e.g. "否定" at
                // position 4 gives "4".
                state = decstates[position];

                Message message = new Message();
                message.arg1 = 2;
                handler.sendMessage(message);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        selectTime();
        et_search.addTextChangedListener(new TextWatcher() {
            // temp keeps the latest text seen in onTextChanged so afterTextChanged can check its
            // length.
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart =  et_search.getSelectionStart();
                selectionEnd =  et_search.getSelectionEnd();

                // Over MAX_LENGTH the character before the cursor is removed: typing a tenth
                // character at the end gives selectionStart = selectionEnd = 10, deletes range 9
                // to 10 and puts the cursor back at 9. setText runs this watcher again with nine
                // characters, which takes the else branch and triggers the reload.
                if (temp.length() > MAX_LENGTH){
                    Toast.makeText(context, "只能输入九个字", Toast.LENGTH_SHORT).show();
                    int tempSelection = selectionEnd - 1;
                    s.delete(selectionStart-1, selectionEnd);

                    et_search.setText(s);
                    // Math.min keeps the restored cursor within the shortened text.
                    et_search.setSelection(Math.min(tempSelection, et_search.getText().length()));
                }else {
                    Message message = new Message();
                    message.arg1 = 3;
                    handler.sendMessage(message);

                }

            }
        });
        // Branches on the status text: "待审" opens a dialog offering edit or detail, "否定" goes
        // straight to the edit screen, and any other non-null status opens the detail screen. A
        // null status does nothing.
        adapter.setCallBack(new DecApplyAdapter.OnItemClickCallBack() {
            @Override
            public void OnItemClick(final String applyId, final DecApplyEntity.DataEntity entity, String isSubmit, String data) {
                if (isSubmit != null){
                    if (isSubmit.equals("待审")){
                        new DecorateDialog(context, R.style.dialog, new DecorateDialog.OnCloseListener() {
                            @Override
                            public void UpDateApply(Dialog dialog, boolean confirm) {
                                if (confirm){
                                    // Started for result with 102 so that onActivityResult can
                                    // reload the list after an edit.
                                    Intent intent = new Intent(context, UpdateApplyActivity.class);
                                    intent.putExtra("actFlag", applyId);
                                    intent.putExtra("roomId", roomId);
                                    startActivityForResult(intent, 102);
                                    ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);


                                    dialog.dismiss();


                                }
                            }

                            @Override
                            public void ApplyDetails(Dialog dialog, boolean confirm) {
                                if (confirm){

                                    Intent intent = new Intent(context, ApplyDetailActivity.class);

                                    Bundle bundle = new Bundle();
                                    // The detail screen gets the full entity as a Serializable
                                    // under "dec", along with the apply id and roomId.
                                    bundle.putSerializable("dec", entity);
                                    intent.putExtras(bundle);
                                    intent.putExtra("actFlag", applyId);
                                    intent.putExtra("roomId", roomId);
                                    // Started without a result, so coming back from details does
                                    // not reload the list.
                                    startActivity(intent);
                                    ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);


                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void Cancel(Dialog dialog, boolean confirm) {
                                if (confirm){
                                    dialog.dismiss();
                                }
                            }
                        }).setTitle("装修选项").setApplyDetails("装修申请详细").setApplyUpdate("修改装修申请").setCancelButton("取消").show();
                    }else if (isSubmit.equals("否定")){
                        // Rejected applications skip the dialog and open the edit screen directly,
                        // also under request code 102.
                        Intent intent = new Intent(context, UpdateApplyActivity.class);
                        intent.putExtra("actFlag", applyId);
                        intent.putExtra("roomId", roomId);
                        startActivityForResult(intent, 102);
                        ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);


                    }else {
                        Intent intent = new Intent(context, ApplyDetailActivity.class);

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("dec", entity);
                        intent.putExtras(bundle);
                        intent.putExtra("actFlag", applyId);
                        intent.putExtra("roomId", roomId);
                        startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
                    }

                }
            }
        });



        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new application uses the same request code 102, so a 101 or 103 result reloads
                // the list.
                Intent intent = new Intent(context, DecorationApplyActivity.class);
                startActivityForResult(intent, 102);
                ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);

            }
        });
    }

    /**
     * Only the icon opens the picker. The chosen date is written into et_start_time and posts code
     * 5 to reload.
     */
    private void selectTime() {
        iv_start_time.setOnClickListener(new View.OnClickListener() {
            // Captured once when the listener is created, so the picker always opens on the date
            // the screen was built, not the date of the click.
            Calendar calendar = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                new CustomeDateDialog(context, 0, new CustomeDateDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, String monthOfYearNew, String dayOfMonthNew) {

                        // This text is sent unchanged as startTime on every later GetApply.
                        et_start_time.setText(year + "-" + monthOfYearNew + "-" + dayOfMonthNew);
                        Message message = new Message();
                        message.arg1 = 5;
                        handler.sendMessage(message);

                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false).show();

            }
        });

    }

    /**
     * On success, replaces dataEntities and sets a new spinner adapter. The spinner then selects
     * its first item through the listener above, which sets roomId and fetches the first list. An
     * unsuccessful response leaves the spinner empty.
     */
    private void GetEasyRoomList(String userId){
        OkHttpUtils.get().url(getUrl()+ "/api/RoomApp/GetEasyRoomList")
                .addParam("userId", userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                RoomListEntity entity = JSON.parseObject(response, RoomListEntity.class);
                if (entity.isSuccess()){
                    dataEntities = entity.getData();

                    spRoomAdapter = new SpRoomAdapter(context, entity.getData());
                    sp_room.setAdapter(spRoomAdapter);

                }

            }
        });

    }

    /**
     * Sends every filter as a query parameter. Every call in this activity passes an empty userId,
     * endTime, start and limit. The progress dialog shown first is closed on success, or replaced
     * by the error or warning dialog.
     */
    private void GetApply(String userId, String roomId, String search, String state, String startTime, String endTime, String start, String limit){
        dialogUtils.showProgressDialog();


        OkHttpUtils.get().url(getUrl()+"/api/DecorationApp/GetApply")
                .addParam("userId", userId)
                .addParam("roomId", roomId)
                .addParam("search", search)
                .addParam("state", state)
                .addParam("startTime", startTime)
                .addParam("endTime", endTime)
                .addParam("start", start)
                .addParam("limit", limit)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                // validateError builds the message from the exception and the response.
                dialogUtils.showError(validateError(e, response));

            }

            @Override
            public void onResponse(String response, int id) {
                DecApplyEntity entity = JSON.parseObject(response, DecApplyEntity.class);

                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    adapter.setList(entity.getData());
                    // The adapter is attached again on each success, so the RecyclerView redraws
                    // from the new list.
                    recycle_dec_history.setAdapter(adapter);

                }else {
                    dialogUtils.showWarning();
                }

            }
        });
    }

    private static final int MAX_LENGTH = 9; //设置最大长度

    /**
     * Every filter listener goes through this one handler: 1 room, 2 status, 3 search text, 5
     * date. Each reads the current field values at handling time rather than values carried in the
     * Message.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        if (msg.arg1 == 1 || msg.arg1 == 2 || msg.arg1 == 3 || msg.arg1 == 5){
            GetApply("", roomId, et_search.getText().toString(), state, et_start_time.getText().toString(), "","" , "");

        }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results 101 and 103 both reload with the current filters. Any other result for 102
        // leaves the list as it is.
        if (requestCode == 102){
            if (resultCode == 101){
                GetApply("", roomId, et_search.getText().toString(),state, et_start_time.getText().toString(), "","" , "");

            }
            if (resultCode == 103){
                GetApply("", roomId, et_search.getText().toString(), state, et_start_time.getText().toString(), "","" , "");

            }
        }
    }
}
