/*
 * Holds a response: a success flag, a message and one DataEntity. That DataEntity carries header
 * strings plus a list of CbListEntity entries, each with three string fields. All classes only
 * store and return what their setters receive. Nothing is parsed, checked or copied, so unset
 * strings and the list stay null.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

public class CallBackDetailEntity {

    /**
     * False until setSuccess(true) is called.
     */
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

        /**
         * A plain string, so no date format is enforced or parsed here.
         */
        private String callBackTime;
        private String callBackType;
        private String callBackUser;
        /**
         * Kept as text. Any yes/no-style reading of it is left to the caller.
         */
        private String sfmy;
        private String remark;
        /**
         * Null until set, and the setter keeps the caller's list reference, so callers check for
         * null before iterating.
         */
        private List<CbListEntity> cbList;

        public String getCallBackUser() {
            return callBackUser;
        }

        public void setCallBackUser(String callBackUser) {
            this.callBackUser = callBackUser;
        }

        public String getCallBackTime() {
            return callBackTime;
        }

        public void setCallBackTime(String callBackTime) {
            this.callBackTime = callBackTime;
        }

        public String getCallBackType() {
            return callBackType;
        }

        public void setCallBackType(String callBackType) {
            this.callBackType = callBackType;
        }

        public String getSfmy() {
            return sfmy;
        }

        public void setSfmy(String sfmy) {
            this.sfmy = sfmy;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<CbListEntity> getCbList() {
            return cbList;
        }

        public void setCbList(List<CbListEntity> cbList) {
            this.cbList = cbList;
        }

        /**
         * Has three String fields and no id, so entries can be told apart only by their content or
         * by their position in cbList.
         */
        public static class CbListEntity {

            private String cbName;
            private String cbResult;
            private String cbRemark;

            public String getCbName() {
                return cbName;
            }

            public void setCbName(String cbName) {
                this.cbName = cbName;
            }

            public String getCbResult() {
                return cbResult;
            }

            public void setCbResult(String cbResult) {
                this.cbResult = cbResult;
            }

            public String getCbRemark() {
                return cbRemark;
            }

            public void setCbRemark(String cbRemark) {
                this.cbRemark = cbRemark;
            }
        }
    }
}
