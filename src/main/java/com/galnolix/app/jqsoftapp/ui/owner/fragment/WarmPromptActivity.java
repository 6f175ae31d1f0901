/*
 * Message hub that splits a single notice fetch three ways: a list of warm-tip notices, plus
 * summary cards for system and property notices that show the newest item and an unread count.
 * initView reads role and userId, wires the list and the three entry points that open
 * NoticeAllActivity, SystemNoticeActivity and PropertyNoticeActivity under request code 107, then
 * triggers loadData. GetNoticeAll refills five shared lists on each success before updating the
 * cards, badges and adapter. A child returning result 102, 104 or 105, or a tip marked read,
 * refetches everything. Both exits send a local broadcast with action com.galnolix.app.msg before
 * finishing.
 */
package com.galnolix.app.jqsoftapp.ui.owner.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.WarmAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.NoticeAllEntity;
import com.galnolix.app.jqsoftapp.entity.ReadNoticeEntity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.NoticeAllActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.NoticeDetailsActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.PropertyNoticeActivity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * app消息
 */
public class WarmPromptActivity extends BaseActivity{
    private DialogUtils dialogUtils;
    private WarmAdapter adapter;
    private RecyclerView recycleNotice;
    private TextView tvTitle, tvContent, tvTime, tvNum, tvPropertyNum;
    private TextView tvPropertyTitle, tvPropertyContent, tvPropertyTime;
    /**
     * Warm-tip notices shown in the RecyclerView; this list and the four below are cleared at the
     * start of each successful response, so a reload replaces their contents rather than
     * appending.
     */
    private final List<NoticeAllEntity.DataEntity> entities = new ArrayList<>();//温馨提示
    private final List<NoticeAllEntity.DataEntity> systemNotice = new ArrayList<>();//系统消息
    /**
     * The unread lists are derived from their parent lists after the main loop, so each count
     * always matches the same response as its card.
     */
    private final List<NoticeAllEntity.DataEntity> systemNoticeNot = new ArrayList<>();//系统消息未读
    private final List<NoticeAllEntity.DataEntity> propertyNotice = new ArrayList<>();//物业通知消息
    private final List<NoticeAllEntity.DataEntity> propertyNoticeNot = new ArrayList<>();//物业通知消息未读
    private Context context;
    /**
     * Both are read once from SPUtil in initView and reused by every reload; a missing key gives
     * an empty string, and an empty role means loadData sends nothing.
     */
    private String userId,type;

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        LinearLayout layoutBack = (LinearLayout) findViewById(R.id.layout_back);
        TextView tvCenter = (TextView) findViewById(R.id.tv_center);
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvTime = (TextView) findViewById(R.id.tv_time);
        LinearLayout layoutNotice = (LinearLayout) findViewById(R.id.layout_Notice);
        recycleNotice = (RecyclerView) findViewById(R.id.recycle_notice);
        LinearLayout layoutPropertyNotice = (LinearLayout) findViewById(R.id.layout_property_Notice);
        tvPropertyTitle = (TextView) findViewById(R.id.tv_property_title);
        tvPropertyContent = (TextView) findViewById(R.id.tv_property_content);
        tvPropertyTime = (TextView) findViewById(R.id.tv_property_time);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvPropertyNum = (TextView) findViewById(R.id.tv_property_num);
        tvCenter.setText("消息");
        tvRight.setText("全部");
        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        userId = spUtil.getString("userId", "");
        type = spUtil.getString("role", "");

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为垂直布局，这也是默认的
        recycleNotice.setLayoutManager(layoutManager);
        recycleNotice.setHasFixedSize(true);
        adapter = new WarmAdapter(context);
        // The adapter is attached only in the fetch response, so the list stays empty until the
        // first successful load.
        loadData(type);

        // Same read-then-open flow as the system list: only items marked 未读 trigger readNotice,
        // and the details screen opens without waiting for it.
        adapter.setOnItemClickCallBack((entities, Position, userId) -> {
            //判断是否已读状态
            if(entities.get(Position).getIsLoad().equals("未读")){
                readNotice(entities.get(Position).getId()+"",userId);
            }
            //点击跳转
            int id = entities.get(Position).getId();
            JumpUtil.startActToData(context,NoticeDetailsActivity.class,id+"",0);
        });


        // All three entry points use request code 107, so onActivityResult can reload after
        // returning from any of them.
        tvRight.setOnClickListener(v -> {
            Intent intent = new Intent(context, NoticeAllActivity.class);
            startActivityForResult(intent, 107);
        });

        layoutNotice.setOnClickListener(v -> {
            Intent intent = new Intent(context, SystemNoticeActivity.class);
            startActivityForResult(intent, 107);
        });

        layoutPropertyNotice.setOnClickListener(v -> {
            Intent intent = new Intent(context, PropertyNoticeActivity.class);
            startActivityForResult(intent, 107);
        });

        layoutBack.setOnClickListener(v -> {
            // The same broadcast is sent by the hardware back key, so any receiver registered for
            // this action is notified whichever way the user leaves.
            Intent intent = new Intent("com.galnolix.app.msg");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            finish();
        });
    }

    /**
     * Role 业主 maps to userType 1 and any other non-empty role to 2; an empty role sends no request
     * and leaves every card and badge unset.
     */
    private void loadData(String type) {
        if(!StringUtil.isNull(type)){
            if (type.equals("业主")){
                GetNoticeAll(userId, "1");
            }else {
                GetNoticeAll(userId, "2");
            }
        }
    }

    //已读
    private void readNotice(String id ,String userId) {
        // Marks one notice read, passing the userId under the loadTime parameter; errors are
        // ignored, and on success loadData refetches so both badges and the tip list reflect the
        // new state.
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/NoticeApp/LoadNotice")
                .addParam("id",id)
                .addParam("loadTime",userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ReadNoticeEntity readEntity = JSON.parseObject(response, ReadNoticeEntity.class);
                        if (readEntity.isSuccess()){
                            loadData(type);
                        }
                    }
                });
    }

    /**
     * Shows a progress dialog and fetches every notice with start 0 and limit 0. A network error
     * replaces the dialog with the validateError message; a false success flag calls showWarning
     * and leaves all lists and views as they were.
     */
    private void GetNoticeAll(String userId,String userType) {
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/NoticeApp/GetNoticeAll")
                .addParam("userId", userId)
                .addParam("userType", userType)
                .addParam("start", "0")
                .addParam("limit", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        NoticeAllEntity noticeEntity = JSON.parseObject(response, NoticeAllEntity.class);
                        if (noticeEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            entities.clear();
                            systemNotice.clear();
                            systemNoticeNot.clear();
                            propertyNotice.clear();
                            propertyNoticeNot.clear();
                            for (int i = 0; i < noticeEntity.getData().size(); i++) {
                                // Matching differs by category: warm tips and system notices use
                                // contains, so both 系统通知 and 系统公告 land in systemNotice, while
                                // property notices need the exact type 物业通知. A type passing
                                // several tests is added to each matching list.
                                if (noticeEntity.getData().get(i).getNoticeType().contains("温馨提示")) {
                                    entities.add(noticeEntity.getData().get(i));
                                }
                                if (noticeEntity.getData().get(i).getNoticeType().contains("系统")) {
                                    systemNotice.add(noticeEntity.getData().get(i));
                                }
                                if (noticeEntity.getData().get(i).getNoticeType().equals("物业通知")) {
                                    propertyNotice.add(noticeEntity.getData().get(i));
                                }
                            }
                            // Unread means the exact value 未读; for example, three property notices
                            // with one 未读 give propertyNoticeNot size 1, and tvPropertyNum then
                            // shows 1.
                            for (int i = 0; i < propertyNotice.size(); i++) {
                                if (propertyNotice.get(i).getIsLoad().equals("未读")){
                                    propertyNoticeNot.add(propertyNotice.get(i));
                                }
                            }
                            for (int i = 0; i < systemNotice.size(); i++) {
                                if (systemNotice.get(i).getIsLoad().equals("未读")){
                                    systemNoticeNot.add(systemNotice.get(i));
                                }
                            }
                            // Zero unread clears the badge text instead of showing 0.
                            if (systemNoticeNot.size() != 0) {
                                tvNum.setText(systemNoticeNot.size()+"");
                            } else {
                                tvNum.setText("");
                            }
                            if (propertyNoticeNot.size() != 0) {
                                tvPropertyNum.setText(propertyNoticeNot.size()+"");
                            } else {
                                tvPropertyNum.setText("");
                            }
                            // Element 0 is used as the card preview, so the card shows whichever
                            // system notice the server returned first.
                            if (systemNotice.size() != 0) {
                                tvContent.setText(systemNotice.get(0).getContents());
                                tvTime.setText(systemNotice.get(0).getFbDate());
                                tvTitle.setText(systemNotice.get(0).getTitle());
                            } else {
                                // With no system notices the title and time are blanked and a
                                // placeholder goes in the content field; the property card below
                                // follows the same rule.
                                tvTitle.setText("");
                                tvTime.setText("");
                                tvContent.setText("暂无系统消息");
                            }
                            if (propertyNotice.size() != 0) {
                                tvPropertyContent.setText(propertyNotice.get(0).getContents());
                                tvPropertyTime.setText(propertyNotice.get(0).getFbDate());
                                tvPropertyTitle.setText(propertyNotice.get(0).getTitle());
                            } else {
                                tvPropertyTitle.setText("");
                                tvPropertyTime.setText("");
                                tvPropertyContent.setText("暂无物业通知");
                            }
                            // Only warm tips go to the adapter; system and property notices appear
                            // solely on their cards.
                            adapter.setList(entities);
                            recycleNotice.setAdapter(adapter);
                        } else {
                            dialogUtils.showWarning();
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event) {
        if (KeyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent("com.galnolix.app.msg");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            finish();
        }
        return super.onKeyDown(KeyCode, event);
    }

    /**
     * Only request 107 is handled; result codes 102, 104 and 105 each trigger a full refetch. Any
     * other result, such as a child closed without setting one, leaves the screen unchanged.
     * SystemNoticeActivity returns 104 from both of its exits.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 107) {
            if (resultCode == 102) {
                loadData(type);
            }
            if (resultCode == 104) {
                loadData(type);
            }
            if (resultCode == 105) {
                loadData(type);
            }
        }
    }

    @Override
    protected int getFragmentContentId() {
        // Returns 0; the screen's layout is supplied by getContentViewId.
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_notice;
    }
}
