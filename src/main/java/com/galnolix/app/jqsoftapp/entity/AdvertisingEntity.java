package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder of a success flag and a list of entries, each with an image name, an
 * external link, explanatory text and opTime, all read and written through plain getters and
 * setters.
 */
public class AdvertisingEntity implements Serializable {

    private boolean success;
    /**
     * Null until it is set; getData returns this same list, not a copy.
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
     * Static, so entries serialize without an outer instance.
     */
    public static class DataEntity implements Serializable {

        private String imgName;
        private String externalLinks;

        public String getImgName() {
            return imgName;
        }

        public void setImgName(String imgName) {
            this.imgName = imgName;
        }

        public String getExternalLinks() {
            return externalLinks;
        }

        public void setExternalLinks(String externalLinks) {
            this.externalLinks = externalLinks;
        }

        private String explain;
        /**
         * Kept as the text received; nothing here parses it.
         */
        private String opTime;

        public String getExplain() {
            return explain;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }

        public String getOpTime() {
            return opTime;
        }

        public void setOpTime(String opTime) {
            this.opTime = opTime;
        }
    }
}
