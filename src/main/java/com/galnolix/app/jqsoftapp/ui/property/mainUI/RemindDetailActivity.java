/*
 * Shows one reminder passed in as the serializable "data" extra and marks it read on the server.
 * initView fills the time, read flag and content from that entity, then LoadRemind sends its id
 * with the current time. The back layout returns result code 102, which makes RemindActivity
 * reload its list.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.ReadNoticeEntity;
import com.galnolix.app.jqsoftapp.entity.RemindEntity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 提醒详情
 */

public class RemindDetailActivity extends BaseActivity {

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)     //状态栏颜色，不写默认透明色
                .fitsSystemWindows(true)
                .init();
        Intent intent = getIntent();
        // Read with no null check, so the screen depends on the "data" extra being present and
        // holding a RemindEntity.DataEntity.
        RemindEntity.DataEntity dataEntity = (RemindEntity.DataEntity) intent.getSerializableExtra("data");
        LinearLayout layoutBack = findViewById(R.id.layout_back);
        TextView tvCenter = findViewById(R.id.tv_center);
        TextView tvTime = findViewById(R.id.tv_time);
        TextView tvIsRead = findViewById(R.id.tv_is_read);
        TextView tvContent = findViewById(R.id.tv_content);
        tvCenter.setText("事务详情");
        tvTime.setText(dataEntity.getFbTime());
        tvIsRead.setText(dataEntity.getIsLoad());
        tvContent.setText(dataEntity.getContents());
        // Sent as soon as the screen opens, with the entity id as a string and the device's
        // current date-time as the read time.
        LoadRemind(String.valueOf(dataEntity.getId()), DateContentUtils.getTodayDateTimeHms());
        layoutBack.setOnClickListener(view -> {
            Intent intent1 = new Intent();
            // Result 102 is set only on this back layout path; leaving the screen another way sets
            // no result here.
            setResult(102, intent1);
            finish();
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_remind_detail;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }


    /**
     * 读取提醒
     */
    private void LoadRemind(String id, String loadTime) {
        OkHttpUtils.get()
                .url(getUrl() + "/api/RemindApp/LoadRemind")
                .addParam("id", id)
                .addParam("loadTime", loadTime)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ReadNoticeEntity subFeedbackEntity = JSON.parseObject(response, ReadNoticeEntity.class);
                        // A successful response only shows a toast; unsuccessful responses and the
                        // error callback show nothing.
                        if (subFeedbackEntity.isSuccess()) {
                            showToast("读取成功");
                        }
                    }
                });
    }
}
