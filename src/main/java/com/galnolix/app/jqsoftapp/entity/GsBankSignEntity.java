/*
 * Wraps a success flag and a single Serializable data object that carries only CifSeq.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;

public class GsBankSignEntity implements Serializable {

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

    public static class DataEntity implements Serializable {

        /**
         * The field keeps the capitalised name CifSeq, and the setter's parameter has the same
         * name and shadows it, which is why setCifSeq needs the this. prefix.
         */
        private String CifSeq;

        public String getCifSeq() {
            return CifSeq;
        }

        public void setCifSeq(String CifSeq) {
            this.CifSeq = CifSeq;
        }
    }
}
