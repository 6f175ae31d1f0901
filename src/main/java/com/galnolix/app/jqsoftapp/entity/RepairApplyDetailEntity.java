/*
 * Holds a success flag, a message and one detail record for a repair application. All its fields
 * are text: room, number, customer, phone, apply and plan dates, type, items, content and a
 * remark. Nothing here parses dates, checks the phone or requires any field, so an unset field
 * reads as null. The detail is a single object, not a list, so one instance describes one
 * application.
 */
package com.galnolix.app.jqsoftapp.entity;

/**
 * 描述：报修申请详情
 */
public class RepairApplyDetailEntity {

    private boolean success;
    private String msg;
    private DataEntity data;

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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        private String roomName;
        private String applyNo;
        private String customerName;
        /**
         * Kept as a String, which preserves leading zeros and signs such as '+'; storing it as a
         * number would turn 0123 into 123.
         */
        private String phone;
        private String applyDate;
        /**
         * applyDate and planDate are independent strings, and nothing checks that the plan date is
         * not before the apply date.
         */
        private String planDate;
        private String repairType;
        private String repairItems;
        private String repairContent;
        /**
         * Null until set; nothing here puts an empty string in its place.
         */
        private String remark;

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getApplyNo() {
            return applyNo;
        }

        public void setApplyNo(String applyNo) {
            this.applyNo = applyNo;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getApplyDate() {
            return applyDate;
        }

        public void setApplyDate(String applyDate) {
            this.applyDate = applyDate;
        }

        public String getPlanDate() {
            return planDate;
        }

        public void setPlanDate(String planDate) {
            this.planDate = planDate;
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

        public String getRepairContent() {
            return repairContent;
        }

        public void setRepairContent(String repairContent) {
            this.repairContent = repairContent;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
