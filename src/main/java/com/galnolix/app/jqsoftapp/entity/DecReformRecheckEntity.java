/*
 * Holds a success flag, a message and a single recheck record with its time, operator and result,
 * all as strings. Because data is one object rather than a list, a missing record leaves getData
 * returning null, not an empty list.
 */
package com.galnolix.app.jqsoftapp.entity;

public class DecReformRecheckEntity {

    private boolean success;
    private String msg;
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

        private String recheckDateTime;
        private String recheckOperator;
        /**
         * Free text; no set of allowed values is enforced here, so callers compare it as a string.
         */
        private String recheckResult;

        public String getRecheckDateTime() {
            return recheckDateTime;
        }

        public void setRecheckDateTime(String recheckDateTime) {
            this.recheckDateTime = recheckDateTime;
        }

        public String getRecheckOperator() {
            return recheckOperator;
        }

        public void setRecheckOperator(String recheckOperator) {
            this.recheckOperator = recheckOperator;
        }

        public String getRecheckResult() {
            return recheckResult;
        }

        public void setRecheckResult(String recheckResult) {
            this.recheckResult = recheckResult;
        }
    }
}
