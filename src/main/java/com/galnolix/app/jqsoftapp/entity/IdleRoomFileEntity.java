/*
 * Holds a success flag and a list of attachment rows, each with an id, a fileName and a remark.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 闲置附件列表（GetIdleRoomFileList）
 */
public class IdleRoomFileEntity {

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
     * fileName 是 /Upload/IdleRoomFile/ 下的文件名
     */
    public static class DataEntity {

        /**
         * id is an int that reads as 0 when never set.
         */
        private int id;
        /**
         * fileName holds only the name, so a caller builds the full location by joining it to the
         * folder named above. If the name is null, joining with + produces a path ending in the
         * text null.
         */
        private String fileName;
        private String remark;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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
}
