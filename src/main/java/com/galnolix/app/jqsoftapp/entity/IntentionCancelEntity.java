/*
 * Keeps the answer about a voided intention: a success flag and one data object holding zfMaster,
 * zfReason and zfTime as text. Unlike the list answers it has no msg field, so only the flag and
 * the data are kept.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;

public class IntentionCancelEntity implements Serializable {

    private boolean success;
    /**
     * A single object, not a list. It stays null until set, and getData hands back that null as
     * is.
     */
    private DataEntity data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {

        private String zfMaster;
        private String zfReason;
        private String zfTime;

        public String getZfMaster() {
            return zfMaster;
        }

        public void setZfMaster(String zfMaster) {
            this.zfMaster = zfMaster;
        }

        public String getZfReason() {
            return zfReason;
        }

        public void setZfReason(String zfReason) {
            this.zfReason = zfReason;
        }

        public String getZfTime() {
            return zfTime;
        }

        public void setZfTime(String zfTime) {
            this.zfTime = zfTime;
        }
    }
}
