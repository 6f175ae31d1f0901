/*
 * Shows the amount to pay and a choice of payment methods, with the amount read as text from the
 * launching Intent; the back row simply finishes the activity.
 */
package com.galnolix.app.jqsoftapp.ui.pay;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;

import java.text.DecimalFormat;

public class PayActivity extends BaseActivity {
    private LinearLayout layout_back,layout_zfb,layout_wx,layout_yl;
    private TextView tv_title,tv_price;
    private double price = 0.00;
    @Override
    public void initView() {
        super.initView();
        setContentView(getContentViewId());
        // The amount comes as text under "actFlag" (JumpUtil.startActToData); without it, price
        // stays 0.00.
        String actFlag = getIntent().getStringExtra("actFlag");
        // Double.parseDouble throws NumberFormatException on non-numeric text, and a missing extra
        // keeps 0.00.
        price = actFlag == null ? 0.00 : Double.parseDouble(actFlag);
        layout_back = getView(R.id.layout_back);
        tv_title = getView(R.id.tv_center);
        layout_zfb = getView(R.id.layout_zfb);
        layout_wx = getView(R.id.layout_wx);
        layout_yl = getView(R.id.layout_yl);
        tv_price = getView(R.id.tv_price);

        tv_title.setText("选择支付方式");
        // Exactly zero shows "0元". Otherwise "##.##" rounds to at most two decimals (half-even)
        // and drops trailing zeros: 12.50 becomes "12.5元", 3.456 becomes "3.46元" and 7.0 becomes
        // "7元".
        if(price==0.00){
            tv_price.setText("0元");
        }else {
            DecimalFormat df=new DecimalFormat("##.##");
            String replydStr = df.format(price);
            tv_price.setText(replydStr+"元");
        }
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        layout_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        layout_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        layout_yl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pay;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
