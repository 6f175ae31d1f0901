/*
 * Holds a success flag and a list of deposit refund rows. Each row keeps an int id and eleven
 * strings: bill number, operation time, mailName, reOrDe, the refund amount, pay type, opMaster,
 * room info, name, state and remark. All are stored exactly as set. Both levels implement
 * Serializable, so the whole list serializes together.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：押金退款
 */
public class DepositBackFeeDSEntity implements Serializable {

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

    /**
     * Neither level declares a serialVersionUID, so the JVM derives one from the class members.
     * Adding, removing or retyping a field then makes previously serialized instances fail to read
     * back with InvalidClassException.
     */
    public static class DataEntity implements Serializable {

        /**
         * Primitive int, so a row whose id was never set reads 0 rather than null.
         */
        private int id;
        private String billNo;
        private String opTime;
        private String mailName;
        private String reOrDe;
        /**
         * The amount is kept as text and must be parsed before any arithmetic. A blank or
         * non-numeric value makes, for example, new BigDecimal(backMoney) throw
         * NumberFormatException.
         */
        private String backMoney;
        private String payType;
        private String opMaster;
        private String roomInfo;
        private String name;
        private String state;
        private String remark;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBillNo() {
            return billNo;
        }

        public void setBillNo(String billNo) {
            this.billNo = billNo;
        }

        public String getOpTime() {
            return opTime;
        }

        public void setOpTime(String opTime) {
            this.opTime = opTime;
        }

        public String getMailName() {
            return mailName;
        }

        public void setMailName(String mailName) {
            this.mailName = mailName;
        }

        public String getReOrDe() {
            return reOrDe;
        }

        public void setReOrDe(String reOrDe) {
            this.reOrDe = reOrDe;
        }

        public String getBackMoney() {
            return backMoney;
        }

        public void setBackMoney(String backMoney) {
            this.backMoney = backMoney;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getOpMaster() {
            return opMaster;
        }

        public void setOpMaster(String opMaster) {
            this.opMaster = opMaster;
        }

        public String getRoomInfo() {
            return roomInfo;
        }

        public void setRoomInfo(String roomInfo) {
            this.roomInfo = roomInfo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
