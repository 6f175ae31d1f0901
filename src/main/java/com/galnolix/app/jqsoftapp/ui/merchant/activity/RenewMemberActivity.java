/*
 * Renews a merchant membership. It loads the member info for the stored userId to obtain the
 * merchantId and the current end date, and that end date becomes the renewal start. Typing a
 * number of months recomputes the end date as start plus that many months minus one day.
 * Submitting posts the renewal, and on success a handler message with arg1 10 opens a dialog that
 * can forward the raw response to MemberFeePayActivity.
 */
package com.galnolix.app.jqsoftapp.ui.merchant.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.MemberInfoEntity;
import com.galnolix.app.jqsoftapp.entity.RenewMemberEntity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

public class RenewMemberActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout layout_back;
    private TextView tv_title;
    private TextView tv_time_start;
    private TextView tv_time_end;
    private EditText et_renewMonth;
    private EditText et_remark;
    private ImageView iv_date_start;
    private Button btn_vip_Renew;
    private String userId;
    private String merchantId;
    private SPUtil spUtil;
    private String roomId;
    private String room;
    private String renewStartDate;
    private String data;
    private DialogUtils dialogUtils;
    /**
     * Handles only arg1 10 from RenewMember; the response is stored in the data field so the
     * dialog's confirm callback can still reach it after handleMessage returns.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1==10){
                data=msg.obj.toString();
                new CustomeDialog(RenewMemberActivity.this, "会员续费成功，请为会员费充值", new CustomeDialog.OnCloseListener() {
                    @Override
                    public void onClick(boolean confirm) {
                        if (confirm){
                            // Passes the whole response JSON string, not just its data part, to
                            // MemberFeePayActivity.
                            JumpUtil.startActToData(RenewMemberActivity.this,MemberFeePayActivity.class,data,0);
                        }
                    }
                }).setTitle("提示").show();
            }

        }
    };
    @Override
    protected int getContentViewId() {
        return R.layout.activity_renewmember;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
    public void initView(){
        super.initView();
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        spUtil=new SPUtil(this);
        dialogUtils=new DialogUtils(this);
        layout_back=getView(R.id.layout_back);
        tv_title=getView(R.id.tv_center);
        et_renewMonth=getView(R.id.et_renewMonth);
        tv_time_start=getView(R.id.tv_time_start);
        iv_date_start=getView(R.id.iv_date_start);
        tv_time_end=getView(R.id.tv_time_end);
        et_remark=getView(R.id.et_remark);
        btn_vip_Renew=getView(R.id.btn_vip_Renew);
        tv_title.setText("会员续费");
        userId=spUtil.getString("userId","");
        layout_back.setOnClickListener(view -> finish());
        et_renewMonth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The end date depends on tv_time_start already holding a yyyy-MM-dd date from
                // GetMemberInfo; if it cannot be parsed, the exception is caught and the end date
                // is left unchanged.
                if (!s.toString().isEmpty()){
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        String start_date=tv_time_start.getText().toString();
                        Date date = sdf.parse(start_date);
                        String dates=DateContentUtils.dateToStrings(getnewDate(date,s.toString()));
                        // Adding whole months and then subtracting one day makes a renewal
                        // starting on the 15th end on the 14th of the target month.
                        tv_time_end.setText(rollDate(dates));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        GetMemberInfo(userId);
        btn_vip_Renew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the month field is checked; the start and end dates sent are whatever the
                // views currently show.
                if (et_renewMonth.getText().toString().isEmpty()){
                    showToast("请输入续费周期");
                    return;
                }else {
                    if (et_remark.getText().toString().isEmpty()){
                        et_remark.setText("");
                    }
                    RenewMember(merchantId,et_renewMonth.getText().toString(),tv_time_start.getText().toString(),tv_time_end.getText().toString(),et_remark.getText().toString());
                }
            }
        });

    }
    /**
     * Parses the date, subtracts one day's milliseconds and formats it back in the same pattern;
     * it returns an empty string if the input does not parse.
     */
    private String rollDate(String stringDate){
        //转为Date类
        DateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        long Time = 0;
        try {
            //减去一天的毫秒数
            Time = (sdf1.parse(stringDate).getTime()-DateUtils.DAY_IN_MILLIS);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        //需要转回date去进行操作
        Date date = new Date();
        date.setTime(Time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String newSrcDate = simpleDateFormat.format(date);
        return newSrcDate;
    }

    /**日期+或-months */
    public static Date getnewDate(Date srcDate, String months) throws ParseException {
        Date newSrcDate = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        String[] sourceDate = simpleDateFormat.format(srcDate).split("-");
        // Month 11 plus 3 gives 14, so one year is added and the month becomes 2 (written as
        // "02").
        int yearsToAdd = (Integer.parseInt(sourceDate[1]) + Integer.parseInt(months)) / 12;
        int newMonth = (Integer.parseInt(sourceDate[1]) + Integer.parseInt(months)) % 12;
        String monthText = newMonth + "";
        if (newMonth < 10) {
            // A remainder of 0 means December: month 9 plus 3 gives 12, so yearsToAdd 1 and
            // remainder 0 become December of the same year with yearsToAdd 0.
            if (newMonth < 1) {
                monthText = "12";
                // December stays in the previous year
                yearsToAdd--;
            } else {
                monthText = "0" + newMonth;
            }
        } else {
            monthText = newMonth + "";
        }
        sourceDate[0] = Integer.parseInt(sourceDate[0]) + yearsToAdd + "";
        sourceDate[1] = monthText;

        StringBuffer sbuf = new StringBuffer();
        sbuf.append(sourceDate[0]).append("-").append(sourceDate[1]).append("-").append(sourceDate[2]);

        // SimpleDateFormat parses leniently by default, so a day that does not exist in the new
        // month, such as day 31 in month "04", rolls forward into the following month.
        String desDate = simpleDateFormat.format(simpleDateFormat.parse(sbuf.toString()));
        newSrcDate = simpleDateFormat.parse(desDate);

        return newSrcDate;
    }
    /**
     * Fills merchantId and the start date on success; until that happens, merchantId stays null,
     * and RenewMember would send it that way.
     */
    private void GetMemberInfo(String userId){
        OkHttpUtils.get().url(getUrl()+"/api/MerchantApp/GetMemberInfo")
                .addParam("userId",userId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.showError(validateError(e,response));
            }

            @Override
            public void onResponse(String response, int id) {
                MemberInfoEntity memberInfoEntity= JSON.parseObject(response,MemberInfoEntity.class);
                // A response without data is treated as the user having no membership and only
                // shows a toast.
                if (memberInfoEntity.getData()!=null){
                    if (memberInfoEntity.isSuccess()){
                        merchantId=""+memberInfoEntity.getData().getMerchantId();
                        renewStartDate=memberInfoEntity.getData().getMemberEndDate();
                        tv_time_start.setText(renewStartDate);

                    }
                }else {
                    ToastUtil.showToast(RenewMemberActivity.this,"还未注册会员");
                }

            }
        });
    }
    private void RenewMember(String merchantId,String renewMonth,String renewStartDate,String renewEndDate,String remark){
        dialogUtils.showProgressDialog();
        // Sends the month count and both dates exactly as typed or displayed.
        OkHttpUtils.post().url(getUrl()+"/api/MerchantApp/RenewMember")
                .addParam("merchantId",merchantId)
                .addParam("renewMonth",renewMonth)
                .addParam("renewStartDate",renewStartDate)
                .addParam("renewEndDate",renewEndDate)
                .addParam("remark",remark).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.showError(validateError(e,response));
            }

            @Override
            public void onResponse(String response, int id) {
                RenewMemberEntity renewMemberEntity=JSON.parseObject(response,RenewMemberEntity.class);
                // A response with null data only closes the progress dialog, with no message shown
                // to the user.
                if (renewMemberEntity.getData()!=null){
                    if (renewMemberEntity.isSuccess()){
                        dialogUtils.dismiss();
                        Message message=new Message();
                        message.arg1=10;
                        // The full response body is forwarded, unlike ReleaseFeePayActivity, which
                        // forwards only getData.
                        message.obj=response;
                        handler.sendMessage(message);
                    }else {
                        dialogUtils.dismiss();
                        showToast("续费失败");
                    }
                }else {
                    dialogUtils.dismiss();

                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
}
