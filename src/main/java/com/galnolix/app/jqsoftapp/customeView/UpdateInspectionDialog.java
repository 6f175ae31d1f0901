/*
 * Edits one inspection item's result and remark. A spinner shows the three labels in name, and
 * each position maps to the code at the same index in value. The code given to setResult
 * preselects its entry, and every later selection writes its code back into result. The update
 * button passes result and the remark text to the listener. The setters must be called before the
 * first show because initView reads them in onCreate.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;

public class UpdateInspectionDialog extends Dialog implements View.OnClickListener{

    /**
     * These are parallel arrays: position i shows name[i] and stands for code value[i], so both
     * must keep the same length and order.
     */
    private String[] value = {"1", "2","3"};
    private String[] name = {"符合标准", "不符合标准","无此项"};
    private Context mContext;
    /**
     * result must be non-null before the dialog is created, because initView calls equals on it.
     */
    private String title,result,remark,ItemName;
    private Spinner sp_result;
    private TextView tv_title,tv_item_name;
    private EditText et_remark;
    private OnCloseListener listener;
    private Button btn_update;

    public UpdateInspectionDialog(Context context) {
        super(context);
        mContext = context;
    }

    public UpdateInspectionDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public UpdateInspectionDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.listener = listener;
    }

    protected UpdateInspectionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public UpdateInspectionDialog setTitle(String title) {
        this.title = title;
        return this;
    }
    public UpdateInspectionDialog setResult(String result) {
        this.result = result;
        return this;
    }
    public UpdateInspectionDialog setRemark(String remark) {
        this.remark = remark;
        return this;
    }
    public UpdateInspectionDialog setItemName(String ItemName) {
        this.ItemName = ItemName;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_update_inspection);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        sp_result = findViewById(R.id.sp_result);
        et_remark = findViewById(R.id.et_remark);
        btn_update = findViewById(R.id.btn_update);
        tv_item_name = findViewById(R.id.tv_item_name);
        btn_update.setOnClickListener(this);
        tv_item_name.setText(ItemName);
        if(!TextUtils.isEmpty(title)) tv_title.setText(title);
        et_remark.setText(remark);
        //绑定适配器和值
        ArrayAdapter adapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, name);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // setSelection below needs the adapter already in place, which is why the preselect loop
        // comes after this line.
        sp_result.setAdapter(adapter);
        // 选中当前结果，须在设置适配器之后
        for(int i=0;i<value.length;i++){
            if(result.equals(value[i])){
                sp_result.setSelection(i);
            }
        }
        sp_result.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int pos, long id) {
                // Stores the code, not the label, so the listener receives "1", "2" or "3".
                result = value[pos];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update:
                if (listener != null) {
                    // An empty remark is passed on as an empty string rather than blocking the
                    // update.
                    if(TextUtils.isEmpty(et_remark.getText().toString())){
                        et_remark.setText("");
                    }
                    // The dialog stays open; the listener gets it together with the current code
                    // and remark.
                    listener.onClick(this, true,result,et_remark.getText().toString());
                }
                break;
        }
    }

    public interface OnCloseListener {

        void onClick(Dialog dialog, boolean cancel,String result,String remark);
    }

}
