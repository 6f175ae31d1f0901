/*
 * Holds a success flag, a message and a list of records, each an int id plus twelve strings. Both
 * the outer class and the nested record are Serializable, so an instance can travel in a Java
 * object stream when its list implementation is serializable too. Accessors only store and return;
 * no value is checked or derived.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

public class ContractBackDepositApplyEntity implements Serializable {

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
     * No serialVersionUID is declared, so the runtime computes one from the class shape; adding,
     * removing or renaming a field makes streams written before the change unreadable.
     */
    public static class DataEntity implements Serializable {
        /**
         * Primitive, so an unset id reads 0, the same as an explicit 0.
         */
        private int id;
        private String state;
        private String opTime;
        private String dBillNo;
        private String mailName;
        /**
         * Amounts are kept as text, so arithmetic needs parsing first; for example new
         * BigDecimal("12.50") yields 12.50, while parsing an empty or null value throws.
         */
        private String countMoney;
        private String payTypeMoney;
        private String reOrDe;
        private String opMaster;
        private String conNumber;
        private String roomInfo;
        private String conB;
        private String remark;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getOpTime() {
            return opTime;
        }

        public void setOpTime(String opTime) {
            this.opTime = opTime;
        }

        /**
         * By JavaBeans naming, getDBillNo and setDBillNo describe a property named DBillNo, since
         * a name starting with two capitals keeps its case, rather than dBillNo as the field is
         * spelled.
         */
        public String getDBillNo() {
            return dBillNo;
        }

        public void setDBillNo(String dBillNo) {
            this.dBillNo = dBillNo;
        }

        public String getMailName() {
            return mailName;
        }

        public void setMailName(String mailName) {
            this.mailName = mailName;
        }

        public String getCountMoney() {
            return countMoney;
        }

        public void setCountMoney(String countMoney) {
            this.countMoney = countMoney;
        }

        public String getPayTypeMoney() {
            return payTypeMoney;
        }

        public void setPayTypeMoney(String payTypeMoney) {
            this.payTypeMoney = payTypeMoney;
        }

        public String getReOrDe() {
            return reOrDe;
        }

        public void setReOrDe(String reOrDe) {
            this.reOrDe = reOrDe;
        }

        public String getOpMaster() {
            return opMaster;
        }

        public void setOpMaster(String opMaster) {
            this.opMaster = opMaster;
        }

        public String getConNumber() {
            return conNumber;
        }

        public void setConNumber(String conNumber) {
            this.conNumber = conNumber;
        }

        public String getRoomInfo() {
            return roomInfo;
        }

        public void setRoomInfo(String roomInfo) {
            this.roomInfo = roomInfo;
        }

        public String getConB() {
            return conB;
        }

        public void setConB(String conB) {
            this.conB = conB;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
