/*
 * Holds a success flag and a list of rows, each pairing a receipt number with the amount received
 * against it and the amount refunded from it.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 租赁定金退款明细
 */
public class DownPaymentBackFeeDetailEntity {

    private boolean success;
    /**
     * Null until set, so check it before iterating.
     */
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

        private String receiptNo;//应收款票据号
        /**
         * Both amounts are text; parse them to numbers before adding or comparing, since "100.00"
         * and "100" differ as strings.
         */
        private String paidFee;//收款金额
        private String backMoney;//退款金额

        public String getReceiptNo() {
            return receiptNo;
        }

        public void setReceiptNo(String receiptNo) {
            this.receiptNo = receiptNo;
        }

        public String getPaidFee() {
            return paidFee;
        }

        public void setPaidFee(String paidFee) {
            this.paidFee = paidFee;
        }

        public String getBackMoney() {
            return backMoney;
        }

        public void setBackMoney(String backMoney) {
            this.backMoney = backMoney;
        }
    }
}
