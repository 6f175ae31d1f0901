/*
 * Holds a success flag, a message and a list of repair rows. Each row pairs four int ids with text
 * fields for the number, room, customer, type, items and apply date. The rows are plain holders
 * with no logic, and nothing links the ids to one another or checks that they refer to existing
 * records.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 描述：按状态查询的报修单
 */
public class RepairByStateEntity {

    private boolean success;
    private String msg;
    private List<DataEntity> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * All four ids are int and default to 0, so a row built without a checkId reports 0, the
         * same as a real id of 0. Code that treats 0 as "none" relies on real ids never being 0.
         */
        private int applyId;
        private int surveyId;
        private int taskingId;
        /**
         * Independent of the other ids: a row may carry a non-zero applyId while surveyId,
         * taskingId and checkId are all 0 if only the first was set.
         */
        private int checkId;
        private String applyNo;
        private String roomName;
        private String customerName;
        private String repairType;
        private String repairItems;
        /**
         * This is text, not a date type, so sorting rows by it gives time order only when every
         * value has the same fixed-width format.
         */
        private String applyDate;

        public int getApplyId() {
            return applyId;
        }

        public void setApplyId(int applyId) {
            this.applyId = applyId;
        }

        public int getSurveyId() {
            return surveyId;
        }

        public void setSurveyId(int surveyId) {
            this.surveyId = surveyId;
        }

        public int getTaskingId() {
            return taskingId;
        }

        public void setTaskingId(int taskingId) {
            this.taskingId = taskingId;
        }

        public int getCheckId() {
            return checkId;
        }

        public void setCheckId(int checkId) {
            this.checkId = checkId;
        }

        public String getApplyNo() {
            return applyNo;
        }

        public void setApplyNo(String applyNo) {
            this.applyNo = applyNo;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getRepairType() {
            return repairType;
        }

        public void setRepairType(String repairType) {
            this.repairType = repairType;
        }

        public String getRepairItems() {
            return repairItems;
        }

        public void setRepairItems(String repairItems) {
            this.repairItems = repairItems;
        }

        public String getApplyDate() {
            return applyDate;
        }

        public void setApplyDate(String applyDate) {
            this.applyDate = applyDate;
        }
    }
}
