/*
 * Carries the payment history: success, msg and one DataEntity per payment. Each row holds a
 * receipt number, payment type, amount, fee date and invoice address. These classes do not
 * implement Serializable.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 缴费历史
 */
public class PayHistoryEntity {

    private boolean success;
    private String msg;
    private List<DataEntity> data;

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

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {

        private String receiptNo;
        private String payType;
        /**
         * money is a double, so a sum over many rows collects binary rounding error; round to
         * cents before display or comparison.
         */
        private double money;
        private String feeDate;
        /**
         * invoiceUrl is stored as received and reads null until set.
         */
        private String invoiceUrl;

        public String getReceiptNo() {
            return receiptNo;
        }

        public void setReceiptNo(String receiptNo) {
            this.receiptNo = receiptNo;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public String getFeeDate() {
            return feeDate;
        }

        public void setFeeDate(String feeDate) {
            this.feeDate = feeDate;
        }

        public String getInvoiceUrl() {
            return invoiceUrl;
        }

        public void setInvoiceUrl(String invoiceUrl) {
            this.invoiceUrl = invoiceUrl;
        }
    }
}
