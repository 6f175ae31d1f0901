/*
 * Shows feedback statistics for one project over a date range. When the view is built, both date
 * labels are set to today and the user's projects are fetched into a spinner. Selecting a project,
 * picking a start date, or picking an accepted end date each posts a message (code 1, 2 or 3) to a
 * Handler, which reloads the counts from projectId and the two label texts. The date labels are
 * the query's only record of the range, and no counts are fetched until the spinner reports a
 * selection, since that is what sets projectId.
 */
package com.galnolix.app.jqsoftapp.ui.property.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.FeedbackCountAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpProAdapter;
import com.galnolix.app.jqsoftapp.base.fragment.BaseFragment;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.entity.FeedbackCountEntity;
import com.galnolix.app.jqsoftapp.entity.ProjectByUserIdEntity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 满意度投诉查询
 */
public class SatisfyComplainCheckFragment extends BaseFragment {
    private TextView tv_time_start;
    private ImageView iv_date_start;
    private TextView tv_time_end;
    private ImageView iv_date_end;
    private Spinner sp_plot;
    private RecyclerView recycle_Feedback;
    private SPUtil spUtil;
    private String userId;
    private SpProAdapter spProAdapter;
    private FeedbackCountAdapter adapter;
    /**
     * Filtered projects backing the spinner; the spinner position indexes into this list, and each
     * project load appends to it without clearing it.
     */
    private List<ProjectByUserIdEntity.DataEntity> dataEntities=new ArrayList<>();
    /**
     * Null until the spinner reports a selection.
     */
    private String projectId;
    private DialogUtils dialogUtils;//转圈圈

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_satisfy_ts;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tv_time_start =(TextView)getView(R.id.tv_titme_start);
        iv_date_start =(ImageView)getView(R.id.iv_date_start);
        tv_time_end =(TextView)getView(R.id.tv_titme_end);
        iv_date_end =(ImageView)getView(R.id.iv_date_end);
        sp_plot=(Spinner)getView(R.id.sp_plot);
        recycle_Feedback =(RecyclerView)getView(R.id.recycle_Feedback);
        spUtil = new SPUtil(getHoldingActivity());
        dialogUtils=new DialogUtils(getHoldingActivity());
        userId = spUtil.getString("userId","");

        // Both labels start at today, so the first query covers a single day.
        tv_time_start.setText(DateContentUtils.getTodayDateTime());
        tv_time_end.setText(DateContentUtils.getTodayDateTime());
        // The response arrives later, so the selection listener attached below is in place before
        // the spinner gets its data.
        GetProjectByUserId(userId);
        sp_plot.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position maps straight to dataEntities because the spinner adapter
                // was built from that same list.
                projectId=""+dataEntities.get(position).getId();
                Message message=new Message();
                message.arg1=1;
                handler.sendMessage(message);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        selectTime();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getHoldingActivity());
        recycle_Feedback.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Created here but attached to the RecyclerView only when the first counts arrive; item
        // clicks do nothing.
        adapter=new FeedbackCountAdapter(getHoldingActivity(), new FeedbackCountAdapter.OnItemClickCallBack() {
            @Override
            public void onClick(int value) {

            }
        });
    }

    private  final  Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // All three codes trigger the same reload, reading the label texts at handling time
            // rather than when the message was posted.
            if(msg.arg1==1||msg.arg1==2||msg.arg1==3){
                GetFeedbackCount(projectId,tv_time_start.getText().toString(),tv_time_end.getText().toString());
            }
        }
    };

    private void selectTime(){
        iv_date_start.setOnClickListener(new View.OnClickListener()
        {
            // Built once with the listener, so the picker's initial date is when the view was
            // built, not when it is tapped.
            Calendar calendar = Calendar.getInstance();
            @Override
            public void onClick(View v)
            {
                new CustomeDateDialog(getHoldingActivity(), 0, new CustomeDateDialog.OnDateSetListener()
                {
                    public void onDateSet(DatePicker view, int year, String monthOfYear, String dayOfMonth)
                    {
                        // The label takes the year, month and day exactly as the dialog hands them
                        // over, and that text is later sent as startTime.
                        tv_time_start.setText(year + "-" + monthOfYear + "-" + dayOfMonth);
                        Message message=new Message();
                        message.arg1=2;
                        handler.sendMessage(message);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false).show();

            }
        });
        iv_date_end.setOnClickListener(new View.OnClickListener()
        {
            Calendar calendar = Calendar.getInstance();

            @Override
            public void onClick(View v)
            {
                new CustomeDateDialog(getHoldingActivity(), 0, new CustomeDateDialog.OnDateSetListener()
                {
                    public void onDateSet(DatePicker view, int year, String monthOfYear, String dayOfMonth) {
                            // Compares the current start text with the picked end; when
                            // isDate2Bigger returns false, a toast appears and both the end label
                            // and the counts stay as they were.
                            if(!DateContentUtils.isDate2Bigger(tv_time_start.getText().toString(), year + "-" + monthOfYear + "-" + dayOfMonth)){
                                ToastUtil.showToast(getHoldingActivity(),"开始日期不能大于截止日期");
                            }else{
                                tv_time_end.setText(year + "-" + monthOfYear + "-" + dayOfMonth);
                                Message message=new Message();
                                message.arg1=3;
                                handler.sendMessage(message);
                            }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false).show();

            }
        });
    }
    /** 获取项目信息 */
    private void GetProjectByUserId(String userId){
        OkHttpUtils.get().url(getUrl()+"/api/ProjectApp/GetProjectByUserId")
                .addParam("userId",userId)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                ProjectByUserIdEntity projectByUserIdEntity = JSON.parseObject(response, ProjectByUserIdEntity.class);
                if (projectByUserIdEntity.isSuccess()) {
                    if (projectByUserIdEntity.getData().size() != 0) {
                        for (int i = 0; i < projectByUserIdEntity.getData().size(); i++) {
                            // Skips the one project whose name equals this fixed string; the
                            // others keep the server's order.
                            if (!projectByUserIdEntity.getData().get(i).getName().equals("金桥物业")) {
                                dataEntities.add(projectByUserIdEntity.getData().get(i));
                            }
                        }
                        // Runs only when the server returned at least one project; if all of them
                        // were skipped, the spinner gets an empty list.
                        spProAdapter = new SpProAdapter(getHoldingActivity(),dataEntities);
                        sp_plot.setAdapter(spProAdapter);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {
            }
        });
    }
    /** 获取反馈统计 */
    private void GetFeedbackCount(String projectId,String startTime,String endTime){
        // Every query shows the progress dialog, and each response path or error replaces or
        // dismisses it.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl()+"/api/ComplainApp/GetFeedbackCount")
                .addParam("projectId",projectId)
                .addParam("startTime",startTime)
                .addParam("endTime",endTime)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                // Shows the error text built from the exception and response; counts already
                // displayed stay on screen.
                dialogUtils.showError(validateError(e,response));
            }

            @Override
            public void onResponse(String response, int id) {
                FeedbackCountEntity feedbackCountEntity = JSON.parseObject(response, FeedbackCountEntity.class);
                if (feedbackCountEntity.isSuccess()) {
                    dialogUtils.dismiss();
                    // Each success replaces the adapter's data and reattaches it, so the first
                    // success is what makes the list visible.
                    adapter.setDataEntities(feedbackCountEntity.getData());
                    recycle_Feedback.setAdapter(adapter);
                }else{
                    dialogUtils.dismiss();
                }
            }
        });
    }

}
