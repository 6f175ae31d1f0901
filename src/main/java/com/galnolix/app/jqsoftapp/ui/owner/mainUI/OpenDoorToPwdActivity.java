/*
 * Collects a visitor's name, car number and ID card number for the room chosen on the previous
 * screen, then requests a door code from the door service. The room name, room code and community
 * code arrive as intent extras, and only the name is required. addJson builds the request body
 * with a twelve-hour validity window and generateDoorCode posts it. On a zero result code, the
 * visitor's details and the returned code and dates go to OpenDoorToPwdResultActivity.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.DoorCodeEntity;
import com.galnolix.app.jqsoftapp.entity.DoorCodeParamEntity;
import com.galnolix.app.jqsoftapp.http.OkHttpClientUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 访客通行码
 */
public class OpenDoorToPwdActivity extends BaseActivity {
    private Context context;
    private LinearLayout layoutBack;
    private TextView tvCenter, tvRight;
    private EditText etName, etCarNum, etIDCard;
    private Button btnSubmit;
    private String roomName, houseNo, communitycode;
    private DialogUtils dialogUtils;

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        // These extras come from OpenDoorToPhoneActivity. "actFlag" holds the room's full name,
        // which is used only in the title.
        roomName = getIntent().getStringExtra("actFlag");
        houseNo = getIntent().getStringExtra("houseNo");
        communitycode = getIntent().getStringExtra("communitycode");
        layoutBack = (LinearLayout) findViewById(R.id.layout_back);
        tvCenter = (TextView) findViewById(R.id.tv_center);
        tvRight = (TextView) findViewById(R.id.tv_right);
        etName = (EditText) findViewById(R.id.et_name);
        etCarNum = (EditText) findViewById(R.id.et_carNum);
        etIDCard = (EditText) findViewById(R.id.et_IDCard);
        btnSubmit = (Button) findViewById(R.id.btn_submit);

        tvCenter.setText("访客通行码(" + roomName + ")");
        dialogUtils=new DialogUtils(context);

        /**
         * 生成通行码
         */

        btnSubmit.setOnClickListener((View v) -> {

            // The car number and ID card may be empty. They are only passed on to the result
            // screen.
            if (StringUtil.isNull(etName.getText().toString())) {
                showToast("请输入客户姓名");
                return;
            } else {
                // A count of 1 asks for one code per submission.
                generateDoorCode(addJson(communitycode,houseNo,1));
            }
        });
        layoutBack.setOnClickListener((View v) -> {
            finish();
        });
    }

    /**
     * Wraps the community code, room code, count and validity window in a DoorCodeParamEntity and
     * serializes it with fastjson. The window starts now and ends 1000*60*60*12 = 43,200,000 ms
     * later, so a request at 08:30:00 gets an end time of 20:30:00. Both times are formatted in
     * the device's default time zone.
     */
    private String addJson(String communitycode, String houseNo,int codeCount) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String startDate = sdf.format(date);
        String endDate = sdf.format(new Date(date.getTime() + 1000 * 60 * 60 * 12));

        DoorCodeParamEntity mDoorCodeParamEntity = new DoorCodeParamEntity();
        DoorCodeParamEntity.DataEntity mDataEntity = new DoorCodeParamEntity.DataEntity();
        mDataEntity.setCode_count(codeCount);
        mDataEntity.setCommunity_code(communitycode);
        mDataEntity.setEnd_date(endDate);
        mDataEntity.setRoom_code(houseNo);
        mDataEntity.setStar_date(startDate);
        mDoorCodeParamEntity.setData(mDataEntity);

        return JSON.toJSONString(mDoorCodeParamEntity);
    }

    private void generateDoorCode(String params){
        dialogUtils.showProgressDialog();
        // The base URL comes from the door.url system property when it is set, and from the
        // built-in default otherwise.
        OkHttpClientUtils.submitFormBody(System.getProperty("door.url", "http://203.0.113.10:1003") + "/smarthome/opendoor/generateDoorCode", params, new OkHttpClientUtils.UPLoadIMGCallBack() {
            @Override
            public void OnSuccess(String result) {
                DoorCodeEntity doorCodeEntity = JSON.parseObject(result, DoorCodeEntity.class);

                // Code 0 counts as success. The start and end dates shown later come from the
                // response, not from the values that were sent.
                if (doorCodeEntity.getCode() == 0) {
                    dialogUtils.dismiss();
                    Intent intent=new Intent(context,OpenDoorToPwdResultActivity.class);
                    intent.putExtra("name",etName.getText().toString());
                    intent.putExtra("carNum",etCarNum.getText().toString());
                    intent.putExtra("IDCard",etIDCard.getText().toString());
                    intent.putExtra("doorCode",doorCodeEntity.getData().getDoor_code());
                    intent.putExtra("endDate",doorCodeEntity.getData().getEnd_date());
                    intent.putExtra("startDate",doorCodeEntity.getData().getStar_date());
                    startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    // A non-zero code only closes the dialog. The user stays on the form and sees
                    // no message, and a transport failure below behaves the same way.
                    dialogUtils.dismiss();
                }
            }

            @Override
            public void OnFail(String errMsg) {
                dialogUtils.dismiss();
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_opendoor_pwd;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
