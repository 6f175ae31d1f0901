/*
 * Lists decoration permits for the stored user, filtered by a state spinner, a search text and a
 * start date, with pull-to-refresh. Every trigger ends in GetPermission with the current filter
 * values: a spinner selection, a text change, a date pick, a pull-to-refresh, or a return from the
 * handling screen. Text changes, date picks and refresh first send a Handler message. Tapping a
 * row opens the handling screen for unprocessed permits, or the details screen for any other
 * state. A result code of 11 from the handling screen reloads the list.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.PermissionAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.entity.PermissionListEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

/*
* 物业端-装修许可
* */
public class PermissionListActivity extends BaseActivity {

    private RecyclerView recycle_permission;
    private Spinner spState;
    private EditText et_search;
    private ImageView iv_start_time;
    private TextView et_start_time;
    private PermissionAdapter adapter;
    private SwipeRefreshLayout refresh;
    /**
     * state is set by the spinner and stays null until its first selection.
     */
    private String userId,state;
    private DialogUtils dialogUtils;
    /**
     * Holds "refresh" once a pull-to-refresh has started, which stops GetPermission from showing
     * the progress dialog.
     */
    private String Refresh="";
    /**
     * Parallel arrays: the label at position i sends the value at i, so "全部" sends an empty state
     * and the other two send "0" and "1".
     */
    private final String[] name={"全部","待处理","已处理"};
    private final String[] value={"","0","1"};
    /**
     * Upper limit on the search text length, enforced in afterTextChanged by removing the last
     * typed character.
     */
    private static final int MAX_LENGTH=12;

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        LinearLayout layout_back= (LinearLayout) getView(R.id.layout_back);
        TextView tv_center= (TextView) getView(R.id.tv_center);
        recycle_permission= (RecyclerView) getView(R.id.recycle_permission);
        spState= (Spinner) getView(R.id.sp_state);
        et_search= (EditText) getView(R.id.et_search);
        et_start_time= (TextView) getView(R.id.et_start_time);
        iv_start_time= (ImageView) getView(R.id.iv_start_time);
        refresh= (SwipeRefreshLayout) getView(R.id.refresh);
        tv_center.setText("装修许可");
        SPUtil spUtil=new SPUtil(this);
        dialogUtils=new DialogUtils(this);
        userId=spUtil.getString("userId","");
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_permission.setLayoutManager(manager);
        adapter=new PermissionAdapter(this);
        selectTime();
        initPullRefresh();
        // Setting the adapter makes the spinner report its first item, so the first query runs
        // with an empty state.
        ArrayAdapter<String> adapter2= new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,name);
        spState.setAdapter(adapter2);
        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                state=value[position];
                GetPermission(userId,et_search.getText().toString(),state,et_start_time.getText().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // A "未处理" row opens the handling screen for a result, with the row id as "actFlag". Any
        // other state opens the details screen with the id as "id". Both screens get the entity
        // under "data".
        adapter.setCallBack((id, entity, stateName) -> {
            if (stateName.equals("未处理")){//进行处理的页面
                Intent intent=new Intent(this,DisposePermissionActivity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("data",entity);
                intent.putExtras(bundle);
                intent.putExtra("actFlag",id);
                // Request code 12 is the one onActivityResult checks before reloading.
                startActivityForResult(intent,12);
            }else{//查看装修许可是否被通过（详细）
                Intent intent=new Intent(this,PermissionDetailsActivity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("data",entity);
                intent.putExtras(bundle);
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            // Latest text seen in onTextChanged, read in afterTextChanged to check the length.
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                temp=s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                int number = et_search.getSelectionStart();
                int editEnd = et_search.getSelectionEnd();
                // Deletes from one before the selection start to the selection end. With 13
                // characters and the cursor at 13, index 12 goes, leaving 12. setText then fires
                // the watcher again, and the shortened text passes, so the else branch queries.
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(PermissionListActivity.this, "只能输入九个字", Toast.LENGTH_SHORT).show();
                    s.delete(number - 1, editEnd);
                    number = number - 1;

                    et_search.setText(s);
                    et_search.setSelection(number);
                }else{
                    // Each accepted text change posts code 3, so every keystroke within the limit
                    // runs a query.
                    Message msg=new Message();
                    msg.arg1=3;
                    handler.sendMessage(msg);
                }
            }
        });
        layout_back.setOnClickListener(v -> finish());
    }

    /*开始时间选择*/
    private void selectTime() {
        iv_start_time.setOnClickListener(new View.OnClickListener() {
            // Captured once, so the dialog always opens at the date the screen was built.
            final Calendar c = Calendar.getInstance(); //获取日历实例

            @Override
            public void onClick(View v) {
                CustomeDateDialog dialog = new CustomeDateDialog(PermissionListActivity.this, 0, (view, year, month, dayOfMonth) -> {
                    // No zero padding, so month 5 and day 3 end in "-5-3". Code 6 then queries
                    // with the new start date.
                    String day = year + "-" + month + "-" + dayOfMonth;
                    et_start_time.setText(day);
                    Message msg = new Message();
                    msg.arg1 = 6;
                    handler.sendMessage(msg);
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), false);//初始化年月日
                dialog.show();
            }
        });
    }
    //查询装修许可列表
    private void GetPermission(String userId,String search,String state,String startTime){
        // During a refresh the SwipeRefreshLayout's own indicator stands in for the progress
        // dialog.
        if (!Refresh.equals("refresh"))
            dialogUtils.showProgressDialog();
        // roomId, endTime, start and limit are always sent empty, so only search, state and start
        // date filter the results.
        OkHttpUtils.get().url(getUrl()+"/api/DecorationApp/GetPermission")
                .addParam("userId",userId).addParam("roomId","")
                .addParam("search",search).addParam("state",state)
                .addParam("startTime",startTime).addParam("endTime","")
                .addParam("start","").addParam("limit","")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
                refresh.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                PermissionListEntity entity= JSON.parseObject(response,PermissionListEntity.class);
                if (entity.isSuccess()){
                    dialogUtils.dismiss();
                    // The full response list replaces the adapter's contents, with no client-side
                    // filtering.
                    adapter.setList(entity.getData());
                    recycle_permission.setAdapter(adapter);
                    refresh.setRefreshing(false);
                }else{
                    dialogUtils.dismiss();
                    refresh.setRefreshing(false);
                }
            }
        });
    }

    private void initPullRefresh(){
        refresh.setOnRefreshListener(() -> {
            Refresh="refresh";
            Message handlerMsg = new Message();
            handlerMsg.arg1 = 10;
            handler.sendMessage(handlerMsg);
        });
    }

    /**
     * Codes 10, 3 and 6 all run the same query, and any other code is ignored. The filter views
     * are read when the message is handled, not when it was sent.
     */
    private final Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 10:
                case 3:
                case 6:
                    GetPermission(userId,et_search.getText().toString(),state,et_start_time.getText().toString());
                    break;
            }
        }
    };


    //处理完成后刷新列表
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Reloads only when the handling screen started with request 12 finishes with result 11.
        if (requestCode==12&&resultCode==11){
            GetPermission(userId,et_search.getText().toString(),state,et_start_time.getText().toString());
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_permission_all;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
