/*
 * Holds a list of file entries, each a qzType and fileName pair, beside a success flag. Nothing is
 * computed, and getData returns the stored list itself, so edits made through it change this
 * object.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

public class UpkeepImplementFileEntity {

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

    public static class DataEntity {

        /**
         * Both values are strings; nothing here restricts qzType to known values.
         */
        private String qzType;
        private String fileName;

        public String getQzType() {
            return qzType;
        }

        public void setQzType(String qzType) {
            this.qzType = qzType;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
    }
}
