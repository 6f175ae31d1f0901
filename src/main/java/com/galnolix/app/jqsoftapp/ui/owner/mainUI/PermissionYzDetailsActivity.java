/*
 * Read-only details screen for one permission record. It reads the record from the "data" extra
 * and the room name from the "room" extra, then shows the record's fields. The name field is
 * filled from the "role" value stored in SPUtil. A null permit date is replaced by a fixed
 * placeholder, and tapping the apply-file view builds a URL under the server's upload folder and
 * passes it to FileDisplayUtils.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.PermissionListEntity;
import com.galnolix.app.jqsoftapp.utils.FileDisplayUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;

public class PermissionYzDetailsActivity extends BaseActivity {
    private LinearLayout layout_back;
    private TextView tv_title, et_room, et_name, et_take_time, et_repair_days;
    private TextView et_apply_look_word, et_No, et_fireSafeUser, et_personNumbers, et_state;
    private String room;
    private PermissionListEntity.DataEntity entity;
    private SPUtil spUtil;
    private String name;
    private String filePath_apply;

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        spUtil = new SPUtil(this);
        room = getIntent().getStringExtra("room");
        // The caller must put a PermissionListEntity.DataEntity under "data", as
        // PermissionActivity does; both getExtras() and the cast depend on it.
        entity = (PermissionListEntity.DataEntity) getIntent().getExtras().getSerializable("data");

        layout_back = (LinearLayout) getView(R.id.layout_back);
        tv_title = (TextView) getView(R.id.tv_center);
        et_room = (TextView) getView(R.id.et_room);
        et_name = (TextView) getView(R.id.et_name);
        et_No = (TextView) getView(R.id.et_No);
        et_apply_look_word = (TextView) getView(R.id.et_apply_look_word);
        et_state = (TextView) getView(R.id.et_state);
        et_repair_days = (TextView) getView(R.id.et_repair_days);
        et_fireSafeUser = (TextView) getView(R.id.et_fireSafeUser);
        et_personNumbers = (TextView) getView(R.id.et_personNumbers);
        et_take_time = (TextView) getView(R.id.et_time);

        // The name field shows the stored "role" value, not a field of the record.
        name = spUtil.getString("role", "");
        tv_title.setText("装修许可详细");
        setView(entity);
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_permission_details;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    private void setView(PermissionListEntity.DataEntity entity) {
        et_room.setText(room);
        et_name.setText(name);
        et_No.setText(entity.getPermissionNo());
        et_fireSafeUser.setText(entity.getFireSafeUser());
        et_personNumbers.setText(entity.getPersonNumbers());
        et_repair_days.setText(entity.getRepairDays());
        et_state.setText(entity.getState());
        // Only a null date gets the placeholder; an empty string is shown as-is.
        if (entity.getPermissionDate() != null) {
            et_take_time.setText(entity.getPermissionDate());
        } else {
            et_take_time.setText("暂时未生效");
        }

        et_apply_look_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path is rebuilt on each tap from the current server URL and the record's
                // apply-file name.
                filePath_apply = getUrl() + "/Upload/DecorationFile/" + entity.getApplyFile();
                FileDisplayUtils.getInstance().show(PermissionYzDetailsActivity.this, filePath_apply);
            }
        });
    }
}
