/*
 * Wraps the membership answer in the usual success, msg and data shape, and the single nested
 * DataEntity holds one merchant's membership record. Both classes are plain get/set pairs with no
 * checks. Unlike the login answer, neither class implements Serializable, so instances cannot go
 * through Java serialization.
 */
package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of GetMemberInfo: the merchant membership of the user; data is null when none is registered.
 */
public class MemberInfoEntity {

    private boolean success;
    private String msg;
    /**
     * Reading a merchant field through getData() without a null check throws NullPointerException
     * whenever no membership exists.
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
         * merchantId is the only int here and reads 0 when unset.
         */
        private int merchantId;
        private String merchantName;
        private String legalMerchant;
        private String memberType;
        /**
         * The start and end dates are kept as text exactly as received, so comparing them needs
         * parsing first. String order matches date order only for fixed-width formats.
         */
        private String memberStartDate;
        private String memberEndDate;
        /**
         * releaseNums is a String, not a number, so any arithmetic on it needs parsing and must
         * cope with null.
         */
        private String releaseNums;
        /**
         * state is free text, and the class defines no allowed values for it.
         */
        private String state;

        public int getMerchantId() {
            return merchantId;
        }

        public void setMerchantId(int merchantId) {
            this.merchantId = merchantId;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public String getLegalMerchant() {
            return legalMerchant;
        }

        public void setLegalMerchant(String legalMerchant) {
            this.legalMerchant = legalMerchant;
        }

        public String getMemberType() {
            return memberType;
        }

        public void setMemberType(String memberType) {
            this.memberType = memberType;
        }

        public String getMemberStartDate() {
            return memberStartDate;
        }

        public void setMemberStartDate(String memberStartDate) {
            this.memberStartDate = memberStartDate;
        }

        public String getMemberEndDate() {
            return memberEndDate;
        }

        public void setMemberEndDate(String memberEndDate) {
            this.memberEndDate = memberEndDate;
        }

        public String getReleaseNums() {
            return releaseNums;
        }

        public void setReleaseNums(String releaseNums) {
            this.releaseNums = releaseNums;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
