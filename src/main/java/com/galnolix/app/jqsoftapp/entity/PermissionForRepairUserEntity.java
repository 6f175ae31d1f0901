/*
 * Holds a response envelope with a success flag, a message and a list of permission records, each
 * record being an int id plus text fields. The outer object only wraps the list: reading code
 * checks isSuccess and then walks getData, which returns the stored list itself, so changes made
 * through it show up in the entity. Until the setters run, success is false and msg and data are
 * null.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

public class PermissionForRepairUserEntity {

    private boolean success;
    private String msg;
    /**
     * Stays null, not empty, when never set, so callers must null-check before iterating.
     */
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
         * The only numeric field; it reads 0 when unset, which a caller cannot tell apart from a
         * real id of 0.
         */
        private int permissionId;
        private String permissionNo;
        private String roomInfo;
        private String customerName;
        private String fireSafeUser;
        /**
         * Kept as text, so a caller that needs a number must parse it and handle a value that is
         * not numeric.
         */
        private String personNumbers;
        private String permissionDate;
        private String repairUserState;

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

        public String getFireSafeUser() {
            return fireSafeUser;
        }

        public void setFireSafeUser(String fireSafeUser) {
            this.fireSafeUser = fireSafeUser;
        }

        public String getPersonNumbers() {
            return personNumbers;
        }

        public void setPersonNumbers(String personNumbers) {
            this.personNumbers = personNumbers;
        }

        public String getPermissionDate() {
            return permissionDate;
        }

        public void setPermissionDate(String permissionDate) {
            this.permissionDate = permissionDate;
        }

        public String getRepairUserState() {
            return repairUserState;
        }

        public void setRepairUserState(String repairUserState) {
            this.repairUserState = repairUserState;
        }
    }
}
