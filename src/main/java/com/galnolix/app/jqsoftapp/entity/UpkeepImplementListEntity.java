/*
 * Holds a list of upkeep items with a success flag and a message. Each DataEntity pairs a numeric
 * itemSetId with a text itemId, an itemName and an isKeep value. The entries are plain holders, so
 * every check on them is left to the caller.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

public class UpkeepImplementListEntity {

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

        /**
         * itemSetId is an int and reads 0 when never set, so 0 can mean either unset or a real
         * value of 0. itemId, in contrast, stays null until set.
         */
        private int itemSetId;
        private String itemId;
        private String itemName;
        /**
         * isKeep is a String rather than a boolean. Code that treats it as a flag has to compare
         * its text itself, and a null means it was never set.
         */
        private String isKeep;

        public int getItemSetId() {
            return itemSetId;
        }

        public void setItemSetId(int itemSetId) {
            this.itemSetId = itemSetId;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getIsKeep() {
            return isKeep;
        }

        public void setIsKeep(String isKeep) {
            this.isKeep = isKeep;
        }
    }
}
