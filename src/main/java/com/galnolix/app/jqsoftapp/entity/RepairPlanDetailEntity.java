/*
 * Holds one repair plan's detail inside a result wrapper made of a success flag, a message and a
 * single nested record with start and end dates, contents and a remark. Unlike the list-style
 * entities, data here is one object rather than a list, and neither class is Serializable.
 */
package com.galnolix.app.jqsoftapp.entity;

/**
 * 描述：维修计划详情
 */
public class RepairPlanDetailEntity {

    private boolean success;
    private String msg;
    /**
     * Defaults to null, so reading the nested fields before a value is set throws
     * NullPointerException at the caller.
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

        /**
         * Both dates are kept as raw strings, and nothing here parses them or checks that the
         * start comes before the end.
         */
        private String planStartDate;
        private String planEndDate;
        private String planContents;
        private String remark;

        public String getPlanStartDate() {
            return planStartDate;
        }

        public void setPlanStartDate(String planStartDate) {
            this.planStartDate = planStartDate;
        }

        public String getPlanEndDate() {
            return planEndDate;
        }

        public void setPlanEndDate(String planEndDate) {
            this.planEndDate = planEndDate;
        }

        public String getPlanContents() {
            return planContents;
        }

        public void setPlanContents(String planContents) {
            this.planContents = planContents;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
