/*
 * A review dialog in which the user picks a result in a spinner and types an opinion; the submit
 * button hands the user id, the result code and the opinion to the caller. Spinner positions map
 * to the codes "1" or "0" through states. The title and listener must be set before the dialog is
 * first shown, because initView reads them once, from onCreate.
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
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;

/**
 * 减免审核
 */
public class AuditDerateDialog extends Dialog implements View.OnClickListener{

    private String title;
    private EditText et_audit;
    private Context mContext;
    /**
     * Parallel to the entries of the shState array resource: position 0 yields "1" and position 1
     * yields "0".
     */
    private String[] states = {"1","0"};
    /**
     * Written only by onItemSelected, so it stays null until the spinner reports a selection.
     */
    private String state;
    private String userId;
    /**
     * Set only by the three-argument constructor; without it, submit clicks do nothing.
     */
    private OnCloseListener listener;

    public AuditDerateDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public AuditDerateDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public AuditDerateDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    protected AuditDerateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public AuditDerateDialog setTitle(String title){
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_audit_derate);
        //点击空白处返回不可用
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Spinner sp_state = (Spinner) findViewById(R.id.sp_state);

        et_audit = (EditText) findViewById(R.id.et_audit);
        Button btn_audit_submit = (Button) findViewById(R.id.btn_audit_submit);
        btn_audit_submit.setOnClickListener(this);

        SPUtil spUtil = new SPUtil(mContext);
        // Read once, when the view is built, with an empty string as the default when no id is
        // stored; it is passed to the listener as accountId.
        userId = spUtil.getString("userId","");

        if (!TextUtils.isEmpty(title)){
            tv_title.setText(title);
        }

        // The labels come from R.array.shState, and each label's position indexes states, so that
        // array needs no more than two entries, in the same order as the codes.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mContext,R.array.shState,android.R.layout.simple_spinner_dropdown_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_state.setAdapter(adapter);

        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                state = states[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_audit_submit:
                // With no listener the click is ignored entirely, including the empty-opinion
                // check.
                if (listener != null){
                    String idea = et_audit.getText().toString();
                    // An empty opinion shows a toast and returns without calling the listener, so
                    // the dialog stays open for another try.
                    if (TextUtils.isEmpty(idea)){
                        ToastUtil.showToast(mContext,"请输入审核意见");
                        return;
                    }

                    // confirm is always true here, and this class never dismisses itself, so the
                    // listener receives the dialog in order to close it.
                    listener.onClick(this,true,userId,state,et_audit.getText().toString());
                }

                break;
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm, String accountId, String state, String idea);
    }
}
