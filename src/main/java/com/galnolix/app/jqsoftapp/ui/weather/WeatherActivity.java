/*
 * Shows the weather for the device's position. initView binds the views and registers with
 * LocationUtils. Each reported location goes to requestWeather, which sends the coordinates over
 * HTTP and parses the reply with WeatherJson on the callback thread. showWeather then fills in the
 * current conditions and one inflated row per hourly forecast on the main thread. Every new
 * location starts a fresh request, and onDestroy unregisters so no more locations arrive once the
 * screen is gone.
 */
package com.galnolix.app.jqsoftapp.ui.weather;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 天气详情：定位后查询当前位置的实况天气和逐小时预报
 */
public class WeatherActivity extends BaseActivity {

    private Context context;
    private TextView tvCity, tvTmp, tvCond;
    private ImageView ivWeather;
    /**
     * Emptied and refilled by showWeather on every successful answer, one inflated row per hourly
     * forecast.
     */
    private LinearLayout layoutHourly;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_weather;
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
        LinearLayout layoutBack = findViewById(R.id.layout_back);
        TextView tvCenter = findViewById(R.id.tv_center);
        tvCity = findViewById(R.id.tv_city);
        ivWeather = findViewById(R.id.iv_weather);
        tvTmp = findViewById(R.id.tv_tmp);
        tvCond = findViewById(R.id.tv_cond);
        layoutHourly = findViewById(R.id.layout_hourly);
        tvCenter.setText("天气");
        layoutBack.setOnClickListener(v -> finish());

        // Both the last known location and every later update go to requestWeather, so the first
        // answer may come from a cached position and is then replaced as updates arrive. When
        // register returns false, the city label says location is unavailable and no request is
        // started from here.
        boolean located = LocationUtils.register(context, 10 * 60 * 1000, 1000,
                new LocationUtils.OnLocationChangeListener() {
                    @Override
                    public void getLastKnownLocation(Location location) {
                        requestWeather(location);
                    }

                    @Override
                    public void onLocationChanged(Location location) {
                        requestWeather(location);
                    }

                    // Provider status changes are ignored; only locations start a request.
                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {

                    }

                    @Override
                    public void openGps(boolean enable) {
                        // Only a disabled GPS is reported, as a toast; enabling it shows nothing.
                        if (!enable) {
                            showToast("请打开GPS定位");
                        }
                    }
                });
        if (!located) {
            tvCity.setText("无法定位");
        }
    }

    //查询当前位置的天气
    private void requestWeather(Location location) {
        // Locale.US fixes the decimal separator to '.', so a device with a comma locale still
        // sends readable coordinates; e.g. 31.2304 and 121.4737 become "31.23,121.47", latitude
        // first.
        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        String city = df.format(location.getLatitude()) + "," + df.format(location.getLongitude());
        // The base address can be overridden through the weather.url system property; otherwise
        // the built-in default is used.
        HttpUtil.sendOkHttpRequest(System.getProperty("weather.url", "https://free-api.heweather.com")
                + "/v5/weather?city=" + city + "&key=YOUR_HEWEATHER_KEY", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on a worker thread, so the toast is posted to the UI thread.
                runOnUiThread(() -> showToast("获取天气失败"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed here on the callback thread, and only the finished
                // model crosses to the UI thread. A reply that can't be parsed gives null and ends
                // in the same failure toast as a status other than "ok".
                final HeWeather5 weather = WeatherJson.getWeatherResponse(response.body().string());
                runOnUiThread(() -> {
                    if (weather != null && "ok".equals(weather.status)) {
                        showWeather(weather);
                    } else {
                        showToast("获取天气失败");
                    }
                });
            }
        });
    }

    /**
     * removeAllViews runs before the null check, so an answer without hourly data leaves the strip
     * empty instead of keeping rows from an earlier location. A date with no space makes indexOf
     * return -1, so the whole string is shown.
     */
    private void showWeather(HeWeather5 weather) {
        tvCity.setText(weather.getBasic().cityName);
        tvTmp.setText(weather.now.tmp + "℃");
        tvCond.setText(weather.now.getCond().txt);
        ivWeather.setImageResource(getWeatherIcon(weather.now.getCond().code));
        layoutHourly.removeAllViews();
        if (weather.hourlyForecastList == null) {
            return;
        }
        for (HourlyForecast forecast : weather.hourlyForecastList) {
            HourlyWeather hourly = new HourlyWeather();
            // date 形如 "2017-05-08 13:00"，只显示时刻
            hourly.hourlyTime = forecast.date == null ? "" : forecast.date.substring(forecast.date.indexOf(' ') + 1);
            hourly.hourlyTemperature = forecast.tmp + "℃";
            // A forecast without weatherRegime passes null, which getWeatherIcon turns into the
            // fallback icon.
            hourly.hourlyImageBit = BitmapFactory.decodeResource(getResources(),
                    getWeatherIcon(forecast.weatherRegime == null ? null : forecast.weatherRegime.code));
            // Inflated with attachToRoot false so the row takes its layout params from
            // layoutHourly, then added explicitly below.
            View item = LayoutInflater.from(context).inflate(R.layout.item_weather_hourly, layoutHourly, false);
            ((TextView) item.findViewById(R.id.tv_hourly_time)).setText(hourly.hourlyTime);
            ((ImageView) item.findViewById(R.id.iv_hourly)).setImageBitmap(hourly.hourlyImageBit);
            ((TextView) item.findViewById(R.id.tv_hourly_tmp)).setText(hourly.hourlyTemperature);
            layoutHourly.addView(item);
        }
    }

    /**
     * 天气代码对应的图标 w100 … w999，没有对应图标的用 w999
     */
    private int getWeatherIcon(String code) {
        // getIdentifier returns 0 when no drawable has that name. A code such as "100" looks up
        // w100, while null becomes the name "wnull", which finds nothing and falls back to w999.
        int id = getResources().getIdentifier("w" + code, "drawable", getPackageName());
        return id == 0 ? R.drawable.w999 : id;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location callbacks so requestWeather is not started again for a destroyed screen.
        LocationUtils.unregister(this);
    }
}
