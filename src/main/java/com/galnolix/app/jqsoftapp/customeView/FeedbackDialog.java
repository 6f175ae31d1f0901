/*
 * Asks for a satisfaction rating from a spinner plus a remark, and passes both to an
 * OnCloseListener on submit. initView fills the spinner through ScoreAdpter with the five labels,
 * and it records the matching code in score whenever a selection is reported. The remark is not
 * checked, so an empty string can be passed on.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.ScoreAdpter;

public class FeedbackDialog extends Dialog implements View.OnClickListener {
    private OnCloseListener listener;
    private Context mContext;
    private String title;
    private EditText et_remark;
    /**
     * Code of the selected rating taken from types; it is null until the spinner reports a
     * selection.
     */
    private String score;
    /**
     * Labels and codes are matched by index, so both arrays must keep the same length and order:
     * position 0 gives "1" and position 4 gives "5".
     */
    private String scores[] = {"非常满意 ", "满意", "一般", "不满意", "非常不满意"};
    private String types[] = {"1", "2", "3", "4", "5"};

    public FeedbackDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public FeedbackDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    /**
     * Only this constructor stores a listener; without one, submit does nothing.
     */
    public FeedbackDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    protected FeedbackDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public FeedbackDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feedback);
        setCanceledOnTouchOutside(false);
        initView();

    }


    private void initView() {

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Spinner spinner = (Spinner) findViewById(R.id.sp_score);
        et_remark = (EditText) findViewById(R.id.et_remark);
        Button appraise_submit = (Button) findViewById(R.id.btn_appraise_submit);


        appraise_submit.setOnClickListener(this);

        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        // 评分下拉
        ScoreAdpter scoreAdpter = new ScoreAdpter(mContext, scores);
        // The adapter is built on scores, so spinner positions run from 0 to 4, matching the
        // indexes of types.
        spinner.setAdapter(scoreAdpter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking the third label gives position 2, which stores "3".
                score = types[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_appraise_submit:
                if(listener != null){
                    // confirm is always true, and the remark is sent as typed, even when it is
                    // empty; the dialog is not dismissed here.
                    listener.onClick(this,true,score,et_remark.getText().toString());
                }
                break;
        }

    }


    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm, String score, String remark);
    }
}
