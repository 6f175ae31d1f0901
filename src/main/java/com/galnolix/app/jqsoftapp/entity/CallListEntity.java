/*
 * Holds a response whose data is a list of DataEntity rows, each with an int id and six string
 * fields. Both the outer class and the nested row class implement Serializable, so a filled
 * instance and its rows can go through Java serialization. All members are plain accessors with no
 * copying or checks.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or removing
 * fields makes previously serialized instances fail to deserialize.
 */
public class CallListEntity implements Serializable {

    private boolean success;
    private String msg;
    /**
     * Serializing it also needs the runtime List implementation, such as ArrayList, to be
     * serializable. The declared List type does not guarantee that.
     */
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

    /**
     * Must stay Serializable as well; otherwise serializing an outer instance with a non-empty
     * data list throws NotSerializableException.
     */
    public static class DataEntity implements Serializable {

        /**
         * A primitive int, so it reads 0 when unset.
         */
        private int id;
        private String jdry;
        private String jqsj;
        private String fwlx;
        private String yxqd;
        private String jdxx;
        private String remark;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getJdry() {
            return jdry;
        }

        public void setJdry(String jdry) {
            this.jdry = jdry;
        }

        public String getJqsj() {
            return jqsj;
        }

        public void setJqsj(String jqsj) {
            this.jqsj = jqsj;
        }

        public String getFwlx() {
            return fwlx;
        }

        public void setFwlx(String fwlx) {
            this.fwlx = fwlx;
        }

        public String getYxqd() {
            return yxqd;
        }

        public void setYxqd(String yxqd) {
            this.yxqd = yxqd;
        }

        public String getJdxx() {
            return jdxx;
        }

        public void setJdxx(String jdxx) {
            this.jdxx = jdxx;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
