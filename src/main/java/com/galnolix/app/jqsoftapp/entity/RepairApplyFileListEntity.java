/*
 * Holds a success flag, a message and a list of file records, each an int id with a path string.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 描述：报修、维修及验收照片列表
 */
public class RepairApplyFileListEntity {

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

    /**
     * filePath is stored as given, with no check that it names a real file or location, and id is
     * 0 when never set.
     */
    public static class DataEntity {

        private int id;
        private String filePath;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }
    }
}
