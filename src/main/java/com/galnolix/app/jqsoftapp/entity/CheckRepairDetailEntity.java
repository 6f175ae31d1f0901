/*
 * Holds one answer made of a success flag, a message and a single detail record in the nested
 * DataEntity, which getData returns. Every value is stored as given and read back unchanged.
 * Nothing is parsed, checked or defaulted beyond Java's own defaults, so success reads false and
 * msg and data read null until they are set. Neither class implements Serializable, so instances
 * cannot go through Java serialization as they stand.
 */
package com.galnolix.app.jqsoftapp.entity;

/**
 * 描述：维修验收详情
 */
public class CheckRepairDetailEntity {

    private boolean success;
    private String msg;
    /**
     * Null until setData runs. Callers must check it before reading any detail field, even when
     * success is true, because nothing here ties the two together.
     */
    private DataEntity data;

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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        private String checkNo;
        private String checkType;
        private String checkUsers;
        /**
         * checkDate stays text, and this class applies no date format or parsing.
         */
        private String checkDate;
        /**
         * isHG is a String rather than a boolean, so any yes/no test on it is up to the caller.
         */
        private String isHG;
        private String description;
        private String remark;

        public String getCheckNo() {
            return checkNo;
        }

        public void setCheckNo(String checkNo) {
            this.checkNo = checkNo;
        }

        public String getCheckType() {
            return checkType;
        }

        public void setCheckType(String checkType) {
            this.checkType = checkType;
        }

        public String getCheckUsers() {
            return checkUsers;
        }

        public void setCheckUsers(String checkUsers) {
            this.checkUsers = checkUsers;
        }

        public String getCheckDate() {
            return checkDate;
        }

        public void setCheckDate(String checkDate) {
            this.checkDate = checkDate;
        }

        public String getIsHG() {
            return isHG;
        }

        public void setIsHG(String isHG) {
            this.isHG = isHG;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
