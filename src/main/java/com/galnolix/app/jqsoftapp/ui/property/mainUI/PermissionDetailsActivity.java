/*
 * Shows one decoration permit passed in by the previous screen as a serializable "data" extra. It
 * fills read-only text fields and lets the user open the application file and the permit file
 * through FileDisplayUtils. initView binds the views and reads the stored role before calling
 * setView, which needs both, and the permit-file row is hidden while the state is "未处理".
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.PermissionListEntity;
import com.galnolix.app.jqsoftapp.utils.FileDisplayUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;

/*
* 装修许可详细页面
* */
public class PermissionDetailsActivity extends BaseActivity {

    /**
     * The two file paths are built only when their row is tapped.
     */
    private String room,filePath_apply,filePath_allow,name;
    private TextView et_room,et_name,et_No,et_look_word,et_apply_look_word,et_state,line;
    private TextView et_repair_days,et_fireSafeUser,et_personNumbers,et_take_time;
    private LinearLayout layout_look;

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        SPUtil spUtil=new SPUtil(this);
        room=getIntent().getStringExtra("room");
        // The caller must put a PermissionListEntity.DataEntity under the "data" key, or this cast
        // fails.
        PermissionListEntity.DataEntity entity= (PermissionListEntity.DataEntity) getIntent().getExtras().getSerializable("data");
        LinearLayout layout_back= (LinearLayout) getView(R.id.layout_back);
        TextView tv_center= (TextView) getView(R.id.tv_center);
        et_room=(TextView)getView(R.id.et_room);
        et_name=(TextView)getView(R.id.et_name);
        et_No=(TextView)getView(R.id.et_No);
        et_apply_look_word=(TextView)getView(R.id.et_apply_look_word);
        et_look_word=(TextView)getView(R.id.et_look_word);
        et_state=(TextView)getView(R.id.et_state);
        et_repair_days=(TextView)getView(R.id.et_repair_days);
        et_fireSafeUser=(TextView)getView(R.id.et_fireSafeUser);
        et_personNumbers=(TextView)getView(R.id.et_personNumbers);
        et_take_time=(TextView)getView(R.id.et_time);
        layout_look= (LinearLayout) getView(R.id.layout_look);
        line= (TextView) getView(R.id.line);
        // The name field shows the stored "role" string, not a name from the entity.
        name=spUtil.getString("role","");
        tv_center.setText("装修许可详细");
        // Must run after the views and the name are assigned, because setView writes into them.
        setView(entity);
        layout_back.setOnClickListener(v -> finish());
    }

    //获取写入数据
    private void setView(PermissionListEntity.DataEntity entity){
        et_room.setText(entity.getRoomInfo());
        et_name.setText(name);
        et_No.setText(entity.getPermissionNo());
        et_fireSafeUser.setText(entity.getFireSafeUser());
        et_personNumbers.setText(entity.getPersonNumbers());
        et_repair_days.setText(entity.getRepairDays());
        et_state.setText(entity.getState());
        // A null permission date means the permit is not yet in force, shown as "暂时未生效".
        if (entity.getPermissionDate()!=null){
            et_take_time.setText(entity.getPermissionDate());
        }else{
            et_take_time.setText("暂时未生效");
        }
        et_apply_look_word.setOnClickListener(v -> {
            // Builds the URL at tap time from the server base, the upload folder and the entity's
            // application file name.
            filePath_apply=getUrl()+"/Upload/DecorationFile/"+entity.getApplyFile();
            FileDisplayUtils.getInstance().show(PermissionDetailsActivity.this,filePath_apply);
        });
        // Only the exact state "未处理" hides the divider and the permit-file row, and every other
        // state shows them.
        if (entity.getState().equals("未处理")){
            line.setVisibility(View.GONE);
            layout_look.setVisibility(View.GONE);
        }else{
            line.setVisibility(View.VISIBLE);
            layout_look.setVisibility(View.VISIBLE);
        }
        et_look_word.setOnClickListener(v -> {
            // Builds the permit file's URL at tap time, in the same folder as the application
            // file.
            filePath_allow=getUrl()+"/Upload/DecorationFile/"+entity.getPermissionFile();
            FileDisplayUtils.getInstance().show(PermissionDetailsActivity.this,filePath_allow);
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_decorate_per_details;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
