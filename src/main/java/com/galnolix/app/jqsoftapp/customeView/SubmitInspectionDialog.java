/*
 * Lets the user set an inspection time and submit it. While the dialog is created it reads userId
 * from SPUtil, wires the calendar icon to a date picker that writes the picked date at midnight,
 * and asks the server at url + "/api/LoginApp/GetSystemTime" for the current time to prefill the
 * field. Submit rejects an empty field or text that fails strict yyyy-MM-dd HH:mm:ss parsing with
 * a toast, and otherwise passes userId and the time to OnCloseListener.onClick. setTitle must
 * supply url before the dialog is shown, because the request is sent from onCreate.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.SystemTimeEntity;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

public class SubmitInspectionDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    private String title,url,userId;
    private TextView tv_title,tv_opTime;
    private OnCloseListener listener;
    private Button btn_submit;
    private ImageView iv_opTime;
    private SPUtil spUtil;

    public SubmitInspectionDialog(Context context) {
        super(context);
        mContext = context;
    }

    public SubmitInspectionDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * Only this constructor stores a listener; without one, submit does nothing, not even
     * validation.
     */
    public SubmitInspectionDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.listener = listener;
    }

    protected SubmitInspectionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    /**
     * A null url still builds a request string, since concatenation turns it into "null/api/...".
     */
    public SubmitInspectionDialog setTitle(String title,String url) {
        this.title = title;
        this.url = url;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_sub_inspection);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_opTime = findViewById(R.id.tv_opTime);
        btn_submit = findViewById(R.id.btn_submit);
        iv_opTime = findViewById(R.id.iv_opTime);
        btn_submit.setOnClickListener(this);
        spUtil = new SPUtil(mContext);
        // An empty string is used when no userId is stored.
        userId = spUtil.getString("userId","");
        if(!TextUtils.isEmpty(title))
            tv_title.setText(title);
        //选择巡检时间
        selectTime();
        //获取当前系统时间
        GetSystemTime();
    }

    private void selectTime() {
        iv_opTime.setOnClickListener(new View.OnClickListener() {
            // The Calendar is captured once, when the listener is created, so the picker always
            // opens at the date the dialog was built rather than at the last pick.
            Calendar c = Calendar.getInstance();
            @Override
            public void onClick(View v) {
                CustomeDateDialog mDatePickerDialog = new CustomeDateDialog(mContext, 0, new CustomeDateDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, String month, String day) {

                        // A midnight time is appended so the text matches the format checked on
                        // submit.
                        tv_opTime.setText(""+year+"-"+month+"-"+day+" 00:00:00");
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false);
                mDatePickerDialog.show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                if (listener != null) {
                    // The empty check runs before parsing, so a blank field gets its own message.
                    if(TextUtils.isEmpty(tv_opTime.getText().toString())) {
                        ToastUtil.showToast(mContext, "请选择巡检时间");
                        return;
                    }
                    boolean validDate = isValidDate(tv_opTime.getText().toString());
                    if(validDate){
                        listener.onClick(this, true,userId,tv_opTime.getText().toString());
                    }else {
                        ToastUtil.showToast(mContext, "时间格式不正确");
                    }
                }
                break;
        }
    }

    private void GetSystemTime() {
        // The request is asynchronous. Errors are ignored and leave the field as it was. A reply
        // that arrives after the user picked a date overwrites that date.
        OkHttpUtils.get().url(url+"/api/LoginApp/GetSystemTime").build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                SystemTimeEntity entity = JSON.parseObject(response, SystemTimeEntity.class);
                // Server data is written only when the success flag is set and is not checked
                // here; submit validates it later.
                if(entity.isSuccess()) {
                    tv_opTime.setText(entity.getData());
                }
            }
        });
    }

    /**
     * With lenient parsing off, out-of-range fields such as month 13 or hour 25 fail.
     * parse(String) reads from the start and does not require the whole string to be used.
     */
    private static boolean isValidDate(String date) {
        // 设置日期格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // 将字符串转换为日期并验证
            sdf.setLenient(false); // 严格解析模式
            sdf.parse(date);
        } catch (ParseException e) {
            // 转换失败表示格式不正确
            return false;
        }
        return true; // 格式正确
    }

    public interface OnCloseListener {

        void onClick(Dialog dialog, boolean cancel,String userId,String InspectionTime);
    }

}
