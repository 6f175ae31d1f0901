/*
 * Holds a monthly statistics answer as a success flag plus a list of season/total rows.
 * FeePaySolItemsEntity extends this class with nothing added, so changing a field here changes
 * both answers.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 描述：实收费用统计（按月）
 */
public class FeePayCountEntity {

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

        private String season;
        /**
         * total is a double: it reads as 0.0 when never set, and sums of many rows can carry
         * binary rounding error.
         */
        private double total;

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
    }
}
