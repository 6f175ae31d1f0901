/*
 * Wraps fee items in a success flag and a message. Each item is a mutable bean with an int value
 * and with name, fee type and invoice flag as text. Price and time sit on the same object as the
 * received fields, so setting them changes the item in place, and every list holding that item
 * sees the change.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 房间预交费用项目
 */
public class SolItemsEntity {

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

    /**
     * One fee item of the room. price and time are filled in by the app once a prepayment is added.
     */
    public static class DataEntity {

        // 费用项目id
        private int value;
        private String name;
        // 周期类 / 走表类
        private String feeType;
        // 是否开发票：是 / 否
        private String invoice;
        /**
         * Text, not a number, so an entered amount must be parsed before any arithmetic. It stays
         * null until set.
         */
        private String price;
        /**
         * Also text with no format check, and null until set.
         */
        private String time;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFeeType() {
            return feeType;
        }

        public void setFeeType(String feeType) {
            this.feeType = feeType;
        }

        public String getInvoice() {
            return invoice;
        }

        public void setInvoice(String invoice) {
            this.invoice = invoice;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
