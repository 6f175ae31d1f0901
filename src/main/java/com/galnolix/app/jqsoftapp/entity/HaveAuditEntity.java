/*
 * Holds a success flag and one data object naming a process step by processStepTabId and stepName,
 * together with the isHave text.
 */
package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of GetIsHaveAudit: whether the user may audit the current step ("yes") and that step.
 */
public class HaveAuditEntity {

    private boolean success;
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

    public static class DataEntity {

        /**
         * processStepTabId is an int, so it reads as 0 when never set.
         */
        private int processStepTabId;
        private String stepName;
        /**
         * isHave is a String, not a boolean, so callers must compare its text. It stays null until
         * set, so calling equals on it before then throws NullPointerException; comparing from the
         * literal side avoids that.
         */
        private String isHave;

        public int getProcessStepTabId() {
            return processStepTabId;
        }

        public void setProcessStepTabId(int processStepTabId) {
            this.processStepTabId = processStepTabId;
        }

        public String getStepName() {
            return stepName;
        }

        public void setStepName(String stepName) {
            this.stepName = stepName;
        }

        public String getIsHave() {
            return isHave;
        }

        public void setIsHave(String isHave) {
            this.isHave = isHave;
        }
    }
}
