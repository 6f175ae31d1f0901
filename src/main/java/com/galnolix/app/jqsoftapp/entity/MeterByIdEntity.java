/*
 * Holds one meter answer: success and a DataEntity with the previous reading, the current reading
 * and an operation date. Unlike most answers here, it has no msg field.
 */
package com.galnolix.app.jqsoftapp.entity;

public class MeterByIdEntity {

    private boolean success;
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
         * Both readings are Strings, so usage worked out as thisNum minus lastNum needs both
         * parsed first, and it breaks on null or non-numeric text.
         */
        private String lastNum;
        private String thisNum;
        private String opDate;

        public String getLastNum() {
            return lastNum;
        }

        public void setLastNum(String lastNum) {
            this.lastNum = lastNum;
        }

        public String getThisNum() {
            return thisNum;
        }

        public void setThisNum(String thisNum) {
            this.thisNum = thisNum;
        }

        public String getOpDate() {
            return opDate;
        }

        public void setOpDate(String opDate) {
            this.opDate = opDate;
        }
    }
}
