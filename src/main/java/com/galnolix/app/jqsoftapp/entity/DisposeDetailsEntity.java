/*
 * Holds the details of one disposal: a success flag and a single DataEntity with its number, the
 * person in charge, the date and the content. Unlike the list answers nearby, both the wrapper and
 * its data are Serializable, so the whole answer can be serialized at once.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;

public class DisposeDetailsEntity implements Serializable {

    private boolean success;
    /**
     * A single object, not a list; null when the answer carries no data, so check it before
     * reading its fields.
     */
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

        private String disposeNo;
        private String disposeMaster;
        /**
         * Kept as the received text; no date parsing happens here.
         */
        private String disposeDate;
        private String disposeContent;

        public String getDisposeNo() {
            return disposeNo;
        }

        public void setDisposeNo(String disposeNo) {
            this.disposeNo = disposeNo;
        }

        public String getDisposeMaster() {
            return disposeMaster;
        }

        public void setDisposeMaster(String disposeMaster) {
            this.disposeMaster = disposeMaster;
        }

        public String getDisposeDate() {
            return disposeDate;
        }

        public void setDisposeDate(String disposeDate) {
            this.disposeDate = disposeDate;
        }

        public String getDisposeContent() {
            return disposeContent;
        }

        public void setDisposeContent(String disposeContent) {
            this.disposeContent = disposeContent;
        }
    }
}
