/*
 * Wraps one news item in success, msg and data. DataEntity holds the title, the body in contents,
 * the project name, the release time and the name in opMasterName. The classes are plain get/set
 * pairs and do not implement Serializable.
 */
package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of ReadOneById: one news item with its HTML contents.
 */
public class NewsDetailsEntity {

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

    public static class DataEntity {

        private String title;
        /**
         * Kept verbatim, with no escaping or trimming here, so rendering it and cleaning it up
         * happen wherever it is displayed.
         */
        private String contents;
        private String projectName;
        /**
         * releaseTime is text as received, and no parsing or time zone handling happens in this
         * class.
         */
        private String releaseTime;
        /**
         * opMasterName is a name string only; no id is kept alongside it.
         */
        private String opMasterName;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public void setReleaseTime(String releaseTime) {
            this.releaseTime = releaseTime;
        }

        public String getOpMasterName() {
            return opMasterName;
        }

        public void setOpMasterName(String opMasterName) {
            this.opMasterName = opMasterName;
        }
    }
}
