/*
 * Models a two-level reply: an envelope (success, msg) around one data object that carries a total
 * money value, a combined end string and a list of detail lines. Detail lines hold their amounts
 * as double and their period bounds as strings, so amounts can be summed directly but periods need
 * parsing before they can be compared. Every reference field starts null and every number starts
 * at 0, so an absent value and a real zero look the same.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 描述：预缴明细
 */
public class PrepayMoneyEntity {

    private boolean success;
    private String msg;
    /**
     * A single object here, not a list as in some sibling envelopes; null until set.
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
         * Typed as Object, so it can hold whatever value was assigned; a caller must check its
         * runtime type before casting.
         */
        private Object message;
        private List<PreDetailListEntity> preDetailList;
        /**
         * Defaults to 0.0 when never set.
         */
        private double money;
        /**
         * 预缴结束期号 + 1 tab+票据号码
         */
        private String preEndMonth;

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public String getPreEndMonth() {
            return preEndMonth;
        }

        public void setPreEndMonth(String preEndMonth) {
            this.preEndMonth = preEndMonth;
        }

        public Object getMessage() {
            return message;
        }

        public void setMessage(Object message) {
            this.message = message;
        }

        public List<PreDetailListEntity> getPreDetailList() {
            return preDetailList;
        }

        /**
         * Stores the given list reference as is; a null argument leaves the detail list null.
         */
        public void setPreDetailList(List<PreDetailListEntity> preDetailList) {
            this.preDetailList = preDetailList;
        }

        public static class PreDetailListEntity {

            /**
             * 费用名称
             */
            private String mailName;
            /**
             * 期间金额
             */
            private double periodMoney;
            /**
             * Has no note of its own; like the other amounts it is a double that reads 0.0 when
             * unset.
             */
            private double currentMoney;
            /**
             * 本期起始期号
             */
            private String curStartMonth;
            /**
             * 本期结束期号
             */
            private String curEndMonth;

            /**
             * 当期抵扣预缴
             */
            private double curCutAccount;
            /**
             * Plain int ids that read 0 when unset, which is indistinguishable from a real id of
             * 0.
             */
            private int standardId;
            private int solItemsId;
            /**
             * A text field; nothing in this class restricts which values it may hold.
             */
            private String feeType;

            public String getMailName() {
                return mailName;
            }

            public void setMailName(String mailName) {
                this.mailName = mailName;
            }

            public double getPeriodMoney() {
                return periodMoney;
            }

            public void setPeriodMoney(double periodMoney) {
                this.periodMoney = periodMoney;
            }

            public double getCurrentMoney() {
                return currentMoney;
            }

            public void setCurrentMoney(double currentMoney) {
                this.currentMoney = currentMoney;
            }

            public String getCurStartMonth() {
                return curStartMonth;
            }

            public void setCurStartMonth(String curStartMonth) {
                this.curStartMonth = curStartMonth;
            }

            public String getCurEndMonth() {
                return curEndMonth;
            }

            public void setCurEndMonth(String curEndMonth) {
                this.curEndMonth = curEndMonth;
            }

            public double getCurCutAccount() {
                return curCutAccount;
            }

            public void setCurCutAccount(double curCutAccount) {
                this.curCutAccount = curCutAccount;
            }

            public int getStandardId() {
                return standardId;
            }

            public void setStandardId(int standardId) {
                this.standardId = standardId;
            }

            public int getSolItemsId() {
                return solItemsId;
            }

            public void setSolItemsId(int solItemsId) {
                this.solItemsId = solItemsId;
            }

            public String getFeeType() {
                return feeType;
            }

            public void setFeeType(String feeType) {
                this.feeType = feeType;
            }
        }
    }
}
