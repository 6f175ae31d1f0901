/*
 * Holds a list of result entries beside a success flag. Each DataEntity has a numeric id, a
 * numeric ysResult, a ysRemark and a list of YsImgListEntity items. Both levels implement
 * Serializable.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

public class YSXMEntity implements Serializable {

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
        /**
         * ysResult is an int with no constants defined here, so an entry that never had it set
         * reads 0.
         */
        private int ysResult;
        private String ysRemark;
        private List<YsImgListEntity> ysImgList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getYsResult() {
            return ysResult;
        }

        public void setYsResult(int ysResult) {
            this.ysResult = ysResult;
        }

        public String getYsRemark() {
            return ysRemark;
        }

        public void setYsRemark(String ysRemark) {
            this.ysRemark = ysRemark;
        }

        public List<YsImgListEntity> getYsImgList() {
            return ysImgList;
        }

        public void setYsImgList(List<YsImgListEntity> ysImgList) {
            this.ysImgList = ysImgList;
        }

        /**
         * Adds no members and takes its whole shape from YSXZEntity.DataEntity, so changing that
         * class changes what each ysImgList item holds.
         */
        public static class YsImgListEntity extends YSXZEntity.DataEntity {
        }
    }
}
