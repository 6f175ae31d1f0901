/*
 * Holds a success flag, a message and one record of text fields, among them room, customer,
 * reformNo, operators and two date-time strings. The record is a plain holder: nothing parses the
 * dates, splits the items or checks that any field is set, so a getter returns null for any field
 * that was never assigned. Neither class implements Serializable.
 */
package com.galnolix.app.jqsoftapp.entity;

public class ReformDetailEntity {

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

    /**
     * All nine fields are String, and each getter returns exactly what its setter stored.
     */
    public static class DataEntity {

        private String roomInfo;
        private String customerName;
        private String jcUser;
        /**
         * jcDateTime and dateTime are unparsed text, so comparing them as strings gives time order
         * only when both use the same fixed-width format.
         */
        private String jcDateTime;
        private String reformNo;
        private String operators;
        private String dateTime;
        /**
         * items is a single String rather than a list, so any splitting into separate items is
         * left to the caller.
         */
        private String items;
        private String idea;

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

        public String getJcUser() {
            return jcUser;
        }

        public void setJcUser(String jcUser) {
            this.jcUser = jcUser;
        }

        public String getJcDateTime() {
            return jcDateTime;
        }

        public void setJcDateTime(String jcDateTime) {
            this.jcDateTime = jcDateTime;
        }

        public String getReformNo() {
            return reformNo;
        }

        public void setReformNo(String reformNo) {
            this.reformNo = reformNo;
        }

        public String getOperators() {
            return operators;
        }

        public void setOperators(String operators) {
            this.operators = operators;
        }

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public String getItems() {
            return items;
        }

        public void setItems(String items) {
            this.items = items;
        }

        public String getIdea() {
            return idea;
        }

        public void setIdea(String idea) {
            this.idea = idea;
        }
    }
}
