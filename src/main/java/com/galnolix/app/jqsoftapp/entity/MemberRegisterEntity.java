/*
 * Carries the registration answer: success, msg and a DataEntity naming the merchant, the
 * receivable to pay against and the fee amount. The classes hold plain get/set pairs only, and
 * nothing is validated or derived.
 */
package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of MemberRegister (and RenewMember): the merchant and the fee receivable to pay.
 */
public class MemberRegisterEntity {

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

    public static class DataEntity {

        private int merchantId;
        private String merchantName;
        /**
         * receivableId is an int and reads 0 when unset, so 0 cannot tell a missing receivable
         * from one with id 0.
         */
        private int receivableId;
        /**
         * memberFee is a double, so amounts such as 0.1 are binary approximations; round to the
         * currency's precision before showing or comparing them.
         */
        private double memberFee;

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

        public int getReceivableId() {
            return receivableId;
        }

        public void setReceivableId(int receivableId) {
            this.receivableId = receivableId;
        }

        public double getMemberFee() {
            return memberFee;
        }

        public void setMemberFee(double memberFee) {
            this.memberFee = memberFee;
        }
    }
}
