/*
 * Wraps the follow-up records of a repair request together with a success flag and a message. Each
 * record is a flat bean keyed by linkId that holds an operation time, an operator name, a number
 * and the operation text. No class here is Serializable, so the object cannot go through Java
 * serialization.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 描述：报修跟踪记录
 */
public class RepairRecordEntity {

    private boolean success;
    private String msg;
    private List<DataEntity> data;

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

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * A primitive int, so a record where this was never set reads as 0 rather than null.
         */
        private int linkId;
        /**
         * Kept as an unparsed string; nothing here sorts by it, so records stay in the order the
         * list was given.
         */
        private String opTime;
        private String userName;
        private String num;
        private String opContents;

        public int getLinkId() {
            return linkId;
        }

        public void setLinkId(int linkId) {
            this.linkId = linkId;
        }

        public String getOpTime() {
            return opTime;
        }

        public void setOpTime(String opTime) {
            this.opTime = opTime;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getOpContents() {
            return opContents;
        }

        public void setOpContents(String opContents) {
            this.opContents = opContents;
        }
    }
}
