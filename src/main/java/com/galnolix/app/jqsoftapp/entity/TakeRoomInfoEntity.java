/*
 * Carries a success flag and a Serializable list of records. Each record pairs an int roomId and
 * customerId with a name, project, building number, room number and two dates. Both ids are
 * primitive ints that default to 0, while the other fields, dates included, are strings that stay
 * null until set.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

public class TakeRoomInfoEntity implements Serializable {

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

    /**
     * Must implement Serializable because the outer class holds a list of it; otherwise Java
     * serialization of the outer object throws NotSerializableException.
     */
    public static class DataEntity implements Serializable {

        private int roomId;
        private int customerId;
        private String name;
        private String project;
        private String buildingNo;
        private String roomNo;
        /**
         * Kept as a raw string with no parsing. Comparing such values as text orders them
         * correctly only when all share one zero-padded layout, since "09" sorts before "10" but
         * "9" sorts after it.
         */
        private String takeDate;
        /**
         * Follows the same string rule as takeDate, and nothing here checks the two dates against
         * each other.
         */
        private String ysDate;

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public int getCustomerId() {
            return customerId;
        }

        public void setCustomerId(int customerId) {
            this.customerId = customerId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getProject() {
            return project;
        }

        public void setProject(String project) {
            this.project = project;
        }

        public String getBuildingNo() {
            return buildingNo;
        }

        public void setBuildingNo(String buildingNo) {
            this.buildingNo = buildingNo;
        }

        public String getRoomNo() {
            return roomNo;
        }

        public void setRoomNo(String roomNo) {
            this.roomNo = roomNo;
        }

        public String getTakeDate() {
            return takeDate;
        }

        public void setTakeDate(String takeDate) {
            this.takeDate = takeDate;
        }

        public String getYsDate() {
            return ysDate;
        }

        public void setYsDate(String ysDate) {
            this.ysDate = ysDate;
        }
    }
}
