package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

public class ExtensionAuditRecordEntity {

    private boolean success;
    private String msg;
    private List<DataEntity> data;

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

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {

        private String stepName;
        private String shName;
        private String shDateTime;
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
