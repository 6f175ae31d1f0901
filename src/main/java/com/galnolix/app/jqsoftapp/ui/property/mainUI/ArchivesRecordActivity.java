/*
 * Lists electronic archive documents for one archive id, filters them by signing state, and lets
 * property staff open a document or draw and upload their signature. initView reads the id and
 * count from the intent and wires a spinner whose selection reloads the list through
 * GetArchivesForWY. Tapping a row routes, by its two signed flags and its state text, either to
 * the document viewer in showWord or to the action dialog in showDialog. Signing runs showDialog,
 * then showPopwindowSign, then SignImgForWY: the drawn signature is saved to a fixed file,
 * compressed, placed in fileswy and posted from a worker thread. Network results reach the UI
 * through handler messages tagged 121 for upload success and 123 for a server-reported failure,
 * and a confirmed success reloads the list with the current ids and state.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.ArchivesRecordAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.JoinRecordDialog;
import com.galnolix.app.jqsoftapp.customeView.LinePathView;
import com.galnolix.app.jqsoftapp.entity.ArchivesForWYEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;
import com.galnolix.app.jqsoftapp.utils.CompressHelper.CompressHelper;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FileDisplayUtils;
import com.galnolix.app.jqsoftapp.utils.FileUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 *Description:电子档案
**/
public class ArchivesRecordActivity extends BaseActivity {
    private RecyclerView recycle_record;
    private Context context;
    /**
     * Current filter value sent as the state parameter; kept so that a confirmed upload can reload
     * the same filtered list.
     */
    private String state;
    /**
     * Archive id from the intent extra "id", sent with every list request.
     */
    private String ids;
    private ArchivesRecordAdapter adapter;
    private final String[] name = {"全部","未签字","业主已签字","物业已签字"};
    /**
     * Parallel to name: spinner position i sends value[i], so position 0 sends an empty state and
     * position 2 sends "2".
     */
    private final String[] value = {"","1","2","3"};
    /**
     * Fixed path of the full-size signature drawn in the popup. Each save overwrites it,
     * compression reads it as its source, and it is deleted once the user confirms a successful
     * upload.
     */
    public static String SignImgForWY_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator +"SignImgForWY.png";
    /**
     * The signature file waiting to be uploaded, keyed by a timestamped name. Each save replaces
     * it, so an upload sends only the signature just drawn.
     */
    private final Map<String, File> fileswy = new HashMap<>();
    DialogUtils dialogUtils;
    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        ids = getIntent().getStringExtra("id");
        // count is only shown in the title; id drives every request.
        String count = getIntent().getStringExtra("count");
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);
        recycle_record = (RecyclerView) getView(R.id.recycle_record);
        Spinner sp_state = (Spinner) getView(R.id.sp_state);
        tv_center.setText("入伙电子文档("+count+")");
        dialogUtils = new DialogUtils(context);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_record.setLayoutManager(manager);
        adapter = new ArchivesRecordAdapter(context);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_dropdown_item,name);
        sp_state.setAdapter(arrayAdapter);
        // Each selection stores the matching value and refetches the list. This includes the
        // selection the spinner reports when first laid out, so this listener also performs the
        // initial load.
        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                state = value[i];
                GetArchivesForWY(ids,state);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        adapter.setCallBack(new ArchivesRecordAdapter.OnClickCallBack() {
            @Override
            public void click(ArchivesForWYEntity.DataEntity bean) {
                // Only when IsSignWY is 是 can the signing dialog appear; otherwise the document
                // opens directly. With IsSignYZ also 是, state 未签字 asks for the owner's signature
                // first and opens the document on confirm, 业主已签字 offers signing, 物业已签字 opens the
                // document, and any other state does nothing. With IsSignYZ not 是, every state
                // except 物业已签字 offers signing.
                if(bean.getIsSignWY().equals("是")){
                    if(bean.getIsSignYZ().equals("是")){
                        switch (bean.getState()){
                            case "未签字":
                                new CustomeDialog(context, "请先让业主签字!", new CustomeDialog.OnCloseListener() {
                                    @Override
                                    public void onClick(boolean confirm) {
                                        if (confirm){
                                            showWord(bean.getFilePath(),bean.getName());
                                        }
                                    }
                                }).setTitle("提示").show();
                                break;
                            case "业主已签字":
                                showDialog(bean.getId()+"",bean.getFilePath(),bean.getName());
                                break;
                            case "物业已签字":
                                showWord(bean.getFilePath(),bean.getName());
                                break;
                        }
                    }else {
                        if (bean.getState().equals("物业已签字")){
                            showWord(bean.getFilePath(),bean.getName());
                        }else {
                            showDialog(bean.getId()+"",bean.getFilePath(),bean.getName());
                        }
                    }
                }else {
                    showWord(bean.getFilePath(),bean.getName());
                }
            }
        });
        layout_back.setOnClickListener(view -> finish());
    }
    /**
     * Shows the action dialog for one row: view the document, start signing for this id, or
     * cancel. Each button dismisses the dialog only when its callback reports confirm as true.
     */
    private void showDialog(final String id, final String path, final String name) {
        JoinRecordDialog joinRecordDialog = new JoinRecordDialog(context, R.style.dialog, new JoinRecordDialog.OnCloseListener() {
            @Override
            public void LookWord(Dialog dialog, boolean confirm) {
                if (confirm) {
                    showWord(path, name);
                    dialog.dismiss();
                }
            }

            @Override
            public void Sign(Dialog dialog, boolean confirm) {
                if (confirm) {
                    // Passes the shared fileswy map, which the popup's save handler fills before
                    // the upload reads it.
                    showPopwindowSign(id, fileswy);
                    dialog.dismiss();
                }
            }

            @Override
            public void Cancel(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                }
            }
        });
        joinRecordDialog.setTitle("入伙档案").setCancelButton("取消").setshow();
    }
    private void showWord(String filePath, String name) {
        // filePath is appended unchanged to the server base URL under /Upload/EnterFile/.
        String remoteUrl = getUrl() + "/Upload/EnterFile/"+ filePath;
        FileDisplayUtils.getInstance();
        FileDisplayUtils.getInstance().show(context, remoteUrl);
    }
    /**
     * Fetches the list for archive ids filtered by val, where an empty val comes from the first
     * spinner entry; start and limit are sent empty. On success the adapter gets the data and is
     * attached to the RecyclerView. When the success flag is false, the server message goes to the
     * handler as tag 123. Transport errors go to dialogUtils.showError.
     */
    private void GetArchivesForWY(String ids,String val) {
        dialogUtils.showProgressDialog();
      OkHttpUtils.get()
              .url(getUrl()+"/api/SignArchivesApp/GetArchivesForWY")
              .addParam("id",ids)
              .addParam("state",val)
              .addParam("start","")
              .addParam("limit","")
              .build()
              .execute(new StringCallback() {
                  @Override
                  public void onError(Call call, Response response, Exception e, int id) {
                      dialogUtils.showError(validateError(e,response));
                  }

                  @Override
                  public void onResponse(String response, int id) {
                      ArchivesForWYEntity entity = JSON.parseObject(response,ArchivesForWYEntity.class);
                      if (entity.isSuccess()){
                          dialogUtils.dismiss();
                          adapter.setList(entity.getData());
                          recycle_record.setAdapter(adapter);
                      }else {
                          dialogUtils.dismiss();
                        // Routes the message through handler so that the dialog is built on the
                        // main thread the handler is bound to.
                        Message message = new Message();
                        message.arg1 =123;
                        message.obj = entity.getMsg();
                        handler.sendMessage(message);
                      }
                  }
              });
    }
    /**
     * Uploads fileMap as a multipart POST with the row id as a normal field. The request runs on a
     * new worker thread, so results are passed to the UI as handler messages: 121 carries the
     * server's data text on success, and 123 carries its message when the success flag is false.
     * Transport failures go straight to dialogUtils.showError.
     */
    private void SignImgForWY(String id,Map<String, File> fileMap) {
        dialogUtils.showProgressDialog();
        new Thread(() -> {
            HttpClientUtil.MultipartForm httpPost = new HttpClientUtil.MultipartForm();
            // 设置请求地址
            httpPost.setAction(getUrl()+"/api/SignArchivesApp/SignImgForWY");
            // 设置请求method
            httpPost.setMethod("POST");
            // 设置上传文件参数(参数名，文件对象)
            httpPost.setFileField(fileMap);
            httpPost.addNormalField("id",id);
            HttpClientUtil.submitForm(httpPost, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String result) {
                    ResultDataEntity entity = JSON.parseObject(result,ResultDataEntity.class);
                    if (entity.isSuccess()){
                        dialogUtils.dismiss();
                        Message message = new Message();
                        message.arg1 =121;
                        message.obj = entity.getData();
                        handler.sendMessage(message);
                    }else {
                        dialogUtils.dismiss();
                        Message message = new Message();
                        message.arg1 =123;
                        message.obj = entity.getMsg();
                        handler.sendMessage(message);
                    }

                }

                @Override
                public void OnFail(String error) {
                    dialogUtils.showError(error);
                }
            });
        }).start();
    }
    /**
     * Created in a field initializer, so it binds to the looper of the thread constructing the
     * activity, the main thread, and its dialogs are shown there. The tag is read from arg1;
     * values other than 121 and 123 are ignored.
     */
    final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 ==121){
                new CustomeDialog(context, msg.obj.toString(), new CustomeDialog.OnCloseListener() {
                    @Override
                    public void onClick(boolean confirm) {
                        if (confirm){
                            // Reloads with the stored ids and state so the list keeps the current
                            // filter and shows the new signing state. It then removes the raw
                            // signature file only; the compressed copy in the Signature/Img folder
                            // is not touched here.
                            GetArchivesForWY(ids,state);
                            FileUtil.deleteSingleFile(SignImgForWY_PATH,context);
                        }
                    }
                }).setTitle("提示").show();
            }
            if (msg.arg1 ==123){
                new CustomeDialog(context, msg.obj.toString(), new CustomeDialog.OnCloseListener() {
                    @Override
                    public void onClick(boolean confirm) {

                    }
                }).setTitle("提示").show();
            }
        }
    };


    @Override
    protected int getContentViewId() {
        return R.layout.activity_archives_record;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * 签字弹窗
     */
    private void showPopwindowSign(String id,Map<String, File> fileMap) {
        // The first child of the activity's content view serves as the anchor for showAtLocation.
        View view1 = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);

        View contentView = View.inflate(context, R.layout.pop_yz_sign, null);
        Button save_btn = (Button) contentView.findViewById(R.id.save);
        Button clear_btn = (Button) contentView.findViewById(R.id.clear);
        LinePathView mPathView = (LinePathView) contentView.findViewById(R.id.view);

/*
* 获取屏幕的宽高
*/
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The popup spans the full screen width and half its height, for example 1080 by 960
        // pixels on a 1080 by 1920 display.
        int screenHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.5);
        PopupWindow popupWindow = new PopupWindow(contentView, screenWidth, screenHeight);

        popupWindow.setFocusable(true);//让popwindow获取焦点

        // Touches outside do not close the pad, so a stray tap cannot discard a signature in
        // progress.
        popupWindow.setOutsideTouchable(false);

        // Shared by both buttons. Only the save id has a case, so clear falls straight through to
        // the dismiss. The popup is dismissed after every click, whether or not anything was saved
        // or uploaded.
        View.OnClickListener click = view -> {
            switch (view.getId()) {

                case R.id.save:
                    // getTouched gates saving, so an untouched pad shows a toast instead of
                    // uploading.
                    if (mPathView.getTouched()) {
                        try {
                            // Writes the drawing to the fixed raw path first, because the
                            // compression step below reads that file.
                            mPathView.save(SignImgForWY_PATH, false, 10);
                            // Shrinks the signature to at most 150 by 90 pixels as PNG and writes
                            // the copy, with a timestamped name, into the Signature/Img folder
                            // under public Pictures.
                            File compressedImage = new CompressHelper.Builder(context)
                                    .setMaxWidth(150)
                                    .setMaxHeight(90)
                                    .setQuality(100)    // 100 percent
                                    .setFileName("SignImgForWY" + System.currentTimeMillis())
                                    .setCompressFormat(Bitmap.CompressFormat.PNG)
                                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/TianJuBao/Signature/Img/")
                                    .build()
                                    .compressToFile(new File(SignImgForWY_PATH));
                            String key = "SignImgForWY" + System.currentTimeMillis();
                            fileswy.clear();
                            fileswy.put(key, compressedImage);
                            if (fileswy.size() == 0) {
                                showToast("你还未签字");
                                return;
                            }
                            // fileMap is the same fileswy instance passed in from showDialog, so
                            // it already holds the entry just put.
                            SignImgForWY(id,fileMap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, "您没有签名~", Toast.LENGTH_SHORT).show();
                    }

                    break;
            }

            popupWindow.dismiss();
        };

        save_btn.setOnClickListener(click);
        clear_btn.setOnClickListener(click);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popupWindow.setBackgroundDrawable(dw);
        // Anchored at the bottom centre with no offset, so the pad covers the lower half of the
        // screen above the tinted backdrop.
        popupWindow.showAtLocation(view1, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
