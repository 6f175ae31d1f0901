/*
 * Plain Gson model: public fields are filled by matching names, or through @SerializedName where
 * the JSON key differs.
 */
package com.galnolix.app.jqsoftapp.ui.weather;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for one entry of the weather answer: status, city, current weather and the hourly
 * forecast.
 */
public class HeWeather5 {
    // 状态，"ok"表示成功
    public String status;
    // 城市
    public Basic basic;
    // 实况天气
    public Now now;
    // 逐小时预报
    @SerializedName("hourly_forecast")
    public List<HourlyForecast> hourlyForecastList;

    public Basic getBasic() {
        return basic;
    }

    /**
     * cityName is read from the JSON key "city".
     */
    public static class Basic {
        // 城市名称
        @SerializedName("city")
        public String cityName;
    }

    /**
     * tmp keeps the temperature as the string the answer gives; cond holds the weather code and
     * its text.
     */
    public static class Now {
        // 温度
        public String tmp;
        // 天气状况
        public Cond cond;

        public Cond getCond() {
            return cond;
        }
    }

    public static class Cond {
        // 状态码
        public String code;
        // 状态文字
        public String txt;
    }
}
