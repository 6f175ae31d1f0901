/*
 * Builds and shows an AlertDialog with two cascading spinners: organizations fetched from the
 * server, then the salespeople of the selected organization. The confirm button hands the selected
 * salesperson's id and name to DialogClick, and the cancel button calls Cancel; neither closes the
 * dialog. This class is not a Dialog itself, and each showDialog call inflates a new view and
 * creates a new AlertDialog. Appearance follows DialogSettings: the theme picks the button
 * backgrounds and overlay color, use_blur adds a blur layer, and a set background color replaces
 * the background. name/value and names/values are parallel id-and-label arrays replaced by each
 * response.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.LeaseMasterEntity;
import com.galnolix.app.jqsoftapp.entity.OrganizationForCBOEntity;
import com.kongzue.dialog.util.BlurView;
import com.kongzue.dialog.v2.DialogSettings;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class SelectOrgDialog {

    private Context context;
    private DialogClick dialogClick;

    private String title;
    /**
     * Button labels are applied as they are, even when never set.
     */
    private String SelectPositive;
    private String SelectNegative;
    private String url;
    /**
     * The container that receives either the blur layer or a background drawable.
     */
    private ViewGroup bkg;
    private BlurView blur;
    /**
     * The overlay tint, with alpha taken from DialogSettings.blur_alpha.
     */
    private int blur_front_color;

    private Spinner sp_master;
    private Spinner sp_org;
    
    /**
     * Organization labels and ids; null until the first successful organization response.
     */
    private String[] name;
    private String[] value;
    /**
     * Salesperson labels and ids for the current organization; null until a salesperson response
     * arrives.
     */
    private String[] names;
    private String[] values;
    
    /**
     * The current pick, passed to Confirm; empty until a salesperson is selected.
     */
    private String ywMaster="";
    private String ywMasterId="";


    public SelectOrgDialog(Context context, DialogClick dialogClick) {
        this.context = context;
        this.dialogClick = dialogClick;
    }

    //设置标题
    public SelectOrgDialog setTitle(String title, String url) {
        this.title = title;
        this.url = url;
        return this;
    }

    //设置选择按钮
    public SelectOrgDialog setSelectPositive(String SelectPositive) {
        this.SelectPositive = SelectPositive;
        return this;
    }

    //设置取消按钮
    public SelectOrgDialog setSelectNegative(String SelectNegative) {
        this.SelectNegative = SelectNegative;
        return this;
    }

    /**
     * True for null, whitespace-only text, or the literal text "null"; for example "  " and "null"
     * both hide the title.
     */
    private boolean isNull(String content) {
        return content == null || content.trim().isEmpty() || content.equals("null");
    }

    //展示对话框
    public void showDialog() {
        // Each call creates a new dialog styled with R.style.darkMode.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.darkMode).create();
        final int bkgRes;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_custom_dialog, null);
        Window window = dialog.getWindow();
        dialog.setView(view);
        window.setWindowAnimations(R.style.iOSAnimStyle); //设置窗口弹出动画
        this.bkg = view.findViewById(R.id.bkg);
        TextView txt_title = view.findViewById(R.id.txt_dialog_title);
        this.sp_org = view.findViewById(R.id.sp_org);
        this.sp_master = view.findViewById(R.id.sp_master);
        ImageView split_horizontal = view.findViewById(R.id.split_horizontal);
        TextView btn_selectNegative = view.findViewById(R.id.btn_selectNegative);
        ImageView split_vertical = view.findViewById(R.id.split_vertical);
        TextView btn_selectPositive = view.findViewById(R.id.btn_selectPositive);

        split_vertical.setVisibility(View.VISIBLE);

        if (isNull(title)) {
            txt_title.setVisibility(View.GONE);
        } else {
            txt_title.setVisibility(View.VISIBLE);
            txt_title.setText(title);
        }
        btn_selectPositive.setText(SelectPositive);
        btn_selectPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id and name may still be empty if no salesperson has been selected.
                dialogClick.Confirm(dialog, true, ywMasterId, ywMaster);
            }
        });

        btn_selectNegative.setVisibility(View.VISIBLE);
        btn_selectNegative.setText(SelectNegative);
        btn_selectNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogClick.Cancel(dialog, true);
            }
        });

        // The listeners below are attached before the response is handled, because the response
        // arrives in a later callback.
        GetOrganizationForCBO();

        sp_org.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // value matches name by index, and both are rebuilt before the adapter is set.
                // Setting the adapter selects position 0 and fires this, so the first
                // organization's salespeople load at once. Every selection sends a new request
                // and clears the earlier salesperson, as an empty list selects none.
                ywMasterId = "";
                ywMaster = "";
                GetMasterByOrgId(value[position],sp_master);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sp_master.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both arrays come from the latest salesperson response, so they share indexes
                // with the adapter just set.
                ywMasterId = values[position];
                ywMaster = names[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // In the light branch the split lines keep their layout colors.
        if (DialogSettings.dialog_theme == DialogSettings.THEME_DARK) {
            split_horizontal.setBackgroundResource(R.color.ios_dialog_split_dark);
            split_vertical.setBackgroundResource(R.color.ios_dialog_split_dark);
            btn_selectNegative.setBackgroundResource(R.drawable.button_dialog_left_dark);
            btn_selectPositive.setBackgroundResource(R.drawable.button_dialog_right_dark);
            bkgRes = R.drawable.rect_dlg_dark;
            // Black overlay for the dark theme and white for the light one, both with the
            // configured alpha.
            blur_front_color = Color.argb(DialogSettings.blur_alpha, 0, 0, 0);
        } else {
            btn_selectNegative.setBackgroundResource(R.drawable.button_dialog_left);
            btn_selectPositive.setBackgroundResource(R.drawable.button_dialog_right);
            bkgRes = R.drawable.rect_light;
            blur_front_color = Color.argb(DialogSettings.blur_alpha, 255, 255, 255);
        }

        if (DialogSettings.use_blur) {
            // Posted so the blur layer is created after layout, when bkg.getHeight returns the
            // real height rather than 0.
            bkg.post(new Runnable() {
                @Override
                public void run() {
                    blur = new BlurView(context, null);
                    RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bkg.getHeight());
                    blur.setOverlayColor(blur_front_color);
                    // Index 0 places the blur layer behind the other children.
                    bkg.addView(blur, 0, rllp);

                }
            });
        } else {
            bkg.setBackgroundResource(bkgRes);
        }

        // A value of -1 means unset; any other value replaces the background drawable chosen
        // above.
        if (DialogSettings.dialog_background_color != -1) {
            bkg.setBackgroundResource(DialogSettings.dialog_background_color);
        }
        dialog.show();
    }

    /**
     * 获取机构数据
     */
    private void GetOrganizationForCBO() {
        // GET request without parameters.
        OkHttpUtils.get().url(url + "/api/LeaseApp/GetOrganizationForCBO")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                OrganizationForCBOEntity entity = JSON.parseObject(response, OrganizationForCBOEntity.class);
                if (entity.isSuccess()) {
                    // Both arrays are sized to the list and filled at the same index, so they stay
                    // parallel; appending "" turns the id into text.
                    name = new String[entity.getData().size()];
                    value = new String[entity.getData().size()];

                    for (int i = 0; i < entity.getData().size(); i++) {
                        name[i] = entity.getData().get(i).getName();
                        value[i] = entity.getData().get(i).getValue() + "";
                    }
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, name);
                    sp_org.setAdapter(arrayAdapter);
                }
            }
        });
    }

    /**
     * 获取业务员数据
     */
    private void GetMasterByOrgId(String orgId, final Spinner spinner) {
        // GET request with orgId as a query parameter; the spinner passed in is always sp_master.
        OkHttpUtils.get().url(url + "/api/LeaseApp/GetMasterByOrgId")
                .addParam("orgId", orgId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                LeaseMasterEntity entity = JSON.parseObject(response, LeaseMasterEntity.class);
                if (entity.isSuccess()) {
                    // Replaced as a pair before the adapter is set, so sp_master positions index
                    // into them.
                    names = new String[entity.getData().size()];
                    values = new String[entity.getData().size()];

                    for (int i = 0; i < entity.getData().size(); i++) {
                        names[i] = entity.getData().get(i).getName();
                        values[i] = entity.getData().get(i).getValue() + "";
                    }
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, names);
                    spinner.setAdapter(arrayAdapter);
                }
            }
        });
    }

    /**
     * Both flags are always true from this class.
     */
    public interface DialogClick {//按钮的点击事件，点击以后在具体dialog页面中执行
        void Confirm(AlertDialog dialog, boolean isConfirm, String ywId, String ywMaster);

        void Cancel(AlertDialog dialog, boolean isCancel);

    }

}
