/*
 * Describes the answer of the lease intention list: a success flag, a message and a list of
 * summary rows, each with a numeric id, name, phone, state and deposit amount. Nothing here
 * fetches or derives data; it only stores what the setters receive, and all levels are
 * Serializable.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 租赁意向列表 (GetIntentionList)
 */
public class IntentionListEntity implements Serializable {

    private boolean success;
    private String msg;
    /**
     * Null on a fresh instance. getData returns the stored list itself, so adding or removing rows
     * through it changes this object.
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

    public static class DataEntity implements Serializable {

        /**
         * An int id defaults to 0 when never set, so a row with id 0 cannot be told apart from a
         * row whose id was absent.
         */
        private int id;
        private String name;
        private String phone;
        private String state;
        /**
         * Kept as text, so sums or comparisons must parse it first, and an empty string fails with
         * NumberFormatException in Double.parseDouble.
         */
        private String intentionMoney;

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

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getIntentionMoney() {
            return intentionMoney;
        }

        public void setIntentionMoney(String intentionMoney) {
            this.intentionMoney = intentionMoney;
        }
    }
}
