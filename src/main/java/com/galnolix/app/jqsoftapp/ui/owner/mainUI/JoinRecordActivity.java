/*
 * Shows a filterable list of move-in archive documents for one owner and lets the owner view a
 * document or sign it. Every list load goes through GetArchivesForYZ. The handler triggers it on
 * messages from the status spinner, the search box and the pull-to-refresh gesture, each time with
 * the current search text and state field. Tapping a row either opens the document at once or
 * shows a dialog offering view or sign, depending on the row's sign flags and state. Signing is
 * drawn in a popup, then the image is saved, compressed and uploaded on a background thread, and
 * on success the list reloads once the user confirms.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.RecordAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.JoinRecordDialog;
import com.galnolix.app.jqsoftapp.customeView.LinePathView;
import com.galnolix.app.jqsoftapp.entity.ArchivesForYZEntity;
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

public class JoinRecordActivity extends BaseActivity {
    private Context context;
    private RecyclerView recycle_record;
    private EditText et_search;
    private RecordAdapter adapter;
    /**
     * Read from the "actFlag" intent extra and sent as the userId query parameter of every list
     * request.
     */
    private String userId;
    /**
     * Server filter code chosen from value by the spinner; it stays null until the spinner reports
     * a selection.
     */
    private String state;
    private static final int MAX_LENGTH = 9;
    /**
     * Parallel to value: the label at index i is shown in the spinner and value[i] is sent, so
     * "全部" maps to the empty string and "物业已签字" maps to "3".
     */
    private final String[] name = {"全部", "未签字", "业主已签字", "物业已签字"};
    private final String[] value = {"", "1", "2", "3"};
    /**
     * When it holds "refresh", GetArchivesForYZ skips the progress dialog because the swipe
     * spinner already shows progress; only the pull listener sets it.
     */
    private String Refresh="";
    private SwipeRefreshLayout refresh;
    DialogUtils dialogUtils;

    // 签字板
    public String SignImgForYZ_PATH= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()+ File.separator+"SignImgForYZ"+".png";
    /**
     * Signature files to upload, keyed by a timestamped name. The map is cleared before each save
     * adds its entry, so one upload sends only the signature just saved.
     */
    private final Map<String, File> filesyz = new HashMap<String, File>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_join_record;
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
        Intent intent = getIntent();
        userId = intent.getStringExtra("actFlag");
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);
        Spinner sp_state = (Spinner) getView(R.id.sp_state);
        et_search = (EditText) getView(R.id.et_search);
        recycle_record = (RecyclerView) getView(R.id.recycle_record);
        refresh = (SwipeRefreshLayout) getView(R.id.refresh);
        tv_center.setText("入伙档案");
        dialogUtils = new DialogUtils(context);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        recycle_record.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new RecordAdapter(context);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, name);
        sp_state.setAdapter(arrayAdapter);

        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Message 2 makes the handler reload the list with the new state and the current
                // search text.
                state = value[i];
                Message msg = new Message();
                msg.arg1 = 2;
                handler.sendMessage(msg);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // 限制搜索框最多输入九个字
        et_search.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;//当前文本

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                int editStart = et_search.getSelectionStart();
                int editEnd = et_search.getSelectionEnd();
                // If a tenth character is typed at the end, the cursor sits at 10, so deleting
                // from 9 to 10 removes just that character and puts the cursor back at 9. No
                // reload is requested for the over-long text.
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(context, "只能输入九个字", Toast.LENGTH_SHORT).show();
                    //删除多余输入的字（不会显示出来）
                    editStart = editStart - 1;
                    s.delete(editStart, editEnd);
                    et_search.setText(s);
                    et_search.setSelection(editStart);
                } else {
                    // Message 3 asks for a reload on each accepted edit, so the list follows the
                    // search box as the user types.
                    Message msg2 = new Message();
                    msg2.arg1 = 3;
                    handler.sendMessage(msg2);
                }
            }
        });
        //设置回调
        adapter.setCallBack((pos) -> {
            // equals is called on the getter results, so rows need non-null IsSignYZ and state,
            // plus IsSignWY whenever IsSignYZ is "是".
            if (pos.getIsSignYZ().equals("是")) {
                if (pos.getIsSignWY().equals("是")) {
                    if (pos.getState().equals("业主已签字")) {
                        showWord(pos.getFilePath(), pos.getName());
                    } else {
                        if (pos.getState().equals("物业已签字")) {
                            showWord(pos.getFilePath(), pos.getName());
                        } else {
                            showDialog( pos.getId() + "",  pos.getFilePath(), pos.getName());

                        }
                    }
                } else {
                    if (pos.getState().equals("业主已签字")) {
                        showWord(pos.getFilePath(), pos.getName());
                    } else {
                        showDialog( pos.getId() + "",  pos.getFilePath(), pos.getName());

                    }
                }
            } else {
                showWord(pos.getFilePath(), pos.getName());
            }

        });
        initPullRefresh();

        //返回
        layout_back.setOnClickListener((v) -> {
            finish();
        });

    }

    //签字
    private  void  showDialog(String  id,  String  path, String  filname){
        // Each of the three buttons acts only when confirm is true. View opens the document, sign
        // opens the signature popup for this row's id, and cancel just closes the dialog.
        JoinRecordDialog dialog = new JoinRecordDialog(context, R.style.dialog, new JoinRecordDialog.OnCloseListener() {
            @Override
            public void LookWord(Dialog dialog, boolean confirm) {
                if (confirm) {
                    showWord(path,filname);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void Sign(Dialog dialog, boolean confirm) {
                if (confirm) {
                    // The shared filesyz map is passed in, so the upload later sends whatever the
                    // save step puts into it.
                    showPopwindowSign(id,filesyz);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void Cancel(Dialog dialog, boolean confirm) {
                if (confirm) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });
        dialog.setTitle("入伙档案").setCancelButton("取消").setshow();
    }
    /**
     * 查看文档
     */
    private  void  showWord(String  path,String  filname){
        //通过文件的路径，打开文件
        String word_url= getUrl()+"/Upload/EnterFile/"+path;
        // path is a server-side file name placed under /Upload/EnterFile/ of the base URL, and
        // FileDisplayUtils takes care of showing that URL.
        FileDisplayUtils.getInstance().show(context, word_url);
    }

    /**
     * 获取入伙档案
     * @param userId
     */

    private void GetArchivesForYZ(String userId, String search, String state) {
        if(!Refresh.equals("refresh")){
            dialogUtils.showProgressDialog();
        }
        // start and limit are sent as empty strings, so the request carries no paging values;
        // search and state are passed through as given.
        OkHttpUtils.get().url(getUrl() + "/api/SignArchivesApp/GetArchivesForYZ")
                .addParam("userId", userId)
                .addParam("search", search)
                .addParam("state", state)
                .addParam("start", "")
                .addParam("limit", "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                // On error a message is shown and the swipe spinner stops; the adapter is not
                // touched, so the list keeps its previous contents.
                dialogUtils.showError(validateError(e, response));
                refresh.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                ArchivesForYZEntity entity = JSON.parseObject(response, ArchivesForYZEntity.class);
                // The adapter is attached only after a successful response; the pull spinner
                // stops in every case.
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    adapter.setList(entity.getData());
                    recycle_record.setAdapter(adapter);
                    refresh.setRefreshing(false);
                } else {
                    dialogUtils.dismiss();
                    refresh.setRefreshing(false);
                    // Message 10 carries the server's msg text, which the handler shows in a
                    // prompt dialog.
                    Message msg = new Message();
                    msg.arg1 = 10;
                    msg.obj = entity.getMsg();
                    handler.sendMessage(msg);
                }
            }
        });
    }


    //上传图片
    private   void   SignImgForYZ(String  id,  Map<String, File>  files){
        // The multipart form is built and submitted on a new thread. Results come back as handler
        // message 121 (success, carrying data) or 123 (failure, carrying msg), so the dialogs are
        // created by the handler.
        dialogUtils.showProgressDialog();
        new Thread(() -> {
            HttpClientUtil.MultipartForm form = new HttpClientUtil.MultipartForm();
            form.setAction(getUrl()+"/api/SignArchivesApp/SignImgForYZ");
            form.setMethod("POST");
            // Each map entry becomes a file part, and the id field names the archive row being
            // signed.
            form.setFileField(files);
            form.addNormalField("id", id);
            HttpClientUtil.submitForm( form, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String result) {
                    ResultDataEntity entity=JSON.parseObject(result, ResultDataEntity.class);
                    if  (entity.isSuccess()){
                        dialogUtils.dismiss();
                        Message msg = new Message();
                        msg.arg1 = 121;
                        msg.obj = entity.getData();
                        handler.sendMessage(msg);
                    }else{
                        dialogUtils.dismiss();
                        Message msg = new Message();
                        msg.arg1 = 123;
                        msg.obj = entity.getMsg();
                        handler.sendMessage(msg);
                    }
                }
                @Override
                public void OnFail(String  error){
                    // On transport failure only the error is shown; no handler message is sent and
                    // the list is not reloaded.
                    dialogUtils.showError(error);
                }
            });
        }).start();

    }
    /**
     * 添加 签字
     */
    private void showPopwindowSign(String  id,Map<String, File>  files) {
        //获取根布局
        ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
        // The popup is anchored to the first child of the content view and shown at the bottom,
        // centred horizontally.
        View root=rootView.getChildAt(0);
        View view = View.inflate(context, R.layout.pop_yz_sign, null);
        Button save = view.findViewById(R.id.save);
        Button clear = view.findViewById(R.id.clear);
        LinePathView linepathView = view.findViewById(R.id.view);
        view.setBackgroundResource(R.drawable.view_border);
        int width = getResources().getDisplayMetrics().widthPixels;
        // Width is the full screen width and height is half the screen height; for example, a 1080
        // x 1920 screen gives a 1080 x 960 popup.
        int height = (int)(getResources().getDisplayMetrics().heightPixels * 0.5);
        final PopupWindow ppw = new PopupWindow(view, width, height);
        ppw.setFocusable(true);
        // Touches outside the popup do not close it, so it goes away through the dismiss in the
        // click listener.
        ppw.setOutsideTouchable(false);
        View.OnClickListener onClickListener = v -> {
            // Save and clear share this listener. Clear falls to default, so it only closes the
            // popup through the dismiss at the end.
            switch (v.getId()) {
                case R.id.save:
                    // getTouched checks that something was drawn. If nothing was, a toast is shown
                    // and the popup still closes.
                    if (linepathView.getTouched()) {
                        try {
                            linepathView.save(SignImgForYZ_PATH, false, 10);
                            // The raw image is compressed to at most 150 x 90 pixels as a PNG with
                            // a timestamped name in the Signature/Img folder, and that compressed
                            // file is the one uploaded.
                            File  filebm=new CompressHelper.Builder(context)
                                    .setMaxWidth(150)
                                    .setMaxHeight(90)
                                    .setQuality(100)
                                    .setFileName("SignImgForYZ"+ System.currentTimeMillis()) // 设置你需要修改的文件名
                                    .setCompressFormat(Bitmap.CompressFormat.PNG) // 压缩为png格式
                                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/TianJuBao/Signature/Img/")
                                    .build()
                                    .compressToFile(new File(SignImgForYZ_PATH));
                            //上传
                            String  sign_name="SignImgForYZ"+System.currentTimeMillis();
                            // The key is a fresh timestamp; earlier entries are dropped first.
                            filesyz.clear();
                            filesyz.put(sign_name,filebm);
                            if(filesyz.size() == 0){
                                showToast("您没有签名~");
                                return;
                            }
                            //调用签字接口
                            SignImgForYZ(id,files);

                        } catch ( IOException e) {
                            // On IOException nothing is uploaded, and the popup is still dismissed
                            // after the switch.
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, "您没有签名~", Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }

            ppw.dismiss();
        };
        save.setOnClickListener(onClickListener);
        clear.setOnClickListener(onClickListener);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        ppw.setBackgroundDrawable(dw);
        ppw.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Created during activity construction, so messages posted from the upload thread and the
     * network callbacks are handled on the main thread. Codes 2 (spinner), 3 (search) and 11
     * (pull) reload; 10 and 123 show the given text; 121 shows the success text and reloads on
     * confirm.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 10) {
                CustomeDialog dialog = new CustomeDialog(context, msg.obj.toString(), result -> {
                });
                dialog.setTitle("提示");
                dialog.show();
            }
            if (msg.arg1 == 3 || msg.arg1 == 2) {
                GetArchivesForYZ(userId, et_search.getText().toString(), state);
            }
            if (msg.arg1 == 121) {
                CustomeDialog  dialog = new CustomeDialog(context, msg.obj.toString(), confirm -> {
                    if  (confirm){
                        GetArchivesForYZ(userId, et_search.getText().toString(), state);
                        // Only the raw pad image is deleted; the compressed copy in the
                        // Signature/Img folder stays.
                        FileUtil.deleteSingleFile(SignImgForYZ_PATH,context);
                    }
                });
                dialog.setTitle("提示");
                dialog.show();
            }
            if (msg.arg1 == 123) {
                CustomeDialog  dialog = new CustomeDialog(context, msg.obj.toString(), confirm -> {
                });
                dialog.setTitle("提示");
                dialog.show();
            }
            if  (msg.arg1==11){
                GetArchivesForYZ(userId, et_search.getText().toString(), state);
            }
        }
    };

    private   void  initPullRefresh(){
        // Setting the Refresh flag before posting message 11 makes the reload it triggers skip the
        // progress dialog.
        refresh.setOnRefreshListener(() -> {
            Refresh="refresh";
            Message msg = new Message();
            msg.arg1 = 11;
            handler.sendMessage(msg);
        });
    }



}
