/*
 * Shows one work contact application, passed in as a serializable entity under the key "entity",
 * in four read-only text fields: operator, time, room number and state.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.JobLetterApplyEntity;

/*工作联系单申请详情*/
public class JobLetterApplyActivity extends BaseActivity {

    private TextView tvOpMaster;
    private TextView tvOpTime;
    private TextView tvRoomNumber;
    private TextView tvState;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_jobletter_apply;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        // 工作联系单列表传来的申请
        JobLetterApplyEntity.DataEntity entity = (JobLetterApplyEntity.DataEntity) getIntent().getSerializableExtra("entity");

        LinearLayout layoutBack = findViewById(R.id.layout_back);
        TextView tvCenter = findViewById(R.id.tv_center);
        tvOpMaster = findViewById(R.id.tv_opMaster);
        tvOpTime = findViewById(R.id.tv_opTime);
        tvRoomNumber = findViewById(R.id.tv_roomNumber);
        tvState = findViewById(R.id.tv_state);

        tvCenter.setText("工作联系单详情");
        // setView must run only after the four fields are looked up, since it writes to them. The
        // entity from the intent is used without a null check, so callers must always pass one.
        setView(entity);

        layoutBack.setOnClickListener(v -> finish());
    }

    //设置文本内容
    private void setView(JobLetterApplyEntity.DataEntity entity) {
        // Values are shown exactly as the getters return them; a null string leaves its field
        // empty.
        tvOpMaster.setText(entity.getOpMaster());
        tvOpTime.setText(entity.getOpTime());
        tvRoomNumber.setText(entity.getRoomNumber());
        tvState.setText(entity.getState());
    }
}
