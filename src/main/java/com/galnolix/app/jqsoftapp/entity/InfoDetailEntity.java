/*
 * Holds a success flag, a msg and one data object with title, contents, a list of files and a list
 * of audit steps. The audit step type extends FeePayUnlockByUserIdEntity.DataEntity.ListEntity
 * with nothing added, so it carries stepName, name, shDateTime, shState and idea, and any change
 * to that class changes these steps too.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * Answer of GetInformationReleaseDetails: one release with its pictures and audit steps.
 */
public class InfoDetailEntity {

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
        private String contents;
        /**
         * fileList and auditList stay null until set, and their getters return the stored list
         * itself rather than a copy, so a caller that edits one changes this object.
         */
        private List<FileListEntity> fileList;
        private List<AuditListEntity> auditList;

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

        public List<FileListEntity> getFileList() {
            return fileList;
        }

        public void setFileList(List<FileListEntity> fileList) {
            this.fileList = fileList;
        }

        public List<AuditListEntity> getAuditList() {
            return auditList;
        }

        public void setAuditList(List<AuditListEntity> auditList) {
            this.auditList = auditList;
        }

        public static class FileListEntity {

            private String fileName;
            private String remark;

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }

        /**
         * The parent implements Serializable, so these steps are Serializable too, even though
         * InfoDetailEntity and its DataEntity are not.
         */
        public static class AuditListEntity extends FeePayUnlockByUserIdEntity.DataEntity.ListEntity {
        }
    }
}
