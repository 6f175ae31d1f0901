/*
 * Holds a response of a success flag, a message and one DataBean. The DataBean carries a total
 * money value, a month string, its own message and a list of PreDetailListBean rows, one per car.
 * Unlike most sibling response classes, the amounts here are doubles rather than strings, and the
 * car and standard keys are ints. The class stores and returns values as given and computes
 * nothing, so it never checks money against the row values.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 车位预交费用
 */
public class CarPrePayMoneyEntity {

    /**
     * Defaults to false for an instance that was never filled.
     */
    private boolean success;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String preEndMonth;
        /**
         * A binary double, so decimal amounts such as 0.1 are not stored exactly, and summing
         * several can drift in the last digits. It reads 0.0 when unset, which looks the same as a
         * real zero.
         */
        private double money;
        /**
         * Independent of the outer msg. Either may be set without the other, and nothing here
         * picks one over the other.
         */
        private String message;
        /**
         * Null until set. The setter keeps the caller's list, so later edits to that list show
         * through the getter.
         */
        private List<PreDetailListBean> preDetailList;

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

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public List<PreDetailListBean> getPreDetailList() {
            return preDetailList;
        }

        public void setPreDetailList(List<PreDetailListBean> preDetailList) {
            this.preDetailList = preDetailList;
        }

        public static class PreDetailListBean {

            /**
             * Primitive int keys such as this one and standardId and solItemsId read 0 when unset,
             * never null.
             */
            private int carId;
            private String carnum;
            /**
             * The only field here that may name what kind of fee a row is, and it is free text
             * with no fixed set of values checked.
             */
            private String feeType;
            private int standardId;
            private int solItemsId;
            /**
             * Like periodMoney and curCutAccount, this is a double, so it has the same rounding
             * limits as money and defaults to 0.0.
             */
            private double currentMoney;
            private double periodMoney;
            /**
             * The month strings are stored as given. Nothing here checks that curStartMonth comes
             * before curEndMonth or matches the outer preEndMonth.
             */
            private String curStartMonth;
            private String curEndMonth;
            private double curCutAccount;
            private String mailName;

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

            public int getCarId() {
                return carId;
            }

            public void setCarId(int carId) {
                this.carId = carId;
            }

            public String getCarnum() {
                return carnum;
            }

            public void setCarnum(String carnum) {
                this.carnum = carnum;
            }
        }
    }
}
