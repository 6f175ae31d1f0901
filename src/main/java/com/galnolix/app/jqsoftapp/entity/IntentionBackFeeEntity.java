/*
 * Stores the answer of the intention deposit refund list: a success flag, a message and a list of
 * refund rows. Each row keeps a name, phone, yxqy, refund date, amount and type, receiptNo_sk,
 * opMaster and state, all as text except the numeric id. Both classes are Serializable, so an
 * instance can pass through Java serialization whole.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 意向订金退款列表 (GetIntentionBackFeeList)
 */
public class IntentionBackFeeEntity implements Serializable {

    private boolean success;
    private String msg;
    /**
     * Null on a fresh instance. getData returns the stored list itself, so code that edits the
     * list changes this object.
     */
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
     * Must stay Serializable, because serializing the outer object also writes every row in data,
     * and a non-serializable row makes that throw NotSerializableException.
     */
    public static class DataEntity implements Serializable {

        private int id;
        private String name;
        private String phone;
        private String yxqy;
        private String backDate;
        /**
         * The amount is text, so sums or comparisons must parse it first; for example,
         * Double.parseDouble throws NumberFormatException on an empty string.
         */
        private String backMoney;
        private String backType;
        /**
         * The accessors keep the underscore, so bean introspection sees the property as
         * receiptNo_sk, exactly like the field.
         */
        private String receiptNo_sk;
        private String opMaster;
        private String state;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getYxqy() {
            return yxqy;
        }

        public void setYxqy(String yxqy) {
            this.yxqy = yxqy;
        }

        public String getBackDate() {
            return backDate;
        }

        public void setBackDate(String backDate) {
            this.backDate = backDate;
        }

        public String getBackMoney() {
            return backMoney;
        }

        public void setBackMoney(String backMoney) {
            this.backMoney = backMoney;
        }

        public String getBackType() {
            return backType;
        }

        public void setBackType(String backType) {
            this.backType = backType;
        }

        public String getReceiptNo_sk() {
            return receiptNo_sk;
        }

        public void setReceiptNo_sk(String receiptNo_sk) {
            this.receiptNo_sk = receiptNo_sk;
        }

        public String getOpMaster() {
            return opMaster;
        }

        public void setOpMaster(String opMaster) {
            this.opMaster = opMaster;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
