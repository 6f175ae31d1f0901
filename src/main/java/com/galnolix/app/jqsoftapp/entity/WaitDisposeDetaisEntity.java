/*
 * Holds one pending complaint in detail beside a success flag. Its DataEntity carries the
 * complaint number, date, urgency type, state and reasons, plus a list of ListEntity rows, each
 * with opMaster, opDate, cznr and remark. All three levels implement Serializable. ListEntity
 * needs to, because serializing a DataEntity whose list holds items writes those items too and
 * would otherwise fail with NotSerializableException.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of GetWaitDisposeDetails: one pending complaint with its operation records (list).
 */
public class WaitDisposeDetaisEntity implements Serializable {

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

    public static class DataEntity implements Serializable {

        private String complaintNo;
        private String complaintDate;
        /**
         * urgencyType and state are free text with no allowed values defined here.
         */
        private String urgencyType;
        private String state;
        private String dz;
        private String reasons;
        /**
         * list stays null until set, so a complaint with no records may carry null rather than an
         * empty list. getList returns the stored list itself.
         */
        private List<ListEntity> list;

        public String getComplaintNo() {
            return complaintNo;
        }

        public void setComplaintNo(String complaintNo) {
            this.complaintNo = complaintNo;
        }

        public String getComplaintDate() {
            return complaintDate;
        }

        public void setComplaintDate(String complaintDate) {
            this.complaintDate = complaintDate;
        }

        public String getUrgencyType() {
            return urgencyType;
        }

        public void setUrgencyType(String urgencyType) {
            this.urgencyType = urgencyType;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getDz() {
            return dz;
        }

        public void setDz(String dz) {
            this.dz = dz;
        }

        public String getReasons() {
            return reasons;
        }

        public void setReasons(String reasons) {
            this.reasons = reasons;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public static class ListEntity implements Serializable {

            private String opMaster;
            /**
             * opDate is a string and nothing here sorts records by it, so the list keeps the order
             * it was set with.
             */
            private String opDate;
            /**
             * cznr and remark are separate strings; nothing here combines them.
             */
            private String cznr;
            private String remark;

            public String getOpMaster() {
                return opMaster;
            }

            public void setOpMaster(String opMaster) {
                this.opMaster = opMaster;
            }

            public String getOpDate() {
                return opDate;
            }

            public void setOpDate(String opDate) {
                this.opDate = opDate;
            }

            public String getCznr() {
                return cznr;
            }

            public void setCznr(String cznr) {
                this.cznr = cznr;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }
}
