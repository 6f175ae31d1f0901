/*
 * Holds a success flag, a message and one DataEntity per room entry with its id, a file count, the
 * customer name and the room description as one string.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 入伙房间列表（GetEnterAppList）
 */
public class EnterAppListEntity {

    /**
     * A primitive boolean, so it is false when the answer leaves it out.
     */
    private boolean success;
    private String msg;
    /**
     * Null until set, so check it before iterating.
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

    public static class DataEntity {

        private int id;
        /**
         * A primitive, so a missing count reads 0, the same as an entry with no files.
         */
        private int fileCount;
        private String customerName;
        /**
         * Room details come as one preformatted string; nothing here splits it.
         */
        private String roomInfo;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getFileCount() {
            return fileCount;
        }

        public void setFileCount(int fileCount) {
            this.fileCount = fileCount;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getRoomInfo() {
            return roomInfo;
        }

        public void setRoomInfo(String roomInfo) {
            this.roomInfo = roomInfo;
        }
    }
}
