/*
 * Carries a success flag and a list of per-room totals, each with a room id, a room number and an
 * amount. Here money is a double, unlike RoomFinDetailEntity, where it is a String.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 描述：楼幢下各房间缴费合计
 */
public class RoomFinEntity {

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

        private int roomId;
        private String roomNumber;
        /**
         * Binary floating point, so sums of these values can drift; 0.1 + 0.2 gives
         * 0.30000000000000004, and display code may need rounding.
         */
        private double money;

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public String getRoomNumber() {
            return roomNumber;
        }

        public void setRoomNumber(String roomNumber) {
            this.roomNumber = roomNumber;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }
    }
}
