/*
 * A review dialog in which a spinner chooses a result label from state and the label's index picks
 * the code from shStates. The audit button sends the user id, that code and the typed opinion to
 * the listener. The user id is read from shared preferences under "userId" when the view is built.
 * The title must be set before the first show, because initView applies it once, from onCreate.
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
 * 提交资讯审核
 */
public class AuditInfoReleaseDialog extends Dialog implements View.OnClickListener{

    private String title;
    /**
     * Spinner labels; the label at index i pairs with shStates[i].
     */
    private final String[] state = {"通过","驳回"};
    private final String[] shStates = {"1","0"};
    /**
     * Written only by onItemSelected, so it is null until the spinner first reports a selection.
     */
    private String shState;
    private final Context mContext;
    private EditText et_idea;
    private String userId;
    private OnCloseListener listener;

    public AuditInfoReleaseDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public AuditInfoReleaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public AuditInfoReleaseDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    protected AuditInfoReleaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public AuditInfoReleaseDialog setTitle(String title){
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_audit_info_release);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Spinner sp_state = (Spinner) findViewById(R.id.sp_state);
        et_idea = (EditText) findViewById(R.id.et_idea);
        Button btn_audit = (Button) findViewById(R.id.btn_audit);

        btn_audit.setOnClickListener(this);

        SPUtil spUtil = new SPUtil(mContext);
        // An empty string when no id has been stored.
        userId = spUtil.getString("userId","");

        if (!TextUtils.isEmpty(title)){
            tv_title.setText(title);
        }

        // No dropdown resource is set, so the open list reuses simple_spinner_item, the adapter's
        // item layout.
        ArrayAdapter adapter = new ArrayAdapter(mContext,android.R.layout.simple_spinner_item,state);
        sp_state.setAdapter(adapter);

        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                shState = shStates[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_audit:
                // Without a listener the click returns silently and skips the opinion check too.
                if (listener != null){
                    String idea = et_idea.getText().toString();

                    // A blank opinion raises a toast and returns, so the dialog stays open for
                    // another try.
                    if (TextUtils.isEmpty(idea)){
                        ToastUtil.showToast(mContext,"请输入审核意见");
                        return;
                    }

                    // Always reports confirm as true; closing the dialog is up to the listener.
                    listener.onClick(this,true,userId,shState,et_idea.getText().toString());
                }
                break;
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm, String userId, String shState, String idea);
    }
}
