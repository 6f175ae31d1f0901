/*
 * Holds the full record of one complaint: a success flag and a single DataEntity of nine text
 * fields. Both classes implement Serializable. Unlike the ComplainAllEntity rows, this detail
 * record carries no numeric id, so complaintNo is the only key it offers.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;

public class ComplainDetailsEntity implements Serializable {

    private boolean success;
    /**
     * Null until it is set, so a caller reading fields must guard against an absent record.
     */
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
        private String complaintUser;
        private String complaintDate;
        private String type;
        /**
         * phone is a String, so leading zeros or separators survive exactly as given, and no
         * format check is done.
         */
        private String phone;
        private String urgencyType;
        private String dz;
        private String reasons;
        /**
         * fileNames is a single string, and any splitting into separate names is left to the
         * caller.
         */
        private String fileNames;

        public String getComplaintNo() {
            return complaintNo;
        }

        public void setComplaintNo(String complaintNo) {
            this.complaintNo = complaintNo;
        }

        public String getComplaintUser() {
            return complaintUser;
        }

        public void setComplaintUser(String complaintUser) {
            this.complaintUser = complaintUser;
        }

        public String getComplaintDate() {
            return complaintDate;
        }

        public void setComplaintDate(String complaintDate) {
            this.complaintDate = complaintDate;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getUrgencyType() {
            return urgencyType;
        }

        public void setUrgencyType(String urgencyType) {
            this.urgencyType = urgencyType;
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

        public String getFileNames() {
            return fileNames;
        }

        public void setFileNames(String fileNames) {
            this.fileNames = fileNames;
        }
    }
}
