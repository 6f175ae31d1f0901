/*
 * Holds a response made of a success flag, a message and one DataEntity, and that DataEntity holds
 * two summary strings and a list of BfListEntity rows. Instances start empty and are filled
 * through setters, then read back through getters. Nothing is validated or computed. Each String
 * and List reads null, each int reads 0 and the boolean reads false until its setter runs. To
 * reach a row a caller goes through getData() and then getBfList(), and must check both for null
 * on the way.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

public class BackFeeApplyDetailEntity {

    /**
     * Defaults to false, so an instance whose setter was never called reads as unsuccessful.
     */
    private boolean success;
    private String msg;
    /**
     * Stays null until setData is called, so callers must check it before they read any nested
     * field.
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
         * This sum is kept as text. A caller must parse it before doing any arithmetic or
         * comparison, and no number format is enforced here.
         */
        private String countBackMoney;
        private String typeMoney;
        /**
         * The setter stores the given list reference itself, so later changes made to that list
         * show through getBfList().
         */
        private List<BfListEntity> bfList;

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

        public List<BfListEntity> getBfList() {
            return bfList;
        }

        public void setBfList(List<BfListEntity> bfList) {
            this.bfList = bfList;
        }

        public static class BfListEntity {

            /**
             * A primitive int, so a row without an id reads as 0 rather than null.
             */
            private int id;
            private String month;
            private String mailName;
            private String countReceivable;
            private String countPayFee;
            private String collDate;
            private String feeDate;
            /**
             * Kept as a String like the other amount-like fields of the row, so summing rows into
             * something like countBackMoney is left to the caller.
             */
            private String backFee;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getMonth() {
                return month;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public String getMailName() {
                return mailName;
            }

            public void setMailName(String mailName) {
                this.mailName = mailName;
            }

            public String getCountReceivable() {
                return countReceivable;
            }

            public void setCountReceivable(String countReceivable) {
                this.countReceivable = countReceivable;
            }

            public String getCountPayFee() {
                return countPayFee;
            }

            public void setCountPayFee(String countPayFee) {
                this.countPayFee = countPayFee;
            }

            public String getCollDate() {
                return collDate;
            }

            public void setCollDate(String collDate) {
                this.collDate = collDate;
            }

            public String getFeeDate() {
                return feeDate;
            }

            public void setFeeDate(String feeDate) {
                this.feeDate = feeDate;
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
