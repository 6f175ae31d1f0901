/*
 * Holds a success flag, a message and one data record with a maximum month value and a list of
 * period-number choices. Both values are text, with no parsing or range checks.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 预交限制：最大月份和可选的周期数
 */
public class PrepayLimitEntity {

    private boolean success;
    private String msg;
    private DataEntity data;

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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        private String maxMonth;
        // 为null时自行输入周期数
        private List<String> peroidNum;

        public String getMaxMonth() {
            return maxMonth;
        }

        public void setMaxMonth(String maxMonth) {
            this.maxMonth = maxMonth;
        }

        public List<String> getPeroidNum() {
            return peroidNum;
        }

        public void setPeroidNum(List<String> peroidNum) {
            this.peroidNum = peroidNum;
        }
    }
}
