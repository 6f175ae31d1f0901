/*
 * Holds a list of permission records with a success flag and a message. Each DataEntity gathers a
 * permission id and number, room information, a customer name, and the repair company, user,
 * mobile and begin and end dates. Only DataEntity implements Serializable, so single records can
 * be serialized while the wrapper can't. No serialVersionUID is declared, so changing the record's
 * fields changes its computed default.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

public class ValidPermissionEntity {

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

    public static class DataEntity implements Serializable {

        /**
         * permissionId is an int and reads 0 when unset. permissionNo is separate text, and
         * nothing here ties the two together.
         */
        private int permissionId;
        private String permissionNo;
        private String roomInfo;
        private String customerName;
        /**
         * repairComPany and repairMoblie keep this spelling in both field and accessors; changing
         * one side alone breaks the pairing.
         */
        private String repairComPany;
        private String repairUser;
        private String repairMoblie;
        /**
         * Both dates are strings and are not parsed here, so nothing checks that repairBeginDate
         * comes before repairEndDate.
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

        public String getRepairMoblie() {
            return repairMoblie;
        }

        public void setRepairMoblie(String repairMoblie) {
            this.repairMoblie = repairMoblie;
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
