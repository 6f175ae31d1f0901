/*
 * Holds a success flag, a message and a list of items, each with a name, a state string, an amount
 * and a checked flag. The checked flag sits beside the other fields, so the list carries selection
 * state together with the data.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 账单费用
 */
public class PresentEntity {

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

    public static class DataEntity {

        private String itemName;
        private String state;
        /**
         * The amount is a binary double: adding 0.1 and 0.2 gives 0.30000000000000004, so totals
         * over several items need rounding before they are shown or compared.
         */
        private double money;
        /**
         * False until setChecked is called; no other member here changes it.
         */
        private boolean checked;

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
