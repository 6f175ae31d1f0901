/*
 * Describes one repair user's details inside a result wrapper made of a success flag, a message
 * and a single nested record. Every detail field is a String, flag-like ones such as isHaveMoney
 * included, so this class does no type conversion or validation. It is not Serializable, unlike
 * several sibling entities.
 */
package com.galnolix.app.jqsoftapp.entity;

public class RepairUserDetailEntity {

    private boolean success;
    private String msg;
    /**
     * Defaults to null, so reading its fields before a value is set throws NullPointerException at
     * the caller.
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

        private String userName;
        private String userSex;
        private String phone;
        /**
         * Stored as text rather than boolean, so any yes or no check must compare strings. An
         * unset value is null, not false.
         */
        private String isHaveMoney;
        /**
         * Also a String, so leading zeros or letters in the number are kept exactly as given.
         */
        private String cardNo;
        private String perAddress;
        private String inOutNo;
        private String nativePlace;
        private String remark;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserSex() {
            return userSex;
        }

        public void setUserSex(String userSex) {
            this.userSex = userSex;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getIsHaveMoney() {
            return isHaveMoney;
        }

        public void setIsHaveMoney(String isHaveMoney) {
            this.isHaveMoney = isHaveMoney;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getPerAddress() {
            return perAddress;
        }

        public void setPerAddress(String perAddress) {
            this.perAddress = perAddress;
        }

        public String getInOutNo() {
            return inOutNo;
        }

        public void setInOutNo(String inOutNo) {
            this.inOutNo = inOutNo;
        }

        public String getNativePlace() {
            return nativePlace;
        }

        public void setNativePlace(String nativePlace) {
            this.nativePlace = nativePlace;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
