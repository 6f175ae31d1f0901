/*
 * Holds a response: a success flag, a message and one DataEntity describing a single record. That
 * record has two int ids and fourteen strings covering the room, the customer, the repair party,
 * the repair dates, the record's own date, user, flag, content and result, and two file fields.
 * Every member is a plain accessor with no validation or parsing. Strings stay null and ints stay
 * 0 until set.
 */
package com.galnolix.app.jqsoftapp.entity;

public class CheckRecordDetailEntity {

    /**
     * False until explicitly set, so an empty instance reads as unsuccessful.
     */
    private boolean success;
    private String msg;
    /**
     * Null until setData runs, so callers check it before reading any record field.
     */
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
         * Both this and permissionId are primitive ints, so a missing value reads 0 and cannot be
         * told apart from a real 0.
         */
        private int id;
        private int permissionId;
        private String roomInfo;
        private String customerName;
        /**
         * Named repairComPany with an inner capital; the getter and setter follow the same
         * spelling, so any code that looks this field up by name must use it exactly.
         */
        private String repairComPany;
        private String repairUser;
        /**
         * Spelled repairMoblie in the field and both accessors, and lookups by name must use that
         * exact spelling.
         */
        private String repairMoblie;
        /**
         * The begin and end dates are kept as strings, and nothing checks that the begin date
         * comes before the end date.
         */
        private String repairBeginDate;
        private String repairEndDate;
        private String crDateTime;
        private String crUser;
        /**
         * A String, not a boolean, so any true/false reading depends on the text the caller
         * stores.
         */
        private String crIsPk;
        private String crContent;
        private String crResult;
        /**
         * Its getter is getAFile. Under the JavaBeans capitalization rule, a name whose first two
         * letters are capitals is kept as is, so bean-based tools see the property as AFile. Tools
         * that read fields directly see aFile.
         */
        private String aFile;
        /**
         * Follows the same naming pattern as aFile: bean-based tools see PFile, while direct field
         * access sees pFile.
         */
        private String pFile;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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

        public String getCrDateTime() {
            return crDateTime;
        }

        public void setCrDateTime(String crDateTime) {
            this.crDateTime = crDateTime;
        }

        public String getCrUser() {
            return crUser;
        }

        public void setCrUser(String crUser) {
            this.crUser = crUser;
        }

        public String getCrIsPk() {
            return crIsPk;
        }

        public void setCrIsPk(String crIsPk) {
            this.crIsPk = crIsPk;
        }

        public String getCrContent() {
            return crContent;
        }

        public void setCrContent(String crContent) {
            this.crContent = crContent;
        }

        public String getCrResult() {
            return crResult;
        }

        public void setCrResult(String crResult) {
            this.crResult = crResult;
        }

        public String getAFile() {
            return aFile;
        }

        public void setAFile(String aFile) {
            this.aFile = aFile;
        }

        public String getPFile() {
            return pFile;
        }

        public void setPFile(String pFile) {
            this.pFile = pFile;
        }
    }
}
