/*
 * Holds the upkeep history of a device: a success flag, a message and a list of DataEntity
 * records. Each record carries a time, the user, a description and one UpkeepListEntity per item
 * stating whether that item was kept up, with a remark. Records and items are Serializable; the
 * wrapper is not.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

public class DeviceUpkeepByIdEntity {

    /**
     * A primitive boolean, so it is false when unset.
     */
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

    public static class DataEntity implements Serializable {

        /**
         * upKeepTime spells Keep with a capital K while upkeepList does not; keep both spellings,
         * since a reflective reader such as Gson matches keys by field name.
         */
        private String upKeepTime;
        private String user;
        private String description;
        /**
         * Null until set; every element must be serializable for the record to serialize.
         */
        private List<UpkeepListEntity> upkeepList;

        public String getUpKeepTime() {
            return upKeepTime;
        }

        public void setUpKeepTime(String upKeepTime) {
            this.upKeepTime = upKeepTime;
        }

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public List<UpkeepListEntity> getUpkeepList() {
            return upkeepList;
        }

        public void setUpkeepList(List<UpkeepListEntity> upkeepList) {
            this.upkeepList = upkeepList;
        }

        public static class UpkeepListEntity implements Serializable {

            private String itemName;
            /**
             * Held as text, not a boolean; compare the string itself and expect null when absent.
             */
            private String isUpKeep;
            private String remark;

            public String getItemName() {
                return itemName;
            }

            public void setItemName(String itemName) {
                this.itemName = itemName;
            }

            public String getIsUpKeep() {
                return isUpKeep;
            }

            public void setIsUpKeep(String isUpKeep) {
                this.isUpKeep = isUpKeep;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }
}
