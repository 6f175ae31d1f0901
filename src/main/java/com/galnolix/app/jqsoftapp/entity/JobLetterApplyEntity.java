/*
 * Lists applications: a success flag and a list of rows, each with a numeric id, opMaster, opTime,
 * roomNumber and state, all text except the id. There is no msg field. Both classes are
 * Serializable, and the rows must stay so for the outer object to serialize.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 工作联系单申请列表
 */
public class JobLetterApplyEntity implements Serializable {

    private boolean success;
    /**
     * Null when never set. getData returns the stored list itself, so changes made through it
     * alter this object.
     */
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

        private int id;
        private String opMaster;//申请人
        /**
         * opTime is text, so sorting by it compares strings. That matches date order only when
         * every value uses the same fixed-width format.
         */
        private String opTime;//申请日期
        private String roomNumber;//房间
        private String state;//状态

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

        public String getOpTime() {
            return opTime;
        }

        public void setOpTime(String opTime) {
            this.opTime = opTime;
        }

        public String getRoomNumber() {
            return roomNumber;
        }

        public void setRoomNumber(String roomNumber) {
            this.roomNumber = roomNumber;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
