/*
 * Answers whether a customer has an intention deposit, with a success flag and one data object
 * holding an int isIntention.
 */
package com.galnolix.app.jqsoftapp.entity;

/**
 * 客户是否存在意向订金
 */
public class IsIntentionEntity {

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
         * An int defaults to 0, so an answer without this value reads the same as an explicit 0.
         */
        private int isIntention;//1是 0否

        public int getIsIntention() {
            return isIntention;
        }

        public void setIsIntention(int isIntention) {
            this.isIntention = isIntention;
        }
    }
}
