/*
 * Holds a success flag and a list of audit steps, each with stepName, shName, shState and idea,
 * all stored as strings.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 闲置审核记录（GetAuditRecord）
 */
public class IdleAuditRecordEntity {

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

    /**
     * Compared with FeePayUnlockByUserIdEntity.DataEntity.ListEntity, a row here has shName
     * instead of name and has no shDateTime, so the two step types cannot stand in for each other.
     */
    public static class DataEntity {

        private String stepName;
        private String shName;
        private String shState;
        private String idea;

        public String getStepName() {
            return stepName;
        }

        public void setStepName(String stepName) {
            this.stepName = stepName;
        }

        public String getShName() {
            return shName;
        }

        public void setShName(String shName) {
            this.shName = shName;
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
