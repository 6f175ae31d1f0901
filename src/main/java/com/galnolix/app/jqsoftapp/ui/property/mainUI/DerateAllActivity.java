/*
 * Lists the user's fee-reduction records, filtered by room name and state, and opens a detail
 * screen for a tapped record. Every load goes through GetDerateAll. The search box, state spinner
 * and pull-to-refresh post messages to a handler, which chooses the filter values to send. Records
 * tagged "待审" open for a result, and result code 121 for request 120 reloads the list with no
 * filters. The search box is held to 15 characters by removing the character before the cursor
 * once the text grows past that.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.DerateAllAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.DerateAllEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class DerateAllActivity extends BaseActivity {

    private LinearLayout layout_back;
    private TextView tv_center;
    private Spinner sp_state;
    private RecyclerView recycle_derate_all;
    private EditText et_room_rearch;
    private DerateAllAdapter adapter;
    private Context context;
    private DialogUtils dialogUtils ;
    /**
     * Selected state filter: empty for spinner position 0, otherwise the position itself as text.
     */
    private String state;
    private SwipeRefreshLayout refresh;
    private static final int MAX_LENGTH = 15; // 最大输入长度
    /**
     * The first pull-to-refresh sets this and nothing clears it, so after that no load shows the
     * progress dialog.
     */
    private String Refresh="";
    @Override
    protected int getContentViewId() {
        return R.layout.activity_derate_all;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context=this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        dialogUtils=new DialogUtils(context);
        layout_back=getView(R.id.layout_back);
        tv_center=getView(R.id.tv_center);
        sp_state=getView(R.id.sp_state);
        refresh=getView(R.id.refresh);
        et_room_rearch=getView(R.id.et_room_rearch);
        recycle_derate_all=getView(R.id.recycle_derate_all);
        tv_center.setText("减免历史记录");
        layout_back.setOnClickListener(view -> finish());
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        recycle_derate_all.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter=new DerateAllAdapter(context);
        // First load with no room or state filter; the state spinner's initial selection then
        // posts message 10, which loads again.
        GetDerateAll(getLoginUserId(),"","");
        adapter.setCallBack( (tag,id)-> {
                    // Only records whose tag equals "待审" open with startActivityForResult, so only
                    // they can trigger the reload in onActivityResult. Any other tag, null
                    // included, opens the same screen through JumpUtil with the id and 0.
                    if (tag!=null && tag.equals("待审")){
                        Intent intent=new Intent(context,DerateDetailsActivity.class);
                        intent.putExtra("id",id);
                        startActivityForResult(intent,120);
                    }else{
                        JumpUtil.startActToData(context, DerateDetailsActivity.class,id,0);
                    }

        });
        et_room_rearch.addTextChangedListener(new TextWatcher() {
            // Holds the CharSequence passed to beforeTextChanged; afterTextChanged checks its
            // length against MAX_LENGTH.
            private CharSequence temp;//监听前的文本
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
                temp=s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int editStart = et_room_rearch.getSelectionStart();
                int editEnd = et_room_rearch.getSelectionEnd();
                // Over the limit, the character just before the cursor is removed. With the cursor
                // at 16, editStart becomes 15 and delete(15, 16) drops one character; the cursor
                // is then put back at 15.
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(DerateAllActivity.this, "只能输入15个字", Toast.LENGTH_SHORT).show();
                    editStart--;
                    s.delete(editStart, editEnd);
                    // setText runs this watcher again with the shortened text.
                    et_room_rearch.setText(s);
                    et_room_rearch.setSelection(editStart);
                }else{
                    // Text within the limit reloads through message 3, which sends the current
                    // search text and state.
                    Message message = new Message();
                    message.arg1 = 3;
                    handler.sendMessage(message);
                }
            }
        });

        ArrayAdapter<CharSequence> stateAdapter=ArrayAdapter.createFromResource(this,R.array.state,
                android.R.layout.simple_spinner_item);
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_state.setAdapter(stateAdapter);
        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 clears the state filter; any other position is sent as its index, so
                // position 2 sends state "2".
                if (i==0){
                    state="";
                }else{
                state=i+"";
                }
                // Message 10 reloads with an empty room name, so a state change leaves the current
                // search text out of the query.
                Message message = new Message();
                message.arg1 = 10;
                handler.sendMessage(message);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        initPullRefresh();
    }

    private void initPullRefresh(){
        refresh.setOnRefreshListener(() -> {
            Refresh="refresh";
            Message message = new Message();
            message.arg1 = 1;
            handler.sendMessage(message);
        });
    }

    /**
     * Requests the user's reduction records filtered by room name and state, with start and limit
     * always empty, and replaces the adapter's list on success. The progress dialog is dismissed
     * on every outcome, but only a successful response stops the refresh indicator.
     */
    private void GetDerateAll(String userId,String roomName,String OperState){
        if (!Refresh.equals("refresh")){
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get()
                .url(getUrl()+"/api/RoomDerateApp/GetDerateAll")
                .addParam("userId",userId)
                .addParam("roomName",roomName)
                .addParam("state",OperState)
                .addParam("start","")
                .addParam("limit","")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                     DerateAllEntity entity= JSON.parseObject(response,DerateAllEntity.class);
                        if (entity.isSuccess()){
                            dialogUtils.dismiss();
                            adapter.setEntities(entity.getData());
                            recycle_derate_all.setAdapter(adapter);
                            refresh.setRefreshing(false);
                        }else{
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    /**
     * Three message codes lead to reloads: 10 from the state spinner leaves out the search text,
     * while 3 from typing and 1 from pull-to-refresh send it; all three send the current state.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.arg1 == 10) {
                GetDerateAll(getLoginUserId(),"",state);
            }
            if ( msg.arg1 == 3 ) {
                GetDerateAll(getLoginUserId(),et_room_rearch.getText().toString(),state);
            }
            if ( msg.arg1 == 1 ) {
                GetDerateAll(getLoginUserId(),et_room_rearch.getText().toString(),state);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 121 from the request-120 launch reloads, and that reload sends empty room
        // and state filters whatever the spinner and search box show.
        if (requestCode==120 && resultCode==121){
            GetDerateAll(getLoginUserId(),"","");
        }
    }
}
