/*
 * Displays a generated visitor door code and lets the owner share it as text. All values arrive as
 * intent extras from OpenDoorToPwdActivity, and the code is shown with a "*#" prefix. The share
 * button builds its message from the displayed name and code plus the stored start date, then
 * hands it to ShareUtil together with a chooser title.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.utils.ShareUtil;

public class OpenDoorToPwdResultActivity extends BaseActivity {
    private Context context;
    private LinearLayout layoutBack;
    private TextView tvCenter, tvRight,tvName,tvDoorCode;
    private Button btnSend;
    private String startDate;

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        String name=getIntent().getStringExtra("name");
        String carNum=getIntent().getStringExtra("carNum");
        String IDCard=getIntent().getStringExtra("IDCard");
        String doorCode=getIntent().getStringExtra("doorCode");
        String endDate=getIntent().getStringExtra("endDate");
        // Kept in a field because the share handler reads it later. The end date is only
        // displayed.
        startDate=getIntent().getStringExtra("startDate");
        layoutBack = (LinearLayout) findViewById(R.id.layout_back);
        tvCenter = (TextView) findViewById(R.id.tv_center);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvName=(TextView)findViewById(R.id.tv_name);
        TextView tvCarNum=(TextView)findViewById(R.id.tv_carNum);
        TextView tvIdCard=(TextView)findViewById(R.id.tv_IDCard);
        tvDoorCode=(TextView)findViewById(R.id.tv_doorCode);
        TextView tvEndDate=(TextView)findViewById(R.id.tv_endDate);
        btnSend=(Button)findViewById(R.id.btn_send);

        tvCenter.setText("访客通行码");
        tvCarNum.setText(carNum);
        tvName.setText(name);
        tvIdCard.setText(IDCard);
        // The server returns the bare code, and the prefix is added only for display.
        tvDoorCode.setText("*#"+doorCode);
        tvEndDate.setText(endDate);

        // The message promises 12 hours of validity, which matches the window the generating
        // screen requests. The issue time in it is the start date returned by the server.
        btnSend.setOnClickListener((View v)->{
            // tvDoorCode already shows the "*#" prefix
            String sendText="【"+tvName.getText().toString()+"访客通行证】" +
                    "\n" +
                    " 访客姓名："+tvName.getText().toString()+ "\n" +
                    " 访客密码: "+tvDoorCode.getText().toString() +"\n" +
                    " 发证时间："+startDate+
                    "\n" +
                    "(1、此通行证在12小时内有效\n" +
                    " 2、在大门口机或业主单元门口机各一次有效)";
            ShareUtil.shareText(context,sendText,"分享访客通行码");
        });
        layoutBack.setOnClickListener((View v) -> {
            finish();
        });
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_opendoor_pwd_result;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
