/*
 * Shows the tracking timeline for a complaint that has already been rated. initView takes the
 * complaint id from the int extra "intFlag" and a tag from "actFlag", then GetComplainOperation
 * loads the records. setData renders the records with DotTimeLineAdapter and sets a complainant
 * header. Tapping an entry opens the complaint details, or opens the disposal details with request
 * code 121. If the disposal details return 120, the records are fetched again.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.DotTimeLineAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.RecycleViewDivider;
import com.galnolix.app.jqsoftapp.entity.EventEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

//投诉评价；

public class ComplainYPJActivity extends BaseActivity {
    private Context context;
    private String complainId;
    private RecyclerView recyclerView;
    private DialogUtils dialogUtils;
    private String tag;

    private TextView tvTop;

    @Override
    public void initView() {
        super.initView();
        context = this;
        //状态栏颜色及其他属性
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        dialogUtils = new DialogUtils(context);
        // With no "intFlag" extra the id becomes "0", and that is what the request sends.
        complainId = getIntent().getIntExtra("intFlag", 0) + "";
        // tag goes to the adapter and is handed back in the click callback as _tag.
        tag = getIntent().getStringExtra("actFlag");
        LinearLayout back = findViewById(R.id.layout_back);
        TextView titleCenter = findViewById(R.id.tv_center);
        tvTop = findViewById(R.id.tv_top);
        recyclerView = findViewById(R.id.recycler_view);

        titleCenter.setText("已评价跟踪");
        GetComplainOperation(complainId);

        back.setOnClickListener(view -> finish());


    }

    //数据设置

    private void setData(List<EventEntity.DataEntity> dataList) {
        // Called after every load that returns records, including the reload after request 121.
        // Each call sets a fresh adapter for the returned list.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, 5, R.color.gray_line));
        DotTimeLineAdapter adapter = new DotTimeLineAdapter(context, dataList);
        adapter.setTag(tag);
        recyclerView.setAdapter(adapter);
        adapter.setCallBack((_data, _tag) -> {
            // Entry text is split on the full-width colon. For example, "处理单号：B2" gives the label
            // "处理单号" and the value "B2". Any other label does nothing.
            String data[] = _data.split("：");
            if (data[0].equals("投诉单号")) {
                JumpUtil.startActToData(context, ComplainDetailsActivity.class, data[1], 1);
            } else if (data[0].equals("处理单号")) {
                Intent intent = new Intent(context, DisposeDetailsActivity.class);
                intent.putExtra("actFlag", data[1]);
                intent.putExtra("tag", _tag);
                // 121 is matched in onActivityResult below.
                startActivityForResult(intent, 121);
                overridePendingTransition(R.anim.fade, R.anim.hold);
            }
        });
        if (dataList.size() != 0) {
            // Only the first record supplies the header's name and link number.
            tvTop.setText("投诉人: " + dataList.get(0).getUserName() + "  " + dataList.get(0).getLinkNo());
        }
    }


    private void GetComplainOperation(String complainId) {
        // The progress dialog is dismissed on success. Otherwise it is followed by showError for a
        // network error or by showWarning for a false success flag.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/ComplainApp/GetComplainOperation").addParam("complainId", complainId).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e, response));
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        EventEntity jsonModel = JSON.parseObject(response, EventEntity.class);
                        if (jsonModel.isSuccess()) {
                            dialogUtils.dismiss();
                            // With no records, the existing list and header stay as they are.
                            if (jsonModel.getData().size() != 0) {
                                setData(jsonModel.getData());
                            }
                        } else {
                            dialogUtils.showWarning();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 121) {
            // Only result code 120 from request 121 reloads the records.
            if (resultCode == 120) {
                GetComplainOperation(complainId);
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_complain_dpj;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

}
