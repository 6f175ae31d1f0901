/*
 * Holds a success flag and a list of history rows, each with an int id, opMaster, applyTime,
 * roomInfo and a state string. The row has the same fields as DerateApplyEntity's row plus state,
 * but the two are unrelated classes, so a row of one cannot be used as the other.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 描述：预交减免历史
 */
public class DerateAllEntity {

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

        /**
         * Primitive int, so a missing id reads 0.
         */
        private int id;
        private String opMaster;
        private String applyTime;
        private String roomInfo;
        /**
         * Kept as a String here, while DerateDetailsEntity keeps state as an int; matching the two
         * needs a conversion such as Integer.parseInt.
         */
        private String state;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOpMaster() {
            return opMaster;
        }

        public void setOpMaster(String opMaster) {
            this.opMaster = opMaster;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public void setApplyTime(String applyTime) {
            this.applyTime = applyTime;
        }

        public String getRoomInfo() {
            return roomInfo;
        }

        public void setRoomInfo(String roomInfo) {
            this.roomInfo = roomInfo;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
