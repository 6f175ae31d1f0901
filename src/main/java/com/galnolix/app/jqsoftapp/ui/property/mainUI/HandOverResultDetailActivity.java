/*
 * Shows a read-only view of one room handover item and, when allowed, opens an edit screen for it.
 * initView reads the item and room ids and the ischeck flag, hides the commit button unless
 * ischeck is false, and starts GetJJXM. A successful load fills the text views through setView and
 * wires the button to start HandOverUpDateActivity with request code 102. onActivityResult reloads
 * the item when that screen returns result code 101.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.HandResultEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class HandOverResultDetailActivity extends BaseActivity {

    /**
     * Indexed directly by the item's isSign, so 0 shows the first entry and 1 the second, and only
     * those two values have entries.
     */
    private final String[] isSign = {"否", "是"};
    private Button btn_commit;
    private TextView tv_isSign, tv_num, tv_remark;
    private String jjProId;
    private String roomId;
    private DialogUtils dialogUtils;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_hand_result_detail;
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
                .fitsSystemWindows(true).init();
        dialogUtils = new DialogUtils(this);
        jjProId = getIntent().getStringExtra("jjProId");
        roomId = getIntent().getStringExtra("roomId");
        // Defaults to true, so the button stays hidden when the caller passes no flag.
        boolean isCheck = getIntent().getBooleanExtra("ischeck", true);
        LinearLayout layoutBack = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);
        tv_isSign = (TextView) getView(R.id.tv_isSign);
        tv_num = (TextView) getView(R.id.tv_num);
        tv_remark = (TextView) getView(R.id.tv_remark);
        btn_commit = (Button) getView(R.id.btn_commit);
        tv_center.setText("交接项目详情");
        layoutBack.setOnClickListener(v -> finish());
        GetJJXM(roomId, jjProId);
        if (isCheck) {
            btn_commit.setVisibility(View.GONE);
        } else {
            btn_commit.setVisibility(View.VISIBLE);
        }
    }

    private void setView(HandResultEntity handResultEntity) {
        tv_isSign.setText(isSign[handResultEntity.getData().getIsSign()]);
        tv_num.setText(handResultEntity.getData().getAmount());
        // String concatenation turns a null remark into the text null rather than an empty field.
        tv_remark.setText(handResultEntity.getData().getRemark() + "");
        // The listener is replaced on every load, so after a reload it sends the newest item id.
        btn_commit.setOnClickListener(v -> {
            Intent intent = new Intent(this, HandOverUpDateActivity.class);
            // The id is sent as a string under "jjxmId", the key the edit screen reads.
            intent.putExtra("jjxmId", handResultEntity.getData().getId() + "");
            startActivityForResult(intent, 102);
        });
    }

    /**
     * Until a load succeeds with non-null data the button has no listener, so tapping it does
     * nothing.
     */
    private void GetJJXM(String roomId, String JJProId) {
        dialogUtils.showProgressDialog();

        OkHttpUtils.get().url(getUrl() + "/api/CustomerTakeRoomApp/GetJJXM")
                .addParam("roomId", roomId)
                .addParam("jjProId", JJProId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String s, int i) {
                HandResultEntity handResultEntity = JSON.parseObject(s, HandResultEntity.class);
                if (handResultEntity.isSuccess()) {
                    dialogUtils.dismiss();
                    if (handResultEntity.getData() != null) {
                        setView(handResultEntity);
                    }
                } else {
                    dialogUtils.dismiss();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // reload after the edit screen reports a change
        if (resultCode == 101 && requestCode == 102) {
            // roomId and jjProId are kept as fields so the reload reuses the ids from the original
            // intent.
            GetJJXM(roomId, jjProId);
        }
    }
}
