/*
 * Lists the visits waiting for confirmation for the stored user id, fetched from
 * /api/VisitorApp/GetVisitorRegister, and lets the user confirm one. Tapping an item opens a
 * yes/no dialog whose confirm button calls AffirmVisitor with that item's id; a successful
 * confirmation shows the server's text, and confirming that dialog reloads the list with the
 * current search text. The search box and pull-to-refresh feed the same fetch method and share the
 * Refresh flag that hides the progress dialog, and the right-hand title text opens
 * VisitorAffirmActivity.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.VisitorAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.VisitorRegisterEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 待确认来访确认信息
 */

public class VisitorRegisterActivity extends BaseActivity {

    private SwipeRefreshLayout refresh;
    private EditText etNameRearch;
    private RecyclerView recycleVisitor;
    private VisitorAdapter adapter;
    private Context context;
    private DialogUtils dialogUtils;
    /**
     * Becomes "refresh" on the first pull and is never reset in this class, so from then on no
     * fetch shows the progress dialog.
     */
    private String Refresh="";
    private String userId;

    @Override
    public void initView() {
        super.initView();
        context=this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        LinearLayout layout_back = (LinearLayout) findViewById(R.id.layout_back);
        TextView tv_center = (TextView) findViewById(R.id.tv_center);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        etNameRearch=(EditText) findViewById(R.id.et_name_rearch);
        refresh=(SwipeRefreshLayout)findViewById(R.id.refresh);
        recycleVisitor=(RecyclerView)findViewById(R.id.recycle_Visitor);
        tv_center.setText("待确认来访信息");
        tv_right.setText("历史");

        dialogUtils = new DialogUtils(context);
        SPUtil spUtil = new SPUtil(context);
        // An empty string is used when no "userId" is stored; the value goes with every list
        // request.
        userId = spUtil.getString("userId","");
    //-----------------------数据显示----------------------------
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        //这里用线性显示 类似于listview
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleVisitor.setLayoutManager(layoutManager);
        // Attached to the RecyclerView only in the success callback of the fetch.
        adapter = new VisitorAdapter(context);
    //------------------开始加载待确认来访信息数据---------------------------------
        GetVisitorRegister(userId,etNameRearch.getText().toString());
        //--------------------确认来访人信息---------------------------
        adapter.setCallBack((listBean) -> {
            // The item's id is converted with String.valueOf for use as the request parameter.
            showDialog(context,String.valueOf(listBean.getId()));
        });
//        --------------------搜索框监听--------------------------------

        etNameRearch.addTextChangedListener(new TextWatcher() {
            private CharSequence temp; // 监听前的文本
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            // An edit within MAX_LENGTH triggers a new fetch with the full box text, so each
            // keystroke sends a request; longer input is trimmed and a toast shown.
            @Override
            public void afterTextChanged(Editable s) {
                int editStart = etNameRearch.getSelectionStart();
                int editEnd = etNameRearch.getSelectionEnd();
                // Over 15 characters, the excess characters just before the cursor are removed.
                // Example: a 16th character typed at the end leaves the cursor at 16, and
                // delete(15, 16) cuts the text back to 15.
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(context, "只能输入15个字", Toast.LENGTH_SHORT).show();
                    int excess = temp.length() - MAX_LENGTH;
                    // Pasting 2 characters at the start of a 15-character text gives 17 with the
                    // cursor at 2, so excess is 2, from is 0 and delete(0, 2) removes exactly the
                    // pasted pair.
                    int from = Math.max(0, Math.max(editStart, editEnd) - excess);
                    s.delete(from, from + excess);
                    etNameRearch.setText(s);
                    // setText resets the cursor, so it is put back at the cut point.
                    etNameRearch.setSelection(from);
                } else {
                    //-----------------------数据显示----------------------------
                    GetVisitorRegister(userId,etNameRearch.getText().toString());
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
//---------------------下拉刷新------------------------------
        initPullRefresh();
        // Opens the history screen, which loads confirmed visits for the same stored user id.
        tv_right.setOnClickListener(v -> {
            //------------------------跳转到历史确认记录界面----------------------------------
            JumpUtil.startAct(context, VisitorAffirmActivity.class);
        });
        // -------------------返回-----------------
        layout_back.setOnClickListener(v -> finish());


    }




    //-----------------------GetVisitorRegister信息--------------------------
    private void GetVisitorRegister(String userId, String search) {
        // Pull refreshes rely on the SwipeRefreshLayout spinner instead of the progress dialog.
        if (!Refresh.equals("refresh")){
            dialogUtils.showProgressDialog();
        }
        // start and limit are sent as empty strings, so no paging values are passed.
        OkHttpUtils.get().url(getUrl() + "/api/VisitorApp/GetVisitorRegister")
                .addParam("userId",userId)
                .addParam("search",search)
                .addParam("start","")
                .addParam("limit","")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                // Failure only closes the progress dialog; the list keeps its last contents and no
                // message is shown.
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                VisitorRegisterEntity visitorEntity = JSON.parseObject(response, VisitorRegisterEntity.class);
                if (visitorEntity.isSuccess()){
                    dialogUtils.dismiss();
                    // The whole list is replaced with the server's result; setAdapter runs on each
                    // success, which also attaches it the first time.
                    adapter.setList(visitorEntity.getData());
                    recycleVisitor.setAdapter(adapter);
                    refresh.setRefreshing(false);        //刷新动画

                }else {
                    dialogUtils.dismiss();
                }
            }
        });
    }

    //-----------------------AffirmVisitor信息--------------------------
    private void AffirmVisitor(String id) {

        // No progress dialog is shown here, and both a network error and an unsuccessful result
        // end with no feedback; only success shows a dialog.
        OkHttpUtils.get().url(getUrl() + "/api/VisitorApp/AffirmVisitor")
                .addParam("id",id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                ResultDataEntity visitorEntity = JSON.parseObject(response, ResultDataEntity.class);
                if (visitorEntity.isSuccess()){
                    // The server's data string becomes the dialog text, and the pending list is
                    // reloaded only when the user confirms this dialog.
                    new CustomeDialog(context, visitorEntity.getData(), confirm -> {
                        if(confirm){
                            GetVisitorRegister(userId,etNameRearch.getText().toString());
                        }
                    }).setTitle("提示").show();

                }
            }
        });
    }
    /**
     * 确认取消的dialog
     * @param context
     * @param id
     */
    private void showDialog(Context context,String id) {
        // Back can close the dialog but a touch outside cannot, so a stray tap does not dismiss
        // the choice.
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is shown before its content view is set; the inflated dialog_hint layout
        // supplies both buttons.
        dialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_hint, null);
        dialog.setContentView(view);
        Button btn_update_id_ok = view.findViewById(R.id.btn_update_id_ok);
        Button btn_update_id_cancel = view.findViewById(R.id.btn_update_id_cancel);
        btn_update_id_ok.setOnClickListener(v -> {
            dialog.dismiss();
            // The listener is set only on the ok button, so the switch always takes the confirm
            // case and AffirmVisitor runs once per press.
            switch (v.getId()) {
                case R.id.btn_update_id_ok:     //确认
                    AffirmVisitor(id);
                    dialog.dismiss();
                    break;
            }
        });
        // Cancel closes the dialog without sending any request.
        btn_update_id_cancel.setOnClickListener(v -> dialog.dismiss());
    }

    //---------------------下拉刷新------------------------------
    private void initPullRefresh() {
        // Flags later fetches as refreshes, then reloads with the current search text.
        refresh.setOnRefreshListener(() -> {
            Refresh="refresh";
            GetVisitorRegister(userId,etNameRearch.getText().toString());
            });
    }
    /**
     * Search text limit, matching the 15 in the toast text.
     */
    private final static int MAX_LENGTH = 15;
    @Override
    protected int getContentViewId() {
        // Also used by the history screen, which shares this layout.
        return R.layout.activity_visitor_register;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
