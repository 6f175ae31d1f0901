/*
 * Holds a success flag and one data object with room and customer text, start and end dates, an
 * idleMonth count, applyDate, remark, feePercent and three stop fields.
 */
package com.galnolix.app.jqsoftapp.entity;

/**
 * 房屋闲置详细信息（GetIdleRoomDetail）
 */
public class IdleRoomDetailEntity {

    private boolean success;
    private DataEntity data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        private String roomInfo;
        private String customerName;
        private String startDate;
        private String endDate;
        /**
         * idleMonth is an int stored apart from startDate and endDate. Nothing here derives it
         * from those strings, so this class does not keep the three consistent; when never set it
         * reads as 0.
         */
        private int idleMonth;
        private String applyDate;
        private String remark;
        /**
         * feePercent is a String, so any use in a charge needs parsing. Text such as 50 and 0.5
         * would parse to very different factors, and this class does not fix which form arrives.
         */
        private String feePercent;
        /**
         * The stop fields stopOpMaster, stopTime and stopRemark are plain strings that stay null
         * until set, so code that shows them must handle null.
         */
        private String stopOpMaster;
        private String stopTime;
        private String stopRemark;

        public String getRoomInfo() {
            return roomInfo;
        }

        public void setRoomInfo(String roomInfo) {
            this.roomInfo = roomInfo;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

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

        public int getIdleMonth() {
            return idleMonth;
        }

        public void setIdleMonth(int idleMonth) {
            this.idleMonth = idleMonth;
        }

        public String getApplyDate() {
            return applyDate;
        }

        public void setApplyDate(String applyDate) {
            this.applyDate = applyDate;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getFeePercent() {
            return feePercent;
        }

        public void setFeePercent(String feePercent) {
            this.feePercent = feePercent;
        }

        public String getStopOpMaster() {
            return stopOpMaster;
        }

        public void setStopOpMaster(String stopOpMaster) {
            this.stopOpMaster = stopOpMaster;
        }

        public String getStopTime() {
            return stopTime;
        }

        public void setStopTime(String stopTime) {
            this.stopTime = stopTime;
        }

        public String getStopRemark() {
            return stopRemark;
        }

        public void setStopRemark(String stopRemark) {
            this.stopRemark = stopRemark;
        }
    }
}
