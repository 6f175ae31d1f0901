/*
 * Holds a success flag and one device record made of fourteen string fields: name, type, flag,
 * user, fzrMoblie, firm and firmMobile, cpName and cpMobile, booker and bookTime, deviceAdd,
 * loginDate and remark. No field is parsed or checked, so dates stay as text and phone strings
 * keep any leading zero or plus sign. data is a single object and stays null when no record was
 * set.
 */
package com.galnolix.app.jqsoftapp.entity;

public class DeviceInfoByIdEntity {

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

    /**
     * Not Serializable, unlike the deposit entities, so writing it with ObjectOutputStream throws
     * NotSerializableException.
     */
    public static class DataEntity {

        private String deviceName;
        private String deviceType;
        /**
         * A String, so any on/off meaning has to be tested by text comparison, not as a boolean.
         */
        private String deviceFlag;
        private String deviceUser;
        /**
         * The three phone fields are strings, so a value like "+86..." or one with a leading zero
         * is kept as given, with no digit check.
         */
        private String fzrMoblie;
        private String deviceFirm;
        private String firmMobile;
        private String cpName;
        private String cpMobile;
        private String booker;
        private String bookTime;
        private String deviceAdd;
        /**
         * loginDate and bookTime are plain text. Comparing two of them orders by characters, which
         * matches time order only when both use the same zero-padded layout.
         */
        private String loginDate;
        private String remark;

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getDeviceFlag() {
            return deviceFlag;
        }

        public void setDeviceFlag(String deviceFlag) {
            this.deviceFlag = deviceFlag;
        }

        public String getDeviceUser() {
            return deviceUser;
        }

        public void setDeviceUser(String deviceUser) {
            this.deviceUser = deviceUser;
        }

        public String getFzrMoblie() {
            return fzrMoblie;
        }

        public void setFzrMoblie(String fzrMoblie) {
            this.fzrMoblie = fzrMoblie;
        }

        public String getDeviceFirm() {
            return deviceFirm;
        }

        public void setDeviceFirm(String deviceFirm) {
            this.deviceFirm = deviceFirm;
        }

        public String getFirmMobile() {
            return firmMobile;
        }

        public void setFirmMobile(String firmMobile) {
            this.firmMobile = firmMobile;
        }

        public String getCpName() {
            return cpName;
        }

        public void setCpName(String cpName) {
            this.cpName = cpName;
        }

        public String getCpMobile() {
            return cpMobile;
        }

        public void setCpMobile(String cpMobile) {
            this.cpMobile = cpMobile;
        }

        public String getBooker() {
            return booker;
        }

        public void setBooker(String booker) {
            this.booker = booker;
        }

        public String getBookTime() {
            return bookTime;
        }

        public void setBookTime(String bookTime) {
            this.bookTime = bookTime;
        }

        public String getDeviceAdd() {
            return deviceAdd;
        }

        public void setDeviceAdd(String deviceAdd) {
            this.deviceAdd = deviceAdd;
        }

        public String getLoginDate() {
            return loginDate;
        }

        public void setLoginDate(String loginDate) {
            this.loginDate = loginDate;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
