/*
 * Holds a success flag and a list of contract change rows, each a nested Serializable DataEntity
 * that pairs an int id with nine text fields. Dates, state and file name are all stored as raw
 * strings with no parsing. The list and its rows are handed back by reference.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 合同变更列表
 */
public class ContractChangeEntity implements Serializable {

    private boolean success;
    /**
     * Null until it is set. getData returns this same list, so edits made through it change the
     * entity.
     */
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

        /**
         * The only numeric field in the row. It reads 0 when absent, so an id of 0 cannot be told
         * apart from a missing id.
         */
        private int id;
        private String conType;//合同类型
        private String conNumber;//合同编号
        private String conB;//签订单位
        /**
         * createDate and changeDate stay text. Ordering rows by them as strings matches date order
         * only if every value shares one fixed-width format.
         */
        private String createDate;//新建日期
        private String changeDate;//变更日期
        private String changeOp;//变更人
        /**
         * No set of allowed states is enforced here, so any string is stored.
         */
        private String changeState;//状态
        private String conFileName;//合同文件名
        private String changeRemark;//说明

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getConType() {
            return conType;
        }

        public void setConType(String conType) {
            this.conType = conType;
        }

        public String getConNumber() {
            return conNumber;
        }

        public void setConNumber(String conNumber) {
            this.conNumber = conNumber;
        }

        public String getConB() {
            return conB;
        }

        public void setConB(String conB) {
            this.conB = conB;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getChangeDate() {
            return changeDate;
        }

        public void setChangeDate(String changeDate) {
            this.changeDate = changeDate;
        }

        public String getChangeOp() {
            return changeOp;
        }

        public void setChangeOp(String changeOp) {
            this.changeOp = changeOp;
        }

        public String getChangeState() {
            return changeState;
        }

        public void setChangeState(String changeState) {
            this.changeState = changeState;
        }

        public String getConFileName() {
            return conFileName;
        }

        public void setConFileName(String conFileName) {
            this.conFileName = conFileName;
        }

        public String getChangeRemark() {
            return changeRemark;
        }

        public void setChangeRemark(String changeRemark) {
            this.changeRemark = changeRemark;
        }
    }
}
