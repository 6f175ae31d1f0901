/*
 * Shows the property notices for the signed-in user and lets the user open each one. initView
 * reads the stored role and user id, sets up a vertical RecyclerView and starts the first load
 * through loadData. GetNoticeAll fetches every notice for that user, keeps only those whose notice
 * type is "物业通知" in systemNotice, and hands that list to the adapter. Clicking an unread item
 * calls readNotice, which reloads the list after a successful reply, and the detail screen opens
 * for the clicked id. Leaving by the back button or the back key returns result code 105.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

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
import com.galnolix.app.jqsoftapp.adapter.PropertyNoticeAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.NoticeAllEntity;
import com.galnolix.app.jqsoftapp.entity.ReadNoticeEntity;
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

public class PropertyNoticeActivity extends BaseActivity {

    private RecyclerView recycleNotice;
    /**
     * Holds only the filtered property notices. It is cleared and refilled on every successful
     * load, so repeated reloads do not stack duplicates.
     */
    private final List<NoticeAllEntity.DataEntity> systemNotice = new ArrayList<>();
    private Context context;
    private PropertyNoticeAdapter adapter;
    private DialogUtils dialogUtils;
    /**
     * The stored role is kept in a field so that readNotice can reload with the same role after
     * marking a notice read.
     */
    private String type;
    private String userId;

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_system_notice;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        LinearLayout layoutBack = (LinearLayout) findViewById(R.id.layout_back);
        TextView tvCenter = (TextView) findViewById(R.id.tv_center);
        recycleNotice = (RecyclerView) findViewById(R.id.recycle_notice);
        tvCenter.setText("物业通知");
        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        // Role and user id come from shared storage under "role" and "userId", and both default to
        // "" when absent.
        type = spUtil.getString("role", "");
        userId = spUtil.getString("userId", "");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycleNotice.setLayoutManager(linearLayoutManager);
        recycleNotice.setHasFixedSize(true);
        adapter = new PropertyNoticeAdapter(context);
        // The request starts before the adapter is attached. The adapter is set on the
        // RecyclerView only after a successful response, so the list stays empty until then.
        loadData(type);
        adapter.setOnItemClickCallBack((list, position, loadTime) -> {
            // Only items whose read flag is exactly "未读" send the read request, while every click
            // opens the detail screen. readNotice runs asynchronously, so the detail activity
            // starts without waiting for it.
            if (list.get(position).getIsLoad().equals("未读")) {
                readNotice(list.get(position).getId() + "", loadTime);
            }
            int id = list.get(position).getId();
            JumpUtil.startActToData(context,
                    NoticeDetailsActivity.class, id + "", 0);
        });
        layoutBack.setOnClickListener(v -> {
            // Result code 105 is returned to the caller on both exit paths, here and in onKeyDown.
            setResult(105, new Intent());
            finish();
        });
    }

    private void loadData(String type) {
        // Nothing is requested when StringUtil.isNull flags the role. Role "业主" maps to userType
        // "1" and any other role to "2".
        if (!StringUtil.isNull(type)) {
            if (type.equals("业主")) {
                GetNoticeAll(userId, "1");
            } else {
                GetNoticeAll(userId, "2");
            }
        }
    }

    /**
     * Sends the notice id and the loadTime supplied by the adapter callback. A successful reply
     * reloads the whole list so the new read state shows, and a failed call leaves the list as it
     * is.
     */
    private void readNotice(String id, String loadTime) {
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/NoticeApp/LoadNotice")
                .addParam("id", id)
                .addParam("loadTime", loadTime)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ReadNoticeEntity readNoticeEntity = JSON.parseObject(response, ReadNoticeEntity.class);
                        if (readNoticeEntity.isSuccess()) {
                            loadData(type);
                        }

                    }
                });

    }

    private void GetNoticeAll(String userId, String userType) {
        // The progress dialog stays up until the reply arrives: success dismisses it, and a
        // failure replaces it with an error or warning.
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
                        NoticeAllEntity entity = JSON.parseObject(response, NoticeAllEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            systemNotice.clear();
                            // For example, three returned notices typed "物业通知", another type and
                            // "物业通知" leave two entries in systemNotice, in server order.
                            for (int i = 0; i < entity.getData().size(); i++) {
                                if (entity.getData().get(i).getNoticeType().equals("物业通知")) {
                                    systemNotice.add(entity.getData().get(i));
                                }
                            }
                            adapter.setList(systemNotice);
                            recycleNotice.setAdapter(adapter);
                        } else {
                            dialogUtils.showWarning();
                        }


                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key repeats the back button's result and finish, then still passes the event to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(105, new Intent());
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
