/*
 * Runs the main screen: a bottom tab bar and a pager with two pages (home and personal center), a
 * header that shows the weather where the device is, and an app update check. initView reads
 * cached coordinates through SPUtil, starts the version check and the weather lookup, then builds
 * the fragments and tabs. Weather goes from initWeather (permission check) to loadData (cached key
 * or LocationUtils location) to requestWeatherAsync, whose answer showWeatherInfo puts into the
 * header on the UI thread. Updates go from UpdateVersion, which compares the server number with
 * the installed versionCode, to diyUpdate, which hands the download to UpdateAppManager. The back
 * key opens an exit confirmation dialog, and a return from GPS settings or a fragment callback
 * runs the weather lookup again.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.CustomePagerAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.NoScrollViewPager;
import com.galnolix.app.jqsoftapp.entity.AppVersionsEntity;
import com.galnolix.app.jqsoftapp.entity.TabEntity;
import com.galnolix.app.jqsoftapp.http.OkGoUpdateHttpUtil;
import com.galnolix.app.jqsoftapp.ui.property.fragment.PersonalManagerFragment;
import com.galnolix.app.jqsoftapp.ui.property.fragment.PropertyFragment;
import com.galnolix.app.jqsoftapp.ui.weather.HeWeather5;
import com.galnolix.app.jqsoftapp.ui.weather.LocationUtils;
import com.galnolix.app.jqsoftapp.ui.weather.WeatherActivity;
import com.galnolix.app.jqsoftapp.ui.weather.WeatherJson;
import com.galnolix.app.jqsoftapp.utils.ActivityManager;
import com.galnolix.app.jqsoftapp.utils.CProgressDialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.StringUtil;
import com.kongzue.dialog.util.BlurView;
import com.kongzue.dialog.v2.DialogSettings;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements PropertyFragment.CallBackRefreshs so that the home fragment can make this activity
 * reload the weather through SendMessage.
 */
public class PropertyActivity extends BaseActivity implements PropertyFragment.CallBackRefreshs {

    /**
     * Tab titles. The position in this array is the tab index, and index 1 is the page whose title
     * setTab puts in the header. initView reads the two icon arrays below with the same index, so
     * each must be at least as long as this one or its loop throws ArrayIndexOutOfBoundsException.
     */
    private final String[] mTitles = {
            "首页", "个人中心"
    };
    private final int[] mIconUnSelectIds = {
            R.mipmap.tab_home_unselect, R.mipmap.tab_more_unselect
    };
    private final int[] mIconSelectIds = {
            R.mipmap.tab_home_select, R.mipmap.tab_more_select
    };
    /**
     * Filled in initView from the three arrays above and handed to tabTitle in setTab.
     */
    private final ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Pages in tab order: index 0 is PropertyFragment and index 1 is PersonalManagerFragment,
     * matching mTitles.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private NoScrollViewPager ViewPager;
    private CommonTabLayout tabTitle;
    private TextView tvCenter;
    private ImageView ivMessage;
    private TextView tvCity, tvWeather;
    private Context context;
    private SPUtil spUtil;
    /**
     * Location key sent with the weather request. It is loaded from SPUtil in initView, and an
     * empty value means loadData must locate the device first. When it comes from location it has
     * the form "lat,lon" with two decimals.
     */
    private String weatherId;
    /**
     * Request code for the system location settings screen. onActivityResult runs initWeather
     * again when a result arrives with this code.
     */
    private static final int GPS_REQUEST_CODE = 1;
    /**
     * State of the exit dialog built in goBack: the blur view, the overlay colour chosen by theme,
     * and the dialog's root layout.
     */
    private BlurView blur;
    private int blur_front_color;
    private ViewGroup bkg;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        // context must be set first, because SPUtil, the weather check and the update check all
        // read it.
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true).init();
        tvCenter = findViewById(R.id.tv_center);
        LinearLayout layoutRight = findViewById(R.id.layout_right);
        ivMessage = findViewById(R.id.iv_message);
        tvCity = findViewById(R.id.tv_city);
        tvWeather = findViewById(R.id.tv_weather);
        ViewPager = findViewById(R.id.ViewPager);
        tabTitle = findViewById(R.id.tabTitle);
        tvCenter.setText("首页");
        tvCenter.setTextColor(getResources().getColor(R.color.white));
        tvCenter.setTextSize(16);

        // Created before weatherId is read and before initWeather runs, since loadData and the
        // location callbacks write through it.
        spUtil = new SPUtil(context);
        weatherId = spUtil.getString("weatherId", "");
        // The version check runs asynchronously, so the pager below is built without waiting for
        // the server's answer.
        UpdateVersion();//检查软件版本
        initWeather();
        fragments.add(PropertyFragment.getInstance());
        fragments.add(PersonalManagerFragment.getInstance());
        // Pairs each title with its selected and unselected icon at the same index.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnSelectIds[i]));
        }

        // The adapter gets the same fragments list and titles, so page i and tab i always refer to
        // the same screen.
        ViewPager.setAdapter(new CustomePagerAdapter(getSupportFragmentManager(), fragments, mTitles));
        setTab();//设置底部滚动tab
        // Tapping the weather area in the header opens WeatherActivity.
        layoutRight.setOnClickListener(v -> JumpUtil.startAct(context, WeatherActivity.class));
    }

    /**
     * Keeps the tab bar, the pager and the header title in step. A tab tap moves the pager, a page
     * change moves the tab, and both paths set the title to "个人中心" for index 1 and "首页" for any
     * other index.
     */
    private void setTab() {
        tabTitle.setTabData(mTabEntities);
        tabTitle.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // When the page actually changes, setCurrentItem also fires onPageSelected below,
                // which sets the tab and the title again to the same values.
                ViewPager.setCurrentItem(position);
                if (position == 1) {
                    tvCenter.setText("个人中心");
                } else {
                    tvCenter.setText("首页");
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        ViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Covers page changes that did not start with a tab tap, so the highlighted tab
                // still matches the visible page.
                tabTitle.setCurrentTab(i);
                if (i == 1) {
                    tvCenter.setText("个人中心");
                } else {
                    tvCenter.setText("首页");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // The screen always opens on the home page.
        ViewPager.setCurrentItem(0);//设置显示
    }

    //检查定位权限并获取天气
    public void initWeather() {
        // Collects only the location permissions that are not yet granted.
        List<String> permissionList = new ArrayList<>();
        //判断手机权限，没有的添加进去
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        //有缺少的权限就去请求
        if (!permissionList.isEmpty()) {
            // Uses request code 1. This branch loads no weather, so the header stays empty until
            // initWeather runs again with the permissions granted, for example after a return from
            // GPS settings or through SendMessage.
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 1);
        } else {
            //权限都有了，直接获取天气
            loadData();
        }
    }

    //获取天气信息
    private void loadData() {
        //如果城市不为空说明已经获取到了如果为空，就调用获取定位的方法
        if (StringUtil.isNull(weatherId)) {
            // With no cached key, this registers for location updates. The last known location and
            // every later change both rebuild weatherId, store it and request the weather, so each
            // location update starts a new network request.
            LocationUtils.register(PropertyActivity.this,
                    10 * 60 * 1000, 1000,
                    new LocationUtils.OnLocationChangeListener() {
                        @Override
                        public void getLastKnownLocation(Location location) {
                            // The DecimalFormat pattern "#.00" keeps two decimals. For example,
                            // latitude 39.9042 and longitude 116.4074 give "39.90,116.41". A value
                            // between -1 and 1 loses its leading zero, so 0.5 becomes ".50".
                            DecimalFormat df = new DecimalFormat("#.00");
                            weatherId = df.format(location.getLatitude()) + "," + df.format(location.getLongitude());
                            spUtil.put("weatherId", weatherId);
                            requestWeatherAsync(weatherId);
                        }

                        @Override
                        public void onLocationChanged(Location location) {
                            DecimalFormat df = new DecimalFormat("#.00");
                            weatherId = df.format(location.getLatitude()) + "," + df.format(location.getLongitude());
                            spUtil.put("weatherId", weatherId);
                            requestWeatherAsync(weatherId);
                        }

                        @Override
                        public void onStatusChanged(String provider, int status, Bundle extras) {

                        }

                        // Called with enable false when GPS is off. The dialog then sends the user
                        // to the location settings.
                        @Override
                        public void openGps(boolean enable) {
                            if (!enable) {
                                // 提示用户当前GPS没有打开
                                openGPSSetting();
                            }
                        }
                    });
        } else {
            // A cached key skips location entirely and goes straight to the request.
            requestWeatherAsync(weatherId);
        }
    }

    // 引导用户打开GPS
    private void openGPSSetting() {
        // Started for a result so that onActivityResult sees GPS_REQUEST_CODE and runs initWeather
        // again when the user comes back.
        new CustomeDialog(context, "打开GPS定位", confirm ->
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_REQUEST_CODE))
                .setPositiveButton("确定").setTitle("定位").show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location registration made in loadData.
        LocationUtils.unregister();
    }

    //查询城市天气状况
    public void requestWeatherAsync(final String city) {
        //请求天气
        OkHttpUtils.get().url(System.getProperty("weather.url", "https://free-api.heweather.com") + "/v5/weather")
                .addParam("city", city)
                .addParam("key", "YOUR_HEWEATHER_KEY")
                .build().execute(new StringCallback() {
            // The base URL comes from the weather.url system property, with a built-in default.
            // The city parameter carries whatever key loadData passes, which is a "lat,lon" string
            // when it came from location. On failure only a toast is shown, and the header keeps
            // its old text.
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                Toast.makeText(context, "获取天气失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // Any answer removes the stored key, even one that fails to parse or has a non-ok
                // status. The next start of this activity therefore reads an empty weatherId and
                // locates again, while the in-memory weatherId stays set for this session.
                spUtil.remove("weatherId");
                // Parsing runs on the callback thread, and only the view updates are posted to the
                // UI thread.
                final HeWeather5 weatherResponse = WeatherJson.getWeatherResponse(response);
                runOnUiThread(() -> {
                    // A null parse result or any status other than "ok" leaves the header as it
                    // was.
                    if (weatherResponse != null && "ok".equals(weatherResponse.status)) {
                        showWeatherInfo(weatherResponse);
                    }
                });
            }
        });
    }

    /**
     * Fills the header from a parsed response: the city name first, then the temperature and
     * condition text joined with "℃|". For example, tmp "25" and text "X" give "25℃|X". The
     * condition code picks the drawable named w plus that code, and a few codes share another
     * code's drawable. A code not listed here leaves the previous icon in place.
     */
    private void showWeatherInfo(HeWeather5 weatherResponse) {
        tvCity.setText(weatherResponse.getBasic().cityName);
        String info = weatherResponse.now.getCond().txt;
        String code = weatherResponse.now.getCond().code;
        tvWeather.setText(weatherResponse.now.tmp + "℃" + "|" + info);
        switch (code) {
            case "100":
                ivMessage.setImageResource(R.drawable.w100);
                break;
            case "101":
                ivMessage.setImageResource(R.drawable.w101);
                break;
            case "102":
                ivMessage.setImageResource(R.drawable.w102);
                break;
            case "103":
                ivMessage.setImageResource(R.drawable.w103);
                break;
            case "104":
                ivMessage.setImageResource(R.drawable.w104);
                break;
            case "200":
                ivMessage.setImageResource(R.drawable.w200);
                break;
            case "201":
                ivMessage.setImageResource(R.drawable.w201);
                break;
            case "202":
                ivMessage.setImageResource(R.drawable.w202);
                break;
            case "203":
                ivMessage.setImageResource(R.drawable.w203);
                break;
            case "204":
                ivMessage.setImageResource(R.drawable.w204);
                break;
            case "205":
                ivMessage.setImageResource(R.drawable.w205);
                break;
            case "206":
                ivMessage.setImageResource(R.drawable.w206);
                break;
            case "207":
                ivMessage.setImageResource(R.drawable.w207);
                break;
            case "208":
                ivMessage.setImageResource(R.drawable.w208);
                break;
            case "209":
                ivMessage.setImageResource(R.drawable.w209);
                break;
            case "210":
                ivMessage.setImageResource(R.drawable.w210);
                break;
            case "211":
                ivMessage.setImageResource(R.drawable.w211);
                break;
            case "212":
                ivMessage.setImageResource(R.drawable.w212);
                break;
            case "213":
                ivMessage.setImageResource(R.drawable.w213);
                break;
            case "300":
                ivMessage.setImageResource(R.drawable.w300);
                break;
            case "301":
                ivMessage.setImageResource(R.drawable.w301);
                break;
            case "302":
                ivMessage.setImageResource(R.drawable.w302);
                break;
            case "303":
                ivMessage.setImageResource(R.drawable.w303);
                break;
            case "304":
                ivMessage.setImageResource(R.drawable.w304);
                break;
            case "305":
                ivMessage.setImageResource(R.drawable.w305);
                break;
            case "306":
                ivMessage.setImageResource(R.drawable.w306);
                break;
            case "307":
                ivMessage.setImageResource(R.drawable.w307);
                break;
            case "308":
                ivMessage.setImageResource(R.drawable.w308);
                break;
            case "309":
                ivMessage.setImageResource(R.drawable.w309);
                break;
            case "310":
                ivMessage.setImageResource(R.drawable.w310);
                break;
            case "311":
                ivMessage.setImageResource(R.drawable.w311);
                break;
            case "312":
                ivMessage.setImageResource(R.drawable.w312);
                break;
            case "313":
                ivMessage.setImageResource(R.drawable.w313);
                break;
            case "314":
                ivMessage.setImageResource(R.drawable.w314);
                break;
            case "315":
                ivMessage.setImageResource(R.drawable.w315);
                break;
            case "316":
                ivMessage.setImageResource(R.drawable.w316);
                break;
            case "317":
                ivMessage.setImageResource(R.drawable.w317);
                break;
            case "318":
                ivMessage.setImageResource(R.drawable.w318);
                break;
            // Code 399 reuses the w316 drawable instead of having its own.
            case "399":
                ivMessage.setImageResource(R.drawable.w316);
                break;
            case "400":
                ivMessage.setImageResource(R.drawable.w400);
                break;
            case "401":
                ivMessage.setImageResource(R.drawable.w401);
                break;
            case "402":
                ivMessage.setImageResource(R.drawable.w402);
                break;
            case "403":
                ivMessage.setImageResource(R.drawable.w403);
                break;
            case "404":
                ivMessage.setImageResource(R.drawable.w404);
                break;
            case "405":
                ivMessage.setImageResource(R.drawable.w405);
                break;
            case "406":
                ivMessage.setImageResource(R.drawable.w406);
                break;
            case "407":
                ivMessage.setImageResource(R.drawable.w407);
                break;
            case "408":
                ivMessage.setImageResource(R.drawable.w408);
                break;
            case "409":
                ivMessage.setImageResource(R.drawable.w409);
                break;
            case "410":
                ivMessage.setImageResource(R.drawable.w410);
                break;
            case "499":
                ivMessage.setImageResource(R.drawable.w499);
                break;
            case "500":
                ivMessage.setImageResource(R.drawable.w500);
                break;
            case "501":
                ivMessage.setImageResource(R.drawable.w501);
                break;
            case "502":
                ivMessage.setImageResource(R.drawable.w502);
                break;
            case "503":
                ivMessage.setImageResource(R.drawable.w503);
                break;
            case "504":
                ivMessage.setImageResource(R.drawable.w504);
                break;
            case "507":
                ivMessage.setImageResource(R.drawable.w507);
                break;
            case "508":
                ivMessage.setImageResource(R.drawable.w508);
                break;
            case "509":
                ivMessage.setImageResource(R.drawable.w509);
                break;
            // Codes 510 through 515 all reuse the w509 drawable.
            case "510":
                ivMessage.setImageResource(R.drawable.w509);
                break;
            case "511":
                ivMessage.setImageResource(R.drawable.w509);
                break;
            case "512":
                ivMessage.setImageResource(R.drawable.w509);
                break;
            case "513":
                ivMessage.setImageResource(R.drawable.w509);
                break;
            case "514":
                ivMessage.setImageResource(R.drawable.w509);
                break;
            case "515":
                ivMessage.setImageResource(R.drawable.w509);
                break;
            case "900":
                ivMessage.setImageResource(R.drawable.w900);
                break;
            case "901":
                ivMessage.setImageResource(R.drawable.w901);
                break;
            case "999":
                ivMessage.setImageResource(R.drawable.w999);
                break;
        }
    }

    /**
     * Asks the server for the latest version number of versionType 2. Only when that number is
     * strictly greater than the installed versionCode does diyUpdate start the update flow, which
     * queries the same endpoint again through UpdateAppManager. Network errors are ignored without
     * any message to the user.
     */
    private void UpdateVersion() {
        OkHttpUtils.get().url(getUrl() + "/api/PropertyApp/GetAppVersions")
                .addParam("versionType", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // The body is mapped onto AppVersionsEntity, and isSuccess must be true
                        // before the version numbers are compared.
                        AppVersionsEntity entity = JSON.parseObject(response, AppVersionsEntity.class);
                        if (entity.isSuccess()) {
                            // Example: installed version 5 and server version 6 start the update,
                            // while equal numbers do nothing.
                            if (getVersionCode() < entity.getData().getVersionsNum()) {
                                // 当前版本低于服务器版本时，提示更新
                                diyUpdate();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }
                });
    }

    /**
     * Reads the versionCode of this package. On any exception it returns 1, so any server version
     * above 1 then triggers an update.
     */
    private int getVersionCode() {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // Both values are written at error log level under the tag "TAG".
            Log.e("TAG", "版本号" + packageInfo.versionCode);
            Log.e("TAG", "版本名" + packageInfo.versionName);
            return packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    private void diyUpdate() {
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files directory is used instead. The APK then goes into an apk subfolder of whichever
        // directory was chosen.
        File apkBaseDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (apkBaseDir == null) {
            apkBaseDir = context.getFilesDir();
        }
        String targetPath = apkBaseDir.getAbsolutePath() + "/apk/";
        // Uses the same versionType as UpdateVersion, so both requests ask about the same app.
        Map<String, String> params = new HashMap<>();
        params.put("versionType", "2");
        new UpdateAppManager
                .Builder()
                //当前Activity
                .setActivity(this)
                //实现httpManager接口的对象
                .setHttpManager(new OkGoUpdateHttpUtil())
                //更新地址
                .setUpdateUrl(getUrl() + "/api/PropertyApp/GetAppVersions")
                //设置请求方式
                .setPost(false)
                .setThemeColor(R.color.color1)
                .setTopPic(R.drawable.top_3)
                .setParams(params)
                //设置apk下载路径
                .setTargetPath(targetPath)
                .build()
                //检测是否有新版本
                .checkNewApp(new UpdateCallback() {
                    /**
                     * 解析json,自定义协议
                     *
                     * @param json 服务器返回的json
                     * @return UpdateAppBean
                     */
                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        // Turns the server's JSON into an UpdateAppBean. On success it marks an
                        // update and sets the version number as text (6 becomes "6"), the download
                        // URL (getUrl, then /Upload/AppVersions/, then the file name), the remark
                        // as the change log, and constraint true. On failure the bean is returned
                        // with none of these set. No version comparison happens here;
                        // UpdateVersion did that before calling diyUpdate.
                        AppVersionsEntity entity = JSON.parseObject(json, AppVersionsEntity.class);
                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        if (entity.isSuccess()) {
                            updateAppBean
                                    .setUpdate("Yes")
                                    //最新版本号
                                    .setNewVersion(entity.getData().getVersionsNum() + "")
                                    //下载地址
                                    .setApkFileUrl(getUrl() + "/Upload/AppVersions/" + entity.getData().getAppfileName())
                                    //更新内容
                                    .setUpdateLog(entity.getData().getRemark())
                                    //是否强制更新
                                    .setConstraint(true);
                        }
                        return updateAppBean;
                    }

                    @Override
                    public void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        // Shows the library's update dialog for the bean that parseJson built.
                        updateAppManager.showDialogFragment();
                    }

                    @Override
                    public void onBefore() {
                        // onBefore and onAfter wrap the check in a progress dialog tied to this
                        // activity.
                        CProgressDialogUtils.showProgressDialog(PropertyActivity.this);
                    }

                    @Override
                    public void onAfter() {
                        CProgressDialogUtils.cancelProgressDialog(PropertyActivity.this);
                    }

                    @Override
                    public void noNewApp(String error) {

                    }
                });
    }

    /**
     * Builds the exit confirmation dialog from the dialog_select_ios layout. The confirm button
     * finishes every activity through ActivityManager, and the cancel button only dismisses the
     * dialog and shows a toast.
     */
    private void goBack() {
        // create() runs before getWindow so that the window exists when the animation style is set
        // below.
        final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.darkMode).create();
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_ios, null);
        Window window = alertDialog.getWindow();
        alertDialog.setView(view);
        window.setWindowAnimations(R.style.iOSAnimStyle);
        bkg = (RelativeLayout) view.findViewById(R.id.bkg);
        final TextView title = (TextView) view.findViewById(R.id.txt_dialog_title);
        final TextView tip = (TextView) view.findViewById(R.id.txt_dialog_tip);
        final ImageView horizontalSplit = (ImageView) view.findViewById(R.id.split_horizontal);
        final TextView negative = (TextView) view.findViewById(R.id.btn_selectNegative);
        final ImageView verticalSplit = (ImageView) view.findViewById(R.id.split_vertical);
        final TextView positive = (TextView) view.findViewById(R.id.btn_selectPositive);
        verticalSplit.setVisibility(View.VISIBLE);

        if (StringUtil.isNull("系统提示")) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText("系统提示");
        }
        if (StringUtil.isNull("你确定要退出吗")) {
            tip.setVisibility(View.GONE);
        } else {
            tip.setVisibility(View.VISIBLE);
            tip.setText("你确定要退出吗");
        }
        positive.setText("确定");
        positive.setOnClickListener(v -> {
            alertDialog.dismiss();
            ActivityManager.getInstance().finishActivitys();
        });
        negative.setVisibility(View.VISIBLE);
        negative.setText("取消");
        negative.setOnClickListener(v -> {
            alertDialog.dismiss();
            Toast.makeText(context, "我已经取消了", Toast.LENGTH_SHORT).show();
        });

        // The key listener returns true for every key, so the back key cannot close the dialog and
        // only the two buttons can.
        alertDialog.setOnKeyListener((dialog, keyCode, event) -> true);


        // The theme decides the split and button backgrounds, the plain background drawable, and
        // the blur overlay colour. The overlay is black in dark theme and white otherwise, with
        // DialogSettings.blur_alpha as its alpha. The splits are only recoloured in dark theme.
        int background;
        if (DialogSettings.dialog_theme == DialogSettings.THEME_DARK) {
            horizontalSplit.setBackgroundResource(R.color.ios_dialog_split_dark);
            verticalSplit.setBackgroundResource(R.color.ios_dialog_split_dark);
            negative.setBackgroundResource(R.drawable.button_dialog_left_dark);
            positive.setBackgroundResource(R.drawable.button_dialog_right_dark);
            background = R.drawable.rect_dlg_dark;
            blur_front_color = Color.argb(DialogSettings.blur_alpha,
                    0, 0, 0);
        } else {
            negative.setBackgroundResource(R.drawable.button_dialog_left);
            positive.setBackgroundResource(R.drawable.button_dialog_right);
            background = R.drawable.rect_light;
            blur_front_color = Color.argb(DialogSettings.blur_alpha,
                    255, 255, 255);
        }
        // With blur on, the BlurView is added in a posted runnable because bkg has its measured
        // height only after layout. It is inserted at index 0 so that it sits behind the dialog's
        // content.
        if (DialogSettings.use_blur) {
            //使用模糊效果
            bkg.post(() -> {
                blur = new BlurView(context, null);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bkg.getHeight());
                blur.setOverlayColor(blur_front_color);
                bkg.addView(blur, 0, layoutParams);
            });
        }else {
            bkg.setBackgroundResource(background);
        }

        // Any value other than -1 replaces the background applied above, including when blur is
        // used.
        if (DialogSettings.dialog_background_color != -1) {
            bkg.setBackgroundResource(DialogSettings.dialog_background_color);
        }

        alertDialog.show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and opens the exit dialog, so pressing back never finishes the
        // activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_CANCELED is handled here. For the update request it shows a toast telling
        // the user the package update was cancelled.
        switch (resultCode) {
            case RESULT_CANCELED:
                // 99：安装包更新的请求码
                if (requestCode == 99) {
                    Toast.makeText(this, "用户取消了安装包的更新", Toast.LENGTH_LONG).show();
                }
                break;
        }
        // 从GPS设置页返回（设置页不返回结果，结果码为RESULT_CANCELED），重新获取天气
        if (requestCode == GPS_REQUEST_CODE) {
            initWeather();
        }
    }

    @Override
    public void SendMessage(boolean flag) {
        // Called by PropertyFragment through CallBackRefreshs. A true flag runs the full
        // permission check and weather load again; false does nothing.
        if (flag) {
            initWeather();
        }
    }
}
