/*
 * Lets the user browse and filter a permission list fetched from the server, and pick an entry to
 * view its details or add a room. initView builds the list, wires the adapter's item callbacks to
 * the OnCloseListener and immediately requests the unfiltered list. Each later change to the
 * search box either trims input beyond MAX_LENGTH characters or requests the list again, filtered
 * by the box text. GetValidPermission fetches asynchronously and replaces the adapter's list on a
 * successful response. setTitle, which also supplies the base url, and setUserId must be called
 * before the first show, because initView uses both at once.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.ValidPermissionAdapter;
import com.galnolix.app.jqsoftapp.entity.ValidPermissionEntity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class ValidPermissionDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private OnCloseListener listener;
    private TextView titleTxt, submitTxt;
    private EditText et_search;
    private RecyclerView recycle_permission;
    private ValidPermissionAdapter adapter;
    private String title;
    /**
     * The base address that the API path is appended to; it comes from setTitle.
     */
    private String url;
    /**
     * Sent as the userId parameter on every request, including the first one made from initView.
     */
    private String userId;
    /**
     * The longest search text accepted; a tenth character triggers the trimming in
     * afterTextChanged.
     */
    private static final int MAX_LENGTH = 9;


    /**
     * The two item methods carry the tapped entry from the adapter, and onClick reports the submit
     * button.
     */
    public interface OnCloseListener {
        void onLookDetails(Dialog dialog, boolean confirm, ValidPermissionEntity.DataEntity dataEntity);

        void onAddRoom(Dialog dialog, boolean confirm, ValidPermissionEntity.DataEntity dataEntity);

        void onClick(Dialog dialog, boolean confirm);
    }

    public ValidPermissionDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public ValidPermissionDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public ValidPermissionDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    protected ValidPermissionDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * Sets both the title text and the server base url in one call, and both are read in initView.
     */
    public ValidPermissionDialog setTitle(String title, String url) {
        this.title = title;
        this.url = url;
        return this;
    }

    public ValidPermissionDialog setUserId(String userId) {
        this.userId = userId;
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_valid_permission);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        titleTxt = (TextView) findViewById(R.id.title);
        submitTxt = (TextView) findViewById(R.id.submit);
        et_search = (EditText) findViewById(R.id.et_search);
        recycle_permission = (RecyclerView) findViewById(R.id.recycle_permission);

        submitTxt.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recycle_permission.setLayoutManager(manager);
        // The orientation is set after the manager is attached, which still takes effect because
        // the list is laid out only once data arrives.
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
        adapter = new ValidPermissionAdapter(mContext);
        // The initial fetch uses an empty search and empty time and paging fields, and fills the
        // list when the response arrives.
        GetValidPermission(userId, "", "", "", "", "");
        // Item taps are forwarded straight to listener, so these callbacks rely on the listener
        // from the three-argument constructor.
        adapter.setCallBack(new ValidPermissionAdapter.OnItemCallBack() {
            @Override
            public void LookDetails(ValidPermissionEntity.DataEntity dataEntity) {
                listener.onLookDetails(ValidPermissionDialog.this, true, dataEntity);
            }

            @Override
            public void AddRoom(ValidPermissionEntity.DataEntity dataEntity) {
                listener.onAddRoom(ValidPermissionDialog.this, true, dataEntity);
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the current text for afterTextChanged, which checks its length.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = et_search.getSelectionStart();
                selectionEnd = et_search.getSelectionEnd();
                // Over the limit, the character just before the cursor is removed. For example,
                // typing a tenth letter at the end with the cursor at 10 deletes the range 9 to 10
                // and moves the cursor back to 9. Changing s and calling setText both re-enter
                // this watcher, and those passes see nine characters and send the filtered
                // request.
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(mContext, "只能输入九个字", Toast.LENGTH_SHORT).show();
                    int tempSelection = selectionStart - 1;
                    s.delete(selectionStart - 1, selectionEnd);
                    et_search.setText(s);
                    et_search.setSelection(Math.min(tempSelection, et_search.getText().length()));
                } else {
                    // Each accepted edit sends a new request, filtered by the full text in the
                    // box.
                    GetValidPermission(userId, et_search.getText().toString(), "", "", "", "");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Submit only notifies the listener; any closing or follow-up is up to it.
                if (listener != null) {
                    listener.onClick(this, true);
                }
                break;
        }
    }

    /**
     * Builds a GET request to url plus the API path, with all six values as query parameters.
     * Calls from this class fill only userId and search, and send the rest as empty strings.
     */
    private void GetValidPermission(String userId, String search, String startTime, String endTime, String start, String limit) {
        OkHttpUtils
                .get()
                .url(url + "/api/DecorationApp/GetValidPermission")
                .addParam("userId", userId)
                .addParam("search", search)
                .addParam("startTime", startTime)
                .addParam("endTime", endTime)
                .addParam("start", start)
                .addParam("limit", limit)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ValidPermissionEntity obj = JSON.parseObject(response, ValidPermissionEntity.class);
                        // Only a successful response replaces the adapter data. Setting the
                        // adapter again on each response makes the RecyclerView redraw from the
                        // new list.
                        if (obj.isSuccess()) {
                            adapter.setList(obj.getData());
                            recycle_permission.setAdapter(adapter);
                        }
                    }
                });
    }

}
