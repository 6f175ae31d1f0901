/*
 * Holds the history list of ordinary fee refunds: success marks the outcome, and data holds one
 * DataEntity per refund with its id, name, room description and state. Each item has the fields of
 * BackFeeDSEntity's item plus state, which is kept as a string.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 描述：普通费用退款历史
 */
public class BackFeeAllEntity {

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
         * An int id that defaults to 0 if never set, so 0 cannot be told apart from a missing id.
         */
        private int id;
        private String name;
        private String roomInfo;
        private String state;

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

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
