/*
 * Holds a list of check records: success marks the outcome, and data holds one DataEntity per
 * record with id, crIsPk, crUser, crDateTime, customer name and room description. Both levels
 * implement Serializable, so the list and its records serialize together.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

public class CheckRecordEntity implements Serializable {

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

        private int id;
        /**
         * crIsPk is a String, not a boolean, so callers compare its text, and any other value,
         * including null, fails such a comparison.
         */
        private String crIsPk;
        private String crUser;
        /**
         * The time is a string kept as set, with no parsing or time-zone handling here.
         */
        private String crDateTime;
        private String customerName;
        private String roomInfo;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCrIsPk() {
            return crIsPk;
        }

        public void setCrIsPk(String crIsPk) {
            this.crIsPk = crIsPk;
        }

        public String getCrUser() {
            return crUser;
        }

        public void setCrUser(String crUser) {
            this.crUser = crUser;
        }

        public String getCrDateTime() {
            return crDateTime;
        }

        public void setCrDateTime(String crDateTime) {
            this.crDateTime = crDateTime;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getRoomInfo() {
            return roomInfo;
        }

        public void setRoomInfo(String roomInfo) {
            this.roomInfo = roomInfo;
        }
    }
}
