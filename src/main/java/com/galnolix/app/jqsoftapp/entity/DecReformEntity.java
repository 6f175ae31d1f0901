/*
 * Holds a success flag, a message and a list of rows. Each row has an int id plus room info,
 * operators, an operation time, a state and a file path, all kept as plain strings. Nothing is
 * parsed or checked, so the time and state stay in whatever text form they were given.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

public class DecReformEntity {

    private boolean success;
    /**
     * May be null when never set. No code ties it to success, so callers have to check each one
     * separately.
     */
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
        private String roomInfo;
        private String operators;
        /**
         * Kept as a String, so sorting rows by it compares characters, not times; for example
         * "9:00" sorts after "10:00".
         */
        private String opDateTime;
        private String state;
        private String filePath;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRoomInfo() {
            return roomInfo;
        }

        public void setRoomInfo(String roomInfo) {
            this.roomInfo = roomInfo;
        }

        public String getOperators() {
            return operators;
        }

        public void setOperators(String operators) {
            this.operators = operators;
        }

        public String getOpDateTime() {
            return opDateTime;
        }

        public void setOpDateTime(String opDateTime) {
            this.opDateTime = opDateTime;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }
    }
}
