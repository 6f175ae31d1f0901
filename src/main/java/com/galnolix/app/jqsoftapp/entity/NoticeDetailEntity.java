/*
 * Holds one notice's detail: success, msg and a DataEntity with detailType and htmlOrUrl. Both
 * classes implement Serializable.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;

public class NoticeDetailEntity implements Serializable {

    private boolean success;
    private String msg;
    private DataEntity data;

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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {

        private String detailType;
        /**
         * The class never checks htmlOrUrl against detailType, so any choice between the two forms
         * is made by the reader.
         */
        private String htmlOrUrl;

        public String getDetailType() {
            return detailType;
        }

        public void setDetailType(String detailType) {
            this.detailType = detailType;
        }

        public String getHtmlOrUrl() {
            return htmlOrUrl;
        }

        public void setHtmlOrUrl(String htmlOrUrl) {
            this.htmlOrUrl = htmlOrUrl;
        }
    }
}
