/*
 * Holds a success flag and a list of name and money pairs. Money is a String here, so totals need
 * parsing first, and a value written as "12.50" keeps its trailing zero.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 描述：房间费用项目明细
 */
public class RoomFinDetailEntity {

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

    public static class DataEntity {

        private String name;
        /**
         * Null when unset, and Double.parseDouble throws on null, so summing must skip or check
         * such entries.
         */
        private String money;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
