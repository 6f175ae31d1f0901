/*
 * Shows one renovation rectification record to the owner, lets them pick a rectification date and
 * draw a signature, then uploads both. initView reads id and type from the launching intent, loads
 * the record with a GET request and fills the text fields through setView. Saving a signature in
 * the popup writes it to sign_path, previews it and adds a compressed copy to files. The commit
 * button posts id, type, the date text and files as a multipart form on a worker thread. The
 * upload result goes to handler, which shows a dialog and finishes the screen, setting result 103
 * only on success.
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.LinePathView;
import com.galnolix.app.jqsoftapp.entity.ReformDetailEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;
import com.galnolix.app.jqsoftapp.utils.CompressHelper.CompressHelper;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 业主 装修整改详情
 */
public class DecReformDetailOwnerActivity extends BaseActivity {

    /**
     * Record id and type from the launching intent; both are sent with the detail request and
     * again with the upload.
     */
    private String id;
    private String type;
    private Context context;
    DialogUtils dialogUtils;
    private TextView tv_title;

    private LinearLayout layout_back;

    private TextView et_roomInfo,et_customerName,et_jcUser,et_jcDateTime,et_reformNo,et_operators,et_dateTime,
            et_items,et_idea;
    private ImageView iv_date,iv_signature;
    private Button btn_commit;
    /**
     * Fixed path on external storage where the signature view writes its image. Each save
     * overwrites it, and it is the source for both the preview and the compressed upload copy.
     */
    public static String sign_path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "MendDecReform.png";
    /**
     * Signature files to upload, keyed by a time-stamped name. Each save adds a new key, so files
     * from earlier saves on this screen stay in the map and are all sent.
     */
    private Map<String, File> files = new HashMap<String, File>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_reform_details_owner;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }


    @Override
    public void initView() {
        super.initView();
        context= this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        // Both extras are read before GetDecReformDetail runs below, which sends them as query
        // parameters.
        id=getIntent().getStringExtra("id");
        type=getIntent().getStringExtra("type");

        layout_back=(LinearLayout)getView(R.id.layout_back);
        tv_title=(TextView)getView(R.id.tv_center);

        et_roomInfo=(TextView) getView(R.id.et_roomInfo);
        et_customerName=(TextView) getView(R.id.et_customerName);
        et_jcUser=(TextView) getView(R.id.et_jcUser);
        et_jcDateTime=(TextView) getView(R.id.et_jcDateTime);
        et_reformNo=(TextView) getView(R.id.et_reformNo);
        et_operators=(TextView) getView(R.id.et_operators);
        et_dateTime=(TextView) getView(R.id.et_dateTime);
        et_items=(TextView) getView(R.id.et_items);
        et_idea=(TextView) getView(R.id.et_idea);
        iv_signature=(ImageView) getView(R.id.iv_signature);
        iv_date=(ImageView) getView(R.id.iv_date);

        btn_commit=(Button) getView(R.id.btn_commit);

        tv_title.setText("业主整改");
        dialogUtils=new DialogUtils(this);



        layout_back.setOnClickListener((view)-> finish());
        //获取详情数据
        GetDecReformDetail(id,type);

        //选择日期
        selectTime();
        //编辑签名
        iv_signature.setOnClickListener((view)-> showPopwindowSign());
        //提交整改数据
        btn_commit.setOnClickListener((view)-> {
            // The date is required. The field may already hold the value loaded by setView, so a
            // fresh pick is not needed. No signature check is made here, so the form can go out
            // with an empty files map.
            if (et_dateTime.getText().toString().isEmpty()){
                showToast("请选择整改时间");
                return;
            }
            MendDecReform(id,et_dateTime.getText().toString(),type,files);

        });

    }

    //日期选择
    private void selectTime() {
        iv_date.setOnClickListener(new View.OnClickListener() {
            // This is created once with the listener, so the dialog always opens on the date when
            // the screen was set up, not on a later pick.
            Calendar  c = Calendar.getInstance();
            @Override
            public void onClick(View v) {
                //dialog
                CustomeDateDialog dateDialog=new CustomeDateDialog(mContext,0,(DatePicker view, int year, int month, int dayOfMonth) ->{
                    // Written as year-month-day with no zero padding, using the month value
                    // exactly as the picker delivers it. This text is what the commit sends as
                    // dateTime.
                    et_dateTime.setText(year + "-" + month + "-" + dayOfMonth);
                },c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH),false);


                dateDialog.show();
            }
        });
    }


    /**
     * 获取详情信息
     */
    private void GetDecReformDetail(String id,String type){
        // The progress dialog is closed on success. It is replaced by a warning when the parsed
        // result reports failure, or by an error on a transport failure.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/DecorationApp/GetDecReformDetail")
                .addParam("id", id)
                .addParam("type", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e,int id) {
                        dialogUtils.showError(validateError( e, response));
                    }

                    @Override
                    public void onResponse(String response,int id) {

                        // The body is parsed as ReformDetailEntity; setView then reads every field
                        // from its data object.
                        ReformDetailEntity reformDetailEntity= JSON.parseObject(response, ReformDetailEntity.class);
                        if (reformDetailEntity.isSuccess()){
                            dialogUtils.dismiss();

                            setView(reformDetailEntity);

                        }else {
                            dialogUtils.showWarning();
                        }

                    }
                });

    }

    /**
     * 签名提交 Form上传图片
     */
    private void MendDecReform(String id,String dateTime,String type,Map<String,File> files) {
        dialogUtils.showProgressDialog();
        // The form submission runs on a new thread. The success or failure result from the server
        // is handed to handler, which shows the result dialogs.
        new Thread(() -> {
            HttpClientUtil.MultipartForm form = new HttpClientUtil.MultipartForm();
            form.setAction(getUrl()+ "/api/DecorationApp/MendDecReform");
            form.setMethod("POST");//这里指定为POST
            // The map is passed as-is, so every file collected by earlier signature saves is
            // uploaded.
            form.setFileField(files);//直接添加file参数
            form.addNormalField("id", id);
            form.addNormalField("type", type);
            form.addNormalField("dateTime", dateTime);




            HttpClientUtil.submitForm(form, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String response) {

                    ResultDataEntity resultDataEntity= JSON.parseObject(response, ResultDataEntity.class);
                    if(resultDataEntity.isSuccess()){

                        dialogUtils.dismiss();

                        // arg1 11 marks success and carries the server data as the dialog text; 12
                        // marks failure and carries the server message.
                        Message message = new Message();
                        message.arg1 = 11;
                        message.obj = resultDataEntity.getData();
                        handler.sendMessage(message);

                    }else {
                        dialogUtils.dismiss();
                        Message message = new Message();
                        message.arg1 = 12;
                        message.obj = resultDataEntity.getMsg();//返回错误信息给Handler做更新UI操作
                        handler.sendMessage(message);
                    }
                }
                @Override
                public void OnFail(String response) {
                    // Transport failures only show an error dialog. Nothing is sent to handler, so
                    // the screen stays open and the commit can be pressed again.
                    dialogUtils.showError(response);
                }
            });
        }).start();

    }


    /**
     * Created with the no-argument constructor while the activity is built, so it is bound to the
     * main thread's looper and handleMessage runs there.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //业主整改提交成功
            if(msg.arg1==11){

                // On success, confirming the dialog sets result 103 and then closes. The list
                // screen reloads when it receives 103.
                CustomeDialog customeDialog=new CustomeDialog(DecReformDetailOwnerActivity.this,msg.obj.toString(), isOK -> {
                    if (isOK){
                        //定义返回码
                        setResult(103,new Intent());
                        finish();
                    }

                }).setTitle("业主整改提示");
                customeDialog.show();
            }

            //业主整改提交失败
            if(msg.arg1==12){
                // On failure the screen closes without setting a result, so the caller gets no
                // refresh code.
                CustomeDialog customeDialog=new CustomeDialog(DecReformDetailOwnerActivity.this,msg.obj.toString(), isOK -> {
                    if (isOK){

                        finish();
                    }
                }).setTitle("业主整改提示");
                customeDialog.show();

            }

        }
    };
    //该方法主要是在屏幕上弹出一个pop窗口
    private void showPopwindowSign() {
        // 获取窗口布局的位置
        View parentView = ((ViewGroup) this.findViewById(android.R.id.content))
                .getChildAt(0);
        // 获取弹出层中的布局
        View view = View.inflate(this, R.layout.pop_yz_sign, null);

        // 获得保存按钮
        Button save = (Button) view.findViewById(R.id.save);
        // 获得清除按钮
        Button clear = (Button) view.findViewById(R.id.clear);
        // 获得签字页面
        LinePathView lpv = (LinePathView) view.findViewById(R.id.view);
        // 创建弹出层,到指定的页面

        //获取屏幕宽度
        int width = getResources().getDisplayMetrics().widthPixels;

        //获取屏幕高度

        int height = (int)(getResources().getDisplayMetrics().heightPixels*0.5);


        // The popup spans the full screen width and half the screen height. For example, on a 1080
        // x 1920 display it is 1080 x 960.
        final PopupWindow popupWindow = new PopupWindow(view, width, height);

        // 获得焦点
        popupWindow.setFocusable(true);

        // 触摸外部不消失
        popupWindow.setOutsideTouchable(false);
        // 添加点击事件的方法
        View.OnClickListener click = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.save:

                        // Only a pad that has been drawn on is saved. An untouched pad shows a
                        // toast, and the popup still closes.
                        if (lpv.getTouched()) {
                            try {
                                lpv.save(sign_path, false, 10);

                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // Decodes at a quarter of the width and height. For example, a
                                // 1000 x 400 saved image gives a 250 x 100 preview bitmap.
                                options.inSampleSize = 4;
                                Bitmap mbp = BitmapFactory.decodeFile(sign_path, options);
                                iv_signature.setImageBitmap(mbp);



                                //压缩图片
                                File file = new CompressHelper.Builder(context)
                                        .setMaxWidth(150)
                                        .setMaxHeight(90)
                                        .setQuality(100)
                                        .setFileName("MendDecReform_" + System.currentTimeMillis()) // 设置你需要修改的文件名
                                        .setCompressFormat(Bitmap.CompressFormat.PNG)
                                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                                Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/TianJuBao/Signature/Img/")
                                        .build()
                                        .compressToFile(new File(sign_path));
                                // Keys use the current time in milliseconds, so two saves produce
                                // separate entries rather than replacing one.
                                String picKey="MendDecReform"+System.currentTimeMillis();

                                files.put(picKey, file);
                            } catch (IOException e) {
                                // If saving or compressing throws, only the stack trace is printed
                                // and no file is added to files. The preview may already have been
                                // updated by then.
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(DecReformDetailOwnerActivity.this, "您没有签名~", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    // Clear adds nothing and just reaches the dismiss below. The drawing is not
                    // kept, because the popup layout is inflated anew on each open.
                    case R.id.clear:

                        break;

                }
                // Runs after every button, so the popup closes whether the signature was saved,
                // rejected or cleared.
                popupWindow.dismiss();
            }
        };
        save.setOnClickListener(click);
        clear.setOnClickListener(click);


        // 设置弹窗的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));

        // Anchored to the first child of the content frame, at the bottom and centered
        // horizontally.
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Fills the nine text fields, including et_dateTime. The commit check then accepts that loaded
     * value without a new pick.
     */
    private void setView(ReformDetailEntity reformDetailEntity){
        et_roomInfo.setText(reformDetailEntity.getData().getRoomInfo());
       et_customerName.setText(reformDetailEntity.getData().getCustomerName());
        et_jcUser.setText(reformDetailEntity.getData().getJcUser());
        et_jcDateTime.setText(reformDetailEntity.getData().getJcDateTime());
        et_reformNo.setText(reformDetailEntity.getData().getReformNo());
      et_operators.setText(reformDetailEntity.getData().getOperators());
      et_dateTime.setText(reformDetailEntity.getData().getDateTime());
        et_items.setText(reformDetailEntity.getData().getItems());
       et_idea.setText(reformDetailEntity.getData().getIdea());
    }
}
