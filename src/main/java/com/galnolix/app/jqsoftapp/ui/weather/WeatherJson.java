/*
 * Parses the weather reply with Gson into a list under the HeWeather5 key and hands back only its
 * first entry.
 */
package com.galnolix.app.jqsoftapp.ui.weather;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the whole weather answer, {"HeWeather5":[{...}]}.
 */
public class WeatherJson {

    @SerializedName("HeWeather5")
    public List<HeWeather5> heWeather5List;

    /**
     * Returns the first entry of the answer, or null when the text can't be parsed or holds none.
     */
    public static HeWeather5 getWeatherResponse(String response) {
        // Any exception from Gson, such as malformed JSON, is printed and turned into null, the
        // same result as a missing or empty list, so callers only check for null.
        try {
            WeatherJson weatherJson = new Gson().fromJson(response, WeatherJson.class);
            if (weatherJson != null && weatherJson.heWeather5List != null && !weatherJson.heWeather5List.isEmpty()) {
                return weatherJson.heWeather5List.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
