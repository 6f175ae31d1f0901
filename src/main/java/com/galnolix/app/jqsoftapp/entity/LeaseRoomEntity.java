/*
 * Wraps the answer listing lease rooms: a success flag and a list of rows, each with a numeric id,
 * roomNumber and leaseSize. Values are stored as given, with no msg field and no logic, and both
 * classes are Serializable.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

public class LeaseRoomEntity implements Serializable {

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

        private int id;
        private String roomNumber;
        /**
         * leaseSize is text, so totals must parse it first, and Double.parseDouble throws
         * NumberFormatException on an empty string.
         */
        private String leaseSize;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRoomNumber() {
            return roomNumber;
        }

        public void setRoomNumber(String roomNumber) {
            this.roomNumber = roomNumber;
        }

        public String getLeaseSize() {
            return leaseSize;
        }

        public void setLeaseSize(String leaseSize) {
            this.leaseSize = leaseSize;
        }
    }
}
