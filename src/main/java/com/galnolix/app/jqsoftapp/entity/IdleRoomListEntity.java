/*
 * Holds a success flag, a msg and a list of request rows. Each row has its own id and a roomId,
 * room and customer text, start and end dates, a state and idleFile. Because both callers named
 * above share this one class, a field added for one also appears for the other.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 房屋闲置申请列表（GetIdleRoomList）；员工端和业主端共用
 */
public class IdleRoomListEntity {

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
     * idleFile 是闲置协议文件名，位于 /Upload/IdleRoomFile/ 下
     */
    public static class DataEntity {

        /**
         * id and roomId are separate primitive ints that read as 0 when never set, so 0 cannot
         * tell a missing value from a real one.
         */
        private int id;
        private int roomId;
        private String roomInfo;
        private String customerName;
        private String startDate;
        private String endDate;
        /**
         * state is free text rather than an enum, so comparisons depend on the exact strings
         * received.
         */
        private String state;
        /**
         * idleFile stays null until set; joined to a folder path with +, a null value yields a
         * name ending in the text null.
         */
        private String idleFile;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public String getRoomInfo() {
            return roomInfo;
        }

        public void setRoomInfo(String roomInfo) {
            this.roomInfo = roomInfo;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getIdleFile() {
            return idleFile;
        }

        public void setIdleFile(String idleFile) {
            this.idleFile = idleFile;
        }
    }
}
