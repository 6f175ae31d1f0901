/*
 * Holds a list of upkeep plan entries beside a success flag. Each DataEntity carries a device's
 * name, number and address, plus the upkeep type, plan date, plan contents and state. Only the
 * entries implement Serializable, so a single DataEntity can go through Java serialization on its
 * own but the wrapper can't.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

public class UpkeepAllEntity {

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

    public static class DataEntity implements Serializable {

        /**
         * id is an int, so an entry built without it reads 0 rather than null. upkmId is held
         * separately as text, and nothing here keeps the two in step.
         */
        private int id;
        private String upkmId;
        private String deviceName;
        private String deviceNo;
        private String deviceAdd;
        private String upkeepType;
        /**
         * Held as a string; nothing here parses or validates the date.
         */
        private String planDate;
        private String planContents;
        /**
         * state is free text with no allowed values defined here, so any comparison has to match
         * the exact strings supplied.
         */
        private String state;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUpkmId() {
            return upkmId;
        }

        public void setUpkmId(String upkmId) {
            this.upkmId = upkmId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDeviceNo() {
            return deviceNo;
        }

        public void setDeviceNo(String deviceNo) {
            this.deviceNo = deviceNo;
        }

        public String getDeviceAdd() {
            return deviceAdd;
        }

        public void setDeviceAdd(String deviceAdd) {
            this.deviceAdd = deviceAdd;
        }

        public String getUpkeepType() {
            return upkeepType;
        }

        public void setUpkeepType(String upkeepType) {
            this.upkeepType = upkeepType;
        }

        public String getPlanDate() {
            return planDate;
        }

        public void setPlanDate(String planDate) {
            this.planDate = planDate;
        }

        public String getPlanContents() {
            return planContents;
        }

        public void setPlanContents(String planContents) {
            this.planContents = planContents;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
