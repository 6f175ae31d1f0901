/*
 * Holds a success flag and a list of entries, each with two names, a text, a time string and a
 * list of image strings. Both levels are plain getter/setter holders with no logic. Both implement
 * Serializable, so a filled instance can be written out with Java serialization, list included.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

public class PraiseEntity implements Serializable {

    private boolean success;
    /**
     * The list is stored and returned by reference, not copied, so changes a caller makes to the
     * returned list show up in this object; it is null until set.
     */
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

    /**
     * This class must stay Serializable: serializing the outer object writes every element of
     * data, and one non-serializable element would make it throw NotSerializableException.
     */
    public static class DataEntity implements Serializable {

        private String customerName;
        private String masterName;
        private String textContent;
        private String opTime;
        /**
         * Null until set, which is a different state from an empty list.
         */
        private List<String> praiseImgsList;

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getMasterName() {
            return masterName;
        }

        public void setMasterName(String masterName) {
            this.masterName = masterName;
        }

        public String getTextContent() {
            return textContent;
        }

        public void setTextContent(String textContent) {
            this.textContent = textContent;
        }

        public String getOpTime() {
            return opTime;
        }

        public void setOpTime(String opTime) {
            this.opTime = opTime;
        }

        public List<String> getPraiseImgsList() {
            return praiseImgsList;
        }

        public void setPraiseImgsList(List<String> praiseImgsList) {
            this.praiseImgsList = praiseImgsList;
        }
    }
}
