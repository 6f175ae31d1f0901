/*
 * Holds a success flag, a message and one data object, passing each through plain accessors with
 * no checks or conversion.
 */
package com.galnolix.app.jqsoftapp.entity;

public class DownPaymentCancelInfoEntity {

    private boolean success;
    private String msg;
    /**
     * Typed as IntentionCancelEntity.DataEntity, so getData and setData accept and return that
     * class's objects; it stays null until set.
     */
    private IntentionCancelEntity.DataEntity data;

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

    public IntentionCancelEntity.DataEntity getData() {
        return data;
    }

    public void setData(IntentionCancelEntity.DataEntity data) {
        this.data = data;
    }

    /**
     * Three string fields with plain accessors; each reads null until its setter runs.
     */
    public static class DataEntity {
        private String zfMaster;
        private String zfTime;
        private String zfReason;

        public String getZfMaster() {
            return zfMaster;
        }

        public void setZfMaster(String zfMaster) {
            this.zfMaster = zfMaster;
        }

        public String getZfTime() {
            return zfTime;
        }

        public void setZfTime(String zfTime) {
            this.zfTime = zfTime;
        }

        public String getZfReason() {
            return zfReason;
        }

        public void setZfReason(String zfReason) {
            this.zfReason = zfReason;
        }
    }
}
