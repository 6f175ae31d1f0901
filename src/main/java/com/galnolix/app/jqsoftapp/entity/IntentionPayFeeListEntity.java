/*
 * Pairs a list of paid intention deposit installments with selection state for the screen. Each
 * row has a numeric id, fee date, receipt number, paid amount and checked flag, and the outer
 * object has an allCheck flag. Nothing links allCheck to the rows' checked flags, so toggling one
 * leaves the others as they were. For example, with three rows of which two are checked, allCheck
 * keeps whatever value was last set.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 多期意向订金收款列表
 */
public class IntentionPayFeeListEntity {

    private boolean success;
    private boolean allCheck;//全选（界面状态）
    private List<DataEntity> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isAllCheck() {
        return allCheck;
    }

    public void setAllCheck(boolean allCheck) {
        this.allCheck = allCheck;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {

        private int id;
        private String feeDate;//缴费日期
        private String receiptNo;//收据编号
        /**
         * A double, so adding up the selected rows can carry binary rounding: 0.1 plus 0.2 gives
         * 0.30000000000000004, which must be rounded before display.
         */
        private double paidFee;//实收金额
        private boolean checked;//是否选中（界面状态）

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getFeeDate() {
            return feeDate;
        }

        public void setFeeDate(String feeDate) {
            this.feeDate = feeDate;
        }

        public String getReceiptNo() {
            return receiptNo;
        }

        public void setReceiptNo(String receiptNo) {
            this.receiptNo = receiptNo;
        }

        public double getPaidFee() {
            return paidFee;
        }

        public void setPaidFee(double paidFee) {
            this.paidFee = paidFee;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
