/*
 * Holds a success flag and a list of jjxmId/jjxmName rows. HandProEntity extends this class with
 * nothing added, so any field change here also changes that type's shape.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

public class HandProjectEntity implements Serializable {

    private boolean success;
    private List<DataEntity> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {

        /**
         * jjxmId is a primitive int, so a row that never had it set reports 0, which cannot be
         * told apart from a real id of 0.
         */
        private int jjxmId;
        private String jjxmName;

        public int getJjxmId() {
            return jjxmId;
        }

        public void setJjxmId(int jjxmId) {
            this.jjxmId = jjxmId;
        }

        public String getJjxmName() {
            return jjxmName;
        }

        public void setJjxmName(String jjxmName) {
            this.jjxmName = jjxmName;
        }
    }
}
