/*
 * Shows a pull-to-refresh list of upkeep plans for the signed-in user and opens an action menu for
 * each plan. GetUpkeepAll loads the list from the server, using the user id read from shared
 * preferences and an optional plan date. It runs at start-up, after a date is picked, on
 * pull-to-refresh, and when the entry screen returns result 101. Tapping a row stores the plan's
 * upkmId and id in fields. selectMenu then offers entering upkeep, viewing details or signing, and
 * passes those fields and the whole entity to the next screen.
 */
package com.galnolix.app.jqsoftapp.ui.property.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.DeviceWUpKeepAdapter;
import com.galnolix.app.jqsoftapp.base.fragment.BaseFragment;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.DeviceUpkeepDialog;
import com.galnolix.app.jqsoftapp.customeView.UpkeepDetailsDialog;
import com.galnolix.app.jqsoftapp.entity.UpkeepAllEntity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.UpkeepImplementItemActivity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.UpkeepSignActivity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 保养管理- 设备保养
 */
public class DeviceUpkeepFragment extends BaseFragment {

    private TextView tvTimeStart;
    private ImageView ivDateStart;
    private String userId;
    private DeviceWUpKeepAdapter keepAdapter;
    private RecyclerView recycleUpkeep;
    private SwipeRefreshLayout refresh;
    private DialogUtils dialogUtils;
    /**
     * While this holds "refresh", loads skip the progress dialog. The pull gesture sets it and
     * nothing clears it, so every later load here (date picks and returns from entry) also runs
     * without the dialog.
     */
    private String Refresh="";
    /**
     * Set from the tapped row just before selectMenu opens, and read later by the menu callbacks,
     * so they refer to the most recently tapped plan.
     */
    private String upkmId;
    private Context context;
    private String planId;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_upkeep;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        context=getContext();
        tvTimeStart = (TextView) getView(R.id.tv_time_start);
        ivDateStart = (ImageView)getView(R.id.iv_date_start);
        refresh= (SwipeRefreshLayout) getView(R.id.refresh);
        recycleUpkeep= (RecyclerView) getView(R.id.recycle_upkeep);
       SPUtil spUtil=new SPUtil(context);
        dialogUtils=new DialogUtils(context);
        selectTime();
        // Seeds the label with today's value, but the first request below sends an empty planDate;
        // only a picked date is sent as a filter.
        tvTimeStart.setText(DateContentUtils.getTodayDateTime());
        userId=spUtil.getString("userId","");
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        recycleUpkeep.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter is attached to the RecyclerView only inside a successful response, so the
        // list stays empty until the first load succeeds.
        keepAdapter=new DeviceWUpKeepAdapter(context);
        //请求保养计划列表
        GetUpkeepAll("",userId);
        //列表点击事件
        keepAdapter.setOnItemClick(new DeviceWUpKeepAdapter.OnItemClick() {
            @Override
            public void Oncheck(UpkeepAllEntity.DataEntity entity) {
                 upkmId = entity.getUpkmId();
                 planId = String.valueOf(entity.getId());
                selectMenu(entity);
            }
        });
        //下拉刷新
        initPullRefresh();
    }

    /**
     * 保养选择操作类型
     */
    private void selectMenu(final UpkeepAllEntity.DataEntity entity) {
        new DeviceUpkeepDialog(context, R.style.dialog, new DeviceUpkeepDialog.OnCloseListener() {
            @Override
            public void UpKeepAdd(Dialog dialog, boolean confirm) {
                if (confirm){
                    Intent intent = new Intent(context, UpkeepImplementItemActivity.class);
                    intent.putExtra("actFlag",upkmId);
                    intent.putExtra("planId",planId);
                    Bundle extras=new Bundle();
                    extras.putSerializable("entity",entity);
                    intent.putExtras(extras);
                    // Uses request code 102 so onActivityResult can reload the list when this
                    // screen finishes with result 101. The entity goes into a Bundle as a
                    // Serializable for the receiving screen.
                    startActivityForResult(intent,102);
                    dialog.dismiss();
                }
            }

            @Override
            public void Details(Dialog dialog, boolean confirm) {
                // Opens the details dialog on top of the menu without dismissing the menu, so
                // closing details leaves the same menu showing.
                if (confirm) {
                    UpkeepDetailsDialog dialog1=new UpkeepDetailsDialog(context, R.style.dialog, new UpkeepDetailsDialog.OnCloseListener() {
                        @Override
                        public void onClose(Dialog dialog, boolean confirm) {
                            if (confirm){
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog1.setEntity(entity).setTitle("保养计划详情").show();

                }
            }

            /**
             * 保养签字操作
             */
            @Override
            public void UpkeepSign(Dialog dialog, boolean confirm) {
                if (confirm){
                    Intent intent=new Intent(context, UpkeepSignActivity.class);
                    intent.putExtra("upkmId",upkmId);
                    intent.putExtra("planId",planId);
                    Bundle extras=new Bundle();
                    extras.putSerializable("entity",entity);
                    intent.putExtras(extras);
                    // Started with plain startActivity, so finishing the signing screen triggers
                    // no reload through onActivityResult.
                    startActivity(intent);
                    dialog.dismiss();
                }
            }

            @Override
            public void Cancel(Dialog dialog, boolean confirm) {
                if (confirm){
                    dialog.dismiss();
                }
            }
        }).setTitle("设备保养").setCancelButton("取消").setUpKeepAdd("录入保养").setDetails("计划详情").setUpkeepSign("保养签字", entity.getState()).setshow();
    }

    //弹出框选择时间
    private void selectTime() {
        ivDateStart.setOnClickListener(new View.OnClickListener() {
            // The Calendar is captured once, when the listener is created, so the picker always
            // opens at the date of fragment setup rather than at the last chosen date.
            private final Calendar c=Calendar.getInstance();
            @Override
            public void onClick(View v) {
                CustomeDateDialog dialog = new CustomeDateDialog(context, 0, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Builds the label by plain concatenation with no zero padding. For
                        // example, a month value of 4 and a day of 9 give text ending in -4-9, and
                        // that exact text is then sent as planDate.
                        tvTimeStart.setText(year+"-"+monthOfYear+"-"+dayOfMonth);
                        GetUpkeepAll(tvTimeStart.getText().toString(),userId);
                    }
                },c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH),false);
                dialog.show();
            }
        });
    }

    //请求数据结果
    private void GetUpkeepAll(String planDate, String userId) {
        if (!Refresh.equals("refresh")){
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils
                .get()
                .url(getUrl()+ "/api/DeviceApp/GetUpkeepAll")
                .addParam("planDate",planDate)
                .addParam("state","2")
                .addParam("start","")
                .addParam("limit", "")
                .addParam("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                       dialogUtils.showError(validateError(e,response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Parses the whole body as UpkeepAllEntity. Only when its success flag is
                        // set does the list change, so a failed reply leaves the previous rows on
                        // screen.
                        UpkeepAllEntity allEntity=JSON.parseObject(response,UpkeepAllEntity.class);
                        if (allEntity.isSuccess()){
                            dialogUtils.dismiss();
                            keepAdapter.setEntity(allEntity.getData());
                            recycleUpkeep.setAdapter(keepAdapter);
                           refresh.setRefreshing(false);
                        }else {
                            dialogUtils.showWarning();
                        }
                    }
                });
    }

    /**
     * 本页面下拉重新刷新
     */
    private void initPullRefresh() {
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loading so GetUpkeepAll skips the progress dialog while the swipe
                // spinner is already visible. A pull always reloads without a date filter.
                Refresh="refresh";
                GetUpkeepAll("",userId);
            }
        });
    }
    //返回刷新
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads with no date filter only when the screen started with code 102 finishes with
        // result 101. Any other result, including a cancel, leaves the list unchanged.
        if (requestCode==102&&resultCode==101){
            GetUpkeepAll("",userId);
        }
    }
}
