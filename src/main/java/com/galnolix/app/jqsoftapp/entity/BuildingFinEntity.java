/*
 * Holds per-building payment totals: success marks the outcome, and data holds one DataEntity per
 * building with its id, name and countMoney. Unlike the prepaid-refund answers, the amount here is
 * a double rather than a String.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 描述：楼幢缴费合计
 */
public class BuildingFinEntity {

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

    public static class DataEntity {

        private int id;
        private String buildName;
        /**
         * A double, so a missing value reads as 0.0, and values such as 0.1 are binary
         * approximations; format the value before display.
         */
        private double countMoney;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBuildName() {
            return buildName;
        }

        public void setBuildName(String buildName) {
            this.buildName = buildName;
        }

        public double getCountMoney() {
            return countMoney;
        }

        public void setCountMoney(double countMoney) {
            this.countMoney = countMoney;
        }
    }
}
