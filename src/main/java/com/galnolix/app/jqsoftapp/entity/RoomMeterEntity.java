/*
 * Carries a success flag and a list of meter records. Each record has an id, customer name, meter
 * name, room info, month, state and two int fields named mult and digit. No class here is
 * Serializable, and every field is a plain mutable value with no checks or derived results.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

public class RoomMeterEntity {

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

    public static class DataEntity {

        private int id;
        private String customerName;
        private String meterName;
        private String roomInfo;
        /**
         * Primitive int defaulting to 0 when unset; this class never combines it with any other
         * field.
         */
        private int mult;
        /**
         * Month is free text with no format enforced here.
         */
        private String month;
        /**
         * Also a primitive int, so an unset value reads as 0 and cannot be told apart from a real
         * 0.
         */
        private int digit;
        private String state;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getMeterName() {
            return meterName;
        }

        public void setMeterName(String meterName) {
            this.meterName = meterName;
        }

        public String getRoomInfo() {
            return roomInfo;
        }

        public void setRoomInfo(String roomInfo) {
            this.roomInfo = roomInfo;
        }

        public int getMult() {
            return mult;
        }

        public void setMult(int mult) {
            this.mult = mult;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public int getDigit() {
            return digit;
        }

        public void setDigit(int digit) {
            this.digit = digit;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
