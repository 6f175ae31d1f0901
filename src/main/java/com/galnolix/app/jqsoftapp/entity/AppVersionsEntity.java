/*
 * Carries one answer about the app's version: success and msg report the outcome, and data holds
 * the version number, version name, file name and remark. The outer class and its nested
 * DataEntity both implement Serializable, so the whole answer can be serialized as one unit; a
 * non-serializable nested type would make that fail.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;

public class AppVersionsEntity implements Serializable {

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

        /**
         * An int, so it reads as 0 when never set and compares numerically, unlike versionsName,
         * which is text.
         */
        private int versionsNum;
        private String versionsName;
        private String appfileName;
        private String remark;

        public int getVersionsNum() {
            return versionsNum;
        }

        public void setVersionsNum(int versionsNum) {
            this.versionsNum = versionsNum;
        }

        public String getVersionsName() {
            return versionsName;
        }

        public void setVersionsName(String versionsName) {
            this.versionsName = versionsName;
        }

        public String getAppfileName() {
            return appfileName;
        }

        public void setAppfileName(String appfileName) {
            this.appfileName = appfileName;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
