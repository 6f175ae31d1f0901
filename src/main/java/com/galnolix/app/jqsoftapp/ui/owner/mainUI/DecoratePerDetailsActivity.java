/*
 * Shows one decoration permit, received as a Serializable PermissionListEntity.DataEntity under
 * the intent extra "data". Its fields go into read-only text views, and two links open the
 * application file and the permit file. initView binds the views, then setView copies the fields
 * and sets the click handlers. Each handler builds a URL under /Upload/DecorationFile/ from
 * getUrl() and passes it to FileDisplayUtils.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.PermissionListEntity;
import com.galnolix.app.jqsoftapp.utils.FileDisplayUtils;

public class DecoratePerDetailsActivity extends BaseActivity {

    private Context context;

    private TextView    tv_title;
    private LinearLayout layout_back;
    private TextView    et_room;
    private TextView    et_name;
    private TextView    et_No;
    private TextView    et_apply_look_word;
    private TextView    et_look_word;
    private TextView    et_state;
    private TextView    et_take_time;
    private TextView    et_repair_days;
    private TextView    et_fireSafeUser;
    private TextView    et_personNumbers;


    private PermissionListEntity.DataEntity entity;

    private String filePath_apply; //下载的文件路径
    private String filePath_allow; //下载的文件路径


    @Override
    protected int getContentViewId() {
        return R.layout.activity_decorate_per_details;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;

        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        // Requires the starting intent to carry extras with "data". Without any extras,
        // getExtras() returns null and this line throws.
        entity = (PermissionListEntity.DataEntity) getIntent().getExtras().getSerializable("data");


        layout_back = (LinearLayout) getView(R.id.layout_back);
        tv_title = (TextView) getView(R.id.tv_center);
        et_room = (TextView) getView(R.id.et_room);
        et_name = (TextView) getView(R.id.et_name);
        et_No = (TextView) getView(R.id.et_No);
        et_apply_look_word = (TextView) getView(R.id.et_apply_look_word);
        et_look_word = (TextView) getView(R.id.et_look_word);
        et_state = (TextView) getView(R.id.et_state);
        et_repair_days = (TextView) getView(R.id.et_repair_days);
        et_fireSafeUser = (TextView) getView(R.id.et_fireSafeUser);
        et_personNumbers = (TextView) getView(R.id.et_personNumbers);
        // The take-time field is bound to the layout id et_time, not et_take_time.
        et_take_time = (TextView) getView(R.id.et_time);

        tv_title.setText("装修许可详细");
        setView(entity);
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Takes the entity as a parameter, so the click handlers below read file names from the same
     * object shown in the fields.
     */
    private void setView(final PermissionListEntity.DataEntity entity) {

        et_room.setText(entity.getRoomInfo());
        et_name.setText(entity.getCustomerName());
        et_No.setText(entity.getPermissionNo());

        et_fireSafeUser.setText(entity.getFireSafeUser());
        et_personNumbers.setText(entity.getPersonNumbers());
        et_repair_days.setText(entity.getRepairDays());
        et_state.setText(entity.getState());
        // A null permission date means the permit has no date yet, so a placeholder text is shown
        // in its place.
        if (entity.getPermissionDate() != null){
            et_take_time.setText(entity.getPermissionDate());
        }else {
            et_take_time.setText("暂时未生效");

        }

        et_apply_look_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is built at click time from the entity's file name: getUrl() +
                // "/Upload/DecorationFile/" + getApplyFile(). It is stored in filePath_apply
                // before being shown.
                filePath_apply = getUrl() + "/Upload/DecorationFile/"+ entity.getApplyFile();

                FileDisplayUtils.getInstance().show(context, filePath_apply);

            }
        });

        et_look_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same URL scheme as the application file, using getPermissionFile() and stored in
                // filePath_allow.
                filePath_allow = getUrl() + "/Upload/DecorationFile/"+entity.getPermissionFile();

                FileDisplayUtils.getInstance().show(context, filePath_allow);

            }
        });

    }
}
