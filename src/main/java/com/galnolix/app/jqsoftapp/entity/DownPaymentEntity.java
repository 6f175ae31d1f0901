/*
 * Holds the deposit list: a success flag and one DataEntity per deposit with its id, customer name
 * and type, phone, state and amount. Every value except id is text, so callers convert before
 * doing arithmetic.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 租赁定金列表
 */
public class DownPaymentEntity {

    private boolean success;
    /**
     * Null until set, so check it before iterating.
     */
    private List<DataEntity> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * The int default of 0 is what a missing id reads as.
         */
        private int id;
        private String name;//客户名称
        /**
         * The customer type is text here, while DownPaymentDetailEntity keeps it as an int with a
         * separate name.
         */
        private String type;//客户类型
        private String phone;//联系电话
        private String state;//定金状态
        /**
         * Text, not a number: "500" sorts below "60" as a string, so parse before sorting or
         * summing.
         */
        private String downPayment;//定金金额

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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getDownPayment() {
            return downPayment;
        }

        public void setDownPayment(String downPayment) {
            this.downPayment = downPayment;
        }
    }
}
