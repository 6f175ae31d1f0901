/*
 * Offers three ways to view the acceptance record of a room passed in by the caller. The first two
 * rows open the result-table and team screens and forward the intent extras those screens read;
 * the room id keeps the key actFlag. The third row asks the server for the signed document's file
 * name and opens that file from the server's upload folder. When no name comes back, a notice says
 * the room has not been accepted yet.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.FileDisplayUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class LookCheckFunctionActivity extends BaseActivity {

    private String roomId;

    private SPUtil spUtil;
    private String filePath;
    private String time;
    private String name, roomNo, takeDate, customerId,address;

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_check_function;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        // The room id arrives under the key actFlag and is forwarded under that same key; a
        // missing extra is null and is passed on as null.
        roomId = getIntent().getStringExtra("actFlag");
        roomNo = getIntent().getStringExtra("roomNo");
        takeDate = getIntent().getStringExtra("takeDate");
        time = getIntent().getStringExtra("time");
        name = getIntent().getStringExtra("name");
        customerId = getIntent().getStringExtra("customerId");
        address = getIntent().getStringExtra("address");
        TextView tvCenter = (TextView) getView(R.id.tv_center);
        LinearLayout layoutBack = (LinearLayout) getView(R.id.layout_back);
        LinearLayout layoutYsb = (LinearLayout) getView(R.id.layout_ysb);
        LinearLayout layoutYsqz = (LinearLayout) getView(R.id.layout_ysqz);
        LinearLayout layoutYsxz = (LinearLayout) getView(R.id.layotu_ysxz);
        TextView tvYsb = (TextView) getView(R.id.tv_ysb);
        TextView tvYsxz = (TextView) getView(R.id.tv_ysxz);
        TextView tvYsqz = (TextView) getView(R.id.tv_ysqz);
        spUtil = new SPUtil(LookCheckFunctionActivity.this);
        tvCenter.setText("查看房间验收");
        tvYsb.setText("查看验收表");
        tvYsxz.setText("查看验收小组");
        tvYsqz.setText("查看验收签字");
        layoutBack.setOnClickListener(v -> {
            finish();
        });
        layoutYsb.setOnClickListener(v -> {
            // The result table receives all seven values read above, while the team screen below
            // gets only time, customerId and the room id.
            Intent intent = new Intent(LookCheckFunctionActivity.this, RoomCheckResultActivity.class);
            intent.putExtra("time", time);
            intent.putExtra("name", name);
            intent.putExtra("roomNo", roomNo);
            intent.putExtra("customerId", customerId);
            intent.putExtra("actFlag", roomId);
            intent.putExtra("address", address);
            intent.putExtra("takeDate", takeDate);
            startActivity(intent);
        });
        layoutYsxz.setOnClickListener(v -> {
            Intent intent = new Intent(LookCheckFunctionActivity.this, TeamCheckActivity.class);
            intent.putExtra("time", time);
            intent.putExtra("customerId", customerId);
            intent.putExtra("actFlag", roomId);
            startActivity(intent);
        });
        layoutYsqz.setOnClickListener(v -> {
            // The address is stored through spUtil before the lookup starts, so it is saved even
            // when the request fails.
            spUtil.put("address", address);
            GetYSDocName(roomId);
        });
    }

    private void GetYSDocName(String roomId) {
        // Nothing happens on a network error or on a reply without the success flag; only a
        // successful reply leads to a viewer or a dialog.
        String url = getUrl() + "/api/CustomerTakeRoomApp/GetYSDocName";
        OkHttpUtils.get().url(url)
                .addParam("roomId", roomId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                        if (entity.isSuccess()) {
                            if (!TextUtils.isEmpty(entity.getData())) {
                                // Example: a data value of "abc.docx" gives getUrl() +
                                // "/Upload/CheckRoomFile/abc.docx", which FileDisplayUtils then
                                // opens.
                                filePath = getUrl() + "/Upload/CheckRoomFile/" + entity.getData();
                                FileDisplayUtils.getInstance().show(LookCheckFunctionActivity.this, filePath);
                            } else {
                                // An empty data value means no signed document exists yet; the
                                // close listener ignores the confirm flag.
                                CustomeDialog.OnCloseListener listener = confirm -> {};
                                new CustomeDialog(LookCheckFunctionActivity.this, "房间还未验收!", listener).setTitle("提示").show();
                            }
                        }
                    }
                });
    }
}
