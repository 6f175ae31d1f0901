/*
 * Carries one approved application in success and a DataEntity, with no msg field. DataEntity
 * gives the application's numeric id and its number as text, the company, the begin and end dates,
 * and a day count.
 */
package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of GetApplyForPermission: the approved application a permit is registered for.
 */
public class PermissionEntity {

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

    public static class DataEntity {

        /**
         * applyId is the int key and applyNo the text number; they are separate values, so one
         * must not be used in place of the other.
         */
        private int applyId;
        private String applyNo;
        /**
         * The accessors follow the field's spelling, so renaming either one changes the bean
         * property name, repairComPany.
         */
        private String repairComPany;
        private String repairBeginDate;
        private String repairEndDate;
        /**
         * repairDays is stored, not computed, and nothing here checks it against the span from
         * repairBeginDate to repairEndDate, which are plain text. PermissionListEntity keeps a
         * field of the same name as a String, so values moved between the two need conversion.
         */
        private int repairDays;

        public int getApplyId() {
            return applyId;
        }

        public void setApplyId(int applyId) {
            this.applyId = applyId;
        }

        public String getApplyNo() {
            return applyNo;
        }

        public void setApplyNo(String applyNo) {
            this.applyNo = applyNo;
        }

        public String getRepairComPany() {
            return repairComPany;
        }

        public void setRepairComPany(String repairComPany) {
            this.repairComPany = repairComPany;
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

        public int getRepairDays() {
            return repairDays;
        }

        public void setRepairDays(int repairDays) {
            this.repairDays = repairDays;
        }
    }
}
