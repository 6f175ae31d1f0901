/*
 * Shows the signed-in user's system messages in a list. initView reads the role and userId from
 * SPUtil, sets up the RecyclerView and NoticeAdapter, then loadData maps the role to a userType
 * and getAll fetches every notice, keeping only those typed 系统通知 or 系统公告. Tapping an unread item
 * fires readNotice, and its success reloads the list through loadData; the tap opens
 * NoticeDetailsActivity with the notice id straight away. Leaving by the back layout or the
 * hardware back key sets result 104 for the caller before finishing.
 */
package com.galnolix.app.jqsoftapp.ui.owner.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.NoticeAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.NoticeAllEntity;
import com.galnolix.app.jqsoftapp.entity.ReadNoticeEntity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.NoticeDetailsActivity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * app消息--通知消息
 */
public class SystemNoticeActivity extends BaseActivity{
    private DialogUtils dialogUtils;
    private Context context;
    private RecyclerView recycleNotice;
    private NoticeAdapter adapter;
    /**
     * Filtered list handed to the adapter; it is cleared and refilled on every successful fetch,
     * so repeated reloads replace entries rather than duplicate them.
     */
    private final List<NoticeAllEntity.DataEntity> systemNotice = new ArrayList<>();//系统消息
    /**
     * type holds the stored role and userId the stored user id, both read once in initView; a
     * missing key yields an empty string.
     */
    private String type, userId;

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        LinearLayout layoutBack = (LinearLayout) findViewById(R.id.layout_back);
        TextView tvCenter = (TextView) findViewById(R.id.tv_center);
        recycleNotice = (RecyclerView) findViewById(R.id.recycle_notice);
        tvCenter.setText("系统消息");
        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        type = spUtil.getString("role", "");
        userId = spUtil.getString("userId", "");
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为垂直布局，这也是默认的
        recycleNotice.setLayoutManager(layoutManager);
        recycleNotice.setHasFixedSize(true);
        adapter = new NoticeAdapter(context);
        // The adapter is attached to the RecyclerView only inside the fetch response, so the list
        // stays empty and untappable until the first successful load.
        loadData(type);
        // List, position and userId come from the adapter; the read request is sent only for items
        // marked 未读, and the details screen opens either way without waiting for it.
        adapter.setOnItemClickCallBack((entities, Position, userId) -> {
            //判断是否已读状态
            if(entities.get(Position).getIsLoad().equals("未读")){
                readNotice(entities.get(Position).getId()+"",userId);
            }
            //点击跳转
            int id = entities.get(Position).getId();
            JumpUtil.startActToData(context, NoticeDetailsActivity.class,id+"",0);
        });

        layoutBack.setOnClickListener(v -> {
            Intent intent = new Intent();
            // Result 104 is one of the codes WarmPromptActivity reacts to by refetching its counts
            // and previews.
            setResult(104,intent);
            finish();
        });
    }

    /**
     * Role 业主 maps to userType 1 and any other non-empty role to 2; an empty role sends no
     * request, so no progress dialog shows and the list stays empty.
     */
    private void loadData(String type) {
        if(!StringUtil.isNull(type)){
            if (type.equals("业主")){
                getAll(userId, "1");
            }else {
                getAll(userId, "2");
            }
        }
    }

    //已读
    private void readNotice(String id,String userId) {
        // Marks one notice read on the server, sending the id plus the userId under the loadTime
        // parameter; errors are ignored, and on success the whole list is fetched again so read
        // state always comes from the server.
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/NoticeApp/LoadNotice")
                .addParam("id",id)
                .addParam("loadTime",userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ReadNoticeEntity readEntity = JSON.parseObject(response, ReadNoticeEntity.class);
                        if (readEntity.isSuccess()){
                            loadData(type);
                        }
                    }
                });
    }

    /**
     * Shows a progress dialog, then requests every notice for the user with start 0 and limit 0. A
     * network error swaps the dialog for the message from validateError, and a response whose
     * success flag is false calls showWarning instead.
     */
    private void getAll(String userId,String userType) {
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/NoticeApp/GetNoticeAll")
                .addParam("userId", userId)
                .addParam("userType", userType)
                .addParam("start", "0")
                .addParam("limit", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        NoticeAllEntity noticeEntity = JSON.parseObject(response, NoticeAllEntity.class);
                        if (noticeEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            systemNotice.clear();
                            for (int i = 0; i < noticeEntity.getData().size(); i++) {
                                // Only exact matches pass: types 系统通知 and 系统公告 are kept, while
                                // 物业通知 is dropped.
                                if (noticeEntity.getData().get(i).getNoticeType().equals("系统通知") || noticeEntity.getData().get(i).getNoticeType().equals("系统公告")) {
                                    systemNotice.add(noticeEntity.getData().get(i));
                                }
                            }
                            adapter.setList(systemNotice);
                            // Setting the adapter again on later reloads makes the RecyclerView
                            // rebind to the refreshed list.
                            recycleNotice.setAdapter(adapter);
                        } else {
                            dialogUtils.showWarning();
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event) {
        // Hardware back sets the same 104 result as the back layout, so the caller reloads
        // whichever way the user leaves.
        if (KeyCode == KeyEvent.KEYCODE_BACK)
        {
            Intent intent = new Intent();
            setResult(104,intent);
            finish();
        }
        return super.onKeyDown(KeyCode, event);
    }

    @Override
    protected int getFragmentContentId() {
        // Returns 0; the screen's layout is supplied by getContentViewId.
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_system_notice;
    }
}
