/*
 * Holds a success flag and one detail record. The record has the room, start and end month,
 * remark, apply time and operator, an int state, a feePercent string, the stop operator, date and
 * remark, and a list of records. The record type reuses BackFeeDetailEntity's audit row by
 * subclassing without adding members. Because data is a single object, an absent detail leaves
 * getData null.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 描述：预交减免详情
 */
public class DerateDetailsEntity {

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
        /**
         * The start and end months are strings; nothing checks that startMonth comes before
         * endMonth.
         */
        private String startMonth;
        private String endMonth;
        private String remark;
        private String applyTime;
        private String opMaster;
        /**
         * Primitive int: a missing value reads 0, which cannot be told apart from a real state of
         * 0.
         */
        private int state;
        /**
         * Kept as text, so it must be parsed before any fee arithmetic; a blank or non-numeric
         * value makes Double.parseDouble throw NumberFormatException.
         */
        private String feePercent;
        /**
         * The three stop fields stay null unless set, so a caller tests them for null before
         * showing them.
         */
        private String stopOpMaster;
        private String stopOpDate;
        private String stopRemark;
        /**
         * Null when never set, so iterating without a null check throws NullPointerException.
         */
        private List<RecordListEntity> recordList;

        public String getRoomInfo() {
            return roomInfo;
        }

        public void setRoomInfo(String roomInfo) {
            this.roomInfo = roomInfo;
        }

        public String getStartMonth() {
            return startMonth;
        }

        public void setStartMonth(String startMonth) {
            this.startMonth = startMonth;
        }

        public String getEndMonth() {
            return endMonth;
        }

        public void setEndMonth(String endMonth) {
            this.endMonth = endMonth;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public void setApplyTime(String applyTime) {
            this.applyTime = applyTime;
        }

        public String getOpMaster() {
            return opMaster;
        }

        public void setOpMaster(String opMaster) {
            this.opMaster = opMaster;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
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

        public String getStopOpDate() {
            return stopOpDate;
        }

        public void setStopOpDate(String stopOpDate) {
            this.stopOpDate = stopOpDate;
        }

        public String getStopRemark() {
            return stopRemark;
        }

        public void setStopRemark(String stopRemark) {
            this.stopRemark = stopRemark;
        }

        public List<RecordListEntity> getRecordList() {
            return recordList;
        }

        public void setRecordList(List<RecordListEntity> recordList) {
            this.recordList = recordList;
        }

        /**
         * Inherits every field and accessor from BackFeeDetailEntity.DataEntity.AuditListEntity,
         * so changes there reshape these records too.
         */
        public static class RecordListEntity extends BackFeeDetailEntity.DataEntity.AuditListEntity {
        }
    }
}
