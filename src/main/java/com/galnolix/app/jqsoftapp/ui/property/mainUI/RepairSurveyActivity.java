/*
 * Shows the current user's repair applications in state "1" in a list with pull-to-refresh. Each
 * load fetches the list from the server and replaces the adapter's data. Tapping an item opens
 * SurveyInputActivity with that application's ids, using request code 102. When that screen
 * returns result code 101, the list is loaded again.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.RepairByStateAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.RepairByStateEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class RepairSurveyActivity extends BaseActivity {
    private RepairByStateAdapter adapter;
    private Context context;
    private DialogUtils dialogUtils;
    private LinearLayout layout_no;
    private RecyclerView recyle_dc;
    private SPUtil spUtil;
    private SwipeRefreshLayout srl;
    private TextView tv_center;
    private String userId;
    /**
     * Set to "refresh" by the pull gesture and never reset. After the first pull, every later
     * load, including the reload after a survey, skips the progress dialog.
     */
    private String Refresh = "";

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_repair_survey;
    }

    @Override
    public void initView() {
        super.initView();
        this.context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        this.tv_center = (TextView) getView(R.id.tv_center);
        this.recyle_dc = (RecyclerView) getView(R.id.recyle_dc);
        this.srl = (SwipeRefreshLayout) getView(R.id.refresh);
        this.layout_no = (LinearLayout) getView(R.id.layout_no);
        this.tv_center.setText("情况调查");
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RepairSurveyActivity.this.finish();
            }
        });
        this.spUtil = new SPUtil(this.context);
        this.dialogUtils = new DialogUtils(this.context);
        this.userId = this.spUtil.getString("userId", "");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        this.recyle_dc.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The callback navigates only when the tag it receives equals the label that the adapter
        // is given just below. The apply id is turned into a string by concatenating it with "".
        this.adapter = new RepairByStateAdapter(this.context, (mList, position, tag, roomName) -> {
            if (tag.equals("待调查")) {
                Intent intent = new Intent(this.context, SurveyInputActivity.class);
                intent.putExtra("actFlag", "" + mList.get(position).getApplyId());
                intent.putExtra("SurveyId", mList.get(position).getSurveyId());
                // Request code 102 is the one onActivityResult checks before reloading.
                startActivityForResult(intent, 102);
            }
        });
        this.adapter.setTag("待调查");
        // State "1" is used for the initial load, the pull refresh and the post-survey reload
        // alike.
        GetRepairByState(this.userId, "1");
        initPullRefresh();
    }

    private void GetRepairByState(String userId, String state) {
        // A pull refresh already shows the swipe spinner, so the modal progress dialog is shown
        // only for loads not started by the gesture.
        if (!this.Refresh.equals("refresh")) {
            this.dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get().url(getUrl() + "/api/RepairApp/GetRepairByState").addParam("userId", userId).addParam("state", state).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {
                RepairSurveyActivity.this.dialogUtils.dismiss();
                RepairSurveyActivity.this.srl.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                RepairByStateEntity dataEntity = JSON.parseObject(response, RepairByStateEntity.class);
                if (dataEntity.isSuccess()) {
                    RepairSurveyActivity.this.dialogUtils.dismiss();
                    // The adapter is given the whole new list and reattached on each success. On
                    // failure the previous rows stay on screen.
                    RepairSurveyActivity.this.adapter.setDataEntities(dataEntity.getData());
                    RepairSurveyActivity.this.recyle_dc.setAdapter(RepairSurveyActivity.this.adapter);
                    RepairSurveyActivity.this.srl.setRefreshing(false);
                    return;
                }
                RepairSurveyActivity.this.dialogUtils.dismiss();
                RepairSurveyActivity.this.srl.setRefreshing(false);
            }
        });
    }

    private void initPullRefresh() {
        this.srl.setOnRefreshListener(() -> {
            this.Refresh = "refresh";
            GetRepairByState(this.userId, "1");
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from this screen's own request with result 101 reloads. Backing out with
        // any other result leaves the list as it was.
        if (requestCode == 102 && resultCode == 101) {
            GetRepairByState(this.userId, "1");
        }
    }
}
