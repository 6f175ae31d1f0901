/*
 * Shows one idle-room record loaded from the server by the id in the "actFlag" extra, and lets the
 * user act on it according to the "state" extra: audit a pending record, stop a valid one, accept
 * one awaiting acceptance with a chosen set of fee items, or view and sign the agreement file.
 * initView reads the extras and starts two unordered requests, one for the server time and one for
 * the detail. The detail response drives setView, which wires the fee list and the agreement
 * actions. Each action request reports back through handler with arg1 codes 121, 123 or 124, and a
 * confirmed success closes the screen with result code 102.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.FeeNameByRoomAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.AuditIdleRoomDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.IdleRoomFileSignDialog;
import com.galnolix.app.jqsoftapp.customeView.LinePathView;
import com.galnolix.app.jqsoftapp.customeView.StopIdleRoomDialog;
import com.galnolix.app.jqsoftapp.entity.FeeNameByRoomEntity;
import com.galnolix.app.jqsoftapp.entity.FpjsonEntity;
import com.galnolix.app.jqsoftapp.entity.IdleRoomDetailEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.SystemTimeEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;
import com.galnolix.app.jqsoftapp.utils.CompressHelper.CompressHelper;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FileDisplayUtils;
import com.galnolix.app.jqsoftapp.utils.FileUtil;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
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

public class IdleRoomDetailActivity extends BaseActivity {

    private LinearLayout  layout_stop_time, layout_FeeName, layout_feePercent, layout_idle_file, layout_stop_opMaster, layout_stop_remark;
    private TextView tv_stop_time, tv_end_time, tv_remark, tv_state, tv_idle_month, tv_room_info, tv_customer_name, tv_apply_date, tv_start_date;
    private TextView tv_feePercent, tv_right, tv_stop_opMaster, tv_stop_remark;
    private RecyclerView recycle_feeName;
    private Context context;
    /**
     * id comes from the "actFlag" extra and keys every request. path is the agreement file name
     * appended to the server's /Upload/IdleRoomFile/ folder. state is compared against fixed
     * Chinese status strings to choose which controls appear.
     */
    private String id,roomId,path,state;
    private Button btn_accept_idle;
    /**
     * wyqzDate stays null until a GetSystemTime response succeeds. filePaths is rebuilt each time
     * the agreement is opened.
     */
    private String userId, filePaths, wyqzDate;
    private FeeNameByRoomAdapter adapter;
    DialogUtils dialogUtils;
    /**
     * Every fee row returned for the room, appended in GetFeeNameByRoomIds. It holds the same
     * objects given to the adapter, so their checked flags are what Add reads.
     */
    private final List<FeeNameByRoomEntity.DataEntity> dataEntitie = new ArrayList<>();
    /**
     * Checked rows in FpjsonEntity form, rebuilt by Add and serialized as the fpjson parameter
     * when accepting. It is empty until a checkbox changes, which gives "[]".
     */
    private final List<FpjsonEntity> entityList = new ArrayList<>();
    /**
     * Compressed signature images keyed by "WYSign" plus a millisecond time. Entries build up
     * across saves and are cleared only after the 124 success dialog is confirmed, so after a
     * failed upload the next save sends the old image along with the new one.
     */
    private final Map<String, File> fileswy = new HashMap<>();
    /**
     * One fixed file name in the app's private files folder, set in initView. Each save
     * overwrites it, and it is deleted after a confirmed successful upload.
     */
    public static String sign_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
            + File.separator + "WYSign.png";

    /**
     * Supplies the layout resource for this screen.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_idle_room_detail;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        // Replaces the static default with the app's internal files folder before any signature
        // can be saved, so later saves and the delete in handler both use this path.
        sign_path = new File(getFilesDir(), "WYSign.png").getAbsolutePath();
        ImmersionBar
                .with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        // state must be non-null, because it is dereferenced with equals just below. id keys every
        // request made by this screen.
        id = getIntent().getStringExtra("actFlag");
        roomId = getIntent().getStringExtra("roomId");
        path = getIntent().getStringExtra("path");
        state = getIntent().getStringExtra("state");


        final LinearLayout layout_back = getView(R.id.layout_back);
        TextView tv_center = getView(R.id.tv_center);
        tv_right = getView(R.id.tv_right);
        tv_room_info = getView(R.id.tv_room_info);
        tv_customer_name = getView(R.id.tv_customer_name);
        tv_start_date = getView(R.id.tv_start_date);
        tv_end_time = getView(R.id.tv_end_time);
        tv_idle_month = getView(R.id.tv_idle_month);
        tv_apply_date = getView(R.id.tv_apply_date);
        tv_state = getView(R.id.tv_state);
        tv_remark = getView(R.id.tv_remark);
        layout_idle_file = getView(R.id.layout_idle_file);
        layout_feePercent = getView(R.id.layout_feePercent);
        tv_feePercent = getView(R.id.tv_feePercent);
        layout_stop_opMaster = getView(R.id.layout_stop_opMaster);
        tv_stop_opMaster = getView(R.id.tv_stop_opMaster);
        layout_stop_time = getView(R.id.layout_stop_time);
        tv_stop_time = getView(R.id.tv_stop_time);
        layout_stop_remark = getView(R.id.layout_stop_remark);
        tv_stop_remark = getView(R.id.tv_stop_remark);
        layout_FeeName = getView(R.id.layout_FeeName);
        recycle_feeName = getView(R.id.recycle_feeName);
        btn_accept_idle = getView(R.id.btn_accept_idle);
        LinearLayout layout_audit_record = getView(R.id.layout_audit_record);

        tv_center.setText("房屋闲置详细信息");

     // Only 待审 and 有效 set the right-hand label. For any other state tv_right keeps its layout
     // text, and the click listener below matches on that text, so no dialog opens unless the text
     // equals one of these two labels.
     if(state.equals("待审")){
         tv_right.setText("审核");
     }else if(state.equals("有效")){
         tv_right.setText("终止");
     }

        dialogUtils = new DialogUtils(context);
        SPUtil sp = new SPUtil(context);
        // An empty string when no userId is stored. It is sent unchanged with audit and stop
        // requests.
        userId = sp.getString("userId", "");

        //初始化recycleView
        final LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_feeName.setHasFixedSize(true);
        recycle_feeName.setNestedScrollingEnabled(false);
        recycle_feeName.setLayoutManager(manager);
        recycle_feeName.setFocusable(false);

        // The two requests run with no ordering between them. The signing flow reads wyqzDate
        // later, so wyqzDate holds the server time only if that response has already arrived.
        GetSystemTime();

        GetIdleRoomDetail(id);

        // The audit history row opens IdleAuditRecordActivity with this record id, and it is shown
        // only for 有效, 否定 and 终止.
        if (state.equals("有效")||state.equals("否定")||state.equals("终止")){
            layout_audit_record.setVisibility(View.VISIBLE);
            layout_audit_record.setOnClickListener(v -> JumpUtil.startActToData(context, IdleAuditRecordActivity.class,id,2));
        }else {
            layout_audit_record.setVisibility(View.GONE);
        }

        // The dialog is chosen from the current label text, not from state directly. Both
        // callbacks send their request and dismiss the dialog only when confirm is true, and the
        // outcome arrives through handler.
        tv_right.setOnClickListener(v -> {
            if (tv_right.getText().toString().equals("审核")) {
                new AuditIdleRoomDialog(context, R.style.dialog, (dialog, confirm, shState, remark) -> {
                    if (confirm) {
                        AuditIdleRooms(id, userId, remark, shState);
                        dialog.dismiss();
                    }
                }).setCancelButton("审核").setTitle("闲置审核").setshow();
            } else if (tv_right.getText().toString().equals("终止")) {
                new StopIdleRoomDialog(context, R.style.dialog, (dialog, confirm, remark) -> {
                    if (confirm) {
                        // The stop endpoint takes an idStr list, so the single id is sent with a
                        // trailing comma; for example "15" becomes "15,".
                        StopIdleRooms(id + ",", userId, remark);
                        dialog.dismiss();
                    }
                }).setCancelButton("终止").setTitle("闲置终止").setshow();
            }
        });


        layout_back.setOnClickListener(v -> finish());
    }

    /**
     * Fills the detail fields from the server record, then picks the layout by state. 待受理 shows
     * the fee checklist and the accept button, and every other state shows the stored fee percent.
     * 终止 also shows who stopped the record, when and why. tv_state shows the state extra rather
     * than a field of the record.
     */
    private void setView(final IdleRoomDetailEntity.DataEntity entity) {
        tv_room_info.setText(entity.getRoomInfo());
        tv_customer_name.setText(entity.getCustomerName());
        tv_start_date.setText(entity.getStartDate());
        tv_end_time.setText(entity.getEndDate());
        tv_idle_month.setText(entity.getIdleMonth() + "");
        tv_apply_date.setText(entity.getApplyDate());
        tv_state.setText(state);
        tv_remark.setText(entity.getRemark());


        //首先查看梦主是否已签字，如果未签字则可以查看签字文档
        layout_idle_file.setOnClickListener(v -> GetIsWYQZ( id));

        if (state.equals("待受理")) {
            layout_FeeName.setVisibility(View.VISIBLE);
            layout_feePercent.setVisibility(View.GONE);
            // A new adapter is created for each detail load. It is attached to the RecyclerView
            // only when the fee request succeeds.
            adapter = new FeeNameByRoomAdapter(context);
            adapter.setUrl(getUrl());
            GetFeeNameByRoomIds(roomId + ",");
            // Each checkbox change redraws the list and rebuilds entityList from dataEntitie, so
            // entityList matches the current checks after every change.
            adapter.setCallBack((list, isChecked, entity1) -> {
                adapter.notifyDataSetChanged();
                Add();
            });
            // Sends whatever entityList holds at the moment of the tap; with nothing checked,
            // fpjson is "[]".
            btn_accept_idle.setOnClickListener(v -> {
                String fpjson = JSON.toJSONString(entityList);
                AcceptIdleRoom(id, fpjson);
            });

        } else {
            layout_feePercent.setVisibility(View.VISIBLE);
            layout_FeeName.setVisibility(View.GONE);
            tv_feePercent.setText(entity.getFeePercent());
        }

        if (state.equals("终止")) {
            layout_stop_opMaster.setVisibility(View.VISIBLE);
            layout_stop_time.setVisibility(View.VISIBLE);
            layout_stop_remark.setVisibility(View.VISIBLE);
            tv_stop_opMaster.setText(entity.getStopOpMaster());
            tv_stop_time.setText(entity.getStopTime());
            tv_stop_remark.setText(entity.getStopRemark());

        } else {
            layout_stop_opMaster.setVisibility(View.GONE);
            layout_stop_time.setVisibility(View.GONE);
            layout_stop_remark.setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds the accept payload from scratch: it clears entityList, then copies five fields of
     * each checked row in dataEntitie into a new FpjsonEntity, keeping list order. For example,
     * three rows with the second and third checked yield two entries, in that order.
     */
    private void Add() {
        entityList.clear();
        for (int i = 0; i < dataEntitie.size(); i++) {
            FeeNameByRoomEntity.DataEntity entity = dataEntitie.get(i);
            if (entity.isChecked()) {
                FpjsonEntity fpjsonEntity = new FpjsonEntity();
                fpjsonEntity.setSolItemsId(entity.getSolItemsId());
                fpjsonEntity.setMailName(entity.getMailName());
                fpjsonEntity.setDerateTpe(entity.getDerateTpe());
                fpjsonEntity.setFeePercent(entity.getFeePercent());
                fpjsonEntity.setStandardName(entity.getStandardName());
                entityList.add(fpjsonEntity);
            }
        }
    }


    /**
     * 是否梦主已签字查询
     */
    private void GetIsWYQZ(final String ids) {
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/IdleRoomApp/GetIsWYQZ")
                .addParam("id", ids)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    // Only the exact string 未签 leads to the signing path; any other data value is
                    // treated as signed.
                    if (entity.getData().equals("未签")) {
                        new IdleRoomFileSignDialog(context, R.style.dialog, new IdleRoomFileSignDialog.OnCloseListener() {
                            @Override
                            public void Details(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    filePaths = getUrl() + "/Upload/IdleRoomFile/" + path;
                                    FileDisplayUtils.getInstance().show(context, filePaths);
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void IdleFileSign(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    // Passes fileswy itself as files, so the upload later sends
                                    // every image collected in the map. wyqzDate is passed as it
                                    // stands at this tap.
                                    showPopwindowSign(ids, wyqzDate, fileswy);
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void Cancel(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    dialog.dismiss();
                                }
                            }
                        }).setCancelButton("取消")
                                .setDetails("查看协议")
                                .setIdleFileSign("协议签字")
                                .setTitle("闲置协议")
                                .setshow();
                    } else {
                        // The callback does not test confirm, so the document opens for any value
                        // the dialog calls it with.
                        new CustomeDialog(context, "业主已签字，请查看文档", (confirm) -> {
                            filePaths = getUrl() + "/Upload/IdleRoomFile/" + path;
                            FileDisplayUtils.getInstance().show(context, filePaths);
                        }).setTitle("提示").show();
                    }
                } else {
                    dialogUtils.dismiss();
                }
            }
        });
    }


    /**
     * Loads the record and hands its data to setView. On an error or a non-success result, only
     * the progress dialog closes and the detail fields are left unset.
     */
    private void GetIdleRoomDetail(String ids) {
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/IdleRoomApp/GetIdleRoomDetail")
                .addParam("id", ids)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        IdleRoomDetailEntity entity = JSON.parseObject(response, IdleRoomDetailEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    setView(entity.getData());

                } else {
                    dialogUtils.dismiss();
                }

            }
        });
    }

    /**
     * 梦主签字
     */
    private void UploadWYSignImg(String id, String wyqzDate, Map<String, File> files) {
        dialogUtils.showProgressDialog();
        new Thread(() -> {
            HttpClientUtil.MultipartForm conf = new HttpClientUtil.MultipartForm();
            conf.setAction(getUrl() + "/api/IdleRoomApp/UploadWYSignImg");
            conf.setMethod("POST");
            conf.setFileField(files); //添加file参数
            //添加普通参数
            conf.addNormalField("id", id);
            conf.addNormalField("wyqzDate", wyqzDate);
            HttpClientUtil.submitForm(conf, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String data) {
                    ResultDataEntity entity = JSON.parseObject(data, ResultDataEntity.class);
                    if (entity.isSuccess()) {
                        dialogUtils.dismiss();
                        // UI work is handed to handler, which was created with the activity on the
                        // main thread and so builds the dialogs there rather than on the callback
                        // thread.
                        Message message = new Message();
                        message.arg1 = 124;
                        message.obj = entity.getData();
                        handler.sendMessage(message);
                    } else {
                        dialogUtils.dismiss();
                        Message message = new Message();
                        message.arg1 = 123;
                        message.obj = "文件有异常，无法签字";
                        handler.sendMessage(message);

                    }
                }

                @Override
                public void OnFail(String mag) {
                    dialogUtils.dismiss();
                }
            });
        }).start();
    }

    /**
     * 闲置审核
     */
    private void AuditIdleRooms(String id, String userId, String idea, String shState) {
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .post()
                .url(getUrl() + "/api/IdleRoomApp/AuditIdleRoom")
                .addParam("idStr", id)
                .addParam("userId", userId)
                .addParam("idea", idea)
                .addParam("shState", shState)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    Message message = new Message();
                    message.arg1 = 121;
                    message.obj = entity.getData();
                    handler.sendMessage(message);
                } else {
                    dialogUtils.dismiss();
                    Message message = new Message();
                    message.arg1 = 123;
                    message.obj = entity.getMsg();
                    handler.sendMessage(message);
                }
            }
        });
    }


    /**
     * 闲置终止
     */
    private void StopIdleRooms(String id, String userId, String stopRemark) {
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .post()
                .url(getUrl() + "/api/IdleRoomApp/StopIdleRoom")
                .addParam("idStr", id)
                .addParam("userId", userId)
                .addParam("stopRemark", stopRemark)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    Message message = new Message();
                    message.arg1 = 121;
                    message.obj = entity.getData();
                    handler.sendMessage(message);
                } else {
                    dialogUtils.dismiss();
                    Message message = new Message();
                    message.arg1 = 123;
                    message.obj = entity.getMsg();
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 获取房屋所有的费用明细fees
     */
    private void GetFeeNameByRoomIds(String roomIds) {
        OkHttpUtils.get()
                .url(getUrl() + "/api/IdleRoomApp/GetFeeNameByRoomIds")
                .addParam("roomIdStr", roomIds)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        FeeNameByRoomEntity entity = JSON.parseObject(response, FeeNameByRoomEntity.class);
                        if (entity.isSuccess()) {
                            // Rows are appended rather than replacing earlier ones, so a second
                            // successful load would hold each row twice in dataEntitie.
                            for (int i = 0; i < entity.getData().size(); i++) {
                                dataEntitie.add(entity.getData().get(i));
                            }
                            adapter.setList(entity.getData());
                            adapter.setEntity(entity);
                            recycle_feeName.setAdapter(adapter);
                        }
                    }

                });
    }

    /**
     * 闲置受理
     */
    private void AcceptIdleRoom(String idStr, String fpjson) {
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .post()
                .url(getUrl() + "/api/IdleRoomApp/AcceptIdleRoom")
                .addParam("idStr", idStr)
                .addParam("fpjson", fpjson)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    Message message = new Message();
                    message.arg1 = 121;
                    message.obj = entity.getData();
                    handler.sendMessage(message);
                } else {
                    dialogUtils.dismiss();
                    Message message = new Message();
                    message.arg1 = 123;
                    message.obj = entity.getMsg();
                    handler.sendMessage(message);
                }
            }
        });
    }


    /**
     * Routes request results by arg1. Codes 121 and 124 both show the server message and, when
     * confirmed, return result code 102 and finish. Code 124 also deletes the raw signature at
     * sign_path and every compressed image in fileswy, then empties the map. Code 123 shows an
     * error text with no further action.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.arg1 == 121) {
                new CustomeDialog(context, message.obj.toString(), (confirm) -> {
                    if (confirm) {
                        setResult(102, new Intent());
                        finish();
                    }
                }).setTitle("提示").show();
            }
            if (message.arg1 == 124) {
                new CustomeDialog(context, message.obj.toString(), (confirm) -> {
                    if (confirm) {
                        setResult(102, new Intent());
                        finish();
                        //每次签字完后，自动删除手签图片
                        FileUtil.deleteSingleFile(sign_path, context);
                        // Null entries are skipped, because whatever compressToFile returned is
                        // stored in the map without a check.
                        for (File f : fileswy.values()) {
                            if (f != null) {
                                f.delete();
                            }
                        }
                        fileswy.clear();
                    }
                }).setTitle("提示").show();
            }
            if (message.arg1 == 123) {
                new CustomeDialog(context, message.obj.toString(), (confirm -> {
                })).setTitle("提示").show();
            }
        }
    };

    /**
     * 获取当前系统时间
     */
    private void GetSystemTime() {
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/LoginApp/GetSystemTime")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        SystemTimeEntity systemTimeEntity = JSON.parseObject(response, SystemTimeEntity.class);
                if (systemTimeEntity.isSuccess()) {
                    wyqzDate  = systemTimeEntity.getData();
                }
            }

                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

        });

    }

    /**
     * Shows the signature pad as a popup at the bottom of the content view, at full screen width
     * and half the screen height; for example, a 1080 by 2160 pixel screen gives 1080 by 1080.
     * Save stores the drawing, shrinks it and starts the upload. Any button tap, including clear,
     * dismisses the popup.
     */
    private void showPopwindowSign(final String id, final String wyqzDate, final Map<String, File> files) {
        Button save;
        final Button clear;
        final ViewGroup vg = findViewById(android.R.id.content);
        final View pop = vg.getChildAt(0);
        final View view = View.inflate(context, R.layout.pop_yz_sign, null);
        save = view.findViewById(R.id.save);
        clear = view.findViewById(R.id.clear);
        // Inside this method, path is the drawing view; it shadows the agreement file name field.
        final LinePathView path = view.findViewById(R.id.view);
        //屏幕宽度
        final int weight = getResources().getDisplayMetrics().widthPixels;
        final int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.5);
        //指定popupWindow弹出框的大小
        final PopupWindow p = new PopupWindow(view, weight, height);
        // Being focusable lets the popup receive key events such as back, and touches outside it
        // do not close it.
        p.setFocusable(true);
        p.setOutsideTouchable(false);

        View.OnClickListener ocl = v -> {
            switch (v.getId()) {
                case R.id.save:
                    // An untouched pad shows a toast instead of saving, and the popup is still
                    // dismissed below.
                    if (path.getTouched()) {
                        try {
                            path.save(sign_path, false, 10);
                            // Compressing into a timestamped PNG of at most 150 by 90 under the
                            // private files folder keeps each saved image separate from the reused
                            // sign_path file.
                            File fileFours = new CompressHelper.Builder(context)
                                    .setMaxWidth(150)
                                    .setMaxHeight(90)
                                    .setQuality(100)
                                    .setFileName("WYSign" + System.currentTimeMillis()) // 设置你需要修改的文件名
                                    .setCompressFormat(Bitmap.CompressFormat.PNG) // 压缩为 png 格式
                                    .setDestinationDirectoryPath(getFilesDir().getAbsolutePath() + "/TianJuBao/Signature/Img/")
                                    .build()
                                    .compressToFile(new File(sign_path));
                            String key = "WYSign" + System.currentTimeMillis();
                            fileswy.put(key, fileFours);
                            if (fileswy.size() == 0) {
                                showToast("你还未签字");
                                return;
                            }
                            //上传梦主签字
                            UploadWYSignImg(id, wyqzDate, files);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, "您没有签名~", Toast.LENGTH_SHORT).show();
                    }

                    break;
                // Clear only falls through to the dismiss below; each opening of the popup
                // inflates a new pad.
                case R.id.clear:
                    break;
            }
            p.dismiss();
        };
        save.setOnClickListener(ocl);
        clear.setOnClickListener(ocl);
        // A translucent black background with alpha 0x30 out of 0xFF.
        p.setBackgroundDrawable(new ColorDrawable(0x30000000));
        p.showAtLocation(pop, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Returns 0; nothing in this activity adds fragments.
     */
    @Override
    protected int getFragmentContentId() {
        return 0;
    }

}
