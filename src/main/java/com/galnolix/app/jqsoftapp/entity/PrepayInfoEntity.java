/*
 * Holds a success flag, a message and one data record with a price, month strings, a fee
 * percentage and optional money bounds, all as text. Nothing here parses or checks these values. A
 * caller that computes an amount must turn the strings into numbers itself and handle null or
 * non-numeric text. Neither class implements Serializable, so an instance cannot go through Java
 * serialization as it stands.
 */
package com.galnolix.app.jqsoftapp.entity;

/**
 * 房间预交项目的单价和起止月份
 */
public class PrepayInfoEntity {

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
     * Numbers are held as String, so "10.5" stays exact text here. Double.parseDouble would turn
     * it into a binary double, while BigDecimal keeps the decimal digits.
     */
    public static class DataEntity {

        private String price;
        private String startMonth;
        /**
         * startMonth_rd and endMonth_rd are fields separate from startMonth, and setting one never
         * updates another.
         */
        private String startMonth_rd;
        private String endMonth_rd;
        private String feePercent;
        // 走表类的预交金额上下限，可为空
        private String minMoney;
        /**
         * Like minMoney it may be null. Nothing here checks that minMoney is not above maxMoney.
         */
        private String maxMoney;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getStartMonth() {
            return startMonth;
        }

        public void setStartMonth(String startMonth) {
            this.startMonth = startMonth;
        }

        public String getStartMonth_rd() {
            return startMonth_rd;
        }

        public void setStartMonth_rd(String startMonth_rd) {
            this.startMonth_rd = startMonth_rd;
        }

        public String getEndMonth_rd() {
            return endMonth_rd;
        }

        public void setEndMonth_rd(String endMonth_rd) {
            this.endMonth_rd = endMonth_rd;
        }

        public String getFeePercent() {
            return feePercent;
        }

        public void setFeePercent(String feePercent) {
            this.feePercent = feePercent;
        }

        public String getMinMoney() {
            return minMoney;
        }

        public void setMinMoney(String minMoney) {
            this.minMoney = minMoney;
        }

        public String getMaxMoney() {
            return maxMoney;
        }

        public void setMaxMoney(String maxMoney) {
            this.maxMoney = maxMoney;
        }
    }
}
