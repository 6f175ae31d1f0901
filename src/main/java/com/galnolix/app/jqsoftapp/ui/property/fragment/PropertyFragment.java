/*
 * Home screen for property staff. It reads the stored user ID, project ID and login JSON from
 * SPUtil, then fires three independent GET requests: banner images, the notice list and the
 * company name. It builds a fixed three-column function grid from the stored login data and adds
 * an extra "全部" tile. Taps are routed by function name and permission flag. A local broadcast or a
 * pull-to-refresh re-fetches only the notices; pull-to-refresh also notifies the host activity,
 * which must implement CallBackRefreshs because onAttach casts it. The notice marquee flips only
 * between onStart and onStop.
 */
package com.galnolix.app.jqsoftapp.ui.property.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gongwen.marqueen.SimpleMF;
import com.gongwen.marqueen.SimpleMarqueeView;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.FunAdapter;
import com.galnolix.app.jqsoftapp.base.fragment.BaseFragment;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.CompanyInfoEntity;
import com.galnolix.app.jqsoftapp.entity.LoginEntity;
import com.galnolix.app.jqsoftapp.entity.NoticeNumEntity;
import com.galnolix.app.jqsoftapp.entity.TopImgEntity;
import com.galnolix.app.jqsoftapp.ui.owner.fragment.WarmPromptActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.PropertyCompanyInfoActivity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.HandoverHouseActivity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.ManageComplainActivity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.MenuManageActivity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.PaymentInfoActivity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.RoomCheckActivity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.VisitorRegisterActivity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.GifImgUtils;
import com.galnolix.app.jqsoftapp.utils.GlideImageLoader;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.SpacesItemDecoration;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.AccordionTransformer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 主页 Fragment
 */
public class PropertyFragment extends BaseFragment implements OnBannerListener {

    private Banner managerBanner;
    /**
     * Banner image addresses, filled by getHeaderImg in the same loop as urls, so index i here and
     * index i in urls describe the same slide.
     */
    private final List<String> imgList = new ArrayList<>();
    /**
     * Link targets opened by OnBannerClick, indexed by the banner position.
     */
    private final List<String> urls = new ArrayList<>();
    private TextView tvCompanyName;
    /**
     * Set in onAttach by casting the host activity; used only by the pull-to-refresh listener.
     */
    private CallBackRefreshs callBackValue;

    /**
     * Tiles shown in the function grid: the server's function list plus the inserted "全部" entry.
     */
    private final List<LoginEntity.DataEntity.FunListEntity> funList = new ArrayList<>();

    private SwipeRefreshLayout refresh;
    private String userId;

    private SimpleMarqueeView tvWarm;
    /**
     * Bullet-prefixed notice texts fed to the marquee; cleared on every successful notice fetch so
     * repeated refreshes do not pile up.
     */
    private final List<String> notices = new ArrayList<>();
    /**
     * Project ID read from SPUtil under "proId"; sent to the company-info request and passed on
     * when the company row is tapped.
     */
    private String pro;
    private Context context;
    private TextView tvData;
    private DialogUtils dialogUtils;
    /**
     * Registered at the end of initView and unregistered and nulled in onDestroyView, so it is
     * only removed once.
     */
    private BroadcastReceiver msgReceiver;


    /**
     * Creates a new fragment each call with no arguments; all its data comes from SPUtil and the
     * network.
     */
    public static PropertyFragment getInstance() {
        return new PropertyFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_manager;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The holding activity serves as the context for every helper here, and later it is cast
        // to Activity for the transition animation.
        context = getHoldingActivity();
        ZXingLibrary.initDisplayOpinion(context);
        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        refresh = getView(R.id.refresh);
        managerBanner = getView(R.id.manager_banner);
        LinearLayout layoutCompany = getView(R.id.layout_company);
        tvCompanyName = getView(R.id.tv_companyName);
        RecyclerView recycleFun = getView(R.id.recycle_fun);

        LinearLayout layoutMsg = getView(R.id.layout_msg);
        ImageView iv_speaker = getView(R.id.iv_speaker);

        tvWarm = getView(R.id.tv_warm);
        tvData = getView(R.id.tv_data);

        userId = spUtil.getString("userId", "");
        String function = spUtil.getString("function", "");
        pro = spUtil.getString("proId", "");

        GifImgUtils.showImg(context, R.drawable.icon_gif_warm120, iv_speaker);
        // The three requests run asynchronously, so their responses can arrive in any order. Only
        // the banner request shows the progress dialog.
        getHeaderImg();
        //消息通知
        GetNoticeNum(userId);
        getCompanyInfo(pro);
        layoutCompany.setOnClickListener(v -> {
            JumpUtil.startActToData(context, PropertyCompanyInfoActivity.class, pro, 0);
        });
        //功能
        recycleFun.setLayoutManager(new GridLayoutManager(context, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recycleFun.addItemDecoration(new SpacesItemDecoration(30));
        FunAdapter adapter = new FunAdapter(context);
        // The login JSON is parsed here. getData() is passed to the adapter even when isSuccess()
        // is false; only the tile list depends on success.
        LoginEntity loginEntity = JSON.parseObject(function, LoginEntity.class);
        if (loginEntity.isSuccess()) {
            funList.addAll(loginEntity.getData().getFunList());
            LoginEntity.DataEntity.FunListEntity entity = new LoginEntity.DataEntity.FunListEntity();
            entity.setFunName("全部");
            entity.setId(6);
            entity.setParentId(0);
            // Inserting at index 5 needs funList to hold at least five entries. For example, with
            // seven server functions, "全部" becomes the sixth tile and the last two server tiles
            // shift to positions seven and eight.
            funList.add(5, entity);
            adapter.setFuns(funList);
        }
        adapter.setEntity(loginEntity.getData());
        // Each name check is independent. A flag of 0 shows the no-permission dialog instead of
        // opening the screen. "全部" has no flag check and hands the adapter's menuData to
        // MenuManageActivity under the "menu" extra.
        adapter.setCallBack((position,funList,menuData) -> {
            //收房验收
            if (funList.get(position).getFunName().equals("收房验收")) {
                if (funList.get(position).getFlag() != 0) {//flag==0无权限，1有权限
                    JumpUtil.startAct(context, RoomCheckActivity.class);
                } else {//没有权限
                    alter();
                }
            }
            //房屋交接
            if (funList.get(position).getFunName().equals("房屋交接")) {
                if (funList.get(position).getFlag() != 0) {
                    JumpUtil.startAct(context, HandoverHouseActivity.class);
                } else {
                    alter();
                }
            }
            //投诉管理
            if (funList.get(position).getFunName().equals("投诉管理")) {
                if (funList.get(position).getFlag() != 0) {
                    JumpUtil.startAct(context, ManageComplainActivity.class);
                } else {
                    alter();
                }
            }
            //缴费信息
            if (funList.get(position).getFunName().equals("缴费信息")) {
                if (funList.get(position).getFlag() != 0) {
                    JumpUtil.startAct(context, PaymentInfoActivity.class);
                } else {
                    alter();
                }
            }
            //来访管理
            if (funList.get(position).getFunName().equals("来访管理")) {
                if (funList.get(position).getFlag() != 0) {
                    JumpUtil.startAct(context, VisitorRegisterActivity.class);
                } else {
                    alter();
                }
            }

            if (funList.get(position).getFunName().equals("全部")) {
                Intent intent = new Intent(context, MenuManageActivity.class);
                intent.putExtra("menu", menuData);
                startActivity(intent);
            }
        });
        recycleFun.setAdapter(adapter);


        // Opens the notice screen with a fade/hold transition; the cast works because context is
        // the holding activity.
        layoutMsg.setOnClickListener(v ->{
            startActivity(new Intent(context, WarmPromptActivity.class));
            ((Activity)context).overridePendingTransition(R.anim.fade,R.anim.hold);
        });

        IntentFilter filter = new IntentFilter();
        // Action name that any sender must use with LocalBroadcastManager to make this fragment
        // reload its notices.
        filter.addAction("com.galnolix.app.msg");
        // Any local broadcast with action "com.galnolix.app.msg" re-fetches the notice list for the
        // stored userId.
        msgReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //消息通知
                GetNoticeNum(userId);
            }
        };
        // Registered with the holding activity's context; onDestroyView unregisters with the same
        // context.
        LocalBroadcastManager.getInstance(context).registerReceiver(msgReceiver, filter);
        initPullRefresh();
    }

    @Override
    public void OnBannerClick(int position) {
        // Nothing happens until getHeaderImg has filled urls. Because urls and imgList grow in one
        // loop, the clicked position maps to the matching link.
        if (urls.size() != 0) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(urls.get(position));
            intent.setData(content_url);
            // Wraps the VIEW intent in a chooser so the user picks which browser handles the link.
            startActivity(Intent.createChooser(intent, "请选择浏览器"));
        }
    }

    /**
     * Shows a notice dialog saying the user lacks this permission; its click listener does nothing
     * beyond closing.
     */
    private void alter() {
        new CustomeDialog(context, "您没有此权限!", v -> {
        }).setTitle("提示").show();

    }


    /**
     * get请求公司信息
     *
     * @param proId String 小区ID
     */
    private void getCompanyInfo(String proId) {
        // Errors are ignored, so the company name simply stays empty. On success only the first
        // element of the data list is shown, which needs that list to be non-empty.
        OkHttpUtils.get().url(getUrl() + "/api/PropertyApp/GetWYXX")
                .addParam("proId", proId).addParam("appVersionType", "2")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                CompanyInfoEntity entity = JSON.parseObject(response, CompanyInfoEntity.class);
                if (entity.isSuccess() && entity.getData() != null)
                    tvCompanyName.setText(entity.getData().get(0).getCompanyName());
            }
        });
    }

    /**
     * 获取图片
     */
    private void getHeaderImg() {
        // The progress dialog is dismissed in both success branches; on failure showError takes
        // its place with the message from validateError.
        dialogUtils.showProgressDialog();

        OkHttpUtils.get().url(getUrl() + "/api/PropertyApp/GetImageList")
                .addParam("returnNum", "0")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.showError(validateError(e,response));
            }

            @Override
            public void onResponse(String response, int id) {
                TopImgEntity entity = JSON.parseObject(response, TopImgEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    // Each image path is prefixed with the server base URL to make the banner
                    // address, while the link URL is stored as received. These lists are appended
                    // to and never cleared, which holds because this runs once, from initView.
                    for (int i = 0; i < entity.getData().size(); i++) {
                        String url = getUrl() + entity.getData().get(i).getFilePath();
                        imgList.add(url);
                        urls.add(entity.getData().get(i).getUrl());
                    }
                    managerBanner.setImages(imgList)
                            .setImageLoader(new GlideImageLoader())
                            .setOnBannerListener(PropertyFragment.this)   //设置点击事件
                            .start();
                    // The page animation is set after start(), once the images and click listener
                    // are already in place.
                    managerBanner.setBannerAnimation(AccordionTransformer.class);
                }else {
                    dialogUtils.dismiss();
                }
            }
        });
    }

    /**
     * 公告消息
     */
    private void GetNoticeNum(String userId) {
        // Chooses one of three displays. No notices shows the placeholder line in tvData. Exactly
        // one notice shows it in tvData. Two or more hide tvData and flip the notices in the
        // marquee; for example, three notices become three "● …" items. The refresh spinner is
        // stopped after any response and on error.
        OkHttpUtils.get().url(getUrl() + "/api/NoticeApp/GetNoticeNumStr")
                .addParam("userId", userId).addParam("userType", "2")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                refresh.setRefreshing(false);
                ToastUtil.showToast(context, validateError(e, response));
            }

            @Override
            public void onResponse(String response, int id) {
                NoticeNumEntity entity = JSON.parseObject(response, NoticeNumEntity.class);
                if (entity.isSuccess()) {
                    // Cleared before any branch so the marquee never shows notices from an earlier
                    // fetch.
                    notices.clear();
                    if (entity.getData().size() != 0) {
                        if (entity.getData().size() == 1) {
                            tvWarm.setVisibility(View.GONE);
                            tvData.setVisibility(View.VISIBLE);
                            tvData.setText("● " + entity.getData().get(0));
                        } else {
                            tvWarm.setVisibility(View.VISIBLE);
                            tvData.setVisibility(View.GONE);
                            for (int i = 0; i < entity.getData().size(); i++) {
                                notices.add("● " + entity.getData().get(i));
                            }
                            SimpleMF marqueeFactory = new SimpleMF(context);
                            marqueeFactory.setData(notices);
                            tvWarm.setMarqueeFactory(marqueeFactory);
                            tvWarm.startFlipping();
                            // Tapping any marquee item opens the notice screen, whichever item was
                            // tapped.
                            tvWarm.setOnItemClickListener((view, text, position) -> JumpUtil.startAct(context, WarmPromptActivity.class));
                        }
                    } else {
                        tvWarm.setVisibility(View.GONE);
                        tvData.setVisibility(View.VISIBLE);
                        tvData.setText("● 暂无新消息");
                    }
                }
                refresh.setRefreshing(false);
            }
        });
    }

    /**
     * 下拉刷新
     */
    private void initPullRefresh() {
        // Pull-to-refresh first tells the host activity via SendMessage(true), then reloads
        // notices only; the banner and company name are not fetched again.
        refresh.setOnRefreshListener(() -> {
            callBackValue.SendMessage(true);
            //消息通知
            GetNoticeNum(userId);
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement CallBackRefreshs.
        callBackValue = (CallBackRefreshs) getActivity();
    }

    // 接口
    public interface CallBackRefreshs {
        void SendMessage(boolean isRefresh);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes the marquee each time the fragment becomes visible; onStop pauses it.
        tvWarm.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        tvWarm.stopFlipping();
    }

    @Override
    public void onDestroyView() {
        if (msgReceiver != null) {
            // Nulling the field makes a second onDestroyView skip unregistering.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(msgReceiver);
            msgReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 111 is only checked on API 23 and above, where Settings.System.canWrite
        // exists; the result is reported with a toast and nothing else.
        if (requestCode == 111 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(getHoldingActivity())) {
                ToastUtil.showToast(context,"获取了权限");
            } else {
                ToastUtil.showToast(context,"您拒绝了权限");
            }
        }
    }
}
