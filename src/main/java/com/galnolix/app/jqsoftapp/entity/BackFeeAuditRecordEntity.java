/*
 * Holds the audit trail of a refund: success marks the outcome, and data lists one DataEntity per
 * audit step with its step name, time, state, opinion and auditor. ChangeAuditRecordEntity extends
 * this class unchanged, so edits here also change the contract-change audit record.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

public class BackFeeAuditRecordEntity implements Serializable {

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
     * Serializable like the outer class, because serializing the answer also serializes every list
     * element. No serialVersionUID is declared, so the runtime derives one from the class shape,
     * and changing the fields stops earlier serialized copies from being read.
     */
    public static class DataEntity implements Serializable {

        private String stepName;
        private String shDateTime;
        private String shState;
        private String idea;
        private String shName;

        public String getStepName() {
            return stepName;
        }

        public void setStepName(String stepName) {
            this.stepName = stepName;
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

        public String getShName() {
            return shName;
        }

        public void setShName(String shName) {
            this.shName = shName;
        }
    }
}
