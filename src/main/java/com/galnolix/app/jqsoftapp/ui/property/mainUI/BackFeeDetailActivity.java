/*
 * Shows one refund record that the server returns for an id taken from the starting Intent.
 * initView binds the views, sets up seven vertical lists and their adapters, and then calls
 * GetBackFeeDetail with the "actFlag" extra as the id. When a response parses with its success
 * flag set, setView fills the header text fields and reveals each list section that has data. The
 * adapters are created before the request is sent, so setView can hand them data when the callback
 * runs. A progress dialog covers the request; a network error replaces it with an error message.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.BackAuditAdapter;
import com.galnolix.app.jqsoftapp.adapter.CLYCXAdapter;
import com.galnolix.app.jqsoftapp.adapter.WXAdapter;
import com.galnolix.app.jqsoftapp.adapter.YCXAdapter;
import com.galnolix.app.jqsoftapp.adapter.YJAdapter;
import com.galnolix.app.jqsoftapp.adapter.YJZBAdapter;
import com.galnolix.app.jqsoftapp.adapter.ZQLAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.BackFeeDetailEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class BackFeeDetailActivity extends BaseActivity {
    private TextView tv_No;
    private TextView tv_opTime;
    private TextView tv_backMoney;
    private TextView tv_opMaster;
    private TextView tv_room;
    private TextView tv_name;
    private TextView tv_state;
    private TextView tv_remark;
    private RecyclerView recycle_zql;
    private RecyclerView recycle_ycx;
    private RecyclerView recycle_clycx;
    private RecyclerView recycle_wx;
    private RecyclerView recycle_yj;
    private RecyclerView recycle_yjzb;
    private RecyclerView recycle_audit;

    /**
     * Section containers, one per list. Only setView changes their visibility, and only to
     * VISIBLE, so a section with no data keeps whatever visibility the layout gives it.
     */
    private LinearLayout layout_zql;
    private LinearLayout layout_ycx;
    private LinearLayout layout_clycx;
    private LinearLayout layout_wx;
    private LinearLayout layout_yj;
    private LinearLayout layout_yjzb;
    private LinearLayout layout_audit;

    /**
     * One adapter per list. Each one is filled in setView and attached to its RecyclerView only
     * when its list is non-empty; the field named adapter serves the audit list.
     */
    private ZQLAdapter zqlAdapter;
    private YCXAdapter ycxAdapter;
    private CLYCXAdapter clycxAdapter;
    private WXAdapter wxAdapter;
    private YJAdapter yjAdapter;
    private YJZBAdapter yjzbAdapter;
    private BackAuditAdapter adapter;
    private DialogUtils dialogUtils;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_backfee_detail;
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
        dialogUtils=new DialogUtils(this);
        // The "actFlag" extra is passed unchanged as the "id" query parameter of the detail
        // request.
        String actFlag=getIntent().getStringExtra("actFlag");
        LinearLayout layoutBack = getView(R.id.layout_back);
        TextView tvCenter = getView(R.id.tv_center);

        tv_No=getView(R.id.tv_No);
        tv_opTime=getView(R.id.tv_opTime);
        tv_backMoney=getView(R.id.tv_backMoney);
        tv_opMaster=getView(R.id.tv_opMaster);
        tv_room=getView(R.id.tv_room);
        tv_name=getView(R.id.tv_name);
        tv_state=getView(R.id.tv_state);
        tv_remark=getView(R.id.tv_remark);
        recycle_zql=getView(R.id.recycle_zql);
        recycle_ycx=getView(R.id.recycle_ycx);
        recycle_clycx=getView(R.id.recycle_clycx);
        recycle_wx=getView(R.id.recycle_wx);
        recycle_yj=getView(R.id.recycle_yj);
        recycle_yjzb=getView(R.id.recycle_yjzb);
        recycle_audit=getView(R.id.recycle_audit);
        layout_zql=getView(R.id.layout_zql);
        layout_ycx=getView(R.id.layout_ycx);
        layout_clycx=getView(R.id.layout_clycx);
        layout_wx=getView(R.id.layout_wx);
        layout_yj=getView(R.id.layout_yj);
        layout_yjzb=getView(R.id.layout_yjzb);
        layout_audit=getView(R.id.layout_audit);
        tvCenter.setText("退款详情");

        layoutBack.setOnClickListener(v -> {
            finish();
        });

        // Each of the seven lists gets the same four settings. Nested scrolling is off and focus
        // is removed so the lists do not take scrolling or focus from the page around them. Fixed
        // size tells RecyclerView that adapter changes do not resize the view.
        recycle_audit.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycle_audit.setNestedScrollingEnabled(false);
        recycle_audit.setHasFixedSize(true);
        recycle_audit.setFocusable(false);
        recycle_clycx.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycle_clycx.setNestedScrollingEnabled(false);
        recycle_clycx.setHasFixedSize(true);
        recycle_clycx.setFocusable(false);
        recycle_wx.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycle_wx.setNestedScrollingEnabled(false);
        recycle_wx.setHasFixedSize(true);
        recycle_wx.setFocusable(false);
        recycle_yj.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycle_yj.setNestedScrollingEnabled(false);
        recycle_yj.setHasFixedSize(true);
        recycle_yj.setFocusable(false);
        recycle_yjzb.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycle_yjzb.setNestedScrollingEnabled(false);
        recycle_yjzb.setHasFixedSize(true);
        recycle_yjzb.setFocusable(false);
        recycle_ycx.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycle_ycx.setNestedScrollingEnabled(false);
        recycle_ycx.setHasFixedSize(true);
        recycle_ycx.setFocusable(false);
        recycle_zql.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycle_zql.setNestedScrollingEnabled(false);
        recycle_zql.setHasFixedSize(true);
        recycle_zql.setFocusable(false);

        // The adapters must exist before GetBackFeeDetail runs, because its response callback
        // passes data to them through setView.
        zqlAdapter=new ZQLAdapter(this);
        ycxAdapter=new YCXAdapter(this);
        clycxAdapter=new CLYCXAdapter(this);
        wxAdapter=new WXAdapter(this);
        yjAdapter=new YJAdapter(this);
        yjzbAdapter=new YJZBAdapter(this);
        adapter=new BackAuditAdapter(this);
        // The request is issued last, once every view and adapter it may touch has been set up.
        GetBackFeeDetail(actFlag);
    }

    /**
     * Copies the header values into the text fields as strings. It then, for each of the seven
     * lists, shows the section, loads the adapter and attaches it only if the list has items.
     */
    private void setView(BackFeeDetailEntity.DataEntity entity){
        tv_backMoney.setText(entity.getBackMoney());
        tv_name.setText(entity.getName());
        tv_No.setText(entity.getBackReceiptNo());
        tv_opMaster.setText(entity.getOpMaster());
        tv_opTime.setText(entity.getOpTime());
        tv_remark.setText(entity.getRemark());
        tv_room.setText(entity.getRoomInfo());
        // Maps the numeric state codes 1 to 4 to four fixed labels. Any other code leaves tv_state
        // with its existing text, for example 0 or 5 set nothing.
        if (entity.getState()==1)
            tv_state.setText("待审");
        else if (entity.getState()==2)
            tv_state.setText("审核中");
        else if (entity.getState()==3)
            tv_state.setText("有效");
        else if (entity.getState()==4)
            tv_state.setText("驳回");

        // Each block follows the same pattern: data goes into the adapter before the adapter is
        // attached. For example, a response with three audit entries and an empty wx list shows
        // layout_audit with three rows and leaves layout_wx untouched.
        if (entity.getAuditList().size()!=0){
            layout_audit.setVisibility(View.VISIBLE);
            adapter.setEntities(entity.getAuditList());
            recycle_audit.setAdapter(adapter);
        }
        if (entity.getClycxList().size()!=0){
            layout_clycx.setVisibility(View.VISIBLE);
            clycxAdapter.setListEntity(entity.getClycxList());
            recycle_clycx.setAdapter(clycxAdapter);
        }
        if (entity.getWxList().size()!=0){
            layout_wx.setVisibility(View.VISIBLE);
            wxAdapter.setListEntity(entity.getWxList());
            recycle_wx.setAdapter(wxAdapter);
        }
        if (entity.getYcxList().size()!=0){
            layout_ycx.setVisibility(View.VISIBLE);
            ycxAdapter.setListEntity(entity.getYcxList());
            recycle_ycx.setAdapter(ycxAdapter);
        }
        if (entity.getYjList().size()!=0){
            layout_yj.setVisibility(View.VISIBLE);
            yjAdapter.setListEntity(entity.getYjList());
            recycle_yj.setAdapter(yjAdapter);
        }
        if (entity.getYjzblList().size()!=0){
            layout_yjzb.setVisibility(View.VISIBLE);
            yjzbAdapter.setListEntity(entity.getYjzblList());
            recycle_yjzb.setAdapter(yjzbAdapter);
        }
        if (entity.getZqlList().size()!=0){
            layout_zql.setVisibility(View.VISIBLE);
            zqlAdapter.setListEntity(entity.getZqlList());
            recycle_zql.setAdapter(zqlAdapter);
        }
    }

    /**
     * Fetches the refund detail by id with a GET request and shows a progress dialog until the
     * callback runs. The request completes asynchronously, so setView runs later from onResponse.
     */
    private void GetBackFeeDetail(String actFlag){
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl()+"/api/BackFeeApp/GetBackFeeDetail")
                .addParam("id",actFlag)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // On a network or HTTP failure the message built by validateError from the
                        // exception and response is shown through dialogUtils, and no fields are
                        // filled.
                        dialogUtils.showError(validateError(e,response));
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // The dialog is dismissed whether or not the success flag is set. Only a
                        // successful response reaches setView, so on failure every field and
                        // section stays as the layout defines it.
                        BackFeeDetailEntity detailEntity= JSON.parseObject(response,BackFeeDetailEntity.class);
                        if (detailEntity.isSuccess()){
                            dialogUtils.dismiss();
                            setView(detailEntity.getData());
                        }else
                            dialogUtils.dismiss();
                    }
                });
    }
}
