/*
 * Holds a success flag and a list of periods, each a nested DataEntity holding startDate, endDate
 * and isWYFee, all as strings. Neither class is Serializable.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 合同免租期
 */
public class ContractRentFreeEntity {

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

        /**
         * Nothing here checks that startDate comes before endDate, or that the periods in the list
         * do not overlap.
         */
        private String startDate;//免租开始
        private String endDate;//免租结束
        /**
         * isWYFee is a String, so the caller decides which values count as yes.
         */
        private String isWYFee;//是否收取物业费

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getIsWYFee() {
            return isWYFee;
        }

        public void setIsWYFee(String isWYFee) {
            this.isWYFee = isWYFee;
        }
    }
}
