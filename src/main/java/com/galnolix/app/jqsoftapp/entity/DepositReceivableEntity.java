/*
 * Holds a success flag, a message and a list of deposit rows, each with mailName, a numeric money
 * and a checked flag. Neither level implements Serializable.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 房间应缴押金
 */
public class DepositReceivableEntity {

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

        private String mailName;
        /**
         * A double, unlike the String amounts in the other deposit entities, so it can be added
         * directly. It carries binary rounding, though: 0.1 + 0.2 gives 0.30000000000000004, so
         * totals need rounding before display.
         */
        private double money;
        // 单选，由列表设置
        private boolean checked;

        public String getMailName() {
            return mailName;
        }

        public void setMailName(String mailName) {
            this.mailName = mailName;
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
