/*
 * Holds a notice list answer: success plus a list of DataEntity rows. Each row has an id, a title,
 * contents, a notice type, a date in fbDate and the isLoad marker. There is no msg field. Both
 * classes implement Serializable, so a single row can be serialized on its own.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

public class NoticeAllEntity implements Serializable {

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

        private int id;
        private String title;
        private String contents;
        /**
         * noticeType and isLoad are Strings, so tests on them are text comparisons, and an absent
         * value reads null rather than a default.
         */
        private String noticeType;
        /**
         * fbDate is text, not a date type, so ordering rows by it needs parsing unless the format
         * is fixed-width.
         */
        private String fbDate;
        private String isLoad;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public String getNoticeType() {
            return noticeType;
        }

        public void setNoticeType(String noticeType) {
            this.noticeType = noticeType;
        }

        public String getFbDate() {
            return fbDate;
        }

        public void setFbDate(String fbDate) {
            this.fbDate = fbDate;
        }

        public String getIsLoad() {
            return isLoad;
        }

        public void setIsLoad(String isLoad) {
            this.isLoad = isLoad;
        }
    }
}
