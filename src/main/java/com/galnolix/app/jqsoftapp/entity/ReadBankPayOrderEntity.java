/*
 * Holds a success flag, a message and one result record with a result code, a receipt number and a
 * list of deposit entries, each carrying only a bill number. All values are text with no parsing,
 * and none of the classes implements Serializable.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 支付订单的结果
 */
public class ReadBankPayOrderEntity {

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
     * result is a String, so checks against its codes need String.equals, and "1" and "01" count
     * as different values here.
     */
    public static class DataEntity {

        // 1 或 下账成功：成功，3：失败，-1：余额不足
        private String result;
        private String receiptNo;
        /**
         * Null until set. The setter stores whatever reference it is given, so a loop over the
         * list must check for null first.
         */
        private List<DepositListEntity> depositList;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getReceiptNo() {
            return receiptNo;
        }

        public void setReceiptNo(String receiptNo) {
            this.receiptNo = receiptNo;
        }

        public List<DepositListEntity> getDepositList() {
            return depositList;
        }

        public void setDepositList(List<DepositListEntity> depositList) {
            this.depositList = depositList;
        }

        /**
         * Each entry wraps one bill-number string, so collecting a payment's bill numbers means
         * calling getDepositBillNo on every entry.
         */
        public static class DepositListEntity {

            private String depositBillNo;

            public String getDepositBillNo() {
                return depositBillNo;
            }

            public void setDepositBillNo(String depositBillNo) {
                this.depositBillNo = depositBillNo;
            }
        }
    }
}
