/*
 * Shows a price breakdown for one room over a time range. When created, it calls the server's
 * GetRoomFinDetail endpoint and fills a RecyclerView with the returned rows through
 * PriceDetailAdapter. The content constructor argument is sent as roomId, setTitle supplies both
 * the heading and the base url, and setStartTime and setEndTime give the range. All of these must
 * be set before the first show, because initView issues the request at once. A DialogUtils
 * progress indicator covers the request and gives way to an error or warning on failure, while the
 * submit button forwards taps to the listener.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.PriceDetailAdapter;
import com.galnolix.app.jqsoftapp.entity.RoomFinDetailEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class PriceDetailDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    /**
     * content is the room id sent as roomId. url is the server base address, and the API path is
     * appended to it, e.g. base + "/api/RoomApp/GetRoomFinDetail".
     */
    private String title, content, positiveName, url;
    private RecyclerView recycle_content;
    private OnCloseListener listener;
    private String start_time;
    private String end_time;
    private DialogUtils dialogUtils;

    public PriceDetailDialog(Context context) {
        super(context);
        mContext = context;
    }

    public PriceDetailDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
    }

    public PriceDetailDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
        this.listener = listener;
    }

    protected PriceDetailDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    /**
     * The title and base url are set together. The url is used only by GetRoomFinDetail, where
     * string concatenation would turn a null url into "null/api/...".
     */
    public PriceDetailDialog setTitle(String title, String url) {
        this.title = title;
        this.url = url;
        return this;
    }

    public PriceDetailDialog setStartTime(String start_time) {
        this.start_time = start_time;
        return this;
    }

    public PriceDetailDialog setEndTime(String end_time) {
        this.end_time = end_time;
        return this;
    }
    public PriceDetailDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public PriceDetailDialog setNegativeButton(String name) {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_price);
        // DialogUtils is created before initView because the request started there shows its
        // progress dialog right away.
        dialogUtils = new DialogUtils(mContext);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        recycle_content = (RecyclerView) findViewById(R.id.recycle_content);
        TextView tvTitle = (TextView) findViewById(R.id.title);
        TextView tvPositive = (TextView) findViewById(R.id.submit);
        tvPositive.setOnClickListener(this);

        recycle_content.setLayoutManager(new LinearLayoutManager(mContext));
        recycle_content.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 2, R.color.gray_line));


        if (!TextUtils.isEmpty(positiveName))
            tvPositive.setText(positiveName);


        if (!TextUtils.isEmpty(title))
            tvTitle.setText(title);

        // The request is sent each time the views are built, using whatever room id and times were
        // set before showing.
        GetRoomFinDetail(content, start_time, end_time);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                if (listener != null)
                    listener.onClick(this, true);
                break;
        }
    }

    private void GetRoomFinDetail(String roomId, String startTime, String endTime) {
        dialogUtils.showProgressDialog();
        // The start and end strings are passed through as given, with no formatting or checks
        // here.
        OkHttpUtils.get().url(url + "/api/RoomApp/GetRoomFinDetail")
                .addParam("roomId", roomId)
                .addParam("startTime", startTime)
                .addParam("endTime", endTime)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                // Network or HTTP failures replace the progress indicator with the error text that
                // validateError builds from the exception and response.
                dialogUtils.showError(validateError(e, response));
            }

            @Override
            public void onResponse(String response, int id) {
                // fastjson parses the body into RoomFinDetailEntity. The progress indicator is
                // dismissed only on success, and an empty data list leaves the RecyclerView
                // without an adapter, so no rows appear.
                RoomFinDetailEntity entity = JSON.parseObject(response, RoomFinDetailEntity.class);
                if (entity.isSuccess()){
                    dialogUtils.dismiss();
                    if (entity.getData().size()!=0){
                        recycle_content.setAdapter(new PriceDetailAdapter(mContext, entity.getData()));
                    }
                }
                else{
                    // A response flagged as unsuccessful shows the DialogUtils warning instead of
                    // data.
                    dialogUtils.showWarning();
                }
            }
        });
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
