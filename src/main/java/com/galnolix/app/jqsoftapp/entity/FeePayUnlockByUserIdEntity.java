/*
 * Models an unlock request answer: a success flag and a list of requests, each with room, reason,
 * month, state and operator text plus a nested list of audit steps. Every level implements
 * Serializable, so the whole object graph can be written with Java serialization. None declares a
 * serialVersionUID, so the computed one shifts whenever fields change, and older serialized copies
 * will not read back. InfoDetailEntity.AuditListEntity extends ListEntity, so any field added here
 * also appears in those steps.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：收费解锁申请
 */
public class FeePayUnlockByUserIdEntity implements Serializable {

    /**
     * success is a primitive boolean, so it reads as false when never set.
     */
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

        /**
         * id is a primitive int, so a missing value reads as 0 rather than null.
         */
        private int id;
        private String roomInfo;
        private String reason;
        private String unlockMonth;
        private String state;
        private String opMaster;
        private String opTime;
        /**
         * list stays null until set, and getList hands back the stored reference itself rather
         * than a copy, so a caller that edits it changes this object.
         */
        private List<ListEntity> list;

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

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getUnlockMonth() {
            return unlockMonth;
        }

        public void setUnlockMonth(String unlockMonth) {
            this.unlockMonth = unlockMonth;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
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

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        /**
         * A single audit step whose five fields are all strings, shDateTime included, so no date
         * parsing happens here; any format check falls to the code that reads it.
         */
        public static class ListEntity implements Serializable {

            private String stepName;
            private String name;
            private String shDateTime;
            private String shState;
            private String idea;

            public String getStepName() {
                return stepName;
            }

            public void setStepName(String stepName) {
                this.stepName = stepName;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getShDateTime() {
                return shDateTime;
            }

            public void setShDateTime(String shDateTime) {
                this.shDateTime = shDateTime;
            }

            public String getShState() {
                return shState;
            }

            public void setShState(String shState) {
                this.shState = shState;
            }

            public String getIdea() {
                return idea;
            }

            public void setIdea(String idea) {
                this.idea = idea;
            }
        }
    }
}
