/*
 * Holds the permit list: success plus DataEntity rows. Each row has an int id and text for the
 * permit number, room, customer, fire-safety person, head count, day count, state, permit date and
 * two file references. There is no msg field. Both classes implement Serializable, so one row can
 * be serialized on its own.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of GetPermission: the decoration permits.
 */
public class PermissionListEntity implements Serializable {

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

    public static class DataEntity implements Serializable {

        /**
         * id is the only int here and reads 0 when unset.
         */
        private int id;
        private String permissionNo;
        private String roomInfo;
        private String customerName;
        private String fireSafeUser;
        /**
         * personNumbers and repairDays are Strings, so counting or comparing them needs parsing
         * and must cope with null. PermissionEntity holds repairDays as an int, so values copied
         * between the two need conversion.
         */
        private String personNumbers;
        private String repairDays;
        /**
         * state is free text, and no allowed values are defined in this class.
         */
        private String state;
        private String permissionDate;
        /**
         * applyFile and permissionFile are stored as received, one of each per row, and any
         * address built from them is left to the reader.
         */
        private String applyFile;
        private String permissionFile;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public String getRepairDays() {
            return repairDays;
        }

        public void setRepairDays(String repairDays) {
            this.repairDays = repairDays;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getPermissionDate() {
            return permissionDate;
        }

        public void setPermissionDate(String permissionDate) {
            this.permissionDate = permissionDate;
        }

        public String getApplyFile() {
            return applyFile;
        }

        public void setApplyFile(String applyFile) {
            this.applyFile = applyFile;
        }

        public String getPermissionFile() {
            return permissionFile;
        }

        public void setPermissionFile(String permissionFile) {
            this.permissionFile = permissionFile;
        }
    }
}
