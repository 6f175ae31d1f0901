/*
 * Holds pending complaints as a list of summary rows beside a success flag. Each DataEntity has
 * the same text fields as the detail DataEntity in WaitDisposeDetaisEntity, lacks its record list,
 * and adds a numeric complaintId. The two classes share no base type, so moving values between
 * them means copying field by field.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

public class WaitDisposeEntity implements Serializable {

    /**
     * success defaults to false, so an object whose flag was never set reports isSuccess() as
     * false.
     */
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

        /**
         * complaintId is an int and reads 0 when never set. It is the one field here that the
         * detail entity lacks.
         */
        private int complaintId;
        private String complaintNo;
        private String urgencyType;
        private String state;
        private String complaintDate;
        private String dz;
        private String reasons;

        public int getComplaintId() {
            return complaintId;
        }

        public void setComplaintId(int complaintId) {
            this.complaintId = complaintId;
        }

        public String getComplaintNo() {
            return complaintNo;
        }

        public void setComplaintNo(String complaintNo) {
            this.complaintNo = complaintNo;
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

        public String getComplaintDate() {
            return complaintDate;
        }

        public void setComplaintDate(String complaintDate) {
            this.complaintDate = complaintDate;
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
    }
}
