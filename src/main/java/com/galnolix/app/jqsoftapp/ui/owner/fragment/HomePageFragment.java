/*
 * Builds the owner home screen. On view creation it reads the stored user id and project ids, then
 * fires asynchronous HTTP requests for the top banner images, customer info, notice count, project
 * advertising, headline news, company header and a signed config query. Each callback fills its
 * own widget as its response arrives, so the order in which they finish is not fixed.
 * Pull-to-refresh reruns the news, notice, advertising and banner requests and notifies the host
 * activity through CallBackRefresh. A local broadcast triggers a notice recount; its receiver
 * lives from initView until onDestroyView, while onStart and onStop start and stop the scrolling
 * widgets.
 */
package com.galnolix.app.jqsoftapp.ui.owner.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.gongwen.marqueen.SimpleMF;
import com.gongwen.marqueen.SimpleMarqueeView;
import com.hjq.permissions.XXPermissions;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.CompanyAdapter;
import com.galnolix.app.jqsoftapp.adapter.NewsHeadlineAdapter;
import com.galnolix.app.jqsoftapp.base.fragment.BaseFragment;
import com.galnolix.app.jqsoftapp.customeView.CircleImageView;
import com.galnolix.app.jqsoftapp.customeView.IosDialog;
import com.galnolix.app.jqsoftapp.customeView.RecycleViewDivider;
import com.galnolix.app.jqsoftapp.entity.AdvertisingEntity;
import com.galnolix.app.jqsoftapp.entity.CompanyInfoEntity;
import com.galnolix.app.jqsoftapp.entity.CustomerInfoEntity;
import com.galnolix.app.jqsoftapp.entity.NewsEntity;
import com.galnolix.app.jqsoftapp.entity.NoticeNumEntity;
import com.galnolix.app.jqsoftapp.entity.TopImgEntity;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.Entity.ConfigQueryEntity;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.utils.SignUtils;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.AdvertisingDetailsActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.CompanyContentActiviyt;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.CompanyInfoActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.ComplainOrPraiseActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.EngagedServiceActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.NewsActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.OtherActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.RepairApplyActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.RoomInfoActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.ServicePhoneActivity;
import com.galnolix.app.jqsoftapp.ui.owner.pay.PayToRoomInfoActivity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.GifImgUtils;
import com.galnolix.app.jqsoftapp.utils.GlideImageLoader;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.StringUtil;
import com.youth.banner.Banner;
import com.youth.banner.transformer.AccordionTransformer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Most fields are assigned in initView and then read from network callbacks and click lambdas, so
 * initView must run before any request or listener fires.
 */
public class HomePageFragment extends BaseFragment {
    private String userId;
    private SPUtil spUtil;
    /**
     * Assigned from the host activity in onAttach and called on every pull-to-refresh.
     */
    private CallBackRefresh callBackValue;
    private SwipeRefreshLayout refresh;
    private Banner banner;
    /**
     * imgList and urls are parallel lists rebuilt together in GetImageList, so index i in both
     * comes from the same response entry.
     */
    private final List<String> imgList = new ArrayList<>();
    private final List<String> urls = new ArrayList<>();
    /**
     * advert holds the image URLs and adderLinks the matching external links; the banner click
     * position indexes adderLinks, so both lists must be cleared and filled in step.
     */
    private final List<String> advert = new ArrayList<>();
    private final List<String> adderLinks = new ArrayList<>();
    /**
     * Marquee lines, each carrying the "●  " prefix, rebuilt on every notice response that has
     * more than one entry.
     */
    private final List<String> notices = new ArrayList<>();
    private CircleImageView ivCompanyLogo;
    private TextView tvCompanyName, tvData;
    private LinearLayout layoutAll;
    private Context context;
    private RecyclerView recycleNews;
    private NewsHeadlineAdapter adapter;
    private DialogUtils dialogUtils;
    /**
     * pro is the raw stored project id string, possibly comma-separated; proId is its split form,
     * used for the advertising request (first element only) and for the single-versus-multiple
     * company check.
     */
    private String pro;
    private String[] proId;
    private Banner bannerAdvertising;
    private SimpleMarqueeView tvWarm;
    /**
     * Set to null once it is unregistered, so onDestroyView never unregisters the same receiver
     * twice.
     */
    private BroadcastReceiver msgReceiver;


    /**
     * Returns a fresh instance with no arguments; everything it shows is read from SPUtil and the
     * network in initView.
     */
    public static HomePageFragment getInstance() {
        return new HomePageFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement CallBackRefresh, otherwise this cast throws
        // ClassCastException when the fragment attaches.
        callBackValue = (CallBackRefresh) getActivity();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The holding activity doubles as the Context for every call below and is later cast to
        // Activity for overridePendingTransition.
        context = getHoldingActivity();
        refresh = getView(R.id.refresh);
        banner = getView(R.id.banner);
        ivCompanyLogo = getView(R.id.iv_company_logo);
        tvCompanyName = getView(R.id.tv_companyName);
        LinearLayout layoutCompanyInfo = getView(R.id.layout_company_info);
        ImageView ivCompany = getView(R.id.iv_company);
        LinearLayout layoutBill = getView(R.id.layout_bill);
        ImageView ivCost = getView(R.id.iv_cost);
        LinearLayout layoutService = getView(R.id.layout_service);
        ImageView ivService = getView(R.id.iv_service);
        LinearLayout layoutRepair = getView(R.id.layout_bx);
        ImageView ivRepair = getView(R.id.iv_repair);
        LinearLayout layoutMyRoom = getView(R.id.layout_my_room);
        ImageView ivRoom = getView(R.id.iv_room);
        LinearLayout layoutEngagedService = getView(R.id.layout_engaged_service);
        ImageView ivEngagedService = getView(R.id.iv_engaged_service);
        LinearLayout layoutComplain = getView(R.id.layout_ts);
        ImageView ivComplain = getView(R.id.iv_complain);
        layoutAll = getView(R.id.layout_all);
        ImageView ivAll = getView(R.id.iv_all);
        LinearLayout layoutMsg = getView(R.id.layout_msg);
        ImageView ivSpeaker = getView(R.id.iv_speaker);
        tvWarm = getView(R.id.tv_warm);
        tvData = getView(R.id.tv_data);
        bannerAdvertising = getView(R.id.banner_advertising);
        LinearLayout layoutMoreNews = getView(R.id.layout_more_news);
        recycleNews = getView(R.id.recycle_news);
        spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        // Both ids default to an empty string when nothing is stored under their keys.
        userId = spUtil.getString("userId", "");
        // The value is split on commas next; for example "12,34" gives ["12","34"], length 2, and
        // an empty string gives [""], length 1, so proId[0] exists in every case.
        pro = spUtil.getString("proId", "");
        //如果是多组织用","分开
        proId = pro.split(",");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        RecycleViewDivider lineDivider = new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, 1, R.color.gray_line);
        recycleNews.addItemDecoration(lineDivider);
        // Fixed size and disabled nested scrolling let the short news list scroll with the outer
        // page instead of on its own, and setFocusable(false) keeps it from taking focus.
        recycleNews.setHasFixedSize(true);
        recycleNews.setNestedScrollingEnabled(false);
        recycleNews.setLayoutManager(layoutManager);
        recycleNews.setFocusable(false);
        // The adapter is created here but only attached to recycleNews once getMainNews gets a
        // successful response.
        adapter = new NewsHeadlineAdapter(context);
        adapter.setUrl(getUrl());
        // These requests run concurrently. GetImageList and ConfigQuery both show the shared
        // dialogUtils progress dialog, and each dismisses it from its own callback.
        GetImageList();
        GetCustomerInfo(userId);
        GetNoticeNum(userId);
        // Only the first project id is sent for advertising, even when several are stored.
        GetAdvertising(proId[0]);
        getMainNews();
        initPullRefresh();
        GifImgUtils.showImg(context, R.drawable.icon_gif_complain120, ivComplain);
        GifImgUtils.showImg(context, R.drawable.icon_gif_cost120, ivCost);
        GifImgUtils.showImg(context, R.drawable.icon_gif_repair120, ivRepair);
        GifImgUtils.showImg(context, R.drawable.icon_gif_enagade120, ivEngagedService);
        GifImgUtils.showImg(context, R.drawable.icon_gif_room120, ivRoom);
        GifImgUtils.showImg(context, R.drawable.icon_gif_servicephone120, ivService);
        GifImgUtils.showImg(context, R.drawable.icon_gif_company120, ivCompany);
        GifImgUtils.showImg(context, R.drawable.icon_gif_warm120, ivSpeaker);
        GifImgUtils.showImg(context, R.drawable.icon_gif_all120, ivAll);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galnolix.app.msg");
        // Any "com.galnolix.app.msg" local broadcast makes the fragment refetch the notice count
        // for the same userId.
        msgReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                GetNoticeNum(userId);
            }
        };
        // Registered against the holding activity, the same object held in context, which
        // onDestroyView uses to unregister.
        LocalBroadcastManager.getInstance(getHoldingActivity()).registerReceiver(msgReceiver, filter);
        // isShow false fills the logo and name header instead of opening the chooser dialog.
        getCompanyInfo(pro, false);
        showNotifyIsOpen();
        layoutCompanyInfo.setOnClickListener(view1 -> {
            // With one project, the content screen opens directly with pro. With several, the
            // company list is fetched and shown as a chooser dialog (isShow true).
            if (proId.length == 1) {
                JumpUtil.startActToData(context, CompanyContentActiviyt.class, pro, 0);
            } else {
                getCompanyInfo(pro, true);
            }
        });
        //投诉、建议
        layoutComplain.setOnClickListener(view1 -> JumpUtil.startActToData(context, ComplainOrPraiseActivity.class, pro, 0));
        //报修
        layoutRepair.setOnClickListener(view1 -> JumpUtil.startAct(context, RepairApplyActivity.class));
        //客服电话
        layoutService.setOnClickListener(view1 -> JumpUtil.startActToData(context, ServicePhoneActivity.class, pro, 0));
        //我的账单
        layoutBill.setOnClickListener(view1 -> JumpUtil.startAct(context, PayToRoomInfoActivity.class));
        //服务活动
        layoutEngagedService.setOnClickListener(v -> JumpUtil.startActToData(context, EngagedServiceActivity.class, pro, 0));
        //房屋信息
        layoutMyRoom.setOnClickListener(v -> JumpUtil.startAct(context, RoomInfoActivity.class));
        //消息列表
        layoutMsg.setOnClickListener(v -> JumpUtil.startAct(context, WarmPromptActivity.class));
        //查看更多头条
        layoutMoreNews.setOnClickListener(v -> JumpUtil.startAct(context, NewsActivity.class));
        // The sign is computed over "timestamp=…&interface_id=…&in_date=…" in exactly that order,
        // so the same inDate and timeStamap values must go both into the signed string and into
        // the request parameters.
        String inDate = DateContentUtils.getTodayDateTimeHmsss();
        String timeStamap = DateContentUtils.getTimeStamap();
        ConfigQuery(inDate,
                getPhone(), timeStamap,
                SignUtils.getSign("timestamp=" + timeStamap + "&interface_id=2020080510160001" + "&in_date=" + inDate));
    }

    /**
     * Shown once per view creation, only when notifications are disabled for the app; the dialog's
     * confirm path sends the user to the permission settings.
     */
    private void showNotifyIsOpen() {
        //判断是否开启了通知权限
        boolean enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        if (!enabled) {
            IosDialog permissionDialog = new IosDialog(context, new IosDialog.DialogClick() {
                @Override
                public void Confirm(AlertDialog iosDialog, boolean isConfirm) {
                    if (isConfirm) {
                        // Opens the system permission screen through XXPermissions, then closes
                        // the prompt.
                        XXPermissions.startPermissionActivity(context, new String[]{"android.permission.NOTIFICATION_SERVICE"});
                        iosDialog.dismiss();
                    }
                }

                @Override
                public void Cancel(AlertDialog iosDialog, boolean isCancel) {
                    if (isCancel) {
                        iosDialog.dismiss();
                    }
                }
            });
            permissionDialog
                    .setTitle("消息提示")
                    .setMessage("检测到您没有打开通知权限，是否去打开")
                    .setSelectPositive("开启")
                    .setSelectNegative("取消")
                    .showDialog();
        }
    }

    /**
     * Its result decides whether the "all" tile is usable: layoutAll gets no click listener in
     * initView, so tapping it does nothing until this request returns code "0".
     */
    private void ConfigQuery(String inDate, String phone, String timeStamap, String sign) {
        dialogUtils.showProgressDialog();
        // The base address comes from the "aoma.url" system property with a built-in fallback,
        // separate from the getUrl() base that every other request uses.
        OkHttpUtils.post().url(System.getProperty("aoma.url", "http://203.0.113.10:8081") + "/api/Android/ConfigQuery")
                .addParam("in_date", inDate)
                .addParam("interface_id", "2020080510160001")
                .addParam("user_phone", phone)
                .addParam("timestamp", timeStamap)
                .addParam("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ConfigQueryEntity entity = JSON.parseObject(response, ConfigQueryEntity.class);
                        // The code is compared as the string "0"; any other value only closes the
                        // progress dialog.
                        if (entity.getCode().equals("0")) {
                            dialogUtils.dismiss();
                            // The returned IP and port are captured by the click lambda and passed
                            // to OtherActivity as extras, together with pro under "actFlag".
                            String pp_ip = entity.getPp_ip();
                            String pp_port = entity.getPp_port();
                            layoutAll.setOnClickListener(view -> {
                                Intent intent = new Intent(context, OtherActivity.class);
                                intent.putExtra("actFlag", pro);
                                intent.putExtra("intentIp", pp_ip);
                                intent.putExtra("intentPort", pp_port);
                                startActivity(intent);
                                ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            });
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    /**
     * The response drives the second banner; a failed or empty result hides it completely.
     */
    private void GetAdvertising(String proId) {
        OkHttpUtils.get()
                .url(getUrl() + "/api/AdvertisingApp/GetAdvertisingImgListForIndex")
                .addParam("projectId", proId)
                .addParam("projectType", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        AdvertisingEntity entity = JSON.parseObject(response, AdvertisingEntity.class);
                        if (entity.isSuccess()) {
                            // Both lists are cleared before rebuilding, so a refresh never mixes
                            // old links with new images or shifts positions.
                            advert.clear();
                            adderLinks.clear();
                            if (entity.getData().size() != 0) {
                                bannerAdvertising.setVisibility(View.VISIBLE);
                                for (int i = 0; i < entity.getData().size(); i++) {
                                    // Each image URL is getUrl() + "/Upload/AdvertisingImages/" +
                                    // the image name; for example a name "a.jpg" becomes base +
                                    // "/Upload/AdvertisingImages/a.jpg".
                                    advert.add(getUrl() + "/Upload/AdvertisingImages/" + entity.getData().get(i).getImgName());
                                    adderLinks.add(entity.getData().get(i).getExternalLinks());
                                }
                                bannerAdvertising.setImages(advert)
                                        .setDelayTime(3000)
                                        .setBannerStyle(1)
                                        .setImageLoader(new GlideImageLoader())
                                        .setOnBannerListener(position -> {
                                            // The clicked position selects the external link at
                                            // the same index, which AdvertisingDetailsActivity
                                            // receives as its data.
                                            JumpUtil.startActToData(context, AdvertisingDetailsActivity.class, adderLinks.get(position), 0);
                                        })
                                        .start();
                                // The accordion page transformer is applied after start(), which
                                // is the same order used for the top banner.
                                bannerAdvertising.setBannerAnimation(AccordionTransformer.class);
                            } else {
                                bannerAdvertising.setVisibility(View.GONE);
                            }
                        } else {
                            bannerAdvertising.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Builds a chooser listing every company in the response; picking one opens its details and
     * closes the dialog.
     */
    private void showCompanyDialog(CompanyInfoEntity entity) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        View view = View.inflate(context, R.layout.dialog_show_company, null);
        RecyclerView recycleCompany = view.findViewById(R.id.recycle_company);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleCompany.setLayoutManager(layoutManager);
        CompanyAdapter adapter = new CompanyAdapter(context, getUrl());
        adapter.setList(entity.getData());
        recycleCompany.setAdapter(adapter);
        // The selected item goes into the Intent as the "info" extra, and the dialog is dismissed
        // only after the activity has been started.
        adapter.setCallBack(companyInfo -> {
            Intent intent = new Intent(context, CompanyInfoActivity.class);
            intent.putExtra("info", companyInfo);
            startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
            dialog.dismiss();
        });
        tvCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        // The size is applied after show(); for example a 1080×1920 display gives a 972×960 dialog
        // (0.9 of the width, 0.5 of the height).
        dialog.show();
        Display d = getHoldingActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9，根据实际情况调整
        params.height = (int) (d.getHeight() * 0.5); // 高度设置为屏幕的0.5，根据实际情况调整
        dialog.getWindow().setAttributes(params);
    }

    //获取当前登陆的用户信息
    private void GetCustomerInfo(String customerId) {
        OkHttpUtils.get()
                .url(getUrl() + "/api/CustomerApp/GetCustomerInfo")
                .addParam("customerId", customerId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CustomerInfoEntity entity = JSON.parseObject(response, CustomerInfoEntity.class);
                        if (entity.isSuccess()) {
                            // Name and paper number are stored in SPUtil under "roomName" and
                            // "ID", where other screens can read them.
                            spUtil.put("roomName", entity.getData().getCustormerName());
                            spUtil.put("ID", entity.getData().getPaperNo());
                        }
                    }
                });
    }

    /**
     * Loads the top carousel and, on refresh, rebuilds it from scratch.
     */
    private void GetImageList() {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/PropertyApp/GetImageList")
                .addParam("returnNum", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // The error text shown is built by validateError from the exception and
                        // the response.
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        TopImgEntity entity = JSON.parseObject(response, TopImgEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            imgList.clear();
                            urls.clear();
                            for (int i = 0; i < entity.getData().size(); i++) {
                                // The image URL is getUrl() followed by the returned file path,
                                // while each url entry is stored as received.
                                imgList.add(getUrl() + entity.getData().get(i).getFilePath());
                                urls.add(entity.getData().get(i).getUrl());
                            }

                            banner.setImages(imgList)
                                    .setDelayTime(3000)
                                    .setBannerStyle(1)
                                    .setImageLoader(new GlideImageLoader())
                                    .start();
                            banner.setBannerAnimation(AccordionTransformer.class);
                        } else {
                            // A response with success false replaces the progress dialog with the
                            // dialogUtils warning.
                            dialogUtils.showWarning();
                        }
                    }
                });
    }

    /**
     * Also called from the broadcast receiver and on pull-to-refresh, so it must rebuild the
     * notice area fully each time.
     */
    private void GetNoticeNum(String userId) {
        OkHttpUtils.get()
                .url(getUrl() + "/api/NoticeApp/GetNoticeNumStr")
                .addParam("userId", userId)
                .addParam("userType", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        NoticeNumEntity entity = JSON.parseObject(response, NoticeNumEntity.class);
                        if (entity.isSuccess()) {
                            notices.clear();
                            // There are three cases. One notice shows as static text in tvData;
                            // two or more run in the tvWarm marquee; none shows the "no new
                            // messages" text. For example, 3 notices give a 3-line marquee, each
                            // line prefixed with "●  ".
                            if (entity.getData().size() > 0) {
                                if (entity.getData().size() == 1) {
                                    tvWarm.setVisibility(View.GONE);
                                    tvData.setVisibility(View.VISIBLE);
                                    tvData.setText("●  " + entity.getData().get(0));
                                } else {
                                    tvWarm.setVisibility(View.VISIBLE);
                                    tvData.setVisibility(View.GONE);
                                    for (int i = 0; i < entity.getData().size(); i++) {
                                        notices.add("●  " + entity.getData().get(i));
                                    }
                                    // A new SimpleMF is built on every response, so the marquee
                                    // shows exactly the current notices list.
                                    SimpleMF simpleMF = new SimpleMF(context);
                                    simpleMF.setData(notices);
                                    tvWarm.setMarqueeFactory(simpleMF);
                                    tvWarm.startFlipping();
                                    // Tapping any marquee line opens the notice list screen,
                                    // whatever line was tapped.
                                    tvWarm.setOnItemClickListener((itemView, data, position) -> JumpUtil.startAct(getContext(), WarmPromptActivity.class));
                                }
                            } else {
                                tvWarm.setVisibility(View.GONE);
                                tvData.setVisibility(View.VISIBLE);
                                tvData.setText("●  暂无新消息");
                            }
                        }
                    }
                });
    }


    /**
     * With isShow false it fills the header from the first company; with isShow true it shows the
     * chooser dialog with every company.
     */
    private void getCompanyInfo(String proIds, boolean isShow) {
        LogE("proId:" + proIds);
        OkHttpUtils.get()
                .url(getUrl() + "/api/PropertyApp/GetWYXX")
                .addParam("proId", proIds)
                .addParam("appVersionType", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CompanyInfoEntity entity = JSON.parseObject(response, CompanyInfoEntity.class);
                        if (entity.isSuccess()) {
                            // Null data is skipped in both modes. An empty list is skipped only in
                            // header mode, which keeps get(0) below within range, while dialog
                            // mode still opens with no entries.
                            if (entity.getData() == null || (!isShow && entity.getData().isEmpty())) {
                            } else {
                                if (isShow) {
                                    showCompanyDialog(entity);
                                } else {
                                    // A null or empty logo path, or exactly "/Upload/Images/",
                                    // falls back to the bundled logo; any other path is loaded
                                    // from getUrl() + path through Glide.
                                    if (!StringUtil.isNull(entity.getData().get(0).getLogoUrl())) {
                                        String s = entity.getData().get(0).getLogoUrl();
                                        if (s.equals("/Upload/Images/")) {
                                            ivCompanyLogo.setImageResource(R.drawable.icon_property_logo);
                                        } else {
                                            Glide.with(context).load(getUrl() + entity.getData().get(0).getLogoUrl()).into(ivCompanyLogo);
                                        }
                                    } else {
                                        ivCompanyLogo.setImageResource(R.drawable.icon_property_logo);
                                    }
                                    if (entity.getData().get(0).getCompanyName() != null) {
                                        // Names longer than 4 characters are cut to their first 4;
                                        // for example a 6-character name shows only its first 4. A
                                        // null name leaves the current text untouched.
                                        int length = entity.getData().get(0).getCompanyName().length();
                                        if (length <= 4) {
                                            tvCompanyName.setText(entity.getData().get(0).getCompanyName());
                                        } else {
                                            String substring = entity.getData().get(0).getCompanyName().substring(0, 4);
                                            tvCompanyName.setText(substring);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Requests the first page of 6 headlines, with an empty proId parameter.
     */
    private void getMainNews() {
        OkHttpUtils.get()
                .url(getUrl() + "/api/NewsApp/GetDerateAll")
                .addParam("proId", "")
                .addParam("start", "0")
                .addParam("limit", "6")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        NewsEntity entity = JSON.parseObject(response, NewsEntity.class);
                        if (entity.isSuccess()) {
                            // The adapter is set again on each successful response, so the list
                            // redraws with the new entries.
                            adapter.setEntities(entity.getData().getList());
                            recycleNews.setAdapter(adapter);
                        }
                        // Ends the pull-to-refresh spinner on every response, successful or not;
                        // on the first load it simply has no effect.
                        refresh.setRefreshing(false);
                    }
                });
    }

    /**
     * A refresh does not rerun the customer info, company header or config query requests.
     */
    private void initPullRefresh() {
        refresh.setOnRefreshListener(() -> {
            // The host activity is notified before the requests are issued.
            callBackValue.SendMessage(true);
            getMainNews();
            GetNoticeNum(userId);
            GetAdvertising(proId[0]);
            GetImageList();
        });
    }

    /**
     * The host activity implements this to learn that the user pulled to refresh.
     */
    public interface CallBackRefresh {
        void SendMessage(boolean isRefresh);
    }

    // 开始滚动
    @Override
    public void onStart() {
        super.onStart();
        // Autoplay and flipping restart each time the fragment becomes visible; on the first start
        // the banners may still have no images, because the requests are still running.
        banner.startAutoPlay();
        bannerAdvertising.startAutoPlay();
        tvWarm.startFlipping();
    }

    // 停止滚动
    @Override
    public void onStop() {
        super.onStop();
        // Stops scrolling while the fragment is not visible; onStart resumes it.
        banner.stopAutoPlay();
        bannerAdvertising.stopAutoPlay();
        tvWarm.stopFlipping();
    }

    @Override
    public void onDestroyView() {
        // The receiver is removed before super.onDestroyView(), so no broadcast can reach views
        // that are being torn down.
        if (msgReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(msgReceiver);
            msgReceiver = null;
        }
        super.onDestroyView();
    }
}
