/*
 * Holds the detail answer of one decoration application as plain beans. The outer object carries
 * the success flag and a single DataEntity. DataEntity holds the customer, repair, period and
 * project fields plus a list of extra entries. Nothing is computed: every accessor only reads or
 * writes its field. success defaults to false and data to null, so an answer without them reads as
 * a failure with no detail.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * Answer of GetApplyDetail: one decoration application with its extra fields (HList).
 */
public class ApplyDetailEntity {

    private boolean success;
    private DataEntity data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * All dates (applyDate, repairBeginDate, repairEndDate) are kept as strings exactly as set, so
     * any parsing or comparison is left to the caller.
     */
    public static class DataEntity {

        private String customerName;
        private String customerMoblie;
        private String applyNo;
        private String applyDate;
        /**
         * decType is an int, so a missing value reads as 0, and callers cannot tell that apart
         * from a real 0.
         */
        private int decType;
        private String repairUser;
        private String repairMneCode;
        private String repairMoblie;
        private String repairComPany;
        private String repairCertificate;
        private String repairBeginDate;
        private String repairEndDate;
        private String repairProject;
        private String remark;
        /**
         * Null until set, so a caller iterating it must check for null first.
         */
        private List<HListEntity> hList;

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getCustomerMoblie() {
            return customerMoblie;
        }

        public void setCustomerMoblie(String customerMoblie) {
            this.customerMoblie = customerMoblie;
        }

        public String getApplyNo() {
            return applyNo;
        }

        public void setApplyNo(String applyNo) {
            this.applyNo = applyNo;
        }

        public String getApplyDate() {
            return applyDate;
        }

        public void setApplyDate(String applyDate) {
            this.applyDate = applyDate;
        }

        public int getDecType() {
            return decType;
        }

        public void setDecType(int decType) {
            this.decType = decType;
        }

        public String getRepairUser() {
            return repairUser;
        }

        public void setRepairUser(String repairUser) {
            this.repairUser = repairUser;
        }

        public String getRepairMneCode() {
            return repairMneCode;
        }

        public void setRepairMneCode(String repairMneCode) {
            this.repairMneCode = repairMneCode;
        }

        public String getRepairMoblie() {
            return repairMoblie;
        }

        public void setRepairMoblie(String repairMoblie) {
            this.repairMoblie = repairMoblie;
        }

        public String getRepairComPany() {
            return repairComPany;
        }

        public void setRepairComPany(String repairComPany) {
            this.repairComPany = repairComPany;
        }

        public String getRepairCertificate() {
            return repairCertificate;
        }

        public void setRepairCertificate(String repairCertificate) {
            this.repairCertificate = repairCertificate;
        }

        public String getRepairBeginDate() {
            return repairBeginDate;
        }

        public void setRepairBeginDate(String repairBeginDate) {
            this.repairBeginDate = repairBeginDate;
        }

        public String getRepairEndDate() {
            return repairEndDate;
        }

        public void setRepairEndDate(String repairEndDate) {
            this.repairEndDate = repairEndDate;
        }

        public String getRepairProject() {
            return repairProject;
        }

        public void setRepairProject(String repairProject) {
            this.repairProject = repairProject;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * Java bean introspection keeps the capitals when the first two letters after get are
         * upper case, so the property reached through these accessors is HList while the field is
         * hList. Keep both forms in mind when renaming either one.
         */
        public List<HListEntity> getHList() {
            return hList;
        }

        public void setHList(List<HListEntity> hList) {
            this.hList = hList;
        }

        /**
         * Adds no members, so its fields are exactly those of
         * ContactDetailEntity.DataEntity.DListEntity and change whenever that type changes.
         */
        public static class HListEntity extends ContactDetailEntity.DataEntity.DListEntity {
        }
    }
}
