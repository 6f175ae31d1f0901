/*
 * Holds a success flag and a list of application rows, each a nested Serializable DataEntity with
 * two int ids and five text fields. Both ids are primitive ints that read 0 when not set, and the
 * list is returned by reference rather than copied.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of GetApply: the decoration applications, one row per application.
 */
public class DecApplyEntity implements Serializable {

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
        /**
         * roomId sits beside roomInfo, and nothing here checks that the text matches the id.
         */
        private int roomId;
        private String roomInfo;
        /**
         * repairComPany keeps this capitalization in the field and its accessors, so its property
         * name is repairComPany. DecExtensionDetailEntity uses the same spelling.
         */
        private String repairComPany;
        /**
         * state is free text with no fixed set of values checked here.
         */
        private String state;
        private String applyDate;
        /**
         * applyFileName is only a name string, and no file is opened or checked.
         */
        private String applyFileName;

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

        public String getRepairComPany() {
            return repairComPany;
        }

        public void setRepairComPany(String repairComPany) {
            this.repairComPany = repairComPany;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getApplyDate() {
            return applyDate;
        }

        public void setApplyDate(String applyDate) {
            this.applyDate = applyDate;
        }

        public String getApplyFileName() {
            return applyFileName;
        }

        public void setApplyFileName(String applyFileName) {
            this.applyFileName = applyFileName;
        }
    }
}
