/*
 * Shows one decoration acceptance record fetched by its id. initView reads the id from the
 * "actFlag" extra, binds the views, and calls GetDecResultDetail. On success, setView fills the
 * fields and wires two links, one for the application file and one for the permit file. Each link
 * builds a file address at click time from the base URL, the fixed "/Upload/DecorationFile/"
 * folder and the file name from the record.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.CheckRecordDetailEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FileDisplayUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Description:物业--装修验收详细
 */

public class DecResultDetailActivity extends BaseActivity {
    /**
     * Taken from the "actFlag" extra and sent as the only query parameter.
     */
    private String id;
    private TextView tv_title;
    private TextView et_room, et_name, et_start_time,et_repair_company, et_leader, et_phone, et_check_time,et_check_name, et_HG, et_content, et_result,et_end_time;
    private TextView et_look_apply,et_look_per;
    private LinearLayout layout_back;
    private DialogUtils dialogUtils;//加载框
    /**
     * Filled only when a link is tapped, and rebuilt on each tap.
     */
    private String filePath_apply,filePath_per;
    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_decresult_detail;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        id = getIntent().getStringExtra("actFlag");
        layout_back = (LinearLayout) getView(R.id.layout_back);
        tv_title = (TextView)getView(R.id.tv_center);
        et_room = (TextView)getView(R.id.et_room);
        et_name = (TextView)getView(R.id.et_name);
        et_start_time = (TextView)getView(R.id.et_start_time);
        et_repair_company = (TextView)getView(R.id.et_repair_company);
        et_leader = (TextView)getView(R.id.et_leader);
        et_phone = (TextView)getView(R.id.et_phone);
        et_check_time = (TextView)getView(R.id.et_check_time);
        et_check_name = (TextView)getView(R.id.et_check_name);
        et_HG = (TextView)getView(R.id.et_HG);
        et_content = (TextView)getView(R.id.et_content);
        et_result = (TextView)getView(R.id.et_result);
        et_end_time = (TextView)getView(R.id.et_end_time);
        et_look_apply = (TextView)getView(R.id.et_look_apply);
        et_look_per = (TextView)getView(R.id.et_look_per);
        tv_title.setText("装修验收详细");
        dialogUtils = new DialogUtils(this);
        layout_back.setOnClickListener(view -> finish());

        GetDecResultDetail(id);
    }

    /**
     * Fills the fields from the response data and attaches the two file-link listeners; it runs
     * only after a successful fetch.
     */
    private void setView(CheckRecordDetailEntity.DataEntity entity){
        et_room.setText(entity.getRoomInfo());
        et_name.setText(entity.getCustomerName());
        et_start_time.setText(entity.getRepairBeginDate());
        et_repair_company.setText(entity.getRepairComPany());
        et_leader.setText(entity.getRepairUser());
        et_phone.setText(entity.getRepairMoblie());
        et_check_time.setText(entity.getCrDateTime());
        et_check_name.setText(entity.getCrUser());
        // The pass field is shown exactly as the server sends it, without conversion.
        et_HG.setText(entity.getCrIsPk());
        et_content.setText(entity.getCrContent());
        et_result.setText(entity.getCrResult());
        et_end_time.setText(entity.getRepairEndDate());

        et_look_apply.setOnClickListener(view -> {
            // For example, with base B and AFile "a.pdf", this builds B +
            // "/Upload/DecorationFile/a.pdf". A null file name becomes the text "null" through
            // string concatenation.
            filePath_apply = getUrl()+ "/Upload/DecorationFile/" + entity.getAFile();
            FileDisplayUtils.getInstance().show(DecResultDetailActivity.this,filePath_apply);
        });
        et_look_per.setOnClickListener(view -> {
            // Works like the application link, but uses the PFile name.
            filePath_per = getUrl()+ "/Upload/DecorationFile/" + entity.getPFile();
            FileDisplayUtils.getInstance().show(DecResultDetailActivity.this,filePath_per);
        });


    }
    /*
     * 装修验收详情
     * */
    private void GetDecResultDetail(String id){
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/DecorationApp/GetDecResultDetail")
                .addParam("id",id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                CheckRecordDetailEntity entity = JSON.parseObject(response, CheckRecordDetailEntity.class);
                if(entity.isSuccess()){
                    dialogUtils.dismiss();
                    // Only a successful response reaches setView; on failure the fields stay empty
                    // and the links have no listeners.
                    setView(entity.getData());
                }else {
                    dialogUtils.dismiss();
                }
            }
        });
    }
}
