/*
 * Shows a device's parameters in a vertical list that it loads from a server when the dialog is
 * created. The caller passes the device id to a constructor and the base URL through setTitle,
 * then shows the dialog. initView sets up the title, button and RecyclerView and then starts an
 * asynchronous GET with the id. The response callback parses the JSON and attaches a
 * DeviceParamAdapter once the server reports success with data. The single button forwards to
 * OnCloseListener.onClick.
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
import com.galnolix.app.jqsoftapp.adapter.DeviceParamAdapter;
import com.galnolix.app.jqsoftapp.entity.DeviceParamsByIdEntity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class DeviceParamsDialog extends Dialog implements View.OnClickListener {
    private String title;
    private String positiveName;
    private Context mContext;
    private OnCloseListener listener;
    /**
     * Sent as the id query parameter. Only the constructors that take it set this field.
     */
    private String deviceId;
    /**
     * Created in initView and filled later by the HTTP callback, which is why it is a field rather
     * than a local.
     */
    private RecyclerView recycel_param;
    private DeviceParamAdapter paramAdapter;
    /**
     * Base address prefixed to the API path. It is set only through setTitle, so setTitle must be
     * called before the first show.
     */
    private String url;

    public DeviceParamsDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public DeviceParamsDialog(Context context, int themeResId, String deviceId) {
        super(context, themeResId);
        this.mContext = context;
        this.deviceId = deviceId;
    }

    public DeviceParamsDialog(Context context, int themeResId, String deviceId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.deviceId = deviceId;
        this.listener = listener;
    }

    protected DeviceParamsDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * Stores the title and the server base URL together. Both are read once, when onCreate runs on
     * the first show.
     */
    public DeviceParamsDialog setTitle(String title, String url) {
        this.title = title;
        this.url = url;
        return this;
    }

    public DeviceParamsDialog setPositiveButton(String positiveName) {
        this.positiveName = positiveName;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_device_params);
        // Outside touches do not close the dialog, so closing goes through the button's listener
        // or the back key.
        this.setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView(){
        recycel_param = (RecyclerView) findViewById(R.id.recycel_param);
        TextView title = (TextView) findViewById(R.id.title);
        TextView submit = (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        if (!TextUtils.isEmpty(positiveName)) {
            submit.setText(positiveName);
        }
        if (!TextUtils.isEmpty(this.title)) {
            title.setText(this.title);
        }

        // A vertical LinearLayoutManager gives a top-to-bottom list. It is attached before the
        // request starts, so the adapter only has to be set when data arrives.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recycel_param.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // The request starts during onCreate, so each new dialog instance fetches once, on its
        // first show.
        GetDeviceParamsById(deviceId);
    }

    @Override
    public void onClick(View v) {
        // Only submit is registered. It calls the listener with this dialog and true.
        switch (v.getId()){
            case R.id.submit:
                if (listener != null) {
                    listener.onClick(DeviceParamsDialog.this, true);
                }
                break;
            default:
                break;
        }
    }


    private void GetDeviceParamsById(String id){
        OkHttpUtils.get()
                .url(url + "/api/DeviceApp/GetDeviceParamsById")
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // fastjson maps the response body to DeviceParamsByIdEntity. The adapter
                        // is set only when isSuccess is true and getData is non-null, so otherwise
                        // the list stays empty.
                        DeviceParamsByIdEntity deviceParamsByIdEntity = JSON.parseObject(response,DeviceParamsByIdEntity.class);
                        if (deviceParamsByIdEntity.isSuccess() && deviceParamsByIdEntity.getData() !=null){
                            paramAdapter = new DeviceParamAdapter(mContext, deviceParamsByIdEntity.getData());
                            recycel_param.setAdapter(paramAdapter);
                        }
                    }
                });
    }

    /**
     * Caller's handler for the button. It receives the dialog so it can dismiss it.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
