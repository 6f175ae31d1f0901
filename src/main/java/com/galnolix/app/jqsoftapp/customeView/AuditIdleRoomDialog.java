/*
 * A review dialog in which a two-entry spinner chooses a result and an edit box holds an opinion.
 * Tapping the tv_cancel view sends both to the listener's AuditIdleRoom callback. The name and
 * value arrays are parallel, so the index of the picked label selects the code "1" or "0". Call
 * setshow rather than show to open the dialog at nine tenths of the screen width.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.utils.ScreenUtils;

public class AuditIdleRoomDialog extends Dialog implements View.OnClickListener {

    private String title;
    private String cancel;
    private final Context mContext;
    private OnCloseListener listener;
    private EditText et_idea;

    /**
     * Spinner labels, in the same order as the codes in value.
     */
    private final String[] name = {"通过","驳回"};
    private final String[] value = {"1","0"};
    /**
     * Written only by onItemSelected, so it is null until the spinner first reports a selection.
     */
    private String state;

    public AuditIdleRoomDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public AuditIdleRoomDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public AuditIdleRoomDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    protected AuditIdleRoomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public AuditIdleRoomDialog setTitle(String title){
        this.title = title;
        return this;
    }

    /**
     * Sets the label of the tv_cancel view, which is the view that submits the result.
     */
    public AuditIdleRoomDialog setCancelButton(String cancel) {
        this.cancel = cancel;
        return this;
    }

    public void setshow(){
        show();
        // The width uses integer division before multiplying: 1080 gives 1080/10*9 = 972, and 1085
        // also gives 108*9 = 972.
        getWindow().setLayout(ScreenUtils.getScreenWidth(mContext)/10*9,ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_audit_apply);
        //点击空白处返回不可用
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        et_idea = (EditText) findViewById(R.id.et_idea);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Spinner sp_state = (Spinner) findViewById(R.id.sp_state);

        tv_cancel.setOnClickListener(this);

        // The adapter holds exactly the two entries of name, so the index i received in
        // onItemSelected is 0 or 1 and always fits value.
        ArrayAdapter adapter = new ArrayAdapter(mContext,android.R.layout.simple_spinner_item,name);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_state.setAdapter(adapter);

        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                state  = value[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        if (!TextUtils.isEmpty(cancel)) {
            tv_cancel.setText(cancel);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_cancel:
                if (listener != null){
                    // The opinion is not checked, so an empty string is passed as is. confirm is
                    // always true, and dismissing the dialog is left to the listener.
                    listener.AuditIdleRoom(this,true,state,et_idea.getText().toString());
                }
                break;
        }
    }


    public interface OnCloseListener {
        void AuditIdleRoom(Dialog dialog, boolean confirm,String state,String idea);
    }
}
