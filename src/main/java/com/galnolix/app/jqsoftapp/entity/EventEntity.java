/*
 * Holds a success flag and the list of timeline entries, each with the user and role who acted,
 * the state name, the time, what was done and an optional link number. The wrapper and its entries
 * are Serializable, so the whole timeline can be serialized.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of a complaint's processing timeline. linkNo, when present, reads "label：number".
 */
public class EventEntity implements Serializable {

    private boolean success;
    /**
     * Null until set; a List keeps its entries in the order it was filled.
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

    public static class DataEntity implements Serializable {

        private String userName;
        /**
         * May be null; when present its separator is the full-width colon ：, so splitting on the
         * ASCII ':' finds nothing.
         */
        private String linkNo;
        private String stateName;
        /**
         * Text as received; sort on it only if its format sorts correctly as a string.
         */
        private String opTime;
        private String roleName;
        private String opContents;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getLinkNo() {
            return linkNo;
        }

        public void setLinkNo(String linkNo) {
            this.linkNo = linkNo;
        }

        public String getStateName() {
            return stateName;
        }

        public void setStateName(String stateName) {
            this.stateName = stateName;
        }

        public String getOpTime() {
            return opTime;
        }

        public void setOpTime(String opTime) {
            this.opTime = opTime;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String getOpContents() {
            return opContents;
        }

        public void setOpContents(String opContents) {
            this.opContents = opContents;
        }
    }
}
