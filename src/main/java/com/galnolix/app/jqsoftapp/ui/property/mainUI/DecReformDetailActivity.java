/*
 * Shows a single rectification notice loaded from the server. initView reads id, type, state and
 * filepath from the intent and shows the file link row unless state is "待整改". It then calls
 * GetDecReformDetail. On success, setView fills the text fields and makes the link open filePath
 * through FileDisplayUtils.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.ReformDetailEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FileDisplayUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Description:物业--装修整改通知详情
 */

public class DecReformDetailActivity extends BaseActivity {
    private DialogUtils dialogUtils;//加载框
    private TextView et_roomInfo,et_customerName,et_jcUser,et_jcDateTime,et_reformNo,et_operators,et_dateTime,et_items,et_idea,et_look;
    /**
     * The "" default is replaced in initView by the intent extra, which is null when the launcher
     * sent no filepath.
     */
    private String filePath = "";
    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_reform_details;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        String id = getIntent().getStringExtra("id");
        String type = getIntent().getStringExtra("type");
        // Must be non-null, because equals is called on it below; every launch from the list
        // screen sets this extra.
        String state = getIntent().getStringExtra("state");
        filePath = getIntent().getStringExtra("filepath");
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_title =(TextView)getView(R.id.tv_center);
        et_roomInfo = (TextView)getView(R.id.et_roomInfo);
        et_customerName = (TextView)getView(R.id.et_customerName);
        et_jcUser = (TextView)getView(R.id.et_jcUser);
        et_jcDateTime = (TextView)getView(R.id.et_jcDateTime);
        et_reformNo = (TextView)getView(R.id.et_reformNo);
        et_operators = (TextView)getView(R.id.et_operators);
        et_dateTime = (TextView)getView(R.id.et_dateTime);
        et_items = (TextView)getView(R.id.et_items);
        et_idea = (TextView)getView(R.id.et_idea);
        et_look = (TextView)getView(R.id.et_look);
        LinearLayout layout_look = (LinearLayout)getView(R.id.layout_look);

        tv_title.setText("整改通知详情");
        dialogUtils = new DialogUtils(this);
        layout_back.setOnClickListener(view -> finish());
        // The list screen sends no filepath for the "待整改" state, so hiding the link row here keeps
        // a missing path from being opened.
        if(state.equals("待整改")){
            layout_look.setVisibility(View.GONE);
        }else {
            layout_look.setVisibility(View.VISIBLE);
        }
        GetDecReformDetail(id,type);
    }
    /*
   * 查看详情
   * */
    private void GetDecReformDetail(String id, String type){
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/DecorationApp/GetDecReformDetail")
                .addParam("id",id)
                .addParam("type",type)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                ReformDetailEntity entity = JSON.parseObject(response, ReformDetailEntity.class);
                if(entity.isSuccess()){
                    dialogUtils.dismiss();
                    setView(entity);
                }else {
                    dialogUtils.dismiss();
                }
            }
        });
    }
    /**
     * Copies each field of the response data into its text view in order, reading getData again
     * for every field.
     */
    private void setView(ReformDetailEntity entity){
        et_roomInfo.setText(entity.getData().getRoomInfo());
        et_customerName.setText(entity.getData().getCustomerName());
        et_jcUser.setText(entity.getData().getJcUser());
        et_jcDateTime.setText(entity.getData().getJcDateTime());
        et_reformNo.setText(entity.getData().getReformNo());
        et_operators.setText(entity.getData().getOperators());
        et_dateTime.setText(entity.getData().getDateTime());
        et_items.setText(entity.getData().getItems());
        et_idea.setText(entity.getData().getIdea());
        // The link gets its listener only after data loads, so tapping it before then does
        // nothing.
        et_look.setOnClickListener(view -> FileDisplayUtils.getInstance().show(DecReformDetailActivity.this,filePath));
    }
}
