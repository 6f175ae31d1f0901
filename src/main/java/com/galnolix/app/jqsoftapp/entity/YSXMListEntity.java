package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

public class YSXMListEntity implements Serializable {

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

    public static class DataEntity implements Serializable {

        private int id;
        private int ysxmId;
        private String ysxmName;
        private String hasYs;
        private int ysResult;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getYsxmId() {
            return ysxmId;
        }

        public void setYsxmId(int ysxmId) {
            this.ysxmId = ysxmId;
        }

        public String getYsxmName() {
            return ysxmName;
        }

        public void setYsxmName(String ysxmName) {
            this.ysxmName = ysxmName;
        }

        public String getHasYs() {
            return hasYs;
        }

        public void setHasYs(String hasYs) {
            this.hasYs = hasYs;
        }

        public int getYsResult() {
            return ysResult;
        }

        public void setYsResult(int ysResult) {
            this.ysResult = ysResult;
        }
    }
}
