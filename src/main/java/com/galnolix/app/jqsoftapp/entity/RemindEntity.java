/*
 * Holds a success flag and a list of records, each with an id, contents, a time string and a load
 * flag kept as text. The nested class implements Serializable along with the outer one, and
 * serializing the outer object also writes every element of data.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * DataEntity travels as a Serializable intent extra to RemindDetailActivity.
 */
public class RemindEntity implements Serializable {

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
         * An int defaults to 0, so a record whose id was never set cannot be told apart from one
         * whose id really is 0.
         */
        private int id;
        private String contents;
        private String fbTime;
        /**
         * This is text rather than a boolean, so tests on it compare strings. If the value is
         * null, isLoad.equals("x") throws, while "x".equals(isLoad) just returns false.
         */
        private String isLoad;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public String getFbTime() {
            return fbTime;
        }

        public void setFbTime(String fbTime) {
            this.fbTime = fbTime;
        }

        public String getIsLoad() {
            return isLoad;
        }

        public void setIsLoad(String isLoad) {
            this.isLoad = isLoad;
        }
    }
}
