/*
 * Lets an owner ask for a room to be marked idle. It loads the owner's rooms into a spinner, works
 * out an end month from the start month and the typed month count, and posts the form to the
 * server. The start picker, the end picker and the month-count watcher all write the end-date
 * view, so whichever writes last wins. The submit handler sends whatever text the views hold at
 * that moment. A successful post hands the server's message to the handler, whose dialog clears
 * the inputs and opens the history screen on confirm.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.galnolix.app.jqsoftapp.adapter.SpRoomAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.DateTimeDialogOnlyYMD;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.RoomListEntity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 申请闲置
 */

public class ApplyIdleRoomActivity extends BaseActivity {
    private DialogUtils dialogUtils;
    private Context context;
    private LinearLayout layout_back;
    private TextView tv_title,tv_right;
    private Spinner sp_room;
    /**
     * Both month pickers use this to turn the chosen Date into yyyy-MM-dd text. They then split
     * that text on '-' and keep only as much as the dialog's item code asks for.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
    private EditText et_idle_month,et_remark;
    private TextView tv_start_date,tv_end_time,tv_apply_date;
    private Button btn_apply_idle;
    private SPUtil spUtil;
    private String userId,startMonth,endMonth;
    private ImageView iv_start_date,iv_end_time,iv_apply_date;
    private SpRoomAdapter spRoomAdapter;
    /**
     * The server's room list replaces this, and the same list goes to the spinner adapter, so a
     * spinner position picks the same room here. Until rooms load and one is reported selected,
     * roomId stays null.
     */
    private List<RoomListEntity.DataEntity> dataEntities=new ArrayList<>();
    private String roomId;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_apply_idle_room;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
    @Override
    public void initView() {
        super.initView();
        context=this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        layout_back = (LinearLayout) getView(R.id.layout_back);
        tv_title = (TextView) getView(R.id.tv_center);
        tv_right= (TextView) getView(R.id.tv_right);
        sp_room = (Spinner) getView(R.id.sp_room);
        tv_start_date = (TextView) getView(R.id.tv_start_date);
        et_idle_month = (EditText) getView(R.id.et_idle_month);
        tv_end_time = (TextView) getView(R.id.tv_end_time);
        tv_apply_date = (TextView) getView(R.id.tv_apply_date);
        et_remark = (EditText) getView(R.id.et_remark);
        btn_apply_idle= (Button) getView(R.id.btn_apply_idle);
        iv_start_date= (ImageView) getView(R.id.iv_start_date);
        iv_end_time= (ImageView) getView(R.id.iv_end_time);
        iv_apply_date= (ImageView) getView(R.id.iv_apply_date);
        tv_title.setText("申请闲置");
        tv_right.setText("历史");
        spUtil=new SPUtil(context);
        dialogUtils=new DialogUtils(context);
        userId=spUtil.getString("userId","");
        // The start view is filled before any picker runs, so addMonth has text to parse as soon
        // as a month count is typed.
        startMonth=DateContentUtils.getTodayDateTimeY()+"-01";
        tv_start_date.setText(startMonth);
        tv_apply_date.setText(DateContentUtils.getTodayDateTime());
        // The request is asynchronous: the spinner is filled only when the response arrives, after
        // initView has returned.
        GetEasyRoomList(userId);
        sp_room.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The id is turned into a String so the empty check at submit and the POST
                // parameter can use it directly.
                roomId=dataEntities.get(i).getId()+"";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        et_idle_month.addTextChangedListener(new TextWatcher() {
            // temp keeps the latest text from onTextChanged so that afterTextChanged can check its
            // length.
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                temp = charSequence;
            }
            @Override
            public void afterTextChanged(Editable editable) {
                selectionStart = et_idle_month.getSelectionStart();
                selectionEnd = et_idle_month.getSelectionEnd();
                // Above nine characters, the character just before the cursor is removed. setText
                // fires this watcher again with the shorter text, which then takes the else branch
                // and recomputes the end month. Math.min keeps the cursor inside the new text.
                if (temp.length() > 9) {
                    Toast.makeText(context, "只能输入九个字", Toast.LENGTH_SHORT).show();
                    int tempSelection = selectionStart - 1;
                    editable.delete(selectionStart - 1, selectionEnd);
                    et_idle_month.setText(editable);
                    et_idle_month.setSelection(Math.min(tempSelection, et_idle_month.getText().length()));
                }else {
                    if(TextUtils.isEmpty(et_idle_month.getText().toString())){
                        tv_end_time.setText("");
                    }else {
                        // The start text is parsed with a year-month pattern only.
                        // DateFormat.parse ignores trailing text, so a seeded "yyyy-MM-01" still
                        // reads as its month. For example, start 2024-03 with 3 months gives
                        // 2024-05.
                        String endTime = addMonth(tv_start_date.getText().toString(), "yyyy-MM", Integer.parseInt(et_idle_month.getText().toString()));
                        tv_end_time.setText(endTime);
                    }
                }
            }
        });
        selectTime();
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the history list of idle applications.
                JumpUtil.startAct(context,IdleRoomOwenActivity.class);
            }
        });
        btn_apply_idle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and stop at the first missing value: month count, then
                // apply date, then room. Start and end dates are not checked here.
                if(TextUtils.isEmpty(et_idle_month.getText().toString())){
                    showToast("请输入闲置月数");
                }else if(TextUtils.isEmpty(tv_apply_date.getText().toString())){
                    showToast("请选择申请日期");
                }else if(TextUtils.isEmpty(roomId)){
                    showToast("请选择房间");
                }else{
                    if(TextUtils.isEmpty(et_remark.getText().toString())){
                        et_remark.setText("");
                    }
                    // The end date sent is whatever tv_end_time shows at this moment. It may be
                    // computed from the count or picked directly with the end picker.
                    ApplyIdleRoom(roomId,tv_start_date.getText().toString(),et_idle_month.getText().toString(),tv_end_time.getText().toString(),tv_apply_date.getText().toString(),et_remark.getText().toString());
                }
            }
        });
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void selectTime() {
        iv_start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DateTimeDialogOnlyYMD(context, new DateTimeDialogOnlyYMD
                .MyOnDateSetListener() {
                    @Override
                    public void onDateSet(Date date,int item) {
                        String time = mFormatter.format(date);
                        String[] split = time.split("-");
                        // item sets how much of the date is kept: 1 keeps the year, 2 the year and
                        // month, 3 the full date. Any other code leaves startMonth as it was but
                        // still writes it back.
                        if(item==1){
                            startMonth=split[0];
                        }else if (item==2){
                            startMonth=split[0]+"-"+split[1];
                        }else if(item==3){
                            startMonth=split[0]+"-"+split[1]+"-"+split[2];
                        }
                        tv_start_date.setText(startMonth);
                        // The end month is recomputed only when a month count exists. A year-only
                        // start fails the yyyy-MM parse, so addMonth returns null.
                        if(!TextUtils.isEmpty(et_idle_month.getText().toString())){
                            tv_end_time.setText(addMonth(startMonth, "yyyy-MM", Integer.parseInt(et_idle_month.getText().toString())));
                        }
                    }
                }, false, true,true).hideOrShow();
            }
        });
        iv_end_time.setOnClickListener(new View.OnClickListener() {
            Calendar c = Calendar.getInstance();
            @Override
            public void onClick(View view) {
                new DateTimeDialogOnlyYMD(context, new DateTimeDialogOnlyYMD.MyOnDateSetListener() {
                    @Override
                    public void onDateSet(Date date,int item) {
                        String time = mFormatter.format(date);
                        String[] split = time.split("-");
                        if(item==1){
                            endMonth=split[0];
                        }else if (item==2){
                            endMonth=split[0]+"-"+split[1];
                        }else if(item==3){
                            endMonth=split[0]+"-"+split[1]+"-"+split[2];
                        }
                        // A picked end month replaces the computed one. A later change to the
                        // count or to the start month overwrites it again.
                        tv_end_time.setText(endMonth);
                    }
                }, false, true,true).hideOrShow();
            }
        });
        iv_apply_date.setOnClickListener(new View.OnClickListener() {
            // The Calendar is created once, together with this listener, so the dialog opens on
            // the date when initView ran, not on the date of the click.
            Calendar c = Calendar.getInstance();
            @Override
            public void onClick(View view) {
                new CustomeDateDialog(context,0, new CustomeDateDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, String month, String day) {
                        // Month and day arrive from the dialog as strings and are joined as
                        // year-month-day.
                        tv_apply_date.setText(year+"-"+month+"-"+day);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH), false).show();
            }
        });
    }

    /**
     * 根据用户获取房间列表
     */
    private void GetEasyRoomList(String userId) {
        // The request is a GET with userId. On an error or a non-success body, the spinner keeps
        // whatever adapter it had, which is none on first load.
        OkHttpUtils.get().url(getUrl()+"/api/RoomApp/GetEasyRoomList")
                .addParam("userId",userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
            }
            @Override
            public void onResponse(String response, int id) {
                RoomListEntity entity= JSON.parseObject(response,RoomListEntity.class);
                if(entity.isSuccess()){
                    dataEntities=entity.getData();
                    spRoomAdapter=new SpRoomAdapter(context,entity.getData());
                    sp_room.setAdapter(spRoomAdapter);
                }
            }
        });
    }

    /**
     *申请闲置
     */
    private void ApplyIdleRoom(String roomId, String startDate, String idleMonth, String endDate, String applyDate, String remark) {
        // The progress dialog is closed on every path: showError on a transport failure, and
        // dismiss on either outcome of the response body.
        dialogUtils.showProgressDialog();
        OkHttpUtils.post().url(getUrl()+"/api/IdleRoomApp/ApplyIdleRoom")
                .addParam("roomId",roomId)
                .addParam("startDate",startDate)
                .addParam("idleMonth",idleMonth)
                .addParam("endDate",endDate)
                .addParam("applyDate",applyDate)
                .addParam("remark",remark)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.showError(validateError(e,response));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultDataEntity entity= JSON.parseObject(response,ResultDataEntity.class);
                if(entity.isSuccess()){
                    dialogUtils.dismiss();
                    // Tag 12 marks this as the success message that the handler below reacts to.
                    // The server's data becomes the dialog text.
                    Message mess=new Message();
                    mess.arg1=12;
                    mess.obj=entity.getData();
                    handler.sendMessage(mess);
                }else {
                    dialogUtils.dismiss();
                }
            }
        });
    }
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only arg1 12 is handled; any other message gets just the default handling.
            if(msg.arg1==12){
                new CustomeDialog(context, msg.obj.toString(),new CustomeDialog.OnCloseListener(){
                    @Override
                    public void onClick(boolean confirm) {
                        // On confirm, the count field is cleared, which through the watcher also
                        // empties the end-month view, and the history screen opens. Cancel keeps
                        // the form as it was filled.
                        if (confirm){
                            et_remark.setText("");
                            et_idle_month.setText("");
                            JumpUtil.startAct(context,IdleRoomOwenActivity.class);
                        }
                    }
                }).setTitle("闲置申请提示").show();
            }
        }
    };
    //起始月份加上num-1个月，即num个月区间的最后一个月；解析失败返回null
    public static String addMonth(String date, String pattern, int num) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat(pattern);
        String s = null;
        try {
            Date date1 = sDateFormat.parse(date);
            //得到日历
            Calendar calendar = Calendar.getInstance();
            //把日期赋给日历
            calendar.setTime(date1);
            // The date moves num-1 months forward. For example, start 2024-11 with num 3 becomes
            // 2025-01, because Calendar carries into the next year. With num 0 it goes back one
            // month.
            calendar.add(Calendar.MONTH, num-1);
            Date datet = calendar.getTime();
            s = sDateFormat.format(datet);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The result is null when parsing fails, and callers pass it straight to setText.
        return s;
    }
}
