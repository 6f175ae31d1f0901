/*
 * Gson model for one hourly forecast entry: temperature, date and a condition object read from the
 * JSON key "cond".
 */
package com.galnolix.app.jqsoftapp.ui.weather;

import com.google.gson.annotations.SerializedName;

public class HourlyForecast {
    // 温度
    public String tmp;
    // 详细信息
    @SerializedName("cond")
    public WeatherRegime weatherRegime;
    // 日期
    public String date;

    public class WeatherRegime{
        // 状态码
        public String code;
        // 状态文字
        public String txt;
    }

}
