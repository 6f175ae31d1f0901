/*
 * Shows idle-room records for the user id stored in preferences in a paged list, filtered by a
 * status spinner and a search box that holds at most nine characters. Status changes, search edits
 * and pull-to-refresh each post a message to the handler. The handler resets paging and calls
 * GetIdleRoomList, which replaces the list with the first page. Scrolling to the last row calls
 * GetMoreIdleRoomList with the next offset and appends its rows. Tapping a row opens a dialog that
 * leads either to the detail screen, whose result can trigger a reload, or to the attachments
 * screen.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.app.Dialog;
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
import com.galnolix.app.jqsoftapp.adapter.IdleRoomAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.IdleRoomDialog;
import com.galnolix.app.jqsoftapp.entity.IdleRoomListEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 闲置房屋
 */
public class IdleRoomActivity extends BaseActivity {

    private Context context;
    private RecyclerView recycle_idle;
    private IdleRoomAdapter adapter;
    private DialogUtils dialogUtils;
    private String userId;
    private EditText et_search;
    /**
     * Display labels for the status spinner; each label pairs by index with the entry in value
     * that is sent as the state parameter.
     */
    private final String[] name={"全部","待审","审核中","有效","否定","终止","待受理","待签字"};
    /**
     * Status codes sent to the server, in the same order as name, so spinner position 2 sends
     * state "2".
     */
    private final String[] value={"","1","2","3","4","5","6","7"};
    /**
     * Status code currently applied to every list request; set only from the spinner.
     */
    private String state="";
    private SwipeRefreshLayout refresh;
    /**
     * Controls the progress dialog: "refresh" (set by pull-to-refresh) suppresses it in
     * GetIdleRoomList, and the spinner sets "true" so the dialog shows again.
     */
    private String Refresh="";
    /**
     * Row offset for the next request; the load-more listener sets it to limit times
     * mMorePageNumber, and the handler resets it to 0.
     */
    private int start = 0;
    /**
     * Page size sent as the limit parameter; the load-more check for a short page also compares
     * against 10.
     */
    private int limit = 10;
    /**
     * Count of extra pages loaded since the last reset; it is decremented again when a load-more
     * request fails, so the same offset is retried on the next scroll.
     */
    private int mMorePageNumber = 0;
    /**
     * Gates the load-more listener; it is set false when a page comes back empty.
     */
    private boolean isload = true;
    /**
     * Reused buffer that holds one appended page before it is handed to the adapter.
     */
    private final List<IdleRoomListEntity.DataEntity> more = new ArrayList<>();
    /**
     * Largest search length accepted by the text watcher.
     */
    private static final int MAX_LENGTH =9;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_room_idle;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context=this;
        //设置状态栏颜色
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        LinearLayout layout_back=(LinearLayout)getView(R.id.layout_back);
        TextView tv_center=(TextView)getView(R.id.tv_center);
        refresh = (SwipeRefreshLayout) getView(R.id.refresh);
        recycle_idle=(RecyclerView)getView(R.id.recycle_idle);
        et_search=(EditText)getView(R.id.et_search);
        Spinner sp_state =(Spinner)getView(R.id.sp_state);

        tv_center.setText("房屋闲置");
        SPUtil spUtil=new SPUtil(context);
        dialogUtils=new DialogUtils(context);
        userId=spUtil.getString("userId","");
        ArrayAdapter arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, name);//创建一个数组适配器
        sp_state.setAdapter(arrayAdapter);//为下拉列表设置适配器
        //状态选择
        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Refresh="true";
                // Maps the chosen position to its status code. Message 2 then makes the handler
                // reload from offset 0.
                state=value[position];
                Message msg = new Message();
                msg.arg1 = 2;
                handler.sendMessage(msg);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //搜索
        et_search.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp =  s;
            }
            @Override
            public void afterTextChanged(Editable s) {
                int selectionStart = et_search.getSelectionStart();
                int selectionEnd = et_search.getSelectionEnd();
                // Rejects an edit that makes the text longer than nine characters by deleting the
                // character just before the cursor. For example, typing a tenth character at the
                // end gives selectionStart 10, so delete(9, 10) removes it.
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(context,"只能输入九个字",Toast.LENGTH_SHORT).show();
                    int tempSelection = selectionStart - 1;
                    s.delete(selectionStart - 1, selectionEnd);
                    // setText runs this watcher again with the trimmed text, which then takes the
                    // else branch and starts a search.
                    et_search.setText(s);
                    // Restores the cursor to where the removed character was, clamped to the new
                    // text length.
                    et_search.setSelection(Math.min(tempSelection, et_search.getText().length()));
                }else {
                    // Message 3 makes the handler reset paging and search with the current text.
                    Message msg = new Message();
                    msg.arg1 = 3;
                    handler.sendMessage(msg);
                }
            }
        });
        //recycle
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_idle.setLayoutManager(linearLayoutManager);
        adapter = new IdleRoomAdapter(context);
        adapter.setCallBack(new IdleRoomAdapter.OnClickCallBack() {

            @Override
            public void click(final IdleRoomListEntity.DataEntity entity) {
                // The dialog's three callbacks act only when confirm is true and dismiss the
                // dialog themselves.
                new IdleRoomDialog(context, R.style.dialog,new IdleRoomDialog.OnCloseListener() {
                    @Override
                    public void Details(Dialog dialog, boolean confirm) {
                        if(confirm){
                            Intent intent =new Intent(context,IdleRoomDetailActivity.class);
                            intent.putExtra("actFlag",""+entity.getId());
                            intent.putExtra("path",entity.getIdleFile());
                            intent.putExtra("state",entity.getState());
                            intent.putExtra("roomId",""+entity.getRoomId());
                            // Request code 101 is matched in onActivityResult; the detail screen
                            // answers with result 102 to ask for a reload.
                            startActivityForResult(intent, 101);
                            dialog.dismiss();
                        }
                    }
                    @Override
                    public void IdleFile(Dialog dialog, boolean confirm) {
                        if(confirm){
                            int id=entity.getId();
                            // Opens the attachments screen for this record, passing the record id
                            // as a string.
                            JumpUtil.startActToData(context, IdleRoomFileActivity.class, id + "",0);
                            dialog.dismiss();
                        }
                    }
                    @Override
                    public void Cancel(Dialog dialog, boolean confirm) {
                        if(confirm){
                            dialog.dismiss();
                        }
                    }
                }).setDetails("闲置详细").setIdleFile("闲置附件").setTitle("房屋闲置").setCancelButton("取消").setshow();
            }

            @Override
            public void clickLong(IdleRoomListEntity.DataEntity entity) {
            }
        });
        initPullRefresh();
        initLoadMoreListener();
        layout_back.setOnClickListener(v -> {
            finish();
        });
    }
    /**
     * Replaces the whole list with the page described by the arguments. Every argument is passed
     * as a string query parameter, and roomId, startTime and endTime are always sent empty. A
     * failure reply is shown by posting message 10 to the handler with the server message.
     */
    private void GetIdleRoomList(String id,String state,String text,String start,String limit) {
        // Pull-to-refresh already shows its own spinner, so the progress dialog is skipped for it.
        if(!Refresh.equals("refresh")){
            dialogUtils.showProgressDialog();
        }

        String url=this.getUrl() + "/api/IdleRoomApp/GetIdleRoomList";
        OkHttpUtils.get().url(url).addParam("userId",id).addParam("roomId","").
                addParam("state",state).addParam("search",text).addParam("startTime","").addParam("endTime","")
                .addParam("start",start).addParam("limit",limit).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
                refresh.setRefreshing(false);
            }
            @Override
            public void onResponse(String response, int id) {
                IdleRoomListEntity idleRoomListEntity=JSON.parseObject(response,IdleRoomListEntity.class);
                if(idleRoomListEntity.isSuccess()){
                    dialogUtils.dismiss();
                    adapter.setList(idleRoomListEntity.getData());
                    // The adapter is attached to the RecyclerView only after a successful load, so
                    // the list stays empty until the first reply.
                    recycle_idle.setAdapter(adapter);
                    refresh.setRefreshing(false);
                }else{
                    dialogUtils.dismiss();
                    refresh.setRefreshing(false);
                    Message msg = new Message();
                    msg.arg1 = 10;
                    msg.obj =idleRoomListEntity.getMsg();
                    handler.sendMessage(msg);

                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 101:
                // Reloads only when the detail screen reports result 102. The reload uses the
                // current start and limit fields, which may hold a later page offset after
                // scrolling.
                if (resultCode == 102) {
                    GetIdleRoomList(userId,state,et_search.getText().toString(),start+"",limit+"");
                }
                break;
        }

    }

    /**
     * Fetches one page at the given offset and appends it below the existing rows instead of
     * replacing them. Unlike GetIdleRoomList, it always shows the progress dialog and does not
     * touch the refresh indicator.
     */
    private void GetMoreIdleRoomList(String id,String state,String text,String start,String limit) {
        dialogUtils.showProgressDialog();
        String url=this.getUrl() + "/api/IdleRoomApp/GetIdleRoomList";
        OkHttpUtils.get().url(url).addParam("userId",id).addParam("roomId","").
                addParam("state",state).addParam("search",text).addParam("startTime","").addParam("endTime","")
                .addParam("start",start).addParam("limit",limit).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
                mMorePageNumber--;
            }
            @Override
            public void onResponse(String response, int id) {
                IdleRoomListEntity idleRoomListEntity=JSON.parseObject(response,IdleRoomListEntity.class);
                if(idleRoomListEntity.isSuccess()){
                    dialogUtils.dismiss();
                    // An empty page means there is nothing further, so later scrolls stop
                    // requesting pages.
                    if (idleRoomListEntity.getData().size() == 0) {
                        isload = false;
                    } else {
                        // A page shorter than the page size is reported to the user as the end of
                        // the data.
                        if(idleRoomListEntity.getData().size()<10){
                            showToast("没有更多了");
                            isload = false;
                        }
                        more.clear();
                        more.addAll(idleRoomListEntity.getData());
                        adapter.AddFooterItem(more);
                        isload = true;
                    }

                }else{
                    dialogUtils.dismiss();
                }
            }
        });
    }

    /**
     * 下拉刷新
     */
    private void initPullRefresh() {
        // Resets paging and marks the load as a refresh so that no progress dialog appears.
        // Message 11 then makes the handler reload page one.
        refresh.setOnRefreshListener(() -> {
            Refresh="refresh";
            start = 0;
            limit = 10;
            isload = true;
            mMorePageNumber = 0;
            Message message = new Message();
            message.arg1 = 11;
            handler.sendMessage(message);
        });
    }
    /**
     * 上拉加载更多
     */
    private void initLoadMoreListener() {
        // lastVisibleItem is updated on every scroll and read once scrolling stops.
        recycle_idle.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Loads more only when loading is allowed, the scroll has come to rest, and the
                // last visible position is the adapter's final item.
                if (isload && newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == adapter.getItemCount()) {
                    //加载更多
                    mMorePageNumber++;
                    // Offset grows by one page per load. For example, with limit 10, the first
                    // extra page asks for start 10 and the second for start 20.
                    start = limit * mMorePageNumber;
                    GetMoreIdleRoomList(userId,state,et_search.getText().toString(),start+"",limit+"");//加载的方法
                }
            }
        });
    }


    /**
     * Dispatches on arg1. 10 shows the server message in a dialog; 2 (status chosen), 3 (search
     * edited) and 11 (pull-to-refresh) all reload from the first page.
     */
    private final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.arg1==10){
                CustomeDialog.OnCloseListener listener = confirm -> {
                };
                // msg.obj carries the server message set in GetIdleRoomList; the dialog's close
                // listener does nothing.
                CustomeDialog customeDialog = new CustomeDialog(IdleRoomActivity.this, msg.obj.toString() , listener);
                customeDialog.setTitle("提示").show();
            }
            if(msg.arg1==3||msg.arg1==2||msg.arg1==11){
                // Resets paging before every fresh load so that later load-more offsets count
                // again from the first page.
                start = 0;
                mMorePageNumber = 0;
                isload = true;
                GetIdleRoomList(userId,state,et_search.getText().toString(),start+"",limit+"");
            }
        }
    };
}
