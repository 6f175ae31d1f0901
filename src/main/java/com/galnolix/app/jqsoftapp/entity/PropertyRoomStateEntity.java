/*
 * Holds a success flag and a list of per-state records. Each record has a count and a fraction
 * field that this class itself never fills.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 各房间状态的房间数（GetPropertyRoomState）
 */
public class PropertyRoomStateEntity {

    private boolean success;
    private List<DataEntity> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * season 是房间状态；percentage 不由服务器给出，是页面算出的所占比例（小数）
     */
    public static class DataEntity {

        private String season;
        /**
         * The count is a double, so it can hold non-integer values, and formatting it directly
         * prints 12 as 12.0.
         */
        private double total;
        /**
         * A float keeps about seven significant digits, so 1/3 is stored as 0.33333334. The value
         * is 0.0 until setPercentage is called.
         */
        private float percentage;

        public String getSeason() {
            return season;
        }

        public void setSeason(String season) {
            this.season = season;
        }

        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }

        public float getPercentage() {
            return percentage;
        }

        public void setPercentage(float percentage) {
            this.percentage = percentage;
        }
    }
}
