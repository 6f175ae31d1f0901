/*
 * Lets a reviewer process one pending fee-unlock request. The request, passed as the "actFlag"
 * extra, fills read-only text views, a spinner chooses the approval code, and an edit field holds
 * the opinion. Submitting requires a non-empty opinion and then posts the id, the stored user id,
 * the opinion and the code to FeePayUnlock. A successful reply goes to the handler, whose dialog,
 * once confirmed, clears the opinion and closes the screen with result code 20.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.FeePayUnlockByUserIdEntity;
import com.galnolix.app.jqsoftapp.entity.ResultEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class FeedPayNotLockActivity extends BaseActivity {

    private EditText  et_idea;
    /**
     * id is the request's numeric id as text; shState is the code chosen in the spinner.
     */
    private String id, userId, shState;
    private DialogUtils dialogUtils;
    private FeePayUnlockByUserIdEntity.DataEntity dataEntity;
    private TextView tv_room_info, tv_season, tv_unlock_month, tv_state, tv_apply_master, tv_op_time;
    /**
     * Codes indexed by spinner position, so their order must follow R.array.shState: position 0
     * sends "1" and position 1 sends "0".
     */
    private final String[] state = {"1","0"};


    /**
     * Shows the server's reply after a successful submit. Only arg1 1 is handled, and obj holds
     * the text displayed.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                //提交成功
                CustomeDialog dialog =    new CustomeDialog(FeedPayNotLockActivity.this, msg.obj.toString(), confirmed -> {
                    // Dismissing without confirming keeps the screen and the typed opinion;
                    // confirming clears the opinion and returns 20.
                    if (confirmed) {
                        et_idea.setText("");
                        setResult(20,new Intent());
                        finish();
                    }
                });
                dialog.setTitle("提示").show();
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_not_lock;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();

        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();

        dataEntity = (FeePayUnlockByUserIdEntity.DataEntity) getIntent().getSerializableExtra("actFlag");
        // The extra is required because dataEntity is dereferenced here. Concatenating with an
        // empty string turns the id into text.
        id = dataEntity.getId() + "";

        SPUtil spUtil = new SPUtil(this);
        dialogUtils = new DialogUtils(this);

        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);
        tv_room_info = (TextView) getView(R.id.tv_room_info);
        tv_unlock_month = (TextView) getView(R.id.tv_unlock_month);
        tv_op_time = (TextView) getView(R.id.tv_op_time);
        tv_state = (TextView) getView(R.id.tv_state);
        tv_season = (TextView) getView(R.id.tv_season);
        tv_apply_master = (TextView) getView(R.id.tv_apply_master);
        et_idea = (EditText) getView(R.id.et_idea);

        Spinner sp_shState = (Spinner) getView(R.id.sp_shState);
        Button btn_idea_submit = (Button) getView(R.id.btn_idea_submit);


        // Falls back to an empty string when no user id is stored.
        userId = spUtil.getString("userId", "");
        tv_center.setText("解锁");
        layout_back.setOnClickListener(v -> finish());

        // The text fields are filled from the passed record before the spinner is wired, so the
        // request shows even if nothing is submitted.
        setView();

        ArrayAdapter<CharSequence> adp = ArrayAdapter.createFromResource(this, R.array.shState,
                android.R.layout.simple_spinner_dropdown_item);
        sp_shState.setAdapter(adp);
        sp_shState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                shState = state[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_idea_submit.setOnClickListener(v -> {
            // A blank opinion stops the submit with a toast asking for one, and no request is
            // sent.
            if(TextUtils.isEmpty(et_idea.getText().toString())){
                showToast("请输入审核意见");
                return;
            }
            FeePayUnlock(id,userId,et_idea.getText().toString(),shState);
        });


    }


    private void setView() {
        tv_room_info.setText(dataEntity.getRoomInfo());
        tv_season.setText(dataEntity.getReason());
        tv_state.setText(dataEntity.getState());
        tv_apply_master.setText(dataEntity.getOpMaster());
        tv_unlock_month.setText(dataEntity.getUnlockMonth());
        tv_op_time.setText(dataEntity.getOpTime());
    }


    /**
     * Wraps the POST in a progress dialog that is dismissed on error, failure and success alike.
     * Only a success sends a message, so an unsuccessful reply just closes the dialog with no
     * feedback.
     */
    private void FeePayUnlock(String newsId, String userId, String ideaText, String shState) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.post().url(getUrl() + "/api/FeePayApp/FeePayUnlock")
                .addParam("id", newsId)
                .addParam("userId", userId)
                .addParam("idea", ideaText)
                .addParam("shState", shState)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                ResultEntity resultEntity = JSON.parseObject(response, ResultEntity.class);
                if (resultEntity.isSuccess()) {
                    dialogUtils.dismiss();
                    Message msg = new Message();
                    msg.arg1 = 1;
                    msg.obj = resultEntity.getData();
                    handler.sendMessage(msg);
                } else {
                    dialogUtils.dismiss();
                }
            }
        });
    }



}
