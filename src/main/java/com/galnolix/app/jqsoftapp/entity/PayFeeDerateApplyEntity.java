/*
 * Holds a list of reduction applications: success plus DataEntity rows. Each row describes one
 * application with its room, customer, state, operator, time, remark, the names in mailNames, fee
 * type, adjust type and amount. There is no msg field. Both classes implement Serializable, so one
 * row can be serialized on its own when the answer itself is not needed.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：欠费减免申请
 */
public class PayFeeDerateApplyEntity implements Serializable {

    private boolean success;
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

    public static class DataEntity implements Serializable {

        /**
         * id is the only numeric field and reads 0 when unset; every other field is text and reads
         * null when unset.
         */
        private int id;
        private String roomInfo;
        private String customerName;
        /**
         * state is free text, and this class defines no set of allowed states.
         */
        private String state;
        private String opMaster;
        private String opTime;
        private String remark;
        /**
         * mailNames is a single String, so any list it holds stays packed inside that text.
         */
        private String mailNames;
        private String payfeeType;
        /**
         * ajustType and payfeeType are kept as the text received, with no mapping to fixed values.
         */
        private String ajustType;
        /**
         * money is a String, unlike the double in PayHistoryEntity, so it must be parsed before
         * any sum or comparison, and parsing fails on null or non-numeric text.
         */
        private String money;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRoomInfo() {
            return roomInfo;
        }

        public void setRoomInfo(String roomInfo) {
            this.roomInfo = roomInfo;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getOpMaster() {
            return opMaster;
        }

        public void setOpMaster(String opMaster) {
            this.opMaster = opMaster;
        }

        public String getOpTime() {
            return opTime;
        }

        public void setOpTime(String opTime) {
            this.opTime = opTime;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getMailNames() {
            return mailNames;
        }

        public void setMailNames(String mailNames) {
            this.mailNames = mailNames;
        }

        public String getPayfeeType() {
            return payfeeType;
        }

        public void setPayfeeType(String payfeeType) {
            this.payfeeType = payfeeType;
        }

        public String getAjustType() {
            return ajustType;
        }

        public void setAjustType(String ajustType) {
            this.ajustType = ajustType;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
