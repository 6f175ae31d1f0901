/*
 * Wraps one detail object in the success/msg/data envelope; the detail is nine String fields with
 * abbreviated names and matching getter/setter pairs. No field is derived from another and none is
 * validated, so each getter returns exactly what its setter last stored, or null if the setter was
 * never called.
 */
package com.galnolix.app.jqsoftapp.entity;

public class SurveyDetailEntity {

    private boolean success;
    private String msg;
    /**
     * A single object, not a list; null until set, so check it before reading any field.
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

    /**
     * Every field is text, so a value the caller wants as a number or a choice must be converted
     * and may be empty or null. The field names are kept as they stand; renaming one breaks any
     * code or mapping keyed on that name.
     */
    public static class DataEntity {

        private String hztj;
        private String jzqy;
        private String yqwz;
        private String yqlc;
        private String yqmj;
        private String yxdj;
        private String yt;
        private String khbzsm;
        private String zygwsm;

        public String getHztj() {
            return hztj;
        }

        public void setHztj(String hztj) {
            this.hztj = hztj;
        }

        public String getJzqy() {
            return jzqy;
        }

        public void setJzqy(String jzqy) {
            this.jzqy = jzqy;
        }

        public String getYqwz() {
            return yqwz;
        }

        public void setYqwz(String yqwz) {
            this.yqwz = yqwz;
        }

        public String getYqlc() {
            return yqlc;
        }

        public void setYqlc(String yqlc) {
            this.yqlc = yqlc;
        }

        public String getYqmj() {
            return yqmj;
        }

        public void setYqmj(String yqmj) {
            this.yqmj = yqmj;
        }

        public String getYxdj() {
            return yxdj;
        }

        public void setYxdj(String yxdj) {
            this.yxdj = yxdj;
        }

        public String getYt() {
            return yt;
        }

        public void setYt(String yt) {
            this.yt = yt;
        }

        public String getKhbzsm() {
            return khbzsm;
        }

        public void setKhbzsm(String khbzsm) {
            this.khbzsm = khbzsm;
        }

        public String getZygwsm() {
            return zygwsm;
        }

        public void setZygwsm(String zygwsm) {
            this.zygwsm = zygwsm;
        }
    }
}
