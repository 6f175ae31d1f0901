/*
 * Shows a merchant's history of information releases, filtered by review state. Loading is always
 * a two-step chain: a member-info request finds the logged-in user's merchant id, and only its
 * successful reply starts the list request, whose result replaces the RecyclerView adapter. The
 * chain runs once from initView and again through the handler each time the state spinner reports
 * a selection, so the merchant id is looked up afresh on every filter change. The shared field
 * state carries the chosen spinner index into the list request.
 */
package com.galnolix.app.jqsoftapp.ui.merchant.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.InformationAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.InformationReleaseListEntity;
import com.galnolix.app.jqsoftapp.entity.MemberInfoEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class InformationReleaseListActivity extends BaseActivity {
    private LinearLayout layout_back;
    private TextView tv_title;
    private Spinner sp_state;
    private RecyclerView recycle_history;
    private String merchantId;
    /**
     * Spinner index as text, for example "0" for the first label. It stays null until the spinner
     * reports a selection, so a list request made before then sends a null state.
     */
    private String state;
    /**
     * These are display labels only; the request sends the position in this array, not the label
     * text.
     */
    private final String[]  states = {"所有","待审","审核中","生效","驳回"};
    private DialogUtils dialogUtils;
    /**
     * Carries work from listeners and network callbacks through the message queue. arg1 11
     * restarts the member-info then list chain, arg1 12 tells the user no member record was found,
     * and any other arg1 is ignored.
     */
    private final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 11){
                GetMemberInfo(getLoginUserId());
            }
            if (msg.arg1 == 12){
                ToastUtil.showToast(InformationReleaseListActivity.this,"还未注册会员");
            }
        }
    };




    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).
                statusBarColor(R.color.recommendTitleColor).
                fitsSystemWindows(true).init();
        layout_back = (LinearLayout) getView(R.id.layout_back);
        tv_title = (TextView) getView(R.id.tv_center);
        sp_state = (Spinner)getView(R.id.sp_state);
        recycle_history = (RecyclerView) getView(R.id.recycle_history);
        dialogUtils = new DialogUtils(this);
        tv_title.setText("历史记录");
        layout_back.setOnClickListener(v -> {
            finish();
        });
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        recycle_history.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_history.setItemAnimator(new DefaultItemAnimator());
        ArrayAdapter<String> stateApter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,states);
        stateApter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_state.setAdapter(stateApter);
        // A selection restarts the full lookup, not just the list request, because the list
        // request needs the merchant id that GetMemberInfo sets.
        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position becomes the state code; choosing the third label (index 2) sends
                // state=2.
                state= position+"";
                Message message = new Message();
                message.arg1 = 11;
                handler.sendMessage(message);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        /**
         * 先获取会员信息，再按商户编号查询信息发布列表
         */
        GetMemberInfo(getLoginUserId());
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_info_history;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * 通过用户编号获取会员信息，然后调用信息发布列表接口
     * @param userId
     */
    private void GetMemberInfo(String userId) {
        // No progress dialog is shown for this step; the list request shows one once the merchant
        // id is known.
        OkHttpUtils
                .get()
                .url(getUrl()+"/api/MerchantApp/GetMemberInfo")
                .addParam("userId",userId)
                .build()
                .execute(new StringCallback() {
                    // Failures here are dropped silently: no message is shown and the list is
                    // never requested.
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MemberInfoEntity memberInfoEntity = JSON.parseObject(response,MemberInfoEntity.class);
                        // There are three outcomes. Data present with success true chains to the
                        // list request. Data present with success false does nothing. Data absent
                        // sends the not-registered toast whatever the success flag says.
                        if (memberInfoEntity.getData() != null) {
                            if (memberInfoEntity.isSuccess()) {
                                // The id is kept in the field as well as passed on, and is turned
                                // into text with + "", so an id of 5 is sent as "5".
                                merchantId = memberInfoEntity.getData().getMerchantId() + "";
                                // Empty start and limit are sent as blank values, so the client
                                // asks for no paging window.
                                GetInformationReleaseList(merchantId, state, "", "");
                            }
                        }
                        else {
                            Message message = new Message();
                            message.arg1 = 12;
                            handler.sendMessage(message);
                        }
                    }
                });
    }

    /**
     * 获取信息发布列表
     * @param merchantId
     * @param state
     * @param start
     * @param limit
     */
    private void GetInformationReleaseList(String merchantId, String state, String start, String limit) {
        // This dialog is closed on success. On an error or a false success flag, showError or
        // showWarning is called instead.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl()+"/api/MerchantApp/GetInformationReleaseList")
                .addParam("merchantId",merchantId)
                .addParam("state",state)
                .addParam("start",start)
                .addParam("limit",limit)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e,response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        InformationReleaseListEntity informationReleaseListEntity =JSON.parseObject(response,InformationReleaseListEntity.class);
                        if (informationReleaseListEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            // A new adapter is built for each successful reply, so a filter change
                            // replaces the whole list rather than adding to it.
                            InformationAdapter informationAdapter = new InformationAdapter(informationReleaseListEntity.getData(),InformationReleaseListActivity.this);
                            recycle_history.setAdapter(informationAdapter);
                        }
                        else {
                            dialogUtils.showWarning();
                        }
                    }
                });
    }

}
