/*
 * Holds one hour's display values: time text, temperature text and an icon bitmap.
 */
package com.galnolix.app.jqsoftapp.ui.weather;

import android.graphics.Bitmap;

public class HourlyWeather {

    public String hourlyTime;
    public String hourlyTemperature;
    public Bitmap hourlyImageBit;

}
