/*
 * Holds a success flag and one data object with id, amount, isSign and remark, with both levels
 * implementing Serializable.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;

public class HandResultEntity implements Serializable {

    private boolean success;
    private DataEntity data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {

        private int id;
        /**
         * amount is a String rather than a number, so any arithmetic needs parsing by the caller,
         * and non-numeric text would fail there.
         */
        private String amount;
        /**
         * isSign is an int, not a boolean, so it can carry any integer; when never set it reads as
         * 0.
         */
        private int isSign;
        private String remark;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public int getIsSign() {
            return isSign;
        }

        public void setIsSign(int isSign) {
            this.isSign = isSign;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
