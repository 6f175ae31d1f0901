/*
 * A meter reading dialog. When first shown, it fetches the meter record for the id passed as
 * content and fills in the previous reading, the current reading and the reading time. The user
 * can then change the reading, up to nine characters, and pick a date. The fetch uses the base url
 * supplied through setTitle, so setTitle(title, url) must be called before the first show;
 * otherwise the request address starts with "null". Submitting hands the reading text and the time
 * text to the listener without validation.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.MeterByIdEntity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 底数抄表
 */
public class ChangeReadingDialog extends Dialog implements View.OnClickListener {

    private String title;
    private String positiveName;
    private String content;
    private final Context mContext;
    private OnCloseListener listener;
    private TextView tv_old_reading;
    private TextView tv_time_start;
    private ImageView iv_date_start;
    private EditText et_new_reading;
    /**
     * The most characters the new-reading field keeps; longer input is trimmed in
     * afterTextChanged.
     */
    private static final int MAX_LENGTH = 9;

    /**
     * Base address of the service, placed in front of the API path in GetMeterById.
     */
    private String url;

    /**
     * Messages carry a code in arg1: 1 after an edit within the limit, and 2 after a date is
     * picked.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1){
                case 1:
                    break;
                case 2:
                    break;
            }
        }
    };

    public ChangeReadingDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public ChangeReadingDialog(Context context, int themeResId,String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }

    public ChangeReadingDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    protected ChangeReadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * Besides the title, this stores url, which GetMeterById needs, so it must be called before
     * the dialog is shown.
     */
    public ChangeReadingDialog setTitle(String title,String url){
        this.title = title;
        this.url = url;
        return this;
    }

    public ChangeReadingDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_reading);
        //点击空白处返回不可用
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        tv_old_reading = (TextView) findViewById(R.id.tv_old_reading);
        TextView titleTv = (TextView) findViewById(R.id.title);
        TextView submit = (TextView) findViewById(R.id.submit);
        tv_time_start = (TextView) findViewById(R.id.tv_time_start);
        iv_date_start = (ImageView) findViewById(R.id.iv_date_start);
        et_new_reading = (EditText) findViewById(R.id.et_new_reading);

        submit.setOnClickListener(this);

        if (!TextUtils.isEmpty(positiveName)) {
            submit.setText(positiveName);
        }
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }

        et_new_reading.addTextChangedListener(new TextWatcher() {
            // The text last passed to onTextChanged; afterTextChanged tests its length.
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
                int selectionStart = et_new_reading.getSelectionStart();
                int selectionEnd = et_new_reading.getSelectionEnd();

                // Input over MAX_LENGTH shows a toast and drops the extra characters just before
                // the cursor, or from the end when the cursor is too near the start.
                if (temp.length() > MAX_LENGTH){
                    Toast.makeText(mContext,"只能输入九个字",Toast.LENGTH_SHORT).show();

                    // Example: typing a tenth character with the cursor at the end gives
                    // selectionEnd 10 and excess 1, so 9..10 is deleted and the cursor goes to 9.
                    // With twelve characters and the cursor at 2, excess 3 is greater than 2, so
                    // 9..12 is deleted and the cursor goes to min(2, 9) = 2.
                    int excess = s.length() - MAX_LENGTH;
                    boolean beforeCursor = selectionEnd >= excess;
                    int delStart = beforeCursor ? selectionEnd - excess : MAX_LENGTH;
                    s.delete(delStart, beforeCursor ? selectionEnd : s.length());
                    // setText runs this watcher again. After trimming, that pass sees nine
                    // characters and takes the else branch.
                    et_new_reading.setText(s);
                    // In the end case the cursor is clamped to 0..9, because selectionStart may
                    // lie past the trimmed text.
                    et_new_reading.setSelection(beforeCursor ? delStart : Math.max(0, Math.min(selectionStart, MAX_LENGTH)));
                }else {
                    Message message = new Message();
                    message.arg1 = 1;
                    handler.sendMessage(message);
                }
            }
        });

        // These run after the watcher is attached, so a fetched current reading longer than nine
        // characters is trimmed too.
        selectTime();

        // content serves as the meter id.
        GetMeterById(content);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.submit:

                if (listener != null){
                    // The reading and the time are sent as raw text with confirm true; closing the
                    // dialog is left to the listener.
                    listener.onClick(this,true,et_new_reading.getText().toString(),tv_time_start.getText().toString());
                }

                break;
        }
    }
    //选择时间
    private void selectTime(){
        iv_date_start.setOnClickListener(new View.OnClickListener() {
            // Created once, when selectTime attaches this listener during initView, so the picker
            // opens at the date the dialog was built rather than the date of the click.
            final Calendar c = Calendar.getInstance();
            @Override
            public void onClick(View v) {
                new CustomeDateDialog(mContext, 0, (view, year, month, dayOfMonth) -> {

                    // Keeps the text after the first '*' of getTodayDateHms(); if there is no '*',
                    // indexOf returns -1 and the whole string is kept.
                    String hms = DateContentUtils.getTodayDateHms().substring(DateContentUtils.getTodayDateHms().indexOf("*")+1);
                    // The numbers are joined without zero padding, so a day of 5 appears as 5, not
                    // 05.
                    tv_time_start.setText(year + "-" + month + "-" + dayOfMonth + " " + hms);

                    Message message = new Message();
                    message.arg1 = 2;
                    handler.sendMessage(message);
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false).show();
            }
        });
    }

    private void GetMeterById(String id){
        // A GET request to url plus the API path, with the meter id sent as the "id" parameter.
        OkHttpUtils.get().url(url + "/api/MeterApp/GetMeterById")
                .addParam("id",id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // fastjson maps the body onto MeterByIdEntity; the views change only when
                        // success is reported and data is present.
                        MeterByIdEntity entity = JSON.parseObject(response,MeterByIdEntity.class);
                        if (entity.isSuccess()){
                            if (entity.getData() != null) {
                                tv_old_reading.setText(entity.getData().getLastNum() + "");
                                // Setting this text runs the TextWatcher, so a value longer than
                                // nine characters is trimmed and a toast is shown.
                                et_new_reading.setText(entity.getData().getThisNum() + "");

                                // An empty OpDate falls back to the current date and time from
                                // DateContentUtils.
                                if (!TextUtils.isEmpty(entity.getData().getOpDate())) {
                                    tv_time_start.setText(entity.getData().getOpDate());
                                } else {
                                    tv_time_start.setText(DateContentUtils.getTodayDateTimeHms());
                                }
                            }
                        }
                    }
                });
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm,String reading,String time);
    }
}
