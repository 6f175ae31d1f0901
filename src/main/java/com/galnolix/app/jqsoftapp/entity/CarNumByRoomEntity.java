/*
 * Holds the vehicles of one room: success and msg report the outcome, and data holds one
 * DataEntity per vehicle with its carId and carnum.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 房间下的车辆
 */
public class CarNumByRoomEntity {

    private boolean success;
    private String msg;
    /**
     * Null if never set, so check it before iterating.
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

        /**
         * An int id that reads as 0 when never set.
         */
        private int carId;
        private String carnum;

        public int getCarId() {
            return carId;
        }

        public void setCarId(int carId) {
            this.carId = carId;
        }

        public String getCarnum() {
            return carnum;
        }

        public void setCarnum(String carnum) {
            this.carnum = carnum;
        }
    }
}
