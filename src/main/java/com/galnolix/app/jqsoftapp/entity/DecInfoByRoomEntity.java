/*
 * Holds a success flag, a message and a single record of one int and five strings, each reached
 * through a plain getter and setter that neither checks nor transforms values. Nothing is
 * Serializable and nothing is computed, so the data object is exactly what a caller last set, or
 * null if never set.
 */
package com.galnolix.app.jqsoftapp.entity;

public class DecInfoByRoomEntity {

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
        /**
         * Primitive int, so a record with no value reads 0 and cannot be told from a real 0.
         */
        private int permissionId;
        private String permissionNo;
        private String repairComPany;
        private String repairUser;
        /**
         * Begin and end dates are unparsed strings; no check here keeps the end after the begin.
         */
        private String repairBeginDate;
        private String repairEndDate;

        public int getPermissionId() {
            return permissionId;
        }

        public void setPermissionId(int permissionId) {
            this.permissionId = permissionId;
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
    }
}
