/*
 * Holds a list of deposit refund rows. Each DataEntity gives the record id, the customer's name,
 * phone and rooms, then the refund date, amount, penalty, method, the person who handled it and
 * the review state. The wrapper and its rows are Serializable, so either a whole answer or one row
 * can be serialized.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 租赁定金退款列表
 */
public class DownPaymentBackFeeEntity implements Serializable {

    /**
     * A primitive boolean, so it is false when unset.
     */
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
         * Defaults to 0 when missing, which cannot be told apart from a stored 0.
         */
        private int id;
        private String name;
        private String phone;
        /**
         * All rooms come as one string rather than a list; nothing here splits it.
         */
        private String rooms;
        private String backDate;//退款日期
        /**
         * Money values are text, not numbers; convert before summing, since "1200" + "300" on
         * strings gives "1200300".
         */
        private String backMoney;//退款金额
        private String penaltyMoney;//违约金
        private String backType;//退款方式
        private String opMaster;//经办人
        /**
         * Kept as text; compare the received value rather than a numeric code.
         */
        private String state;//审核状态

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

        public String getRooms() {
            return rooms;
        }

        public void setRooms(String rooms) {
            this.rooms = rooms;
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

        public String getPenaltyMoney() {
            return penaltyMoney;
        }

        public void setPenaltyMoney(String penaltyMoney) {
            this.penaltyMoney = penaltyMoney;
        }

        public String getBackType() {
            return backType;
        }

        public void setBackType(String backType) {
            this.backType = backType;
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
