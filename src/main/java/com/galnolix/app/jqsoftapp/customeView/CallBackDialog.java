/*
 * A result dialog in which a two-entry spinner sets a result code and an edit box holds an
 * optional remark. On submit, the chosen code and the remark go to the listener, but only once the
 * spinner has reported a selection. The title and submit label are applied once, from onCreate, so
 * they must be set before the first show.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;

public class CallBackDialog extends Dialog implements View.OnClickListener {

    private String title;
    private String positiveName;
    private String content;
    private final Context mContext;
    private OnCloseListener listener;
    private EditText et_remark;
    /**
     * Spinner labels; index i maps to cbResult[i], so the first label gives "1" and the second
     * gives "0".
     */
    private final String[] cbResults = {"是","否"};
    private final String[] cbResult = {"1","0"};

    /**
     * Stays null until onItemSelected runs, and the submit check relies on that.
     */
    private String Result;

    public CallBackDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public CallBackDialog(Context context, int themeResId,String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }

    public CallBackDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    protected CallBackDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public CallBackDialog setTitle(String title){
        this.title = title;
        return this;
    }

    public CallBackDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public CallBackDialog setNegativeButton(String name) {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_call_back);
        //点击空白处返回不可用
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        TextView titleTv = (TextView) findViewById(R.id.title);
        TextView submit = (TextView) findViewById(R.id.submit);
        Spinner sp_cb_result = (Spinner) findViewById(R.id.sp_cb_result);
        et_remark = (EditText) findViewById(R.id.et_remark);

        submit.setOnClickListener(this);

        if (!TextUtils.isEmpty(positiveName)) {
            submit.setText(positiveName);
        }
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }

        ArrayAdapter adapter = new ArrayAdapter(mContext,android.R.layout.simple_spinner_item,cbResults);
        // The closed spinner uses simple_spinner_item, and the open list uses the dropdown item
        // layout.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        sp_cb_result.setAdapter(adapter);

        sp_cb_result.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // i is 0 or 1, because the adapter holds exactly the two labels of cbResults.
                Result = cbResult[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.submit:

                // With no listener the click does nothing, not even the result check.
                if (listener != null){
                    if (TextUtils.isEmpty(et_remark.getText().toString())){
                        et_remark.setText("");
                    }

                    // TextUtils.isEmpty treats null as empty, so submitting before any selection
                    // shows a toast and returns without calling the listener.
                    if (TextUtils.isEmpty(Result)){
                        ToastUtil.showToast(mContext,"请选择回访结果");
                        return;
                    }

                    // The remark may be empty. confirm is always true, and the dialog stays open
                    // until the listener closes it.
                    listener.onClick(this,true,Result,et_remark.getText().toString());
                }

                break;
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm,String result,String remark);
    }
}
