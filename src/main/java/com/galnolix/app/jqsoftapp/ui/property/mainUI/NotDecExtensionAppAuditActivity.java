/*
 * Lists the decoration-extension applications still in state "1" for the logged-in user, filtered
 * by the search box text and a start date, and opens any row. initView wires the views, reads
 * userId and runs the first load. Later loads come from typing, the date picker and
 * pull-to-refresh: each posts a Message whose arg1 (3, 6 or 10) the handler turns into another
 * GetDecExtensionList call. Every load reads the current search text and date label, so those two
 * views hold the shared filter state. Rows in state "待审" open the audit screen for a result, and a
 * result code of 103 reloads the list.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.DecExtensionAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.entity.DecExtensionListEntity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.DecExtensionDetailActivity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 2、待审核之装修延期申请
 */
public class NotDecExtensionAppAuditActivity extends BaseActivity {

    private ImageView iv_start_time;
    private RecyclerView recycle_extension;
    private EditText et_search;
    private SwipeRefreshLayout refresh;
    private DialogUtils dialogUtils;
    private DecExtensionAdapter adapter;
    private String userId;
    private TextView et_start_time;
    /**
     * Set to "refresh" the first time pull-to-refresh fires and never cleared, so from then on
     * every load, including search and date loads, skips the progress dialog.
     */
    private String Refresh = "";
    /**
     * Most characters the search box keeps; afterTextChanged trims anything longer back to this
     * length.
     */
    private static final int MAX_LENGTH = 12;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_dec_extension_audit_not;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }


    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)//修改标头颜色
                .fitsSystemWindows(true)
                .init();
        LinearLayout Layout_Back = (LinearLayout)getView(R.id.layout_back);// 返回上一级
        TextView tv_center = (TextView) getView(R.id.tv_center);// 头部文字
        TextView tv_right = (TextView) getView(R.id.tv_right);
        et_search=(EditText) getView(R.id.et_search);
        et_start_time=(TextView) getView(R.id.et_start_time);
        iv_start_time = (ImageView)getView(R.id.iv_start_time);
        recycle_extension = (RecyclerView)getView(R.id.recycle_extension);
        refresh = (SwipeRefreshLayout)getView(R.id.refresh);
        tv_center.setText("待审核装修延期");
        tv_right.setText("延期记录");

        SPUtil sp = new SPUtil(NotDecExtensionAppAuditActivity.this);
        dialogUtils = new DialogUtils(NotDecExtensionAppAuditActivity.this);
        // An absent preference yields "", which is still sent as the userId parameter.
        userId = sp.getString("userId", "");
        //button点击事件
        Layout_Back.setOnClickListener(v -> {
            NotDecExtensionAppAuditActivity.this.finish();
        });
        tv_right.setOnClickListener(v-> JumpUtil.startAct(NotDecExtensionAppAuditActivity.this, DecExtensionAppAuditActivity.class));

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //为RecycleView设置布局管理
        recycle_extension.setLayoutManager(mLayoutManager);

        // The adapter is attached to the RecyclerView only in a successful onResponse, so the list
        // shows nothing until the first load succeeds.
        adapter = new DecExtensionAdapter(NotDecExtensionAppAuditActivity.this);
        // The first load uses whatever text the date label holds at this point.
        GetDecExtensionList(userId,et_start_time.getText().toString());
        selectTime();
        initPullRefresh();
        // s is passed on as the "id" extra and entity as the serializable "data" extra. Only "待审"
        // rows are started for a result, so only an audit can trigger the reload in
        // onActivityResult.
        adapter.setCallBack((s, entity, state) -> {
            if(state.equals("待审")){
                Intent intent =new Intent(NotDecExtensionAppAuditActivity.this,ExtensionAuditActivity.class);
                intent.putExtra("id",s);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", entity);
                intent.putExtras(bundle);
                // Request code 102 is the one onActivityResult checks before reloading.
                startActivityForResult(intent,102);
            }else{
                Intent intent =new Intent(NotDecExtensionAppAuditActivity.this, DecExtensionDetailActivity.class);
                intent.putExtra("id",s);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", entity);
                intent.putExtras(bundle);
                startActivity(intent);
            }

        });

        et_search.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;//变化后的文本
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The selection is read before the length check, so the extra characters can be
                // cut at the cursor position.
                int editStart = et_search.getSelectionStart();
                int editEnd = et_search.getSelectionEnd();
                // Example: 14 characters with the cursor at 14 gives excess = 2 and from = max(0,
                // 14 - 2) = 12, so delete(12, 14) drops the two characters just before the cursor.
                // The outer max(0, …) keeps from at or above 0 when the cursor sits closer to the
                // start than excess.
                if (temp.length() > MAX_LENGTH) { //temp超过文本框允许输入最大字数就弹出提示
                    Toast.makeText(NotDecExtensionAppAuditActivity.this,"只能输入九个字",Toast.LENGTH_SHORT).show();
                    int excess = temp.length() - MAX_LENGTH;
                    int from = Math.max(0, Math.max(editStart, editEnd) - excess);
                    s.delete(from, from + excess);////删除多余输入的字（不会显示出来）
                    // setText runs this watcher again. The text is now within MAX_LENGTH, so that
                    // pass takes the else branch and requests a reload.
                    et_search.setText(s);
                    et_search.setSelection(from);//设置光标在最后
                }else {
                    // Each accepted edit sends its own request, one per keystroke.
                    Message message = new Message();//重新加载列表
                    message.arg1=3;
                    handler.sendMessage(message);
                }
            }
        });


    }
    // 时间选择器
    private void selectTime() {
        iv_start_time.setOnClickListener(new View.OnClickListener() {
            // The Calendar is captured once, when the listener is created, so the dialog always
            // opens on the date the screen was set up, not the date of the click.
            Calendar c = Calendar.getInstance();
            @Override
            public void onClick(View v) {
                new CustomeDateDialog(NotDecExtensionAppAuditActivity.this, 0, (DatePicker view, int year, int month, int day) -> {
                    // No zero padding: month 3 and day 7 become "-3-7". The month is used exactly
                    // as the dialog passes it.
                    String date = year+"-"+month+"-"+day;
                    et_start_time.setText(date);
                    Message message =new Message();
                    message.arg1=6;
                    handler.sendMessage(message);
                },c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DATE),false).show();
            }
        });
    }


    // 加载数据
    private void GetDecExtensionList(String userId,String startTime) {
        // During a pull-to-refresh the SwipeRefreshLayout spinner already shows progress, so the
        // modal dialog is skipped.
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        // Only state "1" is requested. search carries the search box text; roomId, endTime and the
        // paging parameters are sent empty.
        OkHttpUtils
                .get().addParam("userId",userId)
                .addParam("roomId","")
                .addParam("search",et_search.getText().toString())
                .addParam("state","1")
                .addParam("startTime",startTime)
                .addParam("endTime","")
                .addParam("start","")
                .addParam("limit","")
                .url(getUrl()+"/api/DecorationApp/GetDecExtensionList")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // On a network failure both indicators are cleared and the current list
                        // stays unchanged.
                        dialogUtils.dismiss();
                        refresh.setRefreshing(false);

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DecExtensionListEntity entity=JSON.parseObject(response, DecExtensionListEntity.class);

                        if(entity.isSuccess()){
                            dialogUtils.dismiss();
                            // On each successful load the list is replaced and the adapter
                            // re-attached, and the refresh spinner is stopped.
                            adapter.setList(entity.getData());
                            recycle_extension.setAdapter(adapter);
                            refresh.setRefreshing(false);
                        }else {
                            // An unsuccessful response also leaves the previous list in place.
                            dialogUtils.dismiss();
                            refresh.setRefreshing(false);
                        }
                    }
                });
    }

    //下拉刷新
    private void initPullRefresh() {
        // The spinner is cleared in the request callbacks, not here, so it keeps turning until the
        // reload finishes.
        refresh.setOnRefreshListener(() -> {
            Refresh="refresh";
            Message message = new Message();
            message.arg1=10;
            handler.sendMessage(message);
        });
    }


    /**
     * Created on the thread that builds the activity, so messages are handled there. The three
     * arg1 values all cause the same reload, and any other value is ignored.
     */
    private final Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.arg1==3||msg.arg1==6||msg.arg1==10){
                GetDecExtensionList(userId,et_start_time.getText().toString());
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 102 coming back with result code 103 reloads. A cancelled or different
        // result leaves the list as it is.
        if(requestCode==102&&resultCode==103){
            GetDecExtensionList(userId,et_start_time.getText().toString());
        }
    }
}
