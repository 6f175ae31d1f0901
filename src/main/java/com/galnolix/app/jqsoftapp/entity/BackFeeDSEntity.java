/*
 * Holds the list of ordinary fee refunds still waiting for audit: success marks the outcome, and
 * data holds one DataEntity per refund with its id, name and room description. Each item matches
 * BackFeeAllEntity's item without the state field.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 描述：待审普通费用退款
 */
public class BackFeeDSEntity {

    private boolean success;
    /**
     * Null until set, so callers check it before iterating.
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

    public static class DataEntity {

        private int id;
        private String name;
        private String roomInfo;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRoomInfo() {
            return roomInfo;
        }

        public void setRoomInfo(String roomInfo) {
            this.roomInfo = roomInfo;
        }
    }
}
