/*
 * Holds one prepaid-fee refund application: success marks the outcome, and data carries the refund
 * total, typeMoney and a list of BpListEntity rows, one per prepaid item. Every money and date
 * value is a String, so nothing here does arithmetic or validation. A caller that sums or compares
 * these values must parse them first and handle null or non-numeric text.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 预交费用退款申请明细
 */
public class BackPrepayApplyDetailEntity {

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

    public static class DataEntity {

        /**
         * The total arrives as text and is not recomputed from bpList here, so nothing checks it
         * against the sum of the rows' backFee values.
         */
        private String countBackMoney;//退款合计
        private String typeMoney;
        private List<BpListEntity> bpList;

        public String getCountBackMoney() {
            return countBackMoney;
        }

        public void setCountBackMoney(String countBackMoney) {
            this.countBackMoney = countBackMoney;
        }

        public String getTypeMoney() {
            return typeMoney;
        }

        public void setTypeMoney(String typeMoney) {
            this.typeMoney = typeMoney;
        }

        public List<BpListEntity> getBpList() {
            return bpList;
        }

        public void setBpList(List<BpListEntity> bpList) {
            this.bpList = bpList;
        }

        /**
         * One prepaid item: what was prepaid, for which period, and how much of it comes back. All
         * values are strings as set.
         */
        public static class BpListEntity {

            private String mailName;//项目
            private String prepayMoney;//预交金额
            private String startDate;//开始日期
            private String endDate;//结束日期
            private String backFee;//退款金额

            public String getMailName() {
                return mailName;
            }

            public void setMailName(String mailName) {
                this.mailName = mailName;
            }

            public String getPrepayMoney() {
                return prepayMoney;
            }

            public void setPrepayMoney(String prepayMoney) {
                this.prepayMoney = prepayMoney;
            }

            public String getStartDate() {
                return startDate;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public String getBackFee() {
                return backFee;
            }

            public void setBackFee(String backFee) {
                this.backFee = backFee;
            }
        }
    }
}
