/*
 * Carries an answer listing inspection items: a success flag, a message and a list of rows, each
 * with a numeric id, an item name, an int result and a remark. There is no logic; a fresh instance
 * reads as unsuccessful, with null msg and null data, until the setters fill it.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

public class InspectionItemEntity {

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

        private int id;
        private String itemName;
        /**
         * result is an int, so a missing value reads as 0 and looks the same as an explicit 0.
         */
        private int result;
        private String remark;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
