/*
 * Holds a success flag and one nested DataEntity that puts two date ranges side by side,
 * repairBeginDate to repairEndDate and startDate to endDate, along with the permit's id and
 * number, room, company, user and reason. Neither class implements Serializable, and all the dates
 * stay strings.
 */
package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of GetDecExtensionDetail: one extension request with its permit.
 */
public class DecExtensionDetailEntity {

    private boolean success;
    /**
     * Null until it is set, so read its fields only after checking it.
     */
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

        /**
         * permissionId is a primitive int and reads 0 when absent. permissionNo is a separate
         * string, and nothing here ties the two together.
         */
        private int permissionId;
        private String roomInfo;
        private String permissionNo;
        /**
         * Uses the same repairComPany spelling as DecApplyEntity.
         */
        private String repairComPany;
        private String repairUser;
        /**
         * repairBeginDate and repairEndDate form one range, and startDate and endDate form
         * another. No check orders either range or compares them, so a maintainer must not assume
         * the second range lies after the first.
         */
        private String repairBeginDate;
        private String repairEndDate;
        private String startDate;
        private String endDate;
        /**
         * reason is free text, stored as given.
         */
        private String reason;

        public int getPermissionId() {
            return permissionId;
        }

        public void setPermissionId(int permissionId) {
            this.permissionId = permissionId;
        }

        public String getRoomInfo() {
            return roomInfo;
        }

        public void setRoomInfo(String roomInfo) {
            this.roomInfo = roomInfo;
        }

        public String getPermissionNo() {
            return permissionNo;
        }

        public void setPermissionNo(String permissionNo) {
            this.permissionNo = permissionNo;
        }

        public String getRepairComPany() {
            return repairComPany;
        }

        public void setRepairComPany(String repairComPany) {
            this.repairComPany = repairComPany;
        }

        public String getRepairUser() {
            return repairUser;
        }

        public void setRepairUser(String repairUser) {
            this.repairUser = repairUser;
        }

        public String getRepairBeginDate() {
            return repairBeginDate;
        }

        public void setRepairBeginDate(String repairBeginDate) {
            this.repairBeginDate = repairBeginDate;
        }

        public String getRepairEndDate() {
            return repairEndDate;
        }

        public void setRepairEndDate(String repairEndDate) {
            this.repairEndDate = repairEndDate;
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

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}
