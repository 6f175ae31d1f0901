/*
 * Holds a success flag and a list of application rows, each a nested Serializable DataEntity with
 * an int id and seven text fields. Values are stored and returned as given, with no parsing or
 * copying.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 退租合同收款、退款、违约金申请列表
 */
public class ContractPayFeeApplyEntity implements Serializable {

    private boolean success;
    /**
     * getData hands back this same list object, so callers that sort or filter it in place change
     * the entity too.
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

    public static class DataEntity implements Serializable {

        /**
         * Reads 0 when it is never set.
         */
        private int id;
        private String opTime;//申请日期
        private String opMaster;//申请人
        private String conNumber;//合同编号
        private String roomInfo;//房间
        private String conB;//乙方
        /**
         * The amount stays text, so a negative or blank value is stored as given. Totals need
         * parsing: for example, "200" plus "35.5" gives 235.5 only after conversion.
         */
        private String money;//申请金额
        private String state;//状态

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOpTime() {
            return opTime;
        }

        public void setOpTime(String opTime) {
            this.opTime = opTime;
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

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
