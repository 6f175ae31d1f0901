/*
 * Holds the response for an intention-money query: success and msg report the outcome, and data
 * carries the merchant's amounts and status. Every DataEntity value is text, including amounts
 * such as downPaymentMoney and turnFee that the sample sends as numbers, so callers parse them
 * before arithmetic. The three _i fields are absent from the sample and stay null unless set.
 */
package com.galnolix.app.jqsoftapp.entity;

/**
 * 诚意金实体类
 */
public class IntentionMoneyEntity {

    /**
     * data : {"downPaymentMoney":56,"merchantsId":"16","turnFee":34,"type":"1"}
     * msg : 房间信息查询成功！
     * success : true
     */

    private DataEntity data;
    private String msg;
    private boolean success;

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

    /**
     * Returns null until setData is called, so read isSuccess and check for null before using it.
     */
    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * downPaymentMoney : 56
         * merchantsId : 16
         * turnFee : 34
         * type : 1
         */

        private String type;//意向金状态
        private String turnFee;//转租费（操作意向金传）
        private String merchantsId;//商户Id
        private String downPaymentMoney;//应收意向金
        private String feeDate_i;//意向金缴费日期
        private String receiptNo_i;//意向金收据编号
        private String paidFee_i;//意向金实收金额

        /**
         * Accessor names keep the _i suffix of their fields, so the bean properties are feeDate_i,
         * receiptNo_i and paidFee_i.
         */
        public String getFeeDate_i() {
            return feeDate_i;
        }

        public void setFeeDate_i(String feeDate_i) {
            this.feeDate_i = feeDate_i;
        }

        public String getReceiptNo_i() {
            return receiptNo_i;
        }

        public void setReceiptNo_i(String receiptNo_i) {
            this.receiptNo_i = receiptNo_i;
        }

        public String getPaidFee_i() {
            return paidFee_i;
        }

        public void setPaidFee_i(String paidFee_i) {
            this.paidFee_i = paidFee_i;
        }

        public String getDownPaymentMoney() {
            return downPaymentMoney;
        }

        public void setDownPaymentMoney(String downPaymentMoney) {
            this.downPaymentMoney = downPaymentMoney;
        }

        public String getTurnFee() {
            return turnFee;
        }

        public void setTurnFee(String turnFee) {
            this.turnFee = turnFee;
        }

        public String getMerchantsId() {
            return merchantsId;
        }

        public void setMerchantsId(String merchantsId) {
            this.merchantsId = merchantsId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
