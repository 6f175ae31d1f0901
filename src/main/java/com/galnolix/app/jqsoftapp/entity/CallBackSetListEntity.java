/*
 * Holds the list of callback items: success and msg report the outcome, and data holds one
 * DataEntity per item with its callBackSetId and cbName.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 描述：回访项目列表
 */
public class CallBackSetListEntity {

    private boolean success;
    private String msg;
    /**
     * Null when no list was set, so check it before iterating.
     */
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

        /**
         * An int, so an item missing its id reads as 0.
         */
        private int callBackSetId;
        private String cbName;

        public int getCallBackSetId() {
            return callBackSetId;
        }

        public void setCallBackSetId(int callBackSetId) {
            this.callBackSetId = callBackSetId;
        }

        public String getCbName() {
            return cbName;
        }

        public void setCbName(String cbName) {
            this.cbName = cbName;
        }
    }
}
