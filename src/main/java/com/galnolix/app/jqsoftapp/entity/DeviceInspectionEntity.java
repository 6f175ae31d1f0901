/*
 * Carries the records of device inspections: a success flag, a message and a list of DataEntity
 * records. Each record holds the run's date, plan, type, requirement, operator and time, the
 * overall verdict, exception handling and a remark, plus one ItemListEntity per checked item. The
 * outer class is not Serializable while DataEntity and ItemListEntity are, so a single record can
 * be serialized on its own but the wrapper cannot. Values are stored as received with no checks.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

public class DeviceInspectionEntity {

    /**
     * Stays false when the answer carries no flag, the same as an explicit failure.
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

    /**
     * Serializable with no declared serialVersionUID, so Java derives one from the class shape;
     * adding, removing or retyping a field makes records serialized earlier fail to read back.
     */
    public static class DataEntity implements Serializable {

        private String executeDate;
        private String planName;
        private String dipType;
        private String demand;
        private String opTime;
        private String opMaster;
        /**
         * isGood and isException are strings, not booleans, so test them by comparing text; a
         * missing value is null rather than false.
         */
        private String isGood;
        private String description;
        private String isException;
        private String handling;
        private String remark;
        /**
         * Serializing a record also serializes this list, which works only if the list object's
         * own class is serializable; a null list is written as null.
         */
        private List<ItemListEntity> itemEntities;

        public String getExecuteDate() {
            return executeDate;
        }

        public void setExecuteDate(String executeDate) {
            this.executeDate = executeDate;
        }

        public String getPlanName() {
            return planName;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public String getDipType() {
            return dipType;
        }

        public void setDipType(String dipType) {
            this.dipType = dipType;
        }

        public String getDemand() {
            return demand;
        }

        public void setDemand(String demand) {
            this.demand = demand;
        }

        public String getOpTime() {
            return opTime;
        }

        public void setOpTime(String opTime) {
            this.opTime = opTime;
        }

        public String getOpMaster() {
            return opMaster;
        }

        public void setOpMaster(String opMaster) {
            this.opMaster = opMaster;
        }

        public String getIsGood() {
            return isGood;
        }

        public void setIsGood(String isGood) {
            this.isGood = isGood;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getIsException() {
            return isException;
        }

        public void setIsException(String isException) {
            this.isException = isException;
        }

        public String getHandling() {
            return handling;
        }

        public void setHandling(String handling) {
            this.handling = handling;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<ItemListEntity> getItemEntities() {
            return itemEntities;
        }

        public void setItemEntities(List<ItemListEntity> itemEntities) {
            this.itemEntities = itemEntities;
        }

        /**
         * One checked item of an inspection record; it is Serializable so it travels with its
         * parent record.
         */
        public static class ItemListEntity implements Serializable {

            private String itemName;
            /**
             * A primitive int, so an item read without a result holds 0 and cannot be told apart
             * from a stored 0.
             */
            private int result;
            private String remark;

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
}
