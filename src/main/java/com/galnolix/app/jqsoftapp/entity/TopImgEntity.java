/*
 * Holds a list of image entries, each with a filePath and a url, beside a success flag. Both
 * levels implement Serializable, so the whole object can be serialized as long as the list
 * instance stored in data is serializable too.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

public class TopImgEntity implements Serializable {

    private boolean success;
    /**
     * getData returns this same list, not a copy.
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

    public static class DataEntity implements Serializable {

        private String filePath;
        private String url;

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
