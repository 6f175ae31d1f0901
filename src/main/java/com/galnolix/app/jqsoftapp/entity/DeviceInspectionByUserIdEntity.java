/*
 * Holds a list answer of device inspection tasks: a success flag, a message and one DataEntity row
 * per task giving the device name and number, its location, the plan, its type, the planned time,
 * the state and the requirement. Instances are plain mutable beans filled through setters or by a
 * reflective reader and read through getters. Nothing here checks or converts the values.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

public class DeviceInspectionByUserIdEntity {

    /**
     * A primitive boolean, so it reads false when never set, and a caller cannot tell an absent
     * flag from a failed answer.
     */
    private boolean success;
    private String msg;
    /**
     * Null until set, so check it before iterating; a missing list and an empty one look different
     * here.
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

    /**
     * One inspection row. Unlike the rows of DeviceInspectionEntity it does not implement
     * Serializable, so Java serialization of it throws NotSerializableException.
     */
    public static class DataEntity {

        /**
         * Defaults to 0 when absent, so a 0 cannot be told apart from a stored 0.
         */
        private int id;
        private String deviceName;
        private String deviceNo;
        private String location;
        private String planName;
        private String dipType;
        /**
         * planTime and state are kept as the received text; compare or parse them as strings.
         */
        private String planTime;
        private String state;
        private String demand;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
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

        public String getPlanTime() {
            return planTime;
        }

        public void setPlanTime(String planTime) {
            this.planTime = planTime;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getDemand() {
            return demand;
        }

        public void setDemand(String demand) {
            this.demand = demand;
        }
    }
}
