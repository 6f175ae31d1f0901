/*
 * Shows a form for registering a decoration permit on one of the logged-in user's rooms. The
 * user's rooms are loaded into the spinner, and each room selection fetches that room's
 * application, which either fills the read-only fields or blocks registration. A signature drawn
 * in a popup is saved, shown as a preview and compressed into filesyz. Submitting checks the
 * inputs and posts a multipart form on a background thread. AddPermissionUploadCallback and the
 * failed lookup both report back through handler, which shows the server's message in a dialog.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.SpRoomAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.LinePathView;
import com.galnolix.app.jqsoftapp.entity.PermissionEntity;
import com.galnolix.app.jqsoftapp.entity.RoomListEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;
import com.galnolix.app.jqsoftapp.utils.CompressHelper.CompressHelper;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AddPermissionActivity extends BaseActivity{

    /**
     * Set to this activity in initView, so the signature lambda can pass it to CompressHelper.
     */
    private Context context;
    private Spinner sp_room;
    private TextView et_name,et_No,et_repair_company,et_start_time,et_end_time, et_repair_days;
    private EditText et_fireSafeUser,et_personNumbers,et_remark;
    private Button btn_register;
    private SpRoomAdapter spRoomAdapter;
    /**
     * roomId comes from the spinner selection; applyId comes only from a successful lookup in
     * setView and is sent as the form's applyId.
     */
    private String roomId,applyId;
    /**
     * Replaced by the server's list in GetEasyRoomList, which is the same list given to the
     * adapter, so a spinner position indexes straight into it.
     */
    private List<RoomListEntity.DataEntity> dataEntities=new ArrayList<>();
    /**
     * Package-private, like handler, because AddPermissionUploadCallback dismisses this dialog and
     * posts to handler from outside the class.
     */
    DialogUtils dialogUtils;
    private ImageView iv_yz_signature;
    /**
     * Signature files to upload, keyed by "allow" plus the save time. Each saved signature replaces
     * the previous entry, so only the latest is sent with the form.
     */
    private final Map<String, File> filesyz = new HashMap<String, File>();
    /**
     * Fixed path for the full-size signature, overwritten on every save; only the compressed copy
     * is uploaded.
     */
    public static String sign_path_yz = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()+ File.separator+"allowsign.png";

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_permission;
    }


    @Override
    public void initView() {
        super.initView();
        context=this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        LinearLayout layout_back = (LinearLayout)this.getView(R.id.layout_back);
        TextView tv_center = (TextView)this.getView(R.id.tv_center);
        sp_room= (Spinner) this.getView(R.id.sp_room);
        et_name= (TextView) this.getView(R.id.et_name);
        et_No= (TextView) this.getView(R.id.et_No);
        et_repair_company= (TextView) this.getView(R.id.et_repair_company);
        et_start_time= (TextView) this.getView(R.id.et_start_time);
        et_end_time= (TextView) this.getView(R.id.et_end_time);
        et_repair_days= (TextView) this.getView(R.id.et_repair_days);
        et_fireSafeUser= (EditText) this.getView(R.id.et_fireSafeUser);
        et_personNumbers= (EditText) this.getView(R.id.et_personNumbers);
        et_remark= (EditText) this.getView(R.id.et_remark);
        iv_yz_signature = (ImageView) this.getView(R.id.iv_yz_signature);
        btn_register= (Button) this.getView(R.id.btn_register);
        tv_center.setText("装修许可登记");
        SPUtil spUtil=new SPUtil(this);
        dialogUtils=new DialogUtils(this);
        et_name.setText(spUtil.getString("roomName",""));
        //获得小区房间
        GetEasyRoomList(getLoginUserId());

        sp_room.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Setting the adapter selects the first room and fires this listener, so a lookup
                // runs for that room without any tap.
                roomId=dataEntities.get(position).getId()+"";
                GetApplyForPermission(roomId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        layout_back.setOnClickListener(view -> {
            finish();
        });
        iv_yz_signature.setOnClickListener(v -> showPopwindowSign());
        btn_register.setOnClickListener(v -> {
            // The button text doubles as state. setView sets this text after a successful lookup,
            // and a failed lookup replaces it, which stops submission. applyId is only set in
            // setView.
            if (btn_register.getText().equals("装修许可登记")){
                if (TextUtils.isEmpty(et_fireSafeUser.getText().toString())){
                    showToast("请输入安全防火责任人");
                }else if (TextUtils.isEmpty(et_personNumbers.getText().toString())){
                    showToast("请输入进场人数");
                }else if (iv_yz_signature.getDrawable()==null){
                    showToast("请签字!");
                }else {
                    //申请
                    AddPermission(applyId,et_repair_days.getText().toString(),et_fireSafeUser.getText().toString(),et_personNumbers.getText().toString(),et_remark.getText().toString(),filesyz);
                }
            }


        });
    }

    /**
     * Called only after a successful lookup; its button text is what lets the register click
     * submit again after an earlier refusal.
     */
    private void setView(PermissionEntity.DataEntity data) {

        btn_register.setText("装修许可登记");
        applyId=data.getApplyId()+"";
        et_end_time.setText(data.getRepairEndDate());
        et_No.setText(data.getApplyNo());
        et_repair_company.setText(data.getRepairComPany());
        et_repair_days.setText(data.getRepairDays()+"");
        et_start_time.setText(data.getRepairBeginDate());

    }

    /**
     * 获得房间列表
     */
    private void GetEasyRoomList(String userId){
        OkHttpUtils.get()
                .url(getUrl()+"/api/RoomApp/GetEasyRoomList")
                .addParam("userId",userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {

                        RoomListEntity list= JSON.parseObject(response,RoomListEntity.class);
                        if (list.isSuccess()){
                            // On success the spinner list and dataEntities are replaced together,
                            // which keeps positions aligned for onItemSelected.
                            dataEntities=list.getData();
                            spRoomAdapter=new SpRoomAdapter(AddPermissionActivity.this,list.getData());
                            sp_room.setAdapter(spRoomAdapter);

                        }



                    }

                    // A failed request leaves the spinner empty, so no room is selected and no
                    // permission lookup runs.
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {


                    }
                });
    }

    /**
     * 获取房间的装修许可信息
     */
    private void GetApplyForPermission(String romId){
        // Both branches of onResponse dismiss this dialog; onError passes the failure text to
        // showError instead.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl()+"/api/DecorationApp/GetApplyForPermission")
                .addParam("roomId",romId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e,response));
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        PermissionEntity list=JSON.parseObject(response,PermissionEntity.class);
                        if (list.isSuccess()){
                            dialogUtils.dismiss();
                            //装修申请可用
                            setView(list.getData());
                        }else {
                            dialogUtils.dismiss();
                            // With this text the register click does nothing, so a room without an
                            // approved application cannot be submitted.
                            btn_register.setText("无法登记装修许可");
                            // The refusal is routed as message 122 through handler, which shows it
                            // in a dialog.
                            Message message=new Message();
                            message.arg1=122;
                            message.obj="该房间未提交装修申请或装修申请未审核";
                            handler.sendMessage(message);
                        }



                    }

                });
    }
    /**
     * 提交信息
     */
    private void AddPermission(String applyId,String repairDays,String fireSafeUser,String personNumbers,String remark,Map<String, File> files){

        // The dialog is dismissed by AddPermissionUploadCallback, in OnSuccess, or replaced by the
        // error text in OnFail.
        dialogUtils.showProgressDialog();
        // 启动一个线程来进行文件上传的操作
        new Thread(() -> {
            HttpClientUtil.MultipartForm multipartForm = new HttpClientUtil.MultipartForm();
            multipartForm.setAction(getUrl() + "/api/DecorationApp/AddPermission");
            multipartForm.setMethod("POST");
            // The map holds at most one entry, because each save in the signature popup clears it
            // before adding.
            multipartForm.setFileField(files);
            multipartForm.addNormalField("applyId", applyId);
            multipartForm.addNormalField("repairDays", repairDays);
            multipartForm.addNormalField("fireSafeUser", fireSafeUser);
            multipartForm.addNormalField("personNumbers", personNumbers);
            multipartForm.addNormalField("remark", remark);
            // The callback posts message 121 to handler, so the result dialog is shown on the
            // thread that created handler.
            HttpClientUtil.submitForm(multipartForm,new AddPermissionUploadCallback(AddPermissionActivity.this));


        }).start();

    }

    /**
     * 签名
     */
    private void showPopwindowSign() {

        // The first child of the content view serves only as the anchor for showAtLocation.
        View parent = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        PopupWindow popupWindow;
        View view = View.inflate(this, R.layout.pop_yz_sign, null);
        Button bt_save = (Button) view.findViewById(R.id.save);
        Button bt_clear = (Button) view.findViewById(R.id.clear);
        LinePathView mPathView = (LinePathView) view.findViewById(R.id.view);
        int width = getResources().getDisplayMetrics().widthPixels;
        // The popup spans the full screen width and half its height, e.g. 1080 by 2400 pixels
        // gives 1080 by 1200.
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.5);

        popupWindow = new PopupWindow(view, width, height);
        // 自动获取焦点，如果没有获得焦点无法使用popWindow
        popupWindow.setFocusable(true);
        // 点击外部popWindow不消失
        popupWindow.setOutsideTouchable(false);

        View.OnClickListener listener = v -> {
            switch (v.getId()) {
                case R.id.save:
                    // Saving is done only when the path view reports it has been touched;
                    // otherwise a toast is shown.
                    if (mPathView.getTouched()) {
                        try {
                            mPathView.save(sign_path_yz, false, 10);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // A sample size of 4 decodes at a quarter of the width and height,
                            // e.g. 1080 by 1200 becomes 270 by 300, which is enough for the
                            // preview.
                            options.inSampleSize = 4;
                            Bitmap bitmap0 = BitmapFactory.decodeFile(sign_path_yz, options);
                            iv_yz_signature.setImageBitmap(bitmap0);

                            // The uploaded copy is scaled to fit 150 by 90 and kept as PNG; the
                            // millisecond timestamp gives each save its own file name.
                            File CompressedImageFile = new CompressHelper.Builder(context)
                                    .setMaxWidth(150)
                                    .setMaxHeight(90)
                                    .setQuality(100)
                                    .setFileName("Signature_allow_" +System.currentTimeMillis())
                                    .setCompressFormat(Bitmap.CompressFormat.PNG)
                                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/TianJuBao/Signature/Img/")
                                    .build()
                                    .compressToFile(new File(sign_path_yz));
                            // Clearing before the put means a new signature replaces the old one
                            // instead of both being uploaded.
                            String fileKey="allow"+System.currentTimeMillis();
                            filesyz.clear();
                            filesyz.put(fileKey,CompressedImageFile);


                        } catch (IOException e) {
                            // After an IOException the case still falls through to dismiss, so the
                            // popup closes, possibly leaving the preview set but the map
                            // unchanged.
                            e.printStackTrace();
                        }

                    } else {
                        // Without a break this case also falls through, so the popup closes even
                        // when nothing was signed.
                        Toast.makeText(AddPermissionActivity.this, "您没有签名~", Toast.LENGTH_SHORT).show();
                    }
                    // 保存后同样关闭窗口
                case R.id.clear:
                    popupWindow.dismiss();
                    break;
                default:
                    break;
            }
        };
        bt_save.setOnClickListener(listener);
        bt_clear.setOnClickListener(listener);

        // 设置背景颜色变暗
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        // 设置好参数之后再show
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Created during activity construction with no looper argument, so it runs messages on the
     * main thread; 121 carries a submission result and 122 a failed lookup.
     */
    final Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The callback sends 121 whether or not the server reports success, so the server's
            // text is shown either way, and confirming closes the screen in both cases.
            if (msg.arg1==121){
                String message=msg.obj.toString();
                new CustomeDialog(AddPermissionActivity.this, message, flag -> {
                    if (flag){
                        et_fireSafeUser.setText("");
                        et_personNumbers.setText("");
                        et_remark.setText("");
                        // Result code 101 with an empty intent is returned to the activity that
                        // started this screen before it finishes.
                        setResult(101,new Intent());
                        finish();

                    }
                }).setTitle("登记装修许可提示").show();

            }
            if (msg.arg1==122){
                String message=msg.obj.toString();
                new CustomeDialog(AddPermissionActivity.this, message, flag -> {
                    if (flag){
                        // Confirming the refusal dialog keeps the blocked button text, so the
                        // register click still does nothing for this room.
                        btn_register.setText("无法登记装修许可");
                    }
                }).setTitle("装修施工信息提示").show();


            }

        }
    };
}
