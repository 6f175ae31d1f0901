/*
 * Holds a success flag and one data object of four strings (roomInfo, phone, yjfName, yjsName),
 * with both levels implementing Serializable.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;

public class HandInfoEntity implements Serializable {

    private boolean success;
    /**
     * data is a single object, not a list, and it stays null until set, so callers must check it
     * before reading the nested fields.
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

    public static class DataEntity implements Serializable {

        private String roomInfo;
        /**
         * phone is kept as a String, so leading zeros or a plus sign survive exactly as given.
         */
        private String phone;
        private String yjfName;
        private String yjsName;

        public String getRoomInfo() {
            return roomInfo;
        }

        public void setRoomInfo(String roomInfo) {
            this.roomInfo = roomInfo;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getYjfName() {
            return yjfName;
        }

        public void setYjfName(String yjfName) {
            this.yjfName = yjfName;
        }

        public String getYjsName() {
            return yjsName;
        }

        public void setYjsName(String yjsName) {
            this.yjsName = yjsName;
        }
    }
}
